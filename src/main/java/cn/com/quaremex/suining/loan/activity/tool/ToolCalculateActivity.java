/*
 * Loan calculator screen: the user enters an amount, a term and a rate and picks a repayment
 * method from a picker. Tapping calculate validates and converts the inputs, then runs
 * ToolCalculateService in the background with this activity as the result receiver. receiveResult
 * stores the returned CalculateInfo, fills in the monthly payment, interest and total labels, and
 * reveals the repayment-detail link. That link passes the stored CalculateInfo to
 * RepayDetailActivity, so it only leads anywhere after a successful calculation.
 * ToolCalculateActivity_ViewBinding assigns the annotated view fields and routes the four clicks
 * to the annotated methods.
 */
package cn.com.quaremex.suining.loan.activity.tool;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ANoToolBarHpActivity;
import cn.com.quaremex.suining.loan.bean.CalculateInfo;
import cn.com.quaremex.suining.loan.service.common.ToolCalculateService;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.List;

public class ToolCalculateActivity extends ANoToolBarHpActivity implements
IResultReceiver{

	/**
	 * Chosen repayment method, one-based: 0 means nothing chosen yet, and 1 to 3 match the picker
	 * entries in order, so choosing the second entry stores 2; the value goes to the service
	 * unchanged.
	 */
	private int loanMethodIndex = 0;
	
	@BindView(R.id.month_money)
	TextView monthMoney;
	@BindView(R.id.rate_money)
	TextView rateMoney;
	@BindView(R.id.total_money)
	TextView totalMoney;
	@BindView(R.id.repay_detail)
	TextView repayDetail;
	
	@BindView(R.id.loan_money)
	EditText loanMoney;
	@BindView(R.id.loan_limit)
	EditText loanLimit;
	@BindView(R.id.loan_rate)
	EditText loanRate;
	@BindView(R.id.loan_method)
	EditText loanMethod;
	
	/** 贷款计算返回信息 */
	private CalculateInfo calculateInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool_calculate);
	}

	@OnClick(R.id.back_button)
	void handleBack(){
		finish();
	}
	
	/**
	 * 选择还款方式
	 */
	@OnClick(R.id.loan_method_layout)
	void handleSelectMethod(){
		final List<String> methodList = new ArrayList<>();
		methodList.add("等额本息");
		methodList.add("等额本金");
		methodList.add("按月付息，到期还本");
		
		OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                //返回的分别是三个级别的选中位置
            	if(methodList.size()<=options1){
            		return;
            	}
            	// Adding one keeps 0 free to mean "not selected", which handleCalculate rejects.
            	loanMethodIndex = options1+1;
            	loanMethod.setText(methodList.get(options1));
            	
            }
        })
        .setTitleText("选择还款方式")
        .setDividerColor(Color.BLACK)
        .setTextColorCenter(Color.BLACK) 
        .setContentTextSize(20)
        .build();

		// The list is given as a single level, so only options1 is ever meaningful in the
		// listener.
		pickerView.setPicker(methodList);
        pickerView.show();
	}
	
	/**
	 * 计算
	 */
	@OnClick(R.id.cal_btn)
	void handleCalculate(){
		String strLoanMoney = loanMoney.getText().toString().trim();
		String strLoanLimit = loanLimit.getText().toString().trim();
		String strLoanRate = loanRate.getText().toString().trim();
		
		// Checks run in field order and stop at the first problem, so each tap shows at most one
		// toast.
		if(StringUtil.isEmptyString(strLoanMoney)){
			ToastUtils.toast(this, "请输入贷款金额");
			return;
		}else if(StringUtil.isEmptyString(strLoanLimit)){
			ToastUtils.toast(this, "请输入贷款期限");
			return;
		}else if(StringUtil.isEmptyString(strLoanRate)){
			ToastUtils.toast(this, "请输入贷款利率");
			return;
		}else if(loanMethodIndex==0){
			ToastUtils.toast(this, "请选择还款方式");
			return;
		}
		// 金额以万元输入，利率以百分比输入；无法解析的输入（如单独的"."）只提示，不发送
		double money, limit, rate;
		try {
			// Worked example: an amount of "5" becomes 50000.0 and a rate of "4.9" becomes 0.049,
			// while the term passes through unchanged.
			money = Double.valueOf(strLoanMoney)*10000;
			limit = Double.valueOf(strLoanLimit);
			rate = Double.valueOf(strLoanRate)/100;
		} catch (NumberFormatException e) {
			ToastUtils.toast(this, "请输入正确的数字");
			return;
		}
		// The dialog stays up until receiveResult hides it, whatever the outcome.
		showProgressDialog(R.string.common_wait);
		// Arguments are positional (amount, term, rate, method); the result comes back through
		// receiveResult.
		imContext.getServiceWraper().executeService(this, ToolCalculateService.class,
				money, limit, rate, loanMethodIndex);
	}
	
	@OnClick(R.id.repay_detail)
	void onClickRepayDetail(){
		// Null until the first successful calculation.
		if(calculateInfo==null){
			ToastUtils.toast(this, "请重新计算贷款数据");
			return;
		}
		Intent intent = new Intent(this, RepayDetailActivity.class);
		// Stored under "in_repayinfo"; putExtra accepts it, so CalculateInfo is Serializable or
		// Parcelable.
		intent.putExtra("in_repayinfo", calculateInfo);
		startActivity(intent);
		
	}
	
	
	private void updateUiData(){
		if(calculateInfo!=null){
			if(calculateInfo.getAllVoList()!=null&&calculateInfo.getAllVoList().size()>0){
				// The monthly payment comes from the first schedule entry, cast to float and shown
				// with two decimals (1234.5678 gives "1234.57"); if the list is empty the label
				// keeps its earlier text.
				String strMonthMoney = String.format("%.02f", (float)calculateInfo.getAllVoList().get(0).getYg());
				monthMoney.setText(strMonthMoney);
			}
			
			// Interest total and repayment total are turned into doubles and formatted the same
			// way, so "1500" shows as "1500.00".
			String strRateMoney = String.format("%.02f", Double.valueOf(calculateInfo.getLxzje()));
			String strTotalMoney = String.format("%.02f", Double.valueOf(calculateInfo.getHkzje()));
			rateMoney.setText(strRateMoney);
			totalMoney.setText(strTotalMoney);
			// The detail link becomes visible only once a result has been displayed.
			repayDetail.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void receiveResult(ATaskMark mark, ActionException e, Object result) {
		// Hidden before the status check, so the dialog closes for every status, including ones
		// neither branch handles.
		hideProgressDialog();
		// 0: 完成, 2: 异常
		if(mark.getTaskStatus()==ATaskMark.HANDLE_OVER){
			// Replaces any earlier result, so the detail screen shows the latest calculation.
			calculateInfo = (CalculateInfo)result;
			updateUiData();
		}else if(mark.getTaskStatus()==ATaskMark.HANDLE_ERROR){
			ToastUtils.toast(this, e.getExMessage());
		}
	}
	
}
