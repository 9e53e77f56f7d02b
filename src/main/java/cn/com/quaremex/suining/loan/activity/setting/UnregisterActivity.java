/*
 * Account deletion screen built on the same SMS code and countdown flow as the password change. An
 * ID card number is also required when the account manager reports the account as authenticated;
 * onCreate shows or hides its row from that state, and handleSubmit reads it again. A successful
 * submit ends the countdown and logs out with true, and event type 5 closes the screen.
 */
package cn.com.quaremex.suining.loan.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.constants.Config;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.service.common.SmsService;
import cn.com.quaremex.suining.loan.service.login.UnregisterService;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;

public class UnregisterActivity extends ABackHpActivity implements IResultReceiver {
    private static final int TASK_TYPE_CODE = 1;
    private static final int TASK_TYPE_SUBMIT = 2;

    EditText phoneEdit;
    EditText codeEdit;
    TextView codeText;
    View idcardLayout;
    EditText idcardEdit;

    Thread thread;
    /**
     * Seconds left on the code button; changed only by the handler and reset to 60 at zero.
     */
    int countDownTime = 60;
    /**
     * Volatile because the main thread writes it and the worker loop reads it.
     */
    volatile boolean startCountingDown = false;//是否开始倒计时
    /**
     * Becomes true after the first successful code send and stays true for the life of the screen.
     */
    boolean isGetVerifyCode = false;


    /**
     * Posts one tick per second; the handler decrements on each tick. The loop ends when the handler
     * clears startCountingDown at 0 or the activity finishes.
     */
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            while (startCountingDown) {
                try {
                    // Stops ticking once the activity is finishing.
                    if (isFinishing()) return;
                    handler.sendEmptyMessage(0);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop goes on while the flag is set.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created on the main thread during field initialisation, so its ticks run on the main looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) return;
            if (msg.what == 0) {
                // At zero the flag ends the worker loop after its sleep and the button is
                // re-enabled for a resend.
                if (countDownTime == 0) {
                    startCountingDown = false;
                    codeText.setText(getResources().getString(R.string.login_resend));
                    codeText.setEnabled(true);
                    countDownTime = 60;
                } else {
                    // Shows the value, then decrements: with 1 it shows "1s后重试", and the next tick
                    // sees 0.
                    codeText.setText(countDownTime-- + "s后重试");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregister);
        setToolBarMiddleTitle("注销");
        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        // Visibility is set once here, while handleSubmit reads the auth state again on each
        // submit.
        boolean isAuth = imContext.getAccountManager().isAuth();
        if (isAuth) {
            idcardLayout.setVisibility(View.VISIBLE);
        } else {
            idcardLayout.setVisibility(View.GONE);
        }
    }

    void handleSubmit() {
        // Stays empty when the account is not authenticated and is still passed to the service.
        String idcard = "";
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();

        boolean isAuth = imContext.getAccountManager().isAuth();
        if (isAuth) {
            idcard = idcardEdit.getText().toString().trim();
            // The ID card is checked before the phone, so an authenticated user sees that error
            // first.
            if (StringUtil.isEmptyString(idcard) || !StringUtil.isIdCardRight(idcard)) {
                ToastUtils.toast(this, getResources().getString(R.string.login_enter_right_idcard));
                return;
            }
        }

        if (StringUtil.isEmptyString(phone) || !StringUtil.isMobileValid(phone)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_right_phone));
            return;
        }

        // Submitting needs a successful code send in this screen, not just a typed code.
        if (!isGetVerifyCode) {
            ToastUtils.toast(this, "点击获取验证码");
            return;
        }

        if (StringUtil.isEmptyString(code)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_must_enter_code));
            return;
        }

        // Arguments go to UnregisterService in the order idcard, phone, code.
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_SUBMIT), UnregisterService.class, idcard, phone, code);

    }

    void handleGetCode() {
        // Ignored while the countdown runs; the button is disabled before the send and re-enabled
        // only on an SMS error or at zero.
        if (startCountingDown)  return;
        String phone = phoneEdit.getText().toString().trim();

        if (!StringUtil.isMobileValid(phone)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_right_phone));
            return;
        }
        if (!startCountingDown) {
            codeText.setEnabled(false);
            imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_CODE), SmsService.class, phone, Config.SmsType.ST_UNRIGSTER.getCode());
            codeEdit.setFocusable(true);
        }
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException ex, Object result) {
        // The cast below requires every mark to be a TypeTaskMark.
        hideProgressDialog();
        TypeTaskMark typeTaskMark = (TypeTaskMark) mark;
        if (typeTaskMark instanceof TypeTaskMark && typeTaskMark.getType() == TASK_TYPE_CODE) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.toast(this, getResources().getString(R.string.login_sent_success));
                // Set before countDownButton so the new worker's loop starts with its condition
                // true.
                startCountingDown = true;
                isGetVerifyCode = true;

                countDownButton();
            } else if (mark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                codeText.setEnabled(true);
                ToastUtils.toast(this, ex.getExMessage());
            }
        } else if (typeTaskMark instanceof TypeTaskMark && typeTaskMark.getType() == TASK_TYPE_SUBMIT) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                // The countdown is stopped before logout(true).
                startCountingDown = false;
                ToastUtils.toast(this, "注销成功");
                imContext.getAccountManager().logout(true);
            } else if (mark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(this, ex.getExMessage());
            }
        }
    }


    private void countDownButton() {
        // A worker still sleeping after zero resumes ticking when the flag is set true again, so
        // only one worker runs at a time.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(countDownRunnable);
            thread.start();
        }
    }

    @Override
    protected void handleMessageEvent(MessageEvent event) {
        // Other event types are ignored.
        if (event.eventType == 5) { // 关闭界面
            finish();
        }
    }
}
