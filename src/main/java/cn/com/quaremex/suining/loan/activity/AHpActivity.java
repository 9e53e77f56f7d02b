/*
 * Base activity that adds shared behaviour to the app's screens. It registers with the default
 * EventBus in onCreate and unregisters in onDestroy, forwarding each MessageEvent to the
 * handleMessageEvent hook. Each setContentView overload here calls the setStatusBar hook after the
 * layout is set. onStart logs the user out with a timeout when the application flags a re-login,
 * except on SplashActivity. It also runs a photo flow: showPicSelector checks permissions and
 * shows a popup, the camera or gallery choice comes back through onActivityResult into
 * startPhotoZoom, and the crop result's file path goes to the stored OnSelectPicListener.
 */
package cn.com.quaremex.suining.loan.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.activity.home.SplashActivity;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.com.quaremex.suining.loan.widget.UTPhotoPopupWindow;

import com.dds.fingerprintidentify.FingerprintIdentify;
import com.hp.mob.utils.FileUtil;
import com.hp.ui.activity.AActivity;
import com.hp.ui.activity.permission.PermissionActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * app的activity基类
 */
public abstract class AHpActivity extends AActivity<HpApplication> {

    /**
     * Created lazily on the first showPicSelector call and reused after that, so its two click
     * listeners are fixed once it exists.
     */
    private UTPhotoPopupWindow m_photoSettingPopup;//选择照片弹框

    /**
     * Holds both the camera output and the crop output, under the external storage root; the
     * camera listener and startPhotoZoom create it when it is missing.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/CameraCache");

    /**
     * Crop output file, chosen in startPhotoZoom and read when the crop result arrives; being
     * static, it is shared by every instance of every subclass.
     */
    private static File mCacheFile;

    /**
     * Name of the latest camera file. Being static, it outlives the activity instance, so
     * onActivityResult can rebuild the camera path when mCurrentPhotoFile is null.
     */
    private static String fileName;

    /**
     * The three request codes route results in onActivityResult; a subclass that overrides
     * onActivityResult must call super or the photo flow stops.
     */
    public static final int UT_REQUEST_CAMERA_WITH_DATA = 5100; // 相机获取照片

    public static final int UT_REQUEST_PHOTO_PICKED_WITH_DATA = 5101; // 相册选择照片

    public static final int UT_REQUEST_CROP_PHOTO = 5102; // 裁剪照片

    /**
     * Source image for cropping: either the camera's target file or the file resolved from a
     * gallery pick.
     */
    private File mCurrentPhotoFile;

    /**
     * Receives the cropped image's path; each showPicSelector call replaces it.
     */
    private OnSelectPicListener selectPicListener;

    private FingerprintIdentify mFingerprintIdentify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus rejects registering a class without
        // @Subscribe methods, and newMessageEvent supplies one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // The hook runs after the superclass has installed the view, so an override can style a
        // window that already has content.
        setStatusBar();
    }

    @Override
    public void setContentView(int layoutResId, boolean isSwipeBackActivity) {
        super.setContentView(layoutResId, isSwipeBackActivity);
        setStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setStatusBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setStatusBar();
    }

    /**
     * Does nothing by default; subclasses such as ANoToolBarHpActivity override it.
     */
    protected void setStatusBar() {
    }

    protected boolean isDarkMode() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logged in and flagged: clear the flag first, then force a timed-out logout.
        // SplashActivity is excluded from both branches, so the flag survives until the next
        // screen starts.
        if (imContext.getAccountManager().isLogin()
                && imContext.needReLogin
                && !(this instanceof SplashActivity)
                ) {
            imContext.needReLogin = false;
            imContext.getAccountManager().logoutTimeOut(true);
        } else if (!(this instanceof SplashActivity)) {
            // Not logged in, or no flag set: the flag is cleared anyway, so a stale flag cannot
            // trigger a logout later.
            imContext.needReLogin = false;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivers the event on the UI thread whatever thread posted it, so handleMessageEvent
     * may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newMessageEvent(MessageEvent messageEvent) {
        handleMessageEvent(messageEvent);
    }

    protected void handleMessageEvent(MessageEvent messageEvent) {
    }

    protected void showPicSelector(OnSelectPicListener selectPicListener){
        // The listener is stored before the permission check; the popup opens only through
        // superPermission, once both storage and camera permissions are granted.
        this.selectPicListener = selectPicListener;
        checkPermission(new PermissionActivity.CheckPermListener(){

            @Override
            public void superPermission() {
                if (m_photoSettingPopup == null) {
                    View windowView = getWindow().getDecorView();
                    m_photoSettingPopup = new UTPhotoPopupWindow(AHpActivity.this, windowView, m_cameraClickListener, m_photosListener);
                }
                m_photoSettingPopup.showBottomPop();
            }
        },Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA);
    }
    /**
     * 拍照
     */
    private View.OnClickListener m_cameraClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Capturing needs mounted external storage because the photo is written into
            // PHOTO_DIR; otherwise only a toast is shown.
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                if (!PHOTO_DIR.exists()) {
                    PHOTO_DIR.mkdirs();
                }
                // Timestamp name: a clock value of 1234 ms gives 1234.jpg.
                fileName = System.currentTimeMillis() + ".jpg";

                mCurrentPhotoFile = new File(PHOTO_DIR, fileName);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // On API 23 and above the camera receives a FileProvider content Uri with a read
                // grant; below that it receives a plain file Uri.
                if (Build.VERSION.SDK_INT >= 23) {
                    //通过FileProvider创建一个content类型的Uri
                    Uri photoUri = FileProvider.getUriForFile(imContext, "cn.com.quaremex.suining.loan.fileprovider", mCurrentPhotoFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
                }
                startActivityForResult(intent, UT_REQUEST_CAMERA_WITH_DATA);
            } else {
                ToastUtils.toast(imContext, "无SD卡，无法拍摄");
            }
            // The popup is dismissed in both branches, including when there is no storage.
            m_photoSettingPopup.dismissBottomPop();
        }
    };
    /**
     * 相册选择
     */
    private View.OnClickListener m_photosListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, UT_REQUEST_PHOTO_PICKED_WITH_DATA);
            m_photoSettingPopup.dismissBottomPop();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or crop reports a result code other than RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case UT_REQUEST_CAMERA_WITH_DATA://拍照
                // A cancelled capture does nothing.
                if (resultCode == RESULT_OK) {
                    // If the instance field was lost, the path is rebuilt from the static fileName
                    // of the last capture.
                    if (mCurrentPhotoFile == null || !mCurrentPhotoFile.exists()) {
                        mCurrentPhotoFile = new File(PHOTO_DIR, fileName);
                    }
                    startPhotoZoom(Uri.fromFile(mCurrentPhotoFile));
                }
                break;

            case UT_REQUEST_PHOTO_PICKED_WITH_DATA:  //相册
                // A cancelled pick usually returns no data, which ends here without cropping; the
                // result code is not checked.
                if (data == null) return;

                Uri uri = data.getData();
                // The picked content Uri is resolved to a file path and turned back into a file
                // Uri, so startPhotoZoom gets the same kind of Uri as it does after a capture.
                String filePath = FileUtil.getPath(imContext, uri);
                mCurrentPhotoFile = new File(filePath);
                startPhotoZoom(Uri.fromFile(mCurrentPhotoFile));
                break;

            case UT_REQUEST_CROP_PHOTO://裁剪照片
                // The crop output path is the file chosen in the latest startPhotoZoom call; a
                // cancelled crop wrote nothing there and reports nothing.
                String path = mCacheFile.getAbsolutePath();
                //将path 通过接口返回到页面进行图片赋值操作
                if (resultCode == RESULT_OK && selectPicListener != null) selectPicListener.onSelectPic(path);
                break;
        }
    }

    /**
     * Starts a fresh crop: it creates a new timestamped output file in mCacheFile, resolves the
     * input to a path, and launches the crop activity. The result comes back as
     * UT_REQUEST_CROP_PHOTO.
     */
    public void startPhotoZoom(Uri uri) {
        String pictureName = System.currentTimeMillis()+".jpg";

        if (!PHOTO_DIR.exists()) PHOTO_DIR.mkdirs();
        mCacheFile = new File(PHOTO_DIR, pictureName);
        // The output target is a file Uri on every API level; only the input Uri changes per
        // version below.
        Uri outputUri = Uri.fromFile(new File(mCacheFile.getPath()));

        // The input is converted to a path so it can be wrapped again to suit the API level.
        String filePath = FileUtil.getPath(imContext, uri);

        Intent intent = new Intent("com.android.camera.action.CROP");
        // API 23 and above: content Uri with a read grant and no face detection. API 19 to 22:
        // file Uri from the path. Older: the Uri as passed in.
        if (Build.VERSION.SDK_INT >= 23){
            //通过FileProvider创建一个content类型的Uri
            Uri photoUri = FileProvider.getUriForFile(imContext, "cn.com.quaremex.suining.loan.fileprovider", new File(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("noFaceDetection", true);
            intent.setDataAndType(photoUri, "image/*");
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }

        intent.putExtra("crop", "true");// 可以截图
        // A 1:1 aspect ratio and 150 by 150 output give a square 150-pixel JPEG in mCacheFile.
        intent.putExtra("aspectX", 1); // 系统会根据你输入的aspectX和aspectY的比例来进行截图
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150); // 系统会根据你输入的outputX和outputY的大小生成你最后的截图的大小
        intent.putExtra("outputY", 150);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, UT_REQUEST_CROP_PHOTO);
        // 启动裁剪程序
    }

    /**
     * Callback for the absolute path of the cropped image.
     */
    public interface OnSelectPicListener{
        void onSelectPic(String picPath);
    }
}
