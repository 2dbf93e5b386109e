/*
 * Stand-in for React Native (com.facebook.react), whose JS engine and renderer are native
 * libraries that cannot load here: only what the customer-service window calls.
 * Building it makes no React context: createReactContextInBackground makes it on a thread of its
 * own and asks each package for its modules and view managers there.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private Activity currentActivity;
    private ReactApplicationContext reactContext;

    ReactInstanceManager(Application application, Activity activity, List<ReactPackage> packages) {
        this.application = application;
        this.currentActivity = activity;
        this.packages = packages;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /** Starts making the React context; it is ready some time after this returns. */
    public void createReactContextInBackground() {
        // Each call here starts another thread and replaces the context; React Native refuses a
        // second call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReactApplicationContext context = new ReactApplicationContext(application);
                try {
                    for (ReactPackage reactPackage : packages) {
                        context.addNativeModules(reactPackage.createNativeModules(context));
                        reactPackage.createViewManagers(context);
                    }
                } catch (final RuntimeException e) {
                    // As in React Native, a context that can't be made brings the app down.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            throw e;
                        }
                    });
                    return;
                }
                synchronized (ReactInstanceManager.this) {
                    context.setCurrentActivity(currentActivity);
                    reactContext = context;
                }
            }
        }, "create_react_context").start();
    }

    public synchronized void onHostResume(Activity activity) {
        currentActivity = activity;
        if (reactContext != null) {
            reactContext.setCurrentActivity(activity);
        }
    }

    public void onHostPause(Activity activity) {
    }

    /** No module of the stand-in listens for activity results. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
