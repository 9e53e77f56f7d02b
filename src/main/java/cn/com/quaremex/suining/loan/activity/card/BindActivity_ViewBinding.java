/*
 * Finds the name and card fields of BindActivity by id and routes clicks on the choose-bank view
 * to its onClickChooseBank method. unbind clears the fields, the click listener and the target
 * reference.
 */
package cn.com.quaremex.suining.loan.activity.card;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class BindActivity_ViewBinding implements Unbinder {
  private BindActivity target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View chooseBankView;

  public BindActivity_ViewBinding(BindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindActivity_ViewBinding(final BindActivity target, View source) {
    this.target = target;

    View view;
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'nameEdit'", EditText.class);
    target.cardEdit = Utils.findRequiredViewAsType(source, R.id.edit_bank_card, "field 'cardEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_bank, "method 'onClickChooseBank'");
    chooseBankView = view;
    // DebouncingOnClickListener passes clicks through doClick, so each click reaches
    // onClickChooseBank through that method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseBank();
      }
    });
  }

  @Override
  public void unbind() {
    BindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.cardEdit = null;

    // Removing the listener stops the view from holding the anonymous class, and through it the
    // activity.
    chooseBankView.setOnClickListener(null);
    chooseBankView = null;
  }
}
