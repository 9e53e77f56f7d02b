/*
 * Converts between bytes and standard Base64 text with no line breaks, using Android's Base64 with
 * the NO_WRAP flag for both directions.
 */
package com.hp.mob.utils;

import android.util.Base64;

/**
 * 标准 Base64，不换行。
 */
public class BASE64Utils {

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
