/*
 * Loads channel and plugin adapter factories by reflection from the parsed asset configuration and
 * exposes the channel one through the obtain methods. initAdapter must run first: it stores the
 * context, has ParameterUtil parse the channel JSON into ParameterManager, then builds the factory
 * class name from the configured package name and instantiates it. Each obtain method returns null
 * until that factory exists and delegates to it afterwards. Plugin factories are built the same
 * way, one per plugin id, and kept in a map keyed by that id. The lifecycle and other adapter
 * methods are left to subclasses.
 */
package com.dh.ulibrary.internal;

import android.content.Context;

import com.dh.ulibrary.common.utils.CommonUtil;
import com.dh.ulibrary.interfaces.adapter.ActivityIAdapter;
import com.dh.ulibrary.interfaces.adapter.AppIAdapter;
import com.dh.ulibrary.interfaces.adapter.ExpandIAdapter;
import com.dh.ulibrary.interfaces.adapter.PayIAdapter;
import com.dh.ulibrary.interfaces.adapter.SdkIAdapter;
import com.dh.ulibrary.interfaces.adapter.UDataIAdapter;
import com.dh.ulibrary.interfaces.adapter.UserIAdapter;
import com.dh.ulibrary.interfaces.plugin.BaseAdapterManager;
import com.dh.ulibrary.internal.log.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口适配
 *
 */

public abstract class AdapterManager implements BaseAdapterManager,
		ActivityIAdapter,
		ExpandIAdapter,
		PayIAdapter,
		SdkIAdapter,
		UDataIAdapter,
		UserIAdapter,
		AppIAdapter {

	public Context context;
	/**
	 * Stays null when the config is missing, the package name is empty or reflection fails, so
	 * every obtain method then returns null.
	 */
	private BaseAdapterManager baseAdapterManager;
	/**
	 * Plugin id to its factory; ids whose factory class cannot be loaded are simply absent.
	 */
	Map<String,BaseAdapterManager> pluginAdapterMap;
	/**
	 * The list ParameterManager holds; null when no plugin entry carried an id.
	 */
	List<String> pluginKeyList;

	@Override
	public ActivityIAdapter obtainActivity() {
		if (baseAdapterManager == null)
			return null;
		return baseAdapterManager.obtainActivity();
	}

	@Override
	public AppIAdapter obtainApplication() {
		if (baseAdapterManager == null)
			return null;
		return baseAdapterManager.obtainApplication();
	}

	@Override
	public ExpandIAdapter obtainExpand() {
		if (baseAdapterManager == null)
			return null;
		return baseAdapterManager.obtainExpand();
	}

	@Override
	public PayIAdapter obtainPay() {
		if (baseAdapterManager == null)
			return null;
		return baseAdapterManager.obtainPay();
	}

	@Override
	public SdkIAdapter obtainSdk() {
		if (baseAdapterManager == null)
			return null;
		return baseAdapterManager.obtainSdk();
	}

	@Override
	public UserIAdapter obtainUser() {
		if (baseAdapterManager == null)
			return null;
		return baseAdapterManager.obtainUser();
	}

	@Override
	public UDataIAdapter obtainUData() {
		if (baseAdapterManager == null)
			return null;
		return baseAdapterManager.obtainUData();
	}

	public void initAdapter(Context context) {
		this.context = context;
		loadAdapter(context);
	}

	private void loadAdapter(Context context){
		ParameterUtil.loadAssetsData(context);
		// Null only when the asset could not be read; a malformed file still yields a partly
		// filled AssetsData.
		if (ParameterManager.getInstance().getAssetsData() == null){
			LogUtils.d("没有代理application...");
			return;
		}
		String packName = ParameterManager.getInstance().getAssetsData().getChPackName();
		if (CommonUtil.isNullOrEmpty(packName)){
			LogUtils.d("没有代理application...");
			return;
		}
		// For example, a pack name "demo" yields com.dh.ulibrary.impl.adapter.demo.AdapterFactory;
		// the class needs an accessible no-argument constructor.
		String className = "com.dh.ulibrary.impl.adapter."+packName+".AdapterFactory";
		LogUtils.d("application...className:"+packName);
		try {
			this.baseAdapterManager =  (BaseAdapterManager) Class.forName(className).newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		pluginKeyList = ParameterManager.getInstance().getPluginKeyList();
		pluginAdapterMap = new HashMap<>();
		if (pluginKeyList != null && pluginKeyList.size() > 0){
			Map<String,Map<String, String >> pluginMap = ParameterManager.getInstance().getAssetsData().getChPlugin();
			for (int i = 0; i < pluginKeyList.size(); i++) {
				Map<String, String> item = pluginMap.get(pluginKeyList.get(i));
				if (item != null){
					// The entry's plugin_name value, not its id, selects the factory package.
					className = "com.dh.ulibrary.plugin.adapter."+item.get(Constants.PLUGIN_NAME)+".AdapterFactory";
					LogUtils.d("plugin...className:"+className);
					try {
						BaseAdapterManager baseAdapterManager =  (BaseAdapterManager) Class.forName(className).newInstance();
						pluginAdapterMap.put(pluginKeyList.get(i),baseAdapterManager);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
