/*
 * Connects AddAddressActivity to its layout: it looks up six view fields by id in the source view
 * and wires two clickable views to onClickAddressChoose and handleSubmit. The one-argument
 * constructor uses the activity's window decor view as the source. unbind clears the fields and
 * listeners, and a second call throws.
 */
package cn.com.quaremex.suining.loan.activity.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
    private AddAddressActivity target;

    /**
     * These two views are kept only so unbind can remove their click listeners.
     */
    private View view2131296308;
    private View view2131297375;

    @UiThread
    public AddAddressActivity_ViewBinding(AddAddressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type raises an exception here rather than leaving a
        // null field.
        target.nameEdit = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'nameEdit'", EditText.class);
        target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'phoneEdit'", EditText.class);
        target.addressEdit = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'addressEdit'", EditText.class);
        target.detailEdit = Utils.findRequiredViewAsType(source, R.id.edit_detail, "field 'detailEdit'", EditText.class);
        target.yzbmEdit = Utils.findRequiredViewAsType(source, R.id.edit_yzbm, "field 'yzbmEdit'", EditText.class);
        target.defaultCheck = Utils.findRequiredViewAsType(source, R.id.ut_cb_make_default, "field 'defaultCheck'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.address_choose, "method 'onClickAddressChoose'");
        view2131296308 = view;
        // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still
        // being handled, so a quick double tap calls the target once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickAddressChoose();
            }
        });
        view = Utils.findRequiredView(source, R.id.sure_btn, "method 'handleSubmit'");
        view2131297375 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddAddressActivity target = this.target;
        // The target is cleared before the fields, so a repeated unbind fails fast instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEdit = null;
        target.phoneEdit = null;
        target.addressEdit = null;
        target.detailEdit = null;
        target.yzbmEdit = null;
        target.defaultCheck = null;

        // Removing the listeners drops their references to the activity.
        view2131296308.setOnClickListener(null);
        view2131296308 = null;
        view2131297375.setOnClickListener(null);
        view2131297375 = null;
    }
}
