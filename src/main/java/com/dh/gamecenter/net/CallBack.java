/*
 * Receives one request's result text: response body or exception text.
 */
package com.dh.gamecenter.net;

public interface CallBack {
    void callBack(String content);
}
