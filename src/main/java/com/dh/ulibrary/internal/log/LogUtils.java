package com.dh.ulibrary.internal.log;

import android.util.Log;

import com.dh.ulibrary.internal.Version;

/**
 * SDK log: d is written only while debug is on; i always is.
 */
public class LogUtils {
    /**
     * Starts from Version.DEBUG and setDebug can change it at runtime.
     */
    private static boolean debug = Version.DEBUG;

    public static void d(String msg) {
        if (debug) {
            Log.d(Version.LOG_NAME, msg);
        }
    }

    /**
     * Written whatever the debug flag says.
     */
    public static void i(String msg) {
        Log.i(Version.LOG_NAME, msg);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
