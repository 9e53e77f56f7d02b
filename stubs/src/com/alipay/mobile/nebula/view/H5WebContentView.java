package com.alipay.mobile.nebula.view;

/** Stand-in for the mPaaS Nebula web content view type (the stand-in container always uses its default). */
public interface H5WebContentView {
}
