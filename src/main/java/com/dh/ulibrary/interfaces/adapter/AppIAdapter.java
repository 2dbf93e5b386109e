package com.dh.ulibrary.interfaces.adapter;

import android.content.Context;
import android.content.res.Configuration;

/**
 *  application 初始化生命周期接口
 */

public interface AppIAdapter extends IAdapter  {

	/**
	 * <b>描述：</b>Application attachBaseContext生命周期委托
	 */
	void attachBaseContext(Context context, Context base);
	/**
	 * <b>描述：</b>Application onCreate生命周期委托
	 */
	void onCreate(Context context);
	/**
	 * <b>描述：</b>Application onTerminate生命周期委托
	 */
	void onTerminate(Context context);
	/**
	 * <b>描述：</b>Application onConfigurationChanged生命周期委托
	 */
	void onConfigurationChanged(Context context, Configuration newConfig);

}
