/*
 * Turns fingerprint login on or off from a switch. A click either removes the stored setting at
 * once or starts a biometric prompt. Only a successful prompt runs openFingerLogin, while the
 * cancel, error and password callbacks redraw the switch from the account manager's stored state.
 */
package cn.com.quaremex.suining.loan.activity.setting;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Switch;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.finger.ACache;
import cn.com.quaremex.suining.loan.finger.BiometricPromptManager;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import javax.crypto.Cipher;

/**
 * 指纹登录设置. Turning it on needs a matching fingerprint: the user id is encrypted with the
 * fingerprint-unlocked cipher and kept as "pwdEncode", which GestureLoginActivity decrypts on login.
 */
public class FingerActivity extends ABackHpActivity {

    Switch fingerSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger);
        setToolBarMiddleTitle("指纹登录");
        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        fingerSwitch = findViewById(R.id.switch_finger);
        // A click listener rather than a change listener, so setChecked in updateViewData does not
        // call back into onClickSwitch.
        fingerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSwitch();
            }
        });
        updateViewData();
    }

    /**
     * The switch always shows the stored state; it changes only when turning on or off succeeds.
     */
    private void updateViewData() {
        fingerSwitch.setChecked(imContext.getAccountManager().isOpenFingerLogin(false));
    }

    void onClickSwitch() {
        // The Switch has already toggled itself when this runs, so each path ends by resetting it
        // from the stored state.
        if (imContext.getAccountManager().isOpenFingerLogin(false)) {
            imContext.getAccountManager().removeFingerLogin();
            ToastUtils.toast(imContext, "指纹登录已关闭");
            updateViewData();
            return;
        }
        // false: a fresh encrypting cipher, whose IV the manager keeps for the login's decryption.
        BiometricPromptManager.from(this).authenticate(false, new BiometricPromptManager.OnBiometricIdentifyCallback() {
            @Override
            public void onUsePassword() {
                // Choosing the password path leaves the setting off, and the toggle is undone.
                updateViewData();
            }

            @Override
            public void onSucceeded(FingerprintManager.AuthenticationResult result) {
                openFingerLogin(result);
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onError(int code, String reason) {
                ToastUtils.toast(imContext, reason);
                updateViewData();
            }

            @Override
            public void onCancel() {
                updateViewData();
            }
        });
    }

    private void openFingerLogin(FingerprintManager.AuthenticationResult result) {
        try {
            // The cipher comes from the crypto object the prompt unlocked. doFinal encrypts the
            // user id's UTF-8 bytes, and the result is stored as URL-safe Base64.
            Cipher cipher = result.getCryptoObject().getCipher();
            String userId = imContext.getAccountManager().getLoginInfo().getUserId();
            String encode = Base64.encodeToString(cipher.doFinal(userId.getBytes("UTF-8")), Base64.URL_SAFE);
            // Written to ACache first and then handed to the account manager, whose flag
            // updateViewData reads.
            ACache.get(getApplicationContext()).put("pwdEncode", encode);
            imContext.getAccountManager().openFingerLogin(encode);
            ToastUtils.toast(imContext, "指纹登录已开启");
        } catch (Exception e) {
            // A missing crypto object, missing login info or cipher failure all land here; the
            // switch then falls back to the stored state.
            e.printStackTrace();
            ToastUtils.toast(imContext, "指纹登录开启失败，请重试");
        }
        updateViewData();
    }
}
