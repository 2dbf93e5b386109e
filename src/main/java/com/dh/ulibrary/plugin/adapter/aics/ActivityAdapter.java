/*
 * Hands the host activity's lifecycle calls to the customer-service helper for that activity.
 * Create, resume, pause, destroy, activity results and permission results are forwarded; start,
 * stop, restart, back and new-intent are left empty. The create hook loads the window, so it has
 * to run before the expand adapter's init or open calls use it.
 */
package com.dh.ulibrary.plugin.adapter.aics;

import android.app.Activity;
import android.content.Intent;

import com.dh.aics.helper.AicsHelper;
import com.dh.ulibrary.interfaces.adapter.ActivityIAdapter;

/**
 * Hands the host activity's lifecycle to the customer-service window, which starts loading when
 * the activity is created.
 */
public class ActivityAdapter implements ActivityIAdapter {

    /**
     * Volatile so that the unsynchronized check in getInstance sees a fully built object.
     */
    private static volatile ActivityAdapter activityAdapter = null;

    private ActivityAdapter() {
    }

    @Override
    public void onCreate(Activity activity) {
        // Each hook fetches the helper for the activity it was given rather than keeping one.
        AicsHelper.getHelper(activity).loadAics();
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        AicsHelper.getHelper(activity).onResume();
    }

    @Override
    public void onPause(Activity activity) {
        AicsHelper.getHelper(activity).onPause();
    }

    @Override
    public void onDestroy(Activity activity) {
        AicsHelper.getHelper(activity).onDestroy();
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passed unchanged so the helper can pick out its own request codes.
        AicsHelper.getHelper(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        AicsHelper.getHelper(activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    static public ActivityAdapter getInstance() {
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
