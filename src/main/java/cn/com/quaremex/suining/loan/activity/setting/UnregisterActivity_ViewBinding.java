/*
 * Binds the unregister screen's views to UnregisterActivity fields, and sends taps on the get-code
 * view to handleGetCode and taps on the confirm button to handleSubmit. The constructor looks up
 * every view under one root view. unbind undoes this by nulling the fields and removing both
 * listeners, and it may run only once.
 */
package cn.com.quaremex.suining.loan.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class UnregisterActivity_ViewBinding implements Unbinder {
  private UnregisterActivity target;

  /**
   * Holds the get-code view so unbind can remove its click listener.
   */
  private View view2131296680;

  /**
   * Holds the confirm button for the same reason.
   */
  private View view2131297375;

  public UnregisterActivity_ViewBinding(UnregisterActivity target) {
    // Searches from the window's decor view, which is the root of the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public UnregisterActivity_ViewBinding(final UnregisterActivity target, View source) {
    this.target = target;

    View view;
    target.idcardLayout = Utils.findRequiredView(source, R.id.idcard_layout, "field 'idcardLayout'");
    target.idcardEdit = Utils.findRequiredViewAsType(source, R.id.edit_idcard, "field 'idcardEdit'", EditText.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'phoneEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'codeEdit'", EditText.class);
    // The get-code view is both a field and a click target, so it is found once as a plain View
    // and then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'codeText' and method 'handleGetCode'");
    target.codeText = Utils.castView(view, R.id.get_code, "field 'codeText'", TextView.class);
    view2131296680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleGetCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_btn, "method 'handleSubmit'");
    view2131297375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    UnregisterActivity target = this.target;
    // A second call stops here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idcardLayout = null;
    target.idcardEdit = null;
    target.phoneEdit = null;
    target.codeEdit = null;
    target.codeText = null;

    view2131296680.setOnClickListener(null);
    view2131296680 = null;
    view2131297375.setOnClickListener(null);
    view2131297375 = null;
  }
}
