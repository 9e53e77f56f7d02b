/*
 * Pages through a list of FragmentInfo entries, each holding a tab title and a lazily filled
 * fragment slot. getItem asks the CreateFragmentCallback for a fragment only when a slot is empty.
 * instantiateItem records whatever fragment the base class returns, including one restored by the
 * FragmentManager. The callback must be set before the pager asks for pages, or getItem returns
 * null.
 */
package cn.com.quaremex.suining.loan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class ViewPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Kept by reference; getCount treats null as zero pages, but the other methods index into it
     * directly.
     */
    private List<FragmentInfo> mFragments;//tab title + fragment
    private CreateFragmentCallback callback;

    public void setCreateFragmentCallback(CreateFragmentCallback callback) {
        this.callback = callback;
    }

    public ViewPageAdapter(FragmentManager fm, List<FragmentInfo> fragmentInfoList) {
        super(fm);
        mFragments=fragmentInfoList;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // A null entry yields a null tab title instead of an exception.
        FragmentInfo info= mFragments.get(position);
        if(info!=null){
            return info.title;
        }else
            return null;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may hand back a fragment restored from saved state without calling
        // getItem; storing it in an empty slot keeps FragmentInfo pointing at the live fragment.
        Fragment f= (Fragment) super.instantiateItem(container, position);
        FragmentInfo fi=mFragments.get(position);
        if(fi.fragment==null){
            fi.fragment=f;
        }
        return f;
    }

    @Override
    public int getCount() {
        return mFragments==null?0:mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        FragmentInfo fi=mFragments.get(position);
        // Creation happens once per slot; later calls reuse the cached fragment.
        if(fi.fragment==null){
            if(callback!=null){
                fi.fragment=callback.onCreateFragment(position);
            }
        }
        return fi.fragment;
    }

    public static class FragmentInfo {
        private String title;
        private int type;
        private Fragment fragment;

        public FragmentInfo(String title, int type) {
            this.title = title;
            this.type = type;
            this.fragment=null;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

    /**
     * POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, with
     * getItem then reusing fragments cached in FragmentInfo.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    /**
     * The id passed is the page position.
     */
    public interface CreateFragmentCallback{
        Fragment onCreateFragment(int id);
    }
}
