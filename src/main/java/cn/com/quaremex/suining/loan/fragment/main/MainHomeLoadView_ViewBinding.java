/*
 * Connects MainHomeLoadView's annotated fields and its onClick method to the views of an inflated
 * layout. The constructor looks up each id in the source tree and assigns the typed view to the
 * target's field. For the fourteen clickable ids it also installs a debouncing listener that
 * forwards the click to target.onClick, and keeps the view in its own field. unbind reverses all
 * of this, nulling every target field and detaching every stored listener, and it succeeds only
 * once per instance.
 */
package cn.com.quaremex.suining.loan.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.quaremex.suining.loan.R;

import com.hp.ui.view.fresco.CommonDraweeView;
import com.youth.banner.Banner;

/**
 * One instance per bind. It keeps the target and the clicked views so that unbind can undo exactly
 * what the constructor set up.
 */
public class MainHomeLoadView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private MainHomeLoadView target;

    /**
     * One field per clickable view. Each is set right where its listener is attached, and only
     * unbind reads it, to detach that listener.
     */
    private View view2131297008;
    private View view2131296866;
    private View view2131296865;
    private View view2131296869;
    private View view2131296868;
    private View view2131296863;
    private View view2131296864;
    private View view2131296867;
    private View view2131297207;
    private View view2131297209;
    private View view2131297208;
    private View view2131297217;
    private View view2131297218;
    private View view2131297205;

    /**
     * Searches the target's own view tree, for when the target is also the root of the layout
     * being bound.
     */
    @UiThread
    public MainHomeLoadView_ViewBinding(MainHomeLoadView target) {
        this(target, target);
    }

    /**
     * Every lookup is required: a missing id or a view of the wrong type stops binding with an
     * exception that includes the description string, such as the field or method name. The final
     * target is captured by every listener created below.
     */
    @UiThread
    public MainHomeLoadView_ViewBinding(final MainHomeLoadView target, View source) {
        this.target = target;

        // Reused for each clickable view: it is assigned, stored in its view field and given a
        // listener before the next lookup.
        View view;
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.main_home_scroll, "field 'scrollView'", NestedScrollView.class);
        target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", Banner.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // main_goods_view is both a field and a click source, so one lookup serves both. castView
        // then checks its type before it goes into mainGoodsView.
        view = Utils.findRequiredView(source, R.id.main_goods_view, "field 'mainGoodsView' and method 'onClick'");
        target.mainGoodsView = Utils.castView(view, R.id.main_goods_view, "field 'mainGoodsView'", CommonDraweeView.class);
        view2131297008 = view;
        // Debouncing drops a second click that arrives before the first has been handled, so a
        // quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passes on the clicked view itself so that onClick can pick its branch by the
                // view's id.
                target.onClick(clickedView);
            }
        });
        // Layout panels and text fields are plain bindings: each is looked up and type-checked,
        // with no listener attached.
        target.threeLayout = Utils.findRequiredViewAsType(source, R.id.recommend_three_layout, "field 'threeLayout'", LinearLayout.class);
        target.twoLayout = Utils.findRequiredViewAsType(source, R.id.recommend_two_layout, "field 'twoLayout'", LinearLayout.class);
        target.oneLayout = Utils.findRequiredViewAsType(source, R.id.recommend_one_layout, "field 'oneLayout'", LinearLayout.class);
        target.titleThrOneText = Utils.findRequiredViewAsType(source, R.id.recommend_title_three_one, "field 'titleThrOneText'", TextView.class);
        target.titleThrTwoText = Utils.findRequiredViewAsType(source, R.id.recommend_title_three_two, "field 'titleThrTwoText'", TextView.class);
        target.titleThrThreeText = Utils.findRequiredViewAsType(source, R.id.recommend_title_three_three, "field 'titleThrThreeText'", TextView.class);
        target.desThrOneText = Utils.findRequiredViewAsType(source, R.id.recommend_des_three_one, "field 'desThrOneText'", TextView.class);
        target.desThrTwoText = Utils.findRequiredViewAsType(source, R.id.recommend_des_three_two, "field 'desThrTwoText'", TextView.class);
        target.desThrThreeText = Utils.findRequiredViewAsType(source, R.id.recommend_des_three_three, "field 'desThrThreeText'", TextView.class);
        target.titleTwoOneText = Utils.findRequiredViewAsType(source, R.id.recommend_title_two_one, "field 'titleTwoOneText'", TextView.class);
        target.titleTwoTwoText = Utils.findRequiredViewAsType(source, R.id.recommend_title_two_two, "field 'titleTwoTwoText'", TextView.class);
        target.desTwoOneText = Utils.findRequiredViewAsType(source, R.id.recommend_des_two_one, "field 'desTwoOneText'", TextView.class);
        target.desTwoTwoText = Utils.findRequiredViewAsType(source, R.id.recommend_des_two_two, "field 'desTwoTwoText'", TextView.class);
        target.titleOneOneText = Utils.findRequiredViewAsType(source, R.id.recommend_title_one_one, "field 'titleOneOneText'", TextView.class);
        target.desOneOneText = Utils.findRequiredViewAsType(source, R.id.recommend_des_one_one, "field 'desOneOneText'", TextView.class);
        // From here on each view is needed only for its click, so it is found without a type cast
        // and no target field is assigned.
        view = Utils.findRequiredView(source, R.id.home_tool_jq, "method 'onClick'");
        view2131296866 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_tool_edcl, "method 'onClick'");
        view2131296865 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_tool_wddk, "method 'onClick'");
        view2131296869 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_tool_tjyl, "method 'onClick'");
        view2131296868 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_tool_dkjsq, "method 'onClick'");
        view2131296863 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_tool_dkll, "method 'onClick'");
        view2131296864 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Like the other tool ids, home_tool_qtfp forwards to the same onClick, which decides
        // whether login and authentication are needed first.
        view = Utils.findRequiredView(source, R.id.home_tool_qtfp, "method 'onClick'");
        view2131296867 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The six recommend_ views all use the same forwarding listener. onClick maps each one to
        // an index into the other-items list.
        view = Utils.findRequiredView(source, R.id.recommend_three_one, "method 'onClick'");
        view2131297207 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.recommend_three_two, "method 'onClick'");
        view2131297209 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.recommend_three_three, "method 'onClick'");
        view2131297208 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.recommend_two_one, "method 'onClick'");
        view2131297217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.recommend_two_two, "method 'onClick'");
        view2131297218 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.recommend_one_one, "method 'onClick'");
        view2131297205 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Works only on a bound instance. Target is cleared first, so a repeated call throws
     * IllegalStateException before touching any view.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainHomeLoadView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's fields stops the target from keeping the inflated views after
        // unbind.
        target.scrollView = null;
        target.homeBanner = null;
        target.viewPager = null;
        target.mainGoodsView = null;
        target.threeLayout = null;
        target.twoLayout = null;
        target.oneLayout = null;
        target.titleThrOneText = null;
        target.titleThrTwoText = null;
        target.titleThrThreeText = null;
        target.desThrOneText = null;
        target.desThrTwoText = null;
        target.desThrThreeText = null;
        target.titleTwoOneText = null;
        target.titleTwoTwoText = null;
        target.desTwoOneText = null;
        target.desTwoTwoText = null;
        target.titleOneOneText = null;
        target.desOneOneText = null;

        // Removing each listener drops the view's reference to the captured target, and the view
        // field is then released as well.
        view2131297008.setOnClickListener(null);
        view2131297008 = null;
        view2131296866.setOnClickListener(null);
        view2131296866 = null;
        view2131296865.setOnClickListener(null);
        view2131296865 = null;
        view2131296869.setOnClickListener(null);
        view2131296869 = null;
        view2131296868.setOnClickListener(null);
        view2131296868 = null;
        view2131296863.setOnClickListener(null);
        view2131296863 = null;
        view2131296864.setOnClickListener(null);
        view2131296864 = null;
        view2131296867.setOnClickListener(null);
        view2131296867 = null;
        view2131297207.setOnClickListener(null);
        view2131297207 = null;
        view2131297209.setOnClickListener(null);
        view2131297209 = null;
        view2131297208.setOnClickListener(null);
        view2131297208 = null;
        view2131297217.setOnClickListener(null);
        view2131297217 = null;
        view2131297218.setOnClickListener(null);
        view2131297218 = null;
        view2131297205.setOnClickListener(null);
        view2131297205 = null;
    }
}
