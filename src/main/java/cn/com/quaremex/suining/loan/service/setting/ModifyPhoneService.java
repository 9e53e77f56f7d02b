/*
 * Submits a phone-number change to user/changePhone. The new phone and a verification code go as
 * post fields, and a face image goes as a separate image field. Task parameters are positional:
 * new phone, code, then the path of the image file.
 */
package cn.com.quaremex.suining.loan.service.setting;

import android.content.Context;

import cn.com.quaremex.suining.loan.service.AHpStateService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.BitmapUtil;

import java.util.LinkedHashMap;

public class ModifyPhoneService extends AHpStateService {

	public ModifyPhoneService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.user.changePhone";
	}

	@Override
	protected String getProtocolHostPath() {
		return "user/changePhone";
	}

	@Override
	public void invokeHandleResult(OperateResult result) {

	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] params) {
		LinkedHashMap<String, Object> postValueMap = new LinkedHashMap<String, Object>();
		//新手机号作为账号
		postValueMap.put("phone", params[0]);
		// params[1] is the verification code.
		postValueMap.put("code", params[1]);
		return postValueMap;
	}
	
	@Override
	protected LinkedHashMap<String, Object> getImageParamsLinkedHashMap(ATaskMark taskMark, Object[] params) {
		LinkedHashMap<String, Object> postValueMap = new LinkedHashMap<String, Object>();
		// Reads the bitmap from the file path in params[2], compresses it with the value 500 and
		// encodes it as Base64. params must have at least three entries.
		postValueMap.put("faceData", BitmapUtil.bitmapToBase64(BitmapUtil.compressImage(BitmapUtil.getBitmapFromFile(params[2].toString()), 500)));
		return postValueMap;
	}

}
