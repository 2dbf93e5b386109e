/*
 * Turns the channel JSON asset into an AssetsData stored in ParameterManager, and offers helpers
 * that flatten a one-level JSON object into a string map or a Bundle. Parsing registers each
 * plugin id with ParameterManager as a side effect, so the plugin key list fills in the order the
 * plugin array lists them.
 */
package com.dh.ulibrary.internal;

import android.content.Context;
import android.os.Bundle;

import com.dh.ulibrary.common.utils.AssetsTools;
import com.dh.ulibrary.internal.data.AssetsData;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一参数管理
 *
 */

public class ParameterUtil {

    /**
     * Missing fields are left unset; a JSON error stops parsing midway, and the partly filled
     * object is still stored.
     */
    public static void loadAssetsData(Context context){

        //第一步:从assets文件夹中获取数据
        String res = AssetsTools.getOriginalFundData(context,Constants.PLUGIN_DIR_NAME + File.separator + Constants.CHANNEL_FILE_NAME);
        //第二步:解析数据
        AssetsData assetsData = null;
        if (res != null){
            // Strips tabs and line breaks before parsing; spaces, as in string values, stay.
            res = replaceBlank(res);
            try {
                assetsData = new AssetsData();
                JSONObject jsonObject = new JSONObject(res);
                if (jsonObject.has(Constants.CHANNEL_ID)){
                    assetsData.setChId(jsonObject.getString(Constants.CHANNEL_ID));
                }
                if (jsonObject.has(Constants.CHANNEL_VERSION)){
                    assetsData.setChVersion(jsonObject.getString(Constants.CHANNEL_VERSION));
                }
                if (jsonObject.has(Constants.CHANNEL_PACK_NAME)){
                    assetsData.setChPackName(jsonObject.getString(Constants.CHANNEL_PACK_NAME));
                }
                if (jsonObject.has(Constants.ORIENTATION_PORTRAIT)){
                    assetsData.setOrientationIsPortrait(jsonObject.getBoolean(Constants.ORIENTATION_PORTRAIT));
                }
                if (jsonObject.has(Constants.CHANNEL_PARAM)){
                    // ch_param is read as a string and reparsed, so nested values end up as their
                    // JSON text.
                    assetsData.setChParam(simpleJsonToMap(jsonObject.getString(Constants.CHANNEL_PARAM)));
                }

                if (jsonObject.has(Constants.PLUGIN_PLUGIN)){
                    JSONArray jsonArray = new JSONArray(jsonObject.getString(Constants.PLUGIN_PLUGIN));
                    Map<String,Map<String,String>> plugins = new HashMap<>();
                    if (jsonArray.length() > 0){
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String,String> pluginItem = simpleJsonToMap(jsonArray.getString(i));
                            // Entries without plugin_id are dropped; a repeated id keeps the later
                            // entry in the map but appears twice in the key list.
                            String key = pluginItem.get(Constants.PLUGIN_ID);
                            if (key != null){
                                ParameterManager.getInstance().pluginAddKey(key);
                                plugins.put(key,pluginItem);
                            }
                        }
                    }
                    // Set even when the array is empty, giving an empty map rather than null.
                    assetsData.setChPlugin(plugins);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Stored unconditionally, so an unreadable asset resets the config to null.
        ParameterManager.getInstance().setAssetsData(assetsData);
    }

    /**
     * 去掉回车换行等符号
     * @param str 要修改的字符串
     * @return 修改后的字符串
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str!=null) {
            // For example "x\ty\r\n" becomes "xy"; null input returns "" rather than null.
            Pattern p = Pattern.compile("\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Values are stringified and trimmed: 5 becomes "5" and a nested object becomes its JSON text.
     * Null, empty or unparsable input yields an empty map, never null.
     */
    private static Map<String, String> simpleJsonToMap(String jsonStr) {
        Map<String, String> resultMap = new HashMap<>();
        Iterator<String> iterator;
        JSONObject jsonObject;
        String key, value;

        if (jsonStr == null || jsonStr.isEmpty()) {
            return resultMap;
        }

        try {
            jsonObject = new JSONObject(jsonStr);

            iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                key = iterator.next();
                value = jsonObject.get(key).toString().trim();

                resultMap.put(key, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultMap;
    }

    /**
     * Same flattening as simpleJsonToMap but into a Bundle of strings, so numbers and booleans
     * arrive as text.
     */
    public static Bundle jsonToBundle(String jsonStr) {
        Bundle resultBundle = new Bundle();
        Iterator<String> iterator;
        JSONObject jsonObject;
        String key, value;

        if (jsonStr == null || jsonStr.isEmpty()) {
            return resultBundle;
        }

        try {
            jsonObject = new JSONObject(jsonStr);

            iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                key = iterator.next();
                value = jsonObject.get(key).toString().trim();

                resultBundle.putString(key, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultBundle;
    }
}
