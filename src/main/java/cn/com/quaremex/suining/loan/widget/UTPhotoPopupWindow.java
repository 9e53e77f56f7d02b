/*
 * Builds a full-screen popup from an inflated layout whose bottom panel holds camera, album and
 * cancel rows. The caller supplies the camera and album click handlers, and cancel dismisses the
 * popup. showBottomPop fades in the whole view, slides the bottom panel up and shows the popup at
 * the parent's bottom. dismissBottomPop hides it, and the same instance can be shown again.
 */
package cn.com.quaremex.suining.loan.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import cn.com.quaremex.suining.loan.R;

/**
 * 底部选择照片弹框（拍照/相册/取消），可反复显示
 */
public class UTPhotoPopupWindow extends PopupWindow {
    private Activity m_ctx;
    private View m_parent;
    private View m_view;
    /**
     * The bottom panel inside m_view; it gets the push-from-bottom animation, separate from the
     * fade applied to the whole view.
     */
    private View m_popup;

    public UTPhotoPopupWindow(Activity ctx, View parent, View.OnClickListener camera, View.OnClickListener album) {
        super();
        m_ctx = ctx;
        m_parent = parent;
        m_view = View.inflate(ctx, R.layout.view_item_popupwindow, null);
        m_popup = m_view.findViewById(R.id.ll_popup);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(m_view);

        m_view.findViewById(R.id.ut_ll_camera).setOnClickListener(camera);
        m_view.findViewById(R.id.ut_ll_album).setOnClickListener(album);
        m_view.findViewById(R.id.ut_ll_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissBottomPop();
            }
        });
    }

    public void showBottomPop() {
        // Posted so the parent window is attached when showAtLocation runs.
        m_parent.post(new Runnable() {
            public void run() {
                // Skips a second show while already showing and does not show over an Activity
                // that is finishing.
                if (isShowing() || m_ctx.isFinishing()) {
                    return;
                }
                m_view.startAnimation(AnimationUtils.loadAnimation(m_ctx, R.anim.ut_anim_fade_ins));
                m_popup.startAnimation(AnimationUtils.loadAnimation(m_ctx, R.anim.ut_anim_push_bottom_in));
                showAtLocation(m_parent, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    public void dismissBottomPop() {
        // The guard makes the call a no-op while hidden, so cancel or a caller can call it at any
        // time.
        if (isShowing()) {
            dismiss();
        }
    }
}
