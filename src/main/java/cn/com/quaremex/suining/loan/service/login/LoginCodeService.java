/*
 * Logs in with a phone number and an SMS verification code. It extends AParserService directly,
 * not the JSON services. createProtocolWrap sets request type 1 and a Basic Authorization header,
 * getPostUrlParamsLinkedHashMap supplies the fields, and getDefaultHostUrl points the request at
 * Config.getApiHost(). LoginParser reads the reply. It calls the same auth/login path as
 * LoginPwdService, and the type field tells the two apart.
 */
package cn.com.quaremex.suining.loan.service.login;

import cn.com.quaremex.suining.loan.constants.Config;
import android.content.Context;

import cn.com.quaremex.suining.loan.service.parser.LoginParser;

import com.hp.mob.service.ProtocolWrap;
import com.hp.mob.service.impl.AParserService;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 验证码登录
 */
public class LoginCodeService extends AParserService<LoginParser>
{

    public LoginCodeService(Context context, IResultReceiver callback)
    {
        super(context, callback);
    }

    @Override
    protected String getProtocolMethod()
    {
        return "";
    }

    @Override
    protected String getProtocolHostPath()
    {
        return "auth/login";
    }

    @Override
    public void invokeOverHandleInvokeResult(OperateResult result)
    {

    }

    @Override
    public void invokeHandleResult(OperateResult result)
    {

    }

    @Override
    protected ProtocolWrap createProtocolWrap()
    {
        ProtocolWrap protocolWrap = new ProtocolWrap();
        // 参数拼在URL上提交
        protocolWrap.setRequestType(1);
        Map<String, String> headerValues = new HashMap<String, String>();
        // The header carries fixed client credentials rather than any user token. A new map is
        // built for each wrap.
        headerValues.put("Authorization", "Basic <CLIENT_CREDENTIALS>");
        protocolWrap.setHeaderValues(headerValues);
        return protocolWrap;
    }

    @Override
    protected LinkedHashMap<String, Object> getPostUrlParamsLinkedHashMap(ATaskMark taskMark, Object... params)
    {
        LinkedHashMap<String, Object> valuesList = new LinkedHashMap<String, Object>();
        // params[0] is the phone and params[1] the verification code; both are sent as given.
        valuesList.put("phone", params[0]);
        valuesList.put("verifyCode", params[1]);
        // "phone" marks this as the code login on the shared auth/login path, where
        // LoginPwdService sends "user". tenantId is always 1.
        valuesList.put("type", "phone");
        valuesList.put("tenantId", 1);
        return valuesList;
    }

    @Override
    protected String getDefaultHostUrl()
    {
        return Config.getApiHost();
    }

    @Override
    protected LoginParser createParser()
    {
        return new LoginParser();
    }

}
