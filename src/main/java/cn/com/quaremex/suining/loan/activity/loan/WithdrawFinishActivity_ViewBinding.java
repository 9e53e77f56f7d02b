/*
 * Binds WithdrawFinishActivity's six text views and the sure_btn click to views found under a root
 * view, and reverses this in unbind. The one-argument constructor searches the activity's decor
 * view, so the content view must be in place first. Each required lookup fails with the quoted
 * field or method name if its id is absent or has the wrong type.
 */
package cn.com.quaremex.suining.loan.activity.loan;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class WithdrawFinishActivity_ViewBinding implements Unbinder {
  private WithdrawFinishActivity target;

  /**
   * Held only so unbind can remove the click listener from sure_btn.
   */
  private View view7f0a00cf;

  public WithdrawFinishActivity_ViewBinding(WithdrawFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawFinishActivity_ViewBinding(final WithdrawFinishActivity target, View source) {
    this.target = target;

    View view;
    target.endDateText = Utils.findRequiredViewAsType(source, R.id.apply_end_date, "field 'endDateText'", TextView.class);
    target.accountText = Utils.findRequiredViewAsType(source, R.id.apply_account, "field 'accountText'", TextView.class);
    target.htlshText = Utils.findRequiredViewAsType(source, R.id.apply_htlsh, "field 'htlshText'", TextView.class);
    target.dkjeText = Utils.findRequiredViewAsType(source, R.id.apply_dkje, "field 'dkjeText'", TextView.class);
    target.jjText = Utils.findRequiredViewAsType(source, R.id.apply_jj, "field 'jjText'", TextView.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.apply_rate, "field 'rateText'", TextView.class);
    // sure_btn is bound only to onSureBtn and has no field, so the view is fetched untyped.
    view = Utils.findRequiredView(source, R.id.sure_btn, "method 'onSureBtn'");
    view7f0a00cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureBtn();
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawFinishActivity target = this.target;
    // Nulling target first means a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.endDateText = null;
    target.accountText = null;
    target.htlshText = null;
    target.dkjeText = null;
    target.jjText = null;
    target.rateText = null;

    // Clearing the listener stops the button from reaching the released activity.
    view7f0a00cf.setOnClickListener(null);
    view7f0a00cf = null;
  }
}
