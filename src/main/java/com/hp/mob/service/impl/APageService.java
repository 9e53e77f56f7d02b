/*
 * Paged variant of the JSON array service. Each request adds the page number and size from the
 * task mark's PageInfo. Each result stores the returned page info back on the mark and appends
 * that page's items to dataList, so items pile up across pages until the inherited refresh handler
 * clears the list.
 */
package com.hp.mob.service.impl;

import android.content.Context;

import com.hp.mob.bean.IInfo;
import com.hp.mob.bean.PageInfo;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.PageableResult;
import com.hp.mob.task.mark.APageTaskMark;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.PageTaskMark;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class APageService<E extends IInfo> extends AJSONArrayService<E> {

    public APageService(Context context, IResultReceiver receiver, String requestUrl) {
        super(context, receiver, requestUrl);
    }

    public APageService(Context context, IResultReceiver receiver) {
        super(context, receiver);
    }

    @Override
    protected LinkedHashMap<String, Object> getParamsLinkedHashMap(final ATaskMark taskMark,
            Object[] params) {
        LinkedHashMap<String, Object> paramsMap = super.getParamsLinkedHashMap(taskMark, params);
        // The task mark must be a PageTaskMark or this cast throws; pageNum comes from
        // getNextPageIndex, so the page info that invokeHandleResult stored on a reused mark
        // decides which page this request asks for.
        PageInfo pageInfo = ((PageTaskMark) taskMark).getPageInfo();
        paramsMap.put("pageNum", pageInfo.getNextPageIndex());
        paramsMap.put("pageSize", pageInfo.getPageSize());

        return paramsMap;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void invokeHandleResult(final OperateResult result) {
        ATaskMark taskMark = result.getTaskMark();

        if (taskMark instanceof APageTaskMark) {
            if (result.getResultData() instanceof PageableResult
                    && result.getResultData() != null) {
                PageableResult pageableResult = (PageableResult) result.getResultData();
                ((APageTaskMark) taskMark).setPageInfo(pageableResult.getPageInfo());
                // Unlike the superclass this appends instead of replacing, and it ignores any
                // result whose mark is not an APageTaskMark or whose data is not a PageableResult.
                if (pageableResult.getContent() != null) {
                    List<E> pageItems = (ArrayList<E>) pageableResult.getContent();
                    dataList.addAll(pageItems);
                }
            }
        }
    }
}
