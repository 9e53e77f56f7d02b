/*
 * Parses the "loans" array into a list of the element class given to the constructor.
 */
package cn.com.quaremex.suining.loan.service.parser;

import com.alibaba.fastjson.JSON;
import com.hp.mob.parser.FastJsonArrayParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineLoadParser extends FastJsonArrayParser {

	public MineLoadParser(Class className) {
		super(className);
	}

	@Override
	protected void parserContent(JSONObject jsonObject) throws Exception {
		
		JSONArray jsonArray = jsonObject.optJSONArray("loans");
		// A missing or empty array sets resultData to null, not to an empty list, so callers must
		// check for null.
		if(null != jsonArray && jsonArray.length() > 0){
			resultData = JSON.parseArray(jsonArray.toString(), className);
		}else{
			resultData = null;
		}
	
	}
	

}
