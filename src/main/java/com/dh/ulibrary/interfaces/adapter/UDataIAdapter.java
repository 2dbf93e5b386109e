package com.dh.ulibrary.interfaces.adapter;

import android.app.Activity;

import com.dh.ulibrary.bean.URoleInfo;
import com.dh.ulibrary.constants.RoleType;

/**
 * sdk角色相关数据采集接口
 */

public interface UDataIAdapter extends IAdapter {

	/**
	 * <b>描述：</b>数据采集
	 * @param eventType  角色数据类型 参照 DataEventTypeConstants
	 * @param subType  数据采集子类型
	 * @param key 角色数据采集key
	 * @param value 角色数据采集采集
	 */
	void eventDataUpLoad(Activity activity, int eventType, int subType, String key, String value);

	/**
	 * <b>描述：</b>用于保存角色登录和角色升级时上传的角色信息
	 * @param roleInfo  角色信息
	 * @param roleType  角色信息状态
	 */
	void setURoleInfo(Activity activity,URoleInfo roleInfo, RoleType roleType);

	/**
	 * <b>描述：</b>用于sdk获取 登录时上传的角色信息
	 * @return role info
	 */
	URoleInfo getURoleInfo(Activity activity);

	/**
	 * <b>描述：</b>SDK初始化回调
	 * @param resultCode 状态码
	 * @param msg 回调信息
	 */
	void initFinished(int resultCode, String msg);
	/**
	 * <b>描述：</b>SDK登录回调
	 * @param resultCode 状态码
	 * @param msg 回调信息
	 */
	void loginFinished(int resultCode, String msg);
	/**
	 * <b>描述：</b>支付的回调
	 * @param resultCode 状态码
	 * @param msg 回调信息
	 */
	void payFinished(int resultCode, String msg);

	/**
	 * <b>描述：</b>注销操作回调
	 * @param resultCode 状态码
	 * @param msg 回调信息
	 */
	void logoutFinished(int resultCode, String msg);

	/**
	 * <b>描述：</b>退出回调
	 * @param resultCode 状态码
	 * @param msg 回调信息
	 */
	void exitFinished(int resultCode,String msg);

	
}
