/*
 * Connects a MainMineFragment to the views under a source view. The constructor looks up twelve
 * widgets and assigns them to the fragment's fields. It also attaches a debouncing click listener
 * to eleven views, and each listener forwards the clicked view to target.onClick. unbind undoes
 * all of this: it nulls those fields, detaches the listeners and drops the stored views. It may
 * run only once per binding.
 */
package cn.com.quaremex.suining.loan.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

import com.hp.ui.view.fresco.CommonDraweeView;

/**
 * Keeps the fragment and each clickable view, so that unbind can reach views the fragment has no
 * field for.
 */
public class MainMineFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already cleared,
     * which makes a second unbind throw.
     */
    private MainMineFragment target;

    /**
     * Each of these eleven fields holds one view that got a click listener, so unbind can later
     * remove the listener from it.
     */
    private View view2131297054;
    private View view2131297505;
    private View view2131297053;
    private View view2131297061;
    private View view2131297049;
    private View view2131297057;
    private View view2131297062;
    private View view2131297051;
    private View view2131297048;
    private View view2131297047;
    private View view2131297058;

    /**
     * All lookups happen here, so every listed id must exist under source. The description strings
     * name the field or method and are the text ButterKnife reports when a required view is
     * missing.
     */
    public MainMineFragment_ViewBinding(final MainMineFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: it is reassigned before each listener is set, then
        // copied into its own field.
        View view;
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userAuth = Utils.findRequiredViewAsType(source, R.id.user_auth, "field 'userAuth'", TextView.class);
        target.userPortrait = Utils.findRequiredViewAsType(source, R.id.user_portrait, "field 'userPortrait'", CommonDraweeView.class);
        target.couponCount = Utils.findRequiredViewAsType(source, R.id.mine_coupon_count, "field 'couponCount'", TextView.class);
        target.redCount = Utils.findRequiredViewAsType(source, R.id.mine_red_count, "field 'redCount'", TextView.class);
        target.applyMoney = Utils.findRequiredViewAsType(source, R.id.mine_apply_money, "field 'applyMoney'", TextView.class);
        // eyeImage is both a field and a click target, so it is found once as a plain View, cast
        // for the field, and also kept for unbinding.
        view = Utils.findRequiredView(source, R.id.mine_eye_view, "field 'eyeImage' and method 'onClick'");
        target.eyeImage = Utils.castView(view, R.id.mine_eye_view, "field 'eyeImage'", ImageView.class);
        view2131297054 = view;
        // The debouncing listener filters rapid repeated taps before calling doClick. All eleven
        // listeners call the same onClick, so the fragment must tell them apart by the view it
        // receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.loanMoney = Utils.findRequiredViewAsType(source, R.id.mine_loan_totle, "field 'loanMoney'", TextView.class);
        target.useMoney = Utils.findRequiredViewAsType(source, R.id.mine_use_totle, "field 'useMoney'", TextView.class);
        target.drawMoney = Utils.findRequiredViewAsType(source, R.id.mine_month_draw, "field 'drawMoney'", TextView.class);
        target.careSwitch = Utils.findRequiredViewAsType(source, R.id.careMode, "field 'careSwitch'", Switch.class);
        target.careTTS = Utils.findRequiredViewAsType(source, R.id.careTTsMode, "field 'careTTS'", Switch.class);
        // Views bound only for clicks are never stored on the fragment; the field in this class is
        // their only reference here.
        view = Utils.findRequiredView(source, R.id.user_layout, "method 'onClick'");
        view2131297505 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_coupon_layout, "method 'onClick'");
        view2131297053 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_red_layout, "method 'onClick'");
        view2131297061 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_apply_layout, "method 'onClick'");
        view2131297049 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_member_layout, "method 'onClick'");
        view2131297057 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_safe_layout, "method 'onClick'");
        view2131297062 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_card_layout, "method 'onClick'");
        view2131297051 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_address_layout, "method 'onClick'");
        view2131297048 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_about_layout, "method 'onClick'");
        view2131297047 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_merchant_layout, "method 'onClick'");
        view2131297058 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Reads target into a local and nulls the field first, so any later call throws
     * IllegalStateException instead of unbinding again.
     */
    @Override
    public void unbind() {
        MainMineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field assigned in the constructor, so the fragment stops referencing views
        // after unbinding.
        target.userName = null;
        target.userAuth = null;
        target.userPortrait = null;
        target.couponCount = null;
        target.redCount = null;
        target.applyMoney = null;
        target.eyeImage = null;
        target.loanMoney = null;
        target.useMoney = null;
        target.drawMoney = null;
        target.careSwitch = null;
        target.careTTS = null;

        // Each listener is removed before its view reference is dropped, so the view no longer
        // calls back into the fragment.
        view2131297054.setOnClickListener(null);
        view2131297054 = null;
        view2131297505.setOnClickListener(null);
        view2131297505 = null;
        view2131297053.setOnClickListener(null);
        view2131297053 = null;
        view2131297061.setOnClickListener(null);
        view2131297061 = null;
        view2131297049.setOnClickListener(null);
        view2131297049 = null;
        view2131297057.setOnClickListener(null);
        view2131297057 = null;
        view2131297062.setOnClickListener(null);
        view2131297062 = null;
        view2131297051.setOnClickListener(null);
        view2131297051 = null;
        view2131297048.setOnClickListener(null);
        view2131297048 = null;
        view2131297047.setOnClickListener(null);
        view2131297047 = null;
        view2131297058.setOnClickListener(null);
        view2131297058 = null;
    }
}
