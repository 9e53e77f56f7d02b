/*
 * Hashes a string, encoded with the given charset, to a lowercase hex MD5 digest.
 */
package com.hp.mob.utils;

import java.security.MessageDigest;

public class SecurityUtil {

    /**
     * 32 位小写十六进制 MD5；失败时返回空串
     */
    public static String md5Encode(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each signed byte as two unsigned hex digits, so -1 becomes ff and
                // the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
