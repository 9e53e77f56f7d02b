/*
 * Fetches merchant verification data from merchant/mchData and parses it into a
 * MerchantVerifyStatus, with no post fields.
 */
package cn.com.quaremex.suining.loan.service.user;

import android.content.Context;
import android.util.Log;

import cn.com.quaremex.suining.loan.bean.MerchantVerifyStatus;
import cn.com.quaremex.suining.loan.service.AHpJsonService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

public class VerifyQueryService extends AHpJsonService {

	public VerifyQueryService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.merchant.mchData";
	}

	@Override
	protected String getProtocolHostPath() {
		return "merchant/mchData";
	}

	@Override
	protected Class<?> getBeanClass() {
		return MerchantVerifyStatus.class;
	}

	@Override
	public void invokeHandleResult(OperateResult result) {
		// Only logs the parsed result's toString at error level. The result is neither stored nor
		// changed here.
		Log.e("FXXK", result.getResultData().toString());
	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] params) {
		// No request parameters are built, so null is returned to the base service.
		return null;
	}

}
