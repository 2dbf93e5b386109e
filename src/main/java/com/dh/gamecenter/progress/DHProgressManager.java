/*
 * Shows and hides one shared progress dialog on the main thread for callers on any thread.
 * showProgress() creates the main-thread Handler on first use and posts work that replaces any
 * showing dialog with a new transparent, non-cancelable one and starts its animation; dismiss()
 * posts the stop and dismissal. Because dismiss() uses the handler and dialog that showProgress()
 * sets, it must be called only after showProgress().
 */
package com.dh.gamecenter.progress;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class DHProgressManager {
    private static Handler mainHandler;
    private static DHProgressDialog dhProgressDialog;

    public static void showProgress(final Activity activity) {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        // Posting makes every dialog operation run on the UI thread in the order the calls were
        // made, whatever thread calls this.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A dialog still showing is closed before the new one replaces it, so dismiss()
                // leaves none behind.
                if (dhProgressDialog != null && dhProgressDialog.isShowing()) {
                    dhProgressDialog.stopAnim();
                    dhProgressDialog.dismiss();
                }
                dhProgressDialog = new DHProgressDialog.Builder(activity).create();
                Window window = dhProgressDialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Clearing the dim flag, together with the transparent background below, leaves
                // only the animation visible over the activity.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.CENTER;
                attributes.format = PixelFormat.RGBA_8888;
                attributes.windowAnimations = android.R.style.Animation_Dialog;
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                window.getCurrentFocus();
                window.setAttributes(attributes);

                // Not cancelable, so neither the back key nor a touch outside can close it; only
                // dismiss() does.
                dhProgressDialog.setCancelable(false);
                dhProgressDialog.show();
                dhProgressDialog.startAnim();
            }
        });


    }

    public static void dismiss() {
        // Runs on the main thread after any showProgress work already posted, so a show followed
        // at once by a dismiss ends with the dialog closed.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dhProgressDialog.stopAnim();
                dhProgressDialog.dismiss();
            }
        });

    }
}
