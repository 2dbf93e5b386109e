/*
 * Holds one lazily created instance bound to the first Activity passed to getHelper; later calls
 * ignore their argument.
 */
package com.dh.aics.helper;

import android.app.Activity;

public class NoUseHelper {

    private static NoUseHelper instance;

    private final Activity activity;

    private NoUseHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取NoUseHelper实例
     */
    public static NoUseHelper getHelper(Activity activity) {
        if (instance == null) {
            instance = new NoUseHelper(activity);
        }
        return instance;
    }
}
