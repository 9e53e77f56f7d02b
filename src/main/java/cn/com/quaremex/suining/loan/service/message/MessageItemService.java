/*
 * Requests one notice by its id from notice/view and has the reply parsed into a MessageItem by
 * the JSON service base class. The caller passes the notice id as the first task parameter, and it
 * becomes the only post field.
 */
package cn.com.quaremex.suining.loan.service.message;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.MessageItem;
import cn.com.quaremex.suining.loan.service.AHpJsonService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

public class MessageItemService extends AHpJsonService {

	public MessageItemService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.notice.view";
	}

	@Override
	protected String getProtocolHostPath() {
		return "notice/view";
	}

	@Override
	protected Class<?> getBeanClass() {
		return MessageItem.class;
	}

	/**
	 * Left empty, so the parsed MessageItem gets no extra handling in this class.
	 */
	@Override
	public void invokeHandleResult(OperateResult result) {

	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] params) {
		LinkedHashMap<String, Object> postValueMap = new LinkedHashMap<String, Object>();
		// params needs at least one element, or this line throws ArrayIndexOutOfBoundsException.
		postValueMap.put("noticeId", params[0]);
		return postValueMap;
	}

}
