/*
 * Implements the Unity-facing hooks declared in Basic. Most handlers parse a JSON string into the
 * inherited role, server, product, order and platform-user fields, and many answer Unity with a
 * fixed head through sendMessageToUnity. onCreate starts the anti-fraud SDK only in the app's main
 * process, while the crash reporter starts in every process. getDeviceInfo gathers identifiers
 * from DeviceUtil into one JSON body for the collect_device_info message. The handlers are reached
 * through GameCenterActivity's wrappers, which run them on the UI thread outside debug mode.
 */
package com.dh.gamecenter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dh.gamecenter.net.CallBack;
import com.dh.gamecenter.net.HttpConnect;
import com.dh.usdk.interactive.unity.utils.DeviceUtil;
import com.dh.gamecenter.utls.LogUtl;
import com.ishumei.smantifraud.SmAntiFraud;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要模块都在这个类
 */
public class BaseMainActivity extends Basic {
    private String buglyId = "YOUR_BUGLY_APP_ID";
    private String appflyerKey = "YOUR_APPSFLYER_KEY";//appflyer key


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app can run in more than one process. The anti-fraud SDK is created only when the
        // current process name equals the package name; a null name, where the pid is not found,
        // skips it.
        if (getPackageName().equals(getCurProcessName(this))) {
            //数美
            SmAntiFraud.SmOption smOption = new SmAntiFraud.SmOption();
            smOption.setOrganization("YOUR_SHUMEI_ORGANIZATION");
            smOption.setAppId("YOUR_SHUMEI_APP_ID");
            SmAntiFraud.create(this, smOption);
        }
        // mActivity was set in Basic.onCreate, which super.onCreate has already run, so it is not
        // null here.
        CrashReport.initCrashReport(mActivity.getApplicationContext(), buglyId, false);
    }

    public void initSDK() {
        // Replies at once with head init_success and an empty body; no channel SDK work happens
        // before the reply.
        sendMessageToUnity("init_success", "");
    }

    private String getCurProcessName(Context context) {
        // Walks the running app processes for the entry with this pid and returns its name, or
        // null when none matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void accountLogin(String param) {
        // Reports login_success without contacting any server; the toast only echoes the raw
        // parameter.
        sendMessageToUnity("login_success", "");
        Toast.makeText(mActivity, "android login:" + param, Toast.LENGTH_SHORT).show();
    }

    protected void loginVerify() {
        // Only logs the response string and sends nothing to Unity; it is reached from the debug
        // test button.
        HttpConnect.client().get("", new CallBack() {
            @Override
            public void callBack(String str) {
                LogUtl.log("loginVerify str:" + str);
            }
        });
    }

    @Override
    public void loginChange() {
        LogUtl.log("loginChange...");
        sendMessageToUnity("logout_success", "");
    }

    @Override
    public void buyGoodsById(String json) {
        // Expects input such as {"product_id":"1","order_id":"12342342"}. A missing key throws
        // before its assignment, and on a JSONException the two fields keep whatever an earlier
        // call left in them.
        try {
            JSONObject js = new JSONObject(json);
            productId = js.getString("product_id");
            dhOrder = js.getString("order_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If both fields are still null because no earlier parse succeeded, Unity gets pay_failed
        // with a reason body; otherwise the ids are only logged.
        if (productId == null || dhOrder == null) {
            sendMessageToUnity("pay_failed", "productid=null||order=null");
            return;
        }
        LogUtl.log("buyGoodsById...productId:" + productId + " dhOrder:" + dhOrder);

    }

    public void unCompleteTransactions() {
        // Always answers with the empty JSON array text "[]" as the body.
        sendMessageToUnity("query_uncomplete_transaction_finish", new JSONArray().toString());
    }

    @Override
    public void setPlatformUserId(String userId) {
        LogUtl.log("setPlatformUserId:" + userId);
        try {
            // The argument is a JSON object, not a bare id. {"platform_userid":"42"} sets
            // mPlatformUserId to "42", while a plain "42" throws and leaves the field unchanged.
            JSONObject js = new JSONObject(userId);
            mPlatformUserId = js.getString("platform_userid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showExitGame() {
        LogUtl.log("showExitGame...");
        sendMessageToUnity("show_game_exit_window", "");

    }

    @Override
    public void exitPlatform() {
        LogUtl.log("exitPlatform...");
        // finish() closes the activity, then System.exit(0) ends the whole process, Unity player
        // included.
        finish();
        System.exit(0);
    }

    @Override
    public void createRole(String serverDetailInfo) {
        LogUtl.log("createRole:" + serverDetailInfo);
        try {
            // getString throws at the first missing key, so fields assigned before that key take
            // new values and the rest keep old ones. For example, with only role_id and role_name
            // present, just gameRoleId and gameRoleName change.
            JSONObject roleInfo = new JSONObject(serverDetailInfo);
            gameRoleId = roleInfo.getString("role_id");
            gameRoleName = roleInfo.getString("role_name");
            gameRoleLevel = roleInfo.getString("role_level");
            gameRoleVip = roleInfo.getString("role_vip");
            gameRoleCreateTime = roleInfo.getString("role_create_time");
            currentServerId = roleInfo.getString("server_id");
            currentServerName = roleInfo.getString("server_name");
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtl.log("createRole json_exception:" + e.toString());
        }
    }

    @Override
    public void enterGame(String serverDetailInfo) {
        LogUtl.log("enterGame:" + serverDetailInfo);
        try {
            // Reads the same seven keys as createRole, with the same partial update when a key is
            // missing.
            JSONObject roleInfo = new JSONObject(serverDetailInfo);
            gameRoleId = roleInfo.getString("role_id");
            gameRoleName = roleInfo.getString("role_name");
            gameRoleLevel = roleInfo.getString("role_level");
            gameRoleVip = roleInfo.getString("role_vip");
            gameRoleCreateTime = roleInfo.getString("role_create_time");
            currentServerId = roleInfo.getString("server_id");
            currentServerName = roleInfo.getString("server_name");
            gameRoleName = roleInfo.getString("role_name");
            gameRoleName = roleInfo.getString("role_name");
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtl.log("enterGame json_exception:" + e.toString());
        }
    }

    @Override
    public void roleUp(String newLevelJson) {
        LogUtl.log("newLevelJson:" + newLevelJson);
        try {
            JSONObject js = new JSONObject(newLevelJson);
            // Only the level changes; every other role field keeps its value from createRole or
            // enterGame.
            gameRoleLevel = js.getString("role_level");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void tutorial(String info) {
        LogUtl.log("tutorial info:" + info);

    }

    public void localProductsInfo(String products) {
        //本地产品信息不做处理
    }

    /*
    * unity发送的Facebook支付数据
    * */
    public void uploadPayDataFB(String params) {
        LogUtl.log("uploadPayData 参数:" + params);
        try {
            // Only checks that both key and value are present; a missing one is logged as a
            // rejected payment event.
            JSONObject json = new JSONObject(params);
            json.getString("key");
            json.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtl.log("支付事件上传失败,参数不符合要求：" + e.toString());
        }
    }


    public void getDeviceInfo() {
        // Each value comes from DeviceUtil. A null return leaves its key out of the JSON, since
        // JSONObject.put with a null value removes the name.
        String idfv = DeviceUtil.getIDfv();
        String dhid = DeviceUtil.getShuMeiSolroLixID();
        String imei = DeviceUtil.getIMEI(this);
        String android_id = DeviceUtil.getAndroidId(this);
        String appflyer_id = DeviceUtil.getAppflyerID();
        String device_token = DeviceUtil.getGoogleDeviceToken(this);
        String mac_address = DeviceUtil.getMacAddress(this);
        String country = DeviceUtil.getCountry(this);
        String device_model = DeviceUtil.getDeviceModel();
        String device_name = DeviceUtil.getDeviceName();
        String os_version = DeviceUtil.getOS();
        String app_version = DeviceUtil.getAppVersionName(this);
        int network_type = DeviceUtil.getNetworkType(this);
        String deviceIP = DeviceUtil.getDeviceIP(this);
        String platform = DeviceUtil.getPlatFrom();
        String packageName = getPackageName();

        JSONObject deviceInfoJson = new JSONObject();
        try {
            deviceInfoJson.put("platform", platform);
            // adid and reservered_2 are always sent as empty strings.
            deviceInfoJson.put("adid", "");
            deviceInfoJson.put("ip", deviceIP);
            deviceInfoJson.put("idfv", idfv);
            deviceInfoJson.put("dhid", dhid);
            deviceInfoJson.put("imei", imei);
            deviceInfoJson.put("android_id", android_id);
            deviceInfoJson.put("appflyer_id", appflyer_id);
            deviceInfoJson.put("device_token", device_token);
            deviceInfoJson.put("mac_address", mac_address);
            deviceInfoJson.put("country", country);
            deviceInfoJson.put("device_model", device_model);
            deviceInfoJson.put("device_name", device_name);
            deviceInfoJson.put("os_version", os_version);
            deviceInfoJson.put("app_version", app_version);
            // The int is turned into a string so that every field in the body is a string.
            deviceInfoJson.put("network_type", network_type + "");
            deviceInfoJson.put("reservered_2", "");
            deviceInfoJson.put("package", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtl.log("device info:" + deviceInfoJson.toString());
        // The body is the object's JSON text, so Unity receives it as a string nested inside the
        // head/body envelope.
        sendMessageToUnity("collect_device_info", deviceInfoJson.toString());
    }

    public void sdkChannelName() {
        // Replies with CHANNEL_FOR_PAY, which Basic declares as "google_play".
        sendMessageToUnity("sdk_channel_name", CHANNEL_FOR_PAY);
    }

    public void connectToGooglePlay() {
    }

    public void consumeGoogleProduct(String purchaseToken) {
    }
}
