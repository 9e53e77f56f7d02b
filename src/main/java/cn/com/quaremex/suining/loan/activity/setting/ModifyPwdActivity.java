/*
 * Screen for changing the account password, guarded by an SMS code. handleGetCode sends the code
 * request, and its result in receiveResult starts a worker thread that posts one tick per second
 * to the main-thread handler, which counts the code button down and re-enables it at zero.
 * handleSubmit checks the form in a fixed order and then starts the change request, whose result
 * also comes back through receiveResult. The worker, handler and result callback share
 * startCountingDown and countDownTime, and isGetVerifyCode gates submission until a code has been
 * sent.
 */
package cn.com.quaremex.suining.loan.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.constants.Config;
import cn.com.quaremex.suining.loan.service.common.SmsService;
import cn.com.quaremex.suining.loan.service.setting.ModifyPwdService;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;

public class ModifyPwdActivity extends ABackHpActivity implements IResultReceiver {

    /**
     * Task types placed in each TypeTaskMark so receiveResult can tell an SMS result from a submit
     * result.
     */
    private static final int TASK_TYPE_CODE = 1;
    private static final int TASK_TYPE_SUBMIT = 2;

    EditText phoneEdit;
    EditText pwdEdit;
    EditText surePwdEdit;
    EditText codeEdit;
    TextView codeText;
    EditText oldPwdEdit;

    /**
     * Current countdown worker; countDownButton replaces it only when it is null or no longer
     * alive.
     */
    Thread thread;
    /**
     * Seconds left on the code button; only the handler reads and changes it, and it resets to 60
     * on reaching zero.
     */
    int countDownTime = 60;
    /**
     * Volatile because the main thread writes it and the worker loop reads it.
     */
    volatile boolean startCountingDown = false;//是否开始倒计时
    /**
     * Set only after a code send succeeds and never cleared here, so once one code is sent, later
     * submits pass this gate.
     */
    boolean isGetVerifyCode = false;


    /**
     * Runs on a background thread: it posts a tick, which the handler shows and decrements, then
     * sleeps one second. Example:
     * starting from 60, the ticks show 60s down to 1s, and the tick that sees 0 about 60 seconds
     * later restores the resend text.
     */
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            while (startCountingDown) {
                try {
                    // Stops posting ticks once the activity is finishing.
                    if (isFinishing()) return;
                    handler.sendEmptyMessage(0);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps running while the flag stays
                    // set.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created during field initialisation on the main thread, so it binds to the main looper and
     * may update codeText.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) return;
            if (msg.what == 0) {
                // Clearing the flag ends the worker after its current sleep; the counter is reset
                // so the next send starts again from 60.
                if (countDownTime == 0) {
                    startCountingDown = false;
                    codeText.setText(getResources().getString(R.string.login_resend));
                    codeText.setEnabled(true);
                    countDownTime = 60;
                } else {
                    // Post-decrement shows the current value first, so with 60 it shows "60s后重试"
                    // and leaves 59.
                    codeText.setText(countDownTime-- + "s后重试");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        setToolBarMiddleTitle("修改密码");
        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        // phoneEdit must already be bound here; it is prefilled with the last phone held in the
        // raw cache.
        phoneEdit.setText(imContext.getRawCache().getLastPhone());
    }

    /**
     * Each check stops at the first failure with a toast. The request goes out only when all
     * checks pass, with arguments in the order phone, oldPwd, pwd, code.
     */
    void handleSubmit() {
        String phone = phoneEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        String surePwd = surePwdEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String oldPwd = oldPwdEdit.getText().toString().trim();

        if (StringUtil.isEmptyString(phone) || !StringUtil.isMobileValid(phone)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_right_phone));
            return;
        }

        // A typed code is not enough; a code send must have succeeded earlier in this screen.
        if (!isGetVerifyCode) {
            ToastUtils.toast(this, "点击获取验证码");
            return;
        }

        if (StringUtil.isEmptyString(code)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_must_enter_code));
            return;
        }

        if (StringUtil.isEmptyString(oldPwd)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_old_password));
            return;
        }

        if (StringUtil.isEmptyString(pwd)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_password));
            return;
        }

        if (!StringUtil.isPwdRight(pwd)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_password_format));
            return;
        }

        if (StringUtil.isEmptyString(surePwd)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_sure_password));
            return;
        }

        // The trimmed password and confirmation must match exactly.
        if (!pwd.equals(surePwd)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_password_sample));
            return;
        }
        // A new password equal to the old one is rejected.
        if (pwd.equals(oldPwd)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_password_old_sample));
            return;
        }

        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_SUBMIT), ModifyPwdService.class, phone, oldPwd, pwd, code);

    }

    /**
     * Ignored while a countdown runs. The button is disabled before the request goes out so
     * repeated taps send nothing more; an SMS error re-enables it in receiveResult.
     */
    void handleGetCode() {
        if (startCountingDown)  return;
        String phone = phoneEdit.getText().toString().trim();
        if (!StringUtil.isMobileValid(phone)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_right_phone));
            return;
        }
        if (!startCountingDown) {
            codeText.setEnabled(false);
            imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_CODE), SmsService.class, phone, Config.SmsType.ST_MIDODY_PWD.getCode());
            codeEdit.setFocusable(true);
        }
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException ex, Object result) {
        // Runs for every result, whatever its type or status.
        hideProgressDialog();
        // Every mark passed here must be a TypeTaskMark, because the cast throws on anything else.
        TypeTaskMark typeTaskMark = (TypeTaskMark) mark;
        if (typeTaskMark instanceof TypeTaskMark && typeTaskMark.getType() == TASK_TYPE_CODE) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.toast(this, getResources().getString(R.string.login_sent_success));
                // The flag is set before countDownButton so the new worker's loop condition is
                // true when it starts.
                startCountingDown = true;
                isGetVerifyCode = true;

                countDownButton();
            } else if (mark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                // Lets the user ask for a code again after a failed send.
                codeText.setEnabled(true);
                ToastUtils.toast(this, ex.getExMessage());
            }
        } else if (typeTaskMark instanceof TypeTaskMark && typeTaskMark.getType() == TASK_TYPE_SUBMIT) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                // Ends the countdown loop before the screen closes.
                startCountingDown = false;
                ToastUtils.toast(this, "重置成功");
                if (!isFinishing()) finish();
            } else if (mark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(this, ex.getExMessage());
            }
        }
    }


    /**
     * If an old worker is still in its last sleep, the flag just set true keeps its loop running,
     * so only one worker ticks at a time.
     */
    private void countDownButton() {
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(countDownRunnable);
            thread.start();
        }
    }
}
