/*
 * Pull-to-refresh container that lets the base class intercept a touch only after the finger has
 * moved down by at least the touch slop from where it first touched. Smaller moves and upward
 * moves are left to the child, so small jitters do not start a refresh.
 */
package cn.com.quaremex.suining.loan.view.broswer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Customized SwipeRefreshLayout
 */
public class SlopSwipeRefreshLayout extends TSwipeRefreshLayout {
    private float mInitialDownY;
    private int mTouchSlop;

    public SlopSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SlopSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system's scaled slop is the default; setTouchSlop can replace it.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float y = ev.getY();
                final float yDiff = y - mInitialDownY;
                // With a slop of 24 pixels, a move 10 pixels down or any move up returns false,
                // while a move 30 pixels down goes on to the base class.
                if (yDiff < mTouchSlop) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public int getTouchSlop() {
        return mTouchSlop;
    }

    public void setTouchSlop(int mTouchSlop) {
        this.mTouchSlop = mTouchSlop;
    }
}
