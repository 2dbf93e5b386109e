package com.dh.ulibrary.internal.data;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * One map of runtime values shared by the whole SDK.
 */
public class DataUtils {
    /**
     * Shared across threads; ConcurrentHashMap throws NullPointerException on a null key or value.
     */
    private static final Map<String, Object> values = new ConcurrentHashMap<>();

    public static void putValue(String key, Object value) {
        values.put(key, value);
    }

    public static Object getValue(String key) {
        return values.get(key);
    }
}
