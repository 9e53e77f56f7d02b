/*
 * Wraps another RecyclerView adapter so a list of header views comes before its items and a list
 * of footer views after them, in one position space: headers take positions 0 to H-1, wrapped
 * items the next N, and footers the rest. Each call maps a combined position to a header, footer
 * or wrapped item through isHeader and isFooter, and passes wrapped positions on after subtracting
 * H. Header and footer views are placed inside a FrameLayout holder at bind time. The layout
 * manager handed in is adjusted so those rows span the full width of grid and staggered layouts.
 */
package cn.com.quaremex.suining.loan.view.broswer;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter wrapper that adds header and footer views around another adapter
 *
 */
public abstract class ARecyclerViewWithHeaderFooterAdapter extends
		RecyclerView.Adapter {
	/**
	 * Codes for the layout manager kind found by setManager; only the staggered code changes later
	 * behaviour, in prepareHeaderFooter.
	 */
	public static final int TYPE_MANAGER_OTHER = 0;
	public static final int TYPE_MANAGER_GRID = 2;
	public static final int TYPE_MANAGER_LINEAR = 1;
	public static final int TYPE_MANAGER_STAGGERED_GRID = 3;
	/**
	 * View types reserved for header and footer rows; getItemViewType throws if the wrapped
	 * adapter returns either of them.
	 */
	public static final int TYPE_HEADER_VIEW = 1001;
	public static final int TYPE_FOOTER_VIEW = 1002;

	private RecyclerView.LayoutManager mManager;
	private int mManagerType;
	private RecyclerView.Adapter mAdapter;

	private List<View> mHeadersView = new ArrayList<View>();
	private List<View> mFootersView = new ArrayList<View>();

	/**
	 * Installed on a GridLayoutManager by setManager; with 3 spans and one header, position 0 gets
	 * 3 spans and position 1 gets 1.
	 */
	private GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
		@Override
		public int getSpanSize(int position) {
			return getGridSpan(position);
		}
	};

	public ARecyclerViewWithHeaderFooterAdapter(
			RecyclerView.LayoutManager manager, RecyclerView.Adapter adapter) {
		setLayoutManager(manager);
		mAdapter = adapter;
	}

	public void setLayoutManager(RecyclerView.LayoutManager manager) {
		setManager(manager);
	}

	public RecyclerView.LayoutManager getLayoutManager() {
		return mManager;
	}

	private void setManager(RecyclerView.LayoutManager manager) {
		mManager = manager;
		// GridLayoutManager is checked before LinearLayoutManager because it extends it; in the
		// other order a grid would be typed as linear and never get the span lookup.
		if (manager instanceof GridLayoutManager) {
			mManagerType = TYPE_MANAGER_GRID;
			((GridLayoutManager) manager).setSpanSizeLookup(mSpanSizeLookup);
		} else if (manager instanceof LinearLayoutManager) {
			mManagerType = TYPE_MANAGER_LINEAR;
		} else if (manager instanceof StaggeredGridLayoutManager) {
			mManagerType = TYPE_MANAGER_STAGGERED_GRID;
			((StaggeredGridLayoutManager) manager)
					.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
		} else {
			mManagerType = TYPE_MANAGER_OTHER;
		}
	}

	public int getGridSpan(int position) {
		if (isHeader(position) || isFooter(position)) {
			return getSpanCount();
		} else {
			return 1;
		}
	}

	/**
	 * Linear and other managers count as one span, so getGridSpan then returns 1 for every row.
	 */
	private int getSpanCount() {
		int spanCount = 1;
		if (mManager instanceof GridLayoutManager) {
			spanCount = ((GridLayoutManager) mManager).getSpanCount();
		} else if (mManager instanceof StaggeredGridLayoutManager) {
			spanCount = ((StaggeredGridLayoutManager) mManager).getSpanCount();
		}
		return spanCount;
	}

	private boolean isHeader(int position) {
		return position < mHeadersView.size();
	}

	private boolean isFooter(int position) {
		// With 2 headers and 5 wrapped items, positions 7 and up are footers.
		return position >= mHeadersView.size() + mAdapter.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		int viewType;
		if (isHeader(position)) {
			viewType = TYPE_HEADER_VIEW;
		} else if (isFooter(position)) {
			viewType = TYPE_FOOTER_VIEW;
		} else {
			// The wrapped adapter sees its own zero-based position, and it must not return 1001 or
			// 1002 as a view type or its rows could not be told apart from headers and footers.
			viewType = mAdapter.getItemViewType(position - mHeadersView.size());
			if (viewType == TYPE_HEADER_VIEW || viewType == TYPE_FOOTER_VIEW) {
				throw new IllegalArgumentException(
						"Item type cannot equal "
								+ ARecyclerViewWithHeaderFooterAdapter.TYPE_HEADER_VIEW
								+ " or "
								+ ARecyclerViewWithHeaderFooterAdapter.TYPE_FOOTER_VIEW);
			}
		}

		return viewType;
	}

	public void addHeader(View headerView) {
		// Null views and views already in the list are ignored; a new header goes last among
		// headers, so its list index is also its combined position.
		if (headerView != null && !mHeadersView.contains(headerView)) {
			mHeadersView.add(headerView);

			notifyItemInserted(mHeadersView.size() - 1);
		}
	}

	public void removeHeader(View headerView) {
		if (mHeadersView.contains(headerView)) {
			// The position is read before removal because indexOf can no longer find the view
			// afterwards.
			notifyItemRemoved(mHeadersView.indexOf(headerView));
			mHeadersView.remove(headerView);
		}
	}

	public void addFooter(View footerView) {
		if (footerView != null && !mFootersView.contains(footerView)) {
			mFootersView.add(footerView);

			// After the add the footer list already counts the new view, so its position is H + N
			// + F - 1; with 1 header, 4 items and now 2 footers it is 6.
			notifyItemInserted(mHeadersView.size() + mAdapter.getItemCount()
					+ mFootersView.size() - 1);
		}
	}

	public void removeFooter(View footerView) {
		if (mFootersView.contains(footerView)) {
			// The index is computed while the view is still in the list; the result is H + N +
			// footer index.
			notifyItemRemoved(mHeadersView.size() + mAdapter.getItemCount()
					+ mFootersView.indexOf(footerView));
			mFootersView.remove(footerView);
		}
	}

	@Override
	public int getItemCount() {
		return mHeadersView.size() + mAdapter.getItemCount()
				+ mFootersView.size();
	}

	public int getHeadersCount() {
		return mHeadersView.size();
	}
	
	public int getFootersCount() {
		return mFootersView.size();
	}
	
	public int getRealItemCount() {
		return mAdapter.getItemCount();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (isHeader(position)) {
			// The cast holds because onCreateViewHolder builds a HeaderFooterViewHolder for both
			// header and footer types.
			View headerView = mHeadersView.get(position);
			prepareHeaderFooter((HeaderFooterViewHolder) holder, headerView);
		} else if (isFooter(position)) {
			// With 1 header and 4 items, position 6 maps to footer index 6 - 4 - 1 = 1.
			View footerView = mFootersView
					.get(position - mAdapter.getItemCount()
							- mHeadersView.size());
			prepareHeaderFooter((HeaderFooterViewHolder) holder, footerView);
		} else {
			mAdapter.onBindViewHolder(holder, position - mHeadersView.size());
		}
	}

	private void prepareHeaderFooter(HeaderFooterViewHolder headerFooter,
			View view) {
		// if it's a staggered grid, span the whole layout
		if (mManagerType == TYPE_MANAGER_STAGGERED_GRID) {
			// Full-span params make the row cross every column of a staggered grid.
			StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
					StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
					StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
			layoutParams.setFullSpan(true);
			headerFooter.itemView.setLayoutParams(layoutParams);
		}
		// A view can have only one parent, so a header bound earlier inside another holder is
		// detached from it first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// Clearing the frame drops whatever view a recycled holder showed before.
		headerFooter.baseFrame.removeAllViews();
		headerFooter.baseFrame.addView(view);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		if (viewType == TYPE_HEADER_VIEW || viewType == TYPE_FOOTER_VIEW) {
			// The frame takes the parent's width and wraps its content's height; the actual header
			// or footer is added on bind.
			FrameLayout baseFrame = new FrameLayout(parent.getContext());
			baseFrame.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			return new HeaderFooterViewHolder(baseFrame);
		} else {
			return mAdapter.onCreateViewHolder(parent, viewType);
		}
	}

	/**
	 * Holder whose itemView is the FrameLayout built in onCreateViewHolder; the constructor casts
	 * to FrameLayout, so it accepts only that kind of view.
	 */
	public static class HeaderFooterViewHolder extends
			RecyclerView.ViewHolder {
		private FrameLayout baseFrame;

		public HeaderFooterViewHolder(View itemView) {
			super(itemView);
			baseFrame = (FrameLayout) itemView;
		}

	}
}
