/*
 * Checks that DHProgressManager shows a dialog whose image runs a frame animation and that dismiss
 * stops the animation and closes the dialog. A second pass shows the dialog twice before one
 * dismiss, and every dialog shown must end up closed.
 */
package com.dh.gamecenter.progress;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DHProgressManagerTest {

    @Test
    public void showsTheAnimatedDialogThenStopsAndClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DHProgressManager.showProgress(activity);
        // Idling runs whatever showProgress posted to the main thread before the latest dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The image is the first child of the first view inside the dialog's content frame.
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        AnimationDrawable animation = (AnimationDrawable) image.getDrawable();
        assertTrue(animation.getNumberOfFrames() > 1);
        assertTrue(animation.isRunning());

        DHProgressManager.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(animation.isRunning());
        assertFalse(dialog.isShowing());

        // Two shows in a row followed by one dismiss must leave no dialog showing.
        DHProgressManager.showProgress(activity);
        DHProgressManager.showProgress(activity);
        DHProgressManager.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }
}
