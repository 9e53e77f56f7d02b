/*
 * Checks for emptiness after trimming, so a string of spaces or a null in any letter case, such as
 * " NULL ", counts as empty.
 */
package com.hp.mob.utils;

public class StringUtil {

    /**
     * null、空白串以及字面量 "null" 都视为空
     */
    public static boolean isEmptyString(String str) {
        if (str == null) {
            return true;
        }
        String value = str.trim();
        return value.length() == 0 || "null".equalsIgnoreCase(value);
    }
}
