/*
 * Shows the result of a withdrawal from a DebtInfo passed in the starting Intent under "in_debt",
 * copying its values into text views. When that extra is absent, it shows a toast and closes.
 */
package cn.com.quaremex.suining.loan.activity.loan;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.bean.DebtInfo;
import cn.com.quaremex.suining.loan.util.ToastUtils;

public class WithdrawFinishActivity extends ABackHpActivity {
	TextView endDateText;
	TextView accountText;
	TextView htlshText;
	TextView dkjeText;
	TextView jjText;
	TextView rateText;
	
	private DebtInfo debtInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_finish);
		setToolBarMiddleTitle("提款结果");
		setToolBarStyle(TOOLBAR_STYLE_WHITE);
		
		debtInfo = (DebtInfo) getIntent().getSerializableExtra("in_debt");
		if(debtInfo == null) {
			ToastUtils.toast(imContext, "数据获取失败");
			finish();
			// This return is needed because finish does not end onCreate, and updateUiData would
			// otherwise dereference a null debtInfo.
			return;
		}
		updateUiData();
	}
	
	private void updateUiData() {
		accountText.setText(debtInfo.getAccount());
		htlshText.setText(debtInfo.getContNo());
		endDateText.setText(debtInfo.getEndTime());
		dkjeText.setText(debtInfo.getApplyAmount());
		// A percent sign is appended to whatever the rate is, e.g. 4.35 shows as 4.35%.
		rateText.setText(debtInfo.getRate()+"%");
		jjText.setText(debtInfo.getJjh());
	}

	/**
	 * The view binding calls this when sure_btn is tapped. It just closes this screen.
	 */
	void onSureBtn() {
		finish();
	}
}
