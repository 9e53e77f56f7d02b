/*
 * Shows two pages of MessageSystemFragment in a ViewPager under a TabLayout, labelled "未读消息" and
 * "已读消息". ViewPageAdapter gets the tab info list and asks this activity through onCreateFragment
 * for each page's fragment, passing the same position constant into newInstance. After
 * setupWithViewPager, each tab gets a custom title view and its index as tag. updateTabView can
 * later show a count on a tab's custom view.
 */
package cn.com.quaremex.suining.loan.activity.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.adapter.ViewPageAdapter;
import cn.com.quaremex.suining.loan.fragment.message.MessageSystemFragment;
import cn.com.quaremex.suining.loan.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends ABackHpActivity implements ViewPager.OnPageChangeListener,ViewPageAdapter.CreateFragmentCallback {
    /**
     * Used both as pager positions and as newInstance arguments, so they must follow the order of
     * fragmentInfoList below.
     */
    private static final int MESSAGE_SYSTEM = 0;
    private static final int MESSAGE_UNHANDLE = 1;

    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager viewPager;

    /**
     * Set only when the adapter asks for that page, so each holds the latest fragment created for
     * its position and is null before then.
     */
    MessageSystemFragment messageSystemFragment;
    MessageSystemFragment messageUnhandleFragment;

    private List<ViewPageAdapter.FragmentInfo> fragmentInfoList;
    private ViewPageAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);

        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        setToolBarMiddleTitle("消息中心");

        fragmentInfoList = new ArrayList<>();
        fragmentInfoList.add(new ViewPageAdapter.FragmentInfo("未读消息",MESSAGE_SYSTEM));
        fragmentInfoList.add(new ViewPageAdapter.FragmentInfo("已读消息",MESSAGE_UNHANDLE));

        pagerAdapter = new ViewPageAdapter(getSupportFragmentManager(),fragmentInfoList);
        pagerAdapter.setCreateFragmentCallback(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);

        // Runs after setupWithViewPager so that tabs 0 and 1 are the ones for the two pages; each
        // tab's index is kept as its tag.
        tabLayout.getTabAt(0).setCustomView(getTabView("未读消息")).setTag(0);
        tabLayout.getTabAt(1).setCustomView(getTabView("已读消息")).setTag(1);

        viewPager.setCurrentItem(0);
    }

    public View getTabView(String sTitle){
        // Inflated without a parent, so the layout root's own layout params are not applied; the
        // title goes into tv_text.
        View view = LayoutInflater.from(imContext).inflate(R.layout.layout_item_tablayout, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_text);
        tvTitle.setText(sTitle);

        return view;
    }
    public void updateTabView(TabLayout.Tab tab, int iUnreadCount) {
        View customView = tab.getCustomView();
        if (customView!=null){
            TextView tvTabItem = (TextView) customView.findViewById(R.id.tv_tablayout_item);

            // A count of 0 uses INVISIBLE, so the badge keeps its space and the tab keeps its
            // width; for example 3 shows "3" and 0 shows nothing.
            if(iUnreadCount != 0){
                tvTabItem.setVisibility(View.VISIBLE);
                tvTabItem.setText(iUnreadCount+"");
            }else{
                tvTabItem.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public Fragment onCreateFragment(int position) {
        if(position == MESSAGE_SYSTEM){
            messageSystemFragment = MessageSystemFragment.newInstance(MESSAGE_SYSTEM);
            return messageSystemFragment;
        }else if(position == MESSAGE_UNHANDLE){
            messageUnhandleFragment = MessageSystemFragment.newInstance(MESSAGE_UNHANDLE);
            return messageUnhandleFragment;
        }
        // Any position other than 0 or 1 yields null.
        return null;
    }
}
