/*
 * Stand-in for React Native (com.facebook.react), whose JS engine and renderer are native
 * libraries that cannot load here: only what the customer-service window calls.
 * Building it creates the React context and asks each package for its modules and view managers.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext reactContext;

    ReactInstanceManager(Application application, Activity activity, List<ReactPackage> packages) {
        reactContext = new ReactApplicationContext(application);
        reactContext.setCurrentActivity(activity);
        for (ReactPackage reactPackage : packages) {
            reactContext.addNativeModules(reactPackage.createNativeModules(reactContext));
            reactPackage.createViewManagers(reactContext);
        }
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public void onHostResume(Activity activity) {
        reactContext.setCurrentActivity(activity);
    }

    public void onHostPause(Activity activity) {
    }

    /** No module of the stand-in listens for activity results. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
