package com.alipay.mobile.nebula.view;

import android.view.View;

/** Stand-in for the mPaaS Nebula title view contract. */
public interface H5TitleView {
    View getContentView();

    void setTitle(String title);

    void showCloseButton(boolean show);
}
