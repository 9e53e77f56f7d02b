/*
 * Base screen that wraps every content layout in a shared frame with a toolbar (back button,
 * middle title, optional right text and icon) and a divider line. Each setContentView overload
 * first builds a new frame through initBackFrame, puts the given content into the frame's
 * container, and then passes the whole frame to the superclass. The toolbar fields stay null until
 * setContentView has run, so the title, right-action, style and line helpers must be called after
 * it. Subclasses customize the frame through getToolBarMiddleTitle, initToolbar and
 * navigationClick, which are used while the frame is built.
 */
package cn.com.quaremex.suining.loan.activity;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;

import com.hp.mob.utils.BarUtils;
import com.hp.ui.StatusBarUtils;

public abstract class ABackHpActivity extends AHpActivity {

    protected Toolbar toolBar;
    protected RelativeLayout toolbarChildLayout;
    protected View toolbarLine;
    private FrameLayout containView;
    private View rootView;
    /**
     * These are the values setToolBarStyle accepts; it ignores any other number and leaves the
     * toolbar unchanged.
     */
    protected static final int TOOLBAR_STYLE_SYS = 1;  //toolbar的样式采用系统默认样式
    protected static final int TOOLBAR_STYLE_WHITE = 2; //toolbar的样式采用白色样式黑色字体

    /**
     * Hook that runs once for each frame build, after the title and back button are wired but
     * before the content container is looked up; the default does nothing.
     */
    protected void initToolbar(Toolbar toolbar) {
    }

    @Override
    public final void setContentView(int layoutResID) {

        // Each call inflates a new frame and replaces rootView and every toolbar field, so text,
        // icons or styles set before a later setContentView call are lost.
        initBackFrame();


        // 将主布局加入到框架布局中
        View child = LayoutInflater.from(this).inflate(layoutResID, null);
        // Inflating with a null parent skips the layout root's layout_ attributes, so the
        // FrameLayout gives the child its default parameters instead.
        if (child != null) {
            containView.removeAllViews();
            containView.addView(child);
        }

        // The frame becomes the window content, not the caller's layout; if nothing was inflated,
        // the empty frame is still installed.
        super.setContentView(rootView);
    }

    @Override
    public final void setContentView(View view) {

        initBackFrame();


        // 将主布局加入到框架布局中
        if (view != null) {
            containView.removeAllViews();
            containView.addView(view);
        }

        // A null view still installs the frame, with the container left empty.
        super.setContentView(rootView);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {

        initBackFrame();

        // 将主布局加入到框架布局中
        if (view != null) {
            containView.removeAllViews();
            containView.addView(view, params);
        }

        super.setContentView(rootView);
    }

    @Override
    protected void setStatusBar() {
        // Status bar colouring only happens on API 21 and above; older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils.darkMode(this, getResources().getColor(R.color.colorPrimaryDark), 1.0f);
            BarUtils.setWindowStatusBarColor(this,  getResources().getColor(R.color.colorPrimaryDark), false,false);
        }
    }

    private void initBackFrame() {
        rootView = LayoutInflater.from(this).inflate(R.layout.common_back_toolbar_view, null);

        toolBar = (Toolbar) rootView.findViewById(R.id.back_common_toolbar);
        toolbarChildLayout = (RelativeLayout) rootView.findViewById(R.id.back_toolbar_child_layout);
        toolbarLine = rootView.findViewById(R.id.back_toolbar_line);

        // The title comes from getToolBarMiddleTitle during frame building, so an override must
        // not depend on fields a subclass sets after setContentView.
        TextView tvToolbarTitle = (TextView) toolBar.findViewById(R.id.back_toolbar_title);
        tvToolbarTitle.setMaxLines(1);
        tvToolbarTitle.setText(getToolBarMiddleTitle());

        ImageButton navigationButton = (ImageButton) toolBar.findViewById(R.id.back_toolbar_icon);
        // The back button calls navigationClick, so subclasses change its behaviour by overriding
        // that method rather than replacing this listener.
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationClick();
            }
        });

        initToolbar(toolBar);

        containView = (FrameLayout) rootView.findViewById(R.id.back_common_container_content);
    }

    /**
     * By default the back action closes the screen.
     */
    protected void navigationClick() {
        finish();
    }

    /**
     * The white style pairs a white bar with the black back icon and a dark title, and the system
     * style restores the primary dark bar with a white icon and title. Either one only affects the
     * current frame and has to be applied again after another setContentView.
     */
    protected void setToolBarStyle(int style) {
        if (style == TOOLBAR_STYLE_WHITE) {
            toolBar.setBackgroundColor(getResources().getColor(R.color.common_white));

            ImageButton navigationButton = (ImageButton) toolBar.findViewById(R.id.back_toolbar_icon);
            navigationButton.setImageResource(R.drawable.ic_back_black);

            TextView tvToolbarTitle = (TextView) toolBar.findViewById(R.id.back_toolbar_title);
            tvToolbarTitle.setTextColor(getResources().getColor(R.color.black_33_color));


            if (Build.VERSION.SDK_INT >= 21) {
                BarUtils.setWindowStatusBarColor(this,getResources().getColor(R.color.common_white), true,false);
            }


        } else if (style == TOOLBAR_STYLE_SYS) {
            toolBar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

            ImageButton navigationButton = (ImageButton) toolBar.findViewById(R.id.back_toolbar_icon);
            navigationButton.setImageResource(R.drawable.ic_back_white);

            TextView tvToolbarTitle = (TextView) toolBar.findViewById(R.id.back_toolbar_title);
            tvToolbarTitle.setTextColor(getResources().getColor(R.color.common_white));

            if (Build.VERSION.SDK_INT >= 21) {
                BarUtils.setWindowStatusBarColor(this,getResources().getColor(R.color.colorPrimaryDark), false,false);
            }

        }
    }

    /**
     * 子类需要覆盖
     */
    protected String getToolBarMiddleTitle() {
        // When a subclass supplies no title, the application name is used.
        return getString(R.string.app_name);
    }

    protected void setToolBarMiddleTitle(String title) {
        TextView tvToolbarTitle = (TextView) toolBar.findViewById(R.id.back_toolbar_title);
        tvToolbarTitle.setText(title);
    }

    protected void setToolBarMiddleTitle(int titleID) {
        TextView tvToolbarTitle = (TextView) toolBar.findViewById(R.id.back_toolbar_title);
        tvToolbarTitle.setText(titleID);
    }

    protected void setToolBarRightTitle(String titleStr) {
        TextView tvToolbarRightAction = (TextView) toolBar.findViewById(R.id.back_toolbar_right_action);
        // The right text is made visible before its text is set, so this single call is enough to
        // show it.
        tvToolbarRightAction.setVisibility(View.VISIBLE);
        tvToolbarRightAction.setText(titleStr);
    }

    protected void setToolBarRightTitle(int titleID) {
        TextView tvToolbarRightAction = (TextView) toolBar.findViewById(R.id.back_toolbar_right_action);
        tvToolbarRightAction.setVisibility(View.VISIBLE);
        tvToolbarRightAction.setText(titleID);
    }


    /**
     * This only attaches the listener and does not change visibility, so pair it with
     * setToolBarRightTitle.
     */
    protected void setToolBarRightTextClick(View.OnClickListener listener) {
        TextView tvToolbarRightAction = (TextView) toolBar.findViewById(R.id.back_toolbar_right_action);
        tvToolbarRightAction.setOnClickListener(listener);
    }

    protected void setToolBarRightIcon(int resID) {
        ImageView ivToolbarRightAction = (ImageView) toolBar.findViewById(R.id.back_toolbar_right_icon);
        // The icon is made visible here; setToolBarRightIconClick only adds the listener.
        ivToolbarRightAction.setVisibility(View.VISIBLE);
        ivToolbarRightAction.setImageResource(resID);
    }

    protected void setToolBarRightIconClick(View.OnClickListener listener) {
        ImageView ivToolbarRightAction = (ImageView) toolBar.findViewById(R.id.back_toolbar_right_icon);
        ivToolbarRightAction.setOnClickListener(listener);
    }

    protected void hideToolBarLine() {
        // The null check lets this run before setContentView without throwing; in that case it
        // does nothing.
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
