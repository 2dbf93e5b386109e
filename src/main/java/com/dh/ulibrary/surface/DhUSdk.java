package com.dh.ulibrary.surface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dh.ulibrary.bean.UOrderInfo;
import com.dh.ulibrary.bean.URealNameInfo;
import com.dh.ulibrary.bean.URoleInfo;
import com.dh.ulibrary.constants.RoleType;
import com.dh.ulibrary.impl.ListenerNotifier;
import com.dh.ulibrary.interfaces.adapter.AppIAdapter;
import com.dh.ulibrary.interfaces.callback.ExitCallback;
import com.dh.ulibrary.interfaces.callback.InitCallback;
import com.dh.ulibrary.interfaces.callback.LoginCallback;
import com.dh.ulibrary.interfaces.callback.LogoutCallback;
import com.dh.ulibrary.interfaces.callback.ObserverCallback;
import com.dh.ulibrary.interfaces.callback.PayCallback;
import com.dh.ulibrary.interfaces.callback.RealNameInfoCallback;
import com.dh.ulibrary.internal.ParameterManager;
import com.dh.ulibrary.internal.USdkSurface;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade that forwards every call to USdkSurface; it holds no state of its own apart from the
 * singleton reference.
 */
public class DhUSdk implements AppIAdapter {
    /**
     * Volatile so the double-checked lazy creation in getInstance never hands out a partly built
     * object to another thread.
     */
    private static volatile DhUSdk sdk;

    private DhUSdk() {

    }

    /**
     * Returns the same instance on every call; the lock is taken only while the field is still
     * null, and the second check inside it stops two racing threads from each creating one.
     */
    public static DhUSdk getInstance() {
        if (sdk == null) {
            synchronized (DhUSdk.class) {
                if (sdk == null) {
                    sdk = new DhUSdk();
                }
            }
        }
        return sdk;
    }

    /**
     * 设置初始化通知函数，该函数必须在任何 USDK 的接口调用之前调用。
     */
    public void setInitNotifier() {
        // 设置初始化完成时的回调。
        ListenerNotifier.getInstance().setInitCallback(new InitCallback() {
            // Each callback here is an empty body, so after setInitNotifier runs, results reach
            // the game only through whatever replaces these registrations.
            @Override
            public void initFinished(int code, String msg) {
            }
        });
        // 设置登录成功的回调。
        ListenerNotifier.getInstance().setLoginCallback(new LoginCallback() {
            @Override
            public void loginFinished(int code, String stoken) {
            }
        });
        // 设置登出成功的回调。
        ListenerNotifier.getInstance().setLogoutCallback(new LogoutCallback() {
            @Override
            public void logoutFinished(int code, String msg) {
            }
        });
        // 设置退出成功的回调。
        ListenerNotifier.getInstance().setExitCallback(new ExitCallback() {
            @Override
            public void exitFinished(int code, String msg) {
            }
        });
        // 设置支付完成的回调。
        ListenerNotifier.getInstance().setPayCallback(new PayCallback() {
            @Override
            public void payFinished(int code, String params) {
            }
        });
        // 设置实名认证完成时的回调
        ListenerNotifier.getInstance().setRealNameInfoCallback(new RealNameInfoCallback() {
            @Override
            public void realNameFinished(int code, URealNameInfo realNameInfo) {
            }
        });
        // 监听器，code参数有以下字段：
        //  USDKDefine.SDKCallbackCode.OBSERVER_NEW_VERSION，找到新版本。
        //  USDKDefine.SDKCallbackCode.OBSERVER_NO_NEW_VERSION，未找到新版本。
        //  USDKDefine.SDKCallbackCode.OBSERVER_VERSION_ERROR，检测新版本时出错。
        //  USDKDefine.SDKCallbackCode.OBSERVER_DOWNLOADING/USDKDefine.SDKCallbackCode.OBSERVER_DOWNLOADING_RATE，下载中。
        //  USDKDefine.SDKCallbackCode.OBSERVER_STORAGE_ERROR，无存储空间。
        //  USDKDefine.SDKCallbackCode.OBSERVER_DOWNLOAD_ERROR，包下载失败。
        //  USDKDefine.SDKCallbackCode.OBSERVER_UNZIP_ERROR，解压失败。
        ListenerNotifier.getInstance().setObserverCallback(new ObserverCallback() {
            // index, errID and params carry no meaning in this empty handler; their contents
            // depend on which observer code arrives.
            @Override
            public void finished(int code, int index, String errID, ArrayList<String> params) {
            }
        });
    }

    /**
     * initAdapter must come before attachBaseContext so the adapter exists when the base context
     * is forwarded; USdkApplication keeps the same order.
     */
    @Override
    public void attachBaseContext(Context app, Context baseContext) {
        USdkSurface.getInstance().initAdapter(baseContext);
        USdkSurface.getInstance().attachBaseContext(app, baseContext);
    }

    @Override
    public void onCreate(Context context) {
        USdkSurface.getInstance().onCreate(context);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        USdkSurface.getInstance().onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onTerminate(Context context) {
        USdkSurface.getInstance().onTerminate(context);
    }

    /**
     * These Activity overloads are not part of AppIAdapter; the host activity must call each one
     * from its matching lifecycle method.
     */
    public void onCreate(Activity activity) {
        USdkSurface.getInstance().onCreate(activity);
    }

    public void onDestroy(Activity activity) {
        USdkSurface.getInstance().onDestroy(activity);
    }

    public void onPause(Activity activity) {
        USdkSurface.getInstance().onPause(activity);
    }

    public void onStart(Activity activity) {
        USdkSurface.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        USdkSurface.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        USdkSurface.getInstance().onResume(activity);
    }

    public void onStop(Activity activity) {
        USdkSurface.getInstance().onStop(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        USdkSurface.getInstance().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        USdkSurface.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        USdkSurface.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onBackPressed(Activity activity) {
        USdkSurface.getInstance().onBackPressed(activity);
    }

    public boolean functionSupported(int function) {
        return USdkSurface.getInstance().functionSupported(function);
    }

    public String callFunction(Activity activity, int function) {
        return USdkSurface.getInstance().callFunction(activity, function);
    }

    public void callFunctionWithCallback(Activity activity, int function, String param) {
        USdkSurface.getInstance().callFunctionWithCallback(activity, function, param);
    }

    /**
     * Same function code as the String overload, but the arguments are passed as a list of
     * objects.
     */
    public void callFunctionWithCallback(Activity activity, int function, List<Object> params) {
        USdkSurface.getInstance().callFunctionWithCallback(activity, function, params);
    }

    /**
     * 支付。
     *
     * @param activity      Activity 对象。
     * @param productId     SDK商品ID。在 CP 管理后台配置的商品ID。
     * @param productName   商品名称。
     * @param uOrderInfo     订单信息。会传回 CP 服务器并最终生成发货计费记录。
     * @param uRoleInfo      玩家所选中的角色信息对象。可以为 null，但是不建议。
     */
    public void pay(Activity activity, int amount, String productId, String productName, UOrderInfo uOrderInfo, URoleInfo uRoleInfo) {
        USdkSurface.getInstance().pay(activity, amount, productId, productName, uOrderInfo, uRoleInfo);
    }

    /**
     * Forwards an amount of 0, so this overload relies on productId alone to identify what is
     * bought.
     */
    public void pay(Activity activity, String productId, String productName, UOrderInfo uOrderInfo, URoleInfo uRoleInfo ) {
        USdkSurface.getInstance().pay(activity, 0, productId, productName, uOrderInfo, uRoleInfo);
    }

    /**
     * 初始化 SDK。
     *
     * @param activity         Activity 对象。
     */
    public void init(Activity activity) {
        USdkSurface.getInstance().init(activity);
    }

    /**
     * 退出游戏时调用此函数。在支持显示游戏自己的退出界面时，方法最终会回调游戏自己的退出界面；
     * 否则显示 SDK 的退出界面。在 CP 有退出界面时，SDK 退出界面被直接退出游戏.CP必须实现功能：如果不支持则CP
     * 直接退出游戏.
     * @param activity     Activity 对象
     */
    public void exit(Activity activity) {
        USdkSurface.getInstance().exit(activity);
    }

    /**
     * Reads a parameter that may be absent; it returns false when the value is missing. A stored
     * value that is not a Boolean throws ClassCastException.
     */
    public boolean isShowExitWindow(){
        Object value = ParameterManager.getData("exit_window_included");
        if(value != null){
            return (Boolean)value;
        }
        return false;
    }

    /**
     * 玩家切换存档调用该方法传入切换到的新角色，或者新建角色时调用进行角色信息的上传，
     * 或者角色信息发生更新时也需要调用该方法进行新信息的更新.
     * @param activity     Activity 对象。
     * @param uRoleInfo    角色信息。
     */
    public void setURoleInfo(Activity activity, URoleInfo uRoleInfo, RoleType type) {
        USdkSurface.getInstance().setURoleInfo(activity, uRoleInfo, type);
    }

    /**
     * 游戏的事件打点数据上传.
     *
     * @param activity      Activity 对象。
     * @param eventId       事件类型
     * @param eventType     事件点
     * @param eventContent  内容
     * @param eventCount    打点次数
     */
    public void eventDataUpLoad(Activity activity, int eventId, int eventType, String eventContent, String eventCount) {
        USdkSurface.getInstance().eventDataUpLoad(activity, eventId, eventType, eventContent, eventCount);
    }

    /**
     * 玩家执行登录操作时调用此函数，如果登录成功则触发 {@link LoginCallback} 回调。
     *
     * @param activity         Activity 对象.
     * @param channelId        用户想用哪个渠道登录SDK的值，具体定义查看{@link LoginChannel}
     * @param loginInfo        1.当参数类型是USDK001_PLATFORM且值为账号平台ID时，表示选择相应的平台登陆SDK.<br>
     *                         2.当参数类型是USDK001_PLATFORM_BIND_TYPE且值为账号平台ID时，表示选择相应的平台精细化绑定SDK.
     *                         渠道参照{@link LoginChannel}.
     */
    public void login(Activity activity, int channelId, String loginInfo) {
        USdkSurface.getInstance().login(activity, channelId, loginInfo);
    }

    /**
     * 登出某个账户。
     *
     * @param activity        Activity 对象。
     */
    public void logout(final Activity activity) {
        USdkSurface.getInstance().logout(activity);
    }

    /**
     * 执行绑定动作，type指定绑定的平台。码表如下：
     * <p>
     * 20：bind thephone
     * 21：bind the fb
     * 22：bind the Apple
     * 23：bind the Google +
     * 24：bind the TW facebook
     * 25：bind the Twitter
     * 26：bind the Line
     * 27：bind the wechat
     * 28： bind to tencent
     * 29：Bind the KR Naver
     * 30：bind the KR iago
     * 31：bind the QQ
     * @param activity    Activity 对象.
     * @param type        要绑定的平台.
     */
    public void bind(Activity activity, int type) {
        USdkSurface.getInstance().bind(activity, type);
    }

    /**
     * 执行解绑定动作，unBindType指定解绑定的平台。码表如下：
     * <p>
     * 20：bind thephone
     * 21：bind the fb
     * 22：bind the Apple
     * 23：bind the Google +
     * 24：bind the TW facebook
     * 25：bind the Twitter
     * 26：bind the Line
     * 27：bind the wechat
     * 28： bind to tencent
     * 29：Bind the KR Naver
     * 30：bind the KR iago
     * 31：bind the QQ
     * @param activity    Activity 对象.
     * @param unBindType  要解绑定的平台.
     */
    public void unBind(Activity activity, int unBindType) {
        USdkSurface.getInstance().unBind(activity, unBindType);
    }
}
