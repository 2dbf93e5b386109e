/*
 * Answers the host activity's lifecycle calls for the Google billing adapter. Only onDestroy acts,
 * passing the activity's end to the plugin's onDestory; every other callback is empty.
 */
package com.dh.ulibrary.impl.adapter.googlebilling;

import android.app.Activity;
import android.content.Intent;

import com.dh.ulibrary.impl.adapter.googlebilling.thirdapi.GooglePayPlugin;
import com.dh.ulibrary.impl.adapter.googlebilling.thirdapi.PluginLog;
import com.dh.ulibrary.interfaces.adapter.ActivityIAdapter;

/**
 * The store connection ends with the activity.
 */
public class ActivityAdapter implements ActivityIAdapter {

    /**
     * volatile is what makes the double-checked locking in getInstance work: a thread that sees a
     * non-null value also sees a fully built object.
     */
    private static volatile ActivityAdapter activityAdapter = null;

    private ActivityAdapter() {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        PluginLog.d("ActivityAdapter onDestroy");
        GooglePayPlugin.init(activity).onDestory();
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    static public ActivityAdapter getInstance() {
        // The unlocked first check skips the lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each building an instance.
        if (null == activityAdapter) {
            synchronized (ActivityAdapter.class) {
                if (null == activityAdapter) {
                    activityAdapter = new ActivityAdapter();
                }
            }
        }
        return activityAdapter;
    }
}
