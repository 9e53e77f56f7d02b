/*
 * Full-screen popup offering camera, album and cancel rows; the caller supplies the first two
 * click handlers, while cancel dismisses the popup and finishes the activity it was built with.
 * The whole view fades in while its inner panel slides up from the bottom.
 */
package cn.com.quaremex.suining.loan.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.com.quaremex.suining.loan.R;

/**
 * 自定义PopWindow
 */
public class PhotoPopupWindow extends PopupWindow {
    private Context m_ctx;

    /**
     * ctx must be an Activity, since the cancel handler casts it to one.
     */
    public PhotoPopupWindow(Context ctx, final View parent, View.OnClickListener camera, View.OnClickListener album) {
        super();
        m_ctx = ctx;

        View view = View.inflate(m_ctx, R.layout.view_item_popupwindow, null);
        view.startAnimation(AnimationUtils.loadAnimation(m_ctx, R.anim.ut_anim_fade_ins));
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(m_ctx, R.anim.ut_anim_push_bottom_in));
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key events; outside touches are also passed to it.
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        // Showing is posted to parent so it runs once parent is attached and has a window token to
        // anchor the popup.
        parent.post(new Runnable() {
            public void run() {
                showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }
        });

        LinearLayout ll_camera = (LinearLayout) view.findViewById(R.id.ut_ll_camera);
        LinearLayout ll_album = (LinearLayout) view.findViewById(R.id.ut_ll_album);
        LinearLayout ll_cancel = (LinearLayout) view.findViewById(R.id.ut_ll_cancel);

        ll_camera.setOnClickListener(camera);
        ll_album.setOnClickListener(album);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PhotoPopupWindow.this.dismiss();
                Activity activity = (Activity) m_ctx;
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }

            }
        });
    }

}
