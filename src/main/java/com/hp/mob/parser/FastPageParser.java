/*
 * Parses the "list" array into objects of the given class and rebuilds pageInfo from "total" and
 * the default page size. An empty or missing list leaves resultData null.
 */
package com.hp.mob.parser;

import com.alibaba.fastjson.JSON;
import com.hp.mob.bean.PageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class FastPageParser extends ACheckableJsonParser {
    private Class className;


    /**
     * 解析分页带的JSONArray串
     */
    public FastPageParser(Class className) {
        this.className = className;
    }

    /**
     * 解析object里包含的List
     */
    @Override
    protected void parserContent(JSONObject jsonObj) throws Exception {

        JSONArray jsonArray = jsonObj.optJSONArray("list");
        if (jsonArray != null && jsonArray.length() > 0) {
            resultData = JSON.parseArray(jsonArray.toString(),className);
        } else {
            // 防止解析成功但是returnValue为空
            resultData = null;
        }

        parserPageInfo(jsonObj.optInt("count"), PageInfo.DEFAULT_PAGE_SIZE, jsonObj.optInt("total"));
    }

    protected void parserPageInfo(int pageStart, int pageCount, int totalCount)
            throws Exception {
        int pageNum = 0;
        // Page count rounds up. With totalCount 45 and pageCount 20, 45 / 20 gives 2 and the
        // remainder 5 adds 1, so pageNum is 3. A pageCount of 0 gives 0.
        pageNum += (pageCount != 0 ? totalCount / pageCount : 0);
        pageNum += ((pageCount != 0 && totalCount % pageCount > 0) ? 1 : 0);

        if (pageInfo == null){
            pageInfo = new PageInfo();
        }
        pageInfo.setRecordNum(totalCount);
        // Adds one to whatever index pageInfo already holds, whether that index was left by an
        // earlier parse or set from "current" by the base class just before.
        pageInfo.setPageIndex(pageInfo.getPageIndex() + 1);
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageCount);
    }

    public Class getClassName() {
        return className;
    }



}
