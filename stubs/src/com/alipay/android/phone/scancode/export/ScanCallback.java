package com.alipay.android.phone.scancode.export;

import android.content.Intent;

/** Stand-in for the mPaaS Scan callback: on success data.getData() holds the decoded text. */
public interface ScanCallback {
    void onScanResult(boolean success, Intent data);
}
