/*
 * Posts a phone number and a verification code to user/changeBind. The reply goes through the
 * state service base, and this class adds no result handling of its own.
 */
package cn.com.quaremex.suining.loan.service.user;

import android.content.Context;

import cn.com.quaremex.suining.loan.service.AHpStateService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

public class ActivateService extends AHpStateService {

	public ActivateService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.user.changeBind";
	}

	@Override
	protected String getProtocolHostPath() {
		return "user/changeBind";
	}

	@Override
	public void invokeHandleResult(OperateResult result) {

	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] params) {
		LinkedHashMap<String, Object> postValueMap = new LinkedHashMap<String, Object>();
		// The parameters are positional: params[0] is the phone and params[1] is the code. Fewer
		// than two elements throws ArrayIndexOutOfBoundsException.
		postValueMap.put("phone", params[0]);
		postValueMap.put("code", params[1]);
		return postValueMap;
	}

}
