/*
 * Binds GestureLoginActivity's promptText, lockViewGroup and fingerLoginLayout fields, and wires
 * two click handlers. A tap on finger_login_layout calls onClickFingerLogin, and a tap on
 * other_login calls onClickOtherLogin. Both go through DebouncingOnClickListener, which drops
 * rapid repeat taps. The clicked views are also kept in this binder's own fields, so unbind can
 * remove their listeners after clearing the target's fields.
 */
package cn.com.quaremex.suining.loan.activity.gesture;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.widget.GestureLockViewGroup;

public class GestureLoginActivity_ViewBinding implements Unbinder {
  private GestureLoginActivity target;

  /**
   * These references outlive the target's fields so the listeners can be removed in unbind.
   */
  private View fingerLoginLayoutView;

  private View otherLoginView;

  public GestureLoginActivity_ViewBinding(GestureLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GestureLoginActivity_ViewBinding(final GestureLoginActivity target, View source) {
    this.target = target;

    target.promptText = Utils.findRequiredViewAsType(source, R.id.gesture_prompt, "field 'promptText'", TextView.class);
    target.lockViewGroup = Utils.findRequiredViewAsType(source, R.id.lock_group, "field 'lockViewGroup'", GestureLockViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.finger_login_layout, "field 'fingerLoginLayout' and method 'onClickFingerLogin'");
    target.fingerLoginLayout = view;
    fingerLoginLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFingerLogin();
      }
    });
    // other_login is only bound for its click handler and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.other_login, "method 'onClickOtherLogin'");
    otherLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOtherLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureLoginActivity target = this.target;
    // A second unbind throws, because target and the view references were cleared by the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promptText = null;
    target.lockViewGroup = null;
    target.fingerLoginLayout = null;

    fingerLoginLayoutView.setOnClickListener(null);
    fingerLoginLayoutView = null;
    otherLoginView.setOnClickListener(null);
    otherLoginView = null;
  }
}
