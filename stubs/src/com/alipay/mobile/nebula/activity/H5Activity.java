/*
 * Builds the page in code: an optional title bar and a WebView filling the rest. The H5Page is
 * registered with the service before the URL loads, so plugins exist when h5PageFinished fires.
 */
package com.alipay.mobile.nebula.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5TitleBar;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.webview.APWebView;

/**
 * Stand-in for the mPaaS Nebula H5 page activity (declare it in the manifest). Title bar from the
 * app's H5ViewProvider when "showTitleBar" is on, a WebView that loads "url" when it is a real URL,
 * "h5PageFinished"/"h5PageBack" events to the plugins, activity results to H5ActivityResultManager.
 */
public class H5Activity extends Activity {
    private H5Service service;
    private H5Page page;
    private Web webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        service = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        H5TitleView titleView = null;
        if (params.getBoolean("showTitleBar", true)) {
            H5ViewProvider provider = (H5ViewProvider) service.getProviderManager().getProvider(H5ViewProvider.class.getName());
            titleView = provider == null ? null : provider.createTitleView(this);
            if (titleView == null) titleView = new H5TitleBar(this);
            root.addView(titleView.getContentView());
        }
        final H5TitleView title = params.getBoolean("readTitle", true) ? titleView : null;
        webView = new Web(this);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        page = new H5Page(this, root, webView, params);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                new H5Event("h5PageFinished", new JSONObject(), page).dispatch();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                if (title != null) title.setTitle(text);
            }
        });
        service.onPageCreated(page);
        String url = params.getString("url");
        // An app id alone, or any value URLUtil rejects, including null, leaves the web view
        // empty.
        if (URLUtil.isValidUrl(url)) webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // A plugin that takes h5PageBack consumes the back press; otherwise web history is used,
        // then the activity closes.
        if (new H5Event("h5PageBack", new JSONObject(), page).dispatch()) return;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        H5ActivityResultManager.getInstance().sendResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        service.onPageDestroyed(page);
        webView.destroy();
        super.onDestroy();
    }

    private static class Web extends WebView implements APWebView {
        Web(Context context) {
            super(context);
        }

        @Override
        public View getView() {
            return this;
        }
    }
}
