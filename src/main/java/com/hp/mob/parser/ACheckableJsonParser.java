/*
 * Base for response parsers. parserJson checks the top-level "code"; on the success value "10000"
 * it fills pageInfo when "pages" and "total" are present, then hands the object to the subclass's
 * parserContent, which sets resultData. Any other code becomes an ActionException carrying that
 * code and a message.
 */
package com.hp.mob.parser;

import android.text.TextUtils;

import com.hp.mob.bean.PageInfo;
import com.hp.mob.service.ActionException;
import com.hp.mob.service.ResultCode;

import org.json.JSONObject;

/**
 * 可验证json的解析器
 */
public abstract class ACheckableJsonParser {

    /**
     * Set only by parsing and not cleared by parserJson, so a value from an earlier response on
     * the same instance stays.
     */
    protected PageInfo pageInfo;

    protected Object resultData;

    public void parserJson(String jsonStr) throws ActionException {
        JSONObject jsonObj = null;
        try {

            jsonObj = new JSONObject(jsonStr);
            if ("10000".equalsIgnoreCase(jsonObj.optString("code"))) {

                if (jsonObj.has("pages") && jsonObj.has("total")) {
                    parserPageinfo(jsonObj);
                }

                parserContent(jsonObj);
            } else {
                String errorMsg = null;

                if (jsonObj.has("subMsg")) {
                    String msg = jsonObj.optString("subMsg");
                    // An empty subMsg, or the literal text "null", falls back to "msg".
                    if (TextUtils.isEmpty(msg) || "null".equals(msg)) {
                        msg = jsonObj.optString("msg");
                    }
                    errorMsg = msg;
                } else {
                    errorMsg = jsonObj.optString("msg");
                }

                ActionException exception = new ActionException();
                // A missing or non-numeric code throws here, and the catch below turns that into
                // the generic parse-failure exception.
                exception.setExCode(Integer.valueOf(jsonObj.getString("code")));
                exception.setExMessage(errorMsg);
                throw exception;

            }
        }catch (Exception e){
            e.printStackTrace();
            // ActionExceptions pass through unchanged. Every other failure, including malformed
            // JSON or an exception from parserContent, becomes OPERATE_ERROR.
            if (e instanceof ActionException)
                throw  (ActionException)e;
            throw new ActionException(ResultCode.OPERATE_ERROR,"数据解析异常");
        }
    }

    protected void parserPageinfo(JSONObject jsonObj) throws Exception {

        pageInfo = new PageInfo();
        pageInfo.setRecordNum(jsonObj.optInt("total"));// 记录总数
        pageInfo.setPageIndex(jsonObj.optInt("current"));
        pageInfo.setPageNum(jsonObj.optInt("pages"));// 总页数
        pageInfo.setPageSize(jsonObj.optInt("size"));
    }

    protected abstract void parserContent(JSONObject jsonObj) throws Exception ;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public final Object getResultData() {
        return resultData;
    }

    public final void setResultData(Object resultData) {
        this.resultData = resultData;
    }
}
