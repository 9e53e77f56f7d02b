/*
 * Resets a forgotten password in three steps on one screen by switching which of three layouts is
 * visible: phone number, then SMS code and ID card, then new password. currentStep drives the
 * submit button, which checks the current step's input before moving on, and the back key, which
 * steps back. Codes are sent through SmsService with the forgot-password type. The same
 * flag-and-handler countdown as the code input screen holds the resend link for 60 seconds. The
 * last step checks the password pair, then sends phone, password, code and ID card to
 * ForgetPwdService, closing the screen on success.
 */
package cn.com.quaremex.suining.loan.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.constants.Config;
import cn.com.quaremex.suining.loan.service.common.SmsService;
import cn.com.quaremex.suining.loan.service.login.ForgetPwdService;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.input.CloseEditView;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;

/**
 * 忘记密码界面
 */
public class ForgetPwdActivity extends ABackHpActivity implements IResultReceiver {

    /**
     * Tags for the two requests, so receiveResult can tell a code send from the final submit.
     */
    private static final int TASK_TYPE_CODE = 1;
    private static final int TASK_TYPE_SUBMIT = 2;

    TextView hintText;
    LinearLayout oneLayout;
    LinearLayout twoLayout;
    LinearLayout threeLayout;

    CloseEditView phoneEdit;
    CloseEditView pwdEdit;
    CloseEditView surePwdEdit;
    CloseEditView codeEdit;
    TextView codeText;
    CloseEditView idCardEdit;

    Button sureBtn;

    Thread thread;
    /**
     * Seconds left; the handler shows then decrements it, so 60 reads 60s and leaves 59, and at
     * zero it restores the link and resets to 60.
     */
    int countDownTime = 60; // 倒计时
    /**
     * Set on the main thread and read by the countdown thread; volatile so a stop is seen by the
     * loop.
     */
    volatile boolean startCountingDown = false;
    private static final int STEP_ONE = 1;
    private static final int STEP_TWO = 2;
    private static final int STEP_THREE = 3;
    /**
     * Current step, one to three; changed only by the step methods, and only once their checks
     * pass.
     */
    private int currentStep = STEP_ONE;
    /**
     * Makes sure the code is sent automatically only on the first entry to step two, or when the
     * phone differs from codePhone, the one the last code went to. Later entries rely on the
     * get-code button.
     */
    private boolean isFirst = true;
    /**
     * Phone the last code was requested for, compared in step two to decide whether a new code is
     * needed.
     */
    private String codePhone;

    /**
     * Same one-second countdown as the code input screen: tick (shown and decremented by the
     * handler), then sleep.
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

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) return;

            if (msg.what == 0) {
                // Zero means the countdown is over; clearing the flag lets the loop end and lets
                // handleGetCode send again.
                if (countDownTime == 0) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);

        setToolBarMiddleTitle("忘记密码");
        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        // 设置上次登录的手机号
        phoneEdit.setText(imContext.getRawCache().getLastPhone());
        handleOneStep();
    }

    /**
     * Bound to the submit button. Steps one and two only advance, each with its own checks. Step
     * three runs the password checks in order, so the first failing one decides the toast.
     */
    void handleSubmit() {
        if (currentStep == STEP_ONE) {
            handleTwoStep();
        } else if (currentStep == STEP_TWO) {
            handleThreeStep();
        } else {
            // Phone, code and ID card were checked in the earlier steps and are read back from
            // their fields here.
            String phone = phoneEdit.getText();
            String pwd = pwdEdit.getText();
            String surePwd = surePwdEdit.getText();
            String code = codeEdit.getText();
            String idCard = idCardEdit.getText();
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
            // Both entries must match exactly; a difference of one character stops here with a
            // mismatch toast.
            if (!pwd.equals(surePwd)) {
                ToastUtils.toast(this, getResources().getString(R.string.login_password_sample));
                return;
            }
            imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_SUBMIT), ForgetPwdService.class, phone, pwd, code, idCard);
        }
    }

    /**
     * 第一步,填写手机号
     */
    private void handleOneStep(){
        // Only layout one is shown; the other fields keep their text, so going forward again
        // reuses what was typed.
        currentStep = STEP_ONE;
        oneLayout.setVisibility(View.VISIBLE);
        twoLayout.setVisibility(View.GONE);
        threeLayout.setVisibility(View.GONE);
        hintText.setText("请输入忘记密码的手机号");
        sureBtn.setText("下一步");
    }

    /**
     * 第二步,填写短信验证码和身份证
     */
    private void handleTwoStep(){
        // 校验一下手机号
        String phone = phoneEdit.getText();
        // The number is checked before the step changes, so a bad number keeps the user on step
        // one.
        if(StringUtil.isEmptyString(phone) || !StringUtil.isMobileValid(phone)){
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_right_phone));
            return;
        }
        currentStep = STEP_TWO;
        oneLayout.setVisibility(View.GONE);
        twoLayout.setVisibility(View.VISIBLE);
        threeLayout.setVisibility(View.GONE);
        hintText.setText("短信验证码已发送至手机号" + StringUtil.encryptPhoneNumber(phone));
        sureBtn.setText("下一步");
        // Example: a first entry with phone A sends a code to A. Going back and on again with A
        // sends none. Changing to B resets the countdown and sends to B.
        if(isFirst || !phone.equals(codePhone)){
            isFirst = false;
            codePhone = phone;
            // A new phone gets its own code and countdown, even while the old one runs.
            startCountingDown = false;
            countDownTime = 60;
            handleGetCode();
        }
    }

    /**
     * 第三步,填写密码
     */
    private void handleThreeStep(){
        String code = codeEdit.getText();
        String idCard = idCardEdit.getText();
        // 校验一下身份证
        if(StringUtil.isEmptyString(idCard) || !StringUtil.isIdCardRight(idCard)){
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_right_idcard));
            return;
        }
        // 校验一下验证码
        if(StringUtil.isEmptyString(code)){
            ToastUtils.toast(this, getResources().getString(R.string.login_must_enter_code));
            return;
        }
        // The code is not checked locally beyond being non-empty; it is sent to ForgetPwdService
        // on the final submit.
        currentStep = STEP_THREE;
        oneLayout.setVisibility(View.GONE);
        twoLayout.setVisibility(View.GONE);
        threeLayout.setVisibility(View.VISIBLE);
        sureBtn.setText("提交");
        hintText.setText("设置登录新密码");
    }

    /**
     * 获取验证码
     */
    void handleGetCode() {
        // While the countdown runs the link does nothing.
        if (startCountingDown) {
            return;
        }

        // The number is trimmed before checking and sending, so spaces around it do not fail
        // validation.
        String phoneNumber = phoneEdit.getText().trim();
        if (!StringUtil.isMobileValid(phoneNumber)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_right_phone));
            return;
        }
        if (!startCountingDown) {
            // The link stays disabled until receiveResult re-enables it after a failed send, or
            // until the countdown ends.
            codeText.setEnabled(false);
            imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_CODE),
                    SmsService.class, phoneNumber, Config.SmsType.ST_FORGET_PWD.getCode());
            codeEdit.setFocusable(true);
        }
    }

    /**
     * Back goes from step three to step two (no new code, since the phone is unchanged) and from
     * step two to step one. On step one the default handling runs. The back key is always
     * reported as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if(currentStep == STEP_THREE){
                handleTwoStep();
            }else if(currentStep == STEP_TWO){
                handleOneStep();
            }else{
                super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
        hideProgressDialog();
        TypeTaskMark mark = (TypeTaskMark) taskMark;
        // A sent code starts the countdown; a failed send re-enables the link right away.
        if (mark != null && mark.getType() == TASK_TYPE_CODE) {
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.toast(this, getResources().getString(R.string.login_sent_success));
                startCountingDown = true;
                countDownButton();
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                codeText.setEnabled(true);
                ToastUtils.toast(this, exception.getExMessage());
            }
        } else if (mark != null && mark.getType() == TASK_TYPE_SUBMIT) {
            // Success stops the countdown and closes the screen; on failure the user stays on step
            // three to retry.
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                startCountingDown = false;
                ToastUtils.toast(this, "重置成功");
                if (!isFinishing()) {
                    finish();
                }
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(this, exception.getExMessage());
            }
        }
    }

    /**
     * 发送短信验证码倒计时
     */
    private void countDownButton() {
        // Starts a thread only when none is alive. After a phone change, the old thread, if still
        // sleeping, sees the flag set again and carries on with the reset counter, so one thread
        // ticks at a time.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(countDownRunnable);
            thread.start();
        }
    }

}
