/*
 * Binds the gesture settings screen's switch and modify-gesture row to fields of
 * GestureSettingActivity, and sends clicks on both to its handleOnClickEvent with the clicked
 * view. The constructor looks up the views and attaches the listeners. unbind undoes this once: it
 * clears the activity fields, detaches the listeners and drops every reference it held.
 */
package cn.com.quaremex.suining.loan.activity.gesture;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class GestureSettingActivity_ViewBinding implements Unbinder {
  private GestureSettingActivity target;

  private View modifyGestureLayoutView;
  private View gestureSwitchView;

  /**
   * Uses the window's decor view as the search root, so the whole activity layout is searched.
   */
  public GestureSettingActivity_ViewBinding(GestureSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GestureSettingActivity_ViewBinding(final GestureSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.switch_gesture, "field 'gestureSwitch' and method 'handleOnClickEvent'");
    target.gestureSwitch = Utils.castView(view, R.id.switch_gesture, "field 'gestureSwitch'", Switch.class);
    // Kept only so unbind can remove the listener later.
    gestureSwitchView = view;
    // The debouncing listener swallows rapid repeat clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_gesture_layout, "field 'gestureLayout' and method 'handleOnClickEvent'");
    target.gestureLayout = view;
    modifyGestureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GestureSettingActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gestureSwitch = null;
    target.gestureLayout = null;

    gestureSwitchView.setOnClickListener(null);
    gestureSwitchView = null;
    modifyGestureLayoutView.setOnClickListener(null);
    modifyGestureLayoutView = null;
  }
}
