/*
 * Logs a returning user in with a saved gesture or a fingerprint, and falls back to LoginActivity
 * on failure. Either method leads to handleRefreshToken, which runs LoginRefreshService as task
 * type 1. Its result is stored and followed by UserInfoService as task type 2, and receiveResult
 * tells the two apart by the TypeTaskMark type. After user info loads, bound accounts go to
 * LoginCheckActivity, while others post MessageEvent(1), which this screen also answers by
 * finishing.
 */
package cn.com.quaremex.suining.loan.activity.gesture;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ANoToolBarHpActivity;
import cn.com.quaremex.suining.loan.activity.login.LoginActivity;
import cn.com.quaremex.suining.loan.activity.login.LoginCheckActivity;
import cn.com.quaremex.suining.loan.bean.LoginInfo;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.finger.ACache;
import cn.com.quaremex.suining.loan.finger.BiometricPromptManager;
import cn.com.quaremex.suining.loan.service.login.LoginRefreshService;
import cn.com.quaremex.suining.loan.service.user.UserInfoService;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.widget.GestureLockViewGroup;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;

import javax.crypto.Cipher;

import org.greenrobot.eventbus.EventBus;

/**
 * 手势密码登录界面
 */

public class GestureLoginActivity extends ANoToolBarHpActivity implements IResultReceiver {

    /**
     * These are the only two task types receiveResult acts on. Results with any other type are
     * dropped.
     */
    private static final int TASK_TYPE_LOGIN = 1;
    private static final int TASK_TYPE_USER = 2;

    TextView promptText;
    GestureLockViewGroup lockViewGroup;
    View fingerLoginLayout;

    /**
     * The cache holds the fingerprint-encrypted password under "pwdEncode", which the fingerprint
     * success callback reads.
     */
    private ACache aCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_login);
        aCache = ACache.get(getApplicationContext());
        Log.e("aaaaaa", "onCreate");
        initView();
    }

    private void initView() {
        // The prompt shows the last phone number from the raw cache after
        // StringUtil.encryptPhoneNumber formats it.
        promptText.setText(StringUtil.encryptPhoneNumber(imContext.getRawCache().getLastPhone()));
        String path = imContext.getAccountManager().getGestureLoginPath();
        // A saved path enables gesture login. With no path, the lock is hidden with INVISIBLE,
        // which keeps its space, and the fingerprint entry is shown instead.
        if (!TextUtils.isEmpty(path)) {
            lockViewGroup.setAnswer(path);
            lockViewGroup.setShowPath(true);
            lockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
                @Override
                public void onGestureEvent(boolean matched) {
                    gestureEvent(matched);
                }

                @Override
                public void onUnmatchedExceedBoundary() {
                    ToastUtils.toast(imContext, "手势密码错误，请使用其它方式登录");
                    onClickOtherLogin();
                }

                @Override
                public void onFirstSetPattern(boolean matched) {

                }
            });
            // After 5 wrong gestures, onUnmatchedExceedBoundary sends the user to LoginActivity.
            lockViewGroup.setUnMatchExceedBoundary(5);
        } else {
            lockViewGroup.setVisibility(View.INVISIBLE);
            fingerLoginLayout.setVisibility(View.VISIBLE);
        }
        boolean isOpen = imContext.getAccountManager().isOpenFingerLogin(true);
        Log.e("aaaaaa", "initView : " + isOpen);
        // When fingerprint login is on, the prompt opens by itself 500 ms after setup. If
        // biometric prompts are not available, nothing happens.
        if (isOpen) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startFingerLoginByPwd();
                }
            }, 500);
        }
    }

    private void startFingerLoginByPwd() {
        BiometricPromptManager manager = BiometricPromptManager.from(this);
        if (manager.isBiometricPromptEnable()) {
            manager.authenticate(true, new BiometricPromptManager.OnBiometricIdentifyCallback() {
                @Override
                public void onUsePassword() {

                }

                @Override
                public void onSucceeded(FingerprintManager.AuthenticationResult result) {
                    // Success here means only that the cached password decrypted without an
                    // exception. The decrypted bytes are not used, and only the token refresh
                    // follows.
                    try {
                        // Any exception in this block, including a missing crypto object or saved
                        // value, skips the token refresh and asks for another way to log in.
                        Cipher cipher = result.getCryptoObject().getCipher();
                        // 获取保存的加密密码
                        String encodedPwd = aCache.getAsString("pwdEncode");
                        Log.i("test", "获取保存的加密密码: " + encodedPwd);
                        // 用指纹解锁的密钥解密，失败时抛出异常
                        cipher.doFinal(Base64.decode(encodedPwd, Base64.URL_SAFE));
                        Log.i("test", "IV: " + Base64.encodeToString(cipher.getIV(), Base64.URL_SAFE));
                        handleRefreshToken();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.toast(imContext, "指纹登录失败，请用其他方式登录");
                    }
                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onError(int code, String reason) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * This is bound to finger_login_layout and starts the same prompt with the same 500 ms delay
     * as the automatic start.
     */
    void onClickFingerLogin() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startFingerLoginByPwd();
            }
        }, 500);
    }

    private void gestureEvent(boolean matched) {
        if (matched) {
            handleRefreshToken();
        } else {
            // getTryTimes gives the tries left. At 0 no toast is shown, because the
            // exceed-boundary callback handles that case.
            int num = lockViewGroup.getTryTimes();
            if (num > 0) {
                ToastUtils.toast(imContext, "手势错误，还剩"+num+"次");
            }
        }
    }

    private void handleRefreshToken() {
        // The progress dialog stays up across both chained tasks. It is hidden on refresh failure
        // or when the user-info task returns.
        showProgressDialog("正在登录");
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_LOGIN), LoginRefreshService.class);
    }

    private void handleGetUserInfo() {
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_USER), UserInfoService.class);
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException e, Object result) {
        // The cast assumes every mark reaching this receiver is a TypeTaskMark, as both
        // executeService calls here create.
        TypeTaskMark typeTaskMark = (TypeTaskMark) mark;
        if (typeTaskMark.getType() == TASK_TYPE_LOGIN) {
            // Any status other than HANDLE_OVER counts as a refresh failure and sends the user to
            // password login.
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                imContext.getAccountManager().setLoginInfo((LoginInfo) result);
                handleGetUserInfo();
            } else {
                hideProgressDialog();
                ToastUtils.toast(this, "手势登录失败，请用其他方式登录");
                onClickOtherLogin();
            }
        } else if (typeTaskMark.getType() == TASK_TYPE_USER) {
            hideProgressDialog();
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                // A bound account is sent on to LoginCheckActivity, and this screen is not
                // finished at this point.
                if (imContext.getAccountManager().getUserInfo().isBindFlag()) {
                    startActivity(new Intent(this, LoginCheckActivity.class));
                } else {
                    ToastUtils.toast(imContext, "登录成功");
                    // The same event type 1 reaches handleMessageEvent here, which finishes this
                    // screen.
                    EventBus.getDefault().post(new MessageEvent(1));
                }
            } else if (mark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(this, e.getExMessage());
                imContext.getAccountManager().logout(false);
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    void onClickOtherLogin() {
        Intent it = new Intent(imContext, LoginActivity.class);
        // CLEAR_TOP with NEW_TASK reuses an existing LoginActivity and drops the activities above
        // it. This screen then finishes itself.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
        finish();
    }

    @Override
    protected void handleMessageEvent(MessageEvent event) {
        if (event.eventType == 1) {
            finish();
        }
    }
}
