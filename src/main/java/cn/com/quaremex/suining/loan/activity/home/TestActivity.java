/*
 * Debug screen that shows the current login and user info and offers buttons for several actions.
 * They open the register, login, auth, password, phone, address and card screens, open an H5 page,
 * save an H5 test URL, or fetch user info. Fetching goes through the service wrapper with this
 * activity as IResultReceiver. receiveResult refreshes the display and, when the user is flagged
 * as bound, shows an activation dialog whose success re-runs the fetch. The view fields are filled
 * by TestActivity_ViewBinding and must be set before onResume, or updateUserInfo hits null views.
 */
package cn.com.quaremex.suining.loan.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.activity.address.QueryAddressActivity;
import cn.com.quaremex.suining.loan.activity.auth.AuthActivity;
import cn.com.quaremex.suining.loan.activity.card.QueryCardActivity;
import cn.com.quaremex.suining.loan.activity.login.LoginActivity;
import cn.com.quaremex.suining.loan.activity.login.RegisterActivity;
import cn.com.quaremex.suining.loan.activity.setting.ModifyPhoneActivity;
import cn.com.quaremex.suining.loan.activity.setting.ModifyPwdActivity;
import cn.com.quaremex.suining.loan.bean.LoginInfo;
import cn.com.quaremex.suining.loan.bean.UserInfo;
import cn.com.quaremex.suining.loan.service.user.UserInfoService;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.ActivateDialog;

import com.alibaba.fastjson.JSON;
import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.ToastUtil;

public class TestActivity extends ABackHpActivity  implements IResultReceiver {
    TextView userName;
    TextView userInfoText;

    EditText urlEdit;

    EditText typeEdit;
    EditText codeEdit;
    EditText applyIdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so changes made in the screens opened from here,
        // such as a login, show up without a manual refresh.
        updateUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateUserInfo() {
        // Each of the two sections falls back to a fixed message when the account manager has
        // nothing stored.
        LoginInfo user = imContext.getAccountManager().getLoginInfo();
        if (user != null) {
            userName.setText("登录用户：" + user.getUser_name());
        } else {
            userName.setText("您还未登录");
        }
        UserInfo userInfo = imContext.getAccountManager().getUserInfo();
        if (userInfo != null) {
            // The whole UserInfo object is shown as its fastjson serialization.
            userInfoText.setText(JSON.toJSONString(userInfo));
        } else {
            userInfoText.setText("未获取用户信息");
        }
    }

    void registerBtn() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    void loginBtn() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }


    void authBtn() {
        Intent intent = new Intent(this, AuthActivity.class);
        startActivity(intent);
    }

    void modifyPwdBtn() {
        Intent intent = new Intent(this, ModifyPwdActivity.class);
        startActivity(intent);
    }

    void modifyPhoneBtn() {
        Intent intent = new Intent(this, ModifyPhoneActivity.class);
        startActivity(intent);
    }

    void getUserBtn() {
        // The dialog stays up until receiveResult hides it, on success and on failure alike.
        showProgressDialog("");
        imContext.getServiceWraper().executeService(this, UserInfoService.class);

    }

    void addressBtn() {
        Intent intent = new Intent(this, QueryAddressActivity.class);
        startActivity(intent);
    }

    void cardBtn() {
        Intent intent = new Intent(this, QueryCardActivity.class);
        startActivity(intent);
    }

    void mpaasBtn() {
        imContext.getAccountManager().startH5Page("");
    }

    void mpaasUrlBtn() {
        String url = urlEdit.getText().toString();
        // Stores the typed text as-is under the key test_h5_url.
        imContext.getSharedPrefManager().set("test_h5_url", url);
        ToastUtil.toast(imContext, "保存成功");
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object resultObj) {
        hideProgressDialog();
        // Only the HANDLE_OVER status counts as success; any other status is treated as failure
        // and its exception message is toasted.
        if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
            updateUserInfo();
            UserInfo userInfo = imContext.getAccountManager().getUserInfo();
            // userInfo is read again right after the refresh. The dialog appears only when the
            // bind flag is set, and it is given the user's phone.
            if (userInfo.isBindFlag()) {
                ActivateDialog dialog = new ActivateDialog.Builder(this)
                        .setActivateListener(new ActivateDialog.IActivateListener() {
                            @Override
                            public void onSuccess() {
                                // A successful activation fetches user info again, which leads
                                // back into receiveResult.
                                getUserBtn();
                            }

                            @Override
                            public void onFail(String msg) {
                                ToastUtils.toast(TestActivity.this, msg);
                            }
                        })
                        .setUsrPhone(userInfo.getPhone())
                        .create();
                dialog.show();
            }
        } else {
            ToastUtils.toast(imContext, exception.getExMessage());
        }
    }
}
