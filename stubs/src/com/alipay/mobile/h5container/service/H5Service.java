package com.alipay.mobile.h5container.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.activity.H5Activity;
import com.alipay.mobile.nebula.provider.H5ProviderManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mPaaS Nebula H5 container service. It opens pages in {@link H5Activity}, gives
 * each page a new instance of every registered plugin (all plugins are page-scoped here) and
 * delivers JS API events to them through {@link #sendEvent}. Offline packages (mini-apps) are not
 * available: a page opened by app id loads nothing, yet its plugins and events work.
 */
public class H5Service {
    private static String lastAppId;
    private static String lastUrl;
    private static Bundle lastParams;

    private final H5ProviderManager providerManager = new H5ProviderManager();
    private final Map<String, String[]> plugins = new ConcurrentHashMap<>();
    private final List<H5Page> pages = new CopyOnWriteArrayList<>();

    public H5ProviderManager getProviderManager() {
        return providerManager;
    }

    public H5Page getTopH5Page() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public void addPluginConfig(String className, String[] events) {
        plugins.put(className, events == null ? new String[0] : events);
    }

    /** Opens the mini-app appId or the url (one of them null) with the container params. */
    public void startPage(String appId, String url, Bundle params) {
        Bundle bundle = params == null ? new Bundle() : new Bundle(params);
        if (appId != null) bundle.putString("appId", appId);
        if (url != null) bundle.putString("url", url);
        lastAppId = appId;
        lastUrl = url;
        lastParams = bundle;
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        context.startActivity(new Intent(context, H5Activity.class).putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void onPageCreated(H5Page page) {
        pages.add(page);
        for (Map.Entry<String, String[]> config : plugins.entrySet()) {
            try {
                H5Plugin plugin = (H5Plugin) Class.forName(config.getKey()).newInstance();
                H5EventFilter filter = new H5EventFilter();
                for (String event : config.getValue()) filter.addAction(event);
                plugin.onPrepare(filter);
                page.addPlugin(plugin, filter);
                plugin.onInitialize(page);
            } catch (ReflectiveOperationException e) {
                Log.e("H5Service", "cannot create plugin " + config.getKey(), e);
            }
        }
    }

    public void onPageDestroyed(H5Page page) {
        for (H5Plugin plugin : page.getPlugins()) plugin.onRelease();
        pages.remove(page);
    }

    /** A JS API call on the top page; null when no page is open. Replies: event.getBridgeContext(). */
    public H5Event sendEvent(String action, JSONObject param) {
        H5Page page = getTopH5Page();
        if (page == null) return null;
        H5Event event = new H5Event(action, param, page);
        event.dispatch();
        return event;
    }

    public static String getLastAppId() {
        return lastAppId;
    }

    public static String getLastUrl() {
        return lastUrl;
    }

    public static Bundle getLastParams() {
        return lastParams;
    }
}
