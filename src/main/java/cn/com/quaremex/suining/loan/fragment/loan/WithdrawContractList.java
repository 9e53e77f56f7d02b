/*
 * Shows the user's contracts as a vertical list, where each row has a button that opens the
 * withdrawal application screen for that contract. Loading runs MineContractService through the
 * app's service wrapper under the current task mark. receiveResult then puts the returned list, or
 * an empty one, into the shared field before passing the result on to the base browser. The
 * adapter reads that same field for its row count and its bindings, and a failed task shows the
 * exception message as a toast without touching the list.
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
import cn.com.quaremex.suining.loan.activity.loan.WithdrawApplyActivity;
import cn.com.quaremex.suining.loan.bean.ContractItem;
import cn.com.quaremex.suining.loan.service.loan.MineContractService;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.broswer.RecyclerViewItemBrowser;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.List;

public class WithdrawContractList extends RecyclerViewItemBrowser<HpApplication> {

    /**
     * receiveResult replaces this list and the adapter reads it; because it starts empty, the list
     * shows zero rows until the first load completes.
     */
    private List<ContractItem> contractItemList = new ArrayList<>();

    public WithdrawContractList(Context context) {
        super(context);
    }

    public WithdrawContractList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new ContractAdapter();
    }

    @Override
    protected void handleLoadNewItems(ATaskMark tmark) {
        // Runs the contract query with this view as the receiver, so the result comes back through
        // receiveResult tagged with tmark.
        imContext.getServiceWraper().executeService(this, tmark, MineContractService.class);
    }

    @Override
    public void receiveResult(ATaskMark tmark, ActionException e, Object result) {
        // A result for any other task mark skips the list update but still reaches the superclass
        // below.
        if (tmark == mTaskMark) {
            // status 0 means the task finished successfully
            if (tmark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                if (result != null) {
                    // Unchecked cast, so the service result is taken to be a List of ContractItem;
                    // a null result becomes an empty list, so getItemCount never reads a null
                    // field.
                    contractItemList = (List<ContractItem>) result;
                } else {
                    contractItemList = new ArrayList<ContractItem>();
                }
            } else {
                ToastUtils.toast(imContext, e.getExMessage());
            }
        }
        // Runs after the list field is updated, so any refresh the base class triggers binds
        // against the new data.
        super.receiveResult(tmark, e, result);
    }

    private class ContractAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_contract, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Declared final so the click listener below sends this row's contract; the listener
            // is replaced on every bind, so a recycled holder never keeps an older row's contract.
            final ContractItem contractItem = contractItemList.get(position);
            holder.loanApplyId.setText(contractItem.getContNo());
            holder.loanName.setText(contractItem.getProductName());
            holder.loanSxed.setText(contractItem.getSxEd());
            holder.loanKyed.setText(contractItem.getKyEd());
            holder.loanAccount.setText(contractItem.getAccount());
            // The months suffix is added only when a term is present; otherwise the text is
            // cleared so a recycled row does not show the previous row's term.
            if(!TextUtils.isEmpty(contractItem.getSxqx())) {
                holder.loanLimit.setText(contractItem.getSxqx() + "个月");
            }else {
                holder.loanLimit.setText("");
            }
            // Unlike the term, the rate always gets its percent suffix, with no empty check.
            holder.loanRate.setText(contractItem.getRate() + "%");
            holder.loanZyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WithdrawApplyActivity.class);
                    // Passed under the key "in_contract"; this putExtra overload only compiles if
                    // ContractItem is Serializable or Parcelable.
                    intent.putExtra("in_contract", contractItem);
                    getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return contractItemList.size();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView loanApplyId;
        TextView loanName;
        TextView loanSxed;
        TextView loanKyed;
        TextView loanLimit;
        TextView loanRate;
        TextView loanAccount;
        Button loanZyBtn;

        /**
         * Looks up every row view once per holder, so binding only sets text; an id missing from
         * layout_item_contract would leave its field null.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            loanApplyId = (TextView) itemView.findViewById(R.id.history_apply_id);
            loanAccount = (TextView) itemView.findViewById(R.id.history_account);
            loanSxed = (TextView) itemView.findViewById(R.id.history_sxed);
            loanRate = (TextView) itemView.findViewById(R.id.history_rate);
            loanKyed = (TextView) itemView.findViewById(R.id.history_kyed);
            loanLimit = (TextView) itemView.findViewById(R.id.history_limit);
            loanName = (TextView) itemView.findViewById(R.id.history_name);
            loanZyBtn = (Button) itemView.findViewById(R.id.loan_opt_btn);
        }
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }
}
