/*
 * Builds the paging request body from a page task mark and adds each answered page to the
 * inherited dataList. getPostParamsLinkedHashMap reads the mark's PageInfo to ask for its next
 * page. invokeHandleResult then stores the returned PageInfo back on that same mark, so the
 * following request advances from it.
 */
package cn.com.quaremex.suining.loan.service;

import android.content.Context;

import com.hp.mob.bean.PageInfo;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.PageableResult;
import com.hp.mob.task.mark.APageTaskMark;
import com.hp.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import cn.com.quaremex.suining.loan.bean.IBaseInfo;

/**
 * Paged list service: asks for the mark's next page and appends each page to dataList.
 */
public abstract class AHpPageService<E extends IBaseInfo> extends AHpArrayService<E> {

	public AHpPageService(Context context, IResultReceiver receiver) {
		super(context, receiver);
	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] params) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		// Precondition: the mark must be an APageTaskMark, because this cast is not guarded as it
		// is in invokeHandleResult.
		PageInfo pi = ((APageTaskMark) taskMark).getPageInfo();
		map.put("pageNum", pi.getNextPageIndex());
		map.put("pageSize", pi.getPageSize());
		return map;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void invokeHandleResult(OperateResult result) {
		ATaskMark taskMark = result.getTaskMark();
		// Results of any other shape are ignored, leaving both the mark's page info and dataList
		// unchanged.
		if (taskMark instanceof APageTaskMark && result.getResultData() instanceof PageableResult) {
			PageableResult pageResult = (PageableResult) result.getResultData();
			((APageTaskMark) taskMark).setPageInfo(pageResult.getPageInfo());
			if (pageResult.getContent() != null) {
				// Pages accumulate in arrival order, since this method only appends and never
				// clears dataList.
				dataList.addAll((ArrayList<E>) pageResult.getContent());
			}
		}
	}
}
