/*
 * Static logging helpers that write every message under one fixed tag, so plugin output can be
 * filtered as a group.
 */
package com.dh.ulibrary.plugin.adapter.smantifraund.thirdapi;

import android.util.Log;

import com.dh.ulibrary.internal.log.LogUtils;

public class PluginLog {
    private static final String TAG = "dhu_plugin_smantifraund";

    /**
     * Debug messages are written only when LogUtils reports debug mode, but info, warning and
     * error messages are always written.
     */
    public static void d(String str) {
        if (isDebug()) {
            Log.d(TAG, str);
        }
    }

    public static void i(String str) {
        Log.i(TAG, str);
    }

    public static void w(String str) {
        Log.w(TAG, str);
    }

    public static void e(String str) {
        Log.e(TAG, str);
    }

    public static boolean isDebug() {
        return LogUtils.isDebug();
    }
}
