/*
 * Image view whose height follows its width at a ratio read from XML attributes, scaleWidth to
 * scaleHeight, defaulting to 1:1; the one-argument constructor keeps that square default.
 */
package cn.com.quaremex.suining.loan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cn.com.quaremex.suining.loan.R;

import com.hp.ui.view.fresco.CommonDraweeView;

public class ScaleImageView extends CommonDraweeView {

	private int scaleWidth = 1;
	private int scaleHeight = 1;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributeSet(attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributeSet(attrs);
	}

	private void initAttributeSet(AttributeSet attrs) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RScaleSmartImageView);
		// Both values default to 1.
		scaleWidth = a.getInteger(R.styleable.RScaleSmartImageView_scaleWidth, 1);
		scaleHeight = a.getInteger(R.styleable.RScaleSmartImageView_scaleHeight, 1);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width comes from the parent's spec, or 0 when unspecified; height is width times
		// scaleHeight over scaleWidth in integer math, so 1080 at 16:9 gives 607. scaleWidth must
		// not be 0.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

		int childWidthSize = getMeasuredWidth();
		int childHeightSize = childWidthSize * scaleHeight / scaleWidth;

		// Both dimensions are then passed as EXACTLY so the superclass measures to this box.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
