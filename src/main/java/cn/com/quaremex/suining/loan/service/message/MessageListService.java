/*
 * Fetches a paged list of notices from notice/list, typed as MessageItem through the paging base
 * service. It keeps the fields the base builds and adds a status filter taken from the first task
 * parameter.
 */
package cn.com.quaremex.suining.loan.service.message;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.MessageItem;
import cn.com.quaremex.suining.loan.service.AHpPageService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

public class MessageListService extends AHpPageService<MessageItem> {

	public MessageListService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.notice.list";
	}

	@Override
	protected String getProtocolHostPath() {
		return "notice/list";
	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] params) {
		
		// Starting from the base map keeps whatever fields the paging base supplies, so the filter
		// is added on top of them.
		LinkedHashMap<String, Object> postDetailValuesMap = super.getPostParamsLinkedHashMap(taskMark, params);
		
		// put replaces any existing key named status.
		postDetailValuesMap.put("status", params[0]);
		
		return postDetailValuesMap;
	}
}
