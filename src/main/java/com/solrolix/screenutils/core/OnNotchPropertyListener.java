package com.solrolix.screenutils.core;

/**
 * Notch Property 获取回调接口
 */
public interface OnNotchPropertyListener {
    /**
     * Receives the collected property; the name and capitalised method are used as they stand by
     * callers.
     */
    void OnNotchProperty(NotchProperty result);
}
