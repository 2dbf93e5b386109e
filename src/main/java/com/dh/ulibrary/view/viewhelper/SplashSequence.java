/*
 * Plays a list of splashes strictly one after another: each splash's completion callback starts
 * the next index, and the caller's listener fires after the last one.
 */
package com.dh.ulibrary.view.viewhelper;

import android.app.Activity;

import com.dh.ulibrary.interfaces.callback.SplashPlayListener;
import com.dh.ulibrary.interfaces.plugin.ISplash;

import java.util.ArrayList;
import java.util.List;

public class SplashSequence {
    /**
     * Playback order is the order in which splashes were added.
     */
    private List<ISplash> list;

    public SplashSequence() {
        this.list = new ArrayList<ISplash>();
    }

    public void addSplash(ISplash splash) {
        list.add(splash);
    }

    public void play(final Activity activity, final SplashPlayListener playListener) {
        startPlay(activity, playListener, 0);
    }

    private void startPlay(final Activity activity, final SplashPlayListener playListener, final int index) {
        // Going past the last index ends the chain. For two splashes: startPlay(0) plays the
        // first, its completion calls startPlay(1), and that completion calls startPlay(2); since
        // 2 >= 2, the listener's complete is called.
        if (index >= list.size()) {
            playListener.complete();
            return;
        }

        // The next splash starts only when the current one calls complete. A splash that never
        // calls it stops the sequence there.
        list.get(index).play(activity, new SplashPlayListener() {
            @Override
            public void complete() {
                startPlay(activity, playListener, index + 1);
            }
        });

    }
}
