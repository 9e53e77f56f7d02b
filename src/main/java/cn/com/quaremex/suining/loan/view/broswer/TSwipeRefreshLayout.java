/*
 * A ViewGroup with one content child and an optional header that turns vertical drags into
 * pull-to-refresh and push-to-load-more gestures. Two offsets drive it: pullOffset shifts the
 * header down, and the content too when targetScrollWithLayout is true, and pushOffset shifts the
 * content up. Touch handling sets these offsets directly during a drag, and animateOffset eases
 * them closed or open to the refresh height. Each change only requests a layout, so views move in
 * layoutChildren. Listeners get distance updates, threshold crossings, and the final refresh or
 * load-more call.
 */
package cn.com.quaremex.suining.loan.view.broswer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新/上拉加载布局：一个内容子View（target），下拉时头部View从顶部拉出，
 * 超过头部高度松手进入刷新；内容到底后上推超过阈值松手触发加载更多。
 */
public class TSwipeRefreshLayout extends ViewGroup {
    /**
     * The gesture the current touch sequence has committed to; it stays DRAG_NONE until movement
     * passes touchSlop.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_PULL = 1;
    private static final int DRAG_PUSH = 2;

    /**
     * Cached content child, found again by getTarget whenever it is null or no longer a child of
     * this layout.
     */
    private View target;
    private View headerView;
    private boolean targetScrollWithLayout = true;
    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;
    /**
     * While true, touches are neither intercepted nor handled, so no new drag can start until
     * setRefreshing(false).
     */
    private boolean refreshing;
    /**
     * Whether the current drag has passed its release threshold: the refresh height for pull,
     * pushThreshold for push. Listeners hear only when these flip.
     */
    private boolean pullEnable;
    private boolean pushEnable;
    /**
     * Pixel offsets read by layoutChildren; both are clamped at zero while dragging.
     */
    private int pullOffset;
    private int pushOffset;
    private int dragMode = DRAG_NONE;
    /**
     * Y of ACTION_DOWN, shifted by touchSlop when a drag starts so the offsets begin at zero
     * instead of jumping.
     */
    private float downY;
    private final int touchSlop;
    /**
     * 50dp in pixels: the push distance that arms load more, and the refresh height when there is
     * no header or it is unmeasured.
     */
    private final int pushThreshold;
    /**
     * Only one offset animation runs at a time; animateOffset and emendateRefreshViewPosition
     * cancel the running one.
     */
    private ValueAnimator animator;

    public TSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public TSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pushThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
    }

    /**
     * true：下拉时内容随头部一起下移；false：头部盖在内容上
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
        // Relayout so a header currently shown moves with the content, or covers it, at once.
        requestLayout();
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        this.pushLoadMoreListener = listener;
    }

    public void setHeaderView(View view) {
        // The old header is removed first; otherwise getTarget could take the stale header for the
        // content, since it no longer equals headerView.
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            // Full width; onMeasure leaves its height unconstrained.
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true：展开头部进入刷新状态并回调onRefresh（自动刷新、重试都经由这里）；false：收起头部
     */
    public void setRefreshing(boolean refreshing) {
        // Repeating the current value does nothing, so onRefresh fires once per false-to-true
        // change.
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        pullEnable = false;
        // Animates the header open to the refresh height, or closed to 0. onRefresh is called
        // right after the animation starts, not when it ends.
        animateOffset(true, refreshing ? getRefreshHeight() : 0);
        if (refreshing && pullRefreshListener != null) {
            pullRefreshListener.onRefresh();
        }
    }

    /**
     * 修正下拉刷新定位：未在刷新或拖动时，把头部收起、内容归位
     */
    public void emendateRefreshViewPosition() {
        // Left alone while refreshing or mid-drag, because those states own the offsets.
        if (refreshing || dragMode != DRAG_NONE) {
            return;
        }
        // Cancelled first so a running animation cannot write an offset back after the reset.
        if (animator != null) {
            animator.cancel();
        }
        pullOffset = 0;
        pushOffset = 0;
        requestLayout();
    }

    private int getRefreshHeight() {
        // Falls back to pushThreshold when there is no header or it has not been measured yet,
        // e.g. before the first layout.
        if (headerView != null && headerView.getMeasuredHeight() > 0) {
            return headerView.getMeasuredHeight();
        }
        return pushThreshold;
    }

    private View getTarget() {
        // The first child that is not the header becomes the content. With only a header, or no
        // children, this returns null and measure and layout skip the content.
        if (target == null || target.getParent() != this) {
            target = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != headerView) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this layout's own size from the specs; the children are then measured against
        // that size minus padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (getTarget() != null) {
            // The content exactly fills the padded area.
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            // The header takes the full width and any height it wants, which getRefreshHeight
            // later reads.
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /**
     * Only from onLayout: laying the target out outside a layout pass would clear its pending
     * layout request unmeasured (a list changed meanwhile would keep showing its old rows).
     */
    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (getTarget() != null) {
            // Example: pullOffset 120 puts the content 120px down when it scrolls with the layout,
            // or leaves it at the top under the header otherwise; pushOffset 80 lifts it 80px.
            int targetTop = top + (targetScrollWithLayout ? pullOffset : 0) - pushOffset;
            target.layout(left, targetTop, left + target.getMeasuredWidth(), targetTop + target.getMeasuredHeight());
        }
        if (headerView != null) {
            // The header's bottom edge sits at top + pullOffset, so at offset 0 it lies wholly
            // above the visible area.
            headerView.layout(left, top + pullOffset - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top + pullOffset);
        }
    }

    private void animateOffset(final boolean pull, int to) {
        if (animator != null) {
            animator.cancel();
        }
        // pull picks which offset is animated; it starts from that offset's current value and runs
        // for 200 ms.
        animator = ValueAnimator.ofInt(pull ? pullOffset : pushOffset, to).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (pull) {
                    pullOffset = (Integer) animation.getAnimatedValue();
                } else {
                    pushOffset = (Integer) animation.getAnimatedValue();
                }
                // Each frame only writes the offset and requests layout; the views move in the
                // following layout pass.
                requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Recurses into children so content nested in wrappers still counts when it can scroll; views
     * that are not visible never count.
     */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 移动超过touchSlop后判断：内容已到顶则下拉刷新，已到底则上拉加载
     */
    private void startDrag(float dy) {
        // A positive dy is a downward finger move. Direction -1 asks whether the content can still
        // scroll toward its top, so a pull starts only at the top and only with a refresh listener
        // set.
        if (dy > touchSlop && pullRefreshListener != null && !canScroll(getTarget(), -1)) {
            dragMode = DRAG_PULL;
            // Shifting downY by the slop starts the offset at zero: with down at 100 and slop 16,
            // a move to 120 gives dy 4 and pullOffset 2.
            downY += touchSlop;
            pullEnable = false;
            // Each pull drag begins by telling the listener it is not yet armed.
            pullRefreshListener.onPullEnable(false);
        } else if (dy < -touchSlop && pushLoadMoreListener != null && !canScroll(getTarget(), 1)) {
            dragMode = DRAG_PUSH;
            // Mirror of the pull case: the content is at its bottom, a load-more listener is set,
            // and the slop is taken off the start point.
            downY -= touchSlop;
            pushEnable = false;
            pushLoadMoreListener.onPushEnable(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, every touch goes straight to the content.
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    startDrag(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                break;
        }
        // Returning true once a mode is chosen takes the rest of the gesture from the content,
        // which then receives ACTION_CANCEL.
        return dragMode != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same guard as interception; handling also starts here when no child consumed the down
        // event.
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragMode == DRAG_NONE) {
                    startDrag(dy);
                } else if (dragMode == DRAG_PULL) {
                    // Half of the finger movement, so the header follows with some resistance.
                    pullOffset = (int) Math.max(0, dy / 2);
                    requestLayout();
                    pullRefreshListener.onPullDistance(pullOffset);
                    // Only a crossing of the refresh height notifies the listener. With a 120px
                    // header, offsets 100, 119, 121 give one onPullEnable(true), and dragging back
                    // below gives one onPullEnable(false).
                    if (pullEnable != pullOffset >= getRefreshHeight()) {
                        pullEnable = !pullEnable;
                        pullRefreshListener.onPullEnable(pullEnable);
                    }
                } else {
                    // Half the upward movement, e.g. a finger 100px up gives pushOffset 50.
                    pushOffset = (int) Math.max(0, -dy / 2);
                    requestLayout();
                    pushLoadMoreListener.onPushDistance(pushOffset);
                    // Armed once the offset reaches pushThreshold; the listener again hears only
                    // the crossings.
                    if (pushEnable != pushOffset >= pushThreshold) {
                        pushEnable = !pushEnable;
                        pushLoadMoreListener.onPushEnable(pushEnable);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The mode is copied and cleared first, so the release logic runs once and the
                // next gesture starts fresh.
                int mode = dragMode;
                dragMode = DRAG_NONE;
                if (mode == DRAG_PULL) {
                    if (pullEnable) {
                        // An armed pull hands off to setRefreshing, which opens the header to
                        // refresh height and calls onRefresh; otherwise the header springs closed.
                        setRefreshing(true);
                    } else {
                        animateOffset(true, 0);
                    }
                } else if (mode == DRAG_PUSH) {
                    // The content always springs back after a push. Load more fires only if the
                    // push was armed, and the flag is cleared so the next push starts unarmed.
                    animateOffset(false, 0);
                    if (pushEnable) {
                        pushEnable = false;
                        pushLoadMoreListener.onLoadMore();
                    }
                }
                break;
        }
        // Always consumes, keeping the rest of the gesture's events in this view.
        return true;
    }

    /**
     * onPullDistance reports the header offset on each move; onPullEnable reports only threshold
     * crossings, plus false at the start of each pull.
     */
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    /**
     * Same pattern as the pull listener, with distance measured upward and the threshold fixed at
     * pushThreshold.
     */
    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }
}
