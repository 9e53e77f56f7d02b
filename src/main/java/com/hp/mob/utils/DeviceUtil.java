/*
 * Gathers static device helpers that read build fields, system properties, telephony and display
 * metrics, and convert between units. Each method works alone and keeps no state. The emulator
 * check builds on the tablet check, the MIUI check builds on the reflective system-property
 * reader, and the dp/px conversions build on getDpi. Most reflective or service lookups catch
 * failures and return a default instead of throwing.
 */
package com.hp.mob.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public class DeviceUtil {

    /**
     * Determines the device is a tablet or not
     *
     * @param context the current context
     * @return true if the device is a tablet, false otherwise
     */
    public static boolean isTablet(Context context) {
        // Masking keeps only the screen-size bits, so both LARGE and XLARGE layouts count as
        // tablets.
        int sizeMask = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return sizeMask >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isEmulator(Context context) {
        if (Build.MODEL.equalsIgnoreCase("sdk") || Build.MODEL.equalsIgnoreCase("google_sdk")) {
            return true;
        }
        // Any failure in the permission or telephony lookup is swallowed, and the method then
        // falls through to false.
        try {
            // A non-tablet device without a device id is treated as an emulator
            if (ApkUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getDeviceId();
                if (!isTablet(context) && StringUtil.isEmptyString(imei)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The densityDpi field is read by reflection; if the lookup fails, the default of 160 is
     * returned.
     */
    public static int getDensityDpi(DisplayMetrics metrics) {
        int densityDpi = DisplayMetrics.DENSITY_DEFAULT;
        try {
            Field field = DisplayMetrics.class.getField("densityDpi");
            densityDpi = field.getInt(metrics);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return densityDpi;
    }

    public static String getCpuAbi() {
        String abi = "";
        // Both branches join ABIs with "|". Before Lollipop, a non-empty CPU_ABI2 is appended to
        // CPU_ABI, so an empty CPU_ABI gives "|x". Later, SUPPORTED_ABIS
        // {"arm64-v8a","armeabi-v7a"} becomes "arm64-v8a|armeabi-v7a", and a null or empty array
        // gives "".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            abi = Build.CPU_ABI;
            if (abi == null || abi.trim().length() == 0) {
                abi = "";
            }
            String abi2 = null;
            try {
                // CPU_ABI2 is read by reflection since it may be absent on older systems
                Field field = Build.class.getField("CPU_ABI2");
                abi2 = field.get(null).toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (abi2 == null || abi2.trim().length() == 0) {
                abi2 = null;
            }

            if (abi2 != null) {
                abi = abi + "|" + abi2;
            }
        } else {
            StringBuilder abilist = new StringBuilder();
            String[] supportedabis = Build.SUPPORTED_ABIS;
            if (supportedabis != null && supportedabis.length > 0) {
                for (int i = 0; i < supportedabis.length; i++) {
                    if (i == supportedabis.length - 1) {
                        abilist.append(supportedabis[i]);
                    } else {
                        abilist.append(supportedabis[i]);
                        abilist.append("|");
                    }
                }
            }
            abi = abilist.toString();

        }
        return abi;
    }

    /**
     * Calls the hidden static get(String) by reflection, so the receiver argument is ignored; any
     * failure returns null.
     */
    public static String getSystemPropertie(String key) {
        String value = null;
        try {
            Class<?> clzSystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = clzSystemProperties.getDeclaredMethod("get", String.class);
            value = (String) getMethod.invoke(clzSystemProperties, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reports true when either UI version property is non-empty, including when only one of them
     * is set.
     */
    public static boolean checkMIUISystem() {
        String versionName = getSystemPropertie("ro.miui.ui.version.name");
        String versionCode = getSystemPropertie("ro.miui.ui.version.code");
        if (!StringUtil.isEmptyString(versionName) || !StringUtil.isEmptyString(versionCode)) {
            return true;
        }
        return false;
    }

    /**
     * Null inputs become empty so the hashed text never contains "null". The first 16 characters
     * of the hash, or a fixed 16-character fallback, are followed by a random 64-bit hex value
     * that drops leading zeros, so the total length varies.
     */
    public static String createUuid(Context context, String imei, String mac) {
        imei = (imei == null) ? "" : imei;
        mac = (mac == null) ? "" : mac;
        String deviceId = SecurityUtil.md5Encode(imei + mac, "utf-8");
        String prefix = "0000000000000000";
        if (deviceId.length() > 15) {
            prefix = deviceId.substring(0, 16);
        }
        SecureRandom random = new SecureRandom();
        return prefix + new BigInteger(64, random).toString(16);
    }

    /**
     * Example: for 0x2D0500, dividing by 0x1000 gives 0x2D0 (720) and the remainder gives 0x500
     * (1280).
     */
    public static final int computeDisplaySW(int displayBinHex) {
        // value above the low 12 bits
        return displayBinHex / 0x01000;
    }

    public static final int computeDisplayW(int displayBinHex) {
        // low 12 bits
        return displayBinHex % 0x01000;
    }

    /**
     * getDpi returns a float, so the scale keeps fractions: at 480 dpi the scale is 3.0 and 10 dp
     * gives 30.5, which truncates to 30 px. Adding 0.5 rounds to the nearest value only for
     * non-negative results.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = getDpi(context) / DisplayMetrics.DENSITY_DEFAULT;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = getDpi(context) / DisplayMetrics.DENSITY_DEFAULT;
        return (int) (pxValue / scale + 0.5f);
    }

    public static float getDpi(Context context) {
        Context appContext = context.getApplicationContext();
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }

    /**
     * Reads the window's display size, which can differ from the resource metrics used by
     * getDeviceWidthPixels.
     */
    public static int getDisplayWidthPX(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    public static int getDeviceWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeightPX(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.y;
    }

    public static int getDeviceHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A null value throws on trim. commit writes synchronously on the calling thread.
     */
    public static void setSharedPreferences(SharedPreferences.Editor prefsPrivateEditor, String key, String value) {
        prefsPrivateEditor.putString(key, value.trim());
        prefsPrivateEditor.commit();
    }

    /**
     * The cast keeps the low 16 bits, so 65 becomes 'A'.
     */
    public static char byteAsciiToChar(int param) {
        return (char) param;
    }

}
