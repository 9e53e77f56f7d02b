/*
 * Verifies a phone number by SMS code, then either logs in or passes the code on to registration.
 * On creation it requests a code through SmsService. Once the send succeeds, a background thread
 * ticks a main-thread handler each second to run a 60-second resend countdown. The volatile
 * startCountingDown flag is shared by both and blocks resending while it is true. A finished
 * PhoneCode entry either starts a code login followed by a user-info fetch, or opens
 * RegisterPwdActivity. Service replies come back through receiveResult, told apart by the type in
 * their TypeTaskMark, and EventBus events of types 1 and 2 close the screen.
 */
package cn.com.quaremex.suining.loan.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ANoToolBarHpActivity;
import cn.com.quaremex.suining.loan.bean.LoginInfo;
import cn.com.quaremex.suining.loan.constants.Config;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.service.common.SmsService;
import cn.com.quaremex.suining.loan.service.login.LoginCodeService;
import cn.com.quaremex.suining.loan.service.user.UserInfoService;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.input.PhoneCode;

import com.hp.mob.service.ActionException;
import com.hp.mob.service.impl.ServiceWrapper;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;

import org.greenrobot.eventbus.EventBus;

public class CodeInputActivity extends ANoToolBarHpActivity implements IResultReceiver {

    /**
     * Each request is tagged with one of these types so receiveResult can tell which call has
     * finished.
     */
    private static final int TASK_TYPE_CODE = 1;
    private static final int TASK_TYPE_REGISTER = 2;
    private static final int TASK_TYPE_LOGIN = 3;
    private static final int TASK_TYPE_USER = 4;

    TextView phoneHintText;
    TextView codeText;
    PhoneCode phoneCode;

    Thread thread;
    /**
     * Seconds left before the resend link comes back; the handler shows it, decrements it and
     * resets it to 60 at zero.
     */
    int countDownTime = 60; // 倒计时
    /**
     * Written on the main thread and read by the countdown thread, so it is volatile to make a
     * stop visible to the loop.
     */
    volatile boolean startCountingDown = false;
    /**
     * Runs on a background thread. It posts a tick to the handler, which shows and decrements
     * the seconds on the main thread, then sleeps one second, so the first tick shows 60s. It
     * stops once startCountingDown is false or the activity is finishing.
     */
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            while (startCountingDown) {
                try {
                    if (isFinishing()) return;
                    handler.sendEmptyMessage(0);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created on the main thread, so its messages are handled there and may safely change
     * codeText.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) return;

            if (msg.what == 0) {
                // Trace: starting at 60, tick one shows 60s and leaves 59, tick sixty shows 1s and
                // leaves 0, and tick sixty-one lands here, so resend returns about 60 seconds
                // after the send.
                if (countDownTime == 0) {
                    // Clearing the flag ends the countdown loop after its current sleep and lets
                    // handleGetCode send again.
                    startCountingDown = false;
                    codeText.setText(getResources().getString(R.string.login_resend));
                    codeText.setEnabled(true);
                    countDownTime = 60;
                } else {
                    codeText.setText(countDownTime-- + "s后重试");
                }
            }
        }
    };

    private String phone;
    private int codeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_input);

        // The phone and code type come from the launching intent; without a type the login type is
        // assumed.
        phone = getIntent().getStringExtra("in_phone");
        codeType = getIntent().getIntExtra("in_codetype",
                Config.SmsType.ST_LOGIN.getCode());

        // A missing or malformed number closes the screen before any code is requested or any view
        // text is set.
        if (TextUtils.isEmpty(phone) || !StringUtil.isMobileValid(phone)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_right_phone));
            finish();
            return;
        }
        phoneHintText.setText("短信验证码已发送至" + StringUtil.encryptPhoneNumber(phone));
        // The first code is requested right away, so the user does not need to tap the link.
        handleGetCode();
        phoneCode.showSoftInput();
        phoneCode.setFinishListener(new PhoneCode.OnInputFinishListener() {

            @Override
            public void onFinish(String code) {
                handleCodeInputFinish(code);
            }
        });
    }

    /**
     * Called at start and by the get-code link. It does nothing while the countdown runs, and it
     * disables the link until receiveResult re-enables it on a failed send or the countdown ends.
     */
    void handleGetCode() {
        if (startCountingDown) {
            return;
        }
        codeText.setEnabled(false);

        ServiceWrapper serviceWraper = imContext.getServiceWraper();
        if (Config.SmsType.ST_LOGIN.getCode() == codeType) {
            serviceWraper.executeService(this, new TypeTaskMark(TASK_TYPE_CODE), SmsService.class, phone, codeType);
        } else {
            serviceWraper.executeService(this, new TypeTaskMark(TASK_TYPE_CODE), SmsService.class, phone, codeType);
        }
    }

    void handleBack() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Called when PhoneCode reports a finished entry. Login codes go to LoginCodeService under a
     * progress dialog that stays up through the user-info fetch; register codes are passed with
     * the phone to RegisterPwdActivity; any other code type does nothing.
     */
    private void handleCodeInputFinish(String code) {
        if (Config.SmsType.ST_LOGIN.getCode() == codeType) {
            showProgressDialog(R.string.common_wait);
            imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_LOGIN), LoginCodeService.class,
                    phone, code);
        } else if (Config.SmsType.ST_REGISTER.getCode() == codeType) {
            Intent intent = new Intent(this, RegisterPwdActivity.class);
            intent.putExtra("in_phone", phone);
            intent.putExtra("in_code", code);
            intent.setPackage(getPackageName());
            startActivity(intent);
        }
    }

    /**
     * Second half of login, run only after LoginCodeService succeeds; its reply arrives as
     * TASK_TYPE_USER.
     */
    private void handleGetUserInfo() {
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_USER), UserInfoService.class);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
        TypeTaskMark mark = (TypeTaskMark) taskMark;
        // A sent code starts the countdown; a failed send re-enables the link so the user can
        // retry at once.
        if (mark.getType() == TASK_TYPE_CODE) {
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.toast(this, getResources().getString(R.string.login_sent_success));
                startCountingDown = true;
                countDownButton();
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                codeText.setEnabled(true);
                ToastUtils.toast(this, exception.getExMessage());
            }
        } else if (mark.getType() == TASK_TYPE_REGISTER) {
            hideProgressDialog();
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                startCountingDown = false;
                imContext.getRawCache().setLastPhone(phone);
                ToastUtils.toast(this, "注册成功");
                EventBus.getDefault().post(new MessageEvent(2));
                if (!isFinishing()) {
                    finish();
                }
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(this, exception.getExMessage());
            }
        } else if (mark.getType() == TASK_TYPE_LOGIN) {
            // On success the phone is remembered and the returned LoginInfo stored before user
            // info is fetched; the dialog stays up until that fetch replies.
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                startCountingDown = false;
                imContext.getRawCache().setLastPhone(phone);// 保存手机号
                // login 返回 login info
                imContext.getAccountManager().setLoginInfo((LoginInfo) result);// 设置登录的logininfo
                handleGetUserInfo();
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                hideProgressDialog();
                // A positive error code carries a message worth showing; any other code falls back
                // to a generic hint about phone and code.
                if (exception.getExCode() > 0) {
                    ToastUtils.toast(this, exception.getExMessage());
                } else {
                    ToastUtils.toast(this, "登录失败，请确认手机号和验证码是否正确");
                }
            }
        } else if (mark.getType() == TASK_TYPE_USER) { // 获取用户信息后操作
            hideProgressDialog();
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                // Users with the bind flag go on to LoginCheckActivity and this screen stays open;
                // others finish login here, post event type 1 and close.
                if (imContext.getAccountManager().getUserInfo().isBindFlag()) {
                    Intent intent = new Intent(this, LoginCheckActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.toast(imContext, "登录成功");
                    EventBus.getDefault().post(new MessageEvent(1));
                    if (!isFinishing()) {
                        finish();
                    }
                }
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(this, exception.getExMessage());
                // logout is called on the account manager, after the LoginInfo was set above,
                // before the screen closes.
                imContext.getAccountManager().logout(false);
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void handleMessageEvent(MessageEvent event) {
        // Type 1 is posted by this screen after a login; any event of type 1 or 2, wherever it
        // comes from, also closes it.
        if (event.eventType == 2 || event.eventType == 1) {
            finish();
        }
    }

    /**
     * 发送短信验证码倒计时
     */
    private void countDownButton() {
        // Starts a thread only when none is alive; a thread still sleeping from a stopped
        // countdown sees the flag set again and carries on, so one thread ticks at a time.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(countDownRunnable);
            thread.start();
        }
    }

}
