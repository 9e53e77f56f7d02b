/*
 * Base for services whose response is a JSON array of beans. createParser builds a
 * FastJsonArrayParser for the element type found by getBeanClass, and the parsed list handed back
 * in an OperateResult is copied into dataList, which getDataList exposes. A refresh empties
 * dataList, and each new result replaces its contents rather than adding to them.
 */
package com.hp.mob.service.impl;

import android.content.Context;

import com.hp.mob.bean.IInfo;
import com.hp.mob.parser.FastJsonArrayParser;
import com.hp.mob.service.AMobService;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class AJSONArrayService<E extends IInfo> extends AMobService<FastJsonArrayParser> {
    protected List<E> dataList = new ArrayList<E>();

    public AJSONArrayService(Context context, IResultReceiver receiver, String requestUrl) {
        super(context, receiver, requestUrl);
    }

    public AJSONArrayService(Context context, IResultReceiver receiver) {
        super(context, receiver);
    }

    @Override
    protected FastJsonArrayParser createParser() {
        return new FastJsonArrayParser(getBeanClass());
    }

    /**
     * Returns the last type argument of the direct generic superclass, the element type: e.g.
     * extends AJSONArrayService<Foo> gives Foo.class. Without one it returns null, and that null is
     * handed to the parser.
     */
    protected Class<?> getBeanClass() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type[] typeArguments = ((ParameterizedType) superclass).getActualTypeArguments();
            if (typeArguments != null && typeArguments.length > 0) {
                return (Class<?>) typeArguments[typeArguments.length - 1];
            }
        }
        return null;
    }

    @Override
    public void invokeHandleTaskRefresh(ATaskMark mark, OperateResult result) {
        // Drops the held rows when a refresh is signalled; the next invokeHandleResult fills the
        // list again.
        dataList.clear();

    }

    @Override
    public void invokeHandleResult(final OperateResult result) {
        // The result data must be an ArrayList or null, or this cast throws ClassCastException; a
        // null or empty result leaves dataList empty after the clear.
        List<E> resultList = (ArrayList<E>) result.getResultData();
        dataList.clear();
        if (resultList != null && resultList.size() > 0) {
            dataList.addAll(resultList);
        }
    }

    /**
     * Returns the live list, not a copy, so later results change what callers already hold.
     */
    public List<E> getDataList() {
        return dataList;
    }

}
