/*
 * Submits a contract number to merchant/mchAuth as the only post field. The reply is treated as a
 * state result, with no bean class.
 */
package cn.com.quaremex.suining.loan.service.user;

import android.content.Context;

import cn.com.quaremex.suining.loan.service.AHpStateService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class MerchantVerifyService extends AHpStateService {

	public MerchantVerifyService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.merchant.mchAuth";
	}

	@Override
	protected String getProtocolHostPath() {
		return "merchant/mchAuth";
	}

	/**
	 * Left empty, so the state result gets no extra handling here.
	 */
	@Override
	public void invokeHandleResult(OperateResult result) {

	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(
			ATaskMark taskMark, Object[] params) {
		LinkedHashMap<String, Object> postValueMap = new LinkedHashMap<String, Object>();
		// params[0] is the contract number, and it is posted without conversion.
		postValueMap.put("contractNo", params[0]);
		return postValueMap;
	}
	
	@SuppressWarnings("unused")
	class PlainData implements Serializable {
	}
}
