/*
 * SMS-code login entry. Once the agreement box and the phone number pass their checks, it hands
 * the phone and the login SMS type to CodeInputActivity. The screen stays underneath and finishes
 * when a MessageEvent of type 1 arrives, the same event that closes LoginActivity after a
 * completed login.
 */
package cn.com.quaremex.suining.loan.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ANoToolBarHpActivity;
import cn.com.quaremex.suining.loan.activity.common.CommonWebActivity;
import cn.com.quaremex.suining.loan.constants.Config;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.input.CloseEditView;

public class LoginCodeActivity extends ANoToolBarHpActivity {
    @BindView(R.id.lg_phone_view)
    CloseEditView phoneView;

    @BindView(R.id.checkbox)
    CheckBox checkBox;

    @BindView(R.id.login_protocol)
    TextView protocolText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
        // Reads the same cached last phone as the password screen, so both prefill the same
        // number.
        phoneView.setText(imContext.getRawCache().getLastPhone());
        protocolText.setText(Html.fromHtml(this.getResources().getString(R.string.login_protocol)));
    }

    @OnClick(R.id.login_protocol)
    void onClickProtocol() {
        CommonWebActivity.startActivity(this, "https://loan-portal.example/minh5/ysqzc/index.html#/", "隐私政策", false);
    }

    @OnClick(R.id.switch_login_method)
    void onClickSwitchLogin(){
        // When opened from LoginActivity's switch link, finishing goes back to that screen rather
        // than starting a new one.
        this.finish();
    }

    @OnClick(R.id.forget_password)
    void onClickForgetPwd(){
        Intent intent = new Intent(this,ForgetPwdActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.submit_btn)
    void onClickSubmit(){
        String phone = phoneView.getText();
        //验证手机号
        if (!checkBox.isChecked()) {
            ToastUtils.toast(this, getResources().getString(R.string.argree_private_protocol));
            return;
        }
        // Empty or malformed numbers stop here; if the agreement box is also unticked, the check
        // before this one shows its toast instead.
        if (StringUtil.isEmptyString(phone)|| !StringUtil.isMobileValid(phone)){
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_right_phone));
            return;
        }
        Intent intent = new Intent(this, CodeInputActivity.class);
        // in_phone and in_codetype are the keys passed to CodeInputActivity; RegisterActivity uses
        // the same keys but sends ST_REGISTER instead of ST_LOGIN.
        intent.putExtra("in_phone", phone);
        intent.putExtra("in_codetype", Config.SmsType.ST_LOGIN.getCode());
        // setPackage limits delivery of the intent to this app's own package.
        intent.setPackage(getPackageName());
        startActivity(intent);
    }

    @Override
    protected void handleMessageEvent(MessageEvent messageEvent) {
        // Type 1 is the event that LoginActivity and LoginCheckActivity post once a login
        // completes.
        if (messageEvent.eventType == 1) {
            finish();
        }
    }
}
