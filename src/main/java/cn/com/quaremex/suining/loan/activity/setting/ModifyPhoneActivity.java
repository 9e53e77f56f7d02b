/*
 * Phone change in three steps tied together by receiveResult and onActivityResult. First, a code
 * request for the entered number. Second, checks in handleSubmit that end by starting the liveness
 * capture. Third, a submit of the number, code and face image path, sent from onActivityResult. A
 * successful code request starts a 60-second countdown on the code button, which onDestroy
 * cancels. After a successful submit, the new number replaces the last login phone in the raw
 * cache and the phone in the cached user info before the screen closes.
 */
package cn.com.quaremex.suining.loan.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.bean.UserInfo;
import cn.com.quaremex.suining.loan.constants.Config;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.service.common.SmsService;
import cn.com.quaremex.suining.loan.service.setting.ModifyPhoneService;
import cn.com.quaremex.suining.loan.util.ScanUtils;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;


import org.greenrobot.eventbus.EventBus;

/**
 * Changes the account's phone: an SMS code sent to the new phone and a face image confirm it, and
 * afterwards the new phone is the login account.
 */
public class ModifyPhoneActivity extends ABackHpActivity implements IResultReceiver {

    /**
     * Task types tell the two replies apart in receiveResult; REQUEST_FACE must match the check in
     * onActivityResult.
     */
    private static final int TASK_TYPE_CODE = 1;
    private static final int TASK_TYPE_SUBMIT = 2;
    private static final int REQUEST_FACE = 1004;

    EditText phoneEdit;
    EditText codeEdit;
    TextView codeText;

    /**
     * Set once a code was sent and never cleared, so it records that some code was requested on
     * this screen.
     */
    private boolean isGetVerifyCode = false;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        setToolBarMiddleTitle("修改手机号");
        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        codeText = findViewById(R.id.get_code);
        UserInfo userInfo = imContext.getAccountManager().getUserInfo();
        // The old number is shown masked by StringUtil, and only when the cached user info has
        // one.
        if (userInfo != null && !StringUtil.isEmptyString(userInfo.getPhone())) {
            ((TextView) findViewById(R.id.old_phone)).setText(StringUtil.encryptPhoneNumber(userInfo.getPhone()));
        }
        codeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleGetCode();
            }
        });
        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSubmit();
            }
        });
    }

    void handleGetCode() {
        String phone = phoneEdit.getText().toString().trim();
        // The code goes to the number typed here, not to the one on the account.
        if (!StringUtil.isMobileValid(phone)) {
            ToastUtils.toast(this, "请输入正确的手机号");
            return;
        }
        // Disabled until an error reply or the countdown's end enables it again.
        codeText.setEnabled(false);
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_CODE), SmsService.class, phone, Config.SmsType.ST_CHANGE_PHONE.getCode());
    }

    /**
     * After the checks the face is captured; the request is sent from onActivityResult.
     */
    void handleSubmit() {
        String phone = phoneEdit.getText().toString().trim();
        UserInfo userInfo = imContext.getAccountManager().getUserInfo();
        if (!StringUtil.isMobileValid(phone)) {
            ToastUtils.toast(this, "请输入正确的手机号");
            return;
        }
        // Without cached user info this comparison is skipped.
        if (userInfo != null && phone.equals(userInfo.getPhone())) {
            ToastUtils.toast(this, "新手机号不能与原手机号相同");
            return;
        }
        if (!isGetVerifyCode) {
            ToastUtils.toast(this, "点击获取验证码");
            return;
        }
        if (StringUtil.isEmptyString(codeEdit.getText().toString().trim())) {
            ToastUtils.toast(this, "请输入验证码");
            return;
        }
        // The face capture replies through onActivityResult with REQUEST_FACE.
        ScanUtils.startLiveness(this, 2, REQUEST_FACE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores a cancelled capture and other requests' results; the form stays filled.
        if (requestCode != REQUEST_FACE || resultCode != RESULT_OK) return;
        String facePath = ScanUtils.saveFaceImage(this, data);
        if (facePath == null) {
            ToastUtils.toast(imContext, "无法获取人脸，请重试");
            return;
        }
        showProgressDialog("");
        // Phone and code are read from the fields again, so the values present when the capture
        // returns are sent.
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_SUBMIT), ModifyPhoneService.class,
                phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim(), facePath);
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException ex, Object result) {
        // Also runs for code replies, where no dialog was shown.
        hideProgressDialog();
        if (((TypeTaskMark) mark).getType() == TASK_TYPE_CODE) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.toast(this, "验证码发送成功");
                isGetVerifyCode = true;
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds the remaining time up to whole seconds: 59001 ms gives 60s and
                        // 1000 ms gives 1s.
                        codeText.setText((millisUntilFinished + 999) / 1000 + "s后重试");
                    }

                    @Override
                    public void onFinish() {
                        codeText.setText("重新发送");
                        codeText.setEnabled(true);
                    }
                }.start();
            } else if (mark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                // The button comes back at once on a failed send; isGetVerifyCode stays as it was.
                codeText.setEnabled(true);
                ToastUtils.toast(this, ex.getExMessage());
            }
        } else if (((TypeTaskMark) mark).getType() == TASK_TYPE_SUBMIT) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                // The new phone is the account from now on: login pre-fill and cached user info.
                String phone = phoneEdit.getText().toString().trim();
                imContext.getRawCache().setLastPhone(phone);
                UserInfo userInfo = imContext.getAccountManager().getUserInfo();
                // Missing user info is tolerated: only the last phone is updated then.
                if (userInfo != null) {
                    userInfo.setPhone(phone);
                    imContext.getAccountManager().setUserInfo(userInfo);
                }
                EventBus.getDefault().post(new MessageEvent(3));
                ToastUtils.toast(this, "手机号修改成功");
                // Finishing comes only after both caches are updated and the event is posted.
                finish();
            } else if (mark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(this, ex.getExMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer from updating the code button after the screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
