/*
 * Connects a MainLoanLoadView to the views of its content layout through ButterKnife. The
 * constructor fills the view's scroll, header, amount and list fields and attaches a debouncing
 * click listener to each of four buttons, and every listener calls the view's onClick. The button
 * views are kept in this object's fields so that unbind can detach their listeners. unbind nulls
 * the target's fields and can run only once.
 */
package cn.com.quaremex.suining.loan.fragment.main;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

public class MainLoanLoadView_ViewBinding implements Unbinder {
    private MainLoanLoadView target;

    private View wddbView;
    private View zyView;
    private View wddkView;
    private View applyBtnView;

    /**
     * The one-argument form uses the view itself as the lookup root, but createContentView binds
     * against the inflated content view instead.
     */
    public MainLoanLoadView_ViewBinding(MainLoanLoadView target) {
        this(target, target);
    }

    public MainLoanLoadView_ViewBinding(final MainLoanLoadView target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has the wrong type, so a layout
        // without any one of these ids fails at binding time.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.main_loan_scroll, "field 'scrollView'", NestedScrollView.class);
        target.headLayout = Utils.findRequiredView(source, R.id.loan_head_layout, "field 'headLayout'");
        target.totalMoney = Utils.findRequiredViewAsType(source, R.id.loan_total_money, "field 'totalMoney'", TextView.class);
        target.reckonMoney = Utils.findRequiredViewAsType(source, R.id.loan_reckon_money, "field 'reckonMoney'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'recyclerView'", RecyclerView.class);

        View view;
        // DebouncingOnClickListener drops further clicks on any debounced view until the next
        // frame is posted, so a fast double tap reaches onClick once.
        view = Utils.findRequiredView(source, R.id.loan_wddb, "method 'onClick'");
        wddbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.loan_zy, "method 'onClick'");
        zyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.loan_wddk, "method 'onClick'");
        wddkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.loan_apply_btn, "method 'onClick'");
        applyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainLoanLoadView target = this.target;
        // The target is nulled first, so a second unbind throws IllegalStateException.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.headLayout = null;
        target.totalMoney = null;
        target.reckonMoney = null;
        target.recyclerView = null;

        // Removing each listener drops the reference to the target that its anonymous listener
        // holds.
        wddbView.setOnClickListener(null);
        wddbView = null;
        zyView.setOnClickListener(null);
        zyView = null;
        wddkView.setOnClickListener(null);
        wddkView = null;
        applyBtnView.setOnClickListener(null);
        applyBtnView = null;
    }
}
