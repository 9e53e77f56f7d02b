/*
 * Bridges JavaScript calls from H5 pages into native features and returns each outcome to the page
 * as a JSON bridge result. The container calls onPrepare to subscribe the plugin to its actions.
 * It calls onInitialize to register a local broadcast receiver and an activity-result listener,
 * and onRelease to remove both and shut down location. For a nativeService event, handleEvent
 * reads the "oper" field. It either answers at once or starts a scanner, picker, liveness capture
 * or location request, and that answer comes back later through onGetResult, the broadcast
 * receiver, the scan callback or the location listener. Page replies go through sendMessage to the
 * bridge context saved by the most recent handleEvent call.
 */
package cn.com.quaremex.suining.loan.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.activity.address.QueryAddressActivity;
import cn.com.quaremex.suining.loan.activity.card.QueryCardActivity;
import cn.com.quaremex.suining.loan.activity.common.TakePictureActivity;
import cn.com.quaremex.suining.loan.activity.coupon.CouponChooseActivity;
import cn.com.quaremex.suining.loan.bean.AddressItem;
import cn.com.quaremex.suining.loan.bean.BankCardItem;
import cn.com.quaremex.suining.loan.bean.CouponItem;
import cn.com.quaremex.suining.loan.bean.LoginInfo;
import cn.com.quaremex.suining.loan.bean.UserInfo;
import cn.com.quaremex.suining.loan.impl.RawCacheManager;
import cn.com.quaremex.suining.loan.util.ScanUtils;
import cn.com.quaremex.suining.loan.util.ToastUtils;
import cn.linkface.liveness.bean.LFLivenessImageResult;
import cn.linkface.liveness.util.LFReturnResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.alipay.mobile.nebula.webview.APWebView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hp.mob.utils.ApkUtil;
import com.hp.mob.utils.BitmapUtil;
import com.hp.mob.utils.FileUtil;
import com.hp.ui.dialog.CustomProgressDialog;
import com.pelrofen.ccrengine.CCREngine;
import com.pelrofen.idcardscan.sdk.ISCardScanActivity;
import com.pelrofen.idcardscan.sdk.ResultData;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * Acts both as the H5 plugin and as the location listener, so onLocationChanged replies through
 * the same saved bridge context and envelope as every other operation.
 */
public class H5JSApiPlugin extends H5SimplePlugin implements AMapLocationListener {
    
    /**
     * Action names given to the event filter in onPrepare; handleEvent only does native work for
     * NATIVE_SERVICE_ACTION, while the sse and app actions are consumed with no reply.
     */
    public static final String SSE_SERVICE_ACTION = "sseService";
    
    public static final String APP_SERVICE_ACTION = "appService";
    
    public static final String NATIVE_SERVICE_ACTION = "nativeService";
    
    /**
     * Local broadcast action the receiver listens on; the sender puts the request code under
     * "request_code" and the reply under "data" and "error".
     */
    public static final String PLUGIN_ACTION = "android.received.plugin.event";
    
    /**
     * Action pushed to the top page when the container's back event is intercepted, so the page
     * itself decides what back does.
     */
    public static final String BACK_H5_ACTION = "backAction";
    
    /**
     * Request codes for the screens this plugin starts; onGetResult tells the flows apart only by
     * these values, so each must stay unique within this list.
     */
    public static final int REQUEST_CODE_IDCARD_FRONT = 100;
    public static final int REQUEST_CODE_IDCARD_BACK = 101;
    public static final int REQUEST_CODE_OCR_RECG = 102;
    public static final int REQUEST_CODE_UPLOAD_PIC = 103;
    public static final int REQUEST_CODE_UPLOAD_FILE = 104;
    /**
     * Matched only by the broadcast receiver; no screen is started with this code in this class.
     */
    public static final int REQUEST_CODE_DOUBLE_SCREEN = 105;
    /**
     * Matched in onGetResult, where a successful result is accepted but nothing is sent.
     */
    public static final int REQUEST_CODE_BATCH_PIC = 106;
    public static final int REQUEST_CODE_ID_AUTH = 107;
    public static final int REQUEST_CODE_ADDRESS = 108;
    public static final int REQUEST_CODE_BANK_CARD = 109;
    public static final int REQUEST_CODE_COUPON = 110;
    
    /**
     * Fixed external-storage paths handed to the bank card scanner for its original and trimmed
     * images; the same two paths are passed on every scan.
     */
    public static final String BANKCARD_ORG_DIR = "/sdcard/origianlcard.jpg";// 扫描原始图片全路径
    public static final String BANKCARD_TRIM_DIR = "/sdcard/trimedcard.jpg";// 扫描切边图片全路径
    
    /**
     * Base64 face image from the latest liveness capture. It is written in onGetResult and read
     * later in the asynchronous liveness-check callback, so a new capture before that callback
     * runs replaces the image that gets sent.
     */
    private String m_photo;
    
    /**
     * Created lazily on the first showProgressDialog call, bound to the activity of the bridge
     * context at that moment, and reused afterward.
     */
    private CustomProgressDialog progressDialog;
    
    /**
     * Does nothing until handleEvent has stored a bridge context; later calls only change the text
     * of the existing dialog and show it again.
     */
    public void showProgressDialog(String message) {
        if (mH5BridgeContext == null) return;
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(mH5BridgeContext.getActivity(), message);
            progressDialog.setCanceledOnTouchOutside(false);
        } else {
            progressDialog.setContent(message);
        }
        progressDialog.show();
    }
    
    /**
     * Dismisses only when a dialog exists and is showing, so it may be called before any show or
     * twice in a row.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    /**
     * Registered in onInitialize, then unregistered and cleared in onRelease so a second release
     * does not unregister twice.
     */
    private PluginBroadCastReceiver pluginBroadCastReceiver;
    
    /**
     * Forwards upload-picture and double-screen replies that arrive as local broadcasts to the
     * page, in the same shape as the upload-picture branch of onGetResult.
     */
    public class PluginBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of -1 matches no request code, so a broadcast without the extra is
            // ignored.
            int requestCode = intent.getIntExtra("request_code", -1);
            if (requestCode == REQUEST_CODE_UPLOAD_PIC) {
                String error = intent.getStringExtra("error");
                String data = intent.getStringExtra("data");
                // The "data" extra is a JSON string parsed into an object, and the "error" extra
                // is passed on as the message, which sendMessage turns into empty text when null.
                JSONObject object = JSON.parseObject(data != null ? data : "");
                sendMessage(object, error);
            } else if (requestCode == REQUEST_CODE_DOUBLE_SCREEN) {
                String error = intent.getStringExtra("error");
                String data = intent.getStringExtra("data");
                JSONObject object = JSON.parseObject(data != null ? data : "");
                sendMessage(object, error);
            }
        }
    }
    
    /**
     * Order matters: jsHandle must exist before any scan result arrives, and the receiver and
     * result listener registered here are removed again in onRelease.
     */
    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        jsHandle = new JSHandle(this);
        Log.e("RESULT_OK", "onInitialize");
        // The application context is used for the broadcast manager so registration does not
        // depend on a page activity; onRelease looks up the manager the same way to unregister.
        Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
        // 拍照页面广播侦听
        this.pluginBroadCastReceiver = new PluginBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter(PLUGIN_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(pluginBroadCastReceiver, intentFilter);
        // Adds the shared listener so results of screens started with the codes above reach
        // onGetResult.
        H5ActivityResultManager.getInstance().put(onH5ActivityResult);
        // Looks up the topmost page only to log the types of its page, web view and root view;
        // nothing found here is stored.
        H5Page h5Page = ((H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName())).getTopH5Page();
        if (h5Page != null) {
            Log.e("RESULT_OK", "h5Page:" + h5Page.getClass().getSimpleName());
            APWebView webView = h5Page.getWebView();
            if (webView != null) {
                Log.e("RESULT_OK", "APWebView:" + webView.getClass().getSimpleName());
            }
            View rootView = h5Page.getRootView();
            if (rootView != null) {
                Log.e("RESULT_OK", "rootView:" + rootView.getClass().getSimpleName());
            }
        }
    }

    /**
     * Consumes the container's back event and forwards it to the page as backAction, returning
     * true to mark it handled; page-finished and all other events fall through to the base class.
     */
    @Override
    public boolean interceptEvent(H5Event event, final H5BridgeContext bridgeContext) {
        String action = event.getAction();
        if (action.equals("h5PageFinished")) {
            return super.interceptEvent(event, bridgeContext);
        } else if (action.equals("h5PageBack")){
            Log.e("RESULT_OK", "interceptEvent:" + action);
            sendActionMessage(BACK_H5_ACTION, new JSONObject());
            return true;
        }
        return super.interceptEvent(event, bridgeContext);
    }
    
    /**
     * Subscribes the plugin to the three service actions handled in handleEvent and to the two
     * page events checked in interceptEvent.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(SSE_SERVICE_ACTION);
        filter.addAction(APP_SERVICE_ACTION);
        filter.addAction(NATIVE_SERVICE_ACTION);
        filter.addAction("h5PageFinished");
        filter.addAction("h5PageBack");
    }

    /**
     * Undoes onInitialize and also stops and destroys the location client if a location was ever
     * requested; clearing both location fields lets a later request build a fresh client and
     * option.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        if (pluginBroadCastReceiver != null) {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            LocalBroadcastManager.getInstance(context).unregisterReceiver(pluginBroadCastReceiver);
            pluginBroadCastReceiver = null;
        }
        H5ActivityResultManager.getInstance().remove(onH5ActivityResult);
        // Client and option are cleared together, which keeps the creation logic in
        // handleLocationCurrentPosition consistent.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
            mLocationOption = null;
        }
    }
    
    /**
     * Bridge context of the most recent handleEvent call. Every reply, including late ones from
     * screens, scans, location and the liveness request, goes to this context, so a newer event
     * redirects replies still pending from an earlier one.
     */
    private H5BridgeContext mH5BridgeContext;
    
    /**
     * Created in onInitialize and used only to route QR scan results to handleScanResult.
     */
    private JSHandle jsHandle;
    
    /**
     * Always returns true, marking each subscribed event as handled even for an unknown oper or a
     * missing param; a null bridge context returns at once, before anything is stored.
     */
    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext bridgeContext) {
        if (bridgeContext == null) return true;
        // Stored before dispatch so every helper and result path below replies to this page.
        mH5BridgeContext = bridgeContext;
        final Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
        String action = event.getAction();
        Log.e("RESULT_OK", "handleEvent:" + action + ",param:" + event.getParam());
        H5Page h5Page = event.getH5page();
        if (h5Page != null) {
            Log.e("RESULT_OK", "h5Page:" + h5Page.getClass().getSimpleName());
            APWebView webView = h5Page.getWebView();
            if (webView != null) {
                Log.e("RESULT_OK", "APWebView:" + webView.getClass().getSimpleName());
            }
            View rootView = h5Page.getRootView();
            if (rootView != null) {
                Log.e("RESULT_OK", "rootView:" + rootView.getClass().getSimpleName());
            }
        }
        // The sse and app service actions are accepted here but need no native work.
        if (SSE_SERVICE_ACTION.equals(action)) {
        } else if (APP_SERVICE_ACTION.equals(action)) {
        } else if (NATIVE_SERVICE_ACTION.equals(action)) {
            // Opers are read from the "oper" field of the event param; with no param the event is
            // consumed silently.
            JSONObject param = event.getParam();
            if (param == null) return true;
            String oper = param.getString("oper");
            // These opers are consumed without a reply from this plugin.
            if (TextUtils.equals(oper, "setuserdata") || TextUtils.equals(oper, "getuserdata")) {
                // 无需原生处理
            } else if (TextUtils.equals(oper, "ocr")) {
                // 进行OCR识别  // type类型，1正面/2反面/3银行卡
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The camera permission is only checked on Android 6.0 and above, never
                    // requested; when it is missing the user sees a toast and the page gets no
                    // reply.
                    if (bridgeContext.getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.toast(bridgeContext.getActivity(), "没有权限访问相机");
                        return true;
                    }
                }
                JSONObject data = param.getJSONObject("data");
                String typeStr = data.getString("type");
                // A missing or non-numeric type makes parseInt throw. Otherwise 1 and 2 select the
                // ID card front and back, 3 the bank card, and any other number only shows a
                // toast.
                int type = Integer.parseInt(typeStr);
                if (type == 1 || type == 2) {
                    handleScanIdCard(type);
                } else if (type == 3) {
                    handleScanBankCard();
                } else {
                    ToastUtils.toast(bridgeContext.getActivity(), "OCR识别类型有错");
                }
            } else if (TextUtils.equals(oper, "scanaction")) {
                // 扫描
                handleScanQrCode();
            } else if (TextUtils.equals(oper, "getlocation")) {
                // 获取地理位置
                handleLocationPosition();
            } else if (TextUtils.equals(oper, "liveauth")) {
                // 活体检测(人脸识别)
                Log.e("UT_REQUEST_CODE_ID_AUTH", "liveauth");
                // Liveness needs the camera and both storage permissions, checked in that order;
                // the first one missing stops the flow with a toast and no reply.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (bridgeContext.getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ) {
                        ToastUtils.toast(bridgeContext.getActivity(), "没有权限访问相机");
                        return true;
                    }
                    if (bridgeContext.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.toast(bridgeContext.getActivity(), "需要读写文件权限");
                        return true;
                    }
                    if (bridgeContext.getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.toast(bridgeContext.getActivity(), "需要读写文件权限");
                        return true;
                    }
                }
                handleLiveAuth();
            } else if (TextUtils.equals(oper, "uploadpic")) {
                // 上传照片
                Intent intent = new Intent(context, TakePictureActivity.class);
                // The reply to this screen can come back either as a result with
                // REQUEST_CODE_UPLOAD_PIC or as a local broadcast, and both paths send the same
                // reply shape.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bridgeContext.getActivity().startActivityForResult(intent, REQUEST_CODE_UPLOAD_PIC);
            } else if (TextUtils.equals(oper, "uploadfile")) {
                // 上传附件 通过文件选择
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Opens the system content picker for any openable file type; onGetResult resolves
                // the picked URI to a file path.
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                bridgeContext.getActivity().startActivityForResult(intent, REQUEST_CODE_UPLOAD_FILE);
            } else if (TextUtils.equals(oper, "closeapp")) {
                // 关闭当前页面
                bridgeContext.getActivity().finish();
            } else if (TextUtils.equals(oper, "gettoken")) {
                // 获取用户access_token
                LoginInfo loginInfo = ((HpApplication)bridgeContext.getActivity().getApplicationContext()).getAccountManager().getLoginInfo();
                // Replies with the access token as a plain string under "data", or empty text when
                // no login info exists.
                JSONObject object = new JSONObject();
                object.put("data", loginInfo == null ? "" : loginInfo.getAccess_token());
                sendMessage(object, "");
            } else if (TextUtils.equals(oper, "getaccount")) {
                // 获取用户账户信息
                HpApplication application = (HpApplication) bridgeContext.getActivity().getApplicationContext();
                RawCacheManager cacheManager = application.getRawCache();
                LoginInfo loginInfo = application.getAccountManager().getLoginInfo();
                // Null cache values become empty text so the page gets string fields. productSite
                // is put as returned, and devType and height are fixed values.
                JSONObject object = new JSONObject();
                object.put("token", loginInfo == null ? "" : loginInfo.getAccess_token());
                object.put("type", cacheManager.getUserType() == null ? "" : cacheManager.getUserType());
                object.put("productCode", cacheManager.getProductCode() == null ? "" : cacheManager.getProductCode());
                object.put("applyId", cacheManager.getApplyId() == null ? "" : cacheManager.getApplyId());
                object.put("productSite", cacheManager.getProductSite());
                object.put("version", ApkUtil.getVersionName(bridgeContext.getActivity().getApplicationContext()));
                object.put("devType", "ANDROID");
                object.put("height", "0");
                sendMessage(object, "");
            } else if (TextUtils.equals(oper, "tokeninvaild")) {
                // Shows the expiry notice, then logs out to the main screen; the page gets no
                // reply.
                ToastUtils.toast(bridgeContext.getActivity(), "登录账号已过期，请重新登录");
                HpApplication application = (HpApplication) bridgeContext.getActivity().getApplicationContext();
                application.getAccountManager().logoutToMain(true);
            } else if (TextUtils.equals(oper, "getaddressinfo")) {
                // 收货地址
                Intent intent = new Intent(context, QueryAddressActivity.class);
                // The same in_choose flag is passed to the address and bank card screens, and
                // their picks are read back in onGetResult from the in_address and in_bankcard
                // extras.
                intent.putExtra("in_choose", true);
                bridgeContext.getActivity().startActivityForResult(intent, REQUEST_CODE_ADDRESS);
            } else if (TextUtils.equals(oper, "getbankcard")) {
                // 银行卡选择
                Intent intent = new Intent(context, QueryCardActivity.class);
                intent.putExtra("in_choose", true);
                bridgeContext.getActivity().startActivityForResult(intent, REQUEST_CODE_BANK_CARD);
            } else if (TextUtils.equals(oper, "coupon")) {
                // 商城优惠券
                JSONObject data = param.getJSONObject("data");
                String applyId = "";
                // applyId is optional; without the key the coupon screen receives empty text.
                if (data.containsKey("applyId")) {
                    applyId = data.getString("applyId");
                }
                Intent intent = new Intent(context, CouponChooseActivity.class);
                intent.putExtra("in_coupon_applyid", applyId);
                bridgeContext.getActivity().startActivityForResult(intent, REQUEST_CODE_COUPON);
            }
        }
        return true;
    }

    /**
     * Starts the ID card scanner with tip text for the requested side. Type 1 maps to
     * REQUEST_CODE_IDCARD_FRONT and any other type to REQUEST_CODE_IDCARD_BACK; handleEvent only
     * passes 1 or 2.
     */
    private void handleScanIdCard(int type) {
        Activity context = mH5BridgeContext.getActivity();
        final Intent intent = new Intent(context, ISCardScanActivity.class);

        // onGetResult later reads the result image file name from EXTRA_KEY_RESULT_IMAGE and
        // decodes it from disk.
        intent.putExtra("EXTRA_KEY_IMAGE_FOLDER", DIR_IMG_RESULT);
        // match color
        int matchColor = 0xFFFF0000;
        // Colors are ARGB ints: 0xFFFF0000 is opaque red and 0xFF00FF00 is opaque green.
        intent.putExtra("EXTRA_KEY_COLOR_MATCH", matchColor);
        // normal color
        int normalColor = 0xFF00FF00;
        intent.putExtra("EXTRA_KEY_COLOR_NORMAL", normalColor);
        intent.putExtra("EXTRA_KEY_APP_KEY", "YOUR_PELROFEN_APP_KEY");
        String tips = "请将身份证正面照（人像面）放入扫描框内";
        if (type != 1) {
            tips = "请将身份证背面照（国徽面）放入扫描框内";
        }
        intent.putExtra("EXTRA_KEY_TIPS", tips);

        intent.putExtra("EXTRA_KEY_ORIENTATION", "ORIENTATION_HORIZONTAL");
        intent.putExtra("EXTRA_KEY_COMPLETECARD_IMAGE", 1);

        // The request code carries the requested side, so onGetResult can reject a scan of the
        // wrong side.
        context.startActivityForResult(intent, type == 1 ? REQUEST_CODE_IDCARD_FRONT : REQUEST_CODE_IDCARD_BACK);
    }
    
    /**
     * Starts the bank card scanner with REQUEST_CODE_OCR_RECG; onGetResult reads only the card
     * number from its result, not the image files whose paths are passed here.
     */
    private void handleScanBankCard() {
        Activity context = mH5BridgeContext.getActivity();
        Intent intent = new Intent(context, com.pelrofen.ccrengine.ISCardScanActivity.class);
        // 横竖屏
        String orientation = "ORIENTATION_HORIZONTAL";
        intent.putExtra("EXTRA_KEY_ORIENTATION", orientation);
        // match color
        int matchColor = 0xFFFF0000;
        intent.putExtra("EXTRA_KEY_COLOR_MATCH", matchColor);
        // normal color
        int normalColor = 0xFF00FF00;
        intent.putExtra("EXTRA_KEY_COLOR_NORMAL", normalColor);
        // set tips
        String tips = "请将银行卡正面放在识别框内";
        intent.putExtra("EXTRA_KEY_TIPS", tips);

        String appKey = "YOUR_PELROFEN_APP_KEY";
        intent.putExtra("EXTRA_KEY_APP_KEY", appKey);

        {
            // 是否返回卡号图片
            intent.putExtra("EXTRA_KEY_GET_NUMBER_IMG", true);
            // 保存切边图路径
            intent.putExtra("EXTRA_KEY_GET_TRIMED_IMG", BANKCARD_TRIM_DIR);
            // 保存原图路径。
            intent.putExtra("EXTRA_KEY_GET_ORIGINAL_IMG", BANKCARD_ORG_DIR);
        }
        // The result arrives in the REQUEST_CODE_OCR_RECG branch of onGetResult.
        context.startActivityForResult(intent, REQUEST_CODE_OCR_RECG);
    }

    private void handleScanQrCode() {
        // Requests a QR scan from the container's scan service; an unsuccessful scan, or one
        // without a data URI, sends nothing to the page.
        ScanService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ScanService.class.getName());
        ScanRequest scanRequest = new ScanRequest();
        scanRequest.setScanType(ScanRequest.ScanType.QRCODE);
        scanRequest.setTitleText("扫一扫");
        scanRequest.setViewText("请对准条码进行扫描");
        scanRequest.setOpenTorchText("打开手电筒");
        scanRequest.setCloseTorchText("关闭手电筒");
        service.scan(mH5BridgeContext.getActivity(), scanRequest, new ScanCallback() {
            @Override
            public void onScanResult(boolean success, Intent data) {
                if (!success)
                    return;
                if (data != null && data.getData() != null) {
                    android.os.Message message = android.os.Message.obtain();
                    message.what = MSG_TYPE_SCAN;
                    // The scanned text arrives as the intent's data URI, and its string form
                    // becomes the "code" field.
                    message.obj = data.getData().toString();
                    // handleMessage is called directly rather than posted, so the scan result is
                    // handled on whatever thread runs this callback.
                    jsHandle.handleMessage(message);
                }
            }
        });
    }
    
    /**
     * Single dispatcher for all screen results. Most branches require RESULT_OK, but the
     * file-upload branch also runs on failure to log it, and results are dropped while no bridge
     * context is stored.
     */
    private OnH5ActivityResult onH5ActivityResult = new OnH5ActivityResult() {
        @Override
        public void onGetResult(int requestCode, int resultCode, Intent data) {
            Log.e("RESULT_OK", "requestCode:"+requestCode+" resultCode:"+resultCode);
            if (mH5BridgeContext == null) return;
            // The data intent is assumed present here, because a RESULT_OK scan is read straight
            // from its extras.
            if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_CODE_IDCARD_FRONT || requestCode == REQUEST_CODE_IDCARD_BACK)) {
                String fileName = data.getStringExtra("EXTRA_KEY_RESULT_IMAGE");
                data.getStringExtra("EXTRA_KEY_RESULT_AVATAR");
                ResultData resultData = (ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");

                if (TextUtils.isEmpty(fileName) || resultData == null) {
                    ToastUtils.toast(mH5BridgeContext.getActivity(), "身份证识别有误，请重试");
                } else {
                    // A scan whose detected side differs from the requested one gets a toast and
                    // no reply, so the page only receives the side it asked for.
                    if (requestCode == REQUEST_CODE_IDCARD_FRONT && !resultData.isFront()) {
                        ToastUtils.toast(mH5BridgeContext.getActivity(), "请将身份证正面照放入扫描框内");
                    } else if (requestCode == REQUEST_CODE_IDCARD_BACK && resultData.isFront()) {
                        ToastUtils.toast(mH5BridgeContext.getActivity(), "请将身份证背面照放入扫描框内");
                    } else {
                        JSONObject object;
                        // Front replies carry the base64 card image plus name, sex, nation,
                        // birthday, address and ID number.
                        if (resultData.isFront()) {
                            Bitmap bitmap = BitmapUtil.getBitmapFromFile(fileName);
                            Bitmap compressed = BitmapUtil.compressImage(bitmap, 500);
                            String picData = BitmapUtil.bitmapToBase64(compressed);
                            object = new JSONObject();
                            object.put("cardimg", picData);
                            object.put("name", resultData.getName());
                            object.put("sex", resultData.getSex());
                            object.put("nation", resultData.getNational());
                            object.put("birthday", resultData.getBirthday());
                            object.put("address", resultData.getAddress());
                            object.put("id", resultData.getId());
                            sendMessage(object, "");
                        } else {
                            // Back replies carry the base64 card image, the issuing authority and
                            // a reformatted validity period.
                            Bitmap bitmap = BitmapUtil.getBitmapFromFile(fileName);
                            Bitmap compressed = BitmapUtil.compressImage(bitmap, 500);
                            String picData = BitmapUtil.bitmapToBase64(compressed);
                            object = new JSONObject();
                            // Reformats "20150101-20250101" to "2015.01.01-2025.01.01" and
                            // "20150101-长期" to "2015.01.01-长期". A start that is not eight
                            // characters is left out, but the end is still appended with its
                            // leading "-"; any other end is dropped.
                            String validityRange = resultData.getValidity();

                            StringBuilder validity = new StringBuilder();
                            // Input without a "-" yields empty validity text.
                            if (validityRange.contains("-")) {

                                String[] split = validityRange.split("-");
                                // Input with more than one "-" gives no output. String.split drops
                                // trailing empty parts, so "20150101-" yields a single part and
                                // nothing is appended.
                                if (split != null && split.length == 2) {
                                    String startTime = split[0];
                                    if (!TextUtils.isEmpty(startTime) && startTime.length() == 8) {
                                        String startYear = startTime.substring(0, 4);
                                        String startMonth = startTime.substring(4, 6);
                                        String startDay = startTime.substring(6, 8);
                                        validity.append(startYear).append(".").append(startMonth).append(".").append(startDay);
                                    }
                                    String endTime = split[1];
                                    if (!TextUtils.isEmpty(endTime)) {
                                        if (endTime.length() == 8) {
                                            String endYear = endTime.substring(0, 4);
                                            String endMonth = endTime.substring(4, 6);
                                            String endDay = endTime.substring(6, 8);
                                            validity.append("-").append(endYear).append(".").append(endMonth).append(".").append(endDay);
                                        } else if ("长期".equals(endTime)) {
                                            validity.append("-").append("长期");
                                        }
                                    }
                                }
                            }

                            object.put("cardimg", picData);
                            object.put("authority", resultData.getIssueauthority());
                            object.put("validity", validity.toString());
                            sendMessage(object, "");
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_OCR_RECG) {
                // A missing result gets both a toast and an error reply. Otherwise spaces are
                // removed from the card number, so "1234 5678 9012" becomes "123456789012", and an
                // empty number is sent as empty text.
                CCREngine.ResultData resultData = (CCREngine.ResultData) data
                        .getSerializableExtra("EXTRA_KEY_RESULT");
                if (resultData == null) {
                    ToastUtils.toast(mH5BridgeContext.getActivity(), "银行卡识别结果出现异常");
                    sendMessage(new JSONObject(), "银行卡识别结果出现异常");
                } else {
                    String cardnum = "";
                    if (!TextUtils.isEmpty(resultData.getCardNumber())) {
                        cardnum = resultData.getCardNumber();
                        if (cardnum.contains(" ")) {
                            cardnum = cardnum.replaceAll(" ", "");
                        }
                    }
                    JSONObject object = new JSONObject();
                    object.put("cardnum", cardnum);
                    sendMessage(object, "");
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_UPLOAD_PIC) {
                // Same reply shape as the broadcast receiver uses for REQUEST_CODE_UPLOAD_PIC.
                String error = data.getStringExtra("error");
                String response = data.getStringExtra("data");
                JSONObject object = JSON.parseObject(response != null ? response : "");
                sendMessage(object, error);
            } else if (requestCode == REQUEST_CODE_UPLOAD_FILE) {
                // Runs for any result code; a failed result or one without an intent is only
                // logged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    // FileUtil.getPath is tried first, and the content resolver query below runs
                    // only when it yields nothing.
                    String uploadFilePath = FileUtil.getPath(mH5BridgeContext.getActivity(), data.getData());
                    if (TextUtils.isEmpty(uploadFilePath)) {
                        // query gives null for an address it cannot resolve, and -1 for a missing column
                        Cursor cursor = mH5BridgeContext.getActivity().getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null) {
                            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            // The cursor must be moved to its first row before reading, and it is
                            // closed whether or not a row was found.
                            if (column >= 0 && cursor.moveToFirst()) {
                                uploadFilePath = cursor.getString(column);
                            }
                            cursor.close();
                        }
                    }
                    // When both lookups fail to give a path, the user sees a toast.
                    if (TextUtils.isEmpty(uploadFilePath)) {
                        ToastUtils.toast(mH5BridgeContext.getActivity(), "选择文件出错");
                    }
                } else {
                    Log.e("uploadFile", "UT_REQUEST_CODE_UPLOAD_FILE fail");
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ID_AUTH) {
                // Each failure along this path shows the same toast and stops without a reply: no
                // intent, no detect result, an empty image list, or image bytes that do not
                // decode.
                if (data == null) {
                    ToastUtils.toast(mH5BridgeContext.getActivity(), "无法获取人脸，请重试");
                    return;
                }
                Log.e("UT_REQUEST_CODE_ID_AUTH", "1 fail");
                LFReturnResult returnResult = (LFReturnResult) data.getSerializableExtra("key_detect_result");
                if (returnResult == null) {
                    ToastUtils.toast(mH5BridgeContext.getActivity(), "无法获取人脸，请重试");
                    return;
                }
                // A null image list skips decoding, leaving bmp null, so it reaches the same toast
                // through the null check below.
                LFLivenessImageResult[] imageResults = returnResult.getImageResults();
                Bitmap bmp = null;
                if (imageResults != null) {
                    if (imageResults.length > 0) {
                        LFLivenessImageResult imageResult = imageResults[0];
                        // Only the first image is used. BitmapFactory returns null for bytes it
                        // cannot decode, which the following check catches.
                        byte[] livenessYuv = imageResult.getImage();
                        bmp = BitmapFactory.decodeByteArray(livenessYuv, 0, livenessYuv.length);
                    } else {
                        ToastUtils.toast(mH5BridgeContext.getActivity(), "无法获取人脸，请重试");
                        return;
                    }
                }
                if (bmp == null) {
                    ToastUtils.toast(mH5BridgeContext.getActivity(), "无法获取人脸，请重试");
                    return;
                }
                Log.e("UT_REQUEST_CODE_ID_AUTH", "2 fail");
                // Saved for validateLiveness, whose callback sends this image to the page only
                // when the check passes.
                m_photo = BitmapUtil.bitmapToBase64(bmp);
                Log.e("UT_REQUEST_CODE_ID_AUTH", "3 fail");
                validateLiveness();
            } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_BATCH_PIC) {
                // 批量图片结果不做处理
            } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ADDRESS) {
                // When the picked address has no name, the logged-in user's name fills it in; a
                // null item is still passed to sendMessage as the addressInfo value.
                AddressItem addressItem = (AddressItem) data.getSerializableExtra("in_address");
                if (addressItem != null && TextUtils.isEmpty(addressItem.getName())) {
                    HpApplication context = (HpApplication) mH5BridgeContext.getActivity().getApplicationContext();
                    UserInfo userInfo = context.getAccountManager().getUserInfo();
                    if (userInfo != null) {
                        addressItem.setName(userInfo.getName());
                    }
                }
                JSONObject object = new JSONObject();
                object.put("addressInfo", addressItem);
                sendMessage(object, "");
            } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_BANK_CARD) {
                // Bank card and coupon picks are sent as returned, with no checks on the item.
                BankCardItem bankCardItem = (BankCardItem) data.getSerializableExtra("in_bankcard");
                JSONObject object = new JSONObject();
                object.put("bankCardInfo", bankCardItem);
                sendMessage(object, "");
            } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_COUPON) {
                CouponItem couponItem = (CouponItem) data.getSerializableExtra("in_coupon");
                JSONObject object = new JSONObject();
                object.put("couponInfo", couponItem);
                sendMessage(object, "");
            }
        }
    };
    
    
    
    /**
     * Holds the plugin through a weak reference so this handler does not keep a released plugin
     * reachable; once the reference is cleared, messages are dropped.
     */
    private static class JSHandle extends AMHandler {

        private WeakReference<H5JSApiPlugin> h5JSApiPluginWR;

        private JSHandle(H5JSApiPlugin plugin) {
            this.h5JSApiPluginWR = new WeakReference<>(plugin);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            H5JSApiPlugin plugin = this.h5JSApiPluginWR.get();
            if (plugin == null)
                return;
            // Only MSG_TYPE_SCAN messages are acted on; the message text is the scanned code.
            if (msg.what == MSG_TYPE_SCAN) {
                plugin.handleScanResult((String) msg.obj);
            }
        }
    }
    
    /**
     * Created on the first location request, then stopped, destroyed and cleared in onRelease.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    
    private void handleLocationPosition() {
        handleLocationCurrentPosition();
    }

    private static final long DEFAULT_LOCATION_INTERVAL = TimeUnit.SECONDS.toMillis(30);
    private static final long LOCATION_TIME_OUT = TimeUnit.SECONDS.toMillis(31);

    /**
     * Builds the client and its option once, then starts a high-accuracy request on each call; the
     * outcome arrives in onLocationChanged.
     */
    private void handleLocationCurrentPosition() {
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(mH5BridgeContext.getActivity());
            mlocationClient.setLocationListener(this);
        }
        // The option is applied only when first built; because onRelease clears both fields
        // together, every new client gets it.
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // With once mode on, each startLocation call asks for a single fix rather than
            // periodic updates.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setInterval(2000L); //只有当设置OnceLocation为false时，才生效
            mlocationClient.setLocationOption(mLocationOption);
        }
        mlocationClient.startLocation();
    }

    /**
     * Error code 0 sends address, longitude and latitude. Any other code sends an empty data
     * object with "onLocationFailed:" plus the error info, and a null location sends nothing.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                Log.e("onLocationChanged", aMapLocation.toString());
                JSONObject object = new JSONObject();
                object.put("address", aMapLocation.getAddress());
                object.put("longitude", aMapLocation.getLongitude());
                object.put("latitude", aMapLocation.getLatitude());
                Log.e("onLocationChanged", object.toJSONString());
                sendMessage(object, "");
            } else {
                Log.e("AmapError","location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                sendMessage(new JSONObject(), "onLocationFailed:"+aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Starts the liveness capture screen; its result returns to the REQUEST_CODE_ID_AUTH branch of
     * onGetResult, which then calls validateLiveness.
     */
    private void handleLiveAuth() {
        Log.e("UT_REQUEST_CODE_ID_AUTH", "handleLiveAuth");
        ScanUtils.startLiveness(mH5BridgeContext.getActivity(), 2, REQUEST_CODE_ID_AUTH);
    }

    /**
     * Posts a multipart request to the liveness detection service and decides from its JSON reply
     * whether to send the face image held in m_photo.
     */
    private void validateLiveness(){
        Log.e("UT_REQUEST_CODE_ID_AUTH", "4 fail");
        // The service address can be overridden through a system property, with the built-in
        // address used as the default.
        RequestParams requestParams = new RequestParams(System.getProperty("linkface.hack.url", "https://cloudapi.linkface.cn/hackness/liveness_hack_detect"));
        // The data file sits at a fixed path in external storage; it is created empty when absent,
        // and a failure to create it shows a toast and skips the request.
        String livenessFile = Environment.getExternalStorageDirectory() + "/liveness-pb-rc4.pb";
        File livenessData = new File(livenessFile);
        if(!livenessData.exists()){
            try {
                livenessData.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.toast(mH5BridgeContext.getActivity(), "活体检测文件创建失败");
                return;
            }
        }

        // Form fields are the API id, the API secret and the data file, sent as a UTF-8 multipart
        // body.
        List<KeyValue> kvList = new ArrayList<KeyValue>();
        kvList.add(new KeyValue("api_id", "YOUR_LINKFACE_API_ID"));
        kvList.add(new KeyValue("api_secret", "YOUR_LINKFACE_API_SECRET"));
        File file = new File(livenessFile);
        kvList.add(new KeyValue("liveness_data_file",file));

        MultipartBody multipartBody = new MultipartBody(kvList, "UTF-8");
        requestParams.setRequestBody(multipartBody);
        requestParams.setAsJsonContent(true);

        // Callbacks of the xUtils HTTP client; onCancelled and onFinished do nothing, so a
        // cancelled request leaves the page without a reply.
        x.http().post(requestParams, new Callback.CommonCallback<org.json.JSONObject>() {
            @Override
            public void onSuccess(org.json.JSONObject result) {
                Log.e("UT_REQUEST_CODE_ID_AUTH", "5 fail");
                // A null result, a missing status or a status other than "OK" only shows a toast
                // and sends no reply.
                if(result != null){
                    if(result.has("status")){
                        Log.e("UT_REQUEST_CODE_ID_AUTH", "77 fail");
                        String status = result.optString("status");
                        boolean isOK = "OK".equals(status);
                        if(TextUtils.isEmpty(status) || !isOK){
                            ToastUtils.toast(mH5BridgeContext.getActivity(), "实名认证失败，请重试");
                        }else{
                            // The check passes only when the score is below 0.98, and a missing
                            // score counts as 0 and passes. For example, 0.5 sends the photo under
                            // "imgs", while 0.99 shows the cheating warning instead.
                            double score = result.has("score") ? result.optDouble("score") : 0;
                            if(score < 0.98){
                                Log.e("UT_REQUEST_CODE_ID_AUTH", "7 fail");
                                JSONObject object = new JSONObject();
                                object.put("imgs", m_photo);
                                String map_str = object.toJSONString();
                                // The object is serialized and parsed again before sending, so the
                                // page receives an equal copy of the photo reply.
                                JSONObject jsonObject = JSON.parseObject(map_str != null ? map_str : "");
                                sendMessage(jsonObject, "");
                            } else{
                                Log.e("UT_REQUEST_CODE_ID_AUTH", "8 fail");
                                ToastUtils.toast(mH5BridgeContext.getActivity(), "您当前人脸认证有作弊嫌疑，请重试");
                            }
                        }
                    }else{
                        ToastUtils.toast(mH5BridgeContext.getActivity(), "活体检测返回错误");
                    }
                    Log.e("UT_REQUEST_CODE_ID_AUTH", "9 fail");
                }else {
                    ToastUtils.toast(mH5BridgeContext.getActivity(), "活体检测错误, 格式异常");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.e("UT_REQUEST_CODE_ID_AUTH", "6 fail");
                throwable.printStackTrace();
                ToastUtils.toast(mH5BridgeContext.getActivity(), "网络请求异常" + throwable.getLocalizedMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }


            @Override
            public void onFinished() {

            }
        });
    }
    
    /**
     * Wraps the scanned text as {"code": text} in the usual reply envelope.
     */
    private void handleScanResult(String code) {
        JSONObject object = new JSONObject();
        object.put("code", code);
        sendMessage(object, "");
    }
    
    /**
     * Wraps every reply as {"error": message, "data": data}, turning a null message into empty
     * text, and drops it when no bridge context exists. The method is synchronized so replies from
     * different callback threads are sent one at a time.
     */
    private synchronized void sendMessage(JSONObject data, String errorMessage) {
        JSONObject object = new JSONObject();
        object.put("error", errorMessage == null ? "" : errorMessage);
        object.put("data", data);
        if (mH5BridgeContext != null) {
            mH5BridgeContext.sendBridgeResult(object);
        }
    }

    /**
     * Pushes an action to whichever page is on top, not through the saved bridge context, so it
     * works even before any handleEvent call; no reply callback is given.
     */
    private void sendActionMessage(String action, JSONObject data) {
        H5Page topH5Page = ((H5Service)LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(H5Service.class.getName())).getTopH5Page();
        if (topH5Page != null) {
            topH5Page.getBridge().sendDataWarpToWeb(action, data, null);
        }
    }

    /**
     * Folder passed to the ID card scanner for its result images.
     */
    private static final String DIR_IMG_RESULT = "/sdcard/idcardscan/";

    /**
     * Message type shared by the scan callback and JSHandle.
     */
    private static final int MSG_TYPE_SCAN = 1;
}
