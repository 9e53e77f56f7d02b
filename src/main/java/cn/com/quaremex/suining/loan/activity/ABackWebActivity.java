/*
 * Screen that shows web pages in a WebView inside the back-toolbar frame. onCreate installs the
 * activity_back_web layout, then initWebView configures the view (wvShow must already be bound by
 * then) and attaches the page client, the chrome client, the download listener and a script
 * bridge. The page client sends phone links to the dialer behind a permission check, and the
 * chrome client drives the progress bar and shows alerts as native dialogs. Downloads go to an
 * outside viewer, and the back key steps through page history before leaving the screen.
 */
package cn.com.quaremex.suining.loan.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.widget.FoundWebView;

import com.hp.mob.utils.ToastUtil;
import com.hp.ui.activity.permission.PermissionActivity;

import java.lang.ref.WeakReference;

public abstract class ABackWebActivity extends ABackHpActivity {
    public FoundWebView wvShow;
    public ProgressBar pbWeb;
    public FrameLayout flFloat;
    public View readLayout;
    public Button readBtn;
    private WebMessageHandler webMessageHandler;

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the progress bar when a page finishes; pbWeb may be null, which is why this
            // and onProgressChanged check it.
            if (pbWeb != null) pbWeb.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
            // Returning true stops the WebView from loading the URL itself. A tel: link opens the
            // dialer only when checkPermission calls superPermission for CALL_PHONE, one fixed URL
            // is swallowed with a toast, and every other URL falls through to the default
            // handling.
            if (url.startsWith("tel:")) {
                checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ABackWebActivity.this.startActivity(intent);
                    }
                }, Manifest.permission.CALL_PHONE);

                return true;
            } else if (url.equals("http://www.google.com/")) {
                //国内不能访问google,拦截该url
                ToastUtil.toast(ABackWebActivity.this, "国内不能访问google,拦截该url");
                return true;
            }

            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // SSL errors get the default WebViewClient handling.
            super.onReceivedSslError(view, handler, error);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            // Shows the alert message in a native dialog and confirms the JsResult at once, so the
            // page's script continues without waiting for the button; returning true tells the
            // WebView not to show its own alert.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message)
                    .setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // The WebView reports progress from 0 to 100, and the value goes to the bar unchanged.
            if (pbWeb != null) pbWeb.setProgress(newProgress);

        }


    };

    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Nothing is saved here; the URL goes out in an ACTION_VIEW intent in the BROWSABLE
            // category so another app handles it, started from imContext's current activity.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            imContext.getCurrentActivity().startActivity(intent);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes through the parent's frame-building setContentView, so the web layout ends up
        // inside the toolbar frame.
        setContentView(R.layout.activity_back_web);

        // Must run after setContentView, because initWebView uses wvShow right away.
        initWebView();
        webMessageHandler = new WebMessageHandler(this);
    }

    private void initWebView() {
        WebSettings settings = wvShow.getSettings();

        settings.setAllowFileAccess(true);

        // JavaScript, DOM storage and the database are turned on so page scripts and web storage
        // work.
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);

        settings.setDatabaseEnabled(true);

        settings.setAppCacheEnabled(true);

        // A wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen; pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);

        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);

        // The limit is 8 * 1024 * 1024 = 8,388,608 bytes, kept in a private app directory named
        // cache (mode 0 is MODE_PRIVATE).
        settings.setAppCacheMaxSize(8 * 1024 * 1024); // 缓存最多8M

        settings.setAppCachePath(HpApplication.getInstance().getDir("cache", 0).getPath());

        // With LOAD_NO_CACHE, pages are fetched from the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setPluginState(WebSettings.PluginState.ON);// 支持插件

        wvShow.setWebChromeClient(webChromeClient);

        wvShow.setWebViewClient(webViewClient);

        wvShow.setDownloadListener(downloadListener);

        // Web content can be inspected over USB only in a debuggable build.
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            FoundWebView.setWebContentsDebuggingEnabled(true);
        }
        // Pages reach the bridge as window.JsInterface; script can only call methods annotated
        // with JavascriptInterface.
        wvShow.addJavascriptInterface(new JsInterface(), "JsInterface");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The WebView is looked up by id here. Only a back press with page history left is
        // consumed; every other key goes to the default handling.
        WebView webView = (WebView) findViewById(R.id.wv_show);
        if (webView != null && webView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    //js 与 java 交互
    public class JsInterface {
        /**
         * 关闭webview页面
         */
        @JavascriptInterface
        public void closeWebView() {
            // Lets the page close this screen from script.
            finish();

        }
    }

    /**
     * Holds the activity only through a weak reference so pending messages do not keep a destroyed
     * screen alive. A message is dropped once the activity has been collected or is finishing;
     * otherwise it goes to subHandleMessage.
     */
    private static class WebMessageHandler extends Handler {
        private final WeakReference<ABackWebActivity> activityRef;

        public WebMessageHandler(ABackWebActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ABackWebActivity activity = activityRef != null ? activityRef.get() : null;
            if (activity != null && !activity.isFinishing()) {
                activity.subHandleMessage(msg);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
