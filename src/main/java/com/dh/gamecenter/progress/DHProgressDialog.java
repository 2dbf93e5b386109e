/*
 * Builds a borderless progress dialog whose only content is a centered ImageView showing an
 * animated drawable resource. Builder.create() makes the dialog and its view, and createView()
 * stores the image's AnimationDrawable in a static field that startAnim() and stopAnim() then
 * drive, so those calls act on the animation of the most recently built dialog, whichever instance
 * they are called on.
 */
package com.dh.gamecenter.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dh.base.commutils.ResIdUtil;

public class DHProgressDialog extends Dialog {

    public DHProgressDialog(Context context) {
        super(context);
    }

    public DHProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Static, so shared by every instance; replaced each time a Builder creates a view.
     */
    private static AnimationDrawable anim;

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public DHProgressDialog create() {
            final DHProgressDialog dialog = new DHProgressDialog(context);
            View layout = createView();
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        private View createView() {
            RelativeLayout layout = new RelativeLayout(context);
            layout.setBackgroundColor(Color.TRANSPARENT);
            ImageView imageView = new ImageView(context);
            // Looks up the drawable by resource name at run time through ResIdUtil.
            int imageId = ResIdUtil.getDrawableId(context, "dh_progressdialog_anim");
            imageView.setImageResource(imageId);
            // The cast requires the resource to be an AnimationDrawable; any other drawable type
            // throws ClassCastException here.
            anim = (AnimationDrawable) imageView.getDrawable();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Centering inside a wrap-content layout keeps the animation in the middle of the
            // dialog window.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            imageView.setLayoutParams(layoutParams);
            layout.addView(imageView);
            return layout;
        }
    }


    /**
     * Starts only when not already running, so a repeat call does not restart the animation; with
     * no dialog built yet anim is null and nothing happens.
     */
    public void startAnim() {
        if (anim != null) {
            if (!anim.isRunning()) {
                anim.start();
            }
        }
    }

    public void stopAnim() {
        if (anim != null) {
            if (anim.isRunning()) {
                anim.stop();
            }
        }
    }
}
