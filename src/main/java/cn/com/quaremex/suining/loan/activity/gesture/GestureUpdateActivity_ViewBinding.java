/*
 * Binds the prompt text and lock group of GestureUpdateActivity to its fields and clears them
 * again on unbind; no click listeners are attached here.
 */
package cn.com.quaremex.suining.loan.activity.gesture;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.widget.GestureLockViewGroup;

public class GestureUpdateActivity_ViewBinding implements Unbinder {
  private GestureUpdateActivity target;

  public GestureUpdateActivity_ViewBinding(GestureUpdateActivity target) {
    // Searches from the window's decor view, covering the activity's full layout.
    this(target, target.getWindow().getDecorView());
  }

  public GestureUpdateActivity_ViewBinding(GestureUpdateActivity target, View source) {
    this.target = target;

    // Throws if a view is absent or of the wrong type, naming the field in the message.
    target.promptText = Utils.findRequiredViewAsType(source, R.id.gesture_prompt, "field 'promptText'", TextView.class);
    target.lockViewGroup = Utils.findRequiredViewAsType(source, R.id.lock_group, "field 'lockViewGroup'", GestureLockViewGroup.class);
  }

  @Override
  public void unbind() {
    GestureUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promptText = null;
    target.lockViewGroup = null;
  }
}
