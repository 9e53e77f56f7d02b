/*
 * Links ABackWebActivity's view fields to the views with matching ids using butterknife, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, so
 * it only finds these views once the content view has been set.
 */
package cn.com.quaremex.suining.loan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.widget.FoundWebView;

public class ABackWebActivity_ViewBinding implements Unbinder {
  private ABackWebActivity target;

  public ABackWebActivity_ViewBinding(ABackWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ABackWebActivity_ViewBinding(ABackWebActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.wvShow = Utils.findRequiredViewAsType(source, R.id.wv_show, "field 'wvShow'", FoundWebView.class);
    target.pbWeb = Utils.findRequiredViewAsType(source, R.id.pb_web, "field 'pbWeb'", ProgressBar.class);
    target.flFloat = Utils.findRequiredViewAsType(source, R.id.fl_float, "field 'flFloat'", FrameLayout.class);
    target.readLayout = Utils.findRequiredView(source, R.id.read_layout, "field 'readLayout'");
    target.readBtn = Utils.findRequiredViewAsType(source, R.id.have_read_btn, "field 'readBtn'", Button.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null; clearing the fields drops this
    // activity's references to the views.
    ABackWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvShow = null;
    target.pbWeb = null;
    target.flFloat = null;
    target.readLayout = null;
    target.readBtn = null;
  }
}
