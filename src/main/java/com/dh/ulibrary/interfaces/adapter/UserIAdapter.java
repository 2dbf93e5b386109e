package com.dh.ulibrary.interfaces.adapter;

import android.app.Activity;

/**
 * 用户信息接口
 */

public interface UserIAdapter extends IAdapter {
	/**
	 * <b>描述：</b>登录
	 * @param type 登录类型
	 * @param extraInfo 额外信息，json
	 */
	void login(Activity activity,int type, String extraInfo);

	/**
	 * <b>描述：</b>账号绑定
	 * @param type 账号登录类型
	 * @param activity 上下文
	 */
	void bind(Activity activity,int type);

	/**
	 * <b>描述：</b>账号解绑
	 * @param type 账号登录类型
	 * @param activity 上下文
	 */
	void unBind(Activity activity,int type);

	/**
	 * <b>描述：</b>注销
	 * @param activity 上下文
	 */
	void logout(Activity activity);


}
