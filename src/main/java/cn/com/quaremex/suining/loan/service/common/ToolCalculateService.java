/*
 * Sends four calculator inputs to "quota/cal" and names CalculateInfo as the bean class. The
 * inputs are taken positionally from args[0] to args[3].
 */
package cn.com.quaremex.suining.loan.service.common;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.CalculateInfo;
import cn.com.quaremex.suining.loan.service.AHpJsonService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

public class ToolCalculateService extends AHpJsonService {

    public ToolCalculateService(Context context, IResultReceiver resultReceiver) {
        super(context, resultReceiver);
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // The order is fixed: args[0] goes to "dkje", 1 to "dkqx", 2 to "dkll" and 3 to "hkfs".
        // Values are sent as given, so any formatting or validation must happen before the call.
        map.put("dkje", args[0]);
        map.put("dkqx", args[1]);
        map.put("dkll", args[2]);
        map.put("hkfs", args[3]);
        return map;
    }

    @Override
    protected String getProtocolHostPath() {
        return "quota/cal";
    }

    @Override
    protected String getProtocolMethod() {
        return "api.app.quota.cal";
    }

    @Override
    public void invokeHandleResult(OperateResult operateResult) {
    }

    /**
     * Names CalculateInfo as the bean class for this JSON service.
     */
    @Override
    protected Class<?> getBeanClass() {
        return CalculateInfo.class;
    }
}
