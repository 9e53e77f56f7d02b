/*
 * Relies only on the base code check; content is ignored, so resultData is never set here.
 */
package com.hp.mob.parser;

import org.json.JSONObject;

public class ResultStateParse extends ACheckableJsonParser {

	@Override
	protected void parserContent(JSONObject jsonObj) throws Exception {
		// do nothing
	}


}
