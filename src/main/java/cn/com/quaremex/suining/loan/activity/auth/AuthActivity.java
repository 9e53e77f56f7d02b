/*
 * Runs identity verification in three user-driven steps: scan the front of an ID card, scan the
 * back, then capture the face for a liveness check. Each card scan fills the form fields and
 * starts an upload through UploadImageService. receiveResult stores the returned save path as the
 * front or back URL, chosen by m_clickIdCardType, which requestPermission and the scan handler
 * keep set to the side in progress. The face capture is checked by an HTTP post, and only a score
 * below 0.98 leads to handleRealNameCert. That method saves the face image and sends the form
 * values and both URLs to AuthService; success posts MessageEvent 4 and finishes.
 */
package cn.com.quaremex.suining.loan.activity.auth;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;
import cn.com.quaremex.suining.loan.bean.UploadInfo;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.service.auth.AuthService;
import cn.com.quaremex.suining.loan.service.common.UploadImageService;
import cn.com.quaremex.suining.loan.util.ScanUtils;
import cn.com.quaremex.suining.loan.util.StringUtil;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.util.UTButtonUtils;
import cn.linkface.liveness.bean.LFLivenessImageResult;
import cn.linkface.liveness.util.LFReturnResult;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.task.mark.TypeTaskMark;
import com.hp.mob.utils.BitmapUtil;
import com.hp.ui.activity.permission.PermissionActivity;
import com.pelrofen.idcardscan.sdk.ISCardScanActivity;
import com.pelrofen.idcardscan.sdk.ResultData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * 实名认证
 */
public class AuthActivity extends ABackHpActivity implements IResultReceiver {

    /**
     * These task types tell the two async services apart in receiveResult, which gets both results
     * through the same TypeTaskMark callback.
     */
    private static final int TASK_TYPE_UPLOAD_FILE = 1;
    private static final int TASK_TYPE_AUTH = 2;

    private String idCardFrontUrl;
    private String idCardBackUrl;
    private String idCardImagePath;

    private ResultData frontResult;
    private ResultData backResult;

    private Bitmap m_frontBitmap;
    private Bitmap m_backBitmap;
    private Bitmap m_bestFaceBitmap;

    /**
     * Which card side the current scan or upload belongs to: 0 for the permission prompt at start,
     * 1 for front, 2 for back. receiveResult reads it to decide whether an upload path becomes
     * idCardFrontUrl or idCardBackUrl, so it must not change between starting an upload and
     * getting its result.
     */
    private int m_clickIdCardType = 0;

    @BindView(R.id.ut_iv_idcard_front)
    ImageView m_ivIdcardFront;

    @BindView(R.id.ut_tv_idcard_no)
    EditText m_tvIdcardNo;

    @BindView(R.id.ut_tv_idcard_name)
    EditText m_tvIdcardName;

    @BindView(R.id.ut_rl_idcard_front)
    LinearLayout m_rlIdCardFront;

    @BindView(R.id.ut_iv_idcard_back)
    ImageView m_ivIdcardBack;

    @BindView(R.id.ut_tv_idcard_issuing_authority)
    EditText m_tvIdcardIssuingAuthority;

    @BindView(R.id.ut_tv_idcard_limited)
    EditText m_tvIdcardLimited;

    @BindView(R.id.ut_rl_idcard_back)
    LinearLayout m_rlIdCardBack;

    @BindView(R.id.idcard_front_select)
    LinearLayout frontSelectLayout;

    @BindView(R.id.idcard_back_select)
    LinearLayout backSelectLayout;

    @BindView(R.id.auth_select)
    LinearLayout authSelectLayout;

    @BindView(R.id.ut_iv_id_auth)
    ImageView m_ivIdAuth;


    @Override
    protected void onCreate(Bundle savedStateInstance) {
        super.onCreate(savedStateInstance);
        setContentView(R.layout.activity_auth);
        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        setToolBarMiddleTitle("实名认证");

        // Passing 0 only asks for the permissions up front; the grant callback starts no scan for
        // type 0.
        requestPermission(0);

    }


    @OnClick({R.id.idcard_front_layout, R.id.idcard_back_layout, R.id.auth_layout})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.idcard_front_layout:
                if (UTButtonUtils.isFastDoubleClick(R.id.ut_iv_idcard_front)) {
                    return;
                }
                requestPermission(1);
                break;
            case R.id.idcard_back_layout:
                if (m_frontBitmap == null) {
                    ToastUtils.toast(imContext, "请先拍摄身份证正面照（人像面）");
                    return;
                }

                if (UTButtonUtils.isFastDoubleClick(R.id.ut_iv_idcard_back)) {
                    return;
                }
                requestPermission(2);
                break;
            case R.id.auth_layout:
                if (m_frontBitmap == null) {
                    ToastUtils.toast(imContext, "请先拍摄身份证正面照（人像面）");
                    return;
                }

                if (m_backBitmap == null) {
                    ToastUtils.toast(imContext, "请先拍摄身份证反面照（国徽面）");
                    return;
                }

                String idCardNo = m_tvIdcardNo.getText().toString().trim();
                String idCardName = m_tvIdcardName.getText().toString().trim();
                String issuingAuthority = m_tvIdcardIssuingAuthority.getText().toString().trim();
                String limited = m_tvIdcardLimited.getText().toString().trim();
                // Values are trimmed before checking, so input of only spaces counts as empty. The
                // checks run on what is in the fields now, which may differ from what the scanner
                // filled in if the user edited them.
                if (!StringUtil.isIdCardRight(idCardNo)) {
                    ToastUtils.toast(imContext, "请输入正确的身份证号");
                    return;
                }
                if (StringUtil.isEmptyString(idCardName)) {
                    ToastUtils.toast(imContext, "请输入姓名");
                    return;
                }
                if (StringUtil.isEmptyString(issuingAuthority)) {
                    ToastUtils.toast(imContext, "请输入签发机关");
                    return;
                }
                if (StringUtil.isEmptyString(limited)) {
                    ToastUtils.toast(imContext, "请输入有限期限");
                    return;
                }

                if (UTButtonUtils.isFastDoubleClick(R.id.ut_iv_id_auth)) {
                    return;
                }
                // Request code 1002 routes the face capture back to the liveness branch of
                // onActivityResult.
                ScanUtils.startLiveness(this, 2, 1002);
                break;
        }
    }


    //请求存储、相机及电话权限
    private void requestPermission(int clickIdCardType) {
        // Kept in a field because the choice is read later inside the permission callback and
        // again in onActivityResult and receiveResult.
        m_clickIdCardType = clickIdCardType;
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA
                , Manifest.permission.READ_PHONE_STATE};
        // The callback starts the card scanner only for types 1 and 2, both with request code
        // 1001, and only the tip text differs. onActivityResult tells the sides apart by the scan
        // result and m_clickIdCardType.
        checkPermission(() -> {
            if (m_clickIdCardType == 1) {
                Intent intent = createIntent();
                intent.putExtra("EXTRA_KEY_TIPS", "请将身份证正面(人像面)放在框内识别");
                startActivityForResult(intent, 1001);
            } else if (m_clickIdCardType == 2) {
                Intent intent = createIntent();
                intent.putExtra("EXTRA_KEY_TIPS", "请将身份证反面(国徽面)放在框内识别");
                startActivityForResult(intent, 1001);
            }
        }, permissions);
    }

    /**
     * 创建拍照intent
     *
     * @return Intent
     */
    private Intent createIntent() {
        // 相机扫描界面入口
        Intent intent = new Intent(imContext, ISCardScanActivity.class);
        // The same folder is used by handleRealNameCert for the saved face image.
        intent.putExtra("EXTRA_KEY_IMAGE_FOLDER", "/sdcard/idcardscan/");
        // 用红0xffff0000、绿0xff00ff00色值改变识别界面中的颜色
        intent.putExtra("EXTRA_KEY_COLOR_MATCH", 0xffff0000);
        intent.putExtra("EXTRA_KEY_COLOR_NORMAL", 0xff00ff00);
        intent.putExtra("EXTRA_KEY_APP_KEY", "YOUR_IDCARDSCAN_APP_KEY");
        intent.putExtra("EXTRA_KEY_COMPLETECARD_IMAGE", 1);
        return intent;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is a card scan of either side; 1002 is a liveness capture.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                String imagePath = data.getStringExtra("EXTRA_KEY_RESULT_IMAGE");
                ResultData resultData = (ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
                if (resultData == null) {
                    ToastUtils.toast(imContext, "身份证识别有误，请重试");
                    return;
                }
                // Kept in a field because handleUploadIdCard reads the path from here rather than
                // taking a parameter.
                idCardImagePath = imagePath;
                // A result counts as the front only if the scanner reports a front side and the
                // user tapped the front slot. Anything else goes to the back branch, which
                // requires a non-empty validity.
                if (resultData.isFront() && m_clickIdCardType == 1) {
                    frontResult = resultData;
                    m_frontBitmap = BitmapUtil.getLocalBitmap(imagePath);
                    m_ivIdcardFront.setImageBitmap(m_frontBitmap);
                    m_tvIdcardName.setText(resultData.getName());
                    m_tvIdcardNo.setText(resultData.getId());
                    m_rlIdCardFront.setVisibility(View.VISIBLE);
                    m_ivIdcardFront.setVisibility(View.VISIBLE);
                    frontSelectLayout.setVisibility(View.GONE);
                    handleUploadIdCard();
                } else {
                    if (TextUtils.isEmpty(resultData.getValidity())) {
                        ToastUtils.toast(imContext, "身份证识别有误，请重试");
                        return;
                    }
                    backResult = resultData;
                    // Forces the back side so that receiveResult files this upload as
                    // idCardBackUrl.
                    m_clickIdCardType = 2;
                    m_backBitmap = BitmapUtil.getLocalBitmap(imagePath);
                    m_ivIdcardBack.setImageBitmap(m_backBitmap);
                    m_tvIdcardIssuingAuthority.setText(resultData.getIssueauthority());
                    m_tvIdcardLimited.setText(resultData.getValidity());
                    m_rlIdCardBack.setVisibility(View.VISIBLE);
                    m_ivIdcardBack.setVisibility(View.VISIBLE);
                    backSelectLayout.setVisibility(View.GONE);
                    handleUploadIdCard();
                }
            }
        } else if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    ToastUtils.toast(imContext, "无法获取人脸，请重试");
                    return;
                }
                final LFReturnResult result = (LFReturnResult) data.getSerializableExtra("key_detect_result");
                // Cleared first so a face from an earlier attempt is not reused when this result
                // carries no image.
                m_bestFaceBitmap = null;

                // Only the first image result is used as the face. A null result or a null image
                // array leaves the bitmap null, which the check below rejects.
                if(result != null){
                    LFLivenessImageResult[] imageResults = result.getImageResults();
                    if(imageResults != null){
                        if(imageResults.length <= 0){
                            ToastUtils.toast(imContext, "无法获取最佳人脸，请重试");
                            return;
                        }
                        LFLivenessImageResult lfLivenessImageResult = imageResults[0];
                        m_bestFaceBitmap = BitmapFactory.decodeByteArray(lfLivenessImageResult.getImage(), 0, lfLivenessImageResult.getImage().length);
                    }
                }
                if(m_bestFaceBitmap == null){
                    ToastUtils.toast(imContext, "无法获取最佳人脸，请重试");
                    return;
                }
                // The captured face replaces the placeholder, and the remote liveness check
                // decides whether real-name certification follows.
                m_ivIdAuth.setImageBitmap(m_bestFaceBitmap);
                m_ivIdAuth.setVisibility(View.VISIBLE);
                authSelectLayout.setVisibility(View.GONE);
                handleValidateLiveness();
            }

        }
    }

    /**
     * 上传身份证
     */
    private void handleUploadIdCard() {
        // The dialog is hidden in receiveResult. The card side is not passed to the service;
        // receiveResult reads it from m_clickIdCardType.
        showProgressDialog("");
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_UPLOAD_FILE), UploadImageService.class, idCardImagePath);
    }

    /**
     * 验证活体
     */
    private void handleValidateLiveness() {
        showProgressDialog("");
        // A system property can override the endpoint; otherwise the default URL is used.
        String httpURI = System.getProperty("linkface.hack.url", "https://cloudapi.linkface.cn/hackness/liveness_hack_detect");
        RequestParams params = new RequestParams(httpURI);
        // The request sends the file at this path on external storage, creating it if it is
        // absent. onFinished deletes it once the call ends.
        String livenessPath = Environment.getExternalStorageDirectory() + "/liveness-pb-rc4.pb";
        File livenessBaseName = new File(livenessPath);
        if (!livenessBaseName.exists()) {
            try {
                livenessBaseName.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        List<KeyValue> listParams = new ArrayList<>();
        listParams.add(new KeyValue("api_id", "YOUR_LINKFACE_API_ID"));
        listParams.add(new KeyValue("api_secret", "YOUR_LINKFACE_API_SECRET"));
        final File tmpFile = new File(livenessPath);
        listParams.add(new KeyValue("liveness_data_file", tmpFile));
        params.setRequestBody(new MultipartBody(listParams, "UTF-8"));
        params.setAsJsonContent(true);
        // On a rejected score, a non-OK status or an error, the callbacks hide the dialog and
        // bring back the face placeholder so the user can capture again.
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null && jsonObject.has("status")) {
                    String status = jsonObject.optString("status");
                    if (!TextUtils.isEmpty(status) && "OK".equals(status)) {
                        double score = 0d;
                        if (jsonObject.has("score")) {
                            score = jsonObject.optDouble("score");
                        }
//                        (1-0.02)=0.98为可信阈值
                        double threshold = 1 - 0.02;
                        if (score < threshold) {//真人
                            handleRealNameCert();
                        } else {
                            hideProgressDialog();
                            ToastUtils.toast(imContext, "您当前人脸认证有作弊嫌疑，请重试");
                            m_ivIdAuth.setVisibility(View.GONE);
                            authSelectLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        hideProgressDialog();
                        ToastUtils.toast(imContext, "实名认证失败，请重试");
                        m_ivIdAuth.setVisibility(View.GONE);
                        authSelectLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                hideProgressDialog();
                m_ivIdAuth.setVisibility(View.GONE);
                authSelectLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                try {
                    // onFinished runs whatever the outcome, so the sent file is removed in every
                    // case.
                    tmpFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 实名认证
     */
    private void handleRealNameCert() {
        // Names the file by whole seconds: 12345678 ms gives 12345, so the path ends in 12345.jpg.
        // Two saves in the same second produce the same path.
        String faceFile = "/sdcard/idcardscan/" + System.currentTimeMillis() / 1000 + ".jpg";
        // The folder is created first so the face bitmap has a directory to be saved into.
        File file = new File("/sdcard/idcardscan/");
        if (!file.exists()) {
            file.mkdirs();
        }
        BitmapUtil.saveDrawable2Sd(m_bestFaceBitmap, faceFile);

        String idCardNo = m_tvIdcardNo.getText().toString().trim();
        String idCardName = m_tvIdcardName.getText().toString().trim();
        String issuingAuthority = m_tvIdcardIssuingAuthority.getText().toString().trim();
        String limited = m_tvIdcardLimited.getText().toString().trim();

        // frontResult supplies birthday, sex, nationality and address, so this step relies on a
        // successful front scan. The values are passed to AuthService positionally, in this order.
        imContext.getServiceWraper().executeService(this, new TypeTaskMark(TASK_TYPE_AUTH), AuthService.class,
                idCardFrontUrl,
                idCardBackUrl,
                idCardName,
                idCardNo,
                frontResult.getBirthday(),
                frontResult.getSex(),
                frontResult.getNational(),
                frontResult.getAddress(),
                issuingAuthority,
                limited,
                faceFile);
    }


    @Override
    public void receiveResult(ATaskMark task, ActionException exception, Object resultData) {
        // The dialog is hidden for every task result, upload or auth, before branching.
        hideProgressDialog();
        // task status 0: success, 2: exception
        if (task instanceof TypeTaskMark && ((TypeTaskMark) task).getType() == TASK_TYPE_UPLOAD_FILE) {
            if (task.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.toast(this, "身份证上传成功");
                // The side is read when the result arrives, so the path goes to whichever side
                // m_clickIdCardType names at that moment.
                if (m_clickIdCardType == 1) {
                    idCardFrontUrl = ((UploadInfo) resultData).getSavePath();
                } else {
                    idCardBackUrl = ((UploadInfo) resultData).getSavePath();
                }
            } else if (task.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(this, exception.getExMessage());
                // A failed upload clears that side's bitmap and restores its placeholder, so the
                // checks in onClick ask for that side again.
                if (m_clickIdCardType == 1) {
                    m_ivIdcardFront.setVisibility(View.GONE);
                    frontSelectLayout.setVisibility(View.VISIBLE);
                    m_rlIdCardFront.setVisibility(View.GONE);
                    m_frontBitmap = null;
                } else {
                    m_ivIdcardBack.setVisibility(View.GONE);
                    backSelectLayout.setVisibility(View.VISIBLE);
                    m_rlIdCardBack.setVisibility(View.GONE);
                    m_backBitmap = null;
                }
            }
        } else if (task instanceof TypeTaskMark && ((TypeTaskMark) task).getType() == TASK_TYPE_AUTH) {
            if (task.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.toast(this, "实名认证成功");
                // Posts MessageEvent type 4 on the default EventBus before closing. finish is
                // skipped if the activity is already finishing.
                EventBus.getDefault().post(new MessageEvent(4));
                if(!isFinishing()){
                    finish();
                }
            } else if (task.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                ToastUtils.toast(this, exception.getExMessage());
            }
        }
    }
}
