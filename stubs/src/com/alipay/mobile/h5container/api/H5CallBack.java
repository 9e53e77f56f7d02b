package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mPaaS Nebula H5CallBack: the web page's answer to data sent to it. */
public interface H5CallBack {
    void onCallBack(JSONObject result);
}
