/*
 * True for null or a zero-length string; whitespace such as " " counts as not empty.
 */
package com.dh.ulibrary.common.utils;

public class CommonUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
