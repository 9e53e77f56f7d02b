/*
 * Lists the user's active loans fetched through MineLoanService with the argument "active",
 * followed by one extra footer row that opens LoanHistoryActivity. receiveResult replaces the
 * shared loanItemList field, and the inner LoanAdapter reads it. The adapter reports one more item
 * than the list holds, so the footer always sits at index loanItemList.size(). Item rows show the
 * amount, a rate and term line, a status label chosen by loan type, and an action button. The
 * button's click stores the item's loan type, product code and apply id in the raw cache and opens
 * an H5 page.
 */
package cn.com.quaremex.suining.loan.fragment.loan;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.loan.LoanHistoryActivity;
import cn.com.quaremex.suining.loan.bean.LoanItem;
import cn.com.quaremex.suining.loan.service.loan.MineLoanService;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.broswer.RecyclerViewItemBrowser;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.List;

public class MineLoanList extends RecyclerViewItemBrowser<HpApplication> {

    /**
     * Never null; both the footer position and the item count are derived from its size.
     */
    private List<LoanItem> loanItemList;

    public MineLoanList(Context context) {
        super(context);
        loanItemList = new ArrayList<>();
    }

    public MineLoanList(Context context, AttributeSet attrs) {
        super(context, attrs);
        loanItemList = new ArrayList<>();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new LoanAdapter();
    }

    @Override
    protected void handleLoadNewItems(ATaskMark task) {
        imContext.getServiceWraper().executeService(this, task, MineLoanService.class, "active");
    }

    @Override
    public void receiveResult(ATaskMark task, ActionException ae, Object result) {
        // Results for other task marks neither change the list nor show a toast, but every result
        // is still forwarded to the base class.
        if(task == mTaskMark) {
            if (task.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                if (result != null) {
                    loanItemList = (List<LoanItem>) result;
                }else{
                    loanItemList = new ArrayList<>();
                }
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

    private class LoanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The footer type is 0 and the item type is 1; getItemViewType and onCreateViewHolder must
         * agree on these values.
         */
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_BOTTOM = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Chooses the layout by view type, so the casts in onBindViewHolder rely on
            // getItemViewType returning TYPE_BOTTOM exactly at the footer position.
            if(viewType == TYPE_BOTTOM) {
                View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_loan_bottom, parent, false);
                return new BottomHolder(viewItem);
            }else {
                View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_loan, parent, false);
                return new ItemViewHolder(viewItem);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The footer position equals the list size: with three loans, positions 0 to 2 are
            // loans and position 3 is the footer; with no loans, position 0 is the footer.
            if(position == loanItemList.size()){
                BottomHolder holder = (BottomHolder)viewHolder;
                holder.layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), LoanHistoryActivity.class);
                        getContext().startActivity(intent);
                    }
                });
                // Returning here keeps the footer from indexing into loanItemList, where its
                // position would be out of range.
                return;
            }
            final LoanItem loanItem = loanItemList.get(position);
            ItemViewHolder holder = (ItemViewHolder)viewHolder;
            holder.loanMoney.setText(loanItem.getApplyAmount());
            String loanInfo = "利率" + loanItem.getApplyRate() + "%";
            if(!TextUtils.isEmpty(loanItem.getApplyDate())){
                loanInfo += "，期限" + loanItem.getApplyDate() + "个月";
            }
            holder.loanInfo.setText(loanInfo);
            // SQR loans use the XWD_CREDIT_APPLY_SHOW_STATUS dictionary, and all other types use
            // XWD_CREDIT_OTHER_SHOW_STATUS.
            if("SQR".equals(loanItem.getLoanType())) {
                holder.loanStatus.setText(imContext.getRawCache().getDistLabel("XWD_CREDIT_APPLY_SHOW_STATUS", loanItem.getShowStatus()));
            } else {
                holder.loanStatus.setText(imContext.getRawCache().getDistLabel("XWD_CREDIT_OTHER_SHOW_STATUS", loanItem.getShowStatus()));
            }
            // The five show statuses DDSQ, DDSQRXXQR, JTGX, DBRCX and DDQY get 去处理; every other
            // status, null included, gets 详情.
            if(!"DDSQ".equals(loanItem.getShowStatus()) && !"DDSQRXXQR".equals(loanItem.getShowStatus()) && !"JTGX".equals(loanItem.getShowStatus())
                    && !"DBRCX".equals(loanItem.getShowStatus()) && !"DDQY".equals(loanItem.getShowStatus())){
                holder.loanOptBtn.setText("详情");
            }else{
                holder.loanOptBtn.setText("去处理");
            }

            // Set on every bind so that a recycled row's button acts on the item currently bound.
            holder.loanOptBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes 4 as the last argument, where the guarantee list passes 5 and the
                    // goods list passes 3.
                    imContext.getRawCache().setMpaasOpenParam(loanItem.getLoanType(), loanItem.getProductCode(), loanItem.getApplyId(), 4);
                    imContext.getAccountManager().startH5Page("");
                }
            });

        }

        @Override
        public int getItemCount() {
            // One more than the list size to make room for the footer, so the count is at least 1
            // even when no loans are loaded.
            return loanItemList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if(position == loanItemList.size()){
                return TYPE_BOTTOM;
            }else{
                return TYPE_ITEM;
            }
        }
    }

    /**
     * Holds the footer's clickable history_layout view, which gets its listener in
     * onBindViewHolder.
     */
    private class BottomHolder extends RecyclerView.ViewHolder {

        private View layout;

        public BottomHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.history_layout);
        }
    }

    /**
     * Holds the same four views as the guarantee row, found once per inflated layout_item_loan
     * row.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView loanMoney;
        private TextView loanInfo;
        private TextView loanStatus;
        private Button loanOptBtn;

        public ItemViewHolder(View itemView) {
            super(itemView);
            loanMoney = itemView.findViewById(R.id.loan_money);
            loanInfo = itemView.findViewById(R.id.loan_info);
            loanStatus = itemView.findViewById(R.id.loan_status);
            loanOptBtn = itemView.findViewById(R.id.loan_opt_btn);

        }
    }

}
