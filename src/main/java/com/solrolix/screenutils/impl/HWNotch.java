/*
 * Implements INotch for NotchType.HW through vendor classes reached only by reflection, so where
 * they are absent each call logs and falls back to zero size, false or no change. Size and
 * presence come from static methods of HwNotchSizeUtil; enabling wraps the window's LayoutParams
 * in LayoutParamsEx to set or clear FLAG_NOTCH_SUPPORT and then re-applies them. isNotchEnabled
 * combines presence, a secure system setting and that flag read back from the params.
 */
package com.solrolix.screenutils.impl;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.solrolix.screenutils.core.INotch;
import com.solrolix.screenutils.core.NotchType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * HuaWei 华为刘海屏判断
 */
public class HWNotch implements INotch {
    static final String TAG = "HWNotch";
    /**
     * Bit passed to addHwFlags and clearHwFlags, and tested in hwFlags by isAppNotchEnable.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    @Override
    public int[] getNotchSize(Activity activity) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = activity.getClassLoader();
            // Loaded through the activity's class loader; where this class does not exist the
            // catch leaves {0, 0}.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // getNotchSize is static on the vendor class, so the receiver argument is ignored; the
            // returned array replaces ret.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "getNotchSize Exception");
        } catch (Throwable e) { }
        return ret;
    }

    /**
     * Each reflective failure is logged and yields false.
     */
    public static boolean hasNotch(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "hasNotchInScreen Exception");
        } catch (Throwable e) { }
        return ret;
    }

    @Override
    public void setNotchEnabled(Activity activity, boolean isEnabled) {
        if (isEnabled) {
            enableNotch(activity);
        } else {
            disableNotch(activity);
        }
    }

    @Override
    public boolean isNotchEnabled(Activity activity) {
        // Short-circuits left to right: the setting and window flags are read only when hasNotch
        // is true, and all three must hold.
        return HWNotch.hasNotch(activity) && isSettingNotchEnable(activity) && isAppNotchEnable(activity);
    }

    public NotchType getNotchType(){
        return NotchType.HW;
    }

    /**
     * Enable app notch
     */
    protected void enableNotch(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // LayoutParamsEx wraps these params; the flag change happens on this object, then the
        // window is given the params again so that it lays out anew.
        final WindowManager.LayoutParams layoutParams = window.getAttributes();

        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");

            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);

            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
            window.setAttributes(layoutParams);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hw add notch screen flag api error");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hw add notch screen flag api error");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "hw add notch screen flag api error");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "hw add notch screen flag api error");
        } catch (Exception e) {
            // Failures are only logged; the caller gets no error and no return value to check.
            Log.e(TAG, "other Exception");
        }
    }

    /**
     * Disable app notch
     */
    protected void disableNotch(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();

        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");

            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);

            Method method = layoutParamsExCls.getMethod("clearHwFlags", int.class);
            // Mirror of enableNotch: clearHwFlags removes the same bit through the wrapper before
            // the params are re-applied.
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
            window.setAttributes(layoutParams);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hw clear notch screen flag api error");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hw clear notch screen flag api error");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "hw clear notch screen flag api error");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "hw clear notch screen flag api error");
        } catch (Exception e) {
            Log.e(TAG, "other Exception");
        }
    }

    /**
     * Check notch setting of the system
     */
    public static boolean isSettingNotchEnable(Activity activity) {
        // A missing setting reads as 0, which counts as enabled; any nonzero value means disabled.
        int result = Settings.Secure.getInt(activity.getContentResolver(),
                "display_notch_status", 0);
        return result == 0;
    }

    /**
     * Check if this app is draw notch area
     */
    private boolean isAppNotchEnable(Activity activity) {
        boolean ret = false;
        try {
            Window window = activity.getWindow();
            // hwFlags is looked up as a public field on the runtime class of the params; where it
            // does not exist the catch leaves false.
            Field hwFlagsField = window.getAttributes().getClass().getField("hwFlags");
            hwFlagsField.setAccessible(true);
            // True only when the FLAG_NOTCH_SUPPORT bit is set, e.g. hwFlags 0x00010004 &
            // 0x00010000 gives 0x00010000, so true.
            ret = ((int) hwFlagsField.get(window.getAttributes()) & FLAG_NOTCH_SUPPORT) == FLAG_NOTCH_SUPPORT;
        } catch (Exception e) {
            Log.i(TAG, "huawei " + e.getMessage());
        } catch (Throwable e){ }
        return ret;
    }
}
