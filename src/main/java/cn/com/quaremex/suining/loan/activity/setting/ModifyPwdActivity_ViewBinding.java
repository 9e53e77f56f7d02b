/*
 * Connects ModifyPwdActivity's layout to its fields and clicks. The constructor finds each view by
 * ID under the given root, fills the six view fields and attaches debouncing listeners that call
 * handleGetCode and handleSubmit. unbind undoes this and throws if it is called a second time.
 */
package cn.com.quaremex.suining.loan.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  private View view7f0801a3;

  private View view7f0800fa;

  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the ID is missing or the view is of another type; the string names the field in
    // that error.
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'phoneEdit'", EditText.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'pwdEdit'", EditText.class);
    target.surePwdEdit = Utils.findRequiredViewAsType(source, R.id.edit_sure_pwd, "field 'surePwdEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'codeEdit'", EditText.class);
    // The get_code view is looked up once and used both as codeText and as the click target for
    // handleGetCode.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'codeText' and method 'handleGetCode'");
    target.codeText = Utils.castView(view, R.id.get_code, "field 'codeText'", TextView.class);
    // Kept so unbind can detach the listener.
    view7f0801a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleGetCode();
      }
    });
    target.oldPwdEdit = Utils.findRequiredViewAsType(source, R.id.edit_old_password, "field 'oldPwdEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "method 'handleSubmit'");
    view7f0800fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // The target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEdit = null;
    target.pwdEdit = null;
    target.surePwdEdit = null;
    target.codeEdit = null;
    target.codeText = null;
    target.oldPwdEdit = null;

    // Detaching listeners drops their hold on the target through the anonymous classes.
    view7f0801a3.setOnClickListener(null);
    view7f0801a3 = null;
    view7f0800fa.setOnClickListener(null);
    view7f0800fa = null;
  }
}
