package com.dh.aics.thread;

import java.util.ArrayList;

/**
 * @Description: 在主线程接收资源消息
 */
public interface MainThreadRecipient {
    /**
     * 接收资源UI更新消息
     * @param requestCode   请求码
     * @param byteResults   请求到的结果
     */
    void receive(int requestCode, ArrayList<byte[]> byteResults);
}
