/*
 * Parses the "list" array of a checked JSON response into a list of strings, which it stores in
 * resultData.
 */
package cn.com.quaremex.suining.loan.service.parser;

import com.alibaba.fastjson.JSON;
import com.hp.mob.parser.ACheckableJsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardListParser extends ACheckableJsonParser {

	@SuppressWarnings("unchecked")
	@Override
	protected void parserContent(JSONObject jsonObject) throws Exception {
		JSONArray jsonArray = jsonObject.optJSONArray("list");
		// A missing or empty array gives an empty list rather than null, so callers can loop over
		// the result without a null check.
		if(null != jsonArray && jsonArray.length() > 0){
			resultData = JSON.parseArray(jsonArray.toString(), String.class);
		}else{
			resultData = new ArrayList<>();
		}
	}
	
}
