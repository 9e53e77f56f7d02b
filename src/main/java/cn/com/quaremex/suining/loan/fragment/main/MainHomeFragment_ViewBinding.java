/*
 * Connects MainHomeFragment to its inflated layout. The constructor fills the fragment's view
 * fields and sends clicks on the three option views to its onClick, and unbind undoes both. Each
 * lookup throws an exception naming the field or method when its id is absent from the layout.
 */
package cn.com.quaremex.suining.loan.fragment.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class MainHomeFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private MainHomeFragment target;

  private View messageOptView;

  private View scanOptView;

  private View iconLayoutView;

  public MainHomeFragment_ViewBinding(final MainHomeFragment target, View source) {
    this.target = target;

    View view;
    target.bgView = Utils.findRequiredView(source, R.id.main_home_bg_view, "field 'bgView'");
    target.statusBar = Utils.findRequiredView(source, R.id.main_status_bar, "field 'statusBar'");
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
    target.mainHomeLoadView = Utils.findRequiredViewAsType(source, R.id.main_home_view, "field 'mainHomeLoadView'", MainHomeLoadView.class);
    view = Utils.findRequiredView(source, R.id.home_opt_message, "method 'onClick'");
    messageOptView = view;
    // The listener is debounced, so near-simultaneous taps reach onClick once rather than several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_opt_scan, "method 'onClick'");
    scanOptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_layout, "method 'onClick'");
    iconLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainHomeFragment target = this.target;
    // A second unbind throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields makes later code, such as the message-event handler, see that
    // the views are gone.
    target.bgView = null;
    target.statusBar = null;
    target.headImage = null;
    target.mainHomeLoadView = null;

    // Detaching the listeners stops the views from holding the fragment through the anonymous
    // listeners.
    messageOptView.setOnClickListener(null);
    messageOptView = null;
    scanOptView.setOnClickListener(null);
    scanOptView = null;
    iconLayoutView.setOnClickListener(null);
    iconLayoutView = null;
  }
}
