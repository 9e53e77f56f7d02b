/*
 * Keeps the running Application in a static field and builds its bean manager through the subclass
 * hook at startup. onCreate registers the Activity tracker, forces Fresco setup, initializes the
 * device config and only then flags base data as ready. The remaining getters forward to the bean
 * manager or the tracker.
 */
package com.hp.mob;

import android.app.Activity;
import android.app.Application;
import android.os.Message;

import com.hp.mob.impl.ActivityLifecycleHelper;
import com.hp.mob.impl.FrescoManager;
import com.hp.mob.impl.MobBeanManager;
import com.hp.mob.impl.SharedPrefManager;
import com.hp.mob.service.impl.ServiceWrapper;

/**
 * 应用基类：进程内单例，持有 Bean 管理器和 Activity 生命周期跟踪。
 */
public abstract class AApplication extends Application {
    /**
     * Null until onCreate runs, so getInstance returns null before that.
     */
    private static AApplication instance;

    private MobBeanManager beanManager;

    private ActivityLifecycleHelper activityLifecycleHelper;

    /**
     * Volatile so that other threads see the flag set at the end of onCreate.
     */
    private volatile boolean baseDataOk;

    public static AApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must run before everything below, since every getter here dereferences beanManager.
        beanManager = createBeanManager();
        activityLifecycleHelper = new ActivityLifecycleHelper();
        registerActivityLifecycleCallbacks(activityLifecycleHelper);
        // Fresco 必须在任何 DraweeView 加载前初始化
        beanManager.getFrescoManager();
        beanManager.getDeviceConfigManager().initDeviceConfigManager();
        // Set only after device config initialization has returned.
        baseDataOk = true;
    }

    /**
     * 创建 Bean 管理器，子类返回自己的 MobBeanManager 实现
     */
    protected abstract MobBeanManager createBeanManager();

    public ServiceWrapper getServiceWraper() {
        return beanManager.getServiceWrapper();
    }

    public SharedPrefManager getSharedPrefManager() {
        return beanManager.getSharedPrefManager();
    }

    public FrescoManager getFrescoManager() {
        return beanManager.getFrescoManager();
    }

    /**
     * 基础数据（设备信息等）是否初始化完成
     */
    public boolean isBaseDataOk() {
        return baseDataOk;
    }

    public ActivityLifecycleHelper getActivityLifecycleHelper() {
        return activityLifecycleHelper;
    }

    /**
     * 当前前台（最近一次 resume 且未销毁）的 Activity
     */
    public Activity getCurrentActivity() {
        return activityLifecycleHelper.getCurrentActivity();
    }

    /**
     * 发送空消息，在调用者线程上同步交给 handleMobMessage 处理，任何线程均可调用
     */
    public void handleMobEmptyMessage(int what) {
        // Builds the message with no target Handler and calls the hook directly, so nothing is
        // queued.
        handleMobMessage(Message.obtain(null, what));
    }

    /**
     * 子类处理应用级消息；运行在 handleMobEmptyMessage 的调用线程
     */
    protected void handleMobMessage(Message msg) {
    }
}
