package com.alipay.mobile.nebula.view;

/** Stand-in for the mPaaS Nebula pull-to-refresh header type (the stand-in container always uses its default). */
public interface H5PullHeaderView {
}
