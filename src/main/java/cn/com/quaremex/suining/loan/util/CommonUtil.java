/*
 * Stateless static helpers that report whether the device looks rooted or emulated, judged only
 * from Build fields and file existence, and that read a text asset into one string. Each can be
 * called on its own in any order.
 */
package cn.com.quaremex.suining.loan.util;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 环境检测与 assets 读取
 */
public class CommonUtil {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/system/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su", "/system/app/Superuser.apk"};

    /**
     * 是否已 root：测试签名的系统或存在 su
     */
    public static boolean isRoot() {
        // A build tagged with test keys counts as rooted before any file is checked; a null TAGS
        // skips this test instead of failing.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // One existing entry, the Superuser.apk path included, is enough; only existence is
        // tested, not whether the file can be run.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否运行在模拟器上
     */
    public static boolean checkIsNotRealPhone() {
        // Any single marker match returns true; only the last test needs two fields at once, both
        // brand and device starting with generic.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("vbox") || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    /**
     * 读取 assets 下的文本文件，失败时返回已读到的内容
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so the lines "{" and "}" come back as "{}".
                builder.append(line);
            }
        } catch (IOException e) {
            // A failed open or read is only logged; the builder keeps the lines appended before
            // it, so a missing asset yields an empty string.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return builder.toString();
    }
}
