/*
 * Implements INotch for NotchType.SAMSUNG: presence comes from the framework's built-in cutout
 * string resource, size from a display cutout read through reflection, and enabled simply mirrors
 * presence.
 */
package com.solrolix.screenutils.impl;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowInsets;

import com.solrolix.screenutils.core.INotch;
import com.solrolix.screenutils.core.NotchType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Samsung 手机刘海屏判断
 */
public class SamsungNotch implements INotch {
    static final String TAG = "SamsungNotch";

    @Override
    public int[] getNotchSize(Activity activity) {
        int[] ret = new int[]{0,0};
        try {
            // Every step goes through reflection; if the cutout or its list is null a call throws,
            // and the final catch then leaves {0, 0}.
            Object insets = Class.forName("android.view.WindowInsets").newInstance();
            Method get = WindowInsets.class.getDeclaredMethod("getDisplayCutout");
            Object displayCutout = get.invoke(insets);
            List<Rect> rects = new ArrayList();
            Method getBoundingRects = displayCutout.getClass().getDeclaredMethod("getBoundingRects");
            rects.addAll((List<Rect>)getBoundingRects.invoke(displayCutout));
            // Only the first bounding rect supplies width and height.
            if (rects.size() != 0) {
                Rect rect = rects.get(0);
                ret[0] = rect.width();
                ret[1] = rect.height();
            }
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException");
        } catch (InstantiationException e) {
            Log.e(TAG, "InstantiationException");
        } catch (Throwable e) { }

        return ret;
    }

    public static boolean hasNotch(Activity activity) {
        try {
            boolean ret = false;
            Resources resources = activity.getResources();
            // Framework string resource; an id of 0 leaves the spec null and the result false.
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String displayCutoutSpec = null;
            if (resourceId > 0) {
                displayCutoutSpec = resources.getString(resourceId);
            }

            // Any non-empty spec counts as a notch; its content is not parsed.
            if (displayCutoutSpec != null && !TextUtils.isEmpty(displayCutoutSpec)) {
                ret = true;
            }
            return ret;
        } catch (Exception e) {
            Log.e(TAG, "hasNotchSamsung Exception");
        } catch (Throwable e) { }
        return false;
    }

    @Override
    public boolean isNotchEnabled(Activity activity) {
        // Enabled here just means the device has a cutout spec; no window flag is read, and
        // setNotchEnabled keeps the INotch no-op.
        return hasNotch(activity);
    }

    public NotchType getNotchType(){
        return NotchType.SAMSUNG;
    }
}
