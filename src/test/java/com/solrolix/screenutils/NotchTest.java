/*
 * Checks the notch helpers for each maker against a plain Activity under Robolectric. Where a
 * helper reads vendor system properties, system features or the manufacturer, the test fakes them.
 * Sizes come back as {width, height} in pixels. Helpers whose vendor APIs are absent report {0, 0}
 * and not enabled, and calling setNotchEnabled on them does not throw. NotchProperty's two JSON
 * forms are checked for every NotchType.
 */
package com.solrolix.screenutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.WindowManager;

import com.solrolix.screenutils.core.INotch;
import com.solrolix.screenutils.core.NotchProperty;
import com.solrolix.screenutils.core.NotchType;
import com.solrolix.screenutils.impl.AndroidNotch;
import com.solrolix.screenutils.impl.HWNotch;
import com.solrolix.screenutils.impl.MINotch;
import com.solrolix.screenutils.impl.NoneNotch;
import com.solrolix.screenutils.impl.OppoNotch;
import com.solrolix.screenutils.impl.SamsungNotch;
import com.solrolix.screenutils.impl.VivoNotch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class NotchTest {
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void oppoReadsItsPropertyAndFallsBack() {
        OppoNotch oppo = new OppoNotch();
        // With no property set, Oppo falls back to 324 by 80.
        assertArrayEquals(new int[]{324, 80}, oppo.getNotchSize(activity));
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "[100,0:980,96]");
        // The property holds two corners, and the width is 980 - 100 = 880 while the height is 96.
        assertArrayEquals(new int[]{880, 96}, oppo.getNotchSize(activity));
        assertEquals(880, oppo.getNotchWidth(activity));
        assertEquals(96, oppo.getNotchHeight(activity));
        // A non-numeric part makes the parse fail, and the size falls back to 324 by 80 again.
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "[0,x:324,80]");
        assertArrayEquals(new int[]{324, 80}, oppo.getNotchSize(activity));

        // hasNotch is false without the Oppo system feature. Once that feature is declared,
        // isNotchEnabled reports true.
        assertFalse(OppoNotch.hasNotch(activity));
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(oppo.isNotchEnabled(activity));
    }

    @Test
    public void miHasANotchByItsPropertyButIsOnlyEnabledByItsSettingAndFlags() {
        assertFalse(MINotch.hasNotch(activity));
        ShadowSystemProperties.override("ro.miui.notch", "1");
        // Setting ro.miui.notch to 1 is enough for hasNotch. With nothing else set, isNotchEnabled
        // stays false and the size stays {0, 0}.
        assertTrue(MINotch.hasNotch(activity));
        MINotch mi = new MINotch();
        assertFalse(mi.isNotchEnabled(activity));
        assertArrayEquals(new int[]{0, 0}, mi.getNotchSize(activity));
    }

    @Test
    public void vivoGivesItsDpSizesInPixels() {
        VivoNotch vivo = new VivoNotch();
        assertArrayEquals(new int[]{200, 54}, vivo.getNotchSize(activity));
        assertFalse(vivo.isNotchEnabled(activity));
    }

    @Test
    public void withoutTheirVendorsApisTheOthersReportNoNotch() {
        // setNotchEnabled(true) is called only to show that it runs without throwing on each
        // helper; nothing is checked after it.
        for (INotch notch : new INotch[]{new HWNotch(), new SamsungNotch(), new AndroidNotch(), new NoneNotch()}) {
            assertArrayEquals(new int[]{0, 0}, notch.getNotchSize(activity));
            assertFalse(notch.isNotchEnabled(activity));
            notch.setNotchEnabled(activity, true);
        }
        assertEquals(NotchType.NONE, new NoneNotch().getNotchType());
    }

    @Test
    public void androidSetsTheCutoutModeAndNamesTheMaker() {
        AndroidNotch android = new AndroidNotch();
        android.setNotchEnabled(activity, false);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        android.setNotchEnabled(activity, true);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);

        assertEquals(NotchType.ANDROID, android.getNotchType());
        // getNotchType reads the manufacturer on each call, so the same instance changes its
        // answer. Robolectric's default manufacturer gives ANDROID, "Xiaomi" gives MI and
        // "samsung" gives SAMSUNG.
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(NotchType.MI, android.getNotchType());
        ShadowBuild.setManufacturer("samsung");
        assertEquals(NotchType.SAMSUNG, android.getNotchType());
    }

    @Test
    public void propertyJsonForEachType() throws Exception {
        NotchProperty property = new NotchProperty();
        property.setNotchWidth(880);
        property.setNotchHeight(96);
        property.setNotchEnable(true);
        // Before any type is set, the C# form writes notchType as 0 and the plain form leaves it
        // out.
        assertEquals(0, new JSONObject(property.toCSharpJsonString()).getInt("notchType"));
        assertFalse(new JSONObject(property.toJsonString()).has("notchType"));
        for (NotchType type : NotchType.values()) {
            property.setNotchType(type);
            JSONObject json = new JSONObject(property.toJsonString());
            // The plain form carries the type's name, while the C# form carries its position in
            // NotchType.values(). Width, height and enabled are checked in the plain form only.
            assertEquals(type.name(), json.getString("notchType"));
            assertEquals(880, json.getInt("width"));
            assertEquals(96, json.getInt("height"));
            assertTrue(json.getBoolean("enabled"));
            assertEquals(type.ordinal(), new JSONObject(property.toCSharpJsonString()).getInt("notchType"));
        }
    }
}
