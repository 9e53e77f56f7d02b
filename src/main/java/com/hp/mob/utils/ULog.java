/*
 * Wraps android.util.Log; the mutable DEBUG switch gates debug and info output, and String.valueOf
 * turns a null message into the text null.
 */
package com.hp.mob.utils;

import android.util.Log;

/**
 * 日志工具，DEBUG 为 false 时只输出 error 日志。
 */
public class ULog {
    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
