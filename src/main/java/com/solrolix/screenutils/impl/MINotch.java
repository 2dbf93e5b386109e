/*
 * Implements INotch for NotchType.MI: width and height come from framework dimen resources,
 * presence from a system property, and enabling adds or clears NOTCH_FLAG through Window's
 * extra-flag methods found by reflection. isNotchEnabled requires the notch, a global setting and
 * all NOTCH_FLAG bits read back from the window's params.
 */
package com.solrolix.screenutils.impl;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;

import com.solrolix.screenutils.core.INotch;
import com.solrolix.screenutils.core.NotchType;
import com.solrolix.screenutils.utils.SystemProperties;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * XiaoMi 小米手机刘海屏判断
 */
public class MINotch implements INotch {
    static final String TAG = "MINotch";
    /**
     * Three bits combined into 0x700; they are added and cleared together and must all be set for
     * isSoftAppNotchEnable to report true.
     */
    static int NOTCH_FLAG = 0x100 | 0x200 | 0x400;

    @Override
    public int getNotchHeight(Activity activity) {
        int notchHeight = 0;
        // getIdentifier returns 0 when the framework has no such dimen, so the height stays 0.
        int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            notchHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return notchHeight;
    }

    @Override
    public int getNotchWidth(Activity activity) {
        int notchWidth = 0;
        // Same lookup as the height; a missing dimen gives width 0.
        int resourceId = activity.getResources().getIdentifier("notch_width", "dimen", "android");
        if (resourceId > 0) {
            notchWidth = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return notchWidth;
    }

    @Override
    public int[] getNotchSize(Activity activity) {
        // Index 0 is width and 1 is height, the order INotch's default getNotchWidth and
        // getNotchHeight read.
        return new int[] {this.getNotchWidth(activity), this.getNotchHeight(activity)};
    }

    public static boolean hasNotch(Activity activity)
    {
        // Reads the property through SystemProperties with default 0; only the exact value 1 means
        // a notch.
        return SystemProperties.getInt("ro.miui.notch", 0) == 1;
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
        // Short-circuits: the setting and the window flags are checked only when the property
        // reports a notch.
        return MINotch.hasNotch(activity) && isSettingNotchEnable(activity) && isSoftAppNotchEnable(activity);
    }

    public NotchType getNotchType(){
        return NotchType.MI;
    }

    /**
     * Enable app notch in 'Xiaomi Mi Series'
     */
    private void enableNotch(Activity activity) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        try {
            // addExtraFlags is looked up on Window by reflection; if the lookup or call fails, the
            // failure is logged and the window is left as is.
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(window, NOTCH_FLAG);
        } catch (Exception e) {
            Log.i(TAG, "xiaomi addExtraFlags not found.");
        }
    }

    /**
     * Disable app notch in 'Xiaomi Mi Series'
     */
    private void disableNotch(Activity activity) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        try {
            Method method = Window.class.getMethod("clearExtraFlags", int.class);
            method.invoke(window, NOTCH_FLAG);
        } catch (Exception e) {
            Log.i(TAG, "xiaomi clearExtraFlags not found.");
        }
    }

    /**
     * Check notch setting of the system
     */
    public static boolean isSettingNotchEnable(Activity activity) {
        // force_black defaults to 0 when unset, so an absent setting counts as disabled, the
        // opposite of HWNotch's setting check.
        return Settings.Global.getInt(activity.getContentResolver(),
                "force_black", 0) == 1;
    }

    /**
     * Check if this app is draw notch area
     */
    private boolean isSoftAppNotchEnable(Activity activity) {
        boolean isNotchEnable = false;
        Field field;
        try {
            field = activity.getWindow().getAttributes().getClass().getField(
                    "extraFlags");
            field.setAccessible(true);
            int extraFlags = (Integer) field.get(activity.getWindow()
                    .getAttributes());
            // Requires all three bits, e.g. extraFlags 0x300 & 0x700 gives 0x300, not 0x700, so
            // false; 0x700 or any value containing it passes.
            isNotchEnable = (extraFlags & NOTCH_FLAG) == NOTCH_FLAG;
        } catch (NoSuchFieldException e) {
            // Either caught case leaves the result false.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return isNotchEnable;
    }
}
