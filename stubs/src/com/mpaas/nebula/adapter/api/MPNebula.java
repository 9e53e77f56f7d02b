package com.mpaas.nebula.adapter.api;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;

/** Stand-in for the mPaaS Nebula adapter entry points; the work is done by the H5Service stand-in. */
public class MPNebula {
    private static H5Service service() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
    }

    public static void startUrl(String url, Bundle param) {
        service().startPage(null, url, param);
    }

    public static void startApp(String appId, Bundle param) {
        service().startPage(appId, null, param);
    }

    /** bundleName and scope are accepted as mPaaS takes them; every plugin here is page-scoped. */
    public static void registerH5Plugin(String className, String bundleName, String scope, String[] events) {
        service().addPluginConfig(className, events);
    }
}
