/*
 * Key names and asset paths for the channel config: the file is read from
 * dhu_plugin/dhu_channel.json under assets, top-level keys describe the channel, and plugin
 * entries are read by plugin_id and plugin_name.
 */
package com.dh.ulibrary.internal;

public class Constants {
	/*
	代理数据json常量
	 */
	public static final String CHANNEL_FILE_NAME = "dhu_channel.json";
	public static final String PLUGIN_DIR_NAME = "dhu_plugin";
	public static final String SPLASH_DIR_NAME = "dhu_splash";

	public static final String CHANNEL_ID = "ch_id";
	public static final String CHANNEL_VERSION = "ch_version";
	public static final String CHANNEL_PACK_NAME = "ch_pack_name";
	public static final String ORIENTATION_PORTRAIT = "orientation_portrait";
	public static final String CHANNEL_NAME = "ch_name";
	public static final String CHANNEL_PARAM = "ch_param";
	public static final String PLUGIN_PLUGIN = "plugin_plugin";
	public static final String PLUGIN_ID = "plugin_id";
	public static final String PLUGIN_NAME = "plugin_name";
	public static final String PLUGIN_PASSIVE = "plugin_passive";
}
