/*
 * Loads the current user's profile from user/info into a UserInfo, decrypts its phone number, and
 * stores the object in the application's account manager. The stored object is the same instance
 * that was parsed from the response.
 */
package cn.com.quaremex.suining.loan.service.user;

import android.content.Context;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.bean.UserInfo;
import cn.com.quaremex.suining.loan.service.AHpJsonService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.AESUtils;

import java.util.LinkedHashMap;

public class UserInfoService extends AHpJsonService {

	public UserInfoService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.user.info";
	}

	@Override
	protected String getProtocolHostPath() {
		return "user/info";
	}

	@Override
	protected Class<?> getBeanClass() {
		return UserInfo.class;
	}

	@Override
	public void invokeHandleResult(OperateResult result) {
		// The cast relies on getBeanClass returning UserInfo.
		UserInfo userInfo = (UserInfo) result.getResultData();
		// The phone arrives AES-encrypted and is overwritten with the decrypted value, using the
		// same constant pair as ModifyPwdService. imContext must be the HpApplication, or the cast
		// on the next line fails.
		userInfo.setPhone(AESUtils.decryptAES(userInfo.getPhone(), "AES_KEY_16_BYTES", "AES_KEY_16_BYTES"));
		((HpApplication) imContext).getAccountManager().setUserInfo(userInfo);
	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] params) {
		return null;
	}

}
