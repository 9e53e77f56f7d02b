/*
 * Shows either a web address or inline HTML in the inherited WebView, with an optional
 * forced-reading mode for contracts. In forced mode, the read button counts down from ten seconds.
 * A Handler drives the count by re-posting a tick message every second. A scroll listener marks
 * when the page has been scrolled to the bottom. Closing through the button, the navigation icon
 * or the back key is only allowed once the countdown has run out and the bottom has been reached.
 * Otherwise a toast explains what is still needed.
 */
package cn.com.quaremex.suining.loan.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackWebActivity;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.widget.FoundWebView;

import java.lang.ref.WeakReference;

public class CommonWebActivity extends ABackWebActivity {
    /**
     * Extra keys shared by the startActivity launchers, which write them, and onCreate, which
     * reads them back.
     */
    private static String INTENT_PUT_URL = "intentPut";
    private static String INTENT_PUT_TITLE = "intentTitle";
    private static String INTENT_PUT_HTML = "intentHtml";
    private static String INTENT_HIDE_BAR = "intentHideBar";
    private static String INTENT_IS_FORCE = "intentIsForce";

    private static final int MSG_TIMER = 1;//倒计时
    private static final int TIMER_INTERVAL_SEC = 10;//倒计时时长

    /**
     * This launcher hides the toolbar. It sets no title, HTML or force extra, so onCreate sees a
     * null title, loads the string as a URL and skips forced reading. FLAG_ACTIVITY_NEW_TASK lets
     * a non-Activity context start the screen.
     */
    public static void startActivity(Context context, String assetName, boolean isCollection) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(INTENT_PUT_URL, assetName);
        intent.putExtra(INTENT_HIDE_BAR, isCollection);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Delegates with isHtml false, so pageUrl is treated as an address to load.
     */
    public static void startActivity(Context context, String pageUrl, String titleName, boolean isForce) {
        startActivity(context, pageUrl, titleName, false, isForce);
    }

    /**
     * When isHtml is true, pageUrl carries the HTML markup itself rather than an address.
     */
    public static void startActivity(Context context, String pageUrl, String titleName, boolean isHtml, boolean isForce) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(INTENT_PUT_URL, pageUrl);
        intent.putExtra(INTENT_PUT_TITLE, titleName);
        intent.putExtra(INTENT_PUT_HTML, isHtml);
        intent.putExtra(INTENT_IS_FORCE, isForce);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private boolean isForce = false;
    /**
     * Set to true by the scroll listener and never reset, so reaching the bottom once is enough.
     */
    private boolean isBottom = false;
    /**
     * Only created in forced mode, so startCountDown and stopCountDown do nothing otherwise.
     */
    private CountDownHandler handler;
    private int closeSecond = TIMER_INTERVAL_SEC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pageUrl = getIntent().getStringExtra(INTENT_PUT_URL);//地址
        String titleName = getIntent().getStringExtra(INTENT_PUT_TITLE);//标题
        boolean isHtml = getIntent().getBooleanExtra(INTENT_PUT_HTML, false);//是否为HTML内容
        boolean isCollection = getIntent().getBooleanExtra(INTENT_HIDE_BAR, false);//隐藏标题栏
        isForce = getIntent().getBooleanExtra(INTENT_IS_FORCE, false);//强制阅读

        if (!isForce) {
            readLayout.setVisibility(View.GONE);
        } else {
            readLayout.setVisibility(View.VISIBLE);
            readBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled while the countdown runs, so only the bottom check
                    // can fail here.
                    if (isForce && !isBottom) {
                        ToastUtils.toast(CommonWebActivity.this, "请阅读完合同的相关信息");
                        return;
                    }
                    CommonWebActivity.this.finish();
                }
            });
            handler = new CountDownHandler(this);
            startCountDown();

            wvShow.setScrollInterface(new FoundWebView.ScrollInterface() {
                @Override
                public void onSChanged(int l, int t, int oldl, int oldt) {
                    // Content height times scale gives the rendered height in pixels. For example,
                    // 1000 at scale 2 is 2000, and with a view height of 800 and scrollY of 1185
                    // the remainder is 15. That is under 20, so the bottom counts as reached.
                    if (wvShow.getContentHeight() * wvShow.getScale() - (wvShow.getHeight() + wvShow.getScrollY()) < 20) {
                        isBottom = true;
                    }
                }
            });
        }

        if (isCollection) {
            toolBar.setVisibility(View.GONE);
        } else {
            setToolBarMiddleTitle(titleName);
        }

        if (isHtml) {
            wvShow.loadDataWithBaseURL(null, pageUrl, "text/html", "utf-8", null);
        } else {
            // A null or empty address falls back to a fixed default page.
            wvShow.loadUrl(StringUtil.isEmptyString(pageUrl) ? "https://www.baidu.com/" : pageUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so no message reaches this activity after it is destroyed.
        stopCountDown();
        super.onDestroy();
    }

    @Override
    protected void navigationClick() {
        if (!isForce) {
            super.navigationClick();
        } else {
            // The countdown is checked before the bottom, so the toast names the countdown first
            // while it is still running.
            if (closeSecond > 0) {
                ToastUtils.toast(this, "请认真阅读合同相关信息");
            } else if (!isBottom) {
                ToastUtils.toast(this, "请阅读完合同的相关信息");
            } else {
                super.navigationClick();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the WebView has history, the back key goes to the superclass unchanged. Any other
        // back press is routed through navigationClick, so the forced-reading checks apply, and
        // returning true consumes the key.
        if (wvShow != null && wvShow.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigationClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        if (handler == null) {
            return;
        }
        // Resets to the full ten seconds and removes any queued tick first, so a restart cannot
        // leave two tick chains running.
        closeSecond = TIMER_INTERVAL_SEC;
        handler.removeMessages(MSG_TIMER);
        handleUpdateCloseTime();
    }

    /**
     * 停止倒计时
     */
    public void stopCountDown() {
        if (handler == null) {
            return;
        }
        closeSecond = TIMER_INTERVAL_SEC;
        handler.removeMessages(MSG_TIMER);
    }

    /**
     * 更新页面
     */
    private void handleUpdateCloseTime() {

        // Each call with seconds left shows the count, keeps the button disabled and queues the
        // next tick. The handler decrements and calls back here, so from 10 the label runs 10s
        // down to 1s, and at 0 the button is enabled.
        if (closeSecond <= 0) {
            readBtn.setText("我已阅读");
            readBtn.setEnabled(true);
            readBtn.setTextColor(getResources().getColor(R.color.common_white));
        } else {
            readBtn.setText("我已阅读(" + closeSecond + "s)");
            readBtn.setEnabled(false);
            readBtn.setTextColor(getResources().getColor(R.color.common_white_transparent));
            handler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
        }
    }

    /**
     * 倒计时的Handler
     */
    private static class CountDownHandler extends Handler {
        /**
         * A weak reference, so queued delayed messages do not keep the activity reachable.
         */
        private WeakReference<CommonWebActivity> weakReference;

        private CountDownHandler(CommonWebActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CommonWebActivity activity = weakReference.get();
            // Ticks arriving after finish() has been called are ignored.
            if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_TIMER:
                    activity.closeSecond--;
                    activity.handleUpdateCloseTime();
                    break;
            }
        }
    }
}
