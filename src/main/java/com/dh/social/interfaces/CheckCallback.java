/*
 * Callback carrying one boolean result, named isEnable, to back.
 */
package com.dh.social.interfaces;

public interface CheckCallback {
    void back(boolean isEnable);
}
