/*
 * Changes the user's password through user/changePas. The caller passes phone, old password, new
 * password and verification code in that order. Both passwords are AES-encrypted before posting,
 * while the phone and the code are sent as given.
 */
package cn.com.quaremex.suining.loan.service.setting;

import android.content.Context;

import cn.com.quaremex.suining.loan.service.AHpStateService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.AESUtils;

import java.util.LinkedHashMap;

public class ModifyPwdService extends AHpStateService {

	public ModifyPwdService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.user.changePas";
	}

	@Override
	protected String getProtocolHostPath() {
		return "user/changePas";
	}

	@Override
	public void invokeHandleResult(OperateResult result) {

	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] params) {
		LinkedHashMap<String, Object> postValueMap = new LinkedHashMap<String, Object>();
		postValueMap.put("phone", params[0]);
		// params[1] and params[2] must be Strings, or the cast fails. The same constant fills both
		// extra arguments of encryptAES.
		postValueMap.put("passwordOld", AESUtils.encryptAES((String) params[1], "AES_KEY_16_BYTES", "AES_KEY_16_BYTES"));
		postValueMap.put("passwordNew", AESUtils.encryptAES((String) params[2], "AES_KEY_16_BYTES", "AES_KEY_16_BYTES"));
		postValueMap.put("code", params[3]);
		return postValueMap;
	}

}
