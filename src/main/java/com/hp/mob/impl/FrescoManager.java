/*
 * Sets up Fresco once per process in the constructor, then builds Drawee controllers and
 * configures hierarchies for callers. The controller methods call into Fresco's builders, so an
 * instance must have been constructed before they are used.
 */
package com.hp.mob.impl;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco 初始化和图片加载控制器的创建。
 */
public class FrescoManager {

    public FrescoManager(Context context) {
        // The guard makes any later FrescoManager skip re-initialization.
        if (!Fresco.hasBeenInitialized()) {
            // 不用本地库：编码后的图片放在 Java 内存里，JPEG 缩放用 Java 实现
            Fresco.initialize(context, ImagePipelineConfig.newBuilder(context).experiment().setNativeCodeDisabled(true).build());
        }
    }

    /**
     * 本地资源图片的 Fresco uri，如 res://包名/资源id
     */
    public static String generateLocalResUri(Context context, int resId) {
        return "res://" + context.getPackageName() + "/" + resId;
    }

    public DraweeController getDraweeController(String uri, DraweeController oldController) {
        // Passing the old controller lets Fresco reuse it, and animated images start playing once
        // loaded.
        return Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(oldController)
                .setAutoPlayAnimations(true)
                .build();
    }

    /**
     * 本地图片启用缩略图预览
     */
    public DraweeController getDraweeLocalThumbnailController(String uri, DraweeController oldController) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(oldController)
                .build();
    }

    /**
     * 设置占位图和失败图
     */
    public GenericDraweeHierarchy getGenericDraweeHierarchy(GenericDraweeHierarchy hierarchy, int placeholderResId) {
        // One resource serves as both placeholder and failure image; the given hierarchy is
        // changed in place and returned.
        hierarchy.setPlaceholderImage(placeholderResId);
        hierarchy.setFailureImage(placeholderResId);
        return hierarchy;
    }
}
