/*
 * Collects a password, its confirmation and an optional recommend value for the phone and code
 * handed in by the previous screen, then submits them to RegisterService. handleSubmit checks the
 * fields in a fixed order and stops at the first failure with a toast, so each tap shows at most
 * one message. The service answers through receiveResult, which closes the progress dialog; on
 * success it stores the phone, posts MessageEvent(2) on the default EventBus and finishes the
 * screen.
 */
package cn.com.quaremex.suining.loan.activity.login;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.service.login.RegisterService;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.input.CloseEditView;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册页面
 */
public class RegisterPwdActivity extends ABackHpActivity implements IResultReceiver {
    @BindView(R.id.set_pwd_view) CloseEditView pwdEdit;
    @BindView(R.id.set_sure_view) CloseEditView surePwdEdit;
    @BindView(R.id.set_recommend_view)CloseEditView recommendEdit;

    /**
     * Both are read from the launching Intent and stay null if the "in_phone" or "in_code" extras
     * are absent; they are passed unchanged to the service.
     */
    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pwd);
        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        setToolBarMiddleTitle("设置密码");

        //获取上个页面数据
        Intent intent = this.getIntent();
        phone = intent.getStringExtra("in_phone");
        code = intent.getStringExtra("in_code");
    }

    @OnClick(R.id.sure_btn)
    void handleSubmit(){

        String pwd = pwdEdit.getText();
        String surePwd = surePwdEdit.getText();
        // Only the recommend value is trimmed; both passwords are compared and sent exactly as
        // typed, so leading or trailing spaces count.
        String recommend = recommendEdit.getText().trim();

        if(StringUtil.isEmptyString(pwd)){
            ToastUtils.toast(RegisterPwdActivity.this,getResources().getString(R.string.login_enter_password));
            return;
        }
        if(!StringUtil.isPwdRight(pwd)) {
            ToastUtils.toast(RegisterPwdActivity.this,getResources().getString(R.string.login_enter_password_format));
            return;
        }
        if(StringUtil.isEmptyString(surePwd)){
            ToastUtils.toast(RegisterPwdActivity.this,getResources().getString(R.string.login_enter_sure_password));
            return;
        }
        // Reached only when both fields are filled and the first passed isPwdRight, so the
        // confirmation is never format-checked on its own; a mismatch alone stops submission here.
        if(!pwd.equals(surePwd)) {
            ToastUtils.toast(RegisterPwdActivity.this,getResources().getString(R.string.login_password_sample));
            return;
        }
        //提交数据
        showProgressDialog(R.string.common_wait);
        // The service receives phone, pwd, code, recommend in that order; the dialog shown just
        // above stays up until receiveResult hides it.
        imContext.getServiceWraper().executeService(this,RegisterService.class,phone,pwd,code,recommend);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object data) {
         hideProgressDialog();
         // Any status other than HANDLE_OVER or HANDLE_ERROR only hides the dialog and leaves the
         // screen open.
         if(taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER){

             imContext.getRawCache().setLastPhone(phone);

             ToastUtils.toast(RegisterPwdActivity.this,"注册成功");
             EventBus.getDefault().post(new MessageEvent(2));
            if(!isFinishing()) finish();

         }else if(taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR){
             ToastUtils.toast(RegisterPwdActivity.this,exception.getExMessage());
         }
    }
}
