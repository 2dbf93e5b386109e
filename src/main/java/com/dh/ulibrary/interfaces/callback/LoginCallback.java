package com.dh.ulibrary.interfaces.callback;

/**
 * 登录回调
 *
 */

public interface LoginCallback {
	/**
	 * 结果回调
	 * @param resultCode 错误码
	 * @param msg 回调信息 json
	 */
	void loginFinished(int resultCode, String msg);

}
