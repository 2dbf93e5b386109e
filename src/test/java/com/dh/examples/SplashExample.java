/*
 * Runs a USplashActivity subclass that paints black and prints when the splash ends, then advances
 * the main looper's clock by five seconds so the splash's timed steps can run to the end.
 */
package com.dh.examples;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.dh.ulibrary.view.USplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A host's splash: plays the images in assets dhu_splash/ (here the test assets' two), then goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashExample {

    public static class GameSplash extends USplashActivity {
        @Override
        public int getBackgroundColor() {
            return Color.BLACK;
        }

        @Override
        public void onSplashFinish() {
            System.out.println("splash finished: the game's first screen starts here");
        }
    }

    @Test
    public void run() {
        // setup drives create, start and resume, which begins the splash.
        Robolectric.buildActivity(GameSplash.class).setup();
        System.out.println("splash playing");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
