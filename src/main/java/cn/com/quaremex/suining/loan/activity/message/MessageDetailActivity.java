/*
 * Loads and shows one message whose id arrives as the "in_message_id" extra. onCreate starts
 * MessageItemService with that id behind a progress dialog, and receiveResult either fills the
 * title, date and content from the returned MessageItem or shows the error and closes the screen.
 */
package cn.com.quaremex.suining.loan.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.bean.MessageItem;
import cn.com.quaremex.suining.loan.service.message.MessageItemService;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.FormatUtil;

import java.util.Date;

public class MessageDetailActivity extends ABackHpActivity implements IResultReceiver {
    @BindView(R.id.message_date) TextView messageDate;
    @BindView(R.id.message_content) TextView messageContent;

    private String notifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        setToolBarStyle(TOOLBAR_STYLE_WHITE);

        notifyId = getIntent().getStringExtra("in_message_id");
        // A null or empty id ends the activity before any request is made, so receiveResult is
        // reached only after the service was started.
        if(TextUtils.isEmpty(notifyId)){
            ToastUtils.toast(MessageDetailActivity.this,"无法获取消息数据");
            finish();
            return;
        }
        showProgressDialog("");
        imContext.getServiceWraper().executeService(this, MessageItemService.class,notifyId);
    }
    private void updateUiData(MessageItem messageItem){

        setToolBarMiddleTitle(messageItem.getTitle());

        // The publish time string is parsed with FormatUtil.dateFromat and reformatted with
        // dateStrFormatShortYMD; an empty value clears the date text instead.
        if(!TextUtils.isEmpty(messageItem.getPublishTime())){
            Date date = FormatUtil.dateFromat(messageItem.getPublishTime());
            messageDate.setText(FormatUtil.dateStrFormatShortYMD(date));
        }else{
            messageDate.setText("");
        }
        String headStr = getResources().getString(R.string.common_head);
        // The common_head text is prefixed directly to the content with no separator.
        messageContent.setText(headStr+messageItem.getContent());
    }
    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object data) {
        hideProgressDialog();
        if(taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER){
            // The cast happens only on HANDLE_OVER, so the service must hand back a MessageItem
            // there.
            MessageItem messageItem = (MessageItem) data;
            updateUiData(messageItem);
        }else if(taskMark.getTaskStatus() == ATaskMark.HANDLE_ERROR){
            ToastUtils.toast(MessageDetailActivity.this,exception.getExMessage());
            finish();
        }
    }
}
