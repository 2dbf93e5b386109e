package com.dh.ulibrary.interfaces.adapter;

import android.app.Activity;

/**
 * 框架控制系统接口
 */

public interface SdkIAdapter extends IAdapter {
	/**
	 * <b>描述：</b>利用Activity初始化，由于多数渠道SDK初始化各种策略需要再原生Activity中调用，故传递Activity上下文
	 */
	public void init(Activity activity);

	/**
	 * <b>描述：</b>获取渠道sdk版本
	 * @return version
	 */
	public String getChannelSdkVersion();

	/**
	 * <b>描述：</b> 是否弹出退出窗口
	 * @return true 弹出  false不弹出
	 */
	public boolean isShowExitDialog() ;

	/**
	 * <b>描述：</b>退出游戏
	 */
	public void exit(Activity activity);

	/**
	 * <b>描述：</b>获取渠道sdk扩展版本
	 * @return subVersion
	 */
	public int getSubVersion();

	/**
	 * <b>描述：</b>检查更新
	 */
	public void checkUpdate(Activity activity);

}
