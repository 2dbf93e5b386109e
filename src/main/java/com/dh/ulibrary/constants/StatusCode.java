package com.dh.ulibrary.constants;

/**
 * @Description 通用状态码
 */
public class StatusCode {
    //失败
    public static final int CODE_FAILED = -1;
    //取消
    public static final int CODE_CANCEL = 1;
    //成功
    public static final int CODE_SUCCEED = 0;
}
