/*
 * Static checks that lowercase the manufacturer name from the Android build info and compare it
 * with a fixed vendor name, letting callers branch on which vendor made the device.
 */
package com.solrolix.screenutils.utils;

import android.os.Build;

public class DeviceUtil {


    public static boolean isHW() {
        // Lowercasing uses the default locale, and equals needs an exact whole-string match, so a
        // manufacturer value with extra words or spaces returns false.
        String mf = Build.MANUFACTURER.toLowerCase();
        return "huawei".equals(mf);
    }


    public static boolean isMI() {
        String mf = Build.MANUFACTURER.toLowerCase();
        return "xiaomi".equals(mf);
    }


    public static boolean isOPPO() {
        String mf = Build.MANUFACTURER.toLowerCase();
        return "oppo".equals(mf);
    }


    public static boolean isVIVO() {
        String mf = Build.MANUFACTURER.toLowerCase();
        return "vivo".equals(mf);
    }

    public static boolean isSamsung() {
        String mf = Build.MANUFACTURER.toLowerCase();
        return "samsung".equals(mf);
    }

}
