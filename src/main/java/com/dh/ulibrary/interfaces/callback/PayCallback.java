package com.dh.ulibrary.interfaces.callback;

/**
 * 支付回调
 *
 */

public interface PayCallback {
	/**
	 * 结果回调
	 * @param resultCode 错误码
	 * @param msg 回调信息
	 */
	void payFinished(int resultCode, String msg);
}
