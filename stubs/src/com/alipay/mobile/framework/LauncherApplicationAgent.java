package com.alipay.mobile.framework;

import android.app.Application;

/**
 * Stand-in for the Alipay mPaaS framework's LauncherApplicationAgent (the host program boots it).
 * The app's Application must call {@link #init(Application)} in onCreate; each call starts a fresh
 * framework with its own services.
 */
public class LauncherApplicationAgent {
    private static LauncherApplicationAgent instance;

    private final Application application;
    private final MicroApplicationContext microApplicationContext = new MicroApplicationContext();

    private LauncherApplicationAgent(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        instance = new LauncherApplicationAgent(application);
    }

    public static LauncherApplicationAgent getInstance() {
        return instance;
    }

    public Application getApplicationContext() {
        return application;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }
}
