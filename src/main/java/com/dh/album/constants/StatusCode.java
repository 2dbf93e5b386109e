package com.dh.album.constants;

/**
 * 图片视频选择的回调结果
 */
public class StatusCode {
    /**
     * 成功
     */
    public static final int CODE_SUCCEED = 0;
    /**
     * 取消
     */
    public static final int CODE_CANCEL = 1;
    /**
     * 失败
     */
    public static final int CODE_FAILED = -1;
}
