/*
 * PopupWindow whose dismiss is gated by a flag. With the flag off, dismiss only calls the
 * DismissCallback and leaves the popup open. With it on, it restores sensor landscape unless the
 * helper reports a portrait screen, really dismisses, and clears the flag. Each real dismissal
 * therefore needs setDisMissAble(true) beforehand. show does nothing.
 */
package com.dh.social.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.widget.PopupWindow;

import com.dh.social.SolroLixSocialhelper;

public class MyPopupWindow extends PopupWindow {
    boolean isDisMissAble;
    private Activity mActivity;
    private DismissCallback dismissCallback;

    public void setDismissListener(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public MyPopupWindow(Activity context) {
        super(context);
        mActivity = context;
    }

    @Override
    public void dismiss() {
        if (!isDisMissAble) {
            // The callback is used without a null check, so setDismissListener must be called
            // before any dismiss with the flag off.
            dismissCallback.dismissBack();
        } else {
            if (mActivity != null) {
                if (!SolroLixSocialhelper.getHelper(mActivity).isScreenPortraitType()) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
            super.dismiss();
            isDisMissAble = false;
        }
    }

    public void show() {

    }

    public void setDisMissAble(boolean disMissAble) {
        isDisMissAble = disMissAble;
    }

    public interface DismissCallback {
        void dismissBack();
    }
}
