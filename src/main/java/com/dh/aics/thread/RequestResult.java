package com.dh.aics.thread;

import android.graphics.Bitmap;

import java.util.List;

/**
 * @Description: 资源请求结果回调
 */
public interface RequestResult {

    /**
     * 获取结果
     * @param requestCode   请求码
     * @param byteResults   byte资源请求结果
     * @param bitmapResults Bitmap资源请求结果
     */
    void onResult(int requestCode, List<byte[]> byteResults, List<Bitmap> bitmapResults);
}
