/*
 * Finds the card-number field of UnBindActivity by id and assigns it to cardEdit; unbind clears
 * that field and the target reference.
 */
package cn.com.quaremex.suining.loan.activity.card;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class UnBindActivity_ViewBinding implements Unbinder {
  private UnBindActivity target;

  public UnBindActivity_ViewBinding(UnBindActivity target) {
    // Looks the field up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public UnBindActivity_ViewBinding(UnBindActivity target, View source) {
    this.target = target;

    target.cardEdit = Utils.findRequiredViewAsType(source, R.id.edit_bank_card, "field 'cardEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    UnBindActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardEdit = null;
  }
}
