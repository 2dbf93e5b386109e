/*
 * Stand-in for React Native (com.facebook.react), whose JS engine and renderer are native
 * libraries that cannot load here: only what the customer-service window calls.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private Application application;
    private Activity activity;
    private LifecycleState initialLifecycleState;
    private final List<ReactPackage> packages = new ArrayList<>();

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder setCurrentActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** The page's script bundle in the assets; the stand-in runs no script. */
    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        this.initialLifecycleState = initialLifecycleState;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        packages.add(reactPackage);
        return this;
    }

    /** Refuses a builder without an initial lifecycle state, as React Native does. */
    public ReactInstanceManager build() {
        // Only the lifecycle state is checked here; React Native's build also refuses a missing
        // application.
        if (initialLifecycleState == null) {
            throw new IllegalStateException("Initial lifecycle state was not set");
        }
        return new ReactInstanceManager(application, activity, packages);
    }
}
