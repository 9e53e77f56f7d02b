/*
 * A PopupWindow shown below an anchor. It can put a full-screen mask window beneath itself.
 * Tapping the mask dismisses the popup, and dismissing the popup also removes the mask.
 */
package com.hp.ui.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 下拉弹出窗口，点击外部关闭。
 */
public class PopupView extends PopupWindow {
    private final Context context;

    private PopupWindow intercepterWindow;

    public PopupView(Context context) {
        super(context);
        this.context = context;
        // Focusable, touchable outside and given a background, so a touch outside the popup closes
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Returns a new instance on every call; nothing is shared between them.
     */
    public static PopupView getInstance(Context context) {
        return new PopupView(context);
    }

    /**
     * @param background       弹窗背景，null 为透明
     * @param touchIntercepter 弹窗下方的全屏遮罩，拦截触摸并在点击时关闭弹窗，null 不显示
     */
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity, Drawable background, Drawable touchIntercepter) {
        setBackgroundDrawable(background != null ? background : new ColorDrawable(Color.TRANSPARENT));
        if (touchIntercepter != null) {
            View mask = new View(context);
            mask.setBackgroundDrawable(touchIntercepter);
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            intercepterWindow = new PopupWindow(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The mask is shown first so the dropdown, added afterwards, sits above it; it fills
            // the anchor's root window from the top-left corner.
            intercepterWindow.showAtLocation(anchor.getRootView(), Gravity.NO_GRAVITY, 0, 0);
        }
        showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        if (intercepterWindow != null) {
            // Cleared after dismissing so a second dismiss, or a later show without a mask, does
            // not touch the old mask window.
            intercepterWindow.dismiss();
            intercepterWindow = null;
        }
        super.dismiss();
    }
}
