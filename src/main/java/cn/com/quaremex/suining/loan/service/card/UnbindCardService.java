/*
 * Removes a bound card by sending its id with action "delete". It uses the same "card" path and
 * "api.app.card" method that BindCardService uses with "post".
 */
package cn.com.quaremex.suining.loan.service.card;

import android.content.Context;

import cn.com.quaremex.suining.loan.service.AHpStateService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

public class UnbindCardService extends AHpStateService {

	public UnbindCardService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		// args[0] is sent unchanged as the card id. The insertion order of a LinkedHashMap puts
		// "id" before "action" here, the reverse of the address delete service.
		map.put("id", args[0]);
		map.put("action", "delete");
		return map;
	}

	@Override
	protected String getProtocolHostPath() {
		return "card";
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.card";
	}

	@Override
	public void invokeHandleResult(OperateResult operateResult) {
	}
}
