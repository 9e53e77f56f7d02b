/*
 * Shows the user's coupons as three swipeable tabs: unused, used and expired. onCreate builds one
 * FragmentInfo per tab, and the ViewPageAdapter calls back into onCreateFragment to build each
 * page's CouponListFragment. tabLayout and viewPager are filled in by
 * MineCouponActivity_ViewBinding and must be non-null when the adapter is attached. The
 * page-change callbacks are all empty.
 */
package cn.com.quaremex.suining.loan.activity.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.adapter.ViewPageAdapter;
import cn.com.quaremex.suining.loan.fragment.coupon.CouponListFragment;
import cn.com.quaremex.suining.loan.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class MineCouponActivity extends ABackHpActivity
        implements ViewPager.OnPageChangeListener, ViewPageAdapter.CreateFragmentCallback {

    /**
     * These values are used both as the pager position and as the FragmentInfo tag. They only line
     * up because fragmentInfoList adds the tabs in the same 0, 1, 2 order.
     */
    private static final int COUPON_NOUSE = 0;
    private static final int COUPON_USED = 1;
    private static final int COUPON_INVALID = 2;

    /**
     * onCreateFragment sets each of these when the adapter builds that page. Until then each one
     * is null.
     */
    CouponListFragment noUserFragment;
    CouponListFragment usedFragment;
    CouponListFragment invalidFragment;

    private List<ViewPageAdapter.FragmentInfo> fragmentInfoList;

    private ViewPageAdapter pagerAdapter;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_coupon);
        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        setToolBarMiddleTitle("优惠券");
        fragmentInfoList = new ArrayList();
        fragmentInfoList.add(new ViewPageAdapter.FragmentInfo("未使用", COUPON_NOUSE));
        fragmentInfoList.add(new ViewPageAdapter.FragmentInfo("已使用", COUPON_USED));
        fragmentInfoList.add(new ViewPageAdapter.FragmentInfo("已失效", COUPON_INVALID));

        pagerAdapter = new ViewPageAdapter(getSupportFragmentManager(), fragmentInfoList);
        pagerAdapter.setCreateFragmentCallback(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        // Only the first tab gets the inflated custom view. So it is the only tab whose badge
        // updateTabView can change.
        tabLayout.getTabAt(0).setCustomView(getTabView("未使用")).setTag(COUPON_NOUSE);
        viewPager.setCurrentItem(0);
    }

    public View getTabView(String title) {
        // The view is inflated with a null root, so the layout's root params are not resolved
        // against a parent.
        View view = LayoutInflater.from(imContext).inflate(R.layout.layout_item_tablayout, null);
        TextView itemText = view.findViewById(R.id.tv_text);
        itemText.setText(title);
        return view;
    }

    /**
     * Writes a count badge onto a tab that has a custom view, and does nothing for tabs without
     * one. A count of 0 hides the badge with INVISIBLE, which keeps its space. For example, num 3
     * shows "3".
     */
    public void updateTabView(TabLayout.Tab tab, int num) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView tagView = tabView.findViewById(R.id.tv_tablayout_item);
            if (num != 0) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText("" + num);
            } else {
                tagView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Maps pager position to the coupon status string passed to the fragment: 0 gives "0", 1 gives
     * "1", and 2 gives "3". Any other position returns null.
     */
    @Override
    public Fragment onCreateFragment(int position) {
        if (position == COUPON_NOUSE) {
            noUserFragment = CouponListFragment.newInstance("0");
            return noUserFragment;
        } else if (position == COUPON_USED) {
            usedFragment = CouponListFragment.newInstance("1");
            return usedFragment;
        } else if (position == COUPON_INVALID) {
            invalidFragment = CouponListFragment.newInstance("3");
            return invalidFragment;
        }
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
