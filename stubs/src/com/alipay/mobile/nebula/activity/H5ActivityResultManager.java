/*
 * Listeners live in a per-framework singleton: after a new LauncherApplicationAgent.init, the next
 * getInstance starts without the earlier listeners, and put ignores duplicates.
 */
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mPaaS Nebula H5ActivityResultManager: hands H5 pages' activity results to
 * plugins. One manager per framework start (LauncherApplicationAgent.init).
 */
public class H5ActivityResultManager {
    private static H5ActivityResultManager instance;
    private static LauncherApplicationAgent owner;

    private final List<OnH5ActivityResult> listeners = new CopyOnWriteArrayList<>();

    public static synchronized H5ActivityResultManager getInstance() {
        if (instance == null || owner != LauncherApplicationAgent.getInstance()) {
            instance = new H5ActivityResultManager();
            owner = LauncherApplicationAgent.getInstance();
        }
        return instance;
    }

    public void put(OnH5ActivityResult listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void remove(OnH5ActivityResult listener) {
        listeners.remove(listener);
    }

    public void sendResult(int requestCode, int resultCode, Intent data) {
        for (OnH5ActivityResult listener : listeners) {
            listener.onGetResult(requestCode, resultCode, data);
        }
    }
}
