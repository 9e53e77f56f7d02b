/*
 * Shows a selectable coupon list for a loan application and hands the picked coupon back to the
 * caller. onCreate builds a CouponRecycleView in choose mode, and handleMessageEvent turns event
 * type 18 into an OK result and closes the screen.
 */
package cn.com.quaremex.suining.loan.activity.coupon;

import android.content.Intent;
import android.os.Bundle;

import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.bean.CouponItem;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.fragment.coupon.CouponRecycleView;

/**
 * 优惠券选择界面
 */
public class CouponChooseActivity extends ABackHpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String applyId = getIntent().getStringExtra("in_coupon_applyid");
        CouponRecycleView couponListView = new CouponRecycleView(this);
        setContentView(couponListView);
        couponListView.setType("0");
        couponListView.setChoose(true);
        // A missing "in_coupon_applyid" extra becomes an empty string, so the list never gets a
        // null apply id.
        couponListView.setApplyId(applyId == null ? "" : applyId);
        // Type, choose mode and apply id are all set before this call, so the first load already
        // uses them.
        couponListView.initLoadableView();
        setToolBarMiddleTitle("优惠券");
        setToolBarStyle(TOOLBAR_STYLE_SYS);
    }

    @Override
    protected void handleMessageEvent(MessageEvent event) {
        // The first event value is cast to CouponItem and returned under "in_coupon"; every other
        // event type is ignored.
        if (event.eventType == 18) {
            Intent it = new Intent();
            it.putExtra("in_coupon", (CouponItem) event.values[0]);
            setResult(RESULT_OK, it);
            finish();
        }
    }
}
