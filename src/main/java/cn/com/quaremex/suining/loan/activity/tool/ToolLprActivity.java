/*
 * Shows the one-year and five-year loan prime rates. onCreate sets the layout and toolbar, then
 * starts BusParamService; receiveResult stores the returned BusParamInfo and writes the "LPR_12"
 * and "LPR_60" entries with a percent sign. The calculate button opens ToolCalculateActivity.
 */
package cn.com.quaremex.suining.loan.activity.tool;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.bean.BusParamInfo;
import cn.com.quaremex.suining.loan.service.common.BusParamService;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;

/**
 * 贷款利率界面
 */
public class ToolLprActivity extends ABackHpActivity implements
IResultReceiver{

	private BusParamInfo busParamInfo;
	
	@BindView(R.id.one_lpr)
	TextView oneLprText;
	@BindView(R.id.five_lpr)
	TextView fiveLprText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool_lpr);
		setToolBarStyle(TOOLBAR_STYLE_WHITE);
		setToolBarMiddleTitle("贷款利率");
		
		
		// Runs on every creation, so the rates are fetched again each time the screen opens.
		handleGetBusParam();
	}

	
	/**
	 * 去计算界面
	 */
	@OnClick(R.id.cal_btn)
	void onClickCalculate(){
		Intent intent = new Intent(this, ToolCalculateActivity.class);
		startActivity(intent);
	}
	
	
	/**
	 * 更新UI数据
	 */
	private void updateUiData(){
		if(busParamInfo!=null&&busParamInfo.getResultMap()!=null){
			// Map values are cast to String; a missing key leaves the label empty instead of
			// showing "null%".
			String oneLpr = (String)busParamInfo.getResultMap().get("LPR_12");
			String fiveLpr = (String)busParamInfo.getResultMap().get("LPR_60");
			// For example, "3.45" is shown as "3.45%".
			oneLprText.setText(oneLpr!=null?oneLpr+"%":"");
			fiveLprText.setText(fiveLpr!=null?fiveLpr+"%":"");
		}
	}
	
	/**
	 * 获取基础信息
	 */
	private void handleGetBusParam(){
		showProgressDialog("");
		imContext.getServiceWraper().executeService(this, BusParamService.class);
	}
	
	@Override
	public void receiveResult(ATaskMark mark, ActionException e, Object result) {
		// Hidden before the status check, so the dialog closes on every outcome.
		hideProgressDialog();
		// 0: 完成, 2: 异常
		if(mark.getTaskStatus()==ATaskMark.HANDLE_OVER){
			// A later success overwrites the stored parameters before the labels are refreshed.
			busParamInfo = (BusParamInfo)result;
			updateUiData();
		}else if(mark.getTaskStatus()==ATaskMark.HANDLE_ERROR){
			ToastUtils.toast(this, e.getExMessage());
		}
	}
	
	
	
}
