/*
 * Hands out one adapter per capability area: activity and application lifecycle, extension
 * functions, payment, SDK control, user accounts and role data. AdapterManager implements it and
 * forwards each obtain call to an instance it loads by reflection.
 */
package com.dh.ulibrary.interfaces.plugin;

import com.dh.ulibrary.interfaces.adapter.ActivityIAdapter;
import com.dh.ulibrary.interfaces.adapter.AppIAdapter;
import com.dh.ulibrary.interfaces.adapter.ExpandIAdapter;
import com.dh.ulibrary.interfaces.adapter.PayIAdapter;
import com.dh.ulibrary.interfaces.adapter.SdkIAdapter;
import com.dh.ulibrary.interfaces.adapter.UDataIAdapter;
import com.dh.ulibrary.interfaces.adapter.UserIAdapter;

/**
 *  内部适配类管理基类
 */

public interface BaseAdapterManager {

	ActivityIAdapter obtainActivity();

	AppIAdapter obtainApplication();

	ExpandIAdapter obtainExpand();

	PayIAdapter obtainPay();

	SdkIAdapter obtainSdk();

	UserIAdapter obtainUser();

	UDataIAdapter obtainUData();
}
