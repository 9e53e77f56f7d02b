/*
 * Requests the detail of one goods category and parses the JSON reply into a GoodsCategoryInfo
 * bean. The base JSON service builds the call from the protocol method, host path, bean class and
 * post map supplied by these overrides. The caller must pass the category code as the first task
 * parameter.
 */
package cn.com.quaremex.suining.loan.service.home;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.GoodsCategoryInfo;
import cn.com.quaremex.suining.loan.service.AHpJsonService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

/**
 * 分类详细
 */
public class CategoryDetailService extends AHpJsonService
{

    public CategoryDetailService(Context context, IResultReceiver callback)
    {
        super(context, callback);
    }
    
    @Override
    protected String getProtocolMethod()
    {
        return "api.app.appCategoryMx";
    }

    @Override
    protected String getProtocolHostPath()
    {
        return "appCategoryMx";
    }

    @Override
    protected Class<?> getBeanClass()
    {
        return GoodsCategoryInfo.class;
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object... params)
    {
        LinkedHashMap<String, Object> valuesList = new LinkedHashMap<String, Object>();
        // The category code is sent unchanged, and params[0] must exist; with no task parameters
        // this throws ArrayIndexOutOfBoundsException.
        valuesList.put("categoryCode", params[0]);
        return valuesList;
    }

    @Override
    public void invokeHandleResult(OperateResult result)
    {

    }

}
