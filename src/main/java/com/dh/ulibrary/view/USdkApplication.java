/*
 * Forwards the application's lifecycle events to the shared USdkSurface instance, so the SDK sees
 * creation, configuration changes and termination.
 */
package com.dh.ulibrary.view;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dh.ulibrary.internal.USdkSurface;

public class USdkApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        // The adapter is set up from the raw base context before super.attachBaseContext runs. The
        // attach event is forwarded only after the framework has attached the context, and it
        // passes both this application and the base.
        USdkSurface.getInstance().initAdapter(base);
        super.attachBaseContext(base);
        USdkSurface.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        // In the other callbacks the framework runs first and the SDK is told afterwards.
        super.onCreate();
        USdkSurface.getInstance().onCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        USdkSurface.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        USdkSurface.getInstance().onTerminate(this);
    }
}
