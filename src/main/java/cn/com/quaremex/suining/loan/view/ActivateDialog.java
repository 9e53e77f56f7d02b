/*
 * Dialog that verifies a phone number with an SMS code: the user requests a code, which disables
 * the send button and starts one background task, then submits phone and code as a second task.
 * Both tasks report back to receiveResult, which tells them apart by the type stored in their
 * TypeTaskMark. A sent code sets the shared volatile flag startCountingDown and starts a thread
 * that posts one tick a second to a handler, which updates the button text until the count reaches
 * zero. Instances come only from Builder.create, which inflates the layout before initDialog looks
 * up views and stores the builder whose listener receives the outcome.
 */
package cn.com.quaremex.suining.loan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.constants.Config;
import cn.com.quaremex.suining.loan.service.common.SmsService;
import cn.com.quaremex.suining.loan.service.user.ActivateService;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;
import com.hp.mob.utils.DeviceUtil;
import com.hp.ui.dialog.CustomProgressDialog;

public class ActivateDialog extends Dialog implements IResultReceiver {
    /**
     * Task types put into each TypeTaskMark so receiveResult can tell the SMS request from the
     * activation request.
     */
    private static final int TASK_TYPE_CODE = 1;

    private static final int TASK_TYPE_ACTIVATE = 2;

    private CustomProgressDialog progressDialog;

    private EditText phoneEdit;

    private EditText codeEdit;

    private TextView codeText;
    /**
     * Set by initDialog from create; receiveResult reads its listener on every activation result.
     */
    Builder builder;
    private ActivateDialog(Context context) {
        super(context);
    }

    private ActivateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout; it wires
     * the send-code, close and confirm views.
     */
    private void initDialog(Builder builder) {
        this.builder = builder;
        phoneEdit = (EditText) findViewById(R.id.ut_et_auth_phone);
        codeEdit = (EditText) findViewById(R.id.ut_et_verify_code);
        codeText = (TextView) findViewById(R.id.get_code);
        codeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleGetCode();
            }
        });
        findViewById(R.id.ut_iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ut_tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBindCard();
            }
        });
    }

    /**
     * Ignores taps while a countdown runs and rejects an invalid number with a toast before any
     * request. The button is disabled before the request goes out so repeated taps cannot send
     * twice; receiveResult re-enables it on error, otherwise the handler does so when the count
     * ends.
     */
    private void handleGetCode() {
        if (startCountingDown) {
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (!StringUtil.isMobileValid(phone)) {
            ToastUtils.toast(getContext(), getContext().getResources().getString(R.string.login_enter_right_phone));
            return;
        }

        if (!startCountingDown) {
            codeText.setEnabled(false);
            ((HpApplication) getContext().getApplicationContext()).getServiceWraper().executeService(this,
                    new TypeTaskMark(TASK_TYPE_CODE), SmsService.class, phone,
                    Config.SmsType.ST_CHANGE_PHONE.getCode());
            codeEdit.setFocusable(true);
        }

    }

    /**
     * Checks the number first, then that the code is not empty, each failure ending in a toast
     * with no request sent; a progress dialog covers the wait until receiveResult hides it.
     */
    private void handleBindCard() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (!StringUtil.isMobileValid(phone)) {
            ToastUtils.toast(getContext(), getContext().getResources().getString(R.string.login_enter_right_phone));
            return;
        }

        if (StringUtil.isEmptyString(code)) {
            ToastUtils.toast(getContext(), getContext().getResources().getString(R.string.login_must_enter_code));
            return;
        }

        showProgressDialog(getContext().getResources().getString(R.string.common_wait));

        ((HpApplication) getContext().getApplicationContext()).getServiceWraper().executeService(this,
                new TypeTaskMark(TASK_TYPE_ACTIVATE), ActivateService.class, phone, code);
    }

    @Override
    public void receiveResult(ATaskMark atm, ActionException e, Object result) {
        // The progress dialog is hidden first for either task type, so both success and error
        // clear it.
        hideProgressDialog();
        TypeTaskMark ttm = (TypeTaskMark) atm;
        // Statuses other than HANDLE_OVER and HANDLE_ERROR fall through with no effect.
        if ((ttm instanceof TypeTaskMark) && ttm.getType() == TASK_TYPE_CODE) {
            // 获取验证码
            if (atm.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.toast(getContext(), getContext().getResources().getString(R.string.login_sent_success));
                // Set before the thread starts, since the loop runs only while this flag is true.
                startCountingDown = true;
                countDownButton();
            } else if (atm.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                codeText.setEnabled(true);
                ToastUtils.toast(getContext(), e.getExMessage());
            }
        } else if ((ttm instanceof TypeTaskMark) && ttm.getType() == TASK_TYPE_ACTIVATE) {
            // 手机校验
            if (atm.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                // Clearing the flag lets the countdown thread leave its loop at its next check, at
                // most about a second later.
                startCountingDown = false;
                ToastUtils.toast(getContext(), "手机验证成功");
                if (isShowing()) {
                    dismiss();
                }
                // The listener is optional; success is reported only after the dialog has been
                // dismissed.
                if (builder.activateListener != null) {
                    builder.activateListener.onSuccess();
                }
            } else if (atm.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(getContext(), e.getExMessage());
                if (builder.activateListener != null) {
                    builder.activateListener.onFail(e.getExMessage());
                }
            }
        }
    }

    /**
     * Shows nothing when this dialog is not on screen. One progress dialog is created on first use
     * and reused afterward, with only its text replaced.
     */
    public void showProgressDialog(String content) {
        if (!isShowing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext(), content);
            progressDialog.setCanceledOnTouchOutside(false);
        } else {
            progressDialog.setContent(content);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Seconds left on the button; the handler counts it down and restores 60 once it reaches zero.
     */
    int countDownTime = 60;

    /**
     * Countdown thread, kept so countDownButton can check whether one is still running.
     */
    Thread thread;

    /**
     * Each pass posts a tick, which the handler shows and decrements, then sleeps one second. The
     * tick goes first, so the first one shows 60s. After 60 decrements a tick sees 0 and resets
     * the button.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (startCountingDown) {
                try {
                    handler.sendEmptyMessage(0);
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Written on the UI thread and read by the countdown thread, hence volatile; true from a sent
     * code until the count ends or activation succeeds.
     */
    volatile boolean startCountingDown = false;

    private void countDownButton() {
        // A thread starts only when none is alive, so two loops never tick at once.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(runnable);
            thread.start();
        }
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that builds the
     * dialog; ticks posted from the background thread are handled there, where views may be
     * changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (countDownTime == 0) {
                    // Clearing the flag here ends the countdown thread's loop and lets
                    // handleGetCode accept a new request.
                    startCountingDown = false;
                    codeText.setText("重新发送");
                    codeText.setEnabled(true);
                    countDownTime = 60;

                } else {
                    codeText.setText(countDownTime-- + "s后重试");
                }
            }
        }
    };

    public static interface IActivateListener {
        /**
         * 激活成功
         */
        public void onSuccess();

        /**
         * 激活失败
         */
        public void onFail(String errMsg);
    }

    public static class Builder {

        private Context context;

        private String phone;

        private IActivateListener activateListener;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder setActivateListener(IActivateListener activateListener) {
            this.activateListener = activateListener;
            return this;
        }

        public Builder setUsrPhone(String phone) {
            this.phone = phone;
            return this;
        }


        /**
         * The content view is set before any lookup; the phone field is prefilled and the panel is
         * sized to three quarters of the screen width, so 1080 px gives 810, before initDialog
         * binds the views.
         */
        public ActivateDialog create() {
            ActivateDialog dialog = new ActivateDialog(context, R.style.MUI_Dialog);
            dialog.setContentView(R.layout.dialog_auth_phone);
            ((EditText) dialog.findViewById(R.id.ut_et_auth_phone)).setText(this.phone);

            ViewGroup contentView = (ViewGroup) dialog.findViewById(R.id.ut_ll_dialog);
            int deviceWidth = (int) (DeviceUtil.getDeviceWidthPixels(context) * 0.75f);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(deviceWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(lp);
            dialog.initDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
