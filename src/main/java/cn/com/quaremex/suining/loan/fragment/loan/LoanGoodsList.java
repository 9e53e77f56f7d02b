/*
 * Shows a vertical list of goods for one category, either from a list handed in by the caller or
 * by fetching it through CategoryDetailService with the set category code. setCategoryCode and
 * setGoodsItemList must be called before initLoadableView, because initLoadableView and
 * createContentView both test goodsItemList to decide whether to skip the first load. With preset
 * goods, the view starts with a task mark already in HANDLE_OVER status and fills the GoodsAdapter
 * directly. Otherwise loading goes through handleLoadNewItems and the result arrives in
 * receiveResult. Tapping a row stores open parameters built from that item's product code in the
 * raw cache and then opens an H5 page.
 */
package cn.com.quaremex.suining.loan.fragment.loan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.adapter.GoodsAdapter;
import cn.com.quaremex.suining.loan.bean.GoodsCategoryInfo;
import cn.com.quaremex.suining.loan.bean.GoodsItem;
import cn.com.quaremex.suining.loan.service.home.CategoryDetailService;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.broswer.RecyclerViewItemBrowser;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TaskMark;

import java.util.ArrayList;
import java.util.List;

public class LoanGoodsList extends RecyclerViewItemBrowser<HpApplication> {

    /**
     * Category code sent as the only argument to CategoryDetailService; it only matters when no
     * preset goods were given.
     */
    private String categoryCode;
    /**
     * Optional preset goods; when non-null and non-empty they replace the first network load.
     */
    private List<GoodsItem> goodsItemList;

    public LoanGoodsList(Context context) {
        super(context);
    }

    public LoanGoodsList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setGoodsItemList(List<GoodsItem> goodsItemList) {
        this.goodsItemList = goodsItemList;
    }

    @Override
    public void initLoadableView() {
        // Null and empty lists both take the default load path, so an empty preset list still
        // triggers a fetch.
        if(goodsItemList != null && goodsItemList.size() > 0) {
            // Preset goods: start with an already-finished task mark
            ATaskMark mark = new TaskMark();
            mark.setTaskStatus(ATaskMark.HANDLE_OVER);
            super.initLoadableView(mark);
        } else {
            super.initLoadableView();
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The adapter is built with false as its second argument; its list is set from this view,
        // in createContentView for presets and in receiveResult for fetched goods.
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new GoodsAdapter(getContext(), false);
    }

    @Override
    protected View createContentView() {
        View view = super.createContentView();
        // The base content view is created first so that recyclerView and its adapter exist before
        // the preset list is pushed into it and a full redraw is requested.
        if(goodsItemList != null && goodsItemList.size() > 0) {
            ((GoodsAdapter) recyclerView.getAdapter()).setGoodsItemList(goodsItemList);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        return view;
    }

    @Override
    protected void handleLoadNewItems(ATaskMark task) {
        // This view is passed as the result receiver, so the outcome comes back through
        // receiveResult with the same task mark.
        imContext.getServiceWraper().executeService(this, task, CategoryDetailService.class, categoryCode);
    }

    @Override
    protected void onItemClick(RecyclerView.ViewHolder vh, View itemView, int itemPos) {
        // Reads the item from the adapter's current list, so the position indexes whichever list
        // was last set, preset or fetched.
        GoodsItem item = ((GoodsAdapter) recyclerView.getAdapter()).getGoodsItemList().get(itemPos);

        HpApplication application = (HpApplication)HpApplication.getInstance();
        application.getRawCache().setMpaasOpenParam("SQR", item.getProductCode(), "", 3);
        application.getAccountManager().startH5Page("");
    }

    @Override
    public void receiveResult(ATaskMark task, ActionException ae, Object result) {
        // Results for any other task mark skip both the list update and the error toast but still
        // reach the base class.
        if(task == mTaskMark) {
            if (task.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                List<GoodsItem> itemList;
                // A null result with HANDLE_OVER status is treated as an empty category rather
                // than an error.
                if (result == null) {
                    itemList = new ArrayList<>();
                } else {
                    GoodsCategoryInfo resultItem = (GoodsCategoryInfo)result;
                    itemList = resultItem.getGoods();
                }
                ((GoodsAdapter) recyclerView.getAdapter()).setGoodsItemList(itemList);
            } else {
                ToastUtils.toast(imContext, ae.getExMessage());
            }
        }
        super.receiveResult(task, ae, result);
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }
}
