package com.dh.ulibrary.interfaces.adapter;

import android.app.Activity;
import android.content.Intent;

/**
 *
 * 接管activity生命周期接口
 */

public interface ActivityIAdapter extends IAdapter {

	/**
	 * <b>描述：</b>Activity onCreate生命周期委托
	 */
	void onCreate(Activity activity);
	/**
	 * <b>描述：</b>Activity onStart生命周期委托
	 */
	void onStart(Activity activity);
	/**
	 * <b>描述：</b>Activity onResume生命周期委托
	 */
	void onResume(Activity activity);
	/**
	 * <b>描述：</b>Activity onPause生命周期委托
	 */
	void onPause(Activity activity);
	/**
	 * <b>描述：</b>Activity onDestroy生命周期委托
	 */
	void onDestroy(Activity activity);

	/**
	 * <b>描述：</b>Activity onStop生命周期委托
	 */
	void onStop(Activity activity);

	/**
	 * <b>描述：</b>Activity onRestart生命周期委托
	 */
	void onRestart(Activity activity);

	/**
	 * <b>描述：</b>Activity onActivityResult生命周期委托
	 */
	void onActivityResult(Activity activity, int requestCode,
								 int resultCode, Intent data);

	/**
	 * <b>描述：</b>Activity onRequestPermissionsResult生命周期委托
	 */
	void onRequestPermissionsResult(Activity activity, int requestCode,
										   String[] permissions, int[] grantResults);
	/**
	 * <b>描述：</b>Activity onBackPressed生命周期委托
	 */
	void onBackPressed(Activity activity);
	/**
	 * <b>描述：</b>Activity onNewIntent生命周期委托
	 */
	void onNewIntent(Activity activity, Intent intent);
}
