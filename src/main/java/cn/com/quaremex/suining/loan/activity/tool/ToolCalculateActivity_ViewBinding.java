/*
 * Wires ToolCalculateActivity to its layout. The constructor finds each required view by id, casts
 * it to the field's type and stores it in the activity. It attaches debouncing click listeners
 * that call handleBack, handleSelectMethod, handleCalculate and onClickRepayDetail, and keeps
 * those four views so unbind can detach them. unbind clears everything it set and works once; a
 * second call throws.
 */
package cn.com.quaremex.suining.loan.activity.tool;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class ToolCalculateActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a repeated unbind is detected.
   */
  private ToolCalculateActivity target;

  /**
   * This and the other view fields are kept only so unbind can remove their listeners.
   */
  private View repayDetailView;

  private View backButtonView;

  private View loanMethodLayoutView;

  private View calBtnView;

  public ToolCalculateActivity_ViewBinding(ToolCalculateActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set, or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public ToolCalculateActivity_ViewBinding(final ToolCalculateActivity target, View source) {
    this.target = target;

    View view;
    target.monthMoney = Utils.findRequiredViewAsType(source, R.id.month_money, "field 'monthMoney'", TextView.class);
    target.rateMoney = Utils.findRequiredViewAsType(source, R.id.rate_money, "field 'rateMoney'", TextView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    // repay_detail is both a field and a click target, so it is looked up once, cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.repay_detail, "field 'repayDetail' and method 'onClickRepayDetail'");
    target.repayDetail = Utils.castView(view, R.id.repay_detail, "field 'repayDetail'", TextView.class);
    repayDetailView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap does
    // not, for example, start two calculations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRepayDetail();
      }
    });
    target.loanMoney = Utils.findRequiredViewAsType(source, R.id.loan_money, "field 'loanMoney'", EditText.class);
    target.loanLimit = Utils.findRequiredViewAsType(source, R.id.loan_limit, "field 'loanLimit'", EditText.class);
    target.loanRate = Utils.findRequiredViewAsType(source, R.id.loan_rate, "field 'loanRate'", EditText.class);
    target.loanMethod = Utils.findRequiredViewAsType(source, R.id.loan_method, "field 'loanMethod'", EditText.class);
    // The back button has no field, only a handler, so it is fetched without a type cast.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'handleBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.loan_method_layout, "method 'handleSelectMethod'");
    loanMethodLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSelectMethod();
      }
    });
    view = Utils.findRequiredView(source, R.id.cal_btn, "method 'handleCalculate'");
    calBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCalculate();
      }
    });
  }

  @Override
  public void unbind() {
    ToolCalculateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call stops at the check above.
    this.target = null;

    target.monthMoney = null;
    target.rateMoney = null;
    target.totalMoney = null;
    target.repayDetail = null;
    target.loanMoney = null;
    target.loanLimit = null;
    target.loanRate = null;
    target.loanMethod = null;

    // Removing the listeners drops the references they hold to the activity.
    repayDetailView.setOnClickListener(null);
    repayDetailView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    loanMethodLayoutView.setOnClickListener(null);
    loanMethodLayoutView = null;
    calBtnView.setOnClickListener(null);
    calBtnView = null;
  }
}
