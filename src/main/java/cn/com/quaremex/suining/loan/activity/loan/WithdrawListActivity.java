/*
 * Uses a WithdrawContractList view as its whole content, sets the toolbar title and style, and
 * then calls initLoadableView on the list.
 */
package cn.com.quaremex.suining.loan.activity.loan;

import android.os.Bundle;

import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.fragment.loan.WithdrawContractList;

public class WithdrawListActivity extends ABackHpActivity {
	private WithdrawContractList contractList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contractList = new WithdrawContractList(this);
		setContentView(contractList);
		setToolBarMiddleTitle("借款合同");
		setToolBarStyle(TOOLBAR_STYLE_WHITE);
		contractList.initLoadableView();
	}
}
