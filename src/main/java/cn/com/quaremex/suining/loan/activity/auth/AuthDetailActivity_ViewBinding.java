/*
 * Finds the two text views of AuthDetailActivity by id and assigns them to its fields; unbind
 * clears those fields and the target reference.
 */
package cn.com.quaremex.suining.loan.activity.auth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class AuthDetailActivity_ViewBinding implements Unbinder {
  private AuthDetailActivity target;

  public AuthDetailActivity_ViewBinding(AuthDetailActivity target) {
    // Uses the activity window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AuthDetailActivity_ViewBinding(AuthDetailActivity target, View source) {
    this.target = target;

    target.nameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'nameText'", TextView.class);
    target.idcardText = Utils.findRequiredViewAsType(source, R.id.user_idcard, "field 'idcardText'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthDetailActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.idcardText = null;
  }
}
