/*
 * Fetches the goods category list and maps the JSON reply onto GoodsCategoryInfo, the same bean
 * the category detail request uses. The base JSON service combines the method name, host path and
 * bean class given here into one request.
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
 * 商品分类
 */
public class CategoryService extends AHpJsonService
{

    public CategoryService(Context context, IResultReceiver callback)
    {
        super(context, callback);
    }
    
    @Override
    protected String getProtocolMethod()
    {
        return "api.app.appGoodsCategory";
    }

    @Override
    protected String getProtocolHostPath()
    {
        return "appGoodsCategory";
    }

    @Override
    protected Class<?> getBeanClass()
    {
        return GoodsCategoryInfo.class;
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
