package com.alipay.mobile.framework;

import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.h5container.service.H5Service;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for mPaaS MicroApplicationContext: the framework's services, keyed by interface class
 * name (the H5 container and the scanner).
 */
public class MicroApplicationContext {
    private final Map<String, Object> services = new HashMap<>();

    MicroApplicationContext() {
        services.put(H5Service.class.getName(), new H5Service());
        services.put(ScanService.class.getName(), new ScanService());
    }

    @SuppressWarnings("unchecked")
    public <T> T findServiceByInterface(String className) {
        return (T) services.get(className);
    }

    public <T> T getExtServiceByInterface(String className) {
        return findServiceByInterface(className);
    }
}
