package com.dh.ulibrary.interfaces.callback;

import java.util.ArrayList;

/**
 * SDK内部数据观察者回调
 *
 */

public interface ObserverCallback {
	/**
	 * 观察者回调
	 * @param eventType 回调类型
	 * @param opResult 操作结果码
	 * @param opMsg 操作结果信息
	 * @param extraInfo 额外信息 从0开始递增顺次排列
	 */
	void finished(int eventType, int opResult, String opMsg, ArrayList<String> extraInfo);
}
