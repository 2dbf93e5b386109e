package com.dh.ulibrary.interfaces.callback;

/**
 * 初始化回调
 *
 */

public interface InitCallback {
	/**
	 * 初始化状态回调（成功、失败）
	 * @param resultCode 错误码
	 * @param msg  回调信息
	 */
	void initFinished(int resultCode, String msg);
}
