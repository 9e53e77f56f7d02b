/*
 * Two-page screen with tabs: a ViewPager whose adapter asks this activity for each page's
 * fragment, and a TabLayout bound to it with custom tab views. onCreateFragment keeps the
 * fragments it creates in fields so onRestart can refresh the ones that exist.
 */
package cn.com.quaremex.suining.loan.activity.loan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.adapter.ViewPageAdapter;
import cn.com.quaremex.suining.loan.fragment.loan.MineGuaranteeFragment;
import cn.com.quaremex.suining.loan.fragment.loan.MineLoanFragment;
import cn.com.quaremex.suining.loan.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的贷款 / 我的担保. The extra "loan_mine_index" (0 or 1) picks the page shown first.
 */
public class MineLoanActivity extends ABackHpActivity implements ViewPageAdapter.CreateFragmentCallback {
	/**
	 * These ids double as page positions. The adapter list adds them in this order,
	 * onCreateFragment switches on them, and setCurrentItem is given them directly.
	 */
	private static final int LOAN_MINE = 0;
	private static final int LOAN_GUARANTEE = 1;

	TabLayout tabLayout;
	ViewPager viewPager;

	MineLoanFragment mineLoanFragment;
	MineGuaranteeFragment mineGuaranteeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_loan);
		setToolBarStyle(TOOLBAR_STYLE_WHITE);
		setToolBarMiddleTitle("我的贷款");
		tabLayout = findViewById(R.id.tab_layout);
		viewPager = findViewById(R.id.view_pager);

		List<ViewPageAdapter.FragmentInfo> fragmentInfoList = new ArrayList<>();
		fragmentInfoList.add(new ViewPageAdapter.FragmentInfo("我的贷款", LOAN_MINE));
		fragmentInfoList.add(new ViewPageAdapter.FragmentInfo("我的担保", LOAN_GUARANTEE));
		ViewPageAdapter pagerAdapter = new ViewPageAdapter(getSupportFragmentManager(), fragmentInfoList);
		pagerAdapter.setCreateFragmentCallback(this);
		viewPager.setAdapter(pagerAdapter);
		// Tabs are created from the adapter here, so getTabAt is only valid after this call; tab
		// order follows fragmentInfoList.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.getTabAt(0).setCustomView(getTabView("我的贷款")).setTag(LOAN_MINE);
		tabLayout.getTabAt(1).setCustomView(getTabView("我的担保")).setTag(LOAN_GUARANTEE);

		// Only a value of exactly 1 opens the guarantee page; a missing extra, 0 or any other
		// number such as 5 opens page 0.
		viewPager.setCurrentItem(getIntent().getIntExtra("loan_mine_index", LOAN_MINE) == LOAN_GUARANTEE ? LOAN_GUARANTEE : LOAN_MINE);
	}

	public View getTabView(String title) {
		// Inflated with no parent, so layout parameters on the root of the item layout are not
		// applied.
		View view = LayoutInflater.from(imContext).inflate(R.layout.layout_item_tablayout, null);
		TextView itemText = view.findViewById(R.id.tv_text);
		itemText.setText(title);
		return view;
	}

	/**
	 * Back from an H5 loan page the states may have changed, so both lists reload.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// A page the pager has not yet created leaves its field null and is skipped.
		if (mineLoanFragment != null) mineLoanFragment.refreshData();
		if (mineGuaranteeFragment != null) mineGuaranteeFragment.refreshData();
	}

	@Override
	public Fragment onCreateFragment(int position) {
		if (position == LOAN_MINE) {
			mineLoanFragment = MineLoanFragment.newInstance();
			return mineLoanFragment;
		} else if (position == LOAN_GUARANTEE) {
			mineGuaranteeFragment = MineGuaranteeFragment.newInstance();
			return mineGuaranteeFragment;
		}
		return null;
	}
}
