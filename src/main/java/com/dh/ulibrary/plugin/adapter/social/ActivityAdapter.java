/*
 * Forwards only activity results and permission results to the community helper for the given
 * activity; every other lifecycle hook is empty. The instance is built once, under double-checked
 * locking in getInstance.
 */
package com.dh.ulibrary.plugin.adapter.social;

import android.app.Activity;
import android.content.Intent;

import com.dh.social.SolroLixSocialhelper;
import com.dh.ulibrary.interfaces.adapter.ActivityIAdapter;

/**
 * Hands the host activity's results to the community window.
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
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The helper is fetched for the activity given on each call, and the result is passed
        // unchanged.
        SolroLixSocialhelper.getHelper(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go on unchanged, so the helper sees the requests it made itself.
        SolroLixSocialhelper.getHelper(activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * The lock is taken only while the instance is still null; the second check stops two threads
     * that passed the first one from each building an instance.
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
