/*
 * Extra activation step after a password login whose user info has the bind flag set. The button
 * opens an ActivateDialog for the stored user's phone. The dialog's outcome either completes the
 * login by posting MessageEvent(1) or logs out, and in both cases this screen finishes.
 */
package cn.com.quaremex.suining.loan.activity.login;

import android.os.Bundle;

import butterknife.OnClick;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ANoToolBarHpActivity;
import cn.com.quaremex.suining.loan.bean.UserInfo;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.ActivateDialog;

import org.greenrobot.eventbus.EventBus;

public class LoginCheckActivity extends ANoToolBarHpActivity {


    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_check);
    }

    @OnClick(R.id.submit_btn)
    void onClickNextStep(){
        // Expects the user info loaded by LoginActivity's user-info task; a null here would fail
        // at getPhone.
        UserInfo userInfo = imContext.getAccountManager().getUserInfo();
        ActivateDialog dialog = new ActivateDialog.Builder(this)
                .setActivateListener(new ActivateDialog.IActivateListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.toast(LoginCheckActivity.this.imContext,"登录成功");
                        EventBus.getDefault().post(new MessageEvent(1));
                        // The guard skips finish when the screen is already closing.
                        if (!isFinishing()) {
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        ToastUtils.toast(LoginCheckActivity.this, errMsg);
                        // A failed activation undoes the login stored earlier, then leaves this
                        // screen.
                        LoginCheckActivity.this.imContext.getAccountManager().logout(false);
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                }).setUsrPhone(userInfo.getPhone())
                .create();
        dialog.show();


    }
}
