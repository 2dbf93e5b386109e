package com.dh.gamecenter.utls;

import android.util.Log;

/**
 * Log of the host app; unityLog marks what is sent to Unity.
 */
public class LogUtl {
    private static final String TAG = "dh_gamecenter";
    /**
     * A separate tag lets logcat filter what goes to Unity apart from the other logs.
     */
    private static final String UNITY_TAG = "dh_gamecenter_unity";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void unityLog(String msg) {
        Log.d(UNITY_TAG, msg);
    }
}
