/*
 * Lets the user bind a bank card, either by typing its number or by picking one from a list
 * fetched from the server. Tapping the choose-bank view runs CardListService. Its result comes
 * back to receiveResult, which stores the list and opens a picker that writes the chosen entry
 * into the card field. The bind button sends the trimmed card number to BindCardService, and a
 * success closes the screen. Each request shows a progress dialog, and receiveResult hides it on
 * every callback.
 */
package cn.com.quaremex.suining.loan.activity.card;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.bean.UserInfo;
import cn.com.quaremex.suining.loan.service.card.BindCardService;
import cn.com.quaremex.suining.loan.service.card.CardListService;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IResultReceiver so both service calls report back to receiveResult, where they are
 * told apart by their task mark type.
 */
public class BindActivity extends ABackHpActivity implements
        IResultReceiver {

    @BindView(R.id.edit_name)
    EditText nameEdit;

    @BindView(R.id.edit_bank_card)
    EditText cardEdit;

    /**
     * 可绑定的银行卡列表
     */
    private List<String> cardItemList = new ArrayList<>();

    /**
     * 选中的列表index
     */
    private int chooseIndex = -1;

    /** 绑定 */
    private static final int TASK_TYPE_BIND = 1;
    /** 查询可绑定的银行卡 */
    private static final int TASK_TYPE_LIST = 2;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_bind_card);
        setToolBarMiddleTitle("绑定银行卡");
        setToolBarStyle(TOOLBAR_STYLE_WHITE);

        findViewById(R.id.bind_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBindCard();
            }
        });

        // Pre-fills the name field from the account; with no user the field keeps its layout
        // value.
        UserInfo user = imContext.getAccountManager().getUserInfo();
        if (user != null) {
            nameEdit.setText(user.getName());
        }
    }

    /**
     * Called through the generated view binding when the choose-bank view is clicked; the list
     * result arrives later in receiveResult with type TASK_TYPE_LIST.
     */
    void onClickChooseBank() {
        showProgressDialog(R.string.common_wait);
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_LIST), CardListService.class);
    }

    /**
     * 选择银行卡
     */
    private void handleChooseBank() {
        // The picker reads its own copy of the list, so a later replacement of cardItemList does
        // not change the rows of a picker already shown.
        final List<String> hideCardNoList = new ArrayList<String>();
        for (String bankName : cardItemList) {
            hideCardNoList.add(bankName);
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(BindActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Guards against a row index outside the list before reading it.
                if (hideCardNoList.size() <= options1) {
                    return;
                }
                String cardCo = hideCardNoList.get(options1);
                cardEdit.setText(cardCo);
                chooseIndex = options1;
            }
        }).setTitleText("选择银行卡")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(hideCardNoList);
        pvOptions.show();
    }

    private void handleBindCard() {
        String cardNo = cardEdit.getText().toString().trim();
        // Checks only that the field is not blank after trimming; any other text is sent to the
        // service as it is.
        if (StringUtil.isEmptyString(cardNo)) {
            ToastUtils.toast(this, "请选择或填写银行卡卡号");
            return;
        }
        String title = getResources().getString(R.string.common_wait);
        showProgressDialog(title);
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_BIND), BindCardService.class, cardNo);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object data) {
        // The dialog is hidden first, whatever the outcome or task type.
        hideProgressDialog();
        TypeTaskMark mark = (TypeTaskMark) taskMark;
        if ((mark instanceof TypeTaskMark) && mark.getType() == TASK_TYPE_BIND) {
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.toast(this, "银行卡绑定成功");
                if (!isFinishing()) {
                    finish();
                }
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(this, e.getExMessage());
            }
        } else if ((mark instanceof TypeTaskMark) && mark.getType() == TASK_TYPE_LIST) {
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                // A null result is treated as an empty list, so the toast below shows instead of
                // an empty picker.
                List<String> list = data == null ? new ArrayList<String>() : (List<String>) data;
                cardItemList = list;
                // For example, a reply with two card strings opens the picker with two rows, while
                // an empty reply only shows the toast.
                if (list == null || list.size() == 0) {
                    ToastUtils.toast(this, "您暂无可绑定的银行卡");
                } else {
                    handleChooseBank();
                }
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(this, e.getExMessage());
            }
        }
    }
}
