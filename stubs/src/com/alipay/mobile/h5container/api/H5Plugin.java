package com.alipay.mobile.h5container.api;

/** Stand-in for the mPaaS Nebula H5 container's JS API plugin interface. */
public interface H5Plugin {
    void onPrepare(H5EventFilter filter);

    void onInitialize(H5CoreNode node);

    void onRelease();

    boolean interceptEvent(H5Event event, H5BridgeContext context);

    boolean handleEvent(H5Event event, H5BridgeContext context);
}
