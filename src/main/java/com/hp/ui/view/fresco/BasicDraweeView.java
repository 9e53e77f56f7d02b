package com.hp.ui.view.fresco;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hp.mob.AApplication;
import com.hp.mob.impl.FrescoManager;
import com.hp.mob.utils.DeviceUtil;
import com.hp.mob.utils.StringUtil;

public abstract class BasicDraweeView extends SimpleDraweeView {
	/**
	 * Left at 0 unless a subclass sets it; the one-argument loaders use it as their fallback
	 * drawable.
	 */
	protected int defaultErrorDrawableRes;
	
	protected AApplication imContext;
	
	protected FrescoManager frescoManager;
	
	public BasicDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        initBaseInfo();
    }
	
	public BasicDraweeView(Context context) {
		super(context);
		initBaseInfo();
	}

	public BasicDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBaseInfo();
	}

	public BasicDraweeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBaseInfo();
	}
	
	/**
	 * In the layout editor both fields stay null, so the load methods only work at runtime.
	 */
	private void initBaseInfo() {
		if (isInEditMode()) {
            return;
        }
		
		imContext = AApplication.getInstance();
		frescoManager = imContext.getFrescoManager();
	}
	
	/**
	 * 加载资源资源图片。 
	 * @param imageres
	 */
	public void loadLocalResUri(String imageres) {
		loadLocalResUri(imageres, defaultErrorDrawableRes);
	}
	
	/**
	 * 加载资源或文件图片。 
	 * @param imageres
	 * @param errorDrawbableRes
	 */
	public void loadLocalResUri(String imageres, int errorDrawbableRes) {
		String uriStr = null;
		if (imageres.startsWith("res://") || imageres.startsWith("file://")) {
			uriStr = imageres;
		}
		doLoadImageUri(uriStr, errorDrawbableRes);
	}
	
	/**
	 * 加载资源资源图片。 
	 * @param path
	 */
	public void loadLocalThumbResUri(String path) {
		loadLocalThumbResUri(path, defaultErrorDrawableRes);
	}
	
	/**
	 * 加载资源或文件图片。 
	 * @param path
	 * @param errorDrawbableRes
	 */
	public void loadLocalThumbResUri(String path, int errorDrawbableRes) {
		// Accepted schemes use the local thumbnail controller; any other string loads the error
		// drawable through the plain controller instead.
		if (path.startsWith("res://") || path.startsWith("file://")) {
			doLoadLocalThumbImage(path, errorDrawbableRes);
		} else {
			// Unsupported scheme: fall back to the error drawable
			doLoadImageUri(null, errorDrawbableRes);
		}
	}

	/**
	 * 加载网络资源。 
	 * @param url
	 */
	public void loadImageUrl(String url) {
		String uriStr = StringUtil.isEmptyString(url) ? FrescoManager.generateLocalResUri(imContext, defaultErrorDrawableRes) : url;
		setController(frescoManager.getDraweeController(uriStr, getController()));
	}
	
	public void loadImageUrl(String url, int errorDraweeRes) {
		String uriStr = StringUtil.isEmptyString(url) ? FrescoManager.generateLocalResUri(imContext, errorDraweeRes) : url;
		setController(frescoManager.getDraweeController(uriStr, getController()));
	}
	
	/**
	 * 加载控制大小网络图片。 
	 * @param url
	 */
	public void loadThumbImageUrl(String url) {
		String uriStr = StringUtil.isEmptyString(url) ? FrescoManager.generateLocalResUri(imContext, defaultErrorDrawableRes) : url;
		
		// Requests are decoded down to at most 800 dp on each side, converted to pixels for this
		// device, with local thumbnail previews enabled.
		ImageRequest imageRequest = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(uriStr))
				.setResizeOptions(new ResizeOptions(DeviceUtil.dip2px(imContext, 800.0f), DeviceUtil.dip2px(imContext, 800.0f)))
				.setLocalThumbnailPreviewsEnabled(true)
				.build();
		
		// Passing the current controller as the old one lets Fresco reuse it rather than build a
		// new one from scratch.
		DraweeController draweeController = Fresco.newDraweeControllerBuilder()
				.setImageRequest(imageRequest)
				.setOldController(getController())
				.build();
		
		setController(draweeController);
	}
	
	/**
	 * Shared by the loaders: an empty string becomes the error resource URI before the manager
	 * builds a controller.
	 */
	protected void doLoadImageUri(String uriStr, int errorDraweeRes) {
		String uri = StringUtil.isEmptyString(uriStr) ? FrescoManager.generateLocalResUri(imContext, errorDraweeRes) : uriStr;
		setController(frescoManager.getDraweeController(uri, getController()));
	}
	
	protected void doLoadLocalThumbImage(String uriStr, int errorDraweeRes) {
		String uri = StringUtil.isEmptyString(uriStr) ? FrescoManager.generateLocalResUri(imContext, errorDraweeRes) : uriStr;
		setController(frescoManager.getDraweeLocalThumbnailController(uri, getController()));
	}
}
