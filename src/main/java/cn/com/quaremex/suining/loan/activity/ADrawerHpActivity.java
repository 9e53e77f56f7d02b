/*
 * Base screen that puts the content layout inside a DrawerLayout, with a side panel inflated from
 * drawerContentLayoutId. Each setContentView overload inflates a new root, fills the main
 * container, creates a new ActionBarDrawerToggle as the drawer listener, refills the drawer panel
 * and then installs the root. The toggle is synced in onPostCreate and told about configuration
 * changes, and the back key closes an open drawer before leaving. Only setContentView sets
 * mDrawerLayout, so onBackPressed needs it to have run first.
 */
package cn.com.quaremex.suining.loan.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.quaremex.suining.loan.R;

public abstract class ADrawerHpActivity extends AHpActivity {

    protected DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mDrawerToggle;
    private FrameLayout drawerContentLayout;

    private LayoutInflater layoutInflater;
    private View rootView;

    /**
     * Layout for the side panel; it is inflated again on every setContentView call.
     */
    protected abstract int drawerContentLayoutId();

    /**
     * Subclasses can override this root layout, but the replacement must still contain
     * common_container_content, common_drawer_layout and common_drawer_content, since every
     * setContentView looks them up.
     */
    protected int rootViewLayoutId() {
        return R.layout.common_drawer_view;
    }

    @Override
    public final void setContentView(int layoutResID) {

        initFrame();

        // 将主布局加入到框架布局中
        View child = layoutInflater.inflate(layoutResID, null);
        // Only the main content is null-checked; the drawer panel below is cleared unconditionally
        // before its child is added.
        if (child != null) {
            FrameLayout containView = (FrameLayout) rootView.findViewById(R.id.common_container_content);
            containView.removeAllViews();
            containView.addView(child);
        }

        mDrawerLayout = (DrawerLayout) rootView.findViewById(R.id.common_drawer_layout);
        // A new toggle is built for each frame so it belongs to the DrawerLayout actually on
        // screen; setDrawerListener replaces any earlier listener.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // 将侧滑布局加入到框架布局中
        drawerContentLayout = (FrameLayout) rootView.findViewById(R.id.common_drawer_content);
        drawerContentLayout.removeAllViews();
        View drawerContentLayoutChild = layoutInflater.inflate(drawerContentLayoutId(), null);
        if (drawerContentLayoutChild != null) {
            drawerContentLayout.addView(drawerContentLayoutChild);
        }
        // The whole root becomes the window content, not just the inflated child.
        super.setContentView(rootView);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {

        initFrame();

        // 将主布局加入到框架布局中
        if (view != null) {
            FrameLayout containView = (FrameLayout) rootView.findViewById(R.id.common_container_content);
            containView.removeAllViews();
            containView.addView(view, params);
        }

        mDrawerLayout = (DrawerLayout) rootView.findViewById(R.id.common_drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // 将侧滑布局加入到框架布局中
        drawerContentLayout = (FrameLayout) rootView.findViewById(R.id.common_drawer_content);
        drawerContentLayout.removeAllViews();
        View drawerContentLayoutChild = layoutInflater.inflate(drawerContentLayoutId(), null);
        if (drawerContentLayoutChild != null) {
            drawerContentLayout.addView(drawerContentLayoutChild);
        }
        super.setContentView(rootView);
    }

    @Override
    public final void setContentView(View view) {

        initFrame();

        // 将主布局加入到框架布局中
        if (view != null) {
            FrameLayout containView = (FrameLayout) rootView.findViewById(R.id.common_container_content);
            containView.removeAllViews();
            containView.addView(view);
        }

        mDrawerLayout = (DrawerLayout) rootView.findViewById(R.id.common_drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // 将侧滑布局加入到框架布局中
        drawerContentLayout = (FrameLayout) rootView.findViewById(R.id.common_drawer_content);
        drawerContentLayout.removeAllViews();
        View drawerContentLayoutChild = layoutInflater.inflate(drawerContentLayoutId(), null);
        if (drawerContentLayoutChild != null) {
            drawerContentLayout.addView(drawerContentLayoutChild);
        }
        super.setContentView(rootView);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null check covers the case where setContentView hasn't run, so no toggle exists yet.
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDrawerToggle != null) {
            // Syncing after onCreate and state restore makes the toggle indicator match whether
            // the drawer is open.
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a drawer that is open on the start edge; only when it is closed does
        // the screen handle back normally.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    private void initFrame() {
        // The inflater is kept so the content and drawer children in the same setContentView call
        // use it too.
        layoutInflater = LayoutInflater.from(this);
        rootView = layoutInflater.inflate(rootViewLayoutId(), null);
    }

}
