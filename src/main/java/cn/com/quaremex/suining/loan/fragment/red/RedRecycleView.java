/*
 * Shows a vertical, refreshable list of RedItem rows fetched by RedListService. The base browser
 * calls handleLoadNewItems to start the service, passing this view as the receiver. receiveResult
 * swaps the returned list into redItemList and then hands the result to the base class. The
 * adapter reads that same field for its count and for binding. Each row can expand or collapse its
 * rule panel, and the flag for that is kept on the row's RedItem.
 */
package cn.com.quaremex.suining.loan.fragment.red;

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
import cn.com.quaremex.suining.loan.bean.RedItem;
import cn.com.quaremex.suining.loan.service.user.RedListService;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.broswer.RecyclerViewItemBrowser;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.List;

public class RedRecycleView extends RecyclerViewItemBrowser<HpApplication> {
	/**
	 * Written only by receiveResult and read by the adapter. It starts empty, so getItemCount
	 * returns 0 until the first successful load.
	 */
	private List<RedItem> redItemList = new ArrayList<RedItem>();
	public RedRecycleView(Context context) {
		super(context);

	}

	public RedRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getContext());
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		return new RedAdapter();
	}
	@Override
	protected View createCustomLoadedEmptyView() {
		// Inflated with a null parent, so the root layout parameters from the XML file are not
		// applied to this view.
		return LayoutInflater.from(getContext()).inflate(R.layout.layout_red_empty, null);
	}

	@Override
	protected void handleLoadNewItems(ATaskMark taskMark) {
		// Passes this view as the receiver together with the current mark, so the outcome comes
		// back through receiveResult.
		imContext.getServiceWraper().executeService(this, taskMark, RedListService.class);
	}

	@Override
	public void receiveResult(ATaskMark taskMark, ActionException taskException,
							  Object results) {
		// Only results for the view's current mark change the list. A finished task with null
		// results keeps the previous list, and any other status shows the exception message as a
		// toast. The base class receives every result either way, after the list has been
		// replaced.
		if (taskMark == mTaskMark) {
			if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
				if (results != null) {
					redItemList = (List<RedItem>) results;
				}
			} else {
				ToastUtils.toast(imContext, taskException.getExMessage());
			}
		}
		super.receiveResult(taskMark,taskException,results);
	}

	@Override
	protected boolean isSupportRefresh() {
		return true;
	}

	private class RedAdapter extends RecyclerView.Adapter<ItemViewHolder> {

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_red, parent, false);
			return new ItemViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(ItemViewHolder holder, final int position) {
			// The expanded state lives on the RedItem and not on the holder, so a recycled holder
			// is set back to the right panel visibility and arrow icon on every bind.
			final RedItem redItem = redItemList.get(position);
			if (redItem.isExpand()){
				holder.redRuleLayout.setVisibility(VISIBLE);
				holder.redArrow.setImageResource(R.drawable.ic_dropup);
			}else {
				holder.redRuleLayout.setVisibility(GONE);
				holder.redArrow.setImageResource(R.drawable.ic_dropdown);
			}
			holder.redOpt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtils.toast(imContext,"adafdfad");
				}
			});
			holder.redRule.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The rule text and the arrow flip the same flag. notifyDataSetChanged rebinds
					// every visible row, which runs the visibility and icon choice above again for
					// this item.
					redItem.setExpand(!redItem.isExpand());
					notifyDataSetChanged();
				}
			});
			holder.redArrow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same toggle as the rule text, so tapping either control gives the same
					// result.
					redItem.setExpand(!redItem.isExpand());
					notifyDataSetChanged();
				}
			});

		}

		@Override
		public int getItemCount() {
			return redItemList.size();
		}
	}
		/**
		 * Looks up each child view once when the row is created, so binding does not repeat the
		 * findViewById calls.
		 */
		private class ItemViewHolder extends RecyclerView.ViewHolder {
			private TextView redName;
			private TextView redMoney;
			private TextView redDate;
			private TextView redDesc;
			private TextView redRule;
			private ImageView redArrow;
			private TextView redOpt;
			private LinearLayout redRuleLayout;
			private TextView redRuleDetail;
			public ItemViewHolder(View view) {
				super(view);
				redName = view.findViewById(R.id.red_name);
				redMoney = view.findViewById(R.id.red_money);
				redDate = view.findViewById(R.id.red_date);
				redDesc = view.findViewById(R.id.red_desc);
				redRule = view.findViewById(R.id.red_rule);
				redArrow = view.findViewById(R.id.red_arrow);
				redOpt = view.findViewById(R.id.red_opt);
				redRuleLayout = view.findViewById(R.id.red_rule_layout);
				redRuleDetail = view.findViewById(R.id.red_rule_detail);
			}
		}


}
