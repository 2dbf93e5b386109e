/*
 * Bridges a Unity game and the DhUSdk platform SDK from inside the Unity player activity. Requests
 * from Unity (login, pay, product queries, role data, service screens) are packed into a Bundle
 * with an action id and posted to a Handler created on the main thread in onCreate, whose switch
 * calls the SDK. SDK results arrive through callbacks registered with ListenerNotifier and are
 * posted through the same Handler as BACK_* actions. Those actions reach back* methods or
 * backObserver, which wrap the result as JSON and deliver it with UnityPlayer.UnitySendMessage to
 * one of three Unity receiver objects. Each overridden lifecycle method is forwarded to the SDK
 * after the base class has handled it.
 */
package com.dh.usdk.interactive.unity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dh.ulibrary.bean.UOrderInfo;
import com.dh.ulibrary.bean.URealNameInfo;
import com.dh.ulibrary.bean.URoleInfo;
import com.dh.ulibrary.common.utils.CommonUtil;
import com.dh.ulibrary.constants.FunType;
import com.dh.ulibrary.constants.RoleType;
import com.dh.ulibrary.impl.ListenerNotifier;
import com.dh.ulibrary.interfaces.callback.ExitCallback;
import com.dh.ulibrary.interfaces.callback.InitCallback;
import com.dh.ulibrary.interfaces.callback.LoginCallback;
import com.dh.ulibrary.interfaces.callback.LogoutCallback;
import com.dh.ulibrary.interfaces.callback.ObserverCallback;
import com.dh.ulibrary.interfaces.callback.PayCallback;
import com.dh.ulibrary.interfaces.callback.RealNameInfoCallback;
import com.dh.ulibrary.internal.ParameterManager;
import com.dh.ulibrary.internal.log.LogUtils;
import com.dh.ulibrary.surface.DhUSdk;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口类
 */
public class UnityPlayerDhUActivity extends UnityPlayerActivity {

    /**
     * Gate for init results: nativeInit sets it and backInit clears it on the first BACK_INIT that
     * follows, so at most one OnNativeInit is sent per nativeInit call, and init results arriving
     * while it is false are dropped.
     */
    boolean isNativeInit = false;

    //Unity 接收对象
    public static final String DH_GAME_SERVICE = "DHGameActivityService";
    /**
     * Receiver for login and logout results; sendMessageToUnity adds a LoginType field only for
     * this receiver.
     */
    public static final String DH_LOGIN = "ULogin";
    /**
     * Receiver for init, pay and billing query results; for it sendMessageToUnity adds neither
     * LoginType nor pluginId.
     */
    public static final String DH_PAY = "DHPayService";

    //Handler 消息字段
    private static final String ACTION = "dh_action";
    /**
     * Bundle keys written by sendHandlerMsg and read back by MyHandler.handleMessage; both sides
     * must use these same constants or the handler reads defaults.
     */
    private static final String OBSERVER_TYPE = "observer_type";
    private static final String CODE = "dh_code";
    private static final String PLUGIN_ID = "plugin_id";
    private static final String MSG = "dh_msg";
    private static final String MSG_LIST = "dh_msg_list";

    /**
     * Values written into the "method" field of the JSON sent to Unity; each back* method and each
     * backObserver branch picks one.
     */
    public static final String OnNativeInit = "OnNativeInit";
    public static final String OnNativeLoginComplete = "OnNativeLoginComplete";
    public static final String OnNativeLogoutComplete = "OnNativeLogoutComplete";
    public static final String OnNativePay = "OnNativePay";


    public static final String OnNativeQueryProductDetails = "OnNativeQueryProductDetails";
    public static final String OnNativeQueryPendingTransaction = "OnNativeQueryPendingTransaction";
    public static final String OnNativeConsumeProduct = "OnNativeConsumeProduct";

    public static final String OnShowNativeExitWindow = "OnShowNativeExitWindow";
    //服务
    public static final String OnNativeCloseCustomer = "OnNativeCloseCustomer";
    public static final String OnNativeHasCustomerNews = "OnNativeHasCustomerNews";
    public static final String OnNativeIsRedPoint = "OnNativeIsRedPoint";
    public static final String OnNativeCloseSocial = "OnNativeCloseSocial";


    /**
     * Request actions: the handler turns these into SDK calls on the main thread.
     */
    private static final int DO_INIT = 0x1001;
    private static final int DO_LOGIN = 0x1002;
    private static final int DO_LOGOUT = 0x1003;
    private static final int DO_PAY = 0x1004;
    private static final int NATIVE_INIT = 0x1005;
    private static final int DO_QUERY_PRODUCT_DETAILS = 0x1006;
    private static final int DO_QUERY_UN_COMPLETE_TRANSACTION = 0x1007;
    private static final int DO_ACKNOWLEDGE_TRANSACTION = 0x1008;
    private static final int DO_EXIT = 0x1009;
    private static final int DO_CUSTOMER_SERVICE = 0x100a;
    private static final int DO_CHAT_SERVICE = 0x100b;
    private static final int DO_SOCIAL = 0x100c;

    /**
     * Result actions: posted by the SDK callbacks so that results reach Unity from the handler
     * thread.
     */
    private static final int BACK_INIT = 0x2001;
    private static final int BACK_LOGIN = 0x2002;
    private static final int BACK_LOGOUT = 0x2003;
    private static final int BACK_PAY = 0x2004;
    private static final int BACK_EXIT = 0x2005;
    private static final int BACK_REAL_NAME = 0x2006;
    private static final int BACK_OBSERVER_TYPE = 0x2007;
    private static final int BACK_NATIVE_INIT = 0x2008;


    private final String TAG = "dhu_android_to_unity";
    /**
     * Always this activity once onCreate has run; SDK calls made outside the handler pass it as
     * their context.
     */
    private Activity activity;
    /**
     * Created in onCreate on the main thread, so every posted message is handled on the main
     * looper; sendHandlerMsg needs onCreate to have run first.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the launch intent before the SDK is created, so the flag is in ParameterManager
        // before DhUSdk.onCreate and init run.
        settOpenFlag();
        activity = this;
        DeviceUtilForUnity.Init(this);
        DhUSdk.getInstance().onCreate(activity);
        setInitNotifier();
        // The handler must exist before init, because the init callback registered just above
        // posts through it.
        handler = new MyHandler(this);
        // This result returns as BACK_INIT and is passed to Unity only if nativeInit has already
        // set isNativeInit.
        DhUSdk.getInstance().init(activity);
    }

    // 推送打开标识处理
    private void settOpenFlag() {
        Bundle extras = getIntent().getExtras();
        // The flag is reset to 0 first, then set to 1 only when the launch extras hold a non-null
        // string under dh_message_openFlag; only onCreate calls this, so intents arriving through
        // onNewIntent do not change it.
        ParameterManager.putData(Constants.INTENT_ACTIVITY_FLAG, 0);
        if (extras != null) {
            if (extras.getString("dh_message_openFlag") != null) {
                ParameterManager.putData(Constants.INTENT_ACTIVITY_FLAG, 1);
            }
        }
    }

    /**
     * Static, and holds the activity weakly, so queued messages do not keep a destroyed activity
     * alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<UnityPlayerDhUActivity> mAct;

        MyHandler(UnityPlayerDhUActivity activity) {
            mAct = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UnityPlayerDhUActivity unityPlayerDhUActivity = mAct.get();
            super.handleMessage(msg);
            // Once the activity is collected, any message still queued is dropped without effect.
            if (unityPlayerDhUActivity != null) {
                Bundle bundle = msg.getData();
                // Keys a sender did not set read as 0 or null; for example DO_LOGIN messages carry
                // no observer type, so funcType is 0 there.
                int action = bundle.getInt(ACTION);
                int funcType = bundle.getInt(OBSERVER_TYPE);
                int code = bundle.getInt(CODE);
                int pluginId = bundle.getInt(PLUGIN_ID);
                String callBackMsg = bundle.getString(MSG);
                ArrayList<String> stringArrayList = bundle.getStringArrayList(MSG_LIST);
                Log.d(unityPlayerDhUActivity.TAG, "handleMessage data:code=" + code + " funcType=" + funcType);
                LogUtils.d("handleMessage data:" + callBackMsg);
                switch (action) {
                    case DO_LOGIN:
                        // For DO_LOGIN the code slot carries the LoginType from Unity, and the
                        // message is the PlatformInfo string, empty when Unity sent none.
                        DhUSdk.getInstance().login(unityPlayerDhUActivity, code, callBackMsg);
                        break;
                    case DO_LOGOUT:
                        DhUSdk.getInstance().logout(unityPlayerDhUActivity);
                        break;
                    case DO_PAY:
                        // The message here is the JSON that nativePay built; doPay unpacks it.
                        unityPlayerDhUActivity.doPay(code, callBackMsg);
                        break;
                    case NATIVE_INIT:
                        // Second init requested from Unity; its result comes back as BACK_INIT and
                        // passes the isNativeInit gate that nativeInit set.
                        DhUSdk.getInstance().init(unityPlayerDhUActivity);
                        break;
                    case DO_QUERY_PRODUCT_DETAILS:
                        // The function ids must match the checks in backObserver. Those checks
                        // route the observer result back to the matching OnNative* method.
                        DhUSdk.getInstance().callFunctionWithCallback(unityPlayerDhUActivity, FunType.FUNCTION_TYPE_QUERY_ORDER_DETAILS, callBackMsg);
                        break;
                    case DO_QUERY_UN_COMPLETE_TRANSACTION:
                        DhUSdk.getInstance().callFunctionWithCallback(unityPlayerDhUActivity, FunType.FUNCTION_TYPE_QUERY_UN_COMPLETE_TRANSACTION, callBackMsg);
                        break;
                    case DO_ACKNOWLEDGE_TRANSACTION:
                        DhUSdk.getInstance().callFunctionWithCallback(unityPlayerDhUActivity, FunType.FUNCTION_TYPE_ACKNOWLEDGE_TRANSACTION, callBackMsg);
                        break;
                    case DO_EXIT:
                        unityPlayerDhUActivity.doExit();
                        break;
                    case DO_CUSTOMER_SERVICE:
                        // Uses the function id chosen by the Unity-facing method, so one action
                        // serves both customer-service functions.
                        DhUSdk.getInstance().callFunctionWithCallback(unityPlayerDhUActivity, funcType, callBackMsg);
                        break;
                    case DO_CHAT_SERVICE:
                        DhUSdk.getInstance().callFunctionWithCallback(unityPlayerDhUActivity, FunType.FUNCTION_TYPE_TO_CHAT, callBackMsg);
                        break;
                    case DO_SOCIAL:
                        // Same pattern as customer service: nativeInitSocial, nativeOpenSocial and
                        // nativeCheckSocialNews share this action with different ids.
                        DhUSdk.getInstance().callFunctionWithCallback(unityPlayerDhUActivity, funcType, callBackMsg);
                        break;
                    case BACK_INIT:
                        // In these result cases the pluginId parsed by sendHandlerMsg fills the
                        // parameter named funcType, which sendMessageToUnity writes as LoginType
                        // or pluginId depending on the receiver.
                        unityPlayerDhUActivity.backInit(code, pluginId, callBackMsg);
                        break;
                    case BACK_NATIVE_INIT:
                        unityPlayerDhUActivity.backNativeInit(code, pluginId, callBackMsg);
                        break;
                    case BACK_LOGIN:
                        unityPlayerDhUActivity.backLogin(code, pluginId, callBackMsg);
                        break;
                    case BACK_LOGOUT:
                        unityPlayerDhUActivity.backLogout(code, pluginId, callBackMsg);
                        break;
                    case BACK_PAY:
                        unityPlayerDhUActivity.backPay(code, pluginId, callBackMsg);
                        break;
                    case BACK_EXIT:
                        unityPlayerDhUActivity.backExit(code, pluginId, callBackMsg);
                        break;
                    case BACK_REAL_NAME:
                        unityPlayerDhUActivity.backRealName(code, pluginId, callBackMsg);
                        break;
                    case BACK_OBSERVER_TYPE:
                        // The only result action that passes on the SDK function id and the string
                        // list, which backObserver uses to choose the Unity method.
                        unityPlayerDhUActivity.backObserver(funcType, code, pluginId, callBackMsg, stringArrayList);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void sendHandlerMsg(int action, int funcType, int code, String callBackMsg, ArrayList<String> stringArrayList) {
        // pluginId stays 0 unless the message is a JSON object with plugin_id; for example
        // {"plugin_id":3} gives 3, while the "[a, b]" list from nativeQueryProductDetails throws
        // JSONException, which is caught, leaving 0.
        int pluginId = 0;
        try {
            if (!CommonUtil.isNullOrEmpty(callBackMsg)) {
                JSONObject jsonObject = new JSONObject(callBackMsg);
                if (jsonObject.has("plugin_id")) {
                    pluginId = jsonObject.getInt("plugin_id");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt(ACTION, action);
        bundle.putInt(OBSERVER_TYPE, funcType);
        bundle.putInt(CODE, code);
        bundle.putInt(PLUGIN_ID, pluginId);
        bundle.putString(MSG, callBackMsg);
        bundle.putStringArrayList(MSG_LIST, stringArrayList);
        message.setData(bundle);
        // Always queued, even when called on the main thread, so SDK calls and Unity deliveries
        // run later, in posting order.
        handler.sendMessage(message);
    }

    private void sendHandlerMsg(int action, int code, String callBackMsg) {
        // Short form for messages without an observer type; it passes an empty list rather than
        // null.
        sendHandlerMsg(action, 0, code, callBackMsg, new ArrayList<>());
    }

    private void setInitNotifier() {
        // Each SDK event gets one callback here, and each callback only logs and posts a BACK_*
        // message; the work toward Unity happens in the handler.
        ListenerNotifier.getInstance().setInitCallback(new InitCallback() {
            @Override
            public void initFinished(int code, String msg) {
                Log.d(TAG, "activity:initFinished:" + code + " msg:" + msg);
                sendHandlerMsg(BACK_INIT, code, msg);
            }
        });
        ListenerNotifier.getInstance().setLoginCallback(new LoginCallback() {
            @Override
            public void loginFinished(int code, String msg) {
                Log.d(TAG, "activity:loginFinished:" + code + " msg:" + msg);
                sendHandlerMsg(BACK_LOGIN, code, msg);
            }
        });
        ListenerNotifier.getInstance().setLogoutCallback(new LogoutCallback() {
            @Override
            public void logoutFinished(int code, String msg) {
                Log.d(TAG, "activity:logoutFinished:" + code + " msg:" + msg);
                sendHandlerMsg(BACK_LOGOUT, code, msg);
            }
        });
        ListenerNotifier.getInstance().setPayCallback(new PayCallback() {
            @Override
            public void payFinished(int code, String msg) {
                Log.d(TAG, "activity:initFinished" + code + " msg:" + msg);
                sendHandlerMsg(BACK_PAY, code, msg);
            }
        });
        ListenerNotifier.getInstance().setExitCallback(new ExitCallback() {
            @Override
            public void exitFinished(int code, String msg) {
                Log.d(TAG, "activity:exitFinished:" + code + " msg:" + msg);
                sendHandlerMsg(BACK_EXIT, code, msg);
            }
        });
        ListenerNotifier.getInstance().setRealNameInfoCallback(new RealNameInfoCallback() {
            @Override
            public void realNameFinished(int code, URealNameInfo info) {
                Log.d(TAG, "activity:realNameFinished:"+ code + " msg:" + info.toString());
                // The real-name info is flattened with toString because the Bundle slot holds only
                // a string.
                sendHandlerMsg(BACK_REAL_NAME, code, info.toString());
            }
        });
        ListenerNotifier.getInstance().setObserverCallback(new ObserverCallback() {
            @Override
            public void finished(int funcType, int code, String msg, ArrayList<String> arrayList) {
                // Function id and list pass through unchanged, so backObserver can route by the id
                // the SDK reports.
                sendHandlerMsg(BACK_OBSERVER_TYPE, funcType, code, msg, arrayList);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        DhUSdk.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DhUSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DhUSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DhUSdk.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DhUSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DhUSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DhUSdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each method here runs on the main thread, because every Activity lifecycle
        // callback is delivered there by Android. The SDK receives every callback after the
        // UnityPlayerActivity base class has finished handling it.
        super.onActivityResult(requestCode, resultCode, data);
        DhUSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DhUSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void doPay(int code, String callBackMsg) {
        // Defaults used for every field the JSON does not supply.
        int price = 0;
        String storeProductId = "";
        int productType = 0;
        String accountId = "noMsg";
        String orderId = "";
        String payload = "";
        String platformInfo = "";
        try {
            // Keys are read in order and the first missing or mistyped one throws, leaving it and
            // every later field at its default; for example, a null accountId passed to nativePay
            // leaves that key out, so accountId stays "noMsg" and orderId, platformInfo and
            // payload stay "".
            JSONObject jsonObject = new JSONObject(callBackMsg);
            storeProductId = jsonObject.getString("storeProductId");
            productType = jsonObject.getInt("productType");
            price = jsonObject.getInt("price");
            accountId = jsonObject.getString("accountId");
            orderId = jsonObject.getString("orderId");
            platformInfo = jsonObject.getString("platformInfo");
            payload = jsonObject.getString("payload");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UOrderInfo orderInfo = new UOrderInfo();
        // The integer price becomes the amount string as is, for example 600 becomes "600", with
        // no unit conversion.
        orderInfo.setAmount(String.valueOf(price));
        orderInfo.setCurrency("");
        orderInfo.setProductId(storeProductId); //productId
        orderInfo.setCount(1); //默认购买一个商品
        orderInfo.setCpOrderId(payload); //厂商订单号
        orderInfo.setOrderId(orderId); //服务器端生成的订单
        orderInfo.setExt(payload); //透传字段
        orderInfo.setPayType(productType);
        orderInfo.setProductDesc("");
        orderInfo.setProductName("");
        orderInfo.setNotifyUrl("");
        URoleInfo uRoleInfo = new URoleInfo();
        uRoleInfo.setAccountId(accountId);
        uRoleInfo.setRoleId("");
        uRoleInfo.setRoleName("");
        uRoleInfo.setRoleBalance("0");
        uRoleInfo.setRoleLevel("0");
        uRoleInfo.setRoleVipLevel("0");
        // Current time in whole seconds as a string, for example 12345678 ms gives "12345".
        uRoleInfo.setRoleCreateTime(System.currentTimeMillis() / 1000 + ""); //不是唯一id
        uRoleInfo.setServerId("0");
        // The code is always 0 for DO_PAY; the result comes back through payFinished as BACK_PAY
        // and reaches Unity as OnNativePay.
        DhUSdk.getInstance().pay(activity, code, platformInfo, orderId, orderInfo, uRoleInfo);
    }

    private void doExit() {
        // Unity is always told through isThirdPop whether the SDK shows its own exit window. When
        // it does, the SDK's exit result arrives as BACK_EXIT; otherwise Unity shows its own
        // window and later calls nativeExitSucceed.
        boolean showExitWindow = DhUSdk.getInstance().isShowExitWindow();
        JSONObject data = new JSONObject();
        try {
            data.put("isThirdPop", showExitWindow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessageToUnity(DH_GAME_SERVICE, OnShowNativeExitWindow, 0, 0, data.toString());
        if (showExitWindow) {
            DhUSdk.getInstance().exit(activity);
        }
    }

    public void backInit(int code, int funcType, String msg) {
        // One-shot: the flag is cleared before sending, so a second BACK_INIT without a new
        // nativeInit call is dropped.
        if (isNativeInit) {
            isNativeInit = false;
            sendMessageToUnity(DH_PAY, OnNativeInit, code, funcType, msg);
        }
    }

    public void backNativeInit(int code, int funcType, String msg) {
        // Sends OnNativeInit without checking or clearing isNativeInit.
        sendMessageToUnity(DH_PAY, OnNativeInit, code, funcType, msg);
    }

    public void backLogin(int code, int funcType, String msg) {
        // The receiver is ULogin, so the pluginId arriving as funcType is sent to Unity as
        // LoginType.
        sendMessageToUnity(DH_LOGIN, OnNativeLoginComplete, code, funcType, msg);
    }

    public void backRealName(int code, int funcType, String msg) {
    }

    public void backLogout(int code, int funcType, String msg) {
        sendMessageToUnity(DH_LOGIN, OnNativeLogoutComplete, code, funcType, msg);
    }

    public void backPay(int code, int funcType, String msg) {
        sendMessageToUnity(DH_PAY, OnNativePay, code, funcType, msg);
    }

    public void backExit(int code, int funcType, String msg) {
        // Only code 0 ends the game: the activity is finished and the process is terminated at
        // once; any other code leaves the game running.
        if (code == 0) {
            finish();
            System.exit(0);
        }
    }

    //SDK向活动事件的透传，自己观察。
    public void backObserver(int funcType, int code, int pluginId, String msg, ArrayList<String> stringArrayList) {
        // The function ids are compared against each other one at a time, so an id that matches
        // none of them sends nothing to Unity. Ids such as nativeInitSocial's have no
        // branch here.
        if (funcType == FunType.FUNCTION_TYPE_QUERY_UN_COMPLETE_TRANSACTION) {
            // Pay and billing results go to DHPayService, where the pluginId is not added to the
            // envelope.
            sendMessageToUnity(DH_PAY, OnNativeQueryPendingTransaction, code, pluginId, msg);
        }
        if (funcType == FunType.FUNCTION_TYPE_ACKNOWLEDGE_TRANSACTION) {
            sendMessageToUnity(DH_PAY, OnNativeConsumeProduct, code, pluginId, msg);
        }
        if (funcType == FunType.FUNCTION_TYPE_QUERY_ORDER_DETAILS) {
            sendMessageToUnity(DH_PAY, OnNativeQueryProductDetails, code, pluginId, msg);
        }
        // Social and customer-service results go to DHGameActivityService, so the pluginId is
        // added to the envelope; Unity tells these replies apart by method name.
        if (funcType == FunType.FUNCTION_TYPE_SOCIAL_CHECK_NEWS) {
            sendMessageToUnity(DH_GAME_SERVICE, OnNativeIsRedPoint, code, pluginId, msg);
        }
        if (funcType == FunType.FUNCTION_TYPE_SOCIAL_TO_POPS) {
            sendMessageToUnity(DH_GAME_SERVICE, OnNativeCloseSocial, code, pluginId, msg);
        }
        if (funcType == FunType.FUNCTION_TYPE_CUSTOMER_SERVICE_INIT_CHECK) {
            sendMessageToUnity(DH_GAME_SERVICE, OnNativeHasCustomerNews, code, pluginId, msg);
        }
        if (funcType == FunType.FUNCTION_TYPE_CUSTOMER_SERVICE) {
            sendMessageToUnity(DH_GAME_SERVICE, OnNativeCloseCustomer, code, pluginId, msg);
        }
    }

    /**
     * ToUnity
     * argsJson:
     * "ErrorCode": 0,
     * "LoginType": 1,
     * "Data": "..."
     */
    public void sendMessageToUnity(String receiver, String method, int errorCode, int funcType, String msg) {
        // Builds a two-level envelope in which argsJson is stored as a string. For example,
        // receiver ULogin, method OnNativeLoginComplete, errorCode 0, funcType 1 and msg "x" give
        // {"method":"OnNativeLoginComplete","argsJson":"{\"ErrorCode\":0,\"LoginType\":1,\"Data\":\"x\"}"}.
        JSONObject callBackJson = new JSONObject();
        JSONObject argsJson = new JSONObject();
        try {
            callBackJson.put("method", method);
            argsJson.put("ErrorCode", errorCode);
            // The meaning of the funcType argument depends on the receiver: LoginType inside
            // argsJson for ULogin, pluginId on the outer object for the game service, and dropped
            // for DHPayService.
            if (receiver.equals(DH_LOGIN)) {
                argsJson.put("LoginType", funcType);
            } else if (receiver.equals(DH_GAME_SERVICE)) {
                callBackJson.put("pluginId", funcType);
            }
            // A null msg leaves Data out, since JSONObject.put with a null value removes the key.
            argsJson.put("Data", msg);
            callBackJson.put("argsJson", argsJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "sendMessageToUnity data:" + callBackJson.toString());
        // Every delivery targets the same Unity method, NativeNotifyCallback, on the named object;
        // the real method name travels inside the JSON.
        UnityPlayer.UnitySendMessage(receiver, "NativeNotifyCallback", callBackJson.toString());
    }

    /**
     * FromUnity
     * {"LoginType":1}
     * {"LoginType":1,"PlatformInfo":"..."}
     */
    public void Login(String msgJson) {
        Log.d(TAG, "Login");
        try {
            JSONObject jsonObject = new JSONObject(msgJson);
            // LoginType is required: if it is missing or msgJson is not JSON, the exception is
            // caught and no login is posted.
            int funcType = jsonObject.getInt("LoginType");
            String msg = "";
            // PlatformInfo is optional and defaults to an empty string.
            if (jsonObject.has("PlatformInfo")) {
                msg = jsonObject.getString("PlatformInfo");
            }
            sendHandlerMsg(DO_LOGIN, funcType, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void Logout(String msg) {
        Log.d(TAG, msg);
        // The argument is only logged; the posted message carries no data.
        sendHandlerMsg(DO_LOGOUT, 0, "");
    }

    public void nativeShowExit() {
        // Goes through the handler so doExit, and any SDK exit window, runs on the main thread.
        sendHandlerMsg(DO_EXIT, 0, "");
    }

    public void nativeExitSucceed() {
        // Without an SDK exit window the SDK exit is called and its result reaches backExit
        // through BACK_EXIT; with one, backExit runs directly with code 0 and ends the game
        // without waiting for an SDK result.
        if (!DhUSdk.getInstance().isShowExitWindow()) {
            DhUSdk.getInstance().exit(activity);
        } else {
            backExit(0, 0, "");
        }
    }

    public void nativeInit(String msg) {
        // The flag is set before posting, so the next BACK_INIT passes the gate; if the init
        // result started in onCreate has not yet arrived, that result passes instead and the one
        // from this request is dropped.
        isNativeInit = true;
        sendHandlerMsg(NATIVE_INIT, 0, msg);
    }

    /**
     * {"ProductCollection":[{"StoreSpecificId":"..."}, ...]}
     */
    public void nativeQueryProductDetails(String msg) {
        LogUtils.d("nativeQueryProductDetails");
        ArrayList<String> storeProductIds = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // Each element is read as a string and parsed again as an object, and elements without
            // StoreSpecificId are skipped; for example
            // [{"StoreSpecificId":"a"},{},{"StoreSpecificId":"b"}] gives [a, b]. A parse error
            // partway through keeps the ids collected so far.
            if (jsonObject.has("ProductCollection")) {
                JSONArray array = jsonObject.getJSONArray("ProductCollection");
                for (int i = 0; i < array.length(); i++) {
                    String collectionStr = array.getString(i);
                    JSONObject collectionObject = new JSONObject(collectionStr);
                    if (collectionObject.has("StoreSpecificId")) {
                        storeProductIds.add(collectionObject.getString("StoreSpecificId"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ArrayList.toString gives "[a, b]" with no quotes around the ids. That list, not JSON, is
        // what the SDK receives for the query.
        sendHandlerMsg(DO_QUERY_PRODUCT_DETAILS, FunType.FUNCTION_TYPE_QUERY_ORDER_DETAILS, 0, storeProductIds.toString(), null);
    }

    public void nativeQueryPendingTransaction(String msg) {
        // The message is passed through untouched; the result returns as
        // OnNativeQueryPendingTransaction.
        sendHandlerMsg(DO_QUERY_UN_COMPLETE_TRANSACTION, FunType.FUNCTION_TYPE_QUERY_UN_COMPLETE_TRANSACTION, 0, msg, null);
    }

    public void nativePay(String storeProductId, int productType, int price, String accountId, String orderId, String platformInfo, String payload) {
        // The arguments are packed into one JSON string because the Bundle carries a single
        // message string; doPay unpacks them on the main thread.
        JSONObject data = new JSONObject();
        try {
            data.put("storeProductId", storeProductId);
            data.put("productType", productType);
            data.put("price", price);
            data.put("accountId", accountId);
            data.put("orderId", orderId);
            data.put("platformInfo", platformInfo);
            data.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendHandlerMsg(DO_PAY, 0, data.toString());
    }

    public void nativeConsumeProduct(String purchaseToken, int productType) {
        // The result comes back through the observer callback and reaches Unity as
        // OnNativeConsumeProduct.
        JSONObject data = new JSONObject();
        try {
            data.put("productType", productType);
            data.put("purchaseToken", purchaseToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendHandlerMsg(DO_ACKNOWLEDGE_TRANSACTION, FunType.FUNCTION_TYPE_ACKNOWLEDGE_TRANSACTION, 0, data.toString(), null);
    }

    public void nativeCreateRole(String msg) {
        URoleInfo uRoleInfo = new URoleInfo();
        try {
            // All seven keys are required: the first missing one throws, leaving it and later
            // fields unset, yet setURoleInfo below is still called with the partly filled role.
            JSONObject jsonObject = new JSONObject(msg);
            String role_id = jsonObject.getString("role_id");
            String role_name = jsonObject.getString("role_name");
            String role_level = jsonObject.getString("role_level");
            String role_vip = jsonObject.getString("role_vip");
            String role_create_time = jsonObject.getString("role_create_time");
            String server_id = jsonObject.getString("server_id");
            String server_name = jsonObject.getString("server_name");
            uRoleInfo.setRoleId(role_id);
            uRoleInfo.setRoleName(role_name);
            uRoleInfo.setRoleLevel(role_level);
            uRoleInfo.setRoleVipLevel(role_vip);
            uRoleInfo.setRoleCreateTime(role_create_time); //不是唯一id
            uRoleInfo.setServerId(server_id);
            uRoleInfo.setServerName(server_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The role sent here has no account id set, unlike the role that doPay builds.
        DhUSdk.getInstance().setURoleInfo(activity, uRoleInfo, RoleType.CREATE_ROLE);
    }

    public void nativeEnterGame(String msg) {
        URoleInfo uRoleInfo = new URoleInfo();
        try {
            // Same parsing as nativeCreateRole; a missing key still leaves a partly filled role
            // that is reported as ENTER_GAME.
            JSONObject jsonObject = new JSONObject(msg);
            String role_id = jsonObject.getString("role_id");
            String role_name = jsonObject.getString("role_name");
            String role_level = jsonObject.getString("role_level");
            String role_vip = jsonObject.getString("role_vip");
            String role_create_time = jsonObject.getString("role_create_time");
            String server_id = jsonObject.getString("server_id");
            String server_name = jsonObject.getString("server_name");
            uRoleInfo.setRoleId(role_id);
            uRoleInfo.setRoleName(role_name);
            uRoleInfo.setRoleLevel(role_level);
            uRoleInfo.setRoleVipLevel(role_vip);
            uRoleInfo.setRoleCreateTime(role_create_time); //不是唯一id
            uRoleInfo.setServerId(server_id);
            uRoleInfo.setServerName(server_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DhUSdk.getInstance().setURoleInfo(activity, uRoleInfo, RoleType.ENTER_GAME);
    }

    public void nativeLevelUp(String msg) {
        URoleInfo uRoleInfo = new URoleInfo();
        try {
            // Same parsing as nativeCreateRole; the role is reported as LEVEL_UP.
            JSONObject jsonObject = new JSONObject(msg);
            String role_id = jsonObject.getString("role_id");
            String role_name = jsonObject.getString("role_name");
            String role_level = jsonObject.getString("role_level");
            String role_vip = jsonObject.getString("role_vip");
            String role_create_time = jsonObject.getString("role_create_time");
            String server_id = jsonObject.getString("server_id");
            String server_name = jsonObject.getString("server_name");
            uRoleInfo.setRoleId(role_id);
            uRoleInfo.setRoleName(role_name);
            uRoleInfo.setRoleLevel(role_level);
            uRoleInfo.setRoleVipLevel(role_vip);
            uRoleInfo.setRoleCreateTime(role_create_time); //不是唯一id
            uRoleInfo.setServerId(server_id);
            uRoleInfo.setServerName(server_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DhUSdk.getInstance().setURoleInfo(activity, uRoleInfo, RoleType.LEVEL_UP);
    }

    public void nativeEventData(int eventType, int eventSubType, String eventTime, String eventData) {
        // Calls the SDK directly on the calling thread, without going through the handler.
        DhUSdk.getInstance().eventDataUpLoad(activity, eventType, eventSubType, eventTime, eventData);
    }

    public void nativeInitRNCustomer(String msg) {
        // Result returns through backObserver as OnNativeHasCustomerNews.
        sendHandlerMsg(DO_CUSTOMER_SERVICE, FunType.FUNCTION_TYPE_CUSTOMER_SERVICE_INIT_CHECK, 0, msg, null);
    }

    public void nativeOpenRNCustomer(String msg) {
        // Result returns through backObserver as OnNativeCloseCustomer.
        sendHandlerMsg(DO_CUSTOMER_SERVICE, FunType.FUNCTION_TYPE_CUSTOMER_SERVICE, 0, msg, null);
    }

    public void nativeInitSocial(String msg) {
        sendHandlerMsg(DO_SOCIAL, FunType.FUNCTION_TYPE_SOCIAL_INIT_DATA, 0, msg, null);
    }

    public void nativeOpenSocial(String msg) {
        // Result returns through backObserver as OnNativeCloseSocial.
        sendHandlerMsg(DO_SOCIAL, FunType.FUNCTION_TYPE_SOCIAL_TO_POPS, 0, msg, null);
    }

    public void nativeCheckSocialNews(String msg) {
        // Result returns through backObserver as OnNativeIsRedPoint.
        sendHandlerMsg(DO_SOCIAL, FunType.FUNCTION_TYPE_SOCIAL_CHECK_NEWS, 0, msg.toString(), null);
    }
}
