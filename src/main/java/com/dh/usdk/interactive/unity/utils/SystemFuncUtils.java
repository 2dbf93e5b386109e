/*
 * Wraps small system services: copying and reading plain text through the clipboard, querying free
 * and total bytes for a filesystem path with StatFs, and reporting the primary locale as
 * language_country. Each method stands alone and keeps no state.
 */
package com.dh.usdk.interactive.unity.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import java.util.Locale;

public class SystemFuncUtils {
    public static void setContentToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds a single plain-text item under the label "Label", and a null clipboard
        // service silently skips the copy.
        ClipData clip = ClipData.newPlainText("Label", text);
        if (manager != null) {
            manager.setPrimaryClip(clip);
        }
    }

    public static String getContentFromClipboard(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            ClipData clip = manager.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // Only the first item is read, even when the clip holds several.
                CharSequence ret = clip.getItemAt(0).getText();
                // items without text (e.g. a URI or intent) yield null
                if (ret != null) {
                    return ret.toString();
                }
            }
        }
        return "";
    }

    public static long getStorageAvaiableSpace(String dirPath) {
        // Below API 18, or when StatFs rejects the path with IllegalArgumentException,
        // Long.MAX_VALUE is returned. A check such as needed <= available then always passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StatFs stat = null;
            try {
                stat = new StatFs(dirPath);
                return stat.getAvailableBytes();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        return Long.MAX_VALUE;
    }

    public static long getStorageTotalSpace(String dirPath) {
        // Has the same fallback as the available-space query: Long.MAX_VALUE is returned when the
        // API level is too old or the path is rejected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StatFs stat = null;
            try {
                stat = new StatFs(dirPath);
                return stat.getTotalBytes();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        return Long.MAX_VALUE;
    }

    public static String getSystemLanguage(Context context) {
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        // Kept only when no locale is found. Otherwise Locale("zh","CN") gives "zh_CN", and a
        // locale without a region gives "en_" with a trailing underscore.
        String lan = "en_US";
        if (locale != null) {
            lan = locale.getLanguage() + "_" + locale.getCountry();
        }
        return lan;
    }
}
