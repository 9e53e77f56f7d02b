package com.alipay.mobile.nebula.activity;

import android.content.Intent;

/** Stand-in for the mPaaS Nebula activity-result listener of H5 plugins. */
public interface OnH5ActivityResult {
    void onGetResult(int requestCode, int resultCode, Intent data);
}
