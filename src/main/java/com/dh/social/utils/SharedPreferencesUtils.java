/*
 * Reads and writes strings and longs in two app-private preference files: SP_THIRD for the "3d"
 * methods and SP_NAME for the rest. Writers use commit, which saves before returning and reports
 * whether it succeeded. Readers return "" for a missing string and 0 for a missing long, so a
 * missing key cannot be told apart from a stored empty or zero value.
 */
package com.dh.social.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    public static final String SP_NAME="social_private";
    public static final String SP_THIRD="social_third";

    public static boolean put3dString(Context context, String key, String value){
        SharedPreferences sp = context.getSharedPreferences(SP_THIRD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,value);
        // commit blocks the calling thread until the write finishes and returns false if it
        // failed.
        return editor.commit();
    }

    public static String get3dString(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(SP_THIRD, Context.MODE_PRIVATE);
        String value = sp.getString(key,"");
        return value;
    }

    public static boolean putUString(Context context, String key, String value){
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,value);
        return editor.commit();
    }

    public static String getUString(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(key,"");
        return value;
    }

    public static boolean putUSLong(Context context, String key, long value){
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key,value);
        return editor.commit();
    }

    public static long getUSLong(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        long value = sp.getLong(key,0);
        return value;
    }
}
