/*
 * Stand-in for React Native (com.facebook.react), whose JS engine and renderer are native
 * libraries that cannot load here: only what the customer-service window calls.
 * A package hands the instance manager its native modules and view managers.
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
