/*
 * Butter Knife binding for LoginCodeActivity. It assigns the phone, checkbox and protocol fields
 * and wires debounced clicks for the protocol link, the method switch, the forgotten-password link
 * and submit. Each clickable view is kept in its own field, so unbind can remove its listener
 * after nulling the activity's fields. Missing ids fail during binding because lookups use
 * required-view helpers.
 */
package cn.com.quaremex.suining.loan.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.view.input.CloseEditView;

public class LoginCodeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind throws when it finds this null.
     */
    private LoginCodeActivity target;

    /**
     * Holds the forget_password view; this field and the other View fields exist only so unbind
     * can remove their listeners.
     */
    private View view7f09019e;

    private View view7f0902e6;

    private View view7f090463;

    private View view7f09045c;

    public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
        // Looks views up under the decor view, so the activity's layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
        this.target = target;

        View view;
        target.phoneView = Utils.findRequiredViewAsType(source, R.id.lg_phone_view, "field 'phoneView'", CloseEditView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        // protocolText is both a field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.login_protocol, "field 'protocolText' and method 'onClickProtocol'");
        target.protocolText = Utils.castView(view, R.id.login_protocol, "field 'protocolText'", TextView.class);
        view7f0902e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickProtocol();
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_login_method, "method 'onClickSwitchLogin'");
        view7f090463 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSwitchLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_password, "method 'onClickForgetPwd'");
        view7f09019e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickForgetPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClickSubmit'");
        view7f09045c = view;
        // Debouncing keeps a double tap from starting CodeInputActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit();
            }
        });
    }

    @Override
    public void unbind() {
        LoginCodeActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneView = null;
        target.checkBox = null;
        target.protocolText = null;

        // Removing the listeners drops their references to the activity.
        view7f0902e6.setOnClickListener(null);
        view7f0902e6 = null;
        view7f090463.setOnClickListener(null);
        view7f090463 = null;
        view7f09019e.setOnClickListener(null);
        view7f09019e = null;
        view7f09045c.setOnClickListener(null);
        view7f09045c = null;
    }
}
