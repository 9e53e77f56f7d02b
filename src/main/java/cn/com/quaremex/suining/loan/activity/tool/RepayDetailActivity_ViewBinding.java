/*
 * Binds RepayDetailActivity's list view to its recyclerView field and clears it on unbind, which
 * may run only once.
 */
package cn.com.quaremex.suining.loan.activity.tool;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class RepayDetailActivity_ViewBinding implements Unbinder {
  private RepayDetailActivity target;

  public RepayDetailActivity_ViewBinding(RepayDetailActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RepayDetailActivity_ViewBinding(RepayDetailActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RepayDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
