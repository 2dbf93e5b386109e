package com.solrolix.screenutils.core;

/**
 * Notch type definition
 * 刘海机型的枚举信息
 */
public enum NotchType {
    /**
     * Declaration order matches the int codes in NotchProperty.toCSharpJsonString; keep them in
     * step.
     */
    NONE, // no notch 无刘海
    ANDROID, // google android 原生刘海
    HW, //huawei 华为手机刘海
    MI, // xiaomi 小米手机刘海
    OPPO, // oppo 手机刘海
    VIVO, // vivo 手机刘海
    SAMSUNG // samsung 手机刘海
}
