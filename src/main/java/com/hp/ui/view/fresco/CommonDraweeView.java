/*
 * A concrete drawee view that installs the FrescoManager hierarchy, using the XML placeholderImage
 * as its placeholder or a default image when none is given. An aspect ratio below 0.01, such as an
 * unset 0, is forced to 1 so the view is square.
 */
package com.hp.ui.view.fresco;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.facebook.drawee.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class CommonDraweeView extends BasicDraweeView {
	
	public CommonDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        
        // Applies the caller's hierarchy explicitly after the base constructor runs.
        setHierarchy(hierarchy);
        
        if (getAspectRatio() < 0.01f) {
        	setAspectRatio(1.0f);
        }
    }
	
	public CommonDraweeView(Context context) {
		super(context);
		initView(null);
	}

	public CommonDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	public CommonDraweeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs);
	}
	
	private void initView(AttributeSet attrs) {
		if (isInEditMode()) {
			return;
		}
		int resId = 0;
        if (attrs != null) {
            // The attributes are read with Fresco's own SimpleDraweeView styleable, and recycling
            // in finally frees the TypedArray even if the read throws.
            TypedArray imageAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleDraweeView);
            try {
                resId = imageAttrs.getResourceId(R.styleable.SimpleDraweeView_placeholderImage, 0);
            } finally {
                imageAttrs.recycle();
            }
        }
        
        // A missing attribute leaves resId at 0, which selects the library's default image.
        setHierarchy(frescoManager.getGenericDraweeHierarchy(getHierarchy(), resId == 0 ? com.hp.ui.R.drawable.mui__default_image : resId));
        
        if (getAspectRatio() < 0.01f) {
        	setAspectRatio(1.0f);
        }
	}
}
