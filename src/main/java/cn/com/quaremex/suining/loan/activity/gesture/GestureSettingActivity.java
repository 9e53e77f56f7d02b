/*
 * Shows whether gesture login is on and starts GestureLockActivity to turn it on or off. onResume
 * reads the state from the account manager each time, so the switch and the modify row match any
 * change made on the lock screen.
 */
package cn.com.quaremex.suining.loan.activity.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;

/**
 * 手势密码设置界面
 */

public class GestureSettingActivity extends ABackHpActivity {

    Switch gestureSwitch;
    View gestureLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_setting);
        setToolBarMiddleTitle("手势密码");
        setToolBarStyle(TOOLBAR_STYLE_WHITE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateViewData();
    }

    private void updateViewData() {
        boolean isOpen = imContext.getAccountManager().isOpenGestureLogin();
        gestureSwitch.setChecked(isOpen);
        // The modify-gesture row is visible only while gesture login is on.
        if (isOpen) {
            gestureLayout.setVisibility(View.VISIBLE);
        } else {
            gestureLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The branch uses the stored gesture state, not the switch's checked state. Off starts setup
     * mode; on starts check mode, where a verified gesture removes the saved one. The row's
     * visibility is changed before that result is known, and onResume corrects it on return.
     */
    void handleOnClickEvent(View view) {
        switch (view.getId()) {
            case R.id.switch_gesture:
                if (!imContext.getAccountManager().isOpenGestureLogin()) {
                    gestureLayout.setVisibility(View.VISIBLE);
                    startActivity(new Intent(this, GestureLockActivity.class));
                } else {
                    gestureLayout.setVisibility(View.GONE);
                    Intent it = new Intent(this, GestureLockActivity.class);
                    it.putExtra("check_gesture", true);
                    startActivity(it);
                }
                break;
            case R.id.modify_gesture_layout:
                // Opens GestureUpdateActivity to change the existing gesture.
                startActivity(new Intent(this, GestureUpdateActivity.class));
                break;
        }
    }
}
