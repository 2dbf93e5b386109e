/*
 * Watches an activity's decor view for layout changes and compares each visible window height with
 * the previous one. A drop of more than 200 pixels is read as the keyboard showing, and a rise of
 * more than 200 as it hiding.
 */
package com.dh.social.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard shows or hides over an activity, from the change of its visible
 * height.
 */
public class SoftKeyBoardLinstnerUtil {
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private static View lastRootView;
    private static ViewTreeObserver.OnGlobalLayoutListener lastListener;

    /** Replaces the listener that the last call added. */
    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        // Only one listener is active at a time across all activities, because the last root view
        // and listener are held in static fields.
        if (lastListener != null) {
            lastRootView.getViewTreeObserver().removeOnGlobalLayoutListener(lastListener);
        }
        final View rootView = activity.getWindow().getDecorView();
        lastRootView = rootView;
        lastListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int visibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                // The first layout only records the height, since visibleHeight starts at 0. For
                // example, 1920 then 1100 reports keyBoardShow(820), and 1100 back to 1920 reports
                // keyBoardHide(820); a change of 200 or less only updates the stored height.
                if (visibleHeight != 0 && visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                    listener.keyBoardShow(visibleHeight - height);
                } else if (visibleHeight != 0 && height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    listener.keyBoardHide(height - visibleHeight);
                }
                visibleHeight = height;
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(lastListener);
    }
}
