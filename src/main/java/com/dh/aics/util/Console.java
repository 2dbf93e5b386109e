/*
 * Thin wrappers over Log.d with three fixed tags; appending "" turns a null message into the text
 * "null".
 */
package com.dh.aics.util;

import android.util.Log;

public class Console {

    public static void log (String msg) {
        Log.d("dh_rn_console", msg+"");
    }

    public static void error (String msg) {
        Log.d("dh_rn_error", msg+"");
    }

    public static void warning (String msg) {
        Log.d("dh_rn_warning", msg+"");
    }

}
