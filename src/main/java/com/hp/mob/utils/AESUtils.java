/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as text through BASE64Utils. The one-argument overloads use the class's own key and IV
 * constants, while the three-argument forms take both as strings. Failures are caught and printed
 * rather than thrown.
 */
package com.hp.mob.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtils {

    private static final String key = "YOUR_AES_KEY_16B";
    private static final String IV_STRING = "16&Bytes&!String";

    public static String encryptAES(String content) {
        return encryptAES(content, key, IV_STRING);
    }

    public static String encryptAES(String content, String key, String ivString) {
        byte[] encryptedBytes = null;
        try {
            byte[] contentBytes = content.getBytes("UTF-8");
            // The key bytes come from the platform default charset. Their length must be 16, 24 or
            // 32 bytes, or cipher init throws and the catch below handles it.
            byte[] keyBytes = key.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            // In CBC mode the IV must be exactly 16 bytes. Decryption must use the same IV as
            // encryption or the output is garbled.
            byte[] ivBytes = ivString.getBytes();
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            encryptedBytes = cipher.doFinal(contentBytes);
        } catch (Exception e) {
            // After a failure encryptedBytes stays null, and that null is what gets passed to the
            // encoder.
            e.printStackTrace();
        }
        return BASE64Utils.encode(encryptedBytes);
    }

    public static String decryptAES(String content) {
        return decryptAES(content, key, IV_STRING);
    }

    public static String decryptAES(String content, String key, String ivString) {
        try {
            byte[] encryptedBytes = BASE64Utils.decode(content);
            byte[] keyBytes = key.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            byte[] ivBytes = ivString.getBytes();
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            // The UTF-8 here matches the encoding used on the encrypt side.
            return new String(decryptedBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as bad Base64 or a wrong key or IV that breaks the padding, gives
            // null instead of an exception.
            return null;
        }
    }
}
