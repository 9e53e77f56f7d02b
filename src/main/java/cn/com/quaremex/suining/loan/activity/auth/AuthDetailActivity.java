/*
 * Shows the signed-in user's name and ID number, read from the account manager once in onCreate
 * after the layout and toolbar are set up.
 */
package cn.com.quaremex.suining.loan.activity.auth;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.bean.UserInfo;

/**
 * 身份信息认证明细
 */
public class AuthDetailActivity extends ABackHpActivity {

    @BindView(R.id.user_name)
    TextView nameText;

    @BindView(R.id.user_idcard)
    TextView idcardText;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The layout must be set before updateUserView runs, because the bound text views come
        // from it.
        setContentView(R.layout.activity_auth_detail);

        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        setToolBarMiddleTitle("认证信息");

        updateUserView();
    }

    private void updateUserView() {
        UserInfo user = imContext.getAccountManager().getUserInfo();
        // With no user signed in, both views are blanked rather than left showing layout text.
        if (null == user) {
            nameText.setText("");
            idcardText.setText("");
            return;
        }
        nameText.setText(user.getName());
        idcardText.setText(user.getZjhm());
    }
}
