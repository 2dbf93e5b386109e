/*
 * Holds string constants that name events and their parameters: the outer class names outcomes
 * such as login, payment, logout, initialisation, binding, store connection and purchase queries,
 * and the nested PARAM class names keys for role, server, product, account and platform data.
 * Being static final String literals, they are compile-time constants that Java copies into every
 * class that uses them, so a changed value only takes effect in callers that are recompiled.
 */
package com.dh.gamecenter.msg;

public class DHMessage {
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String LOGIN_FAILED = "login_failed";
    public static final String LOGIN_CANCEL = "login_cancel";

    public static final String PAY_SUCCESS = "pay_success";
    public static final String PAY_FAILED = "pay_failed";
    public static final String PAY_CANCEL = "pay_cancel";

    public static final String LOGOUT_SUCCESS = "logout_success";
    public static final String LOGOUT_FAILED = "logout_failed";

    /**
     * The value differs from the constant's name; code that matches on the text must use
     * "message_from_rn".
     */
    public static final String RN_MESSAGE = "message_from_rn";

    public static final String COLLECT_DEVICE_INFO = "collect_device_info";
    public static final String SDK_CHANNEL_NAME = "sdk_channel_name";

    public static final String INIT_SUCCESS = "init_success";
    public static final String INIT_FAILED = "init_failed";

    public static final String SHOW_GAME_EXIT = "show_game_exit_window";
    // 绑定登录
    public static final String BIND_LOGIN_SUCCESS = "bind_login_success";
    // 绑定登录失败
    public static final String BIND_LOGIN_FAILED = "bind_login_failed";
    // 连接 google play
    public static final String CONNECT_GOOGLEPLAY_SUCCESS = "connect_googleplay_success";
    public static final String CONNECT_GOOGLEPLAY_FAILED = "connect_googleplay_failed";

    /**
     * 未完成订单处理完成
     */
    public static final String QUERY_UNCOMPLETE_TRANSACTION_FINISH = "query_uncomplete_transaction_finish";
    /**
     * The text uses the plural "products" even though the constant name is singular.
     */
    public static final String QUERY_LOCAL_PRODUCT_COMPLETE = "query_local_products_complete";
    //消耗成功/失败
    public static final String CONSUME_COMPLETE_SUCCESS = "consume_complete_success";
    public static final String CONSUME_COMPLETE_FAILED = "consume_complete_failed";

    public static class PARAM {
        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";
        public static final String ROLE_LEVEL = "role_level";
        public static final String SERVER_ID = "server_id";
        public static final String SERVER_NAME = "server_name";
        public static final String ROLE_BALANCE = "role_balance";
        public static final String ROLE_VIP = "role_vip";
        public static final String ROLE_CREATE_TIME = "role_create_time";

        /**
         * The constant's name is spelled PRODCUT_RATE while its value reads "product_rate";
         * references must use the name as spelled.
         */
        public static final String PRODCUT_RATE = "product_rate";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String PRODUCT_PRICE = "product_price";
        public static final String PRODUCT_COUNT = "product_count";
        /**
         * The key is "order_id", without the product prefix that the constant name carries.
         */
        public static final String PRODUCT_ORDER_ID = "order_id";

        public static final String ACCOUNT_ID = "account_id";

        public static final String LOGIN_PLATFORM = "login_platform";
        public static final String PLATFORM_USER_ID = "platform_userid";
        public static final String BIND_PLATFORM = "bind_platform";
        /**
         * Despite the GOOGLE prefix, these values are the generic keys "third_id" and
         * "third_receipt".
         */
        public static final String GOOGLE_THIRD_ID = "third_id";
        public static final String GOOGLE_THIRD_RECEIPT = "third_receipt";
        /**
         * Unlike the other PARAM entries, these two hold platform names rather than parameter key
         * names.
         */
        public static final String FACEBOOK_PLATFORM = "facebook";
        public static final String GOOGLE_PLATFORM = "google";

        /**
         * 待消耗商品
         */
        public static final String PRODUCT_LIST = "product_list";
    }

}
