/*
 * Implements INotch on the platform's display-cutout API: size comes from the decor view's root
 * window insets, enabling toggles the window's cutout layout mode, and the enabled check only asks
 * whether a cutout exists. The reported type is picked from DeviceUtil checks, so a device of one
 * of the listed vendors still reports that vendor's NotchType through this class.
 */
package com.solrolix.screenutils.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.solrolix.screenutils.core.INotch;
import com.solrolix.screenutils.core.NotchType;
import com.solrolix.screenutils.utils.DeviceUtil;

import java.util.List;

public class AndroidNotch implements INotch {
    static final String TAG = "AndroidNotch";

    @Override
    public int[] getNotchSize(Activity activity) {
        int[] ret = new int[]{0, 0};
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            WindowInsets insets = decorView.getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    List<Rect> rects = cutout.getBoundingRects();
                    // Only the first bounding rect counts, so a cutout with several rects reports
                    // just that one; a missing view, insets or cutout leaves {0, 0}.
                    if (rects.size() != 0) {
                        Rect rect = rects.get(0);
                        ret[0] = rect.width();
                        ret[1] = rect.height();
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public void setNotchEnabled(Activity activity, boolean isEnabled) {
        // SHORT_EDGES lets the window lay out into the cutout area on the short edges; NEVER keeps
        // content out of it.
        int mode = isEnabled ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = mode;
        // The attributes are changed in place, so they must be passed back for the window to apply
        // the new mode.
        activity.getWindow().setAttributes(lp);
    }

    public static boolean hasNotch(Activity activity)
    {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout displayCutout = insets.getDisplayCutout();
        if (displayCutout != null && (displayCutout.getBoundingRects() != null && displayCutout.getBoundingRects().size() != 0)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public boolean isNotchEnabled(Activity activity) {
        // Reports whether a cutout exists, not which layout mode setNotchEnabled last set.
        return hasNotch(activity);
    }

    public NotchType getNotchType(){
        // Checks run in this order and the first match wins, so a device passing two DeviceUtil
        // checks gets the earlier type; when none match the result is ANDROID.
        if (DeviceUtil.isHW()){
            return NotchType.HW;
        } else if (DeviceUtil.isMI()) {
            return NotchType.MI;
        } else if (DeviceUtil.isOPPO()) {
            return NotchType.OPPO;
        } else if (DeviceUtil.isVIVO()) {
            return NotchType.VIVO;
        } else if (DeviceUtil.isSamsung()) {
            return NotchType.SAMSUNG;
        } else {
            return NotchType.ANDROID;
        }

    }
}
