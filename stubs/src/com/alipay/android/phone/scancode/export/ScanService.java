package com.alipay.android.phone.scancode.export;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the mPaaS Scan service (no camera): the code "in front of the camera" is the text
 * set by {@link #setNextResult(String)}, read once; with none set the scan counts as cancelled.
 */
public class ScanService {
    private static String nextResult;
    private static ScanRequest lastRequest;

    public static void setNextResult(String text) {
        nextResult = text;
    }

    public static ScanRequest getLastRequest() {
        return lastRequest;
    }

    public void scan(Activity activity, ScanRequest request, ScanCallback callback) {
        lastRequest = request;
        String text = nextResult;
        nextResult = null;
        if (text == null) {
            callback.onScanResult(false, null);
        } else {
            callback.onScanResult(true, new Intent().setData(Uri.parse(text)));
        }
    }
}
