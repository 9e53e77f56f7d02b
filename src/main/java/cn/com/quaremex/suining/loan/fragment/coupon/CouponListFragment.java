/*
 * Hosts a coupon list for the single coupon type passed in through the fragment arguments.
 */
package cn.com.quaremex.suining.loan.fragment.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.quaremex.suining.loan.fragment.AHpFragment;

public class CouponListFragment extends AHpFragment {

    private String type;
    private CouponRecycleView couponRecycleView;

    public CouponListFragment() {
    }

    /**
     * Stores the type under "in_coupon_type" for onCreate to read back. Build the fragment here
     * rather than with the bare constructor, because onCreate reads the arguments bundle directly.
     */
    public static CouponListFragment newInstance(String type) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putString("in_coupon_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("in_coupon_type");
    }

    @Override
    protected View onCreateBKView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        couponRecycleView = new CouponRecycleView(mHostActivity);
        couponRecycleView.setType(type);
        return couponRecycleView;
    }

    @Override
    protected void initViewData(View view, Bundle savedInstanceState) {
        // Relies on onCreateBKView having created couponRecycleView and set its type, so the load
        // starts with that type.
        couponRecycleView.initLoadableView();
    }
}
