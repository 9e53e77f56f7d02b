/*
 * Shows the signed-in user's portrait, real-name status, name, ID number and masked phone, and
 * lets the user change the portrait or open the verification screens. The matching view binding
 * fills the view fields before onCreate calls updateUserView. Picking a picture starts an upload
 * task. When receiveResult sees that task finish, it writes the saved path into the cached
 * UserInfo, redraws the view and starts a second task that records the new head path. Event type 3
 * redraws the view, and event type 5 closes the screen.
 */
package cn.com.quaremex.suining.loan.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.activity.AHpActivity;
import cn.com.quaremex.suining.loan.activity.auth.AuthActivity;
import cn.com.quaremex.suining.loan.activity.auth.AuthDetailActivity;
import cn.com.quaremex.suining.loan.bean.UploadInfo;
import cn.com.quaremex.suining.loan.bean.UserInfo;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.service.common.UploadImageService;
import cn.com.quaremex.suining.loan.service.user.ChangeHeadService;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;
import com.hp.ui.view.fresco.CommonDraweeView;

public class UserCenterActivity extends ABackHpActivity implements IResultReceiver {

    /**
     * These values tag each TypeTaskMark so that receiveResult can tell the upload result apart
     * from the head-update result.
     */
    private static final int TASK_TYPE_UPLOAD = 1;
    private static final int TASK_TYPE_UPDATE = 2;

    CommonDraweeView portraitView;
    TextView authText;
    TextView nameText;
    TextView idcardText;
    TextView phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        updateUserView();
    }

    /**
     * With no user info, every text is cleared and the default portrait is requested with an empty
     * URL. Otherwise the portrait URL is the image host followed by the user's head path. The host
     * comes from the loan.image.host system property, with a built-in default.
     */
    private void updateUserView() {
        UserInfo userInfo = imContext.getAccountManager().getUserInfo();
        if (userInfo == null) {
            portraitView.loadImageUrl("", R.drawable.ic_mine_default);
            authText.setText("去认证");
            nameText.setText("");
            idcardText.setText("");
            phoneText.setText("");
        } else {
            portraitView.loadImageUrl(System.getProperty("loan.image.host", "https://app.bank.example/") + userInfo.getHeadPath(), R.drawable.ic_mine_default);
            // Only user state 1 shows the verified label; any other value, such as 0 or 2, shows
            // the prompt to verify.
            authText.setText(userInfo.getUserState() == 1 ? "已实名认证" : "去认证");
            nameText.setText(userInfo.getName());
            idcardText.setText(userInfo.getZjhm());
            // A null or empty phone shows as blank, so encryptPhoneNumber is only ever given a
            // non-empty number.
            phoneText.setText(TextUtils.isEmpty(userInfo.getPhone()) ? "" : StringUtil.encryptPhoneNumber(userInfo.getPhone()));
        }
    }

    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.user_photo_layout:
                // The picked local file path is passed as the upload task's argument.
                showPicSelector(new AHpActivity.OnSelectPicListener() {
                    @Override
                    public void onSelectPic(String path) {
                        showProgressDialog("正在上传头像");
                        imContext.getServiceWraper()
                                .executeService(UserCenterActivity.this, new TypeTaskMark(TASK_TYPE_UPLOAD), UploadImageService.class, path);
                    }
                });
                break;
            case R.id.auth_layout:
                // Same rule as the label: no user info or any state but 1 goes to AuthActivity.
                UserInfo authUser = imContext.getAccountManager().getUserInfo();
                Intent authIntent = authUser == null || authUser.getUserState() != 1 ? new Intent(this, AuthActivity.class)
                        : new Intent(this, AuthDetailActivity.class);
                startActivity(authIntent);
                break;
            // Uses the same gate as the auth row, but a verified user goes to
            // MerchantVerifyActivity instead.
            case R.id.verify_layout:
                UserInfo verifyUser = imContext.getAccountManager().getUserInfo();
                Intent verifyIntent = verifyUser == null || verifyUser.getUserState() != 1 ? new Intent(this, AuthActivity.class)
                        : new Intent(this, MerchantVerifyActivity.class);
                startActivity(verifyIntent);
                break;
        }
    }

    private void handleUpdateUserHead() {
        UserInfo userInfo = imContext.getAccountManager().getUserInfo();
        // Reads the head path that receiveResult has just stored, so user info must be present
        // when this runs.
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_UPDATE), ChangeHeadService.class, userInfo.getHeadPath());
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object result) {
        // The dialog is hidden for every result, including the head-update task, whose type is not
        // checked below.
        hideProgressDialog();
        TypeTaskMark taskMark = (TypeTaskMark) mark;
        if (taskMark.getType() == TASK_TYPE_UPLOAD) {
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.toast(this, "头像上传成功");
                // The server's save path, not the local file path, becomes the stored head path.
                String headPath = ((UploadInfo) result).getSavePath();
                UserInfo userInfo = imContext.getAccountManager().getUserInfo();
                userInfo.setHeadPath(headPath);
                imContext.getAccountManager().setUserInfo(userInfo);
                updateUserView();
                handleUpdateUserHead();
            } else {
                ToastUtils.toast(this, exception.getExMessage());
            }
        }
    }

    @Override
    protected void handleMessageEvent(MessageEvent event) {
        if (event.eventType == 3) {
            updateUserView();
        }
        if (event.eventType == 5 && !isFinishing()) {
            finish();
        }
    }
}
