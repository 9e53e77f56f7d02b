/*
 * Logs in with a username and password against auth/login on the host from Config.getApiHost().
 * The wrap from createProtocolWrap puts the fields into the URL (request type 1) and adds a Basic
 * Authorization header. LoginParser turns the reply into login data, as it does for the code login
 * and the token refresh.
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
import com.hp.mob.utils.AESUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginPwdService extends AParserService<LoginParser>
{

    public LoginPwdService(Context context, IResultReceiver callback)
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
        // Same fixed client header as the code login and the refresh request.
        headerValues.put("Authorization", "Basic <CLIENT_CREDENTIALS>");
        protocolWrap.setHeaderValues(headerValues);
        return protocolWrap;
    }

    @Override
    protected LinkedHashMap<String, Object> getPostUrlParamsLinkedHashMap(ATaskMark taskMark, Object... params)
    {
        LinkedHashMap<String, Object> valuesList = new LinkedHashMap<String, Object>();
        valuesList.put("username", params[0]);
        try
        {
            // The encrypted password is URL-encoded because the fields travel in the query string,
            // where characters that are special in URLs would otherwise change meaning. params[1]
            // must be a String, or the cast throws ClassCastException.
            valuesList.put("password", URLEncoder.encode(AESUtils.encryptAES((String)params[1], "AES_KEY_16_BYTES", "AES_KEY_16_BYTES"), "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // "user" marks this as the password login, where LoginCodeService sends "phone".
        valuesList.put("type", "user");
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
