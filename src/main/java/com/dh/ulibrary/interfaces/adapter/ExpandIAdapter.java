package com.dh.ulibrary.interfaces.adapter;

import android.app.Activity;

import java.util.List;

/**
 * 扩展类
 */

public interface ExpandIAdapter extends IAdapter{

	/**
	 * <b>描述：</b>直接返回扩展功能返回值
	 */
	public String callFunction(Activity activity, int functionType);

	/**
	 * <b>描述：</b>直接扩展接口，带结果返回
	 */
	public void callFunctionWithCallback(Activity activity, int functionType,  final String params);

	/**
	 * <b>描述：</b>直接扩展接口
	 */
	public void callFunctionWithCallback(Activity activity,
                                               int functionType,  final List<Object> paramsList);


	/**
	 * <b>描述：</b>扩展功能类型是否支持
	 */
	public boolean functionSupported(int functionType);

}
