/*
 * Wires WithdrawInfoActivity's eight text views and its sure_btn click to views under a root view,
 * and undoes this in unbind. The one-argument constructor uses the activity's decor view as the
 * root, so setContentView must be done beforehand. Required lookups fail with the quoted field or
 * method name when an id is missing or has the wrong type.
 */
package cn.com.quaremex.suining.loan.activity.loan;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class WithdrawInfoActivity_ViewBinding implements Unbinder {
  private WithdrawInfoActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View view7f0a00cf;

  public WithdrawInfoActivity_ViewBinding(WithdrawInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawInfoActivity_ViewBinding(final WithdrawInfoActivity target, View source) {
    this.target = target;

    View view;
    target.nameText = Utils.findRequiredViewAsType(source, R.id.apply_name, "field 'nameText'", TextView.class);
    target.accountText = Utils.findRequiredViewAsType(source, R.id.apply_account, "field 'accountText'", TextView.class);
    target.contractText = Utils.findRequiredViewAsType(source, R.id.apply_contract, "field 'contractText'", TextView.class);
    target.sxedText = Utils.findRequiredViewAsType(source, R.id.apply_sxed, "field 'sxedText'", TextView.class);
    target.yxedText = Utils.findRequiredViewAsType(source, R.id.apply_yxed, "field 'yxedText'", TextView.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.apply_rate, "field 'rateText'", TextView.class);
    target.limitText = Utils.findRequiredViewAsType(source, R.id.apply_limit, "field 'limitText'", TextView.class);
    target.jgText = Utils.findRequiredViewAsType(source, R.id.apply_jg, "field 'jgText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "method 'onClickSure'");
    view7f0a00cf = view;
    // The debounced listener forwards taps to onClickSure and keeps rapid repeats from calling it
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSure();
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawInfoActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.accountText = null;
    target.contractText = null;
    target.sxedText = null;
    target.yxedText = null;
    target.rateText = null;
    target.limitText = null;
    target.jgText = null;

    // Detaching the listener stops the retained button from calling the released activity.
    view7f0a00cf.setOnClickListener(null);
    view7f0a00cf = null;
  }
}
