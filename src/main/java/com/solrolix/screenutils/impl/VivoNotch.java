/*
 * Implements INotch for NotchType.VIVO with a fixed size in dp, presence from a reflective feature
 * query, and enabled equal to presence.
 */
package com.solrolix.screenutils.impl;

import android.app.Activity;
import android.util.Log;

import com.solrolix.screenutils.core.INotch;
import com.solrolix.screenutils.core.NotchType;
import com.solrolix.screenutils.utils.ScreenUtil;

import java.lang.reflect.Method;

/**
 * Vivo 手机刘海屏判断
 */
public class VivoNotch implements INotch {
    static final String TAG = "VivoNotch";
    // 圆角
    static final int VIVO_FILLET = 0x00000008;
    static final int VIVO_NOTCH = 0x00000020;

    @Override
    public int[] getNotchSize(Activity activity) {
        int[] ret = new int[]{0, 0};
        // Fixed dp sizes converted with the activity's ScreenUtil; nothing is read from the
        // device, so each call on the same display gives the same pair.
        ret[0] = ScreenUtil.dp2px(activity, 100f);
        ret[1] = ScreenUtil.dp2px(activity, 27f);
        return ret;
    }

    public static boolean hasNotch(Activity activity) {
        try {
            boolean ret = false;
            ClassLoader cl = activity.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            // isFeatureSupport is static, so the class is passed as the ignored receiver along
            // with VIVO_NOTCH; any failure is logged and returns false.
            ret = (boolean) method.invoke(ftFeature, VivoNotch.VIVO_NOTCH);
            return ret;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "hasNotchAtVivo Exception");
        } catch (Throwable e) { }
        return false;
    }

    @Override
    public boolean isNotchEnabled(Activity activity) {
        return hasNotch(activity);
    }

    public NotchType getNotchType(){
        return NotchType.VIVO;
    }
}
