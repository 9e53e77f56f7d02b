/*
 * Butter Knife binding for LoginCheckActivity that binds no fields, only a debounced click on
 * submit_btn that calls onClickNextStep; unbind removes that listener and throws if called twice.
 */
package cn.com.quaremex.suining.loan.activity.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class LoginCheckActivity_ViewBinding implements Unbinder {
    private LoginCheckActivity target;

    /**
     * Kept only so unbind can clear the submit listener.
     */
    private View view7f09045c;

    public LoginCheckActivity_ViewBinding(LoginCheckActivity target) {
        // Uses the decor view as the lookup root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public LoginCheckActivity_ViewBinding(final LoginCheckActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClickNextStep'");
        view7f09045c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNextStep();
            }
        });
    }

    @Override
    public void unbind() {
        LoginCheckActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        view7f09045c.setOnClickListener(null);
        view7f09045c = null;
    }
}
