/*
 * Callback the splash player invokes once playback has finished.
 */
package com.dh.ulibrary.interfaces.callback;

public interface SplashPlayListener {
    void complete();
}
