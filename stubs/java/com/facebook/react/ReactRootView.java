/*
 * Stand-in for React Native (com.facebook.react), whose JS engine and renderer are native
 * libraries that cannot load here: only what the customer-service window calls.
 * The root view shows as a plain view and keeps the name of the module started in it; a second
 * start needs an unmount first.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private String jsModuleName;
    private ReactInstanceManager reactInstanceManager;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        if (this.reactInstanceManager != null) {
            throw new IllegalStateException("This root view already runs " + jsModuleName);
        }
        this.reactInstanceManager = reactInstanceManager;
        this.jsModuleName = moduleName;
    }

    public void unmountReactApplication() {
        reactInstanceManager = null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public String getJSModuleName() {
        return jsModuleName;
    }
}
