/*
 * Static helpers for a permission check, hiding the soft keyboard and reading this app's version
 * name and code from the package manager.
 */
package com.hp.mob.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ApkUtil {

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 隐藏软键盘；view 为空时使用 Activity 的窗口
     */
    public static void hideInputMethodWindow(Context context, View view) {
        // Falls back to the decor view's token only for an Activity context; any other context
        // with a null view gets no token and nothing is hidden.
        IBinder token = view != null ? view.getWindowToken()
                : (context instanceof Activity ? ((Activity) context).getWindow().getDecorView().getWindowToken() : null);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (token != null && imm != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Missing package info gives an empty name here and version code 0 below, instead of
        // throwing.
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks only for the basic package info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
