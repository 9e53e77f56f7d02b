/*
 * Unbinds the bank card passed in the in_bankcard intent extra. onCreate shows the card's number
 * and wires the unbind button. The button sends the card id to UnbindCardService. receiveResult
 * hides the progress dialog, then either closes the screen on success or toasts the error message.
 */
package cn.com.quaremex.suining.loan.activity.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.bean.BankCardItem;
import cn.com.quaremex.suining.loan.service.card.UnbindCardService;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;

/**
 * 解绑
 */
public class UnBindActivity extends ABackHpActivity implements
		IResultReceiver {

	@BindView(R.id.edit_bank_card)
	EditText cardEdit;

	private BankCardItem cardItem;

	// 解绑
	private static final int TASK_TYPE_UNBIND = 1;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.activity_unbind_card);

		setToolBarMiddleTitle("解绑银行卡");
		setToolBarStyle(TOOLBAR_STYLE_WHITE);

		cardItem = (BankCardItem) getIntent().getSerializableExtra("in_bankcard");
		// Without a card the screen toasts and closes before the button is wired, so
		// handleUnbindCard never runs with a null cardItem.
		if (cardItem == null) {
			ToastUtils.toast(imContext, "没有找到相应的银行卡信息");
			finish();
			return;
		}
		findViewById(R.id.unbind_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleUnbindCard();
			}
		});
		// An empty or null card number is shown as an empty field.
		cardEdit.setText(TextUtils.isEmpty(cardItem.getCardNo()) ? "" : cardItem.getCardNo());
	}

	private void handleUnbindCard() {
		String title = getResources().getString(R.string.common_wait);
		showProgressDialog(title);
		// Only the card's id is sent to the service; the number shown in the field is not read
		// back.
		imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_UNBIND), UnbindCardService.class, cardItem.getId());
	}

	@Override
	public void receiveResult(ATaskMark taskMark, ActionException e, Object data) {
		// Hidden on every callback, before the type and status checks.
		hideProgressDialog();
		TypeTaskMark mark = (TypeTaskMark) taskMark;
		if ((mark instanceof TypeTaskMark) && mark.getType() == TASK_TYPE_UNBIND) {
			// Statuses other than HANDLE_OVER and HANDLE_ERROR leave the screen unchanged.
			if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
				ToastUtils.toast(this, "银行卡解绑成功");
				if (!isFinishing()) {
					finish();
				}
			} else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
				ToastUtils.toast(this, e.getExMessage());
			}
		}
	}
}
