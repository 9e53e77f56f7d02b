/*
 * Pages a `ViewPager` through prebuilt `GridView`s. `add` replaces the whole list and notifies the
 * pager. `instantiateItem` attaches the stored grid and returns that grid as the page key, so
 * `isViewFromObject` matches keys by identity.
 */
package cn.com.quaremex.suining.loan.view.slidepage;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<GridView> gridList = new ArrayList<>();

    /**
     * This replaces the current pages rather than appending to them.
     */
    public void add(final List<GridView> gvlist) {
        if (gridList.size() > 0) {
            gridList.clear();
        }
        gridList.addAll(gvlist);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gridList.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull final Object object) {
        // `POSITION_NONE` makes the pager drop and re-instantiate every page after
        // `notifyDataSetChanged`, so a list replaced by `add` is shown.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        // The stored grid is added to the container directly and reused as the key returned below.
        container.addView(gridList.get(position));
        return gridList.get(position);
    }
}
