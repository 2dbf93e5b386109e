/*
 * Reads the app's bundled assets, either listing a folder or reading a whole file as UTF-8 text.
 * Both public methods report failure by printing the stack trace and returning null rather than
 * throwing.
 */
package com.dh.ulibrary.common.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class AssetsTools {

    /**
     * 获取资产目录下的所有文件
     *
     * @param context 上下文
     * @param path    路径 如:""
     * @return
     */
    public static String[] assetsFiles(Context context, String path) {
        String[] list = null;
        try {
            list = context.getAssets().list(path);
            // An empty folder listing is also returned as null, so callers need only test for
            // null.
            if (list != null && list.length != 0) {
                return list;
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取项目Assets下文件原始内容
     *
     * @param context  context
     * @param fileName 文件名
     * @return data
     */
    public static String getOriginalFundData(Context context, String fileName) {
        String original = null;
        try {
            context.getAssets().list("");
            // The whole file is read into memory; any failure, including a missing file, leaves
            // the result null.
            InputStream inputStream = context.getAssets().open(fileName);
            original = convertStreamToString(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return original;
    }

    /**
     * 把读取到流文件转为String
     *
     * @param is
     * @return
     */
    private static String convertStreamToString(InputStream is) {
        Scanner s = null;
        String result = null;
        try {
            // The \\A delimiter matches only at the start of input, so next() returns the entire
            // stream as one token; an empty file gives null because hasNext() is false.
            s = new Scanner(is, "UTF-8").useDelimiter("\\A");
            result = s.hasNext() ? s.next() : null;
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
