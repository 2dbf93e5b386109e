package com.dh.ulibrary.interfaces.callback;

import com.dh.ulibrary.bean.URealNameInfo;

/**
 * 子渠道实名回调
 *
 */

public interface RealNameInfoCallback {
	/**
	 * 结果回调
	 * @param resultCode 错误码
	 * @param realNameInfo 实名信息
	 */
	void realNameFinished(int resultCode, URealNameInfo realNameInfo);
}
