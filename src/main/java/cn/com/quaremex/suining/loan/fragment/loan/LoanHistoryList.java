/*
 * Shows the user's past loan applications as a vertical list, fetched through MineLoanService with
 * the argument "history". handleLoadNewItems starts the request with this view as receiver, and
 * receiveResult swaps in the returned list of LoanItem. The inner HistoryAdapter reads that same
 * loanItemList field for its count and rows, so the field is the only state the loader and the
 * adapter share. Each row shows apply id, product name, amount, term, apply date, rate and a
 * status label looked up in the raw cache's dictionaries.
 */
package cn.com.quaremex.suining.loan.fragment.loan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.bean.LoanItem;
import cn.com.quaremex.suining.loan.service.loan.MineLoanService;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.broswer.RecyclerViewItemBrowser;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.FormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoanHistoryList extends RecyclerViewItemBrowser<HpApplication> {

    /**
     * Never null: both constructors start it empty, and receiveResult replaces it with either the
     * result or a new empty list, so getItemCount can call size() at any time.
     */
    private List<LoanItem> loanItemList;

    public LoanHistoryList(Context context) {
        super(context);
        loanItemList = new ArrayList<>();
    }

    public LoanHistoryList(Context context, AttributeSet attrs) {
        super(context, attrs);
        loanItemList = new ArrayList<>();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new HistoryAdapter();
    }

    @Override
    protected void handleLoadNewItems(ATaskMark task) {
        // The argument "history" selects this list; MineLoanList calls the same service with
        // "active".
        imContext.getServiceWraper().executeService(this, task, MineLoanService.class, "history");
    }

    @Override
    public void receiveResult(ATaskMark task, ActionException ae, Object result) {
        // Only the current task mark updates the list; on failure the previous rows are kept and
        // only a toast is shown.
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
        // The base class is called after loanItemList has been replaced, so the new list is in
        // place before the base class handles the same result.
        super.receiveResult(task, ae, result);
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    /**
     * Adapter with a single view type; it holds no list of its own and reads the enclosing
     * loanItemList on every call.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches rows itself.
            View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_loan_history, parent, false);
            return new ItemViewHolder(viewItem);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            LoanItem item = loanItemList.get(position);
            holder.loanApplyId.setText(item.getApplyId());
            holder.loanName.setText(item.getProductName());
            holder.loanMoney.setText(item.getApplyAmount());

            // The apply-date field is shown as a term with the 个月 suffix; an empty value clears
            // the text so that a recycled row does not keep a previous item's term.
            if(!TextUtils.isEmpty(item.getApplyDate())){
                holder.loanLimit.setText(item.getApplyDate() + "个月");
            }else {
                holder.loanLimit.setText("");
            }

            // The apply time string is parsed into a Date and reformatted by FormatUtil as a short
            // year-month-day string; an empty value clears the field for the same recycling
            // reason.
            if(!TextUtils.isEmpty(item.getApplyTime())){
                Date date = FormatUtil.dateFromat(item.getApplyTime());
                String dateStr = FormatUtil.dateStrFormatShortYMD(date);
                holder.loanDate.setText(dateStr);
            }else{
                holder.loanDate.setText("");
            }

            holder.loanRate.setText(item.getApplyRate() + "%");

            // Loans of type SQR take their status label from the XWD_CREDIT_APPLY_SHOW_STATUS
            // dictionary and all other types from XWD_CREDIT_OTHER_SHOW_STATUS, both keyed by the
            // item's show status.
            if("SQR".equals(item.getLoanType())) {
                holder.loanStatus.setText(imContext.getRawCache().getDistLabel("XWD_CREDIT_APPLY_SHOW_STATUS", item.getShowStatus()));
            } else {
                holder.loanStatus.setText(imContext.getRawCache().getDistLabel("XWD_CREDIT_OTHER_SHOW_STATUS", item.getShowStatus()));
            }

        }

        @Override
        public int getItemCount() {
            return loanItemList.size();
        }

    }

    /**
     * Caches the seven text views of layout_item_loan_history once per inflated row so that
     * binding does not repeat findViewById.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView loanApplyId;
        private TextView loanDate;
        private TextView loanMoney;
        private TextView loanLimit;
        private TextView loanRate;
        private TextView loanStatus;
        private TextView loanName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            loanApplyId = itemView.findViewById(R.id.history_apply_id);
            loanDate = itemView.findViewById(R.id.history_date);
            loanMoney = itemView.findViewById(R.id.history_money);
            loanRate = itemView.findViewById(R.id.history_rate);
            loanStatus = itemView.findViewById(R.id.history_status);
            loanLimit = itemView.findViewById(R.id.history_limit);
            loanName = itemView.findViewById(R.id.history_name);

        }
    }

}
