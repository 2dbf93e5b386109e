/*
 * Holds the channel file's fields as setters and getters with no checks; chId and chVersion can be
 * set but not read back, and chParam holds single values while chPlugin holds one map of values
 * per key.
 */
package com.dh.ulibrary.internal.data;

import java.util.Map;

/**
 * The channel file (assets dhu_plugin/dhu_channel.json) as ParameterUtil parsed it.
 */
public class AssetsData {
    private String chId;
    private String chVersion;
    private String chPackName;
    private boolean orientationIsPortrait;
    /**
     * Flat key-to-value settings.
     */
    private Map<String, String> chParam;
    /**
     * Each key maps to its own settings map.
     */
    private Map<String, Map<String, String>> chPlugin;

    public void setChId(String chId) {
        this.chId = chId;
    }

    public void setChVersion(String chVersion) {
        this.chVersion = chVersion;
    }

    public String getChPackName() {
        return chPackName;
    }

    public void setChPackName(String chPackName) {
        this.chPackName = chPackName;
    }

    public boolean isOrientationIsPortrait() {
        return orientationIsPortrait;
    }

    public void setOrientationIsPortrait(boolean orientationIsPortrait) {
        this.orientationIsPortrait = orientationIsPortrait;
    }

    public Map<String, String> getChParam() {
        return chParam;
    }

    public void setChParam(Map<String, String> chParam) {
        this.chParam = chParam;
    }

    public Map<String, Map<String, String>> getChPlugin() {
        return chPlugin;
    }

    public void setChPlugin(Map<String, Map<String, String>> chPlugin) {
        this.chPlugin = chPlugin;
    }
}
