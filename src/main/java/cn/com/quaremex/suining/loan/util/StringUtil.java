/*
 * Static checks for mobile numbers, passwords and ID card numbers, plus masking of phone and bank
 * card numbers for display. isMobileValid, isPwdRight and isIdCardRight return false for null, and
 * both masking methods return an empty string for it.
 */
package cn.com.quaremex.suining.loan.util;

import java.util.regex.Pattern;

/**
 * 字符串校验与脱敏
 */
public class StringUtil {
    /**
     * Exactly eleven digits: a 1, then a digit from 3 to 9, then nine more.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // 6-20位，字母和数字组合
    private static final Pattern PWD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,20}$");
    /**
     * Shape only: 17 digits plus a digit or X/x, or 15 digits. The checksum is tested separately,
     * and only for the 18-character form.
     */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$|^\\d{15}$");
    /**
     * Weights for the 17 leading digits; ID_CHECK maps the weighted sum modulo 11 to the expected
     * last character.
     */
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    public static boolean isEmptyString(String str) {
        // Whitespace-only strings count as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isMobileValid(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isPwdRight(String pwd) {
        return pwd != null && PWD.matcher(pwd).matches();
    }

    /**
     * 15位或18位身份证号，18位时校验末位校验码
     */
    public static boolean isIdCardRight(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        if (idCard.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern has already guaranteed that the first 17 characters are digits, so each
            // maps to 0-9.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHT[i];
        }
        // Example: a sum of 100 gives 100 % 11 = 1, so the last character must be '0'. A lowercase
        // x passes as X.
        return ID_CHECK.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * 手机号脱敏：138****5678
     */
    public static String encryptPhoneNumber(String phone) {
        // Strings shorter than 7 characters have no room for both the 3-digit prefix and the
        // 4-digit suffix, so they come back unmasked.
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        // Example: 13812345678 becomes 138****5678; any length of 7 or more keeps only the first
        // three and last four.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 银行卡号脱敏：只显示后四位
     */
    public static String encryptBankNumber(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        cardNo = cardNo.replace(" ", "");
        // Spaces are stripped first, so "6222 0000 1234" becomes "**** **** **** 1234"; four or
        // fewer characters come back as they are.
        return cardNo.length() <= 4 ? cardNo : "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }
}
