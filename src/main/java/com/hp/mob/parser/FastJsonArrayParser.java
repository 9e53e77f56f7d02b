/*
 * Parses an array field of a successful response into a list of the given class with fastjson and
 * stores that list as resultData.
 */
package com.hp.mob.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FastJsonArrayParser extends ACheckableJsonParser {
    protected Class className;
    private String listName;


    public FastJsonArrayParser(Class cls) {
        this.className = cls;
    }

    public FastJsonArrayParser(Class cls, String listName) {
        this.className = cls;
        this.listName = listName;
    }



    @Override
    protected void parserContent(JSONObject jsonObj) throws Exception {
        // Reads "list" unless a non-empty listName was given. A missing or empty array yields an
        // empty ArrayList rather than null.
        JSONArray jsonArray = jsonObj.optJSONArray(TextUtils.isEmpty(listName) ? "list" : listName);
        if (jsonArray != null && jsonArray.length() > 0) {
            resultData = JSON.parseArray(jsonArray.toString(),className);
        } else {
            // 解析非法数据时
            resultData = new ArrayList<>();
        }

    }

    public Class getClassName() {
        return className;
    }


}
