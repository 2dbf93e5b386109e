/*
 * Decodes the image at the given asset path into the supplied view, then tells the listener
 * complete 1500 ms later on the main thread.
 */
package com.dh.ulibrary.impl;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dh.ulibrary.interfaces.callback.SplashPlayListener;
import com.dh.ulibrary.interfaces.plugin.ISplash;
import com.dh.ulibrary.internal.log.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one image from the assets for a while, then reports complete.
 */
public class AssetsImageSplash implements ISplash {
    private static final long SHOW_TIME = 1500;
    private final ImageView imageView;
    private final String assetPath;

    public AssetsImageSplash(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    public void play(Activity activity, final SplashPlayListener splashPlayListener) {
        // A missing or unreadable asset is only logged, and the view keeps whatever it showed
        // before; complete is still posted, so the splash sequence goes on.
        try (InputStream in = activity.getAssets().open(assetPath)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            LogUtils.i("splash image not loaded:" + assetPath);
        }
        // Because the task is posted to the main looper, complete runs on the UI thread whichever
        // thread called play.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                splashPlayListener.complete();
            }
        }, SHOW_TIME);
    }
}
