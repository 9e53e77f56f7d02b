/*
 * Shows the user's bank cards in a vertical list loaded through QueryCardService, followed by one
 * extra row that opens BindActivity to add a card. handleLoadNewItems starts the service with this
 * view as the receiver, and receiveResult stores the returned list in cardItemList. BankAdapter
 * reads that field to build one row per card plus the trailing row. The chooseBank flag is set
 * from outside and decides what tapping a card does: in choose mode the card is posted on the
 * EventBus, otherwise UnBindActivity is opened for it. When nothing loads, a separate empty view
 * offers the same bind action.
 */
package cn.com.quaremex.suining.loan.fragment.card;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.card.BindActivity;
import cn.com.quaremex.suining.loan.activity.card.UnBindActivity;
import cn.com.quaremex.suining.loan.bean.BankCardItem;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.service.card.QueryCardService;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.broswer.RecyclerViewItemBrowser;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QueryCardList extends RecyclerViewItemBrowser<HpApplication> {

    /**
     * Each successful non-null load replaces this list as a whole rather than appending to it. It
     * starts empty so the adapter can count it before any result arrives.
     */
    private List<BankCardItem> cardItemList = new ArrayList<>();

    /**
     * False by default, so tapping a card opens the unbind screen unless setChooseBank(true) was
     * called. The click handler reads it when the tap happens, not when the row is bound.
     */
    private boolean chooseBank;

    public QueryCardList(Context context) {
        super(context);
    }

    public QueryCardList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChooseBank(boolean chooseBank) {
        this.chooseBank = chooseBank;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new BankAdapter();
    }

    @Override
    protected View createCustomLoadedEmptyView() {
        // The empty layout is inflated without a parent, and its add_layout button starts
        // BindActivity from this view's own context.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bank_empty, null);
        view.findViewById(R.id.add_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BindActivity.class);
                getContext().startActivity(intent);
            }
        });
        return view;
    }

    @Override
    protected void handleLoadNewItems(ATaskMark taskMark) {
        // Runs QueryCardService under the given task mark with this view as the callback target,
        // so the outcome comes back through receiveResult.
        imContext.getServiceWraper().executeService(this, taskMark, QueryCardService.class);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object result) {
        // Results for any other task mark are ignored entirely, and the base class is not called
        // for them either.
        if (taskMark == this.mTaskMark) {
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                if (result != null) {
                    // On success a null result leaves the previous list in place. The list is
                    // swapped in before super.receiveResult, so the base class already has the new
                    // data when it handles the result.
                    cardItemList = (List<BankCardItem>) result;
                }
            } else {
                // Any status other than HANDLE_OVER counts as a failure and shows the exception's
                // message as a toast.
                ToastUtils.toast(imContext, e.getExMessage());
            }
            super.receiveResult(taskMark, e, result);
        }
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    /**
     * Always has one more row than there are cards. For two cards, positions 0 and 1 bind cards
     * and position 2 is the add-card row.
     */
    private class BankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_ITEM = 1;

        private static final int TYPE_BOTTOM = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type comes from getItemViewType, so the bottom row gets a BottomHolder and
            // every card row gets a ContentViewHolder. The casts in onBindViewHolder rely on this
            // pairing.
            if (viewType == TYPE_BOTTOM) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_bank_bottom, parent, false);
                return new BottomHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_bank_info, parent, false);
                ContentViewHolder holder = new ContentViewHolder(view);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Uses the same position test as getItemViewType, so the holder here is always a
            // BottomHolder.
            if (position == cardItemList.size()) {
                ((BottomHolder) holder).layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), BindActivity.class);
                        getContext().startActivity(intent);
                    }
                });
            } else {
                final BankCardItem bankInfo = cardItemList.get(position);
                ContentViewHolder viewHolder = (ContentViewHolder) holder;
                // The card number is displayed after passing through StringUtil.encryptBankNumber
                // rather than as stored.
                viewHolder.bankNumber.setText(StringUtil.encryptBankNumber(bankInfo.getCardNo()));
                viewHolder.bankLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chooseBank) {
                            // Posts a MessageEvent with code 17 carrying the tapped card to the
                            // default EventBus, for whichever subscriber handles card selection.
                            EventBus.getDefault().post(new MessageEvent(17, bankInfo));
                        } else {
                            Intent intent = new Intent(getContext(), UnBindActivity.class);
                            // The card travels in the intent under the key "in_bankcard", so
                            // BankCardItem has to be storable as an intent extra.
                            intent.putExtra("in_bankcard", bankInfo);
                            getContext().startActivity(intent);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return cardItemList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == cardItemList.size()) {
                return TYPE_BOTTOM;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    private class BottomHolder extends RecyclerView.ViewHolder {

        private View layout;

        public BottomHolder(View view) {
            super(view);

            layout = view.findViewById(R.id.bank_add_layout);
        }
    }

    /**
     * Looks up each child view once when the holder is created, so binding only has to set values.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView bankName;
        private TextView bankType;
        private TextView bankNumber;
        private View bankLayout;

        public ContentViewHolder(View view) {
            super(view);

            bankName = (TextView) view.findViewById(R.id.bank_name);
            bankType = (TextView) view.findViewById(R.id.bank_type);
            bankNumber = (TextView) view.findViewById(R.id.bank_number);
            bankLayout = view.findViewById(R.id.bank_layout);
        }
    }
}
