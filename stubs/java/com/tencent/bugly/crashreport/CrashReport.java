/*
 * Stand-in for the crash-report service's client (com.tencent.bugly.crashreport): it only logs
 * that it was set up, and sends nothing anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reports set up for " + appId + " (debug " + isDebug + ")");
    }
}
