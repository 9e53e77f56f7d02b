package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.webview.APWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mPaaS Nebula H5Bridge: pushes an event with data to the page's JavaScript
 * (a DOM event named after the action, data in event.data) and records it as {action, data}.
 */
public class H5Bridge {
    private final APWebView webView;
    private final List<JSONObject> sent = new CopyOnWriteArrayList<>();

    public H5Bridge(APWebView webView) {
        this.webView = webView;
    }

    public void sendDataWarpToWeb(String action, JSONObject data, H5CallBack callBack) {
        JSONObject event = new JSONObject();
        event.put("action", action);
        event.put("data", data);
        sent.add(event);
        if (webView != null) {
            webView.evaluateJavascript("(function(){var e=document.createEvent('Events');e.initEvent("
                    + JSONObject.toJSONString(action) + ",false,false);e.data=" + JSONObject.toJSONString(data)
                    + ";document.dispatchEvent(e);})()", null);
        }
    }

    public List<JSONObject> getSentEvents() {
        return sent;
    }
}
