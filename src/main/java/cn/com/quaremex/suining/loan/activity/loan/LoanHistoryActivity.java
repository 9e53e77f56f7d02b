/*
 * Screen hosting the loan history list under a white toolbar.
 */
package cn.com.quaremex.suining.loan.activity.loan;

import android.os.Bundle;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.fragment.loan.LoanHistoryList;

public class LoanHistoryActivity extends ABackHpActivity {
	private LoanHistoryList historyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_history);
		setToolBarMiddleTitle("历史贷款");
		setToolBarStyle(TOOLBAR_STYLE_WHITE);
		historyList = findViewById(R.id.history_list);
		// Called after findViewById, since the list exists only once the content view is set.
		historyList.initLoadableView();
	}
}
