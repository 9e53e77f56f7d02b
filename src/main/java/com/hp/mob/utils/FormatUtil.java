/*
 * Parses server date strings with a fixed list of patterns or as epoch milliseconds, and formats
 * dates as short dotted year-month-day text.
 */
package com.hp.mob.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtil {
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 解析服务端时间：yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd 或毫秒时间戳；无法解析返回 null
     */
    public static Date dateFromat(String dateStr) {
        if (StringUtil.isEmptyString(dateStr)) {
            return null;
        }
        String value = dateStr.trim();
        // Ten or more digits are read as milliseconds since the epoch; more than nineteen digits
        // overflow long and make parseLong throw NumberFormatException.
        if (value.matches("\\d{10,}")) {
            return new Date(Long.parseLong(value));
        }
        // Longest pattern first: parse(String) ignores trailing text, so trying the date-only
        // pattern first would succeed on a full timestamp and drop its time. Each attempt gets a
        // new formatter because SimpleDateFormat must not be shared between threads.
        for (String pattern : DATE_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
            } catch (ParseException e) {
                // try next pattern
            }
        }
        return null;
    }

    /**
     * 短日期 yyyy.MM.dd，null 返回空串
     */
    public static String dateStrFormatShortYMD(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(date);
    }
}
