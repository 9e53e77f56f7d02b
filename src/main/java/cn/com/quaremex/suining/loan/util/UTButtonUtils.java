/*
 * Debounces clicks with one shared record of the last key and time, so a click on a different key
 * always passes.
 */
package cn.com.quaremex.suining.loan.util;

import android.os.SystemClock;

/**
 * 防止按钮重复点击
 */
public class UTButtonUtils {
    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastKey = -1;

    /**
     * 同一个 key 在 1 秒内再次点击时返回 true
     */
    public static synchronized boolean isFastDoubleClick(int key) {
        long time = SystemClock.elapsedRealtime();
        // Example: the same key at 0 ms and 800 ms returns true. Every call updates the record, so
        // steady rapid taps keep returning true.
        boolean fast = key == lastKey && time - lastClickTime < DIFF;
        lastKey = key;
        lastClickTime = time;
        return fast;
    }
}
