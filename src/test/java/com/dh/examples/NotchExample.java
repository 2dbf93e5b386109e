/*
 * Runs the same four queries (type, width, height and whether enabled) through AndroidNotch,
 * OppoNotch and VivoNotch on one activity and prints each result twice, as plain JSON and in the
 * form for C#.
 */
package com.dh.examples;

import android.app.Activity;

import com.solrolix.screenutils.core.INotch;
import com.solrolix.screenutils.core.NotchProperty;
import com.solrolix.screenutils.impl.AndroidNotch;
import com.solrolix.screenutils.impl.OppoNotch;
import com.solrolix.screenutils.impl.VivoNotch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A host reads the notch of the device through each vendor's rules and hands it to Unity as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class NotchExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (INotch notch : new INotch[]{new AndroidNotch(), new OppoNotch(), new VivoNotch()}) {
            // A new NotchProperty for each implementation, so no value carries over from the one
            // before.
            NotchProperty property = new NotchProperty();
            property.setNotchType(notch.getNotchType());
            property.setNotchWidth(notch.getNotchWidth(activity));
            property.setNotchHeight(notch.getNotchHeight(activity));
            property.setNotchEnable(notch.isNotchEnabled(activity));
            System.out.println(property.toJsonString() + " for C#: " + property.toCSharpJsonString());
        }
    }
}
