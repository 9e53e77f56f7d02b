/*
 * Security settings menu that shows whether gesture and fingerprint login are on and opens the
 * screen for each setting. onCreate creates the fingerprint helper, shows the fingerprint row when
 * hardware is usable, and drops the account's fingerprint login if the device has no enrolled
 * fingerprint. onPause and onResume cancel and resume identification, and each resume refreshes
 * the two status labels. Logout asks for confirmation in a dialog, and event type 5 closes the
 * screen.
 */
package cn.com.quaremex.suining.loan.activity.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.activity.gesture.GestureSettingActivity;
import cn.com.quaremex.suining.loan.constants.MessageEvent;

import com.dds.fingerprintidentify.FingerprintIdentify;
import com.dds.fingerprintidentify.base.BaseFingerprint;

public class SafeCenterActivity extends ABackHpActivity {

    TextView gestureStatus;
    LinearLayout fingerLayout;
    TextView fingerStatus;

    // 指纹识别管理类
    private FingerprintIdentify mFingerprintIdentify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_center);
        setToolBarMiddleTitle("安全设置");
        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        // Errors raised while setting up fingerprint support reach this listener and are only
        // logged.
        mFingerprintIdentify = new FingerprintIdentify(this, new BaseFingerprint.FingerprintIdentifyExceptionListener(){

            @Override
            public void onCatchException(Throwable exception) {
                Log.e("指纹验证初始化", "指纹验证初始化异常：" + exception.getMessage());
            }
        });
        if (mFingerprintIdentify != null && mFingerprintIdentify.isHardwareEnable()) {
            // The row is only ever made visible here, never hidden again.
            fingerLayout.setVisibility(View.VISIBLE);
        }
        if (mFingerprintIdentify != null && !mFingerprintIdentify.isRegisteredFingerprint()) {
            // Runs before onResume calls updateUiData, so the status shown reflects this removal.
            imContext.getAccountManager().removeFingerLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.resumeIdentify();
        }
        // Runs on every resume, so a change made in a screen opened from here shows on return.
        updateUiData();
    }

    private void updateUiData(){
        boolean gestureFlag = imContext.getAccountManager().isOpenGestureLogin();
        boolean fingerFlag = imContext.getAccountManager().isOpenFingerLogin(false);

        gestureStatus.setText(gestureFlag ? "已开启" : "未开启");

        fingerStatus.setText(fingerFlag ? "已开启" : "未开启");
    }

    void onClickModifyPhone(){
        startActivity(new Intent(this, ModifyPhoneActivity.class));
    }

    void onClickModifyPwd(){
        startActivity(new Intent(this, ModifyPwdActivity.class));
    }

    void onClickModifyGesture(){
        startActivity(new Intent(this, GestureSettingActivity.class));
    }

    void onClickModifyFinger(){
        startActivity(new Intent(this, FingerActivity.class));
    }

    void onClickUnregister(){
        startActivity(new Intent(this, UnregisterActivity.class));
    }

    void onClickLogout(){
        // The dialog is shown before its window content is replaced, because an AlertDialog
        // installs its own layout when it is first shown.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        // Back and outside touches do nothing; only the exit, cancel and close views dismiss it.
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setContentView(R.layout.layout_dialog_common);
        LinearLayout dialogLayout = alertDialog.getWindow().findViewById(R.id.ut_ll_dialog);
        TextView contentView = dialogLayout.findViewById(R.id.contentView);
        contentView.setText("您确定要退出吗？");
        TextView exitView = dialogLayout.findViewById(R.id.ut_tv_exit);
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before logout(false) runs.
                alertDialog.dismiss();
                imContext.getAccountManager().logout(false);
            }
        });
        TextView cancelView = dialogLayout.findViewById(R.id.ut_tv_cancle);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        ImageView closeImageView = dialogLayout.findViewById(R.id.ut_iv_dialog_close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void handleMessageEvent(MessageEvent event) {
        // Any other event type is ignored.
        if (event.eventType == 5) { // 关闭界面
            finish();
        }
    }
}
