/*
 * Password login screen. It checks the agreement box, the phone and the password, then runs a
 * password login task and, once that succeeds, a user-info task; both report back through
 * receiveResult. The two tasks are told apart by the type stored in their TypeTaskMark. A single
 * progress dialog stays open from submit until the second task ends or the first one fails. A
 * successful chain either opens LoginCheckActivity when the account's bind flag is set, or posts
 * MessageEvent(1), which makes this screen and others reacting to type 1 finish.
 */
package cn.com.quaremex.suining.loan.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ANoToolBarHpActivity;
import cn.com.quaremex.suining.loan.activity.common.CommonWebActivity;
import cn.com.quaremex.suining.loan.bean.LoginInfo;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.service.login.LoginPwdService;
import cn.com.quaremex.suining.loan.service.user.UserInfoService;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.input.CloseEditView;

import com.bumptech.glide.Glide;
import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends ANoToolBarHpActivity implements IResultReceiver {
    /**
     * Task type for LoginPwdService; receiveResult compares against it to route the login result.
     */
    private static final int TASK_TYPE_LOGIN = 1;

    /**
     * Task type for UserInfoService, which is started only after a login task reports HANDLE_OVER.
     */
    private static final int TASK_TYPE_USER = 2;

    @BindView(R.id.lg_phone_view)
    CloseEditView phoneView;

    @BindView(R.id.login_protocol)
    TextView protocolText;

    @BindView(R.id.lg_pwd_view)
    CloseEditView pwdView;

    @BindView(R.id.lg_code_view)
    CloseEditView codeView;

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.checkbox)
    CheckBox checkBox;

    /**
     * Captcha key last built by updateImageCode and appended to the image request URL, so each new
     * key requests a different image.
     */
    private String randomStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Prefills the phone box from the cached last phone, which receiveResult stores after a
        // successful login.
        phoneView.setText(imContext.getRawCache().getLastPhone());
        // The protocol string is parsed as HTML so its markup shows as styled, clickable text
        // rather than raw tags.
        protocolText.setText(Html.fromHtml(this.getResources().getString(R.string.login_protocol)));
    }

    private void updateImageCode() {
        long current = System.currentTimeMillis();
        String src = "" + current;
        // Captcha key: the timestamp followed by its last five digits
        randomStr = src + src.substring(src.length() - 5);
        // Glide loads the image into imageView; the host comes from the loan.image.host system
        // property or the default given here. Because randomStr changes every millisecond, each
        // tap on tv_change requests a fresh image.
        Glide.with(this).load(System.getProperty("loan.image.host", "https://loan-captcha.example/") + "test/admin/code/" + randomStr).into(imageView);
    }

    @OnClick(R.id.tv_change)
    void handleChangeImageCode() {
        updateImageCode();
    }

    @OnClick(R.id.user_register)
    void onClickRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.switch_login_method)
    void onClickSwitchLogin() {
        Intent intent = new Intent(this, LoginCodeActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.forget_password)
    void onClickForgetPwd() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.login_protocol)
    void onClickProtocol() {
        CommonWebActivity.startActivity(this, "https://loan-portal.example/minh5/ysqzc/index.html#/", "隐私政策", false);
    }

    @OnClick(R.id.submit_btn)
    void onClickSubmit() {
        String phone = phoneView.getText();
        String pwd = pwdView.getText();
        // Hides the keyboard before any toast or dialog appears; the decor view supplies the
        // window token the input manager needs.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
        // Checks run in this order and stop at the first failure, so only one toast shows:
        // agreement box, phone present and valid, password present, password format.
        if (!checkBox.isChecked()) {
            ToastUtils.toast(this, getResources().getString(R.string.argree_private_protocol));
            return;
        }
        if (StringUtil.isEmptyString(phone) || !StringUtil.isMobileValid(phone)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_right_phone));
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

        // The dialog is not closed here; receiveResult closes it on login error or when the
        // user-info task ends, so it covers both tasks.
        showProgressDialog("正在登录");
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_LOGIN), LoginPwdService.class, phone, pwd);

    }

    private void handleGetUserInfo() {
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_USER), UserInfoService.class);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException actionException, Object result) {
        // The cast holds because both tasks started here use a TypeTaskMark; statuses other than
        // HANDLE_OVER and HANDLE_ERROR fall through with no effect.
        TypeTaskMark mark = (TypeTaskMark) taskMark;
        if (mark.getType() == TASK_TYPE_LOGIN) {
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                // The phone is read from the view at result time and cached for prefilling; the
                // LoginInfo result is stored before the user-info task starts.
                String phone = phoneView.getText();
                imContext.getRawCache().setLastPhone(phone);
                imContext.getAccountManager().setLoginInfo((LoginInfo)result);
                handleGetUserInfo();
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                hideProgressDialog();
                // A positive code shows the exception's own message; a zero or negative code falls
                // back to the fixed login-failed text.
                if (actionException.getExCode() > 0) {
                    ToastUtils.toast(this, actionException.getExMessage());
                } else {
                    ToastUtils.toast(this, "登录失败，请确认手机号和验证码是否正确");
                }
            }
        } else if (mark.getType() == TASK_TYPE_USER) {
            // Whatever the outcome, the user-info task ends the progress dialog opened in
            // onClickSubmit.
            hideProgressDialog();
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                // With the bind flag set, the extra activation step in LoginCheckActivity finishes
                // the login and posts the event itself; otherwise login completes here and
                // MessageEvent(1) closes this screen through handleMessageEvent.
                if (imContext.getAccountManager().getUserInfo().isBindFlag()) {
                    Intent intent = new Intent(this, LoginCheckActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.toast(imContext,"登录成功");
                    EventBus.getDefault().post(new MessageEvent(1));
                }
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(this, actionException.getExMessage());
                // If user info cannot be loaded, logout(false) undoes the login that was just
                // stored.
                imContext.getAccountManager().logout(false);
            }
        }

    }

    @Override
    protected void handleMessageEvent(MessageEvent messageEvent) {
        // Type 1 is the login-complete event posted here and by LoginCheckActivity.
        if (messageEvent.eventType == 1) {
            finish();
        }
    }
}
