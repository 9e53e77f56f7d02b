package com.alipay.mobile.nebula.webview;

import android.view.View;
import android.webkit.ValueCallback;

/** Stand-in for the mPaaS Nebula web view abstraction (backed by android.webkit.WebView). */
public interface APWebView {
    void loadUrl(String url);

    void evaluateJavascript(String script, ValueCallback<String> callback);

    View getView();
}
