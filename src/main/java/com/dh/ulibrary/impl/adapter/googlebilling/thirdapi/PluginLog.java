/*
 * Writes channel log lines under one fixed tag through android.util.Log; d is emitted only when
 * LogUtils.isDebug is true, while e, i and w always log.
 */
package com.dh.ulibrary.impl.adapter.googlebilling.thirdapi;

import android.util.Log;

import com.dh.ulibrary.internal.log.LogUtils;

public class PluginLog {

    private static final String TAG = "dhu_log channel_google";

    public static void d(String s) {
        if (isDebug()) {
            Log.d(TAG, s);
        }
    }


    public static void e(String s) {
        Log.e(TAG, s);
    }


    public static void i(String s) {
        Log.i(TAG, s);
    }


    public static void w(String s) {
        Log.w(TAG, s);
    }


    public static boolean isDebug(){
        return LogUtils.isDebug();
    }



}
