/*
 * Builds the loan home tab: a header whose background and status bar fade in as the
 * MainLoanLoadView content scrolls. initViewData starts the load view's own loading, sets the
 * header to its scrollY 0 look, and then registers a listener that the load view calls after its
 * own scroll handling. A message event with type 1 asks the load view to reload its items.
 */
package cn.com.quaremex.suining.loan.fragment.main;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.fragment.AHpFragment;

public class MainLoanFragment extends AHpFragment {
    @Override
    protected View onCreateBKView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout_* attributes are not
        // applied from a parent; the base class receives the view as returned.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_loan, null);
    }

    public static final MainLoanFragment newInstance() {
        return new MainLoanFragment();
    }

    /**
     * Filled by MainLoanFragment_ViewBinding from the fragment's layout; initViewData dereferences
     * every one of these fields, so binding has to happen before it runs.
     */
    MainLoanLoadView mainLoanLoadView;

    View headLayout;

    View bgView;

    View statusBar;

    ImageView headImage;

    @Override
    protected void initViewData(View contentView, Bundle savedInstanceState) {
        //初始化加载数据
        mainLoanLoadView.initLoadableView();
        // Starting values match scrollY 0: background and status bar transparent, head image
        // opaque, fragment header hidden.
        bgView.setAlpha(0f);
        statusBar.setAlpha(0f);
        headImage.setAlpha(1f);
        headLayout.setVisibility(View.GONE);

        mainLoanLoadView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // This header shows only once the page has scrolled; MainLoanLoadView hides its
                // own loan_head_layout at the same moment, so the two headers swap.
                headLayout.setVisibility(scrollY > 0 ? View.VISIBLE : View.GONE);
                // The fade runs over twice the background's height, and falls back to 100 while
                // the height is still 0 before layout. Example: a height of 60 gives 120, so
                // scrollY 30 gives alpha 0.25 (head image 0.75), and scrollY 150 clamps to 1.
                int height = bgView.getHeight() * 2;
                height = height == 0 ? 100 : height;
                float alpha = scrollY >= height ? 1 : scrollY / (height * 1.0f);
                bgView.setAlpha(alpha);
                statusBar.setAlpha(alpha);
                headImage.setAlpha(1 - alpha);
            }
        });
    }

    @Override
    protected void handleMessageEvent(MessageEvent event) {
        // Only event type 1 is handled here; any other type is ignored.
        if (event.eventType == 1) {
            mainLoanLoadView.handleManualLoadItem();
        }
    }
}
