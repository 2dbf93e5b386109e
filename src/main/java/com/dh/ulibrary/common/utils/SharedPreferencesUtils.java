/*
 * Stores and reads string values in two separate app-private preference files, one under the
 * third-party name and one under the private name. Writes use commit, so they block until the
 * value is written and return whether saving succeeded. Reads return an empty string when the key
 * is absent.
 */
package com.dh.ulibrary.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用名字存储   分共有 和 私有   ->  usp_
 */
public class SharedPreferencesUtils {
    /**
     * File names of the two stores; changing either one leaves values saved under the old name
     * unread.
     */
    public final static String SP_THIRD = "usp_third";
    public final static String SP_NAME = "usp_private";

    /**
     * 添加 共有空间的数据
     *
     * @param context 上下文
     * @param key     key
     * @param value   值
     */
    public static boolean put3dString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_THIRD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // Returns false when the write to storage fails, so callers can check whether the value
        // was saved.
        return editor.commit();
    }

    public static String get3dString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_THIRD, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * 添加 私有空间的数据
     *
     * @param context 上下文
     * @param key     key
     * @param value   值
     */
    public static boolean putUString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getUString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A stored empty string and a missing key give the same result, so callers cannot tell
        // them apart.
        return sharedPreferences.getString(key, "");
    }
}
