/*
 * Callback fired once AICS resources have finished loading.
 */
package com.dh.aics.interfaces;

/**
 * AICS生命周期和事件传递监听器
 */
public interface OnLoadListener {
    void loadComplete();
}
