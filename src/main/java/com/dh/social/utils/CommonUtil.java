/*
 * Static helpers for display measurements and dp conversion, MD5 of serialized objects,
 * app-private directory paths, the external storage state, and duration text. md5 hashes the bytes
 * produced by toByteArray. cachePath builds on getDataPath. getBottomKeyboardHeight subtracts
 * getScreenHeight from the real display height. formatTimeS hands the minutes and seconds to
 * changeSeconds.
 */
package com.dh.social.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtil {
    /**
     * dp转px
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Get MD5 Value
     */
    public static String md5(Object object) {
        byte[] digest;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // The digest covers the Java serialization of the object, so two objects hash alike
            // only if they serialize to identical bytes.
            digest = digester.digest(toByteArray(object));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }

        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // The mask maps the signed byte to 0..255, and the padding keeps every byte at two hex
            // digits, giving 32 characters. For example, -1 gives "ff" and 10 gives "0a".
            int num = b & 0xFF;
            if (num < 0x10) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(num));
        }
        return builder.toString();
    }

    public static byte[] toByteArray(Object o) {
        byte[] bytes = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(o);
            oos.flush();
            // The bytes are read after flush so that buffered data has reached bos. An IOException
            // leaves the result null.
            bytes = bos.toByteArray();
            oos.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * App Home Directory
     */
    public static String getDataPath(Context context) {
        String path = context.getFilesDir().getPath();
        // The trailing slash lets callers append names directly, as cachePath does with "tmpImg".
        if (!path.endsWith("/"))
            return path + "/";
        else
            return path;
    }

    /**
     * App Picture Cache Home Directory
     */
    public static String cachePath(Context context) {
        String cachePath = getDataPath(context) + "tmpImg";
        File file = new File(cachePath);
        // mkdir creates only the last directory level, and its result is not checked, so the
        // returned path may not exist.
        if (!file.exists())
            file.mkdir();
        if (!cachePath.endsWith("/"))
            return cachePath + "/";
        else
            return cachePath;
    }

    /**
     * Whether external storage is mounted
     */
    public static boolean isExistSDcard() {
        // Only MEDIA_MOUNTED counts; other states, including a read-only mount, give false.
        boolean flag = false;
        if (android.os.Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED)) {
            flag = true;
        }
        return flag;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context context
     * @return screen width
     */
    public static int getScreenWidth(Context context) {
        Point point = new Point();
        // Any failure is swallowed and leaves the Point at 0,0, so the result is 0.
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(point);
        } catch (Exception ex) {

        }
        return point.x;
    }


    /**
     * 获取屏幕高度
     *
     * @param context context
     * @return screen height
     */
    public static int getScreenHeight(Context context) {

        Point point = new Point();
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(point);
        } catch (Exception ex) {

        }


        return point.y;
    }

    /**
     * 获取StatusBar高度
     *
     * @param context context
     * @return StatusBar height
     */
    public static int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, which yields a height of 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 获取底部虚拟按键高度
     *
     * @param activity activity
     * @return the real display height minus the usable screen height
     */
    public static int getBottomKeyboardHeight(Activity activity) {
        int screenHeight = getScreenHeight(activity);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // The usable height comes from getSize, and it is subtracted from the real height to leave
        // the navigation area.
        return dm.heightPixels - screenHeight;
    }


    /**
     * Formats seconds as mm:ss, or as hh:mm:ss from 3600 on.
     */
    public static String formatTimeS(long time) {
        // 初始为秒数的情况
        StringBuffer sb = new StringBuffer();
        // Example: 3725 gives "01:", then minutes 125/60 = 2 and seconds 5, so "01:02:05".
        // Example: 75 gives "01:15". Hours are only zero-padded below 10, so they may run to any
        // number of digits.
        if (time >= 3600) {
            // 说明有小时
            sb.append((time / 3600 < 10 ? "0" : "") + (int) (time / 3600) + ":");
            changeSeconds(time, (int) (time % 3600 / 60), sb);
        } else {
            changeSeconds(time, (int) (time % 3600 / 60), sb);
        }
        return sb.toString();
    }

    /**
     * Appends mm:ss; the seconds are worked out from time.
     */
    private static void changeSeconds(long time, int minutes, StringBuffer sb) {
        sb.append(((minutes < 10) ? "0" : "") + minutes + ":");
        // time % 3600 % 60 equals time % 60, the leftover seconds.
        sb.append((((int) (time % 3600 % 60) < 10) ? "0" : "") + (int) (time % 3600 % 60) );
    }


}
