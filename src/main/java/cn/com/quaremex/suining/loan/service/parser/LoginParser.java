/*
 * Turns a login response into a LoginInfo. A non-empty access_token counts as success, and this
 * check replaces the base parser's own test. Any other response becomes an ActionException that
 * carries the server's code and msg.
 */
package cn.com.quaremex.suining.loan.service.parser;

import android.text.TextUtils;

import cn.com.quaremex.suining.loan.bean.LoginInfo;

import com.alibaba.fastjson.JSON;
import com.hp.mob.parser.ACheckableJsonParser;
import com.hp.mob.service.ActionException;

import org.json.JSONObject;

public class LoginParser extends ACheckableJsonParser {

	@Override
	public void parserJson(String json) throws ActionException {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!TextUtils.isEmpty(jsonObject.optString("access_token"))) {
				parserContent(jsonObject);
			} else {
				String msg = "登录失败";
				if (jsonObject.has("msg")) {
					msg = jsonObject.optString("msg");
				} 
				// If the response has no code field, the exception keeps -4999.
				int code = -4999;
				if (jsonObject.has("code")) {
					code = jsonObject.optInt("code");
				} 
				ActionException actionException = new ActionException();
				actionException.setExCode(code);
				actionException.setExMessage(msg);
				throw actionException;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An ActionException from the failure branch is rethrown as is. Anything else, such as
			// malformed JSON, becomes OPERATE_ERROR with a fixed parse-error message.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {
				throw new ActionException(ActionException.OPERATE_ERROR, "数据解析异常");
			}
		}

	}

	@Override
	protected void parserContent(JSONObject jsonObject) throws Exception {
		if(null != jsonObject) {
			// The whole top-level object, not a nested field, is mapped onto LoginInfo.
			resultData = JSON.parseObject(jsonObject.toString(), LoginInfo.class);
		}
	}
	
}
