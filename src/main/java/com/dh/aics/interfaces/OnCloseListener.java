/*
 * Callback run when the AICS screen is closed through dismissAics.
 */
package com.dh.aics.interfaces;

/**
 * AICS生命周期和事件传递监听器
 */
public interface OnCloseListener {
    void onCloseAics();
}
