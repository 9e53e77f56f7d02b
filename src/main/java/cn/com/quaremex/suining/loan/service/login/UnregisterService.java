/*
 * Cancels the account, sending an optional identity card number together with the phone number and
 * SMS code. Parameters are read by position: idCard, phone, code.
 */
package cn.com.quaremex.suining.loan.service.login;

import android.content.Context;
import android.text.TextUtils;

import cn.com.quaremex.suining.loan.service.AHpStateService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

/**
 * 注销
 */
public class UnregisterService extends AHpStateService
{

    public UnregisterService(Context context, IResultReceiver callback)
    {
        super(context, callback);
    }

    @Override
    protected String getProtocolMethod()
    {
        return "api.app.user.cancellation";
    }

    @Override
    protected String getProtocolHostPath()
    {
        return "user/cancellation";
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object... params)
    {
        LinkedHashMap<String, Object> valuesList = new LinkedHashMap<String, Object>();
        String idCard = (String)params[0];
        // TextUtils.isEmpty is true for both null and "", so a caller with no identity number can
        // pass null at index 0. All three positions must still exist.
        if (!TextUtils.isEmpty(idCard))
        {
            valuesList.put("idCard", idCard);
        }
        valuesList.put("phone", params[1]);
        valuesList.put("code", params[2]);
        return valuesList;
    }

    @Override
    public void invokeHandleResult(OperateResult result)
    {

    }

}
