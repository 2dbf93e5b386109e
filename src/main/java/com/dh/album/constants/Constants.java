package com.dh.album.constants;

/**
 * 应用常量类
 */
public class Constants {
    /**
     * 拍照 / 选择回调
     */
    public static final int TAKE_PHOTO_CODE = 0x00000100;
}
