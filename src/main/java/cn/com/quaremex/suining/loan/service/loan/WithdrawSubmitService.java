/*
 * Submits a withdrawal against a contract, sending form fields plus a face image, and parses the
 * reply into DebtInfo. Callers pass six task parameters in a fixed order: contract number, dkyt,
 * apply amount, end time, SMS code and the face image file path. The base service gets the post
 * map and the image map from two overrides that read the same params array. Index 5 is used only
 * for the image.
 */
package cn.com.quaremex.suining.loan.service.loan;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.DebtInfo;
import cn.com.quaremex.suining.loan.service.AHpJsonService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.BitmapUtil;

import java.util.LinkedHashMap;

/**
 * 提现确认
 */
public class WithdrawSubmitService extends AHpJsonService
{

    public WithdrawSubmitService(Context context, IResultReceiver callback)
    {
        super(context, callback);
    }
    
    @Override
    protected String getProtocolMethod()
    {
        return "api.app.zy.apply";
    }

    @Override
    protected String getProtocolHostPath()
    {
        return "zy/apply";
    }

    @Override
    protected Class<?> getBeanClass()
    {
        return DebtInfo.class;
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object... params)
    {
        LinkedHashMap<String, Object> valuesList = new LinkedHashMap<String, Object>();
        // Entries follow params indexes 0 to 4 in order. A caller passing fewer than five values
        // gets ArrayIndexOutOfBoundsException.
        valuesList.put("contNo", params[0]);
        valuesList.put("dkyt", params[1]);
        valuesList.put("applyAmount", params[2]);
        valuesList.put("endTime", params[3]);
        valuesList.put("smsCode", params[4]);
        return valuesList;
    }

    @Override
    protected LinkedHashMap<String, Object> getImageParamsLinkedHashMap(ATaskMark taskMark, Object... params)
    {
        LinkedHashMap<String, Object> fileLists = new LinkedHashMap<String, Object>();
        // The image is loaded from the file path in params[5], compressed, then Base64-encoded so
        // it is sent as a text field named faceData. params[5] must not be null, because toString
        // is called on it.
        fileLists.put("faceData", BitmapUtil.bitmapToBase64(BitmapUtil.compressImage(BitmapUtil.getBitmapFromFile(params[5].toString()), 500)));
        return fileLists;
    }

    @Override
    public void invokeHandleResult(OperateResult result)
    {

    }

}
