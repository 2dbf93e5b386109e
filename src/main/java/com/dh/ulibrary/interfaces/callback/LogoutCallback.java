package com.dh.ulibrary.interfaces.callback;

/**
 * 注销登录回调
 *
 */

public interface LogoutCallback {
	/**
	 * 注销状态回调（成功、失败）
	 * @param resultCode 错误码
	 * @param msg 回调信息
	 */
	void logoutFinished(int resultCode, String msg);
}
