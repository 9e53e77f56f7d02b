/*
 * Registration entry. Once the agreement box is ticked and the phone is valid, it starts
 * CodeInputActivity with the phone and the register SMS type. Unlike the login screens, it does
 * not prefill the phone, and it finishes on MessageEvent type 2 rather than type 1.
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

public class RegisterActivity extends ANoToolBarHpActivity {
    @BindView(R.id.rg_phone_view)
    CloseEditView phoneView;

    @BindView(R.id.checkbox)
    CheckBox checkBox;

    @BindView(R.id.login_protocol)
    TextView protocolText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        protocolText.setText(Html.fromHtml(this.getResources().getString(R.string.login_protocol)));
    }

    @OnClick(R.id.login_protocol)
    void onClickProtocol() {
        CommonWebActivity.startActivity(this, "https://loan-portal.example/minh5/ysqzc/index.html#/", "隐私政策", false);
    }

    @OnClick(R.id.sure_btn)
    void handleRegister() {
        String phone = phoneView.getText();
        // The agreement box is checked before the phone, so an unticked box gets its toast first
        // even when the number is also bad.
        if(!checkBox.isChecked()){
            ToastUtils.toast(this, getResources().getString(R.string.argree_private_protocol));
            return;
        }
        if (StringUtil.isEmptyString(phone) || !StringUtil.isMobileValid(phone)) {
            ToastUtils.toast(this, getResources().getString(R.string.login_enter_right_phone));
            return;
        }
        Intent intent = new Intent(this, CodeInputActivity.class);
        intent.putExtra("in_phone", phone);
        // The register code type is the only difference from LoginCodeActivity's hand-off, which
        // sends ST_LOGIN with the same extras.
        intent.putExtra("in_codetype", Config.SmsType.ST_REGISTER.getCode());
        // Keeps the intent within this app's own package.
        intent.setPackage(getPackageName());
        startActivity(intent);
    }

    @Override
    protected void handleMessageEvent(MessageEvent messageEvent) {
        // Only type 2 closes this screen; the type 1 login event leaves it open.
        if (messageEvent.eventType == 2) {
            finish();
        }
    }
}
