/*
 * Pushes events from native code to the AICS page's script through React's device event emitter,
 * reading the React context from a static field.
 */
package com.dh.aics.bridge;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 向AICS界面脚本发送事件
 */
public class EventEmitter {
    /**
     * The script receives these strings as event names, so they must match the names its listeners
     * use.
     */
    private static final String EVENT_INIT = "init";
    private static final String EVENT_DISMISS = "dismiss";

    /**
     * Set by AicsPackage when React creates the native modules.
     */
    public static ReactApplicationContext mReactContext;

    /**
     * 初始化AICS界面
     * @param params json格式配置参数
     */
    public static void init(String params) {
        sendEvent(EVENT_INIT, params);
    }

    /**
     * 通知AICS界面已关闭
     */
    public static void dismiss() {
        sendEvent(EVENT_DISMISS, null);
    }

    /**
     * Before the context is set, events are dropped rather than queued.
     */
    private static void sendEvent(String eventName, String params) {
        if (mReactContext != null) {
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }
}
