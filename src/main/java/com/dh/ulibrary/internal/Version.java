/*
 * Library version constants, the log tag name and a debug switch.
 */
package com.dh.ulibrary.internal;

/**
 * 版本信息
 */
public class Version {
	public static final String VERSION_NAME = "0.1.0";

	public static final int VERSION_CODE = 1;

	public static final String LOG_NAME = "dhUBase";

	public static final boolean DEBUG = false;

	/**
	 * 异常错误码 +65536
	 */
	public static final int EXCEPTION_CODE = 65536;
}
