/*
 * Numeric codes that select a library function, plus three product type codes. Payment queries use
 * the 100s and reporting uses the 200s. Chat, customer service, social, firebase token and the
 * remaining feature use eight-digit codes. No two constants share a value.
 */
package com.dh.ulibrary.constants;

public class FunType {
    //商品类型  消耗品
    public static final int PAY_TYPE_IN_APP = 0;
    //商品类型  非消耗品
    public static final int PAY_TYPE_ONE_TIME = 1;
    //商品类型   订阅类
    public static final int PAY_TYPE_SUBS = 2;

    //查询订单详情
    public final static int FUNCTION_TYPE_QUERY_ORDER_DETAILS = 101;
    //查询补单
    public final static int FUNCTION_TYPE_QUERY_UN_COMPLETE_TRANSACTION = 102;
    //用户消耗后/谷歌消耗后 补单处理
    public final static int FUNCTION_TYPE_ACKNOWLEDGE_TRANSACTION = 103;

    //有卷登记
    public final static int FUNCTION_TYPE_UPLOAD_KEY = 201;
    //上报总金额
    public final static int FUNCTION_TYPE_UPLOAD_SUM = 202;
    //有卷上报总金额
    public final static int FUNCTION_TYPE_UPLOAD_KEY_SUM = 203;
    //无卷上报Key
    public final static int FUNCTION_TYPE_UPLOAD_KEY_NO_VALUE = 204;

    //聊天
    public final static int FUNCTION_TYPE_TO_CHAT = 11001001;

    //客服
    public final static int FUNCTION_TYPE_CUSTOMER_SERVICE = 11002001;
    //检查客服按钮显示与隐藏
    public final static int FUNCTION_TYPE_CUSTOMER_SERVICE_INIT_CHECK = 11002002;

    //Social
    public final static int FUNCTION_TYPE_SOCIAL_INIT_DATA = 10006001;
    /**
     * Social codes count up from 10006001 in the low digits, following the pattern of the other
     * eight-digit groups.
     */
    public final static int FUNCTION_TYPE_SOCIAL_TO_POPS = 10006002;
    public final static int FUNCTION_TYPE_SOCIAL_CHECK_NEWS = 10006003;

    //firebase
    public final static int FUNCTION_TYPE_FIREBASE_TOKEN = 10004001;

    //舒梅
    public static final int FUNCTION_TYPE__SHU_MEI_ID = 10005001;

}
