/*
 * Requests a fixed set of business parameters from "public/getBusParams". It sends the keys
 * "LPR_12" and "LPR_60" as one list and names BusParamInfo as the bean class. Caller arguments are
 * ignored.
 */
package cn.com.quaremex.suining.loan.service.common;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.BusParamInfo;
import cn.com.quaremex.suining.loan.service.AHpJsonService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BusParamService extends AHpJsonService {

    public BusParamService(Context context, IResultReceiver resultReceiver) {
        super(context, resultReceiver);
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // The key list is built fresh on every call and always holds the same two entries in the
        // same order. To request another parameter, add it here.
        List<String> list = new ArrayList<String>();
        list.add("LPR_12");
        list.add("LPR_60");
        map.put("keys",list);
        return map;
    }

    @Override
    protected String getProtocolHostPath() {
        return "public/getBusParams";
    }

    @Override
    protected String getProtocolMethod() {
        return "api.app.public.getBusParams";
    }

    @Override
    public void invokeHandleResult(OperateResult operateResult) {
    }

    /**
     * Names BusParamInfo as the bean class for this JSON service.
     */
    @Override
    protected Class<?> getBeanClass() {
        return BusParamInfo.class;
    }
}
