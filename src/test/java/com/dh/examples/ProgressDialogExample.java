/*
 * Shows the progress dialog on an activity, then dismisses it, printing after each step whether
 * the latest dialog is showing.
 */
package com.dh.examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dh.gamecenter.progress.DHProgressManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A host shows the progress dialog while it works, then dismisses it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialogExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DHProgressManager.showProgress(activity);
        // The idle lets any work showProgress posted to the main thread run before the dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("progress showing: " + ShadowDialog.getLatestDialog().isShowing());
        DHProgressManager.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("progress showing: " + ShadowDialog.getLatestDialog().isShowing());
    }
}
