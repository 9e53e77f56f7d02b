/*
 * Gets one picture, either from the gallery or from the camera, and sends it as Base64 inside a
 * JSON object to H5JSApiPlugin through a local broadcast. onCreate posts a delayed message that
 * builds the choice popup. Tapping an option sets isSelect before dismissing, and a dismissal
 * without a choice simply finishes the activity. The camera path first asks for the CAMERA
 * permission, then writes to a timestamped file that onActivityResult reads back by name. Both
 * success and error results broadcast with REQUEST_CODE_UPLOAD_PIC and then finish the activity.
 */
package cn.com.quaremex.suining.loan.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ANoToolBarHpActivity;
import cn.com.quaremex.suining.loan.plugin.H5JSApiPlugin;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.view.PhotoPopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.hp.mob.utils.BitmapUtil;
import com.hp.mob.utils.FileUtil;
import com.hp.ui.activity.permission.PermissionActivity;

import java.io.File;

public class TakePictureActivity extends ANoToolBarHpActivity {
    /**
     * Request codes used by onActivityResult to tell a gallery result from a camera result.
     */
    private static final int REQUEST_PHOTO_PICKED_WITH_DATA = 101;//相册
    private static final int REQUEST_CAMERA_WITH_DATA       = 102;//拍照
    /**
     * Written by startTakePhoto and read in onActivityResult to find the captured photo in
     * PHOTO_DIR.
     */
    private static String fileName;//照片文件名称
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/CameraCache");
    public               Bitmap selectBitmap;
    /**
     * Becomes true once either option is tapped, so onDismiss can tell a choice from a plain
     * dismissal.
     */
    private boolean           isSelect;
    LinearLayout m_llContent;

    private PhotoPopupWindow m_photoSettingPopup;

    private Handler showPopWindowHandler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                m_photoSettingPopup = new PhotoPopupWindow(TakePictureActivity.this, m_llContent, m_cameraClickListener, m_photosListener);
                m_photoSettingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dismissed without a choice: the activity closes and no broadcast is
                        // sent.
                        if (!isSelect) {
                            finish();
                        }
                    }
                });
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takepicture);
        // Message 0 reaches the handler after 300 ms, and the handler then builds the popup.
        showPopWindowHandler.sendEmptyMessageDelayed(0, 300);//延时显示对话框
    }

    private View.OnClickListener m_cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set before dismissing, because the dismiss listener would otherwise finish the
            // activity.
            isSelect = true;
            hidePhotoPopupWindow();
            //v6.0,运行时申请权限
            checkPermission(new PermissionActivity.CheckPermListener() {
                @Override
                public void superPermission() {
                    startTakePhoto();//权限同意之后回调
                }
            }, Manifest.permission.CAMERA);
        }
    };
    private View.OnClickListener m_photosListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isSelect = true;
            hidePhotoPopupWindow();
            Intent picture = new Intent(Intent.ACTION_PICK);
            picture.setType("image/*");
            startActivityForResult(picture, REQUEST_PHOTO_PICKED_WITH_DATA);
        }
    };

    /**
     * 关闭对话框
     */
    private void hidePhotoPopupWindow() {
        // Cleared after dismissing, so further calls do nothing.
        if (m_photoSettingPopup != null && m_photoSettingPopup.isShowing()) {
            m_photoSettingPopup.dismiss();
            m_photoSettingPopup = null;
        }
    }

    /**
     * 开始拍照
     */
    @SuppressWarnings("deprecation")
    private void startTakePhoto() {
        //开启相机
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            // Naming the file by the current time in milliseconds gives each capture its own file.
            fileName = System.currentTimeMillis() + ".jpg";
            File mFile = new File(PHOTO_DIR, fileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //兼容包名+".fileprovider"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Uri uriForFile = FileProvider.getUriForFile(imContext, "cn.com.quaremex.suining.loan.fileprovider", mFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uriForFile);
            } else {
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
            }
            startActivityForResult(intent, REQUEST_CAMERA_WITH_DATA);
        } else {
            // Without mounted external storage, an error is broadcast and the activity finishes.
            ToastUtils.toast(imContext, "无SD卡，无法拍摄");
            sendErrorMessage("无SD卡，无法拍摄");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PHOTO_PICKED_WITH_DATA:
                // 相册
                if (null != data) {
                    Uri originalUri = data.getData();
                    if (null != originalUri) {
                        String imagePath = FileUtil.getPath(imContext, originalUri);
                        sendSuccessMessage(imagePath);
                    }
                } else {
                    // A null result with RESULT_CANCELED is reported as a user cancel.
                    if (resultCode == Activity.RESULT_CANCELED) {//用户取消
                        sendErrorMessage("用户取消!");
                    }
                }
                break;
            case REQUEST_CAMERA_WITH_DATA:
                // 相机
                if (resultCode == Activity.RESULT_OK) { //拍照成功
                    try {
                        // The capture intent returns no path, so the file is rebuilt from
                        // PHOTO_DIR and the saved fileName.
                        File mFile = new File(PHOTO_DIR, fileName);
                        String imagePath = FileUtil.getPath(imContext, Uri.fromFile(mFile));
                        sendSuccessMessage(imagePath);
                    } catch (Exception e) {
                        sendErrorMessage("获取图片失败!");
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {//用户取消
                    sendErrorMessage("用户取消!");
                }
                break;
        }
    }

    /**
     * Decoding errors are swallowed. If no bitmap ends up loaded, "imgs" is sent as an empty
     * string instead of failing.
     */
    private void sendSuccessMessage(String imgPath) {
        try {
            if (!TextUtils.isEmpty(imgPath)) {
                selectBitmap = BitmapUtil.getLocalBitmap(imgPath);
            }
        } catch (Exception e) {

        }
        String base64 = selectBitmap != null ? BitmapUtil.bitmapToBase64(selectBitmap) : "";
        JSONObject result = new JSONObject();
        result.put("imgs", base64);
        sendResultMessage(result);
    }

    private void sendErrorMessage(String message) {
        Intent intent = new Intent();
        // The broadcast carries the request code and an "error" message. finish() follows, so
        // every error path closes this screen.
        intent.putExtra("request_code", H5JSApiPlugin.REQUEST_CODE_UPLOAD_PIC);
        intent.putExtra("error", message);
        intent.setAction(H5JSApiPlugin.PLUGIN_ACTION);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    private void sendResultMessage(JSONObject result) {
        Intent intent = new Intent();
        intent.putExtra("request_code", H5JSApiPlugin.REQUEST_CODE_UPLOAD_PIC);
        // On success the JSON is serialized under "data" instead of "error".
        intent.putExtra("data", result.toJSONString());
        intent.setAction(H5JSApiPlugin.PLUGIN_ACTION);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
