/*
 * Connects GestureLockActivity's lockIndicator, promptText and lockViewGroup fields to the
 * lock_indicator, gesture_prompt and lock_group views. Each view is looked up and cast to its
 * declared type. unbind nulls the three fields.
 */
package cn.com.quaremex.suining.loan.activity.gesture;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.widget.GestureLockIndicator;
import cn.com.quaremex.suining.loan.widget.GestureLockViewGroup;

public class GestureLockActivity_ViewBinding implements Unbinder {
  private GestureLockActivity target;

  public GestureLockActivity_ViewBinding(GestureLockActivity target) {
    // The one-argument form searches the activity's decor view, so the layout holding these IDs
    // must already be set as content.
    this(target, target.getWindow().getDecorView());
  }

  public GestureLockActivity_ViewBinding(GestureLockActivity target, View source) {
    this.target = target;

    target.lockIndicator = Utils.findRequiredViewAsType(source, R.id.lock_indicator, "field 'lockIndicator'", GestureLockIndicator.class);
    target.promptText = Utils.findRequiredViewAsType(source, R.id.gesture_prompt, "field 'promptText'", TextView.class);
    target.lockViewGroup = Utils.findRequiredViewAsType(source, R.id.lock_group, "field 'lockViewGroup'", GestureLockViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureLockActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call hits this check and throws instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockIndicator = null;
    target.promptText = null;
    target.lockViewGroup = null;
  }
}
