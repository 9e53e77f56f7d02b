/*
 * Connects MineCouponActivity's tabLayout and viewPager fields to the tab_layout and view_pager
 * views of the given root. unbind nulls both fields again.
 */
package cn.com.quaremex.suining.loan.activity.coupon;

import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.widget.tablayout.TabLayout;

public class MineCouponActivity_ViewBinding implements Unbinder {
  private MineCouponActivity target;

  public MineCouponActivity_ViewBinding(MineCouponActivity target) {
    // With no source view given, the activity's decor view is searched, so the IDs must exist in
    // the content that was set.
    this(target, target.getWindow().getDecorView());
  }

  public MineCouponActivity_ViewBinding(MineCouponActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCouponActivity target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
