/*
 * Runs the home screen: a background bar and status bar fade in as the page scrolls, a message
 * entry requires login, and a QR and barcode scanner shows the decoded text in a dialog that can
 * copy it. MainHomeFragment_ViewBinding fills the view fields and wires the clicks, so those
 * fields must be bound before initViewData runs. Message events of certain types make the embedded
 * load view reload its items.
 */
package cn.com.quaremex.suining.loan.fragment.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.message.MessageCenterActivity;
import cn.com.quaremex.suining.loan.constants.MessageEvent;
import cn.com.quaremex.suining.loan.fragment.AHpFragment;
import cn.com.quaremex.suining.loan.util.ToastUtils;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.hp.ui.dialog.CommonDialog;

public class MainHomeFragment extends AHpFragment {

    public static final MainHomeFragment newInstance() {
        return new MainHomeFragment();
    }

    // bound in MainHomeFragment_ViewBinding
    View bgView;
    View statusBar;
    ImageView headImage;
    MainHomeLoadView mainHomeLoadView;

    @Override
    protected View onCreateBKView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's params are not resolved against a
        // container.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home, null);
    }

    @Override
    protected void initViewData(View rootView, Bundle savedInstanceState) {
        // Starts at the top position, with the bar and status bar hidden and the header image
        // fully visible.
        bgView.setAlpha(0f);
        statusBar.setAlpha(0f);
        headImage.setAlpha(1f);
        mainHomeLoadView.initLoadableView();
        mainHomeLoadView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int h = bgView.getHeight();
                // Alpha grows linearly with the scroll until it reaches the background view's
                // height; for example, h = 200 and scrollY = 50 give 0.25, so the header image is
                // at 0.75. When h is 0, any non-negative scroll takes the first branch, so there
                // is no division by zero.
                float alpha = scrollY >= h ? 1 : scrollY / (h * 1.0f);
                bgView.setAlpha(alpha);
                statusBar.setAlpha(alpha);
                headImage.setAlpha(1 - alpha);
            }
        });
    }

    @Override
    protected void onResumeFragment() {
        super.onResumeFragment();
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_opt_message:
                // A user who is not logged in is sent to login, and this click does not go on to
                // the message center.
                if (!imContext.getAccountManager().isLogin()) {
                    imContext.getAccountManager().login();
                } else {
                    Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.home_opt_scan:
                handleScanQrCode();
                break;
        }
    }

    private void handleScanQrCode() {
        // Gets the scan service from the mobile framework's micro-application context, looked up
        // by its interface name.
        ScanService scanService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ScanService.class.getName());
        ScanRequest scanRequest = new ScanRequest();
        scanRequest.setScanType(ScanRequest.ScanType.QRCODE);
        // Accepts both barcodes and QR codes; the title, hint and torch texts set next are
        // user-visible labels.
        scanRequest.setRecognizeType(ScanRequest.RecognizeType.BAR_CODE, ScanRequest.RecognizeType.QR_CODE);
        scanRequest.setTitleText("扫一扫");
        scanRequest.setViewText("请对准条码进行扫描");
        scanRequest.setOpenTorchText("打开手电筒");
        scanRequest.setCloseTorchText("关闭手电筒");
        scanService.scan(getActivity(), scanRequest, new ScanCallback() {
            @Override
            public void onScanResult(boolean success, Intent data) {
                // A failed or cancelled scan ends silently, and so does a missing intent or data
                // URI.
                if (!success) {
                    return;
                }
                if (data != null) {
                    Uri uri = data.getData();
                    if (null != uri) {
                        final String resultStr = uri.toString();
                        // Hands the result to the UI thread, so the dialog is built there whatever
                        // thread delivers the callback.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleScanResult(resultStr);
                            }
                        });
                    }
                }
            }
        });
    }

    private void handleScanResult(final String result) {
        new CommonDialog.Builder(getActivity()).setTitle("扫描结果").setMessage(result)
                .setNegativeButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager cmb = (ClipboardManager) imContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", result);
                        // If the clipboard service is unavailable, the copy is skipped and no
                        // success toast appears.
                        if (cmb != null) {
                            cmb.setPrimaryClip(mClipData);
                            ToastUtils.toast(imContext, imContext.getString(R.string.dialog_copy_success));
                        }
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    @Override
    protected void handleMessageEvent(MessageEvent event) {
        // Only event types 1 and 34 trigger a reload; the null check covers events that arrive
        // after unbind has cleared the field.
        if (event.eventType == 1 || event.eventType == 34) {
            if (mainHomeLoadView != null) {
                mainHomeLoadView.handleManualLoadItem();
            }
        }
    }
}
