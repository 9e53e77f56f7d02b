/*
 * Butter Knife binding for RegisterActivity. It assigns the phone, checkbox and protocol fields
 * from the layout and wires debounced clicks on the protocol link and sure_btn to onClickProtocol
 * and handleRegister. unbind nulls the fields, then detaches both listeners through the views held
 * here, and throws if the binding was already cleared.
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

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    /**
     * The protocol link view, held so unbind can remove its listener.
     */
    private View view7f0902e6;

    /**
     * The sure_btn view, held so unbind can detach its listener.
     */
    private View view7f09045f;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // Uses rg_phone_view, not the lg_phone_view id that the login screens bind.
        target.phoneView = Utils.findRequiredViewAsType(source, R.id.rg_phone_view, "field 'phoneView'", CloseEditView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        // One lookup serves both the protocolText field and its click listener.
        view = Utils.findRequiredView(source, R.id.login_protocol, "field 'protocolText' and method 'onClickProtocol'");
        target.protocolText = Utils.castView(view, R.id.login_protocol, "field 'protocolText'", TextView.class);
        view7f0902e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickProtocol();
            }
        });
        view = Utils.findRequiredView(source, R.id.sure_btn, "method 'handleRegister'");
        view7f09045f = view;
        // Debouncing keeps a double tap on sure_btn from opening the code screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleRegister();
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind throw.
        this.target = null;

        target.phoneView = null;
        target.checkBox = null;
        target.protocolText = null;

        view7f0902e6.setOnClickListener(null);
        view7f0902e6 = null;
        view7f09045f.setOnClickListener(null);
        view7f09045f = null;
    }
}
