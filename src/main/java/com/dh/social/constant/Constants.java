/*
 * Shared string constants: two pairs of full endpoint addresses, a key string, and the path suffix
 * that AddressUtils appends to a base URL.
 */
package com.dh.social.constant;

public class Constants {

    public static final String URI = "https://community-service.example:443/article/official_post_time";
    public static final String NOTIFY_URI = "https://community-service.example:443/community/info";
    public static final String TEST_URI ="https://community-service-staging.example:1443/article/official_post_time";
    public static final String NOTIFY_TEST_URI = "https://community-service-staging.example:1443/community/info";
    public static final String OPEN_TIME = "open_time";

    /**
     * Has no leading slash; AddressUtils adds one to the base when it is missing.
     */
    public static final String FUN_CHECK_NEWS = "community/info";
}
