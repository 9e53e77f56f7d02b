/*
 * Connects SafeCenterActivity's layout to its fields and clicks. The constructor fills three view
 * fields and gives each of six rows a debouncing listener that calls the matching onClick method.
 * unbind clears the fields and all six listeners and throws if it is called again.
 */
package cn.com.quaremex.suining.loan.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class SafeCenterActivity_ViewBinding implements Unbinder {
  private SafeCenterActivity target;

  private View view7f0801fa;

  private View view7f0801fe;

  private View view7f080199;

  private View view7f0801f8;

  private View view7f080171;

  private View view7f0801f0;

  public SafeCenterActivity_ViewBinding(SafeCenterActivity target) {
    // Uses the window's decor view as the root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public SafeCenterActivity_ViewBinding(final SafeCenterActivity target, View source) {
    this.target = target;

    View view;
    // Throws if gesture_status is missing or is not a TextView.
    target.gestureStatus = Utils.findRequiredViewAsType(source, R.id.gesture_status, "field 'gestureStatus'", TextView.class);
    // The fingerprint row is both the fingerLayout field and the target for onClickModifyFinger,
    // so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.modify_finger_layout, "field 'fingerLayout' and method 'onClickModifyFinger'");
    target.fingerLayout = Utils.castView(view, R.id.modify_finger_layout, "field 'fingerLayout'", LinearLayout.class);
    // Each listener view is kept in its own field so unbind can detach it.
    view7f0801fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModifyFinger();
      }
    });
    target.fingerStatus = Utils.findRequiredViewAsType(source, R.id.finger_status, "field 'fingerStatus'", TextView.class);
    // The remaining rows get only a click listener and no activity field.
    view = Utils.findRequiredView(source, R.id.modify_phone_layout, "method 'onClickModifyPhone'");
    view7f0801fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModifyPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_pwd_layout, "method 'onClickModifyPwd'");
    view7f080199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModifyPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_gesture_layout, "method 'onClickModifyGesture'");
    view7f0801f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModifyGesture();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_unregister_layout, "method 'onClickUnregister'");
    view7f080171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnregister();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_layout, "method 'onClickLogout'");
    view7f0801f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogout();
      }
    });
  }

  @Override
  public void unbind() {
    SafeCenterActivity target = this.target;
    // A second unbind fails here because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gestureStatus = null;
    target.fingerLayout = null;
    target.fingerStatus = null;

    // Removing each listener releases the anonymous class that refers to the target.
    view7f0801fa.setOnClickListener(null);
    view7f0801fa = null;
    view7f0801fe.setOnClickListener(null);
    view7f0801fe = null;
    view7f080199.setOnClickListener(null);
    view7f080199 = null;
    view7f0801f8.setOnClickListener(null);
    view7f0801f8 = null;
    view7f080171.setOnClickListener(null);
    view7f080171 = null;
    view7f0801f0.setOnClickListener(null);
    view7f0801f0 = null;
  }
}
