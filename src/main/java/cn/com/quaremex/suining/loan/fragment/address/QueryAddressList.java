/*
 * Shows a refreshable vertical list of addresses loaded through QueryAddressService. The base
 * browser starts loads with mTaskMark, and receiveResult stores the returned list in
 * addressItemList, which the adapter reads for its count and rows. receiveResult then hands the
 * load result to the base class. Each row can delete its address (DelAddressService under a
 * TypeTaskMark, followed by a reload) or open AddAddressActivity to edit it. In choose mode a row
 * can also be picked, which posts it as event 16.
 */
package cn.com.quaremex.suining.loan.fragment.address;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.address.AddAddressActivity;
import cn.com.quaremex.suining.loan.bean.AddressItem;
import cn.com.quaremex.suining.loan.bean.UserInfo;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.service.address.DelAddressService;
import cn.com.quaremex.suining.loan.service.address.QueryAddressService;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.broswer.RecyclerViewItemBrowser;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;
import com.hp.ui.activity.AActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址列表
 */
public class QueryAddressList extends RecyclerViewItemBrowser<HpApplication> {
    /**
     * Type tag on delete tasks, so receiveResult can tell their results apart from list loads.
     */
    private static final int TASK_TYPE_DEL = 2;
    /**
     * Starts empty, so the adapter shows no rows before the first load. Each successful load with
     * a non-null value replaces the whole list.
     */
    private List<AddressItem> addressItemList = new ArrayList<>();
    /**
     * When true, tapping a row posts that address as a selection event. When false, row taps do
     * nothing.
     */
    private boolean isChoose;

    public QueryAddressList(Context context) {
        super(context);
    }

    public QueryAddressList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new AddressAdapter();
    }

    @Override
    protected void handleLoadNewItems(ATaskMark taskMark) {
        // The result comes back to receiveResult with this same mark, which is how it is
        // recognised as a load.
        imContext.getServiceWraper().executeService(this, taskMark,
                QueryAddressService.class);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException failureInfo, Object value) {
        if (taskMark == mTaskMark) {
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                // A null value keeps the previous list rather than clearing it.
                if(value != null){
                    addressItemList = (List<AddressItem>)value;
                }
            }else {
                // Any status other than HANDLE_OVER is treated as a failed load and its message is
                // shown.
                ToastUtils.toast(imContext, failureInfo.getExMessage());
            }
            // Runs on both success and failure, so the base browser always sees the load outcome.
            super.receiveResult(taskMark, failureInfo, value);
        }else if(taskMark instanceof TypeTaskMark && ((TypeTaskMark) taskMark).getType() == TASK_TYPE_DEL){
            ((AActivity)getContext()).hideProgressDialog();
            // The progress dialog opened by the delete click has just been closed, before the
            // status is checked.
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.toast(imContext, "删除成功");
                // Reloads the whole list with the load mark, so the deleted address drops out of
                // the rows.
                handleLoadNewItems(mTaskMark);
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(imContext, failureInfo.getExMessage());
            }
        }
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    private class AddressAdapter extends RecyclerView.Adapter<ContentViewHolder> {

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_address, parent, false);
            return new ContentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, int position) {
            // The position indexes addressItemList directly, so the list must stay in step with
            // what the adapter was last told.
            final AddressItem addressItem = addressItemList.get(position);
            String name = addressItem.getName();
            // An empty name falls back to the account's user name. If there is no user info, the
            // name stays empty.
            if(TextUtils.isEmpty(name)) {
                UserInfo userInfo = imContext.getAccountManager().getUserInfo();
                if (userInfo != null) {
                    name = userInfo.getName();
                }
            }
            holder.addressName.setText(TextUtils.isEmpty(name)? "" : name);
            holder.addressPhone.setText(TextUtils.isEmpty(addressItem.getPhone())?
                    "" : StringUtil.encryptPhoneNumber(addressItem.getPhone()));
            // The region parts are joined with no separator and only a space before the street.
            // For example, province "A", city "B", county "C" and address "D" show as "ABC D".
            holder.address.setText(addressItem.getProvince() + addressItem.getCity() +
                    addressItem.getCountry() + " " + addressItem.getAddress());
            if (addressItem.isUseFlag()) {
                holder.addressDefault.setChecked(true);
            } else {
                holder.addressDefault.setChecked(false);
            }
            // Listeners are set again on each bind because holders are reused. Each new listener
            // captures this row's addressItem.
            holder.addressClean.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AActivity)getContext()).showProgressDialog(R.string.common_wait);
                    // Each click creates a fresh TypeTaskMark, so its result reaches receiveResult
                    // through the TASK_TYPE_DEL branch.
                    imContext.getServiceWraper().executeService(QueryAddressList.this,
                            new TypeTaskMark(TASK_TYPE_DEL), DelAddressService.class, addressItem.getId());
                }
            });
            holder.addressEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AddAddressActivity.class);
                    // These extras tell AddAddressActivity to edit this address instead of
                    // creating a new one.
                    intent.putExtra("in_modify", true);
                    intent.putExtra("in_address", addressItem);
                    getContext().startActivity(intent);
                }
            });

            holder.addressLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isChoose) {
                        // Subscribers such as AHpFragment subclasses get this on the main thread
                        // through handleMessageEvent.
                        EventBus.getDefault().post(new MessageEvent(16, addressItem));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return addressItemList.size();
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView addressName, addressPhone, address;
        CheckBox addressDefault;
        TextView addressClean;
        ImageView addressEdit;
        View addressLayout;

        /**
         * Looks up every row view once per holder, so binding only sets values and listeners.
         */
        public ContentViewHolder(View itemView) {
            super(itemView);
            addressName = (TextView) itemView.findViewById(R.id.ut_tv_address_name);
            addressPhone = (TextView) itemView.findViewById(R.id.ut_tv_address_phone);
            address = (TextView) itemView.findViewById(R.id.ut_tv_address);
            addressDefault = (CheckBox) itemView.findViewById(R.id.ut_cb_is_default);
            addressClean = (TextView) itemView.findViewById(R.id.ut_tv_clean);
            addressEdit = (ImageView) itemView.findViewById(R.id.ut_edit_image);
            addressLayout = itemView.findViewById(R.id.address_layout);
        }
    }
}
