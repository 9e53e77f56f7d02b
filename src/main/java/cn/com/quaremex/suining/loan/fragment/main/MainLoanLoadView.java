/*
 * Holds the loan home page content as a pull-to-refresh loadable view. createContentView picks the
 * care-mode or standard layout from a shared preference and binds its views with ButterKnife.
 * initViewData then wires the scroll view and the goods list. A refresh runs CategoryService with
 * this view as receiver, and receiveResult puts the returned goods into the list's GoodsAdapter or
 * shows the error message. Scroll events first update refresh and header state here, then go to
 * the optional listener that MainLoanFragment sets. onClick sends an unauthenticated user to
 * authentication before any action runs.
 */
package cn.com.quaremex.suining.loan.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.loan.MineLoanActivity;
import cn.com.quaremex.suining.loan.adapter.GoodsAdapter;
import cn.com.quaremex.suining.loan.bean.GoodsCategoryInfo;
import cn.com.quaremex.suining.loan.bean.GoodsItem;
import cn.com.quaremex.suining.loan.service.home.CategoryService;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.broswer.ALoadableView;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainLoanLoadView extends ALoadableView<HpApplication> {
    public MainLoanLoadView(Context context) {
        super(context);
    }

    public MainLoanLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Optional outer listener; it may be null, and the scroll callback checks for that before
     * forwarding.
     */
    private NestedScrollView.OnScrollChangeListener onScrollChangeListener;

    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected View createContentView() {
        // The same sp_care_mode key that MainMineFragment reads and writes, so both screens follow
        // one setting; false is the fallback.
        boolean isCareMode = (boolean) imContext.getSharedPrefManager().get("sp_care_mode", false);
        if (isCareMode) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_main_loan_care, null);
            // Both layouts have to contain every id that MainLoanLoadView_ViewBinding requires,
            // because binding throws on a missing view.
            ButterKnife.bind(this, contentView);
            return contentView;
        } else {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_main_loan, null);
            ButterKnife.bind(this, contentView);
            return contentView;
        }
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    @Override
    public boolean isLoadDataEmpty() {
        // Loaded data is always reported as not empty, whatever the goods list holds.
        return false;
    }

    NestedScrollView scrollView;

    View headLayout;

    TextView totalMoney;

    TextView reckonMoney;

    RecyclerView recyclerView;


    @Override
    protected void initViewData() {
        //给scrollView注册滚动事件
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Pull-to-refresh is enabled only at the very top, so a downward drag mid-page
                // scrolls the content instead of starting a refresh.
                getSwipeRefreshLayout().setEnabled(scrollY == 0);
                // INVISIBLE keeps the header's space in the layout while MainLoanFragment's own
                // header is shown.
                headLayout.setVisibility(scrollY == 0 ? View.VISIBLE : View.INVISIBLE);
                if (onScrollChangeListener != null) {
                    onScrollChangeListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the NestedScrollView scrolls the list together with the rest
        // of the page. Making the list not focusable keeps it from taking focus when it is laid
        // out.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        // receiveResult casts getAdapter() back to GoodsAdapter, so the adapter set here has to
        // stay a GoodsAdapter.
        recyclerView.setAdapter(new GoodsAdapter(getContext(), true));
    }

    @Override
    protected void tryQueryNewItems(int manualCountToRefresh) {
        // manualCountToRefresh is not used: every refresh reruns the whole category query, and the
        // result arrives in receiveResult because this view is passed as receiver.
        imContext.getServiceWraper().executeService(this, CategoryService.class);
    }


    /**
     * Package-private so MainLoanLoadView_ViewBinding can route the bound buttons here.
     */
    void onClick(View view) {
        if (!imContext.getAccountManager().isAuth()) {
            imContext.getAccountManager().auth();
        } else {
            switch (view.getId()) {
                case R.id.loan_apply_btn:
                    // With no cached recommended item, the product code stays an empty string and
                    // the H5 page still opens.
                    GoodsItem currentChooseItem = imContext.getRawCache().getMainRecommendItem();
                    String productCode = "";
                    if (currentChooseItem != null) {
                        productCode = currentChooseItem.getProductCode();
                    }
                    imContext.getRawCache().setMpaasOpenParam(
                            "SQR",
                            productCode, "",
                            1);
                    imContext.getAccountManager().startH5Page("");
                    break;
                case R.id.loan_wddb:
                    Intent dbIntent = new Intent(getContext(), MineLoanActivity.class);
                    // loan_wddb opens MineLoanActivity with loan_mine_index 1; loan_wddk passes 0.
                    dbIntent.putExtra("loan_mine_index", 1);
                    getContext().startActivity(dbIntent);
                    break;
                case R.id.loan_wddk:
                    Intent dkIntent = new Intent(getContext(), MineLoanActivity.class);
                    dkIntent.putExtra("loan_mine_index", 0);
                    getContext().startActivity(dkIntent);
                    break;
                case R.id.loan_zy:
                    // Shows an "in development" toast and does nothing else.
                    ToastUtil.toast(imContext,"开发中");
                    break;
            }
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
        // The base class handles the result first, then the list is updated.
        super.receiveResult(taskMark, exception, result);
        if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
            List<GoodsItem> goodsItemList = new ArrayList<>();
                // A null result replaces the list with an empty one, so items from earlier loads
                // do not stay on screen.
                if (result == null){
                    goodsItemList = new ArrayList<>();
                }else {
                    GoodsCategoryInfo goodsCategoryInfo = (GoodsCategoryInfo) result;
                    goodsItemList = goodsCategoryInfo.getGoods();
                }
            GoodsAdapter adapter = (GoodsAdapter) recyclerView.getAdapter();
            adapter.setGoodsItemList(goodsItemList);
        } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
            // On error the list keeps its previous items, and only the exception's message is
            // shown.
            ToastUtils.toast(getContext(), exception.getExMessage());
        }
    }
}
