/*
 * RecyclerView browser that pages in messages of one type and shows them as title, content and
 * date rows. initLoadableView creates a MessageListService whose callback is receiveResult.
 * handleLoadNewItems runs that service with the page task mark and the type. On a finished result,
 * receiveResult swaps in the service's data list and refreshes the adapter. Tapping a row opens
 * MessageDetailActivity with the message id. setType should be called before loading starts,
 * because every request sends the current type.
 */
package cn.com.quaremex.suining.loan.fragment.message;

import android.content.Context;
import android.content.Intent;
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
import cn.com.quaremex.suining.loan.activity.message.MessageDetailActivity;
import cn.com.quaremex.suining.loan.bean.MessageItem;
import cn.com.quaremex.suining.loan.service.message.MessageListService;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.broswer.RecyclerViewItemBrowser;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.mark.APageTaskMark;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.FormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息中心-系统消息列表
 */

public class MessageSystemList extends RecyclerViewItemBrowser<HpApplication> {

    /**
     * Message type sent with every service request; it stays 0 unless setType is called.
     */
    private int type;
    /**
     * Starts empty, so the adapter reports no items before the first result. Each successful
     * result replaces the whole list rather than adding to it.
     */
    private List<MessageItem> messageItemList = new ArrayList<>();
    private MessageListService messageListService;

    public MessageSystemList(Context context) {
        super(context);
    }

    public MessageSystemList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLoadableView(boolean isSupport) {
        // The service is created before super.initLoadableView so it is in place for any load that
        // call starts; handleLoadNewItems depends on it.
        messageListService = (MessageListService) imContext.getServiceWraper().createService(this::receiveResult, MessageListService.class);
        super.initLoadableView(isSupport);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new MessageAdapter();
    }

    @Override
    protected void handleLoadNewItems(ATaskMark taskMark) {
        // The cast requires the base class to hand over an APageTaskMark for paged loads.
        imContext.getServiceWraper().executeService(messageListService, (APageTaskMark) taskMark, type);
    }

    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
        // position indexes messageItemList directly, so it must match the adapter's current data.
        MessageItem message = messageItemList.get(position);
        Intent intent = new Intent(getContext(), MessageDetailActivity.class);
        intent.putExtra("in_message_id", message.getId());
        getContext().startActivity(intent);
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
        // Only results for this browser's current task mark are handled here; any other mark goes
        // straight to super.
        if (taskMark == mTaskMark) {
            // A finished task with a null result changes nothing. Any other status shows a toast
            // with the exception's message.
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                if (result != null) {
                    messageItemList = messageListService.getDataList();
                    notifyDataSetChanged();
                }
            } else {
                ToastUtils.toast(imContext, exception.getExMessage());
            }
        }
        // super runs for every result, after the list is updated, so the base class sees the new
        // data when it finishes its own handling.
        super.receiveResult(taskMark, exception, result);
    }

    private class MessageAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_message_sys, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            MessageItem messageItem = messageItemList.get(position);
            holder.messageTitle.setText(messageItem.getTitle());
            holder.messageDesc.setText(messageItem.getContent());
            // TextUtils.isEmpty also covers null. Setting the empty string matters because holders
            // are recycled, and without it a row would keep the previous item's date.
            if (!TextUtils.isEmpty(messageItem.getPublishTime())) {
                Date date = FormatUtil.dateFromat(messageItem.getPublishTime());
                holder.messageDate.setText(FormatUtil.dateStrFormatShortYMD(date));
            } else {
                holder.messageDate.setText("");
            }
            // The lambda captures this row's messageItem, so a tap opens that message even if
            // messageItemList has been replaced since binding.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), MessageDetailActivity.class);
                intent.putExtra("in_message_id", messageItem.getId());
                getContext().startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return messageItemList.size();
        }
    }

    /**
     * Finds the three TextViews once when the holder is created, so binding a recycled row does no
     * view lookups.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView messageTitle;
        private TextView messageDate;
        private TextView messageDesc;

        public ItemViewHolder(View itemView) {
            super(itemView);
            messageTitle = (TextView) itemView.findViewById(R.id.message_title);
            messageDate = (TextView) itemView.findViewById(R.id.message_date);
            messageDesc = (TextView) itemView.findViewById(R.id.message_desc);
        }
    }
}
