package com.dh.ulibrary.interfaces.callback;

/**
 * 退出回调
 */

public interface ExitCallback {
	/**
	 * 结果回调
	 * @param resultCode 错误码
	 * @param msg 回调信息 json
	 */
	void exitFinished(int resultCode, String msg);
}
