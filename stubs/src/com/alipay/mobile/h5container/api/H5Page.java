/*
 * Holds one page's activity, views, params and a bridge on its web view; plugins keep registration
 * order, which is the order H5Event.dispatch tries them.
 */
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.nebula.webview.APWebView;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the mPaaS Nebula H5Page: one open H5 page, with its plugins and their filters. */
public class H5Page implements H5CoreNode {
    private final Activity activity;
    private final View rootView;
    private final APWebView webView;
    private final Bundle params;
    private final H5Bridge bridge;
    final Map<H5Plugin, H5EventFilter> plugins = new LinkedHashMap<>();

    public H5Page(Activity activity, View rootView, APWebView webView, Bundle params) {
        this.activity = activity;
        this.rootView = rootView;
        this.webView = webView;
        this.params = params;
        this.bridge = new H5Bridge(webView);
    }

    public Activity getActivity() {
        return activity;
    }

    public View getRootView() {
        return rootView;
    }

    public APWebView getWebView() {
        return webView;
    }

    public Bundle getParams() {
        return params;
    }

    public H5Bridge getBridge() {
        return bridge;
    }

    public void addPlugin(H5Plugin plugin, H5EventFilter filter) {
        plugins.put(plugin, filter);
    }

    public Iterable<H5Plugin> getPlugins() {
        return plugins.keySet();
    }
}
