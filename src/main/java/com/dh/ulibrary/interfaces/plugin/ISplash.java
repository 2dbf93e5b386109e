/*
 * Plays a splash on the given activity and reports completion through the supplied listener.
 */
package com.dh.ulibrary.interfaces.plugin;

import android.app.Activity;

import com.dh.ulibrary.interfaces.adapter.IAdapter;
import com.dh.ulibrary.interfaces.callback.SplashPlayListener;

/**
 * Splash展示
 */

public interface ISplash extends IAdapter {

	void play(Activity activity, SplashPlayListener splashPlayListener);

}
