/*
 * One-method listener; socialClosed takes no arguments and returns nothing.
 */
package com.dh.social.interfaces;

public interface OnCloseListener {
    void socialClosed();
}
