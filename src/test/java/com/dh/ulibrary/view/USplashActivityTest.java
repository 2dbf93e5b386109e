/*
 * Runs USplashActivity subclasses under Robolectric and tracks which splash image is on screen, by
 * the width of its bitmap, as the main looper's clock moves on. It also counts how many times
 * onSplashFinish is called. GameSplash keeps that count. PlainGameSplash hands back the system's
 * assets, so the activity finds no splash images and has to finish during create alone.
 */
package com.dh.ulibrary.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The test's own assets hold dhu_splash/a.png (20 px wide) and b.png (30 px wide).
 */
@RunWith(RobolectricTestRunner.class)
public class USplashActivityTest {

    public static class GameSplash extends USplashActivity {
        int finished;

        @Override
        public int getBackgroundColor() {
            return Color.BLACK;
        }

        @Override
        public void onSplashFinish() {
            finished++;
        }
    }

    /** An app whose assets have no dhu_splash folder. */
    public static class PlainGameSplash extends GameSplash {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    private static int shownWidth(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void playsEachImageInTurnThenFinishesOnce() {
        GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(20, shownWidth(image));

        // After 1600 ms the second picture is showing and the splash has not yet finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(30, shownWidth(image));
        assertEquals(0, splash.finished);

        // Ten more seconds are enough for the splash to end. A count of 1 shows onSplashFinish ran
        // once in total, not once per image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, splash.finished);
    }

    @Test
    public void withoutSplashImagesItFinishesAtOnce() {
        // Only create() is run here, not setup(), so the finish has to happen in onCreate.
        GameSplash splash = Robolectric.buildActivity(PlainGameSplash.class).create().get();
        assertEquals(1, splash.finished);
    }
}
