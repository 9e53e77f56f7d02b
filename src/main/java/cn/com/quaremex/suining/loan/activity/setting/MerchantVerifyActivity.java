/*
 * Loads the verification state as soon as the screen opens and again after each successful
 * submission, so the view is drawn from a query reply. Both requests show the progress dialog and
 * share receiveResult, which tells them apart by task type. A successful verification also marks
 * the cached user info as merchant before re-querying.
 */
package cn.com.quaremex.suining.loan.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.bean.MerchantVerifyStatus;
import cn.com.quaremex.suining.loan.bean.UserInfo;
import cn.com.quaremex.suining.loan.service.user.MerchantVerifyService;
import cn.com.quaremex.suining.loan.service.user.VerifyQueryService;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;

/**
 * 商户认证: shows the merchant verification state and binds the account to a merchant contract
 * number.
 */
public class MerchantVerifyActivity extends ABackHpActivity implements IResultReceiver {

    /**
     * Task types that receiveResult switches on to tell the query reply from the verify reply.
     */
    private static final int TASK_TYPE_QUERY = 1;
    private static final int TASK_TYPE_VERIFY = 2;

    TextView statusText;
    EditText contractEdit;
    Button sureBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_verify);
        setToolBarMiddleTitle("商户认证");
        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        statusText = findViewById(R.id.verify_status);
        contractEdit = findViewById(R.id.edit_contract);
        sureBtn = findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSubmit();
            }
        });
        handleQuery();
    }

    private void handleQuery() {
        showProgressDialog("");
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_QUERY), VerifyQueryService.class);
    }

    void handleSubmit() {
        String contractNo = contractEdit.getText().toString().trim();
        // A blank or whitespace-only number is rejected before any request.
        if (StringUtil.isEmptyString(contractNo)) {
            ToastUtils.toast(this, "请输入商户合同编号");
            return;
        }
        showProgressDialog("");
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_VERIFY), MerchantVerifyService.class, contractNo);
    }

    /**
     * A verified merchant sees its contract number and can no longer submit.
     */
    private void updateView(MerchantVerifyStatus status) {
        // Only the status string "1" counts as verified; a null status or any other value shows
        // the unverified state with input enabled.
        boolean verified = status != null && "1".equals(status.getStatus());
        statusText.setText(verified ? "已认证" : "未认证");
        // A returned contract number is shown even when unverified, so an earlier entry stays
        // filled in; an empty one leaves the field's text unchanged.
        if (status != null && !StringUtil.isEmptyString(status.getContractNo())) {
            contractEdit.setText(status.getContractNo());
        }
        contractEdit.setEnabled(!verified);
        sureBtn.setVisibility(verified ? View.GONE : View.VISIBLE);
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException ex, Object result) {
        hideProgressDialog();
        if (((TypeTaskMark) mark).getType() == TASK_TYPE_QUERY) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                // A null result is drawn by updateView as unverified.
                updateView((MerchantVerifyStatus) result);
            } else if (mark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(this, ex.getExMessage());
            }
        } else if (((TypeTaskMark) mark).getType() == TASK_TYPE_VERIFY) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.toast(this, "商户认证成功");
                // The merchant entry on the home tools checks this flag.
                UserInfo userInfo = imContext.getAccountManager().getUserInfo();
                // Without cached user info the flag is not set, but the re-query below still runs.
                if (userInfo != null) {
                    userInfo.setMerchant(true);
                    imContext.getAccountManager().setUserInfo(userInfo);
                }
                // Re-querying shows the dialog again after it was hidden above. It then redraws
                // from the server state, which hides the button once verified.
                handleQuery();
            } else if (mark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(this, ex.getExMessage());
            }
        }
    }
}
