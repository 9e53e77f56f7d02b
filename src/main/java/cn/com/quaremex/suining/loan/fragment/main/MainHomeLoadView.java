/*
 * Builds the home screen from one HomeInfo result: a rotating image banner, a paged grid of tool
 * shortcuts, one main product image and a block of recommendations. createContentView inflates the
 * layout and binds the annotated fields. initViewData then sets up the banner, the grid pages and
 * the scroll listeners. tryQueryNewItems starts HomeService with this view as the receiver, and
 * receiveResult keeps the HomeInfo body and calls updateUiData to draw it. onClick reads the same
 * stored homeInfo, so product taps open nothing until a load has succeeded, and most product and
 * tool taps first pass a login check and then an authentication check.
 */
package cn.com.quaremex.suining.loan.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.loan.MineLoanActivity;
import cn.com.quaremex.suining.loan.activity.loan.WithdrawListActivity;
import cn.com.quaremex.suining.loan.activity.tool.GroupAllotActivity;
import cn.com.quaremex.suining.loan.activity.tool.ToolCalculateActivity;
import cn.com.quaremex.suining.loan.activity.tool.ToolLprActivity;
import cn.com.quaremex.suining.loan.bean.GoodsItem;
import cn.com.quaremex.suining.loan.bean.HomeInfo;
import cn.com.quaremex.suining.loan.constants.EnumHomeTool;
import cn.com.quaremex.suining.loan.service.home.HomeService;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.HomeBannerPicLoader;
import cn.com.quaremex.suining.loan.view.broswer.ALoadableView;
import cn.com.quaremex.suining.loan.view.broswer.TSwipeRefreshLayout;
import cn.com.quaremex.suining.loan.view.slidepage.GridViewAdapter;
import cn.com.quaremex.suining.loan.view.slidepage.ViewPagerAdapter;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.ui.view.fresco.CommonDraweeView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Two listeners write the pull-to-refresh enabled flag: the pager turns it off in the middle of a
 * swipe, and the outer scroller turns it on only at the top. Whichever callback fires last decides
 * the flag.
 */
public class MainHomeLoadView extends ALoadableView<HpApplication> {

	/**
	 * Outer scroller. Its vertical position controls pull-to-refresh, and each scroll event is
	 * also passed on to onScrollChangeListener.
	 */
	@BindView(R.id.main_home_scroll)
	NestedScrollView scrollView;
	@BindView(R.id.home_banner)
	Banner homeBanner;
	@BindView(R.id.view_pager)
	ViewPager viewPager;
	/**
	 * Shows the image of the first main item, and tapping it opens that item.
	 */
	@BindView(R.id.main_goods_view)
	CommonDraweeView mainGoodsView;


	/**
	 * Three alternative recommendation panels. updateUiData makes one of them visible, chosen by
	 * how many other items the result holds.
	 */
	@BindView(R.id.recommend_three_layout)
	LinearLayout threeLayout;
	@BindView(R.id.recommend_two_layout)
	LinearLayout twoLayout;
	@BindView(R.id.recommend_one_layout)
	LinearLayout oneLayout;

	/**
	 * Text views with Thr in the name sit in threeLayout, Two in twoLayout and One in oneLayout.
	 * Each title view gets getProductName and each des view gets getTest1 of the matching item.
	 */
	@BindView(R.id.recommend_title_three_one)
	TextView titleThrOneText;
	@BindView(R.id.recommend_title_three_two)
	TextView titleThrTwoText;
	@BindView(R.id.recommend_title_three_three)
	TextView titleThrThreeText;

	@BindView(R.id.recommend_des_three_one)
	TextView desThrOneText;
	@BindView(R.id.recommend_des_three_two)
	TextView desThrTwoText;
	@BindView(R.id.recommend_des_three_three)
	TextView desThrThreeText;

	@BindView(R.id.recommend_title_two_one)
	TextView titleTwoOneText;
	@BindView(R.id.recommend_title_two_two)
	TextView titleTwoTwoText;

	@BindView(R.id.recommend_des_two_one)
	TextView desTwoOneText;
	@BindView(R.id.recommend_des_two_two)
	TextView desTwoTwoText;

	@BindView(R.id.recommend_title_one_one)
	TextView titleOneOneText;

	@BindView(R.id.recommend_des_one_one)
	TextView desOneOneText;

	/**
	 * Holds the grid pages. initViewData adds all of them in a single call.
	 */
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Null until the first successful receiveResult, then replaced by each later success. onClick
	 * and the banner click listener both read it.
	 */
	private HomeInfo homeInfo;

	/**
	 * Optional outside listener. When it is null, scroll events are not forwarded anywhere.
	 */
	private NestedScrollView.OnScrollChangeListener onScrollChangeListener;

	/**
	 * Can be called before or after initViewData, because the scroll callback reads this field
	 * again on every event.
	 */
	public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener onScrollChangeListener) {
		this.onScrollChangeListener = onScrollChangeListener;
	}

	public MainHomeLoadView(Context context) {
		super(context);
	}

	public MainHomeLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createContentView() {
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_main_home, null);
		ButterKnife.bind(this, contentView);
		return contentView;
	}

	/**
	 * Depends on the fields bound in createContentView.
	 */
	@Override
	protected void initViewData() {

		initBannerView();

		pagerAdapter = new ViewPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnScrollChangeListener(new OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// When no refresh layout is present, pager scrolling changes nothing.
				TSwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
				if (swipeRefreshLayout != null) {
					// pull-to-refresh is disabled while the pager sits between two pages
					int remainder = scrollX % viewPager.getWidth();
					if (remainder > 10 && remainder < viewPager.getWidth() - 10) {
						swipeRefreshLayout.setEnabled(false);
					} else {
						swipeRefreshLayout.setEnabled(true);
					}
				}
			}
		});

		// The eight tools in display order. Each GridViewAdapter gets the whole list plus its own
		// page index.
		List<EnumHomeTool> list = new ArrayList<>();
		List<GridView> gvList = new ArrayList<GridView>();
		list.add(EnumHomeTool.TOOL_DKZY);
		list.add(EnumHomeTool.TOOL_DKHK);
		list.add(EnumHomeTool.TOOL_WDDK);
		list.add(EnumHomeTool.TOOL_WDDB);
		list.add(EnumHomeTool.TOOL_QTFP);
		list.add(EnumHomeTool.TOOL_TJYL);
		list.add(EnumHomeTool.TOOL_DKJSQ);
		list.add(EnumHomeTool.TOOL_DKLL);
		// Care mode comes from shared preferences and defaults to false when unset. It makes the
		// pager taller and switches the grid to 3 columns instead of 4.
		boolean isCare = (Boolean) imContext.getSharedPrefManager().get("sp_care_mode", false);
		if (isCare) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
			// Converts 350 dp to pixels: at density 3.0 the pager becomes 1050 px tall. The cast
			// requires the pager's parent to be a LinearLayout.
			layoutParams.height = Math.round(350 * getResources().getDisplayMetrics().density);
			viewPager.setLayoutParams(layoutParams);
		}
		// Rounds up to whole pages of 8. The current 8 tools give 8/8 + 0 = 1 page; 9 tools would
		// give 1 + 1 = 2.
		int pageCount = list.size() / 8 + (list.size() % 8 > 0 ? 1 : 0);
		for (int i = 0; i < pageCount; i++) {
			GridView gridView = new GridView(getContext());
			GridViewAdapter gridViewAdapter = new GridViewAdapter(list, i, isCare);
			gridView.setNumColumns(isCare ? 3 : 4);
			gridView.setAdapter(gridViewAdapter);
			gvList.add(gridView);
		}

		pagerAdapter.add(gvList);

		// Refresh is allowed only when the scroller is at the very top (scrollY 0). The event is
		// then passed to the outside listener, if one is set.
		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				getSwipeRefreshLayout().setEnabled(scrollY == 0);
				if (onScrollChangeListener != null) {
					onScrollChangeListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
				}
			}
		});
	}

	/**
	 * Sets up the banner once. It has no images until updateUiData supplies them and calls start.
	 * Slides advance every 3000 ms.
	 */
	private void initBannerView() {
		//设置banner样式
		homeBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
		//设置图片加载器
		homeBanner.setImageLoader(new HomeBannerPicLoader());
		//设置banner动画效果
		homeBanner.setBannerAnimation(Transformer.Default);
		//设置自动轮播
		homeBanner.isAutoPlay(true);
		//设置轮播时间
		homeBanner.setDelayTime(3000);
		//设置指示器位置（当banner模式中有指示器时）
		homeBanner.setIndicatorGravity(BannerConfig.CENTER);
		// The click position indexes getBanner in the same order the image paths were built. The
		// banner only has images after homeInfo has been assigned.
		homeBanner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {
				GoodsItem goodsItem = homeInfo.getBanner().get(position);
			}
		});

	}


	/**
	 * Ignores mark and runs HomeService with this view as the receiver. The body of the finished
	 * task is taken up in receiveResult.
	 */
	@Override
	protected void tryQueryNewItems(int mark) {
		imContext.getServiceWraper().executeService(this, HomeService.class);
	}

	@Override
	protected boolean isSupportRefresh() {
		return true;
	}

	/**
	 * Always reports data as present, even before the first load and whatever homeInfo holds.
	 */
	@Override
	public boolean isLoadDataEmpty() {
		return false;
	}


	/**
	 * A single handler for all the listed ids. The binding class forwards each of these views'
	 * clicks here.
	 */
	@OnClick({R.id.home_tool_jq, R.id.home_tool_edcl, R.id.home_tool_wddk, R.id.home_tool_tjyl,
			R.id.home_tool_dkjsq, R.id.home_tool_dkll, R.id.home_tool_qtfp,
			R.id.main_goods_view, R.id.recommend_three_one, R.id.recommend_three_two,
			R.id.recommend_three_three, R.id.recommend_two_one, R.id.recommend_two_two, R.id.recommend_one_one
	})
	void onClick(View v) {
		// Checks run in order: login, then authentication, then navigation. The gated ids are
		// home_tool_jq, home_tool_wddk, home_tool_qtfp, main_goods_view and the six recommend_
		// slots. home_tool_dkjsq, home_tool_dkll, home_tool_edcl and home_tool_tjyl skip both
		// checks.
		boolean loginFlag = imContext.getAccountManager().isLogin();
		if (!loginFlag && (v.getId() == R.id.home_tool_jq || v.getId() == R.id.home_tool_wddk || v.getId() == R.id.home_tool_qtfp
				|| v.getId() == R.id.main_goods_view || v.getId() == R.id.recommend_three_one || v.getId() == R.id.recommend_three_two
				|| v.getId() == R.id.recommend_three_three || v.getId() == R.id.recommend_two_one || v.getId() == R.id.recommend_two_two
				|| v.getId() == R.id.recommend_one_one)) {
			// Starts login and returns without navigating, so the tapped target is not opened by
			// this call.
			imContext.getAccountManager().login();
			return;
		}
		boolean authFlag = imContext.getAccountManager().isAuth();
		if (!authFlag && (v.getId() == R.id.home_tool_jq || v.getId() == R.id.home_tool_wddk || v.getId() == R.id.home_tool_qtfp
				|| v.getId() == R.id.main_goods_view || v.getId() == R.id.recommend_three_one || v.getId() == R.id.recommend_three_two
				|| v.getId() == R.id.recommend_three_three || v.getId() == R.id.recommend_two_one || v.getId() == R.id.recommend_two_two
				|| v.getId() == R.id.recommend_one_one)) {
			// A logged-in user who is not authenticated is sent to authentication, and again
			// nothing is opened.
			imContext.getAccountManager().auth();
			return;
		}
		switch (v.getId()) {
			case R.id.home_tool_jq:
				Intent intent = new Intent(getContext(), WithdrawListActivity.class);
				getContext().startActivity(intent);
				break;
			case R.id.home_tool_wddk:
				Intent loanIntent = new Intent(getContext(), MineLoanActivity.class);
				getContext().startActivity(loanIntent);
				break;
			case R.id.home_tool_dkjsq:
				Intent calculateIntent = new Intent(getContext(), ToolCalculateActivity.class);
				getContext().startActivity(calculateIntent);
				break;
			case R.id.home_tool_dkll:
				Intent lprIntent = new Intent(getContext(), ToolLprActivity.class);
				getContext().startActivity(lprIntent);
				break;
			case R.id.home_tool_qtfp:
				Intent allotIntent = new Intent(getContext(), GroupAllotActivity.class);
				getContext().startActivity(allotIntent);
				break;
			case R.id.main_goods_view:
				// Only the first main item opens. homeInfo is null until the first load succeeds; the
				// size check covers an empty list.
				if (homeInfo != null && homeInfo.getMain() != null && homeInfo.getMain().size() > 0) {
					GoodsItem goodsItem = homeInfo.getMain().get(0);
					// The open parameters are written before startH5Page is called. The main item
					// passes 1, while the recommendation slots pass 2.
					imContext.getRawCache().setMpaasOpenParam("SQR", goodsItem.getProductCode(), "",1);
					imContext.getAccountManager().startH5Page("");
				}
				break;
			// The first slot of every panel maps to other item 0, which matches how updateUiData
			// fills those slots. The size check covers a missing or empty list.
			case R.id.recommend_three_one:
			case R.id.recommend_two_one:
			case R.id.recommend_one_one:
				if (homeInfo != null && homeInfo.getOther() != null && homeInfo.getOther().size() > 0) {
					GoodsItem goodsItem = homeInfo.getOther().get(0);
					imContext.getRawCache().setMpaasOpenParam("SQR", goodsItem.getProductCode(), "",2);
					imContext.getAccountManager().startH5Page("");
				}
				break;
			// Second slots exist only in the two- and three-item panels, map to item 1 and need at
			// least two items.
			case R.id.recommend_three_two:
			case R.id.recommend_two_two:
				if (homeInfo != null && homeInfo.getOther() != null && homeInfo.getOther().size() > 1) {
					GoodsItem goodsItem = homeInfo.getOther().get(1);
					imContext.getRawCache().setMpaasOpenParam("SQR", goodsItem.getProductCode(), "",2);
					imContext.getAccountManager().startH5Page("");
				}
				break;
			// Only the three-item panel has a third slot, which maps to item 2.
			case R.id.recommend_three_three:
				if (homeInfo != null && homeInfo.getOther() != null && homeInfo.getOther().size() > 2) {
					GoodsItem goodsItem = homeInfo.getOther().get(2);
					imContext.getRawCache().setMpaasOpenParam("SQR", goodsItem.getProductCode(), "",2);
					imContext.getAccountManager().startH5Page("");
				}
				break;
		}
	}


	/**
	 * Requires homeInfo to be non-null; receiveResult calls this only right after assigning it. A
	 * null section leaves its views as they were.
	 */
	private void updateUiData() {
		if (homeInfo.getBanner() != null) {
			// Paths keep the banner list's order, so a click position later maps to the same
			// GoodsItem.
			List<String> imgPaths = new ArrayList<>();
			for (int i = 0; i < homeInfo.getBanner().size(); i++) {
				imgPaths.add(homeInfo.getBanner().get(i).getProductPath());
			}
			homeBanner.setImages(imgPaths);
			homeBanner.start();
			homeBanner.setVisibility(VISIBLE);
		}

		if (homeInfo.getMain() != null) {
			if (homeInfo.getMain().size() > 0) {
				// The URL is the loan.image.host system property, or a fixed fallback when it is
				// unset, joined to the product path by plain concatenation with no separator
				// added. The same first item is also stored in the raw cache.
				mainGoodsView.loadImageUrl(System.getProperty("loan.image.host", "https://app.example/")+homeInfo.getMain().get(0).getProductPath());
				imContext.getRawCache().setMainRecommendItem(homeInfo.getMain().get(0));
			}
		}

		// Item 0 fills slot one of all three panels and item 1 fills slot two of two panels, so
		// whichever panel becomes visible already has its text.
		if (homeInfo.getOther() != null) {
			if (homeInfo.getOther().size() > 0) {
				titleThrOneText.setText(homeInfo.getOther().get(0).getProductName());
				desThrOneText.setText(homeInfo.getOther().get(0).getTest1());

				titleTwoOneText.setText(homeInfo.getOther().get(0).getProductName());
				desTwoOneText.setText(homeInfo.getOther().get(0).getTest1());

				titleOneOneText.setText(homeInfo.getOther().get(0).getProductName());
				desOneOneText.setText(homeInfo.getOther().get(0).getTest1());
			}
			if (homeInfo.getOther().size() > 1) {
				titleThrTwoText.setText(homeInfo.getOther().get(1).getProductName());
				desThrTwoText.setText(homeInfo.getOther().get(1).getTest1());

				titleTwoTwoText.setText(homeInfo.getOther().get(1).getProductName());
				desTwoTwoText.setText(homeInfo.getOther().get(1).getTest1());

			}
			if (homeInfo.getOther().size() > 2) {
				titleThrThreeText.setText(homeInfo.getOther().get(2).getProductName());
				desThrThreeText.setText(homeInfo.getOther().get(2).getTest1());
			}

			// Example: 2 items show twoLayout and hide the other two; 5 items still show only
			// threeLayout. An empty list matches no branch and leaves visibility unchanged.
			if (homeInfo.getOther().size() >= 3) {
				threeLayout.setVisibility(VISIBLE);
				twoLayout.setVisibility(GONE);
				oneLayout.setVisibility(GONE);
			} else if (homeInfo.getOther().size() == 2) {
				threeLayout.setVisibility(GONE);
				twoLayout.setVisibility(VISIBLE);
				oneLayout.setVisibility(GONE);
			} else if (homeInfo.getOther().size() == 1) {
				threeLayout.setVisibility(GONE);
				twoLayout.setVisibility(GONE);
				oneLayout.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * Calls super first. The body is kept only when the task reached HANDLE_OVER with a non-null
	 * body. Any other outcome shows the exception's message as a toast and keeps the previous
	 * homeInfo and screen.
	 */
	@Override
	public void receiveResult(ATaskMark taskMark, ActionException exception, Object body) {
		super.receiveResult(taskMark, exception, body);
		if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER && body != null) {
			homeInfo = (HomeInfo) body;
			updateUiData();
		} else {
			ToastUtils.toast(getContext(), exception.getExMessage());
		}
	}


}
