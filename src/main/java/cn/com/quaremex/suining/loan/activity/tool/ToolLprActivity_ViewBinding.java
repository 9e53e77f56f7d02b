/*
 * Binds ToolLprActivity's two rate labels and sends debounced cal_btn clicks to onClickCalculate;
 * unbind clears those fields and the listener, and throws if called again.
 */
package cn.com.quaremex.suining.loan.activity.tool;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class ToolLprActivity_ViewBinding implements Unbinder {
  private ToolLprActivity target;

  private View calBtnView;

  public ToolLprActivity_ViewBinding(ToolLprActivity target) {
    // The decor view is the lookup root, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ToolLprActivity_ViewBinding(final ToolLprActivity target, View source) {
    this.target = target;

    View view;
    target.oneLprText = Utils.findRequiredViewAsType(source, R.id.one_lpr, "field 'oneLprText'", TextView.class);
    target.fiveLprText = Utils.findRequiredViewAsType(source, R.id.five_lpr, "field 'fiveLprText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cal_btn, "method 'onClickCalculate'");
    calBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCalculate();
      }
    });
  }

  @Override
  public void unbind() {
    ToolLprActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a second unbind fails at the check above.
    this.target = null;

    target.oneLprText = null;
    target.fiveLprText = null;

    // Detaching the listener releases its reference to the activity.
    calBtnView.setOnClickListener(null);
    calBtnView = null;
  }
}
