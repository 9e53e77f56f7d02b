/*
 * Loadable view whose content is a RecyclerView built from subclass hooks: createContentView asks
 * for a layout manager and adapter, then setRecyclerViewParameters adds decoration and listeners.
 * The listeners tie the list to a pull-to-refresh container, enabling it only when the list is at
 * its very top and consuming touches while it refreshes. They also ask for more items when
 * scrolling stops on the last row. Item loading goes through tryQueryNewItems, which checks the
 * task mark's state before calling handleLoadNewItems. moveToPosition and the scroll listener
 * share mIndex and move to bring a far item to the top in two steps.
 */
package cn.com.quaremex.suining.loan.view.broswer;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.quaremex.suining.loan.R;

import com.hp.mob.AApplication;
import com.hp.mob.task.AServiceWrapper;
import com.hp.mob.task.mark.ATaskMark;

/**
 * Loadable view that shows its items in a RecyclerView
 * 
 */
public abstract class RecyclerViewItemBrowser<A extends AApplication> extends ALoadableView<A> {
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView.Adapter adapter;
    protected RecyclerView recyclerView;
    /**
     * Target position of a pending moveToPosition; it is only read while move is true.
     */
    private int mIndex;
	/**
	 * Set when moveToPosition had to scroll a far item into view; the next onScrolled clears it
	 * and finishes aligning that item to the top.
	 */
	private boolean move;

    public RecyclerViewItemBrowser(Context context) {
        super(context);
    }

    public RecyclerViewItemBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createContentView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setId(R.id.mui__recyclerview_id);
        layoutManager = createLayoutManager();
        // The layout manager is set before the adapter is created, and the span lookup hook runs
        // only for grid managers, before the adapter is attached.
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        if(layoutManager instanceof GridLayoutManager){
            setSpanSizeLookup(layoutManager, adapter);
        }
        recyclerView.setAdapter(adapter);
        setRecyclerViewParameters(recyclerView);
        return recyclerView;
    }

    protected void setSpanSizeLookup(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
    }


    protected void setRecyclerViewParameters(RecyclerView recyclerView){
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // The default decoration is added first; addItemDecoration lets subclasses add more after
        // it.
        recyclerView.addItemDecoration(createItemDecoration());
        addItemDecoration(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			 @Override
			 public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				 super.onScrolled(recyclerView, dx, dy);
				 TSwipeRefreshLayout swipeRefreshLayout = RecyclerViewItemBrowser.this.getSwipeRefreshLayout();
				 if(swipeRefreshLayout != null){
					 View topView = recyclerView.getChildAt(0);
					 int firstVisibleItemPosition = getFirstVisiblePosition();
					 // Refresh is enabled only when item 0 is the first visible one and its
					 // decorated top sits exactly at the list's top padding, so the pull gesture
					 // is available only at the very top.
					 if(topView != null && firstVisibleItemPosition == 0 && layoutManager.getDecoratedTop(topView) == recyclerView.getPaddingTop()){
						 swipeRefreshLayout.setEnabled(true);
					 }else{
						 swipeRefreshLayout.setEnabled(false);
					 }
				 }
				 // Second step of moveToPosition: after scrollToPosition brought item mIndex into
				 // view, the list is scrolled so that item reaches the top. With mIndex 20 and
				 // first visible 15, child 5 is used, and a top of 300 gives scrollBy(0, 300).
				 if (move) {
					move = false;
					int firstVisibleItemPosition = getFirstVisiblePosition();
					int n = mIndex - firstVisibleItemPosition;
					// An n outside the attached children means the target is not on screen, so
					// nothing is moved.
					if (n >= 0 && n < recyclerView.getChildCount()) {
					    final View child = recyclerView.getChildAt(n);
						int top = child.getTop();
						recyclerView.scrollBy(0, top);
					}
				}
			 }

			@Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastVisibleItem = 0;
                // GridLayoutManager extends LinearLayoutManager and is covered here; for a
                // staggered grid only the first span's last position is used, and other managers
                // leave 0.
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] into = new int[((StaggeredGridLayoutManager) layoutManager)
                            .getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager)
                            .findLastVisibleItemPositions(into);
                    if (into != null && into.length > 0) {
                        lastVisibleItem = into[0];
                    }
                }
                // When scrolling stops with the adapter's last row visible, a forward load of type
                // 0 is requested; the count includes headers and footers when the adapter wraps
                // them.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem == getMAdapter().getItemCount() - 1) {
                    tryQueryNewItems(true, 0);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        && lastVisibleItem == getMAdapter().getItemCount()) {
                    tryQueryNewItems(false, 0);
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TSwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                // Returning true consumes the touches the list itself receives while a refresh
                // runs, so the list does not scroll until it ends.
                return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Listeners are set when a child is attached and cleared on detach, so a recycled
                // view reads its current adapter position at click time.
                if(isHandleOnClick()){
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RecyclerView recyclerView = RecyclerViewItemBrowser.this.recyclerView;
                            if(recyclerView.getAdapter() instanceof ARecyclerViewWithHeaderFooterAdapter){
                                // With the header and footer wrapper the position is shifted down
                                // by one, so with a single header the first data item reports 0.
                                onItemClick(recyclerView.getChildViewHolder(v), v, recyclerView.getChildAdapterPosition(v) - 1);
                            }else{
                                onItemClick(recyclerView.getChildViewHolder(v), v, recyclerView.getChildAdapterPosition(v));
                            }

                        }
                    });
                }
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        RecyclerView recyclerView = RecyclerViewItemBrowser.this.recyclerView;
                        if(recyclerView.getAdapter() instanceof ARecyclerViewWithHeaderFooterAdapter){
                            // The position shift is the same as for clicks; the returned value
                            // decides whether the long press is consumed.
                            return onItemLongClick(recyclerView.getChildViewHolder(v), v, recyclerView.getChildAdapterPosition(v) - 1);
                        }else{
                            return onItemLongClick(recyclerView.getChildViewHolder(v), v, recyclerView.getChildAdapterPosition(v));
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
                view.setOnLongClickListener(null);
            }
        });

    }
    /**
     * return the first visible item position of the RecyclerView
     */
    protected int getFirstVisiblePosition() {
        // Returns 0 for managers other than linear, grid and staggered; a staggered grid reports
        // its first span's position only.
        int firsVisibleItem = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            firsVisibleItem = (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition());
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] firsVisibleItems = new int[((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager)
                    .findFirstVisibleItemPositions(firsVisibleItems);
            if (firsVisibleItems != null && firsVisibleItems.length > 0) {
                firsVisibleItem = firsVisibleItems[0];
            }
        }
        return firsVisibleItem;
    }
    /**
     * return the last visible item position of the RecyclerView
     */
    protected int getLastVisiblePosition() {
        // Same rules as getFirstVisiblePosition, applied to the last visible item.
        int lastVisibleItem = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] into = new int[((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager)
                    .findLastVisibleItemPositions(into);
            if (into != null && into.length > 0) {
                lastVisibleItem = into[0];
            }
        }
        return lastVisibleItem;
    }
    protected void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
    }

    protected boolean onItemLongClick(RecyclerView.ViewHolder holder, View view, int position) {
        // By default every long press is reported as handled.
        return true;
    }

    /**
     * Returning false leaves click listeners off the items; long-click listeners are set either
     * way.
     */
    protected boolean isHandleOnClick(){
        return true;
    }
    /**
     * create LayoutManager
     */
    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * create ItemDecoration
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The default divider uses the horizontal orientation, so drawHorizontal draws it at each
        // item's right edge; with this constructor its color is 0, which is transparent.
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(
                getContext(), LinearLayoutManager.HORIZONTAL);
        recyclerItemDecoration.setPadding(0, 0, 0, 0);
        return recyclerItemDecoration;
    }

    /**
     * create Adapter
     */
    protected abstract RecyclerView.Adapter createAdapter();

    /**
     * modify RecyclerView
     */
    protected void addItemDecoration(RecyclerView recyclerView) {
    }

    @Override
    public boolean isLoadDataEmpty() {
        // Only wrapped items count, so a list holding just headers or footers still reports empty.
        return getDataItemCount() == 0;
    }

    public int getDataItemCount() {
        RecyclerView.Adapter adapter = getMAdapter();
        if (adapter != null) {
            if (adapter instanceof ARecyclerViewWithHeaderFooterAdapter) {
                return ((ARecyclerViewWithHeaderFooterAdapter) adapter).getRealItemCount();
            } else {
                return adapter.getItemCount();
            }
        }
        return 0;
    }

    protected RecyclerView.Adapter getMAdapter() {
        if (recyclerView != null) {
            return recyclerView.getAdapter();
        }
        return null;
    }

    @Override
    protected View createCustomLoadedEmptyView() {
        return super.createCustomLoadedEmptyView();
    }

    @Override
    public void notifyDataSetChanged() {
        // The base class is notified first, then the attached adapter rebinds all rows; before
        // createContentView has run there is no adapter to notify.
        super.notifyDataSetChanged();
        RecyclerView.Adapter adapter = getMAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void tryQueryNewItems(int type) {
        // A default-type request loads forward; any other type passes false.
        if (type == ATaskMark.TYPE_DEFAULT) {
            this.tryQueryNewItems(true, type);
        } else {
            this.tryQueryNewItems(false, type);
        }
    }

    protected void tryQueryNewItems(boolean forward, int type) {
        // A load starts only when there is a task mark, when more data remains or a refresh is
        // asked for, and when the mark is neither loading nor in error. A mark with isLoadEnd true
        // still proceeds for TYPE_REFRESH, but not for other types.
        if ((mTaskMark != null && (!mTaskMark.isLoadEnd() || type == ATaskMark.TYPE_REFRESH)) && (mTaskMark != null && mTaskMark.getTaskStatus() != ATaskMark.HANDLE_DOING) && (mTaskMark != null && mTaskMark.getTaskStatus() != ATaskMark.HANDLE_ERROR)) {
            mTaskMark.setTaskType(type);
            // The type is copied to the dependent task so both run the same kind of load.
            if (mTaskMark.getDependTask() != null)
                mTaskMark.getDependTask().setTaskType(type);
            if (isAutoLoad()) {
                this.handleLoadNewItems(mTaskMark);
            } else {
                // Without auto loading, the request is only recorded as waiting and is not run.
                mTaskMark.setTaskStatus(ATaskMark.HANDLE_WAIT);
            }
        } else if (mTaskMark != null && mTaskMark.getTaskStatus() == ATaskMark.HANDLE_DOING) {
            // A load already in progress is not restarted; instead the running mark is handed to
            // AServiceWrapper.forceTakeoverTask together with this view.
            AServiceWrapper.forceTakeoverTask(this, mTaskMark);
        }
    }

    protected abstract void handleLoadNewItems(ATaskMark taskMark);

    protected void addHeader(View v) {
        // Headers and footers work only when the adapter is the wrapper; otherwise these calls do
        // nothing. recyclerView must already exist, so they belong after createContentView.
        if(recyclerView.getAdapter() instanceof ARecyclerViewWithHeaderFooterAdapter){
            ((ARecyclerViewWithHeaderFooterAdapter) recyclerView.getAdapter()).addHeader(v);
        }
    }

    protected void removeHeader(View v) {
        if(recyclerView.getAdapter() instanceof ARecyclerViewWithHeaderFooterAdapter){
            ((ARecyclerViewWithHeaderFooterAdapter) recyclerView.getAdapter()).removeHeader(v);
        }
    }

    protected void addFooter(View v) {
        if(recyclerView.getAdapter() instanceof ARecyclerViewWithHeaderFooterAdapter){
            ((ARecyclerViewWithHeaderFooterAdapter) recyclerView.getAdapter()).addFooter(v);
        }
    }

    protected void removeFooter(View v) {
        if(recyclerView.getAdapter() instanceof ARecyclerViewWithHeaderFooterAdapter){
            ((ARecyclerViewWithHeaderFooterAdapter) recyclerView.getAdapter()).removeFooter(v);
        }
    }
    /**
	 * Move list to position
	 * 
	 * @param n
	 *            position
	 */
	public void moveToPosition(int n) {
		int firstVisiblePosition = getFirstVisiblePosition();
	    int lastVisibleItemPosition = getLastVisiblePosition();
		mIndex = n;

		// A target at or above the first visible item is brought in with scrollToPosition, which
		// lands it at the top edge.
		if (n <= firstVisiblePosition) {
			recyclerView.scrollToPosition(n);
		} else if (n <= lastVisibleItemPosition) {
		    // A visible target is found among the children by its offset: first visible 10 and n
		    // 13 give child 3, whose top becomes the scroll distance.
		    final View child = recyclerView.getChildAt(n
		            - firstVisiblePosition);
			int top = child.getTop();
			recyclerView.scrollBy(0, top);
		} else {
			// A target below the screen is first brought into view at the bottom edge, and move
			// lets onScrolled then lift it to the top.
			recyclerView.scrollToPosition(n);
			move = true;
		}
	}
}
