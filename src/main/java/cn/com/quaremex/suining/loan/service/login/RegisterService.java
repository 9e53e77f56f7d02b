/*
 * Registers an account from phone, password, SMS code and an optional recommend value, passed in
 * that order. The password is AES-encrypted with the same fixed arguments as the other login
 * services. The state service base sends the map built here.
 */
package cn.com.quaremex.suining.loan.service.login;

import android.content.Context;

import cn.com.quaremex.suining.loan.service.AHpStateService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.AESUtils;
import com.hp.mob.utils.StringUtil;

import java.util.LinkedHashMap;

/**
 * 注册
 */
public class RegisterService extends AHpStateService
{

    public RegisterService(Context context, IResultReceiver callback)
    {
        super(context, callback);
    }

    @Override
    protected String getProtocolMethod()
    {
        return "api.app.user.register";
    }

    @Override
    protected String getProtocolHostPath()
    {
        return "user/register";
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object... params)
    {
        LinkedHashMap<String, Object> valuesList = new LinkedHashMap<String, Object>();
        valuesList.put("phone", params[0]);
        valuesList.put("password", AESUtils.encryptAES((String)params[1], "AES_KEY_16_BYTES", "AES_KEY_16_BYTES"));
        valuesList.put("code", params[2]);
        // params[3] may be null but must otherwise be a String, because of the cast. When
        // StringUtil.isEmptyString reports it empty, the recommend key is left out instead of
        // being sent blank.
        String recommend = (String)params[3];
        if (!StringUtil.isEmptyString(recommend))
        {
            valuesList.put("recommend", recommend);
        }
        return valuesList;
    }

    @Override
    public void invokeHandleResult(OperateResult result)
    {

    }

}
