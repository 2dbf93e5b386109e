package com.solrolix.screenutils.utils;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties, which apps can reach only by reflection.
 */
public class SystemProperties {

    /**
     * @return the property's value, "" when it is unset, null when it can't be read
     */
    public static String get(String key) {
        try {
            // The class isn't in the public SDK, so it is looked up by name at run time.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure, a missing class on a non-Android JVM included, gives null
            // instead of throwing.
            return null;
        }
    }

    public static int getInt(String key, int def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getInt = clazz.getMethod("getInt", String.class, int.class);
            // def goes to the platform call too, so it applies when the key is unset as well as on
            // failure.
            return (Integer) getInt.invoke(null, key, def);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }
}
