/*
 * Wraps any content view inside a root layout from rootViewLayoutId, placing the content in that
 * layout's no_common_container_content FrameLayout. It then passes the root to AHpActivity's
 * setContentView(View), which calls this class's setStatusBar. The three overloads are final, so
 * subclasses cannot skip the wrapping.
 */
package cn.com.quaremex.suining.loan.activity;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.quaremex.suining.loan.R;

import com.hp.ui.StatusBarUtils;

public abstract class ANoToolBarHpActivity extends AHpActivity {
    private View rootView;

    private LayoutInflater layoutInflater;

    @Override
    public final void setContentView(int layoutResId) {
        // initFrame inflates a new root on every call, so calling setContentView again replaces
        // the whole previous hierarchy.
        initFrame();

        View contentView = this.layoutInflater.inflate(layoutResId, null);
        // A null inflation result leaves the container empty, but the root is still installed.
        if (contentView != null) {
            FrameLayout mBody = (FrameLayout) this.rootView.findViewById(R.id.no_common_container_content);

            mBody.removeAllViews();
            mBody.addView(contentView);
        }
        // Goes through AHpActivity's View overload, which applies setStatusBar exactly once.
        super.setContentView(this.rootView);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        initFrame();

        if (view != null) {
            FrameLayout mBody = (FrameLayout) this.rootView.findViewById(R.id.no_common_container_content);

            mBody.removeAllViews();
            // The layout params apply to the view inside the container; the root is installed
            // without params.
            mBody.addView(view, params);
        }
        super.setContentView(this.rootView);
    }

    @Override
    public final void setContentView(View view) {
        initFrame();

        if (view != null) {
            FrameLayout mBody = (FrameLayout) this.rootView.findViewById(R.id.no_common_container_content);

            mBody.removeAllViews();
            mBody.addView(view);
        }
        super.setContentView(this.rootView);
    }

    @Override
    protected void setStatusBar() {
        // Before Lollipop the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.darkMode(this,getResources().getColor(R.color.common_white),0);
        }
    }

    private void initFrame() {
        this.layoutInflater = LayoutInflater.from(this);
        this.rootView = this.layoutInflater.inflate(rootViewLayoutId(), null);
    }

    /**
     * 根布局
     */
    protected int rootViewLayoutId() {
        return R.layout.common_no_toolbar_view;
    }
}
