package com.alipay.mobile.h5container.api;

/** Stand-in for the mPaaS Nebula H5CoreNode: a node (here always a page) that plugins attach to. */
public interface H5CoreNode {
}
