/*
 * Wires RegisterPwdActivity's three CloseEditView fields and its submit button to views found
 * under a root view, and unbind undoes it. The one-argument constructor uses the window's decor
 * view as that root. Each Utils lookup fails at once if the id is missing or the view has a
 * different type, so layout and field types must agree. A sure_btn click calls handleSubmit
 * through a DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package cn.com.quaremex.suining.loan.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.view.input.CloseEditView;

public class RegisterPwdActivity_ViewBinding implements Unbinder {
  private RegisterPwdActivity target;

  private View sureBtnView;

  @UiThread
  public RegisterPwdActivity_ViewBinding(RegisterPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterPwdActivity_ViewBinding(final RegisterPwdActivity target, View source) {
    this.target = target;

    View view;
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.set_pwd_view, "field 'pwdEdit'", CloseEditView.class);
    target.surePwdEdit = Utils.findRequiredViewAsType(source, R.id.set_sure_view, "field 'surePwdEdit'", CloseEditView.class);
    target.recommendEdit = Utils.findRequiredViewAsType(source, R.id.set_recommend_view, "field 'recommendEdit'", CloseEditView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "method 'handleSubmit'");
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterPwdActivity target = this.target;
    // A second unbind throws here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwdEdit = null;
    target.surePwdEdit = null;
    target.recommendEdit = null;

    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
