/*
 * Maps the entire successful response object, including its code fields, onto one instance of the
 * given class via fastjson and stores it as resultData.
 */
package com.hp.mob.parser;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public class FastJsonParser extends ACheckableJsonParser {
    private Class className;

    /**
     * 解析单个Object
     */
    public FastJsonParser(Class className) {
        this.className =  className ;
    }

    @Override
    protected void parserContent(JSONObject jsonObj) throws Exception {

        if(jsonObj != null){
            resultData = JSON.parseObject(jsonObj.toString(),className);
        }
    }

    public Class getClassName() {
        return className;
    }


}
