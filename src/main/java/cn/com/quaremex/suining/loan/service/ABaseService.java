package cn.com.quaremex.suining.loan.service;

import android.content.Context;

import com.hp.mob.parser.ACheckableJsonParser;
import com.hp.mob.service.AMobService;
import com.hp.mob.service.ActionException;
import com.hp.mob.service.ProtocolWrap;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.bean.LoginInfo;
import cn.com.quaremex.suining.loan.constants.Config;

/**
 * App service base: POSTs {"method", "biz_content", image params} as JSON with the user's token.
 */
public abstract class ABaseService<Parser extends ACheckableJsonParser> extends AMobService<Parser> {

	/**
	 * Error code the server answers when the token is missing or expired
	 */
	public static final int CODE_TOKEN_INVALID = 40001;

	public ABaseService(Context context, IResultReceiver receiver) {
		super(context, receiver);
	}

	/**
	 * Business parameters, sent in biz_content; null for none
	 */
	protected abstract LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] params);

	/**
	 * Base64 image parameters, sent beside biz_content
	 */
	protected LinkedHashMap<String, Object> getImageParamsLinkedHashMap(ATaskMark taskMark, Object[] params) {
		return null;
	}

	/**
	 * true: the business parameters are sent flat, without the method/biz_content envelope
	 */
	protected boolean isFilterBizContent() {
		return false;
	}

	@Override
	protected LinkedHashMap<String, Object> getParamsLinkedHashMap(ATaskMark taskMark, Object[] params) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		LinkedHashMap<String, Object> biz = getPostParamsLinkedHashMap(taskMark, params);
		if (biz == null) {
			biz = new LinkedHashMap<String, Object>();
		}
		if (isFilterBizContent()) {
			map.putAll(biz);
		} else {
			map.put("method", getProtocolMethod());
			map.put("biz_content", biz);
		}
		LinkedHashMap<String, Object> images = getImageParamsLinkedHashMap(taskMark, params);
		if (images != null) {
			map.putAll(images);
		}
		return map;
	}

	@Override
	protected ProtocolWrap createProtocolWrap() {
		ProtocolWrap protocolWrap = new ProtocolWrap();
		protocolWrap.setRequestType(1);
		LoginInfo loginInfo = ((HpApplication) imContext).getAccountManager().getLoginInfo();
		if (loginInfo != null && loginInfo.getAccess_token() != null) {
			Map<String, String> headerValues = new HashMap<String, String>();
			headerValues.put("Authorization", "Bearer " + loginInfo.getAccess_token());
			protocolWrap.setHeaderValues(headerValues);
		}
		return protocolWrap;
	}

	@Override
	protected String getDefaultHostUrl() {
		return Config.getApiHost();
	}

	/**
	 * An expired token asks for a new login the next time a screen starts
	 */
	@Override
	public void invokeOverHandleInvokeResult(OperateResult result) {
		ActionException exception = result.getActionException();
		if (exception != null && exception.getExCode() == CODE_TOKEN_INVALID) {
			((HpApplication) imContext).needReLogin = true;
		}
	}
}
