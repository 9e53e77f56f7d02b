/*
 * Downloads an APK update through the system DownloadManager, shows the download progress, and
 * opens the installer when the download finishes. showUpdateDialog asks the user first, and on
 * confirmation calls download and registers a DownloadObserver on the downloads content URI. That
 * observer sends progress messages to mHandler, which updates the progress dialog on the main
 * thread. The broadcast receiver registered in the constructor calls checkStatus when any download
 * completes. checkStatus looks up the saved downloadId and either installs the file or reports the
 * failure, and both outcomes close the dialog and unregister the observer.
 */
package cn.com.quaremex.suining.loan.impl;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.quaremex.suining.loan.activity.AHpActivity;

import com.hp.mob.utils.IntentUtils;
import com.hp.mob.utils.ToastUtil;
import com.hp.ui.dialog.CommonDialog;

import java.io.File;

public class DownloadAppManager {

    /**
     * The context from the first getInstance call. It is used for the receiver, file paths, toasts
     * and the installer intent.
     */
    private Context imContext;
    /**
     * Id of the latest enqueued download. checkStatus filters by this id, so only the most recent
     * download is tracked.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    /**
     * Name of the last file downloaded. installAPK rebuilds the file path from it.
     */
    private String fileName;
    private CommonDialog mDialog;
    ProgressDialog dialog;
    ContentResolver contentResolver;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    DownloadObserver mDownloadObserver;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the singleton. The progress update is posted to mainHandler so the dialog
     * always changes on the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DownloadObserver.HANDLE_DOWNLOAD) {
                double  result = (Double) msg.obj;
                // The message carries a fraction of the download. For example, 0.425 becomes 42
                // after the int cast truncates, which matches ProgressDialog's default maximum of
                // 100.
                final int value= (int) (result*100);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setProgress(value);
                    }
                });

            }
        }
    };

    private static DownloadAppManager downloadAppManager;

    private DownloadAppManager(Context context) {
        this.imContext = context;
        // Field initializers run before the constructor body, so receiver already exists here even
        // though it is declared further down. The receiver stays registered for the life of the
        // singleton.
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public synchronized static DownloadAppManager getInstance(Context context) {
        if (downloadAppManager == null) {
            downloadAppManager = new DownloadAppManager(context);
        }
        return downloadAppManager;
    }

    /**
     * 使用系统内置DownloadManager实现下载
     * 需要有下载管理器才能使用
     */
    public long download(String url, String title, String versionName) {
        Uri uri = Uri.parse(url);

        // The title plus the current time in milliseconds gives a new name for each download, and
        // the name is stored for installAPK.
        fileName = title + System.currentTimeMillis() + ".apk";
        //创建请求
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //在通知栏中显示
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file goes into the app's external Downloads directory. installAPK looks for it in
        // that same directory.
        request.setDestinationInExternalFilesDir(imContext,
                Environment.DIRECTORY_DOWNLOADS,
                fileName);
        //设置可以出现在手机的下载界面里面
        request.setVisibleInDownloadsUi(true);
        //设置通知显示的内容
        request.setTitle(title);
        request.setDescription(versionName);
        //设置下载的文件类型
        request.setMimeType("application/vnd.android.package-archive");
        //获取下载管理服务
        downloadManager = (DownloadManager) imContext.getSystemService(Context.DOWNLOAD_SERVICE);
        //将下载请求加入下载队列，返回该任务的id
        return downloadManager.enqueue(request);
    }

    private void createProgressDialog(Context mContext) {
        dialog = new ProgressDialog(mContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("下载");
        dialog.setMessage("正在下载");
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showUpdateDialog(final AHpActivity activity, final String fileUrl, final boolean isForce, final String versionName) {
        // Closes any update dialog still showing, so repeated calls leave only one dialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(activity)
                .setTitle("版本更新")
                .setMessage("发现新版本" + versionName + "点击下载更新？")
                .setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mDialog = null;
                                // The confirm action is attached to the negative button. It starts
                                // the download, watches the download provider URI including its
                                // descendants for progress, and opens the progress dialog.
                                downloadId = download(fileUrl, "示例客户端", "版本：" + versionName);
                                mDownloadObserver = new DownloadObserver(mHandler, downloadManager, downloadId);
                                contentResolver = activity.getContentResolver();
                                contentResolver.registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                                        true, mDownloadObserver);
                                createProgressDialog(activity);
                                // On a forced update the client exits right after the download is
                                // queued.
                                if (isForce) {
                                    activity.doExitClient();
                                }
                            }
                        });
        // A forced update gets no cancel button and cannot be dismissed with back or an outside
        // tap, because setCancelable receives false.
        if (isForce) {
            //强制更新
            mDialog = builder.create();
        } else {
            //非强制更新
            mDialog = builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (isForce) {
                        activity.doExitClient();
                    }
                }
            }).create();
        }
        mDialog.setCancelable(!isForce);
        mDialog.show();
    }

    //接收下载完成后的广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This fires for every completed system download, and checkStatus checks which one
            // finished by querying downloadId.
            checkStatus();
        }
    };

    private void checkStatus() {

        if (downloadManager == null) {
            return;
        }

        //通过下载的id查找
        DownloadManager.Query query = new DownloadManager.Query();
        // Queries only the tracked download. In-progress statuses change nothing, so the observer
        // and the dialog stay active.
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    installAPK();
                    break;
                // On failure the dialog is dismissed, and the observer is closed and unregistered,
                // so progress updates stop.
                case DownloadManager.STATUS_FAILED:
                    ToastUtil.toast(imContext, "下载失败");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (mDownloadObserver != null) {
                        mDownloadObserver.close();
                        if (contentResolver != null) {
                            contentResolver.unregisterContentObserver(mDownloadObserver);
                        }
                    }
                    break;
            }
        }
        // The cursor is closed whether or not a row was found.
        c.close();
    }

    private void installAPK() {
        // The path is rebuilt from the same external Downloads directory and fileName used in
        // download(). For example, a fileName of "<title><millis>.apk" gives "<external
        // files>/Download/<title><millis>.apk".
        String filePath = imContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator + fileName;
        Intent intent = IntentUtils.getInstallAppIntent(imContext, filePath);
        // The installer is started first, and then the same cleanup as a failed download runs.
        imContext.startActivity(intent);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mDownloadObserver != null) {
            mDownloadObserver.close();
            if (contentResolver != null) {
                contentResolver.unregisterContentObserver(mDownloadObserver);
            }
        }
    }
}
