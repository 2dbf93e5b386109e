/*
 * Logs everything under one fixed tag. Error and info messages always print, and debug messages
 * print only after setEnableDebug(true). That flag is static, shared across the process, and false
 * at start.
 */
package com.dh.social.utils;

import android.util.Log;

public class LogUtil {
    private static boolean ENABLE_DEBUG = false;

    private static final String TAG = "dh_social";

    public static void d(String msg) {
        if (ENABLE_DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void setEnableDebug(boolean debug) {
        ENABLE_DEBUG = debug;
    }

    public static boolean isDebug() {
        return ENABLE_DEBUG;
    }

}
