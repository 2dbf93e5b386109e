/*
 * Builds the check-news address from an optional base URL.
 */
package com.dh.social.individual;

import com.dh.social.constant.Constants;

/**
 * 地址工具类
 */
public class AddressUtils {

    /**
     * 获取 check news 地址
     */
    public static String getCheckNewsUrl(String url) {
        // A non-empty base gets a slash if needed and then the suffix, so base x gives
        // x/community/info. A null or empty base returns NOTIFY_URI unchanged.
        if (url != null && !url.isEmpty()) {
            if (!url.endsWith("/")) {
                url += "/";
            }
        } else {
            url = Constants.NOTIFY_URI;
            return url;
        }
        url += Constants.FUN_CHECK_NEWS;
        return url;
    }
}
