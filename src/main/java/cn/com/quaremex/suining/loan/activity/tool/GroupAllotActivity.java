/*
 * Lets the user request a group allotment after agreeing to and opening the authorization
 * document. Tapping the protocol text runs a credit-apply task. Its result supplies the date, name
 * and ID number, which are URL-encoded as JSON into the query of a web page that is then opened;
 * this also sets isReadProtocol. Submitting needs the checkbox ticked and isReadProtocol set, then
 * runs the allot task. A successful allot swaps the form for an animated loading view and posts
 * event 33, and event 34 closes the screen.
 */
package cn.com.quaremex.suining.loan.activity.tool;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.activity.common.CommonWebActivity;
import cn.com.quaremex.suining.loan.bean.CreditApplyInfo;
import cn.com.quaremex.suining.loan.bean.GroupAllotResult;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.service.user.CreditApplyService;
import cn.com.quaremex.suining.loan.service.user.GroupAllotService;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

public class GroupAllotActivity extends ABackHpActivity implements IResultReceiver {

    /**
     * Task tags matched in receiveResult. TASK_ALLOT is also used by the rerun in
     * subHandleMessage.
     */
    private static final int TASK_PROTOCOL = 1;
    private static final int TASK_ALLOT = 2;
    private static final int TASK_ALLOT_QUERY = 3;
    private static final int MSG_TIMER = 1;

    CheckBox checkBox;
    TextView protocolText;
    View contentLayout;
    View loadingLayout;
    ImageView loadingView;

    /**
     * Set only when the protocol task succeeds, just before the web page opens, and never reset
     * afterwards; onClickSubmit checks it.
     */
    private boolean isReadProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_allot);
        setToolBarMiddleTitle("群体分配");
        setToolBarStyle(TOOLBAR_STYLE_WHITE);


        // The string resource is parsed as HTML so that its markup shows as styled text.
        protocolText.setText(Html.fromHtml(getResources().getString(R.string.authorize_protocol)));

        // Caches the decoded loading drawable on disk before showing it in loadingView.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).load(R.drawable.loading).apply(options).into(loadingView);
    }

    void onClickProtocol() {
        showProgressDialog("");
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_PROTOCOL), CreditApplyService.class);
    }

    void onClickSubmit() {
        // The checkbox is checked before the read flag, so a user who has done neither sees the
        // agreement message first.
        if (!checkBox.isChecked()) {
            ToastUtils.toast(imContext, "群体分配前必须同意相关协议");
            return;
        }
        if (!isReadProtocol) {
            ToastUtils.toast(imContext, "请阅读《综合授权书》");
            return;
        }
        showProgressDialog("");
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_ALLOT), GroupAllotService.class);
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object result) {
        hideProgressDialog();
        TypeTaskMark taskMark = (TypeTaskMark) mark;
        // Status 0 is handled as success and 2 as failure. Any other status only hides
        // the dialog.
        if (taskMark.getType() == TASK_ALLOT) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                GroupAllotResult allotResult = (GroupAllotResult) result;
                // A false isResult is a refusal, shown with its remark. A true result shows the
                // remark only when it is non-empty, then moves on to the loading view.
                if (allotResult.isResult()) {
                    if (!StringUtil.isEmptyString(allotResult.getRemark())) {
                        ToastUtils.toast(imContext, allotResult.getRemark());
                    }
                    showLoadingView();
                    EventBus.getDefault().post(new MessageEvent(33));
                } else {
                    ToastUtils.toast(imContext, allotResult.getRemark());
                }
            } else if (mark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(imContext, exception.getExMessage());
            }
        } else if (taskMark.getType() == TASK_PROTOCOL) {
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                CreditApplyInfo caInfo = (CreditApplyInfo) result;
                // The flag is set as soon as the data arrives, before the page is actually shown.
                isReadProtocol = true;
                String url = "https://app.bank.example/minh5/zxsq/index.html#/?zxsqs=";
                JSONObject jsonObject = new JSONObject();
                // The keys date, sqr and zjhm carry the current date, the name and the ID number.
                // The whole JSON text is then percent-encoded and appended after the query key.
                jsonObject.put("date", caInfo.getCurrentDate());
                jsonObject.put("sqr", caInfo.getName());
                jsonObject.put("zjhm", caInfo.getZjhm());
                // If UTF-8 encoding throws, url keeps the base address with no parameter, and the
                // page still opens.
                try {
                    String param = URLEncoder.encode(jsonObject.toJSONString(), "UTF-8");
                    url = "https://app.bank.example/minh5/zxsq/index.html#/?zxsqs=" + param;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                CommonWebActivity.startActivity(this, url, "综合授权书", false);
            } else if (mark.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(imContext, exception.getExMessage());
            }
        }
    }

    private void showLoadingView() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void subHandleMessage(Message msg) {
        // Message what 0 reruns the allot task. Its result goes through receiveResult like a
        // submit, but no progress dialog is shown first.
        if (msg.what == 0) {
            imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_ALLOT), GroupAllotService.class);
        }
    }

    @Override
    protected void handleMessageEvent(MessageEvent event) {
        if (event.eventType == 34) {
            finish();
        }
    }
}
