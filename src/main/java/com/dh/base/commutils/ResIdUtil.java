/*
 * Each getter asks the resources for the id of one named resource type in the app's own package; a
 * name with no match returns 0, so callers must check for 0 before use.
 */
package com.dh.base.commutils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's own package.
 */
public class ResIdUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
