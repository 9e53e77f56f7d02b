/*
 * Receives Activity lifecycle callbacks once registered with the Application. Created Activities
 * are appended to a list in creation order, a resumed one becomes current, and a destroyed one is
 * removed and clears current if it was it. The finish methods iterate over a copy, so removals
 * made by destroy callbacks cannot disturb the loop.
 */
package com.hp.mob.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的 Activity（按创建顺序）和当前前台 Activity。
 */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private final List<Activity> activities = new ArrayList<Activity>();

    private Activity currentActivity;

    /**
     * 最近 resume 的 Activity；没有时取最后创建且未销毁的
     */
    public Activity getCurrentActivity() {
        // Pause does not clear currentActivity, so a paused but live Activity still counts; the
        // list fallback applies only after the current one has been destroyed.
        if (currentActivity != null || activities.isEmpty()) {
            return currentActivity;
        }
        return activities.get(activities.size() - 1);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    /**
     * 关闭除两个指定类型之外的所有 Activity
     */
    public void finishAllActivityWithoutTwo(Class<?> keepOne, Class<?> keepTwo) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            // Matches by isInstance, so subclasses of either kept type also survive.
            if (!keepOne.isInstance(activity) && !keepTwo.isInstance(activity)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
