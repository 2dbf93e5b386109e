/*
 * Process-wide holder for the parsed channel configuration and the ordered plugin id list, with
 * lookups into the channel and per-plugin parameter maps.
 */
package com.dh.ulibrary.internal;

import com.dh.ulibrary.internal.data.AssetsData;
import com.dh.ulibrary.internal.data.DataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 统一参数管理
 *
 */

public class ParameterManager {

    private List<String> pluginKeyList;

    /**
     * Assumes assetsData is set; before loadAssetsData has stored one this throws
     * NullPointerException.
     */
    public String getConfigValue(String key){
        return assetsData.getChParam().get(key);
    }

    public String getPluginConfigValue(String pluginId ,String key){
        // Returns null for an unknown plugin id or a missing key.
        Map<String,String> data = assetsData.getChPlugin().get(pluginId);
        if (data != null){
            return data.get(key);
        }

        return null;
    }

    public AssetsData getAssetsData() {
        return assetsData;
    }

    public void setAssetsData(AssetsData assetsData) {
        this.assetsData = assetsData;
    }

    private AssetsData assetsData;

    /**
     * Keeps insertion order and duplicates; the list exists only after the first add, so
     * getPluginKeyList returns null until then.
     */
    public void pluginAddKey(String key){
        if (pluginKeyList == null){
            pluginKeyList = new ArrayList<>();
        }
        pluginKeyList.add(key);

    }

    public List<String> getPluginKeyList() {
        return pluginKeyList;
    }

    private ParameterManager(){

    }

    /**
     * Holder idiom: class initialization creates the single instance on the first getInstance
     * call.
     */
    private static class SingletonHolder{
        static final ParameterManager INSTANCE = new ParameterManager();
    }

    public static ParameterManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public static void putData(String key,Object value){
        DataUtils.putValue(key,value);
    }

    public static Object getData(String key){
        return DataUtils.getValue(key);
    }

}
