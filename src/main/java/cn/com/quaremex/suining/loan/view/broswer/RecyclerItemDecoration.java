/*
 * Item decoration that gives every item the same fixed offsets and draws a thin filled line after
 * each visible child. For vertical lists the line is a horizontal band under the child; for
 * horizontal lists it is a vertical band to its right. The line thickness is fixed at construction
 * by converting one density-independent pixel to pixels. The offsets come from setPadding and
 * default to zero.
 */
package cn.com.quaremex.suining.loan.view.broswer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * recyclerview itemDecoration
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
	/**
	 * Offsets applied on every side of every item by getItemOffsets; they do not reserve room for
	 * the drawn line.
	 */
	private int leftPadding = 0;
	private int topPadding = 0;
	private int rightPadding = 0;
	private int bottomPadding = 0;

	private Paint mPaint;
	private int mOrientation = LinearLayoutManager.VERTICAL;
	/**
	 * Starts as 1 and is used both as the unit code and the value in initItemDecoration, then
	 * holds the line thickness in pixels.
	 */
	private int mItemSize = 1;

	/**
	 * 
	 * @param orientation
	 *            VERTICAL HORIZONTAL
	 */
	public RecyclerItemDecoration(Context context, int orientation) {
		// Color 0 is fully transparent ARGB, so lines drawn with this constructor are invisible.
		initItemDecoration(context, orientation, 0);
	}

	/**
	 * 
	 * @param orientation
	 *            VERTICAL HORIZONTAL
	 */
	public RecyclerItemDecoration(Context context, int orientation, int color) {
		initItemDecoration(context, orientation, color);
	}

	public void initItemDecoration(Context context, int orientation, int color) {
		mOrientation = orientation;
		// Only the two LinearLayoutManager orientations are accepted.
		if (orientation != LinearLayoutManager.VERTICAL
				&& orientation != LinearLayoutManager.HORIZONTAL) {
			throw new IllegalArgumentException("please input the right orientation");
		}
		// Unit code 1 is dip, so this turns 1 dp into pixels and truncates; for example, it gives
		// 3 on a screen of density 3.0.
		mItemSize = (int) TypedValue.applyDimension(mItemSize,
				1, context.getResources().getDisplayMetrics());
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.FILL);
	}
	
	/**
	 * set padding
	 */
	public void setPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
		this.leftPadding = leftPadding;
		this.topPadding = topPadding;
		this.rightPadding = rightPadding;
		this.bottomPadding = bottomPadding;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

	private void drawVertical(Canvas c, RecyclerView parent) {
		final int left = parent.getPaddingLeft();
		// The band spans the parent's width inside its horizontal padding.
		final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
		final int childSize = parent.getChildCount();
		for (int i = 0; i < childSize; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// The band starts just below the child's bottom margin and is mItemSize pixels tall;
			// with bottom 200, margin 0 and size 3 it covers 200 to 203.
			final int top = child.getBottom() + layoutParams.bottomMargin;
			final int bottom = top + mItemSize;
			c.drawRect(left, top, right, bottom, mPaint);
		}
	}

	private void drawHorizontal(Canvas c, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
		final int childSize = parent.getChildCount();
		for (int i = 0; i < childSize; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// Mirror of drawVertical: a band mItemSize wide starts right after the child's right
			// margin and runs across the parent's padded height.
			final int left = child.getRight() + layoutParams.rightMargin;
			final int right = left + mItemSize;
			c.drawRect(left, top, right, bottom, mPaint);
		}

	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		outRect.left = leftPadding;
		outRect.top = topPadding;
		outRect.right = rightPadding;
		outRect.bottom = bottomPadding;
	}
}
