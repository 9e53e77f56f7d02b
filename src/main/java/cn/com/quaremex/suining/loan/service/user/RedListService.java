/*
 * An array service typed for lists of RedItem. Its protocol method, host path and post parameters
 * all return null.
 */
package cn.com.quaremex.suining.loan.service.user;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.RedItem;
import cn.com.quaremex.suining.loan.service.AHpArrayService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

public class RedListService extends AHpArrayService<RedItem> {

	public RedListService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected String getProtocolMethod() {
		return null;
	}

	@Override
	protected String getProtocolHostPath() {
		return null;
	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] params) {
		return null;
	}

}
