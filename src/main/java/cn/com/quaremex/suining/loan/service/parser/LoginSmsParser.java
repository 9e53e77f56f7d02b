/*
 * Checks an SMS login response. A true "data" flag counts as success, and any other reply becomes
 * an ActionException built from the response's code and msg.
 */
package cn.com.quaremex.suining.loan.service.parser;

import com.hp.mob.parser.ACheckableJsonParser;
import com.hp.mob.service.ActionException;

import org.json.JSONObject;

public class LoginSmsParser extends ACheckableJsonParser {

	@Override
	public void parserJson(String json) throws ActionException {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// optBoolean returns false when data is missing or is not a boolean, so such replies
			// take the failure path.
			if (jsonObject.optBoolean("data")) {
				parserContent(jsonObject);
			} else {
				String msg = jsonObject.optString("msg");
				ActionException actionException = new ActionException();
				// A missing or non-numeric code throws here, and the catch below turns that into
				// the generic OPERATE_ERROR.
				actionException.setExCode(Integer.valueOf(jsonObject.getString("code")));
				actionException.setExMessage(msg);
				throw actionException;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {
				throw new ActionException(ActionException.OPERATE_ERROR, "数据解析异常");
			}
		}

	}

	/**
	 * Nothing is extracted on success, so this parser never sets resultData.
	 */
	@Override
	protected void parserContent(JSONObject jsonObject) throws Exception {
	}
	
}
