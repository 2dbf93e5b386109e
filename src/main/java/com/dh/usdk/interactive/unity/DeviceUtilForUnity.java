/*
 * Static entry points that give Unity callers device details, storage figures, the system language
 * and clipboard access. Most methods pass straight through to DeviceUtil or SystemFuncUtils. Those
 * that need a context use the activity stored by Init, so Init must be called before them; until
 * then they receive null. The launch flag is read from ParameterManager instead of the helpers.
 */
package com.dh.usdk.interactive.unity;

import android.app.Activity;
import android.util.Log;

import com.dh.ulibrary.internal.ParameterManager;
import com.dh.usdk.interactive.unity.utils.DeviceUtil;
import com.dh.usdk.interactive.unity.utils.SystemFuncUtils;

/**
 * 说明：接受Unity发过来的接口调用消息，提供一些设备信息和函数
 */
public class DeviceUtilForUnity implements NativeForUnity {
    private static final String TAG = "dhu_DeviceUtilForUnity";
    /**
     * Shared by every context-dependent method. It holds whatever activity Init was last given,
     * and a later Init replaces it.
     */
    private static Activity currentActivity = null;

    /**
     * 初始化
     *
     * @param activity Activity object.
     */
    public static void Init(Activity activity) {
        // Must run before any method that passes currentActivity, and should be called again if
        // the hosting activity changes.
        currentActivity = activity;
    }

    public static String getDeviceInfo() {
        Log.d(TAG, "getDeviceInfo");
        // Only this getter logs its call, and only at debug level, before delegating.
        return DeviceUtil.getDeviceInfo(currentActivity);
    }

    public static String getPackName() {
        return DeviceUtil.getPackName(currentActivity);
    }

    public static String getPlatFrom() {
        return DeviceUtil.getPlatFrom();
    }

    public static String getIDfv() {
        return DeviceUtil.getIDfv();
    }

    public static String getDeviceIP() {
        return DeviceUtil.getDeviceIP(currentActivity);
    }

    public static String getResolution() {
        return DeviceUtil.getResolution(currentActivity);
    }

    public static String getAppVersionName() {
        return DeviceUtil.getAppVersionName(currentActivity);
    }

    public static String getOS() {
        return DeviceUtil.getOS();
    }

    public static String getDeviceName() {
        return DeviceUtil.getDeviceName();
    }

    public static String getDeviceModel() {
        return DeviceUtil.getDeviceModel();
    }

    public static String getGoogleDeviceToken () {
        return DeviceUtil.getGoogleDeviceToken(currentActivity);
    }

    public static String getNetOperator() {
        return DeviceUtil.getNetOperator(currentActivity);
    }

    public static int getNetworkType() {
        return DeviceUtil.getNetworkType(currentActivity);
    }

    public static String getIMEI() {
        return DeviceUtil.getIMEI(currentActivity);
    }

    public static String getAndroidId() {
        return DeviceUtil.getAndroidId(currentActivity);
    }

    public static String getCountry() {
        return DeviceUtil.getCountry(currentActivity);
    }

    public static String getGoogleAdvertisingID() {
        return DeviceUtil.getGoogleAdvertisingID(currentActivity);
    }

    public static String getAppflyerID() {
        return DeviceUtil.getAppflyerID();
    }

    public static String getAppflyerADID() {
        return DeviceUtil.getAppflyerADID();
    }

    public static String getShuMeiSolroLixID() {
        return DeviceUtil.getShuMeiSolroLixID();
    }

    // 获取OA_ID
    public static String getOAId() {
        return DeviceUtil.getOAId();
    }

    public static String getMacAddress() {
        return DeviceUtil.getMacAddress(currentActivity);
    }

    //获取储存空间总空间
    public static long getTotalSpace(String disk) {
        // The disk argument is passed unchanged to SystemFuncUtils, which decides how it is
        // interpreted.
        return SystemFuncUtils.getStorageTotalSpace(disk);
    }

    //获取储存空间可用空间
    public static long getAvaiableSpace(String disk) {
        return SystemFuncUtils.getStorageAvaiableSpace(disk);
    }

    /**
     * 获取 native activity 启动标志.
     *
     * @return 当是0表示当前activity是用户手动打开的（默认方式）; 1表示当前activity是系统自动打开的; 2表示当前activity是其他应用拉起的.
     */
    static public int nativeActivityStartFlag() {
        // Requires an Integer to have been stored under the start-flag key beforehand, because the
        // value is cast and unboxed directly with no default.
        return ((Integer) ParameterManager.getData(Constants.INTENT_ACTIVITY_FLAG)).intValue();
    }

    /**
     * 设置内容至剪切板
     * @param str 字符串内容
     */
    static public void setContentToClipboard(String str){
        // Clipboard access goes through the stored activity, so Init must have been called first.
        SystemFuncUtils.setContentToClipboard(currentActivity, str);
    }

    /**
     * 获取剪切板内的字符串内容
     * @return 当剪切板内无内容时返回"", 否则返回剪切板内的字符串内容
     */
    static public String getContentFromClipboard(){
        return SystemFuncUtils.getContentFromClipboard(currentActivity);
    }

    /**
     * 获取设备当前的系统语言
     * @return 当前的系统语言
     */
    static public String getSystemLanguage(){
        return SystemFuncUtils.getSystemLanguage(currentActivity);
    }
}
