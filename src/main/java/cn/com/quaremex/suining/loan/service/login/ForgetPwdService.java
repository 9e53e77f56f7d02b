/*
 * Resets a forgotten password by sending phone, new password, SMS code and an identity number, in
 * that parameter order. The new password and the identity number are AES-encrypted before they are
 * put in the map. No bean class is declared, so only the base state service handles the reply.
 */
package cn.com.quaremex.suining.loan.service.login;

import android.content.Context;

import cn.com.quaremex.suining.loan.service.AHpStateService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.AESUtils;

import java.util.LinkedHashMap;

/**
 * 忘记密码
 */
public class ForgetPwdService extends AHpStateService
{

    public ForgetPwdService(Context context, IResultReceiver callback)
    {
        super(context, callback);
    }

    @Override
    protected String getProtocolMethod()
    {
        return "api.app.user.backPas";
    }

    @Override
    protected String getProtocolHostPath()
    {
        return "user/backPas";
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object... params)
    {
        LinkedHashMap<String, Object> valuesList = new LinkedHashMap<String, Object>();
        valuesList.put("phone", params[0]);
        // params[1] and params[3] are cast to String, so any other type throws ClassCastException.
        // The encryption uses the same fixed arguments as RegisterService and LoginPwdService, so
        // a change to them must be made in all three.
        valuesList.put("passwordNew", AESUtils.encryptAES((String)params[1], "AES_KEY_16_BYTES", "AES_KEY_16_BYTES"));
        valuesList.put("code", params[2]);
        valuesList.put("zjhm", AESUtils.encryptAES((String)params[3], "AES_KEY_16_BYTES", "AES_KEY_16_BYTES"));
        return valuesList;
    }

    @Override
    public void invokeHandleResult(OperateResult result)
    {

    }

}
