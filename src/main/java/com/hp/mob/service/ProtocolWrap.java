/*
 * Mutable description of one request: host, query data, parameters as a string or a map, body as a
 * string or a prebuilt OkHttp body, method code, headers and timeouts. Nothing here checks which
 * of the alternative fields are used or that they agree. The timeouts start from constants in
 * MConstants and can be overridden per request.
 */
package com.hp.mob.service;

import com.hp.mob.constants.MConstants;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * 一次 Http 请求的描述。requestType：0 GET（默认），1 POST，2 DELETE，3 PUT。
 */
public class ProtocolWrap {
    private String host;
    private String getData;
    /**
     * Two alternative forms for the parameters, a raw string and a key-value map; either may stay
     * null.
     */
    private String paramsValus;
    private Map<String, Object> paramsValueMap;
    /**
     * Body as plain text, beside postBody, which is an OkHttp RequestBody already built by the
     * caller.
     */
    private String bodyString;
    private RequestBody postBody;
    private int requestType;
    /**
     * Extra headers by name; null when none were set.
     */
    private Map<String, String> headerValues;
    /**
     * Per-request timeouts, starting from the MConstants defaults and changeable with the setters
     * below.
     */
    private int connectTimeout = MConstants.DEFAULT_CONNECTION_TIMEOUT;
    private int soTimeout = MConstants.DEFAULT_SO_TIMEOUT;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getGetData() {
        return getData;
    }

    public void setGetData(String getData) {
        this.getData = getData;
    }

    public String getParamsValus() {
        return paramsValus;
    }

    public void setParamsValus(String paramsValus) {
        this.paramsValus = paramsValus;
    }

    public Map<String, Object> getParamsValueMap() {
        return paramsValueMap;
    }

    public void setParamsValueMap(Map<String, Object> paramsValueMap) {
        this.paramsValueMap = paramsValueMap;
    }

    public String getBodyString() {
        return bodyString;
    }

    public void setBodyString(String bodyString) {
        this.bodyString = bodyString;
    }

    public RequestBody getPostBody() {
        return postBody;
    }

    public void setPostBody(RequestBody postBody) {
        this.postBody = postBody;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public Map<String, String> getHeaderValues() {
        return headerValues;
    }

    public void setHeaderValues(Map<String, String> headerValues) {
        this.headerValues = headerValues;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getSoTimeout() {
        return soTimeout;
    }

    public void setSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
    }

    @Override
    public String toString() {
        // Leaves out the parameter map, the post body and the timeouts, so they never appear in
        // this text.
        return "ProtocolWrap{" +
                "host='" + host + '\'' +
                ", getData='" + getData + '\'' +
                ", paramsValus='" + paramsValus + '\'' +
                ", bodyString='" + bodyString + '\'' +
                ", requestType=" + requestType +
                ", headerValues=" + headerValues +
                '}';
    }
}
