/*
 * Receives string messages sent toward the AICS screen, such as "clearRemind".
 */
package com.dh.aics.interfaces;

/**
 * AICS生命周期和事件传递监听器
 */
public interface OnNotifyListener {
    void onNotify(String msg);
}
