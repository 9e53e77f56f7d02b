/*
 * Binds GroupAllotActivity's checkbox, protocol text, two layouts and loading image. It sends taps
 * on the protocol text to onClickProtocol and taps on the submit button to onClickSubmit. unbind
 * nulls the five fields and removes both listeners, and it may run only once.
 */
package cn.com.quaremex.suining.loan.activity.tool;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class GroupAllotActivity_ViewBinding implements Unbinder {
  private GroupAllotActivity target;

  /**
   * The protocol text view, kept so that unbind can remove its listener.
   */
  private View view2131296316;

  /**
   * The submit button, kept for the same reason.
   */
  private View view2131297372;

  public GroupAllotActivity_ViewBinding(GroupAllotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupAllotActivity_ViewBinding(final GroupAllotActivity target, View source) {
    this.target = target;

    View view;
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_protocol, "field 'checkBox'", CheckBox.class);
    // Found once as a View, then used both for the click listener and, cast to TextView, as the
    // field.
    view = Utils.findRequiredView(source, R.id.allot_protocol, "field 'protocolText' and method 'onClickProtocol'");
    target.protocolText = Utils.castView(view, R.id.allot_protocol, "field 'protocolText'", TextView.class);
    view2131296316 = view;
    // The debouncing listener drops a tap that comes too soon after the previous one, so a double
    // tap does not start two tasks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProtocol();
      }
    });
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.loadingLayout = Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClickSubmit'");
    view2131297372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    GroupAllotActivity target = this.target;
    // Fails on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.protocolText = null;
    target.contentLayout = null;
    target.loadingLayout = null;
    target.loadingView = null;

    view2131296316.setOnClickListener(null);
    view2131296316 = null;
    view2131297372.setOnClickListener(null);
    view2131297372 = null;
  }
}
