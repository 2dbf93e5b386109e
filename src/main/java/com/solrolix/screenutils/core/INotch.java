package com.solrolix.screenutils.core;

import android.app.Activity;

/**
 * Each vendor class overrides only what its platform supports; the defaults report no notch, a
 * {0,0} size and ignore enable requests.
 */
public interface INotch {

    // get notch size
    public default int[] getNotchSize(Activity activity)
    {
        return new int[] {0,0};
    }

    // get notch height
    public default int getNotchHeight(Activity activity)
    {
        // Index 1 is height and index 0 is width; every getNotchSize override must keep that
        // order.
        return getNotchSize(activity)[1];
    }

    // get notch width
    public default int getNotchWidth(Activity activity)
    {
        return getNotchSize(activity)[0];
    }

    // set notch enabled
    public default void setNotchEnabled(Activity activity, boolean isEnabled)
    {
        // do nothing
    }

    // get notch enable
    public default boolean isNotchEnabled(Activity activity)
    {
        return false;
    }

    // get notch type
    public default NotchType getNotchType()
    {
        return NotchType.NONE;
    }

    /**
     * Static, so it is never dispatched to an implementation; each vendor class declares its own
     * hasNotch, which hides this one.
     */
    public static boolean hasNotch(Activity activity) { return false; }

}
