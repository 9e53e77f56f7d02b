/*
 * Butter Knife binding for LoginActivity. The constructor looks up each annotated view, assigns
 * the six view fields, and attaches a debounced click listener that calls the matching handler;
 * unbind reverses this. Each view with a listener is also kept in its own field, so unbind can
 * clear the listener after the target reference is gone. Lookups use required-view helpers, so a
 * layout missing any of these ids fails at bind time instead of later.
 */
package cn.com.quaremex.suining.loan.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.view.input.CloseEditView;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which marks the binding as cleared.
     */
    private LoginActivity target;

    /**
     * This field and the View fields after it each hold one clickable view, only so that unbind
     * can remove its listener.
     */
    private View view7f0902e6;

    private View view7f0904b7;

    private View view7f0904e6;

    private View view7f090463;

    private View view7f09019e;

    private View view7f09045c;

    /**
     * Binds against the window's decor view, so the content view must be set before this runs.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.phoneView = Utils.findRequiredViewAsType(source, R.id.lg_phone_view, "field 'phoneView'", CloseEditView.class);
        // login_protocol is both a field and a click target, so it is looked up once, cast for the
        // field, and reused for the listener.
        view = Utils.findRequiredView(source, R.id.login_protocol, "field 'protocolText' and method 'onClickProtocol'");
        target.protocolText = Utils.castView(view, R.id.login_protocol, "field 'protocolText'", TextView.class);
        view7f0902e6 = view;
        // DebouncingOnClickListener drops clicks that arrive while a previous debounced click is
        // still pending, so a double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickProtocol();
            }
        });
        target.pwdView = Utils.findRequiredViewAsType(source, R.id.lg_pwd_view, "field 'pwdView'", CloseEditView.class);
        target.codeView = Utils.findRequiredViewAsType(source, R.id.lg_code_view, "field 'codeView'", CloseEditView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_change, "method 'handleChangeImageCode'");
        view7f0904b7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleChangeImageCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_register, "method 'onClickRegister'");
        view7f0904e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRegister();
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
        // Submit is debounced like the other buttons, which keeps a quick double tap from starting
        // two login tasks.
        view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClickSubmit'");
        view7f09045c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubmit();
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneView = null;
        target.protocolText = null;
        target.pwdView = null;
        target.codeView = null;
        target.imageView = null;
        target.checkBox = null;

        // Listeners are removed so these views no longer hold anonymous classes that reference the
        // activity.
        view7f0902e6.setOnClickListener(null);
        view7f0902e6 = null;
        view7f0904b7.setOnClickListener(null);
        view7f0904b7 = null;
        view7f0904e6.setOnClickListener(null);
        view7f0904e6 = null;
        view7f090463.setOnClickListener(null);
        view7f090463 = null;
        view7f09019e.setOnClickListener(null);
        view7f09019e = null;
        view7f09045c.setOnClickListener(null);
        view7f09045c = null;
    }
}
