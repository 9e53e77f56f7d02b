/*
 * Loads the goods configuration and parses the JSON reply into a HomeInfo bean. The base JSON
 * service reads the method name, host path and bean class from these overrides to form the
 * request.
 */
package cn.com.quaremex.suining.loan.service.home;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.HomeInfo;
import cn.com.quaremex.suining.loan.service.AHpJsonService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

/**
 * 商品配置接口
 */
public class HomeService extends AHpJsonService
{

    public HomeService(Context context, IResultReceiver callback)
    {
        super(context, callback);
    }
    
    @Override
    protected String getProtocolMethod()
    {
        return "api.app.appGoodsConfig";
    }

    @Override
    protected String getProtocolHostPath()
    {
        return "appGoodsConfig";
    }

    @Override
    protected Class<?> getBeanClass()
    {
        return HomeInfo.class;
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object... params)
    {
        // No parameter map is built, so any task parameters passed to this service are ignored.
        return null;
    }

    @Override
    public void invokeHandleResult(OperateResult result)
    {

    }

}
