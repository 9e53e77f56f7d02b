/*
 * Watches a download for content changes and, on a change, starts polling DownloadManager once a
 * second for that download's bytes so far, total size and status. Each poll posts the
 * downloaded-to-total ratio to the Handler as a HANDLE_DOWNLOAD message. The same Handler also
 * receives the ContentObserver callbacks. close() shuts the polling executor down, after which
 * onChange does nothing.
 */
package cn.com.quaremex.suining.loan.impl;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DownloadObserver extends ContentObserver {
    /**
     * Message code the Handler receives, with a Double progress fraction in obj.
     */
    public static final int HANDLE_DOWNLOAD = 0x01;

    private Handler mHandler;
    private long downloadId;
    private DownloadManager mDownloadManager;

    private ScheduledExecutorService scheduledExecutorService;

    public DownloadObserver(Handler handler, DownloadManager downloadManager, long downloadId) {
        super(handler);
        this.mHandler = handler;
        this.downloadId = downloadId;
        this.mDownloadManager = downloadManager;
        // A single thread runs the polling, so progress queries never run concurrently with each
        // other.
        this.scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // After close() the executor rejects new tasks, so returning early skips scheduling on it.
        if (scheduledExecutorService.isShutdown()) {
            return;
        }
        try {
            scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    int[] bytesAndStatus = getBytesAndStatus(downloadId);
                    Log.e("FXXXK", bytesAndStatus[0] + " " + bytesAndStatus[1] + " " + bytesAndStatus[2]);
                    Message message = new Message();
                    message.what = HANDLE_DOWNLOAD;
                    // The cast to double keeps integer division from truncating; for example 512
                    // of 2048 bytes gives 0.25 rather than 0.
                    message.obj = (double) bytesAndStatus[0] / bytesAndStatus[1];
                    mHandler.sendMessage(message);
                }
            }, 0, 1, TimeUnit.SECONDS);
        } catch (Exception e) {
            return;
        }
    }

    /*
     * 根据返回值来判断下载状态
     */
    private int[] getBytesAndStatus(long downloadId) {
        // Defaults of -1 bytes, -1 total and status 0 are returned unchanged when the query finds
        // no row.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = mDownloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    void close() {
        scheduledExecutorService.shutdown();
    }
}
