/*
 * Asks the server to delete one address by id. It uses the same "address" path and
 * "api.app.address" method as the add and modify services, but with action "delete".
 */
package cn.com.quaremex.suining.loan.service.address;

import android.content.Context;

import cn.com.quaremex.suining.loan.service.AHpStateService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

public class DelAddressService extends AHpStateService {

	public DelAddressService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("action", "delete");
		// The id is passed through as given in args[0], with no cast or conversion, so its type is
		// whatever the caller supplied.
		map.put("id", args[0]);
		return map;
	}

	@Override
	protected String getProtocolHostPath() {
		return "address";
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.address";
	}

	@Override
	public void invokeHandleResult(OperateResult operateResult) {
	}
}
