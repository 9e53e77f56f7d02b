/*
 * Connects WithdrawApplyActivity's text, edit and checkbox fields and its four click handlers to
 * views under a root view, and undoes this in unbind. The one-argument constructor takes the
 * activity window's decor view as the root. Each required lookup carries a quoted description that
 * names the field or method when its id is missing or the view has the wrong type. Only the views
 * that get click listeners are kept, so unbind can detach them.
 */
package cn.com.quaremex.suining.loan.activity.loan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class WithdrawApplyActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private WithdrawApplyActivity target;

  /**
   * Views with click listeners are held in fields like this one only so unbind can remove the
   * listeners. The plain text and edit views need no such reference.
   */
  private View view7f0a0099;

  private View view7f0a00ce;

  private View view7f0a00cf;

  private View view7f0a0212;

  public WithdrawApplyActivity_ViewBinding(WithdrawApplyActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawApplyActivity_ViewBinding(final WithdrawApplyActivity target, View source) {
    this.target = target;

    View view;
    target.accountText = Utils.findRequiredViewAsType(source, R.id.apply_account, "field 'accountText'", TextView.class);
    target.contractText = Utils.findRequiredViewAsType(source, R.id.apply_contract, "field 'contractText'", TextView.class);
    target.sxedText = Utils.findRequiredViewAsType(source, R.id.apply_sxed, "field 'sxedText'", TextView.class);
    target.yxedText = Utils.findRequiredViewAsType(source, R.id.apply_yxed, "field 'yxedText'", TextView.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.apply_rate, "field 'rateText'", TextView.class);
    target.limitText = Utils.findRequiredViewAsType(source, R.id.apply_limit, "field 'limitText'", TextView.class);
    // apply_protocol is both the protocolText field and a click source, so it is looked up once
    // untyped and then cast instead of being found twice.
    view = Utils.findRequiredView(source, R.id.apply_protocol, "field 'protocolText' and method 'onClickProtocol'");
    target.protocolText = Utils.castView(view, R.id.apply_protocol, "field 'protocolText'", TextView.class);
    view7f0a0099 = view;
    // Each listener forwards to the activity's handler. The debouncing base class keeps rapid
    // repeated taps from calling the handler several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProtocol();
      }
    });
    target.ytEdit = Utils.findRequiredViewAsType(source, R.id.apply_yt, "field 'ytEdit'", EditText.class);
    target.edEdit = Utils.findRequiredViewAsType(source, R.id.apply_ed, "field 'edEdit'", EditText.class);
    target.dqrqEdit = Utils.findRequiredViewAsType(source, R.id.apply_dqrq, "field 'dqrqEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'codeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'codeText' and method 'handleGetCode'");
    target.codeText = Utils.castView(view, R.id.get_code, "field 'codeText'", TextView.class);
    view7f0a00ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleGetCode();
      }
    });
    target.protocolCheck = Utils.findRequiredViewAsType(source, R.id.apply_protocol_check, "field 'protocolCheck'", CheckBox.class);
    // sure_btn and apply_date_layout are bound only to methods, so no activity field is assigned
    // for them.
    view = Utils.findRequiredView(source, R.id.sure_btn, "method 'onSureBtn'");
    view7f0a00cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_date_layout, "method 'onClickDate'");
    view7f0a0212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDate();
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawApplyActivity target = this.target;
    // Because target is cleared first, a second unbind throws here instead of touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountText = null;
    target.contractText = null;
    target.sxedText = null;
    target.yxedText = null;
    target.rateText = null;
    target.limitText = null;
    target.protocolText = null;
    target.ytEdit = null;
    target.edEdit = null;
    target.dqrqEdit = null;
    target.codeEdit = null;
    target.codeText = null;
    target.protocolCheck = null;

    // Detaching the listeners stops the retained views from calling into the released activity.
    view7f0a0099.setOnClickListener(null);
    view7f0a0099 = null;
    view7f0a00ce.setOnClickListener(null);
    view7f0a00ce = null;
    view7f0a00cf.setOnClickListener(null);
    view7f0a00cf = null;
    view7f0a0212.setOnClickListener(null);
    view7f0a0212 = null;
  }
}
