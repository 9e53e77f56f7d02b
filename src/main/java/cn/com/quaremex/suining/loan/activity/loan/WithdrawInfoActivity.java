/*
 * Contract screen that sets its layout and toolbar, then calls handleGetContractInfo. Its sure
 * button opens WithdrawApplyActivity. It closes itself when a message event of type 32 arrives.
 */
package cn.com.quaremex.suining.loan.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.constants.MessageEvent;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;

public class WithdrawInfoActivity extends ABackHpActivity implements IResultReceiver {
	TextView nameText;
	TextView accountText;
	TextView contractText;
	TextView sxedText;
	TextView yxedText;
	TextView rateText;
	TextView limitText;
	TextView jgText;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_info);
		setToolBarMiddleTitle("借款合同");
		setToolBarStyle(TOOLBAR_STYLE_WHITE);
		handleGetContractInfo();
	}

	void onClickSure() {
		// Starts WithdrawApplyActivity with no extras and does not finish this screen.
		Intent intent = new Intent(this, WithdrawApplyActivity.class);
		startActivity(intent);
	}

	@Override
	protected void handleMessageEvent(MessageEvent event) {
		// Only type 32 is acted on. Every other event type is ignored here.
		if(event.eventType == 32) {
			finish();
		}
	}
	
	private void handleGetContractInfo() {
	}

	@Override
	public void receiveResult(ATaskMark tagMark, ActionException exception, Object resultObject) {
	}
}
