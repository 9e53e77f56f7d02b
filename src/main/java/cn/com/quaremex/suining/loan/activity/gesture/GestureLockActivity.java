/*
 * One screen either records a new gesture pattern or checks the saved one, chosen by the
 * "check_gesture" extra. initView sets up lockViewGroup for the chosen mode and routes its
 * callbacks to gestureEvent and firstSetPattern. A verified match removes the saved gesture, and a
 * confirmed new pattern is saved through the account manager. Both outcomes close the screen with
 * RESULT_OK after one second.
 */
package cn.com.quaremex.suining.loan.activity.gesture;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.widget.GestureLockIndicator;
import cn.com.quaremex.suining.loan.widget.GestureLockViewGroup;

/**
 * 手势密码设置、校验界面
 */

public class GestureLockActivity extends ABackHpActivity {

    GestureLockIndicator lockIndicator;
    TextView promptText;
    GestureLockViewGroup lockViewGroup;

    /**
     * This is read once in onCreate, before initView, and fixes the mode for the screen's whole
     * life.
     */
    private boolean isCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCheck = getIntent().getBooleanExtra("check_gesture", false);
        setContentView(R.layout.activity_gesture_lock);
        setToolBarMiddleTitle(isCheck ? "验证手势密码" : "设置手势密码");
        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        initView();
    }

    private void initView() {
        if (isCheck) {
            String path = imContext.getAccountManager().getGestureLoginPath();
            lockViewGroup.setAnswer(path);
            lockViewGroup.setShowPath(true);
            // Verification allows 5 mismatches before the boundary callback fires. That callback
            // is empty here.
            lockViewGroup.setUnMatchExceedBoundary(5);
        } else {
            lockViewGroup.isFirstSet(true);
            // Setup mode gets a much higher mismatch limit, and the indicator is cleared because
            // no first pattern exists yet.
            lockViewGroup.setUnMatchExceedBoundary(10000);
            lockIndicator.setPath("");
        }

        lockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onGestureEvent(boolean matched) {
                gestureEvent(matched);
            }

            @Override
            public void onUnmatchedExceedBoundary() {

            }

            @Override
            public void onFirstSetPattern(boolean matched) {
                // The first-pattern callback only matters while setting a pattern; in check mode
                // it is ignored.
                if (!isCheck) {
                    firstSetPattern(matched);
                }
            }
        });
    }

    private void gestureEvent(boolean matched) {
        if (!matched) {
            promptText.setText("手势不一致，请重试");
            return;
        }

        if (isCheck) {
            promptText.setText("验证通过");
            // A verified gesture clears the stored gesture. GestureSettingActivity relies on this
            // to switch gesture login off.
            imContext.getAccountManager().removeGestureLogin();
        } else {
            promptText.setText("手势密码设置成功");
            String choosePath = lockViewGroup.getChooseStr();
            imContext.getAccountManager().setGestureLoginPath(choosePath);
        }
        //延时1秒退出
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 1000);
    }

    private void firstSetPattern(boolean matched) {
        // false means the first pattern had too few points. true means it was accepted, so the
        // indicator now shows it while the user draws it again to confirm.
        promptText.setText(matched ? "请再次输入以确认" : "连接点需要四个以上");
        if (matched) {
            lockIndicator.setPath(lockViewGroup.getChooseStr());
        }
    }

}
