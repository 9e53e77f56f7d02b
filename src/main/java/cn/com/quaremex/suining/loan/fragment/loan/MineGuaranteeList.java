/*
 * Lists LoanItem records fetched through MineGuaranteeService with the argument "active". Each row
 * shows the amount, a rate and term line, a status label and an action button. The loader and the
 * inner LoanAdapter share the loanItemList field: receiveResult replaces it, and the adapter reads
 * it for its count and rows. The button's text depends on the item's show status. Its click stores
 * the item's loan type, product code and apply id in the raw cache before opening an H5 page.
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
import android.widget.Button;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.bean.LoanItem;
import cn.com.quaremex.suining.loan.service.loan.MineGuaranteeService;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.broswer.RecyclerViewItemBrowser;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.List;

public class MineGuaranteeList extends RecyclerViewItemBrowser<HpApplication> {

    /**
     * Never null, since both constructors initialise it and receiveResult always assigns a list.
     */
    private List<LoanItem> loanItemList;

    public MineGuaranteeList(Context context) {
        super(context);
        loanItemList = new ArrayList<>();
    }

    public MineGuaranteeList(Context context, AttributeSet attrs) {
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
        imContext.getServiceWraper().executeService(this, task, MineGuaranteeService.class, "active");
    }

    @Override
    public void receiveResult(ATaskMark task, ActionException ae, Object result) {
        // Only results for the current task mark replace the list; a failure keeps the old rows
        // and shows the exception message as a toast.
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

    private class LoanAdapter extends RecyclerView.Adapter<ItemViewHolder> {


        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_guarantee, parent, false);
            return new ItemViewHolder(viewItem);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            final LoanItem loanItem = loanItemList.get(position);
            holder.loanMoney.setText(loanItem.getApplyAmount());
            // Builds the info line from the rate and adds the term clause only when the apply date
            // is non-empty; for example, rate 4.35 and apply date 12 give 利率4.35%，期限12个月.
            String loanInfo = "利率" + loanItem.getApplyRate() + "%";
            if(!TextUtils.isEmpty(loanItem.getApplyDate())){
                loanInfo += "，期限" + loanItem.getApplyDate() + "个月";
            }
            holder.loanInfo.setText(loanInfo);
            // Every row uses the XWD_CREDIT_OTHER_SHOW_STATUS dictionary, whatever its loan type.
            holder.loanStatus.setText(imContext.getRawCache().getDistLabel("XWD_CREDIT_OTHER_SHOW_STATUS", loanItem.getShowStatus()));
            // Show statuses DSQ, DQY and DQR get the 去处理 text; any other status, null included,
            // gets 详情.
            if(!"DSQ".equals(loanItem.getShowStatus()) && !"DQY".equals(loanItem.getShowStatus()) && !"DQR".equals(loanItem.getShowStatus())){
                holder.loanOptBtn.setText("详情");
            }else{
                holder.loanOptBtn.setText("去处理");
            }

            // A new listener is set on each bind so that a recycled button always acts on the item
            // now shown; loanItem is final so the anonymous class can capture it.
            holder.loanOptBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last argument is 5 here, while the goods list passes 3 and the loan list
                    // passes 4.
                    imContext.getRawCache().setMpaasOpenParam(loanItem.getLoanType(), loanItem.getProductCode(), loanItem.getApplyId(), 5);
                    imContext.getAccountManager().startH5Page("");
                }
            });

        }

        @Override
        public int getItemCount() {
            return loanItemList.size();
        }

    }

    /**
     * Holds the four views of layout_item_guarantee, found once per inflated row.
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
