/*
 * Loads two dictionary groups from "public/getDicts". It sends a fixed list of two type codes
 * under "types" and names DistTreeInfo as the bean class. Caller arguments are not used.
 */
package cn.com.quaremex.suining.loan.service.common;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.DistTreeInfo;
import cn.com.quaremex.suining.loan.service.AHpJsonService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GetDistService extends AHpJsonService {

    public GetDistService(Context context, IResultReceiver resultReceiver) {
        super(context, resultReceiver);
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // The type list is rebuilt on each call with the same two codes in the same order. To
        // request another dictionary group, add its code here.
        List<String> list = new ArrayList<String>();
        list.add("XWD_CREDIT_APPLY_SHOW_STATUS");
        list.add("XWD_CREDIT_OTHER_SHOW_STATUS");
        map.put("types",list);
        return map;
    }

    @Override
    protected String getProtocolHostPath() {
        return "public/getDicts";
    }

    @Override
    protected String getProtocolMethod() {
        return "api.app.public.getDicts";
    }

    @Override
    public void invokeHandleResult(OperateResult operateResult) {
    }

    /**
     * Names DistTreeInfo as the bean class for this JSON service.
     */
    @Override
    protected Class<?> getBeanClass() {
        return DistTreeInfo.class;
    }
}
