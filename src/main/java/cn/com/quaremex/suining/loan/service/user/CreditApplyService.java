/*
 * Requests user/userInfo and has the reply parsed into a CreditApplyInfo bean, with no post fields
 * of its own.
 */
package cn.com.quaremex.suining.loan.service.user;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.CreditApplyInfo;
import cn.com.quaremex.suining.loan.service.AHpJsonService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

public class CreditApplyService extends AHpJsonService {

	public CreditApplyService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.user.userInfo";
	}

	@Override
	protected String getProtocolHostPath() {
		return "user/userInfo";
	}

	@Override
	protected Class<?> getBeanClass() {
		return CreditApplyInfo.class;
	}

	/**
	 * Left empty, so the parsed CreditApplyInfo gets no further handling in this class.
	 */
	@Override
	public void invokeHandleResult(OperateResult result) {

	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] params) {
		// No post fields are built, and null is handed back to the base request code.
		return null;
	}

}
