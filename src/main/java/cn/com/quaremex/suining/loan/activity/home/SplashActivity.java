/*
 * Shows the splash layout for two seconds, then opens HomeActivity and closes itself. On creation
 * it starts a background task that sends the begin notification, and it also posts a delayed
 * message to a static handler. When that message arrives, the end notification is sent and
 * navigation happens. The handler reaches the activity only through a weak reference, so a pending
 * message does not keep a destroyed splash alive.
 */
package cn.com.quaremex.suining.loan.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ANoToolBarHpActivity;

import com.hp.mob.task.RunAsyncTask;

import java.lang.ref.WeakReference;

public class SplashActivity extends ANoToolBarHpActivity {

    /**
     * Delay in milliseconds before the handler's WAIT_OVER_MARK message fires: 2 * 1000 = 2000.
     */
    public static final int MIN_WAIT_PREVIEW = 2 * 1000;
    private static final int WAIT_OVER_MARK = 1;
    private WaitHandler waitHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // When this activity is not the first in its task, it closes at once, and neither the
        // background task nor the timer is started.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        initPreviewTask();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed so the user cannot leave during the wait.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void notifyPreViewBegin() {
        imContext.handleMobEmptyMessage(2000);
    }

    private void notifyPreViewOver() {
        imContext.handleMobEmptyMessage(2001);
        handleToMain();
    }

    private void handleToMain() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }


    private void initPreviewTask() {
        new PreviewBackgroundLoadingTask().execute();
        waitHandle = new WaitHandler(this);
        // Navigation depends only on this timer; the background task's result is ignored by its
        // empty onPostExecute.
        waitHandle.sendEmptyMessageDelayed(WAIT_OVER_MARK, MIN_WAIT_PREVIEW);
    }

    /**
     * 后台处理任务
     *
     */
    private class PreviewBackgroundLoadingTask extends RunAsyncTask {

        @Override
        protected void onPostExecute(Object result) {

        }

        @Override
        protected Object doInBackground(Object... params) {
            notifyPreViewBegin();
            return null;
        }
    }

    private static class WaitHandler extends Handler {
        private final WeakReference<SplashActivity> mMainPreviewRef;

        public WaitHandler(SplashActivity mainPreviewHd) {
            mMainPreviewRef = new WeakReference<>(mainPreviewHd);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity preview = mMainPreviewRef.get();
            // The reference is null once the activity has been collected; the message is then
            // dropped and no navigation happens.
            if (preview != null) {
                switch (msg.what) {
                    case WAIT_OVER_MARK:
                        preview.notifyPreViewOver();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
