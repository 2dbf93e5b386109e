/*
 * Implements INotch for NotchType.OPPO: presence is a package-manager system feature, size is
 * parsed from a system property, and enabling keeps INotch's no-op default.
 */
package com.solrolix.screenutils.impl;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.solrolix.screenutils.core.INotch;
import com.solrolix.screenutils.core.NotchType;
import com.solrolix.screenutils.utils.SystemProperties;

/**
 * OPPO 手机刘海屏判断
 */
public class OppoNotch implements INotch {
    static final String TAG = "OppoNotch";

    @Override
    public int[] getNotchSize(Activity activity) {
        // These values are returned whenever the property is missing, malformed or fails to parse.
        int[] ret = new int[]{324, 80};
        String s = SystemProperties.get("ro.oppo.screen.heteromorphism");
        if (s == null) return ret;
        try {
            // Expects two comma-separated corners split by a colon, e.g. "[10,0:334,80]" becomes
            // "10,0" and "334,80", giving width 334-10 = 324 and height 80-0 = 80.
            String[] split = s.replace("[", "").replace("]", "").split(":");
            // Any other shape keeps the defaults; a corner missing a number throws and is caught,
            // also keeping them, since ret is written only after all four parse.
            if (split.length == 2) {
                String[] top = split[0].split(",");
                String[] bottom = split[1].split(",");
                int[] left_top = new int[]{Integer.parseInt(top[0]), Integer.parseInt(top[1])};
                int[] right_bottom = new int[]{Integer.parseInt(bottom[0]), Integer.parseInt(bottom[1])};
                int width = right_bottom[0] - left_top[0];
                int height = right_bottom[1] - left_top[1];
                ret[0] = width;
                ret[1] = height;
            }
        } catch (Exception e) {
            Log.e(TAG, "OPPO getNotchSize error");
        } catch (Throwable e) {}
        return ret;
    }

    public static boolean hasNotch(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        return pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    public boolean isNotchEnabled(Activity activity) {
        return hasNotch(activity);
    }

    public NotchType getNotchType() {
        return NotchType.OPPO;
    }

}
