/*
 * Drives a withdrawal through steps whose results meet in receiveResult: a code request marked
 * TASK_TYPE_CODE, a liveness capture returning through onActivityResult, and a submit marked
 * TASK_TYPE_SUBMIT. onSureBtn only validates and starts the capture; the submit sends the fields'
 * current text with the saved face image path. Two flags, one set when the contract is opened and
 * one when a code was sent, gate the final checks. The countdown started after a sent code is
 * cancelled in onDestroy.
 */
package cn.com.quaremex.suining.loan.activity.loan;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.activity.common.CommonWebActivity;
import cn.com.quaremex.suining.loan.bean.ContractItem;
import cn.com.quaremex.suining.loan.bean.DebtInfo;
import cn.com.quaremex.suining.loan.bean.UserInfo;
import cn.com.quaremex.suining.loan.constants.Config;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.service.common.SmsService;
import cn.com.quaremex.suining.loan.service.loan.WithdrawSubmitService;
import cn.com.quaremex.suining.loan.util.ScanUtils;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;

import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 提款申请: for the contract in "in_contract" the user enters use, amount and due date, reads and
 * accepts the contract, confirms with an SMS code and a face image, then submits. Views are bound by
 * WithdrawApplyActivity_ViewBinding.
 */
public class WithdrawApplyActivity extends ABackHpActivity implements IResultReceiver {
	/**
	 * Task types let receiveResult tell the code and submit replies apart; REQUEST_FACE must match
	 * the check in onActivityResult.
	 */
	private static final int TASK_TYPE_CODE = 1;
	private static final int TASK_TYPE_SUBMIT = 2;
	private static final int REQUEST_FACE = 1003;

	TextView accountText;
	TextView contractText;
	TextView sxedText;
	TextView yxedText;
	TextView rateText;
	TextView limitText;
	TextView protocolText;
	EditText ytEdit;
	EditText edEdit;
	EditText dqrqEdit;
	EditText codeEdit;
	TextView codeText;
	CheckBox protocolCheck;

	private ContractItem contractItem;
	/**
	 * Both flags are only ever set to true. After one contract view or one sent code, the check
	 * stays passed for the rest of the screen's life.
	 */
	private boolean isReadProtocol;
	private boolean isGetVerifyCode;
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_apply);
		setToolBarMiddleTitle("提款申请");
		setToolBarStyle(TOOLBAR_STYLE_WHITE);

		contractItem = (ContractItem) getIntent().getSerializableExtra("in_contract");
		// Without the contract nothing can be shown or submitted, so the screen closes; the return
		// keeps the fields below from being filled from null.
		if(contractItem == null) {
			ToastUtils.toast(imContext, "数据获取失败");
			finish();
			return;
		}
		accountText.setText(contractItem.getAccount());
		contractText.setText(contractItem.getContNo());
		sxedText.setText(contractItem.getSxEd());
		yxedText.setText(contractItem.getKyEd());
		rateText.setText(contractItem.getRate() + "%");
		// A blank term shows nothing; otherwise the month suffix is appended, so 12 becomes
		// "12个月".
		limitText.setText(TextUtils.isEmpty(contractItem.getSxqx()) ? "" : contractItem.getSxqx() + "个月");
	}

	/**
	 * The contract opens in forced-reading mode; opening it counts as read.
	 */
	void onClickProtocol() {
		// Set before the page opens, so the flag holds even if the user leaves the contract page
		// at once.
		isReadProtocol = true;
		CommonWebActivity.startActivity(this, "https://app.bank.example/minh5/jkht/index.html#/?contNo=" + contractItem.getContNo(), "借款合同", true);
	}

	/**
	 * The due date must lie after today.
	 */
	void onClickDate() {
		Calendar calendar = Calendar.getInstance();
		// Tomorrow serves as both the initial selection and the minimum date.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// The picker's month is zero-based, so a picked month 0, day 5 is written as
				// "01-05" after the zero-padded year.
				dqrqEdit.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
		dialog.show();
	}

	/**
	 * The code goes to the account's phone. The button stays disabled while a request or the
	 * countdown runs.
	 */
	void handleGetCode() {
		UserInfo userInfo = imContext.getAccountManager().getUserInfo();
		if(userInfo == null || StringUtil.isEmptyString(userInfo.getPhone())) {
			ToastUtils.toast(imContext, "获取手机号失败");
			return;
		}
		// Disabled before the request; only an error reply or the end of the countdown enables it
		// again.
		codeText.setEnabled(false);
		imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_CODE), SmsService.class, userInfo.getPhone(), Config.SmsType.ST_WITHDRAW.getCode());
	}

	/**
	 * After every check passes the face is captured; the submit runs in onActivityResult.
	 */
	void onSureBtn() {
		if(StringUtil.isEmptyString(ytEdit.getText().toString().trim())) {
			ToastUtils.toast(imContext, "请输入借款用途");
			return;
		}
		String amount = edEdit.getText().toString().trim();
		if(StringUtil.isEmptyString(amount)) {
			ToastUtils.toast(imContext, "请输入提款金额");
			return;
		}
		try {
			// Non-numbers such as "abc" fail in parseDouble. Zero or negative amounts such as "-5"
			// are sent to the same catch, so both give one message.
			if(Double.parseDouble(amount) <= 0) throw new NumberFormatException();
		} catch (NumberFormatException e) {
			ToastUtils.toast(imContext, "请输入正确的提款金额");
			return;
		}
		if(StringUtil.isEmptyString(dqrqEdit.getText().toString().trim())) {
			ToastUtils.toast(imContext, "请选择到期日期");
			return;
		}
		// The checkbox and the read flag are separate: ticking the box without opening the
		// contract still fails the next check.
		if(!protocolCheck.isChecked()) {
			ToastUtils.toast(imContext, "请阅读并同意《借款合同》");
			return;
		}
		if(!isReadProtocol) {
			ToastUtils.toast(imContext, "请阅读《借款合同》");
			return;
		}
		if(!isGetVerifyCode) {
			ToastUtils.toast(imContext, "点击获取验证码");
			return;
		}
		if(StringUtil.isEmptyString(codeEdit.getText().toString().trim())) {
			ToastUtils.toast(imContext, "请输入验证码");
			return;
		}
		ScanUtils.startLiveness(this, 2, REQUEST_FACE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or another request's result is ignored, leaving the form as it was.
		if(requestCode != REQUEST_FACE || resultCode != RESULT_OK) return;
		String facePath = ScanUtils.saveFaceImage(this, data);
		if(facePath == null) {
			ToastUtils.toast(imContext, "无法获取人脸，请重试");
			return;
		}
		showProgressDialog("");
		// Field values are read again here, so edits made during the face capture are what gets
		// submitted.
		imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_SUBMIT), WithdrawSubmitService.class,
				contractItem.getContNo(), ytEdit.getText().toString().trim(), edEdit.getText().toString().trim(),
				dqrqEdit.getText().toString().trim(), codeEdit.getText().toString().trim(), facePath);
	}

	@Override
	public void receiveResult(ATaskMark mark, ActionException e, Object result) {
		// Called for both task types, including code requests that never showed the dialog.
		hideProgressDialog();
		if(((TypeTaskMark) mark).getType() == TASK_TYPE_CODE) {
			if(mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
				ToastUtils.toast(imContext, "验证码发送成功");
				isGetVerifyCode = true;
				countDownTimer = new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// Adding 999 rounds the remaining time up to whole seconds: 59001 ms shows
						// 60s and 1000 ms shows 1s.
						codeText.setText((millisUntilFinished + 999) / 1000 + "s后重试");
					}

					@Override
					public void onFinish() {
						codeText.setText("重新发送");
						codeText.setEnabled(true);
					}
				}.start();
			} else if(mark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
				codeText.setEnabled(true);
				ToastUtils.toast(imContext, e.getExMessage());
			}
		} else if(((TypeTaskMark) mark).getType() == TASK_TYPE_SUBMIT) {
			// On success the result is passed on as the debt record for the finish screen. This
			// screen then closes, so Back does not return to the filled form.
			if(mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
				EventBus.getDefault().post(new MessageEvent(32));
				Intent intent = new Intent(this, WithdrawFinishActivity.class);
				intent.putExtra("in_debt", (DebtInfo) result);
				startActivity(intent);
				finish();
			} else if(mark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
				ToastUtils.toast(imContext, e.getExMessage());
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching views of a destroyed screen.
		if(countDownTimer != null) countDownTimer.cancel();
		super.onDestroy();
	}
}
