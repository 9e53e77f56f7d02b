/*
 * Loads coupons through CouponListService for a given type and apply id and shows them as
 * expandable cards in a vertical list. Callers set the type, the choose flag and the apply id
 * first. handleLoadNewItems passes type and applyId to the service, receiveResult stores the
 * returned list, and CouponAdapter binds one row per coupon. Each row is coloured by coupon status
 * and shows a select button only in choose mode. Tapping the arrow expands or collapses the rule
 * text, and tapping the select button posts the coupon on the EventBus.
 */
package cn.com.quaremex.suining.loan.fragment.coupon;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.bean.CouponItem;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.service.user.CouponListService;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.broswer.RecyclerViewItemBrowser;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponRecycleView extends RecyclerViewItemBrowser<HpApplication> {

    private String type;
    /**
     * Read at bind time, so changing it after rows are shown takes effect only when they are
     * rebound.
     */
    private boolean isChoose = false;
    /**
     * Empty by default, so the service receives "" rather than null when no apply id has been set.
     */
    private String applyId = "";
    private List<CouponItem> couponItemList = new ArrayList<>();

    public CouponRecycleView(Context context) {
        super(context);
    }

    public CouponRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new CouponAdapter();
    }

    @Override
    protected View createCustomLoadedEmptyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_coupon_empty, null);
    }

    @Override
    protected void handleLoadNewItems(ATaskMark taskMark) {
        // Passes type and applyId, in that order, as extra service arguments. Both are read when
        // the load starts, so setters called later affect only later loads.
        imContext.getServiceWraper().executeService(this, taskMark, CouponListService.class, type, applyId);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object result) {
        // Only this view's own task mark updates the list or shows a toast. The base class call
        // below still runs for every task mark.
        if (taskMark == this.mTaskMark) {
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                if (result != null) {
                    // Raw cast that assumes the service returns a list of CouponItem. On success a
                    // null result keeps the old list.
                    couponItemList = (List) result;
                }
            } else {
                // Any status other than HANDLE_OVER shows the exception message as a toast.
                ToastUtils.toast(imContext, e.getExMessage());
            }
        }
        super.receiveResult(taskMark, e, result);
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    /**
     * Has no footer row, unlike the card list, so the row count equals the number of coupons.
     */
    private class CouponAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_coupon, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            final CouponItem couponItem = couponItemList.get(position);
            // Concatenating with "" hands setText a String, so a numeric amount is shown as text
            // instead of being taken as a resource id.
            holder.couponMoney.setText(couponItem.getAmount() + "");
            holder.couponRuleDetail.setText(couponItem.getDescriptions());
            holder.couponName.setText(couponItem.getCouponCode());
            String start = FormatUtil.dateStrFormatShortYMD(couponItem.getStartTime());
            String end = FormatUtil.dateStrFormatShortYMD(couponItem.getEndTime());
            // Both dates go through FormatUtil.dateStrFormatShortYMD and are joined as
            // "start-end".
            holder.couponDate.setText(start + "-" + end);
            holder.couponOpt.setVisibility(isChoose ? View.VISIBLE : View.GONE);
            // Only status "0" gets the highlighted colours. Any other value, including null, falls
            // into the grey branch, because the literal is on the left of equals.
            if ("0".equals(couponItem.getStatus())) {
                holder.leftBgView.setBackgroundResource(R.drawable.bg_coupon_left);
                holder.couponMoney.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                holder.couponUnit.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                holder.couponType.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                holder.couponOpt.setBackgroundResource(R.drawable.shape_btn_bg_org_normal);
                holder.couponOpt.setTextColor(getResources().getColor(R.color.common_white));
            } else {
                holder.leftBgView.setBackgroundResource(R.drawable.bg_coupon_left_no);
                holder.couponMoney.setTextColor(getResources().getColor(R.color.black_99_color));
                holder.couponUnit.setTextColor(getResources().getColor(R.color.black_99_color));
                holder.couponType.setTextColor(getResources().getColor(R.color.black_99_color));
                holder.couponOpt.setBackgroundResource(R.drawable.shape_btn_bg_gray_normal);
                holder.couponOpt.setTextColor(getResources().getColor(R.color.black_bb_color));
            }

            // The expanded state lives on the CouponItem itself, so it survives view recycling,
            // and every rebind restores the matching arrow icon and rule visibility.
            if (couponItem.isExpand()) {
                holder.couponRuleLayout.setVisibility(View.VISIBLE);
                holder.couponArrow.setImageResource(R.drawable.ic_dropup);
            } else {
                holder.couponRuleLayout.setVisibility(View.GONE);
                holder.couponArrow.setImageResource(R.drawable.ic_dropdown);
            }

            // The listener is attached whatever the status. It posts a MessageEvent with code 18
            // and this coupon to the default EventBus.
            holder.couponOpt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MessageEvent(18, couponItem));
                }
            });

            holder.couponArrow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the item's flag, then rebinds all rows, and each row picks up the new
                    // state through the isExpand branch above.
                    couponItem.setExpand(!couponItem.isExpand());
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return couponItemList.size();
        }
    }

    /**
     * Looks up each child view once when the holder is created, so binding only has to set values
     * and colours.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView couponMoney;
        private TextView couponName;
        private TextView couponDate;
        private TextView couponOpt;
        private ImageView couponArrow;
        private LinearLayout couponRuleLayout;
        private TextView couponRuleDetail;
        private View leftBgView;
        private TextView couponUnit;
        private TextView couponType;

        public ItemViewHolder(View view) {
            super(view);

            couponMoney = (TextView) view.findViewById(R.id.coupon_money);
            couponName = (TextView) view.findViewById(R.id.coupon_name);
            couponDate = (TextView) view.findViewById(R.id.coupon_date);
            couponOpt = (TextView) view.findViewById(R.id.coupon_opt);
            couponArrow = (ImageView) view.findViewById(R.id.coupon_arrow);
            couponRuleLayout = (LinearLayout) view.findViewById(R.id.coupon_rule_layout);
            couponRuleDetail = (TextView) view.findViewById(R.id.coupon_rule_detail);
            leftBgView = view.findViewById(R.id.left_bg_layout);
            couponUnit = (TextView) view.findViewById(R.id.coupon_unit);
            couponType = (TextView) view.findViewById(R.id.coupon_type);
        }
    }
}
