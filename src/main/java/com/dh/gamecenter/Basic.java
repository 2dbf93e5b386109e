/*
 * Abstract Unity player activity that holds the state shared by the game-center activities. That
 * state is the activity reference, the pay channel name, the current role and server fields (each
 * "0" until set), and the product and order of the current purchase. sendMessageToUnity is the
 * path back to Unity, wrapping a head and a body in JSON. Subclasses implement the abstract
 * account, payment, role and exit hooks, and the window is put back into immersive full screen
 * each time it regains focus.
 */
package com.dh.gamecenter;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.dh.gamecenter.utls.LogUtl;
import com.dh.usdk.interactive.unity.UnityPlayerDhUActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Basic extends UnityPlayerDhUActivity {
    /**
     * Set to this in onCreate; it is null before that.
     */
    public Activity mActivity;
    public final String CMODE = "release";
    public final String DEBUG = "debug";
    public final String RELEASE = "release";

    protected String CHANNEL_FOR_PAY = "google_play";//支付渠道名
    public String mPlatformUserId; //平台用户ID
    public String gameRoleId = "0";//RoleId
    public String gameRoleName = "0";//当前角色名字
    public String gameRoleLevel = "0";//当前角色等级
    public String currentServerId = "0";//当前服务器ID
    public String currentServerName = "0";//当前服务器名字
    public String gameRoleVip = "0";//VIP
    public String gameRoleCreateTime = "0";

    /**
     * Both stay null until buyGoodsById parses a purchase JSON.
     */
    protected String productId = null;
    protected String dhOrder = null;

    /**
     * Hides both the status bar and the navigation bar; the sticky immersive flag lets bars swiped
     * into view hide again by themselves.
     */
    int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        closeAndroidPDetectDialog();

    }

    /**
     * Returns false here, so messages reach Unity and GameCenterActivity posts its calls to the UI
     * thread; a subclass may override it.
     */
    protected boolean isDebugMode() {
        return false;
    }

    protected void closeAndroidPDetectDialog() {
        // Nothing is done below API 28.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUtl.log("Android系统低于9.0");
            return;
        } else {
            LogUtl.log("Android系统9.0及以上...");
        }
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The static currentActivityThread() is invoked with a null receiver, and its
            // mHiddenApiWarningShown field is set to true on the returned object.
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            //获取主线程对象
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送数据给unity
     */
    public void sendMessageToUnity(String head, String body) {
        // For example, head login_success with an empty body gives
        // {"head":"login_success","body":""}.
        JSONObject message = new JSONObject();
        try {
            message.put("head", head);
            message.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtl.unityLog(message.toString());
        if (!isDebugMode()) {
            // Delivered to method OnGetMessage of the GameObject named Login; in debug mode the
            // message is only logged.
            UnityPlayer.UnitySendMessage("Login", "OnGetMessage", message.toString());
        }
    }

    //如果没有找到值，返回Null,由调用者来解析
    protected JSONObject getJSONObjectByJSONArray(String key, String value, JSONArray jsonArray) throws JSONException {
        // Returns the first element whose key string equals value, or null when none matches or
        // the array is empty. An element lacking the key makes getString throw. For
        // [{"id":"a"},{"id":"b"}] with key id and value b, index 0 resets product to null and
        // index 1 breaks out, returning {"id":"b"}.
        JSONObject product = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            product = jsonArray.getJSONObject(i);
            String queryValue = product.getString(key);
            if (queryValue.equals(value)) {
                break;
            } else {
                product = null;
            }
        }
        return product;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtl.log("onWindowFocusChanged . . . . ");
        // Applied on API 19 and up each time the window gains focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Hooks called by the Unity-facing wrappers in GameCenterActivity.
     */
    public abstract void accountLogin(String param);

    public abstract void loginChange();

    public abstract void showExitGame();

    public abstract void exitPlatform();

    public abstract void setPlatformUserId(String userId);

    public abstract void buyGoodsById(String json);

    public abstract void createRole(String serverDetailInfo);

    public abstract void enterGame(String serverDetailInfo);

    public abstract void roleUp(String newLevelJson);

}
