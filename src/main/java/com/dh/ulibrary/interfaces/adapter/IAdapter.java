package com.dh.ulibrary.interfaces.adapter;

/**
 * 统一接口协议，不直接对外使用
 *
 */

public interface IAdapter {
	/*
	只做接口统一，不定义方法
	 */
}
