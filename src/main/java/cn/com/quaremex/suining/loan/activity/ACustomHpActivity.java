/*
 * Base screen like the back-toolbar one, except that the toolbar body is whatever view
 * getCustomToolbarView returns. Each setContentView overload rebuilds the frame, places the
 * caller's content in the container and installs the frame as the window content.
 */
package cn.com.quaremex.suining.loan.activity;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.quaremex.suining.loan.R;

public abstract class ACustomHpActivity extends AHpActivity {

    private FrameLayout containView;
    private View rootView;
    private Toolbar toolBar;
    private FrameLayout toolBarView;
    protected View toolbarLine;

    /**
     * Called on every frame build, so it should return a new view each time; a view still attached
     * to an earlier frame can't be added again. Returning null leaves the layout's default toolbar
     * content.
     */
    protected abstract View getCustomToolbarView();

    /**
     * Runs after the custom view is placed and before the content container is looked up.
     */
    protected void initToolbar(Toolbar toolbar) {
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Replaces rootView, toolBar and toolbarLine with new instances on each call, so changes
        // made to an earlier frame don't carry over.
        initCustomFrame();
        // 将主布局加入到框架布局中
        View child = LayoutInflater.from(this).inflate(layoutResID, null);
        if (child != null) {
            containView.removeAllViews();
            containView.addView(child);
        }
        super.setContentView(rootView);
    }

    @Override
    public final void setContentView(View view) {
        initCustomFrame();
        // 将主布局加入到框架布局中
        if (view != null) {
            containView.removeAllViews();
            containView.addView(view);
        }
        super.setContentView(rootView);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        initCustomFrame();
        // 将主布局加入到框架布局中
        if (view != null) {
            containView.removeAllViews();
            containView.addView(view, params);
        }
        super.setContentView(rootView);
    }

    private void initCustomFrame() {
        rootView = LayoutInflater.from(this).inflate(R.layout.common_custom_toolbar_view, null);

        toolBar = (Toolbar) rootView.findViewById(R.id.custom_common_toolbar);
        toolbarLine = rootView.findViewById(R.id.custom_toolbar_line);
        toolBarView = (FrameLayout) toolBar.findViewById(R.id.custom_toolbar_layout);
        View customView = getCustomToolbarView();
        if (customView != null) {
            toolBarView.removeAllViews();
            toolBarView.addView(customView);
        }
        initToolbar(toolBar);
        containView = (FrameLayout) rootView.findViewById(R.id.custom_common_container_content);
    }

    protected void hideToolBarLine() {
        // This only has an effect after setContentView has built a frame; before that toolbarLine
        // is null and nothing happens.
        if (toolbarLine != null) {
            toolbarLine.setVisibility(View.GONE);
        }
    }

    protected void showToolBarLine() {
        if (toolbarLine != null) {
            toolbarLine.setVisibility(View.VISIBLE);
        }
    }

}
