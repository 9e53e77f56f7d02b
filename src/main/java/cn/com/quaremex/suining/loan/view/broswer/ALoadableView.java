/*
 * Drives a task-mark-based load cycle for a subclass-supplied content view, with optional pull
 * refresh and load more. initLoadableView builds the view tree through initView, which wraps the
 * content in a swipe-refresh layout when either feature is enabled and adds loading, empty and
 * error frames beside it. It then starts a query, checks whether an auto-refresh is due, or takes
 * over the running task. Results come back through receiveResult, which re-notifies the data and
 * re-evaluates the state frames in updateEmptyView; refresh-type results also move the pull
 * header. The header RefreshFrame mirrors the outer refreshStatus, and delayed handler messages
 * open or close the swipe spinner. containerView and contentView are set only in initView, so
 * initLoadableView must run before the show and update methods.
 */
package cn.com.quaremex.suining.loan.view.broswer;

import android.content.Context;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;

import com.hp.mob.AApplication;
import com.hp.mob.service.ActionException;
import com.hp.mob.task.AServiceWrapper;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.PageTaskMark;
import com.hp.mob.task.mark.TaskMark;
import com.hp.ui.view.CommonInfoView;

/**
 * 通过任务标记加载数据的视图基类，负责显示加载中、空数据、加载失败视图，并可选支持下拉刷新
 */
public abstract class ALoadableView<A extends AApplication> extends CommonInfoView<A> implements IResultReceiver, TSwipeRefreshLayout.OnPullRefreshListener, TSwipeRefreshLayout.OnPushLoadMoreListener {
    public static final String TAG = "ALoadableView";
    /**
     * 下拉刷新控件
     */
    private SlopSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Non-null only when isSupportRefresh was true at the last initView, so changeRefreshStatus
     * guards on it.
     */
    private RefreshFrame refreshView;
    /**
     * Compared with the task's last execute time in handleCheckToRefreshData: 1000 * 60 * 60 =
     * 3,600,000 ms.
     */
    public static final long DEFAULT_REFRESH_INTERVAL_TIME = 1000 * 60 * 60;//默认超过一个小时判定为需要自动刷新
    public static final long ONE_MINUTE = 1000 * 60;
    public static final long ONE_HOUR = ONE_MINUTE * 60;
    public static final long ONE_DAY = ONE_HOUR * 24;
    /**
     * Long arithmetic carries through from ONE_MINUTE, so 30 days = 2,592,000,000 ms does not
     * overflow, although it exceeds the int range.
     */
    public static final long ONE_MONTH = ONE_DAY * 30;

    /**
     * Zero means the layout keeps its own touch slop; a value stored before initView is applied
     * when the swipe layout is created.
     */
    private int refreshScrollSlop;
    private ViewGroup containerView;//当下拉刷新存在时，它是SwipeRefreshLayout中的容器，否则就是this
    /**
     * Besides holding the content, a null value here tells initLoadableView that the views were
     * never built.
     */
    protected View contentView;
    private View customLoadedEmptyView;
    private View customLoadedErrorView;
    /**
     * Set to null whenever the loading frame is removed; showEmptyLoadView creates a new one on
     * demand.
     */
    protected View progressBarEmptyView;

    /**
     * 是否自动加载
     */
    private boolean mAutoLoad = true;


    /**
     * PULL_TO_REFRESH and RELEASE_TO_REFRESH come from onPullEnable; REFRESH_DOING and
     * REFRESH_DONE come from task status or onRefresh.
     */
    public enum RefreshStatus {
        PULL_TO_REFRESH, /* 下拉刷新 */
        RELEASE_TO_REFRESH, /* 松开刷新 */
        REFRESH_DOING, /* 正在刷新 */
        REFRESH_DONE /* 刷新完成 */
    }

    /**
     * 当前刷新状态
     */
    private RefreshStatus refreshStatus = RefreshStatus.REFRESH_DONE;

    public ALoadableView(Context context) {
        super(context);
    }

    public ALoadableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Matched by identity (==) against incoming results, so a different instance with equal
     * content counts as a new mark.
     */
    protected ATaskMark mTaskMark;

    public ATaskMark getTaskMark() {
        return mTaskMark;
    }


    /**
     * 使用默认的TaskMark初始化
     */
    public void initLoadableView() {
        initLoadableView(false);
    }

    public void initLoadableView(boolean isUseTaskMark) {
        // true selects a PageTaskMark, false a plain TaskMark; both load immediately with
        // auto-load on and no forced update.
        initLoadableView(isUseTaskMark ? new PageTaskMark() : new TaskMark(), true, true, false);
    }

    public void initLoadableView(ATaskMark aTaskMark) {
        initLoadableView(aTaskMark, true, true, false);
    }

    /**
     * @param aTaskMark
     * @param needLoad
     */
    public void initLoadableView(ATaskMark aTaskMark, boolean needLoad) {
        // Keeps auto-load on and never forces an update; needLoad false only skips the first
        // branch of the load decision.
        initLoadableView(aTaskMark, true, needLoad, false);
    }

    /**
     * @param aTaskMark
     * @param autoLoadEmptyDate 是否自动加载
     * @param needLoad          是否需要加载
     * @param needUpdate        是否需要更新
     */
    public void initLoadableView(ATaskMark aTaskMark, boolean autoLoadEmptyDate, boolean needLoad, boolean needUpdate) {
        // 初始化必需的布局
        if ((this.contentView == null) || (aTaskMark == null) || (mTaskMark != aTaskMark)) {
            // Views are rebuilt on first init, for a null mark, or when a different mark instance
            // arrives; reusing the same mark keeps the existing tree.
            this.mTaskMark = aTaskMark;
            // Runs before initViewData, so subclass data setup can rely on the content view
            // already existing.
            initView(getContext());

            // 初始化自定义布局
            initViewData();
        } else {
            this.mTaskMark = aTaskMark;
        }

        mAutoLoad = autoLoadEmptyDate;
        refreshStatus = RefreshStatus.REFRESH_DONE;
        // Queries when loading is requested, a mark exists, and either the data is empty, the task
        // is neither running nor finished, or needUpdate forces it. Example: data present, status
        // HANDLE_OVER, needUpdate false gives no query, so control falls to the refresh-interval
        // check below.
        if ((needLoad) && (mTaskMark != null) && (isLoadDataEmpty() || (mTaskMark.getTaskStatus() != ATaskMark.HANDLE_DOING && mTaskMark.getTaskStatus() != ATaskMark.HANDLE_OVER) || needUpdate)) {
            tryQueryNewItems(0);
        } else if ((mTaskMark != null) && (mTaskMark.getTaskStatus() != ATaskMark.HANDLE_DOING) && !isLoadDataEmpty()) {
            // Non-empty data from an idle task only gets the time-based auto-refresh check, not a
            // reload.
            handleCheckToRefreshData();//进行刷新时机判定。
        } else if (null != this.mTaskMark) {
            // Reached when a mark exists and the task is running, or when the data is empty and
            // needLoad is false; the task is handed to forceTakeoverTask with this view.
            AServiceWrapper.forceTakeoverTask(this, mTaskMark);
        }

        // 通知刷新
        performNotifyDataSetChanged();
    }


    protected void initView(Context context) {
        // Clears any previous tree so that re-init with a new mark does not stack duplicate
        // frames.
        this.removeAllViews();
        containerView = this;

        if ((isSupportRefresh()) || (isSupportLoadMore())) {
            // 支持下拉刷新或上拉加载时，addView SwipeRefreshLayout；否则直接将contentView addView 到 this(LoadableView)上。
            this.swipeRefreshLayout = (SlopSwipeRefreshLayout) LayoutInflater.from(context).inflate(R.layout.mui__swipe_refresh_layout, null);
            // The swipe layout fills this view, and every state frame lives inside its container
            // instead of in this view.
            this.addView(swipeRefreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            swipeRefreshLayout.setTargetScrollWithLayout(true);

            // Zero is the unset marker from setSwipeRefreshSlop.
            if (this.refreshScrollSlop != 0) {
                swipeRefreshLayout.setTouchSlop(this.refreshScrollSlop);
            }

            if (isSupportRefresh()) {
                swipeRefreshLayout.setOnPullRefreshListener(this);

                refreshView = createRefreshView(context);
                if (refreshView != null) {
                    swipeRefreshLayout.setHeaderView(refreshView);
                }
            }

            if (isSupportLoadMore()) {
                swipeRefreshLayout.setOnPushLoadMoreListener(this);
            }

            // From here on all frames go into this inner LinearLayout, so the inflated layout must
            // contain a LinearLayout with this id for the weighted params to apply.
            containerView = (LinearLayout) swipeRefreshLayout.findViewById(R.id.mui__refresh_container);
        }

        // contentView 为内容视图
        contentView = createContentView();
        contentView.setOverScrollMode(ALoadableView.OVER_SCROLL_NEVER);
        // Height 0 with weight 1 lets whichever frame is visible take all the remaining height;
        // hidden frames set to GONE give up their share.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        contentParams.weight = 1;
        // A subclass id is kept; only id-less content gets the shared id.
        if (contentView.getId() == View.NO_ID) {
            contentView.setId(R.id.mui__loadable_contentview_id);
        }
        // Added first, so later frames land after it; the show methods insert re-added frames at
        // the content's index.
        containerView.addView(contentView, contentParams);

        progressBarEmptyView = createLoadingFrame();
        if (progressBarEmptyView != null) {
            containerView.addView(progressBarEmptyView, contentParams);
        }

        customLoadedEmptyView = createCustomLoadedEmptyView();
        if (customLoadedEmptyView != null) {
            containerView.addView(customLoadedEmptyView, contentParams);
        }

        customLoadedErrorView = createCustomLoadedErrorView();
        if (customLoadedErrorView != null) {
            containerView.addView(customLoadedErrorView, contentParams);
        }

        // Removes or hides the frames at once for the current mark state, so a fresh tree never
        // shows all of them together.
        updateEmptyView();
    }

    /**
     * Delay for notifyDataSetChangedDelay, 50 ms.
     */
    private static final long DLAY_FLUSH_TIME = 50;

    // 获得窗口焦点且任务不在执行中（状态 1）时，检查是否需要刷新
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Each regain of window focus re-runs the interval check unless a load is in progress.
        if (hasWindowFocus && (mTaskMark != null) && (mTaskMark.getTaskStatus() != ATaskMark.HANDLE_DOING)) {
            handleCheckToRefreshData();
        }
    }


    // 距上次执行超过默认刷新间隔（一个小时）时，自动刷新
    private void handleCheckToRefreshData() {
        // Requires opt-in auto refresh, a swipe layout, and a task that has run, with last execute
        // time not 0. Example: last run 61 minutes ago gives 3,660,000 ≥ 3,600,000, so a message
        // is posted after 200 ms and handleChainMessage turns it into setRefreshing(true).
        if ((isAutoRefresh()) && (swipeRefreshLayout != null) && (null != mTaskMark) && (mTaskMark.getLastExecuteTime() != 0L) && ((System.currentTimeMillis() - mTaskMark.getLastExecuteTime()) >= DEFAULT_REFRESH_INTERVAL_TIME)) {
            sendUniqueEmptyMessageDelay(R.id.mui__handle_refresh_data, HANDLE_REFRESH_DELAY);
        }
    }

    /**
     * 重置任务标记并刷新加载，当前任务正在执行时不处理
     */
    public boolean handleRefreshLoadItem() {
        // Returns false without side effects when there is no mark or a load is running; otherwise
        // the mark is reset before querying in refresh mode 1.
        if ((null != mTaskMark) && (mTaskMark.getTaskStatus() != ATaskMark.HANDLE_DOING)) {
            mTaskMark.reinitTaskMark();
            tryQueryNewItems(1);
            return true;
        }
        return false;
    }

    @Override
    public void flushView(int flag) {
        this.performNotifyDataSetChanged();

        // The header position is corrected only when no refresh animation is running.
        if ((swipeRefreshLayout != null) && (!swipeRefreshLayout.isRefreshing())) {
            this.swipeRefreshLayout.emendateRefreshViewPosition();//修正下拉刷新定位
        }
    }

    @Override
    public void receiveResult(ATaskMark aTaskMark, ActionException e, Object returnObject) {
        // Results for other marks are ignored unless they are sub-marks of the current one; the
        // incoming mark is dereferenced, so it must not be null.
        if ((aTaskMark == mTaskMark) || aTaskMark.isSubTaskMarkOf(mTaskMark)) {
            performNotifyDataSetChanged();

            if (aTaskMark.getTaskType() == ATaskMark.TYPE_REFRESH) {
                updateRefreshStatus(aTaskMark);
            }
        }
    }

    /**
     * 更新时接管刷新状态
     */
    protected void updateRefreshStatus(ATaskMark aTaskMark) {
        // A null mark passes through and is ignored by changeRefreshStatus; a foreign mark raises
        // an exception rather than moving the header.
        if ((aTaskMark == null) || ((aTaskMark == mTaskMark) || aTaskMark.isSubTaskMarkOf(mTaskMark))) {
            changeRefreshStatus(aTaskMark);
        } else {
            throw new IllegalArgumentException("aTaskMark 不被接受：" + aTaskMark);
        }
    }

    /**
     * 更改刷新状态
     */
    private void changeRefreshStatus(ATaskMark aTaskMark) {
        // Only type 1 marks move the header, and only when the header exists (pull refresh
        // supported). Statuses 1 and 3 map to REFRESH_DOING, 2 and 0 to REFRESH_DONE. Any other
        // status leaves refreshStatus unchanged but still pushes it to the header.
        if ((refreshView != null) && (null != aTaskMark) && (aTaskMark.getTaskType() == ATaskMark.TYPE_REFRESH)) {
            switch (aTaskMark.getTaskStatus()) {
                case ATaskMark.HANDLE_DOING:
                    refreshStatus = RefreshStatus.REFRESH_DOING;
                    break;
                case ATaskMark.HANDLE_WAIT:
                    refreshStatus = RefreshStatus.REFRESH_DOING;
                    break;
                case ATaskMark.HANDLE_ERROR:
                    refreshStatus = RefreshStatus.REFRESH_DONE;
                    break;
                case ATaskMark.HANDLE_OVER:
                    refreshStatus = RefreshStatus.REFRESH_DONE;
                    break;
                default:
                    break;
            }
            // Pushed even when unchanged; the header itself drops repeated statuses.
            refreshView.changeRefreshViewStatus(refreshStatus);
        }
    }


    /**
     * 更新空布局
     */
    private void updateEmptyView() {
        // With no mark or non-empty data all frames are cleared. Empty data whose load has ended
        // shows the empty frame, failed empty data shows the error frame, and any other empty
        // state shows the loading frame. Without a custom frame, the first two cases fall back to
        // clearing.
        if ((mTaskMark != null) && this.isLoadDataEmpty()) {
            if (mTaskMark.isLoadEnd()) {
                if (progressBarEmptyView != null) {
                    // The loading frame is dropped for good here; a later loading state rebuilds
                    // it through showEmptyLoadView.
                    containerView.removeView(progressBarEmptyView);
                    this.progressBarEmptyView = null;
                }

                if (customLoadedEmptyView != null) {
                    showLoadedEmptyView();
                } else {
                    clearEmptyView();
                }
            } else {
                // 状态 2：加载失败
                if (mTaskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                    if (progressBarEmptyView != null) {
                        containerView.removeView(progressBarEmptyView);
                        this.progressBarEmptyView = null;
                    }

                    if (customLoadedErrorView != null) {
                        showLoadedErrorView();
                    } else {
                        clearEmptyView();
                    }
                } else {
                    // Empty data with no end and no error counts as still loading, including the
                    // waiting state.
                    showEmptyLoadView();
                }
            }
        } else {
            clearEmptyView();
        }
    }

    /**
     * 清除空布局
     */
    private void clearEmptyView() {
        if (progressBarEmptyView != null) {
            containerView.removeView(progressBarEmptyView);
            this.progressBarEmptyView = null;
        }

        if (customLoadedEmptyView != null) {
            // Empty and error frames are detached but their fields are kept, so the show methods
            // can re-add the same instances.
            containerView.removeView(customLoadedEmptyView);
        }

        if (customLoadedErrorView != null) {
            containerView.removeView(customLoadedErrorView);
        }

        // Visibility and the swipe gesture are restored only when the content was actually hidden.
        if ((contentView != null) && (contentView.getVisibility() != View.VISIBLE)) {
            contentView.setVisibility(View.VISIBLE);
            if (this.swipeRefreshLayout != null) {
                this.swipeRefreshLayout.setEnabled(true);
            }
        }
    }

    /**
     * 显示空布局加载
     */
    private void showEmptyLoadView() {
        // Assigning inside the condition creates the frame only when it is missing; an override
        // returning null leaves no loading frame, and only the hiding below takes place.
        if ((progressBarEmptyView == null) && (progressBarEmptyView = createLoadingFrame()) != null) {
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            contentParams.weight = 1;
            int indexOfChild = containerView.indexOfChild(contentView);
            // Inserted at the content's index, so it sits just before the content in the
            // container.
            containerView.addView(progressBarEmptyView, indexOfChild, contentParams);
        }

        contentView.setVisibility(View.GONE);
        if (customLoadedEmptyView != null) {
            customLoadedEmptyView.setVisibility(View.GONE);
        }
        if (customLoadedErrorView != null) {
            customLoadedErrorView.setVisibility(View.GONE);
        }

        if (progressBarEmptyView != null) {
            progressBarEmptyView.setVisibility(View.VISIBLE);
        }

        if (this.swipeRefreshLayout != null) {
            // Pulling is disabled during the initial loading state, so a refresh cannot start
            // alongside the first load.
            this.swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * 显示空布局
     */
    private void showLoadedEmptyView() {
        // Re-attaches the frame if clearEmptyView detached it earlier; an attached frame is only
        // made visible.
        if ((customLoadedEmptyView != null) && (containerView.indexOfChild(customLoadedEmptyView) == -1)) {
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            contentParams.weight = 1;
            int indexOfChild = containerView.indexOfChild(contentView);
            containerView.addView(customLoadedEmptyView, indexOfChild, contentParams);
        }

        contentView.setVisibility(View.GONE);
        if (customLoadedEmptyView != null) {
            customLoadedEmptyView.setVisibility(View.VISIBLE);

            if (this.swipeRefreshLayout != null) {
                // Pulling stays enabled on the empty frame, so the user can retry by refreshing.
                this.swipeRefreshLayout.setEnabled(true);
            }
        }
        if (customLoadedErrorView != null) {
            customLoadedErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示空异常布局
     */
    private void showLoadedErrorView() {
        if ((customLoadedErrorView != null) && (containerView.indexOfChild(customLoadedErrorView) == -1)) {
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            contentParams.weight = 1;
            int indexOfChild = containerView.indexOfChild(contentView);
            containerView.addView(customLoadedErrorView, indexOfChild, contentParams);
        }
        contentView.setVisibility(View.GONE);
        if (customLoadedErrorView != null) {
            customLoadedErrorView.setVisibility(View.VISIBLE);
            if (this.swipeRefreshLayout != null) {
                // The same holds on the error frame, where tapping is another way to retry.
                this.swipeRefreshLayout.setEnabled(true);
            }
        }
        if (customLoadedEmptyView != null) {
            customLoadedEmptyView.setVisibility(View.GONE);
        }
    }


    /**
     * 通知数据变化并更新空布局
     */
    protected void performNotifyDataSetChanged() {
        // The subclass updates its data first, because updateEmptyView reads isLoadDataEmpty
        // afterwards.
        this.notifyDataSetChanged();
        updateEmptyView();
    }


    /**
     * Delays in ms: 300 before closing the spinner after DONE, 200 before opening it, and 3000
     * after a refresh starts, closing it whatever the result.
     */
    private final static int FINISH_REFRESH_DELAY = 300;
    private final static int HANDLE_REFRESH_DELAY = 200;
    private final static int DELAY_FINISH_REFRESH_VIEW = 3000;

    @Override
    public void handleChainMessage(Message msg) {
        // Dispatches on the message ids this class posts: delayed notify, closing the spinner, and
        // opening it.
        if (msg.what == R.id.mui__delay_flush_view) {
            this.performNotifyDataSetChanged();
        } else if (msg.what == R.id.mui__finish_refresh_status) {
            closePullRefreshView();
        } else if (msg.what == R.id.mui__handle_refresh_data) {
            updatePullRefreshView();
        }
    }

    public boolean isAutoLoad() {
        return (this.mAutoLoad);
    }

    public void setAutoLoad(boolean autoLoad) {
        this.mAutoLoad = autoLoad;
    }

    /**
     * The slop is stored even before the layout exists, so initView applies it later.
     */
    protected void setSwipeRefreshSlop(int slop) {
        this.refreshScrollSlop = slop;

        if ((swipeRefreshLayout != null) && (swipeRefreshLayout instanceof SlopSwipeRefreshLayout)) {
            ((SlopSwipeRefreshLayout) swipeRefreshLayout).setTouchSlop(slop);
        }
    }

    /**
     * 延时调用notifyDataSetChanged
     */
    public void notifyDataSetChangedDelay() {
        sendUniqueEmptyMessageDelay(R.id.mui__delay_flush_view, DLAY_FLUSH_TIME);
    }


    // ------------------------------------------下拉刷新相关-------------------------------------------------
    private RefreshFrame createRefreshView(Context context) {
        return new RefreshFrame(context);
    }

    protected View createLoadingFrame() {
        // Inflated without a parent; layout params are given when the frame is added to the
        // container.
        View loadingView = LayoutInflater.from(this.getContext()).inflate(R.layout.mui__loading_view, null);
        //设置铺满视口
        NestedScrollView scrollView = (NestedScrollView) loadingView.findViewById(R.id.loading_view_nested_scrollview);
        // Fill-viewport stretches short content to the scroll view's full height.
        scrollView.setFillViewport(true);
        return loadingView;
    }

    protected View createCustomLoadedEmptyView() {
        View emptyView = LayoutInflater.from(this.getContext()).inflate(R.layout.mui__empty_view, null);

        NestedScrollView scrollView = (NestedScrollView) emptyView.findViewById(R.id.empty_view_nested_scrollview);
        scrollView.setFillViewport(true);

        return emptyView;
    }

    protected View createCustomLoadedErrorView() {
        View emptyView = LayoutInflater.from(this.getContext()).inflate(R.layout.mui__error_view, null);

        View errorView = emptyView.findViewById(R.id.error_view_layout);
        // A tap anywhere on the error layout reloads through handleManualLoadItem.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleManualLoadItem();
            }
        });
        NestedScrollView scrollView = (NestedScrollView) emptyView.findViewById(R.id.error_view_nested_scrollview);
        scrollView.setFillViewport(true);
        return emptyView;
    }


    protected TSwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * These three hooks default to false. The first two are read only in initView, so overrides
     * must already return their final value when initLoadableView first runs.
     */
    protected boolean isSupportRefresh() {
        return (false);
    }

    protected boolean isSupportLoadMore() {
        return (false);
    }

    protected boolean isAutoRefresh() {
        return (false);
    }

    // ------------------------------------------ALoadableView继承相关-------------------------------------------------
    protected abstract View createContentView();

    protected View createTopFrame(Context context) {
        return null;
    }

    protected View createBottomFrame(Context context) {
        return null;
    }

    /**
     * Drives every branch in initLoadableView and updateEmptyView, so it must reflect the data
     * already loaded.
     */
    public abstract boolean isLoadDataEmpty();

    /**
     * @param loadingMode 加载方式，1 为刷新
     */
    protected abstract void tryQueryNewItems(int loadingMode);

    /**
     * 是否需要分发Item点击事件，默认为true
     */
    protected boolean isNeedDispatchItemClick(Object item) {
        // Default lets every item's click through; subclasses may filter per item.
        return (true);
    }

    /**
     * 初始化视图数据对象
     */
    protected void initViewData() {

    }

    /**
     * 通知刷新，由子类实现，可使用notifyDataSetChangedDelay()
     */
    public void notifyDataSetChanged() {
    }

    // ------------------------------------------上拉加载相关-------------------------------------------------
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onPullDistance(int distance) {
    }

    @Override
    public void onPullEnable(boolean enable) {
        // Registered as a pull listener only when isSupportRefresh is true, and createRefreshView
        // always returns a frame then, so refreshView is set.
        if (enable) {
            refreshStatus = RefreshStatus.RELEASE_TO_REFRESH;
        } else {
            refreshStatus = RefreshStatus.PULL_TO_REFRESH;
        }
        refreshView.changeRefreshViewStatus(refreshStatus);
    }

    @Override
    public void onPushDistance(int distance) {
    }

    @Override
    public void onPushEnable(boolean enable) {
    }

    //------------------------------------------下拉刷新FRAME-------------------------------------------------

    private class RefreshFrame extends FrameLayout {

        private RelativeLayout layoutView;
        private ProgressBar progressBar;
        private ImageView arrowImageView;
        private TextView descText;
        private TextView statusText;
        /**
         * Kept apart from the outer refreshStatus and used only to detect transitions in
         * changeRefreshViewStatus.
         */
        public RefreshStatus currentRefreshStatus;

        private RotateAnimation animation;
        private RotateAnimation reverseAnimation;
        /**
         * Set once the arrow has flipped for RELEASE_TO_REFRESH, so that returning to
         * PULL_TO_REFRESH plays the reverse rotation only once.
         */
        private boolean isHeaderBack;

        /**
         * Resets state without touching the UI. The next non-DONE status is then always applied;
         * onRefresh uses this to redraw REFRESH_DOING even when it was already current.
         */
        public void reInitRefreshView() {
            currentRefreshStatus = RefreshStatus.REFRESH_DONE;
        }


        public RefreshFrame(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            initRefreshView(context);
        }

        public RefreshFrame(Context context) {
            super(context);

            initRefreshView(context);
        }

        private void initRefreshView(Context context) {
            layoutView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mui__pull_to_refresh_view, null);
            arrowImageView = (ImageView) layoutView.findViewById(R.id.mui__arrow_image_view);
            progressBar = (ProgressBar) layoutView.findViewById(R.id.mui__refresh_progress);
            descText = (TextView) layoutView.findViewById(R.id.mui__refresh_desc);
            statusText = (TextView) layoutView.findViewById(R.id.mui__refresh_state);

            addView(layoutView);

            // Rotates 0 to 180 degrees about the arrow's center in 250 ms; fill-after keeps the
            // arrow flipped once it ends.
            animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(250);
            animation.setFillAfter(true);

            // Turns the arrow back from 180 to 0 degrees, slightly faster at 200 ms.
            reverseAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            reverseAnimation.setInterpolator(new LinearInterpolator());
            reverseAnimation.setDuration(200);
            reverseAnimation.setFillAfter(true);

            currentRefreshStatus = RefreshStatus.REFRESH_DONE;
        }

        /**
         * On DONE the text reports success only for HANDLE_OVER; any other task status reads as
         * failure, and a missing mark gives an empty string.
         */
        private String getRefreshStatusText() {
            String statusText = "";
            if (currentRefreshStatus == RefreshStatus.REFRESH_DONE) {
                if (mTaskMark != null) {
                    if (mTaskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                        statusText = getResources().getString(R.string.mui__suc_refresh);
                    } else {
                        statusText = getResources().getString(R.string.mui__fail_refresh);
                    }
                }
            } else if (currentRefreshStatus == RefreshStatus.PULL_TO_REFRESH) {
                statusText = getResources().getString(R.string.mui__pull_to_refresh);
            } else if (currentRefreshStatus == RefreshStatus.RELEASE_TO_REFRESH) {
                statusText = getResources().getString(R.string.mui__release_to_refresh);
            } else if (currentRefreshStatus == RefreshStatus.REFRESH_DOING) {
                statusText = getResources().getString(R.string.mui__refreshing);
            }
            return statusText;
        }

        /**
         * Buckets use integer division. Example: a 90,000 ms gap gives 1 minute, and 5,400,000 ms
         * gives 1 hour. A last time of -1 means never updated, and a negative gap means the clock
         * went back.
         */
        private String getRefreshUpdateTime() {
            String updateTimeText = "";

            if (mTaskMark != null) {
                long lastRefreshTime = mTaskMark.getLastExecuteTime();
                long delayTimeMilles = System.currentTimeMillis() - lastRefreshTime;

                if (lastRefreshTime == -1L) {
                    updateTimeText = getResources().getString(R.string.mui__not_updated_yet);
                } else if (delayTimeMilles < 0) {
                    updateTimeText = getResources().getString(R.string.mui__time_error);
                } else if (delayTimeMilles < ONE_MINUTE) {
                    updateTimeText = getResources().getString(R.string.mui__updated_just_now);
                } else if (delayTimeMilles < ONE_HOUR) {
                    String refreshTimeText = getResources().getString(R.string.mui__refresh_minute, delayTimeMilles / ONE_MINUTE);
                    updateTimeText = getResources().getString(R.string.mui__updated_at, refreshTimeText);
                } else if (delayTimeMilles < ONE_DAY) {
                    String refreshTimeText = getResources().getString(R.string.mui__refresh_hour, delayTimeMilles / ONE_HOUR);
                    updateTimeText = getResources().getString(R.string.mui__updated_at, refreshTimeText);
                } else if (delayTimeMilles < ONE_MONTH) {
                    String refreshTimeText = getResources().getString(R.string.mui__refresh_day, delayTimeMilles / ONE_DAY);
                    updateTimeText = getResources().getString(R.string.mui__updated_at, refreshTimeText);
                } else {
                    updateTimeText = getResources().getString(R.string.mui__too_long);
                }
            }

            return updateTimeText;
        }


        /**
         * 更改刷新状态
         */
        public void changeRefreshViewStatus(RefreshStatus nextRefreshStatus) {
            // A repeated status is ignored, so texts and animations change once per transition.
            if (currentRefreshStatus != nextRefreshStatus) {
                currentRefreshStatus = nextRefreshStatus;
                descText.setText(getRefreshStatusText());
                // Both texts are refreshed on every transition; the update time is recomputed from
                // the mark each time.
                statusText.setText(getRefreshUpdateTime());

                if (currentRefreshStatus == RefreshStatus.REFRESH_DONE) {
                    progressBar.setVisibility(View.INVISIBLE);
                    arrowImageView.clearAnimation();
                    arrowImageView.setVisibility(View.INVISIBLE);
                    arrowImageView.setImageResource(R.drawable.refresh_down_icon);

                    // After DONE the spinner is closed 300 ms later through handleChainMessage.
                    sendUniqueEmptyMessageDelay(R.id.mui__finish_refresh_status, FINISH_REFRESH_DELAY);
                } else if (currentRefreshStatus == RefreshStatus.PULL_TO_REFRESH) {
                    progressBar.setVisibility(View.INVISIBLE);
                    arrowImageView.clearAnimation();
                    arrowImageView.setVisibility(View.VISIBLE);
                    if (isHeaderBack) {
                        isHeaderBack = false;
                        arrowImageView.clearAnimation();
                        arrowImageView.startAnimation(reverseAnimation);
                    }
                } else if (currentRefreshStatus == RefreshStatus.RELEASE_TO_REFRESH) {
                    isHeaderBack = true;
                    progressBar.setVisibility(View.INVISIBLE);
                    arrowImageView.clearAnimation();
                    arrowImageView.setVisibility(View.VISIBLE);
                    // The arrow flips only on entering the release state, because repeated RELEASE
                    // calls are filtered above.
                    arrowImageView.startAnimation(animation);
                } else if (currentRefreshStatus == RefreshStatus.REFRESH_DOING) {
                    progressBar.setVisibility(View.VISIBLE);
                    arrowImageView.clearAnimation();
                    arrowImageView.setVisibility(View.INVISIBLE);

                }
            }
        }
    }


    /**
     * With a load already running it only resets the header and schedules the close. Otherwise it
     * resets the mark and queries in refresh mode 1; in both cases the spinner closes after 3000
     * ms.
     */
    protected void handleRefreshData() {
        if (null != mTaskMark) {
            if (mTaskMark.getTaskStatus() == ATaskMark.HANDLE_DOING) {
                // Reached from onRefresh, where refreshView is already in use.
                refreshView.reInitRefreshView();
                sendUniqueEmptyMessageDelay(R.id.mui__finish_refresh_status, DELAY_FINISH_REFRESH_VIEW);
            } else {
                mTaskMark.reinitTaskMark();
                tryQueryNewItems(1);
                sendUniqueEmptyMessageDelay(R.id.mui__finish_refresh_status, DELAY_FINISH_REFRESH_VIEW);
            }
        }
    }

    /**
     * 更新显示下拉刷新状态
     */
    private void updatePullRefreshView() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * 关闭刷新控件状态
     */
    private void closePullRefreshView() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * 当前状态接受手动刷新加载
     */
    protected boolean isCanManualLoad() {
        // Manual loading is allowed only after an error or while waiting.
        if (mTaskMark == null) {
            return false;
        }
        return ((mTaskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) || (mTaskMark.getTaskStatus() == ATaskMark.HANDLE_WAIT));
    }

    /**
     * 由错误视图点击回调进入，进行再次的加载
     */
    public void handleManualLoadItem() {
        if (null != mTaskMark) {
            // A default-type mark is set to waiting and queried with its task type as the loading
            // mode. A refresh-type mark instead opens the spinner after 200 ms through the message
            // handler.
            if (mTaskMark.getTaskType() == ATaskMark.TYPE_DEFAULT) {
                mTaskMark.setTaskStatus(ATaskMark.HANDLE_WAIT);
                tryQueryNewItems(mTaskMark.getTaskType());
            } else if ((mTaskMark.getTaskType() == ATaskMark.TYPE_REFRESH)) {
                sendUniqueEmptyMessageDelay(R.id.mui__handle_refresh_data, HANDLE_REFRESH_DELAY);
            }
        }
    }


    @Override
    public void onRefresh() {
        // The header is reset first so REFRESH_DOING always passes its change filter and redraws
        // before the refresh is handled.
        refreshView.reInitRefreshView();
        refreshStatus = RefreshStatus.REFRESH_DOING;
        refreshView.changeRefreshViewStatus(refreshStatus);
        handleRefreshData();
    }
}
