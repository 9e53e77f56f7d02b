package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mPaaS Nebula H5BridgeContext: where a plugin answers one JS call. The stand-in
 * records every reply instead of passing it to a JS callback.
 */
public class H5BridgeContext {
    private final Activity activity;
    private final List<JSONObject> results = new CopyOnWriteArrayList<>();

    public H5BridgeContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean sendBridgeResult(JSONObject result) {
        results.add(result);
        return true;
    }

    public List<JSONObject> getResults() {
        return results;
    }

    public JSONObject getLastResult() {
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }
}
