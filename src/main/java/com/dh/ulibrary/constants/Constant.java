/*
 * Collects shared string keys for reporting, payment and player data. The top-level keys cover
 * reported prices and amounts, purchase types, purchase tokens and product lookups. ROLE holds
 * player and server fields, and PAY holds order fields.
 */
package com.dh.ulibrary.constants;

public class Constant {

    /**
     * 上报数据的字段
     */
    public static final String UPLOAD_PRICE = "price";
    public static final String UPLOAD_CURRENT = "currency";


    public static final String UPLOAD_PARAMS = "params";
    public static final String UPLOAD_AMOUNT = "amount";

    //支付类型
    public static final String IN_APP = "inapp";
    /**
     * IN_APP and SUBS are purchase type values to compare against, unlike the field names around
     * them.
     */
    public static final String SUBS = "subs";
    public static final String BACK_MSG = "msg";
    public static final String PAY_TOKEN = "purchaseToken";
    /**
     * Key for the collection of purchases that are not yet completed.
     */
    public static final String UN_COMPLETE = "unCompleteArray";

    public static final String ORIGIN_PRICE = "origin_price";   //获取原商品价格
    public static final String PRODUCT_ID = "product_id";       //获取商品id
    public static final String PRODUCT_PRICE = "product_price"; //获取商品价格
    public static final String PRODUCT_COLLECTION = "ProductCollection"; //获取商品集合

    public static final String QUERY_ERROR = "query_error";
    public static final String ORIGIN_JSON = "origin_json";   // 原生json
    public static final String PLUGIN_ID = "plugin_id";   //pluginId


    /**
     * Most keys here are snake_case, but the party, power, friend, profession and gender keys are
     * camelCase, so each must be used exactly as written.
     */
    public static class ROLE {
        public final static String ROLE_ID = "role_id";
        public final static String ROLE_NAME = "role_name";
        public final static String ROLE_LEVEL = "role_level";
        public final static String ROLE_CREATE_TIME = "role_create_time";
        public final static String SERVER_NAME = "server_name";
        public final static String SERVER_ID = "server_id";

        public final static String ROLE_VIP = "role_vip";
        public final static String ROLE_BALANCE = "role_balance";
        public final static String ACCOUNT_ID = "account_id";

        public final static String partyRoleId = "partyRoleId";
        public final static String partyRoleName = "partyRoleName";

        public final static String rolePower = "rolePower";
        public final static String partyName = "partyName";
        public final static String partyId = "partyId";
        public final static String friendList = "friendList";

        public final static String professionType = "professionType";

        public final static String professionId = "professionId";

        public final static String roleGender = "roleGender";

    }

    public static class PAY {
        public final static String PAY_ACCOUNT = "accountId";
        /**
         * Same value as UPLOAD_PRICE, so both constants name the same price field in any map that
         * uses them.
         */
        public final static String PAY_PRICE = "price";
        public final static String PAY_LOAD = "payload";
        public final static String PAY_TYPE = "productType";
        public final static String PAY_ORDER_ID = "orderId";
        public final static String PLATFORM_INFO = "platformInfo";
        /**
         * Key for the store's product identifier, kept apart from PRODUCT_ID so the two ids can
         * travel in the same map.
         */
        public final static String STORE_PRODUCT_ID = "storeProductId";

    }

}
