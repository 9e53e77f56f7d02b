/*
 * Hosts a QueryCardList view as the whole screen. It passes on the in_choose intent flag and loads
 * the list once in onCreate. On later resumes the list is refreshed. When message event 17
 * arrives, the first event value goes back to the caller as the in_bankcard extra with RESULT_OK,
 * and the activity closes.
 */
package cn.com.quaremex.suining.loan.activity.card;

import android.content.Intent;
import android.os.Bundle;

import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.bean.BankCardItem;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.fragment.card.QueryCardList;

/**
 * 银行卡管理界面
 */
public class QueryCardActivity extends ABackHpActivity {

	private boolean chooseBank; //标记是否是选择银行卡

	private boolean isFirst = true;

	private QueryCardList queryCardList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		queryCardList = new QueryCardList(this);
		setContentView(queryCardList);

		setToolBarMiddleTitle("我的银行卡");
		setToolBarStyle(TOOLBAR_STYLE_WHITE);

		Intent intent = getIntent();
		// The flag defaults to false when the caller does not set it.
		chooseBank = intent.getBooleanExtra("in_choose", false);

		queryCardList.setChooseBank(chooseBank);

		queryCardList.initLoadableView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Skips the first onResume, which follows onCreate's initial load, so the list is not
		// loaded twice; returns from other screens trigger a refresh.
		if (isFirst) {
			isFirst = false;
			return;
		}
		queryCardList.handleRefreshLoadItem();
	}
	
	@Override
	protected void handleMessageEvent(MessageEvent event) {
		switch (event.eventType) {
			case 17: {
				Intent intent = new Intent();
				// Assumes values[0] is a BankCardItem; any other type fails at this cast.
				intent.putExtra("in_bankcard", (BankCardItem) event.values[0]);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	}
}
