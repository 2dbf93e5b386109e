/*
 * Toggles fullscreen for the status bar through a window flag, and hides the navigation bar
 * through system UI visibility bits.
 */
package com.dh.social.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows and hides the status and navigation bars over an activity.
 */
public class SystemFuncUtils {
    private static final int HIDE_NAVIGATION = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // OR-ing in or masking out only these two bits keeps the other visibility bits; sticky
        // immersive mode lets a swipe show the bars briefly before they hide again.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | HIDE_NAVIGATION);
    }

    public static void showNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~HIDE_NAVIGATION);
    }
}
