/*
 * Lays out tabs left to right in equal-width cells and keeps one selected tab, refreshing every
 * tab's view when the selection changes. Tabs come from newTab, get their position from addTab in
 * insertion order, and select themselves on click through selectTab, which notifies the listeners.
 * setupWithViewPager rebuilds the tabs from the adapter's page titles and links both ways: a page
 * change selects its tab, and a tab selection moves the pager. Only while a pager is bound does
 * onDraw paint a 2dp bar under the selected tab.
 */
package cn.com.quaremex.suining.loan.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.quaremex.suining.loan.R;

/**
 * 简单的标签栏：等宽的标签横向排列，可绑定ViewPager（绑定时在选中标签下画指示线）
 */
public class TabLayout extends LinearLayout {
    /**
     * Index in this list equals each Tab's position, as long as tabs are added only through
     * addTab.
     */
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    /**
     * Null until a tab is selected; compared by identity in selectTab and Tab.updateView.
     */
    private Tab selectedTab;
    /**
     * Set only by setupWithViewPager; it also decides whether onDraw paints the indicator.
     */
    private ViewPager viewPager;
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, so without this the indicator bar would never be
        // painted.
        setWillNotDraw(false);
        indicatorPaint.setColor(getResources().getColor(R.color.colorPrimary));
        indicatorHeight = dp(2);
    }

    /**
     * Converts dp to pixels and truncates; for example 2dp at density 3.0 gives 6px.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void addOnTabSelectedListener(OnTabSelectedListener l) {
        // A listener already in the list (by equals) is not added again, so it is notified once
        // per event.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab, boolean setSelected) {
        // Position is the current count, so the first tab gets 0; zero width with weight 1 gives
        // every tab an equal share. updateView runs before any selection so the tab always has
        // content.
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.updateView();
        if (setSelected) {
            selectTab(tab);
        }
    }

    public Tab getTabAt(int index) {
        // Out-of-range indices return null instead of throwing.
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    /**
     * 每页一个标签（标题取getPageTitle），标签与页面相互同步
     */
    public void setupWithViewPager(final ViewPager vp) {
        // Clears old tabs and the selection so a repeat call starts fresh; listeners added by
        // earlier calls stay registered.
        removeAllViews();
        tabs.clear();
        selectedTab = null;
        viewPager = vp;
        PagerAdapter adapter = vp.getAdapter();
        // A pager without an adapter yields zero tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            Tab tab = newTab();
            tab.text = title;
            // The tab for the pager's current page is selected as it is added, so only listeners
            // registered before this call hear about it; the pager link below is added afterwards.
            addTab(tab, i == vp.getCurrentItem());
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // viewPager == vp ignores callbacks from a pager replaced by a later setup; the
                // position check avoids reselecting the current tab, and the null check covers
                // pages beyond the tab count.
                if (viewPager == vp && (selectedTab == null || selectedTab.position != position) && getTabAt(position) != null) {
                    selectTab(getTabAt(position));
                }
            }
        });
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Moves the pager only when it shows another page, so a selection caused by
                // onPageSelected does not call setCurrentItem back.
                if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
                    viewPager.setCurrentItem(tab.position);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /**
     * 监听器里可以再次select其它标签（如撤销选择），此时不再继续通知旧的选择
     */
    void selectTab(Tab tab) {
        Tab old = selectedTab;
        // Listeners are copied so one can add or remove listeners while being notified.
        List<OnTabSelectedListener> ls = new ArrayList<>(listeners);
        if (old == tab) {
            for (OnTabSelectedListener l : ls) {
                l.onTabReselected(tab);
            }
            return;
        }
        // Every tab refreshes its text color and selected state, and invalidate repaints the
        // indicator under the new tab.
        selectedTab = tab;
        for (Tab t : tabs) {
            t.updateView();
        }
        invalidate();
        for (OnTabSelectedListener l : ls) {
            if (old != null) {
                l.onTabUnselected(old);
            }
            // Example: while tab 1 is being selected, listener A selects tab 2; the nested call
            // has already notified everyone about tab 2, so listeners after A never get
            // onTabSelected for tab 1.
            if (selectedTab != tab) {
                return;
            }
            l.onTabSelected(tab);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager != null && selectedTab != null) {
            View v = selectedTab.view;
            // The bar spans the selected tab view from its left to right edge over the bottom
            // indicatorHeight pixels of this layout.
            canvas.drawRect(v.getLeft(), getHeight() - indicatorHeight, v.getRight(), getHeight(), indicatorPaint);
        }
    }

    /**
     * Each tab's view is a FrameLayout holding, centered, either the custom view or a lazily
     * created TextView; clicking the frame selects the tab.
     */
    public class Tab {
        /**
         * -1 until addTab assigns the index.
         */
        private int position = -1;
        private Object tag;
        private CharSequence text;
        private View customView;
        private final FrameLayout view;
        private TextView textView;

        Tab() {
            view = new FrameLayout(getContext());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setCustomView(View v) {
            customView = v;
            updateView();
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            selectTab(this);
        }

        private void updateView() {
            // A custom view takes precedence over text; only the built-in TextView gets the
            // selected or unselected color, while either content gets setSelected for state-based
            // drawables.
            boolean selected = selectedTab == this;
            View content = customView;
            if (content == null) {
                if (textView == null) {
                    textView = new TextView(getContext());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(dp(8), dp(12), dp(8), dp(12));
                }
                textView.setText(text);
                textView.setTextColor(getResources().getColor(selected ? R.color.colorPrimary : R.color.black_33_color));
                content = textView;
            }
            // Moves content into this tab's frame only when it is not already there, detaching it
            // from any other parent first, since a view that has a parent cannot be added again;
            // the frame keeps a single child.
            if (content.getParent() != view) {
                if (content.getParent() != null) {
                    ((android.view.ViewGroup) content.getParent()).removeView(content);
                }
                view.removeAllViews();
                view.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            content.setSelected(selected);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
