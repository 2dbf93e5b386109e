/*
 * Shows a full-screen layout holding one stretched ImageView and plays each file in the splash
 * assets directory on it, in turn. A SplashSequence chains the image splashes, and they all share
 * that single view. When the sequence ends, or when no files are listed, the subclass's
 * onSplashFinish is called. Subclasses supply the background colour and decide what happens after
 * the splash.
 */
package com.dh.ulibrary.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dh.ulibrary.common.utils.AssetsTools;
import com.dh.ulibrary.impl.AssetsImageSplash;
import com.dh.ulibrary.interfaces.callback.SplashPlayListener;
import com.dh.ulibrary.internal.Constants;
import com.dh.ulibrary.internal.log.LogUtils;
import com.dh.ulibrary.view.viewhelper.SplashSequence;

/**
 * USplashActivity.java
 * <p>
 * 启动画面 Activity，依次播放 assets/dhu_splash 下的图片，播放结束后回调 {@link #onSplashFinish()}。
 */
public abstract class USplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup.LayoutParams vgp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(getBackgroundColor());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ImageView splashImage = new ImageView(this);
        splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
        splashImage.setPadding(0, 0, 0, 0);
        splashImage.setLayoutParams(rlp);
        layout.addView(splashImage);
        setContentView(layout, vgp);
        String[] files = AssetsTools.assetsFiles(this, Constants.SPLASH_DIR_NAME);
        // A null listing skips the splash entirely and finishes at once, without building a
        // sequence.
        if (null == files) {
            LogUtils.i("no splash file need to load..");
            onSplashFinish();
            return;
        }

        // An empty array still comes through here: the sequence then has zero entries, so play
        // calls complete right away and onSplashFinish runs.
        SplashSequence splashSequence = new SplashSequence();
        for (final String f : files) {
            // Each asset path is the directory name, a slash and the file name. Every splash draws
            // into the same splashImage, so each one replaces the previous image.
            splashSequence.addSplash(new AssetsImageSplash(splashImage, Constants.SPLASH_DIR_NAME + "/" + f));
        }

        splashSequence.play(this, new SplashPlayListener() {
            @Override
            public void complete() {
                onSplashFinish();
            }
        });
    }

    /**
     * Colour used for the layout behind the image, and visible where the image leaves space.
     */
    public abstract int getBackgroundColor();

    /**
     * Called once, either when the last splash completes or at once when there is nothing to show.
     */
    public abstract void onSplashFinish();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive sticky flag exists only from KitKat onward. The flags are applied again
        // each time focus returns, so the system bars stay hidden after they have been cleared.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }
}
