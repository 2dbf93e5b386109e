/*
 * Forwards the game's SDK calls to a host channel adapter and to any plugin adapters, as one
 * process-wide object built on the adapter slots inherited from AdapterManager. Most methods first
 * get the host adapter for one category (activity, expand, pay, sdk, data, user or application)
 * through the matching obtain method and call it. They then walk pluginKeyList in order, look each
 * key up in pluginAdapterMap and call the same method on that plugin's adapter of the same
 * category. Extension calls are routed by function number instead, and query methods ask only the
 * host and return a fixed default otherwise. Some calls that reach no plugin push a failure JSON
 * through ListenerNotifier, so the caller's callback still fires.
 */
package com.dh.ulibrary.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dh.ulibrary.bean.UOrderInfo;
import com.dh.ulibrary.bean.URoleInfo;
import com.dh.ulibrary.constants.RoleType;
import com.dh.ulibrary.constants.StatusCode;
import com.dh.ulibrary.impl.ListenerNotifier;
import com.dh.ulibrary.interfaces.adapter.ActivityIAdapter;
import com.dh.ulibrary.interfaces.adapter.AppIAdapter;
import com.dh.ulibrary.interfaces.adapter.ExpandIAdapter;
import com.dh.ulibrary.interfaces.adapter.PayIAdapter;
import com.dh.ulibrary.interfaces.adapter.SdkIAdapter;
import com.dh.ulibrary.interfaces.adapter.UDataIAdapter;
import com.dh.ulibrary.interfaces.adapter.UserIAdapter;
import com.dh.ulibrary.interfaces.plugin.BaseAdapterManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理统一调用类
 */

public class USdkSurface extends AdapterManager{
    /**
     * Private so that the holder below creates the only instance.
     */
    private USdkSurface(){}
    /**
     * Holder idiom: the instance is built the first time this runs, and JVM class initialisation
     * ensures that concurrent first calls still see one object.
     */
    public static USdkSurface getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * This class is not initialised until getInstance first touches INSTANCE, which is what makes
     * creation lazy.
     */
    private static class SingletonHolder{
        static final USdkSurface INSTANCE = new USdkSurface();
    }

    /******************************生命周期*********************************/
    private ActivityIAdapter activityIAdapter;

    /**
     * The fan-out shape used by most methods: host adapter first, then each plugin in
     * pluginKeyList order. A null manager or a null adapter is skipped without any error.
     */
    @Override
    public void onCreate(Activity activity) {
        // The category field is overwritten at the start of every call and again for each plugin.
        // Between calls it holds whichever adapter was resolved last, not the host's.
        activityIAdapter = obtainActivity();
        if (activityIAdapter != null){
            activityIAdapter.onCreate(activity);
        }

        // With a null or empty key list only the host is called. For example, keys ["1","12"] give
        // the order host, plugin "1", plugin "12".
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                // A key with no map entry returns null here and that plugin is skipped.
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    // The same field is reused for the plugin's adapter, so the host adapter
                    // fetched above is no longer held after this line.
                    activityIAdapter = baseAdapterManager.obtainActivity();
                    if (activityIAdapter != null){
                        activityIAdapter.onCreate(activity);
                    }
                }
            }
        }
    }

    /**
     * Teardown runs in the same order as onCreate, host first and then plugins in list order, not
     * reversed.
     */
    @Override
    public void onDestroy(Activity activity) {
        activityIAdapter = obtainActivity();
        if (activityIAdapter != null){
            activityIAdapter.onDestroy(activity);
        }

        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    activityIAdapter = baseAdapterManager.obtainActivity();
                    if (activityIAdapter != null){
                        activityIAdapter.onDestroy(activity);
                    }
                }
            }
        }
    }

    /**
     * A plugin whose manager returns null from obtainActivity misses this event with no notice.
     */
    @Override
    public void onPause(Activity activity) {
        activityIAdapter = obtainActivity();
        if (activityIAdapter != null){
            activityIAdapter.onPause(activity);
        }

        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    activityIAdapter = baseAdapterManager.obtainActivity();
                    if (activityIAdapter != null){
                        activityIAdapter.onPause(activity);
                    }
                }
            }
        }
    }

    /**
     * Same fan-out as onCreate. Every adapter gets the same Activity reference.
     */
    @Override
    public void onStart(Activity activity) {
        activityIAdapter = obtainActivity();
        if (activityIAdapter != null){
            activityIAdapter.onStart(activity);
        }

        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    activityIAdapter = baseAdapterManager.obtainActivity();
                    if (activityIAdapter != null){
                        activityIAdapter.onStart(activity);
                    }
                }
            }
        }
    }

    /**
     * Host first, then plugins. No adapter can stop the others from being called.
     */
    @Override
    public void onRestart(Activity activity) {
        activityIAdapter = obtainActivity();
        if (activityIAdapter != null){
            activityIAdapter.onRestart(activity);
        }

        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    activityIAdapter = baseAdapterManager.obtainActivity();
                    if (activityIAdapter != null){
                        activityIAdapter.onRestart(activity);
                    }
                }
            }
        }
    }

    /**
     * A null host adapter does not stop the plugin loop, so plugins still get the event.
     */
    @Override
    public void onResume(Activity activity) {
        activityIAdapter = obtainActivity();
        if (activityIAdapter != null){
            activityIAdapter.onResume(activity);
        }

        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    activityIAdapter = baseAdapterManager.obtainActivity();
                    if (activityIAdapter != null){
                        activityIAdapter.onResume(activity);
                    }
                }
            }
        }
    }

    /**
     * Same host-then-plugins order as the other lifecycle forwards.
     */
    @Override
    public void onStop(Activity activity) {
        activityIAdapter = obtainActivity();
        if (activityIAdapter != null){
            activityIAdapter.onStop(activity);
        }

        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    activityIAdapter = baseAdapterManager.obtainActivity();
                    if (activityIAdapter != null){
                        activityIAdapter.onStop(activity);
                    }
                }
            }
        }
    }

    /**
     * The same Intent object goes to the host and to every plugin, so an extra changed by one
     * adapter is visible to the adapters called after it.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        activityIAdapter = obtainActivity();
        if (activityIAdapter != null){
            activityIAdapter.onNewIntent(activity, intent);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    activityIAdapter = baseAdapterManager.obtainActivity();
                    if (activityIAdapter != null){
                        activityIAdapter.onNewIntent(activity, intent);
                    }
                }
            }
        }
    }

    /**
     * No filtering by requestCode happens here, so every adapter also sees results for requests it
     * did not start.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        activityIAdapter = obtainActivity();
        if (activityIAdapter != null){
            activityIAdapter.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    activityIAdapter = baseAdapterManager.obtainActivity();
                    if (activityIAdapter != null){
                        activityIAdapter.onActivityResult(activity, requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * The permissions and grantResults arrays are shared by reference across all adapters in turn.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        activityIAdapter = obtainActivity();
        if (activityIAdapter != null){
            activityIAdapter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    activityIAdapter = baseAdapterManager.obtainActivity();
                    if (activityIAdapter != null){
                        activityIAdapter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                    }
                }
            }
        }
    }

    /**
     * The adapter method returns nothing, so no adapter can consume the back press to keep it from
     * the plugins that follow.
     */
    @Override
    public void onBackPressed(Activity activity) {
        activityIAdapter = obtainActivity();
        if (activityIAdapter != null){
            activityIAdapter.onBackPressed(activity);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    activityIAdapter = baseAdapterManager.obtainActivity();
                    if (activityIAdapter != null){
                        activityIAdapter.onBackPressed(activity);
                    }
                }
            }
        }
    }

    /*********************扩展***********************/
    private ExpandIAdapter expandIAdapter;

    /**
     * Answers from the host's expand adapter for numbers below 10000. Otherwise it asks only the
     * plugin whose key is the function number divided by 1000.
     */
    @Override
    public boolean functionSupported(int function) {
        expandIAdapter = obtainExpand();
        //不是拓展层的function且宿主有拓展层实现
        if (expandIAdapter != null && function <10000){
            // The host's answer is final, even when it is false. With a host present, function
            // 3005 is never asked of a plugin registered under "3".
            return expandIAdapter.functionSupported(function);
        }
        //拓展层的或者宿主没有拓展层实现的function且有外挂
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            // Integer division, truncating toward zero, picks the plugin key: 12005 gives "12",
            // 999 gives "0", -1500 gives "-1".
            String idKey = String.valueOf(function / 1000);
            // containsKey is checked before get. A key mapped to null still passes here and is
            // caught by the null check below.
            if (pluginAdapterMap.containsKey(idKey)){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(idKey);
                if (baseAdapterManager != null){
                    expandIAdapter = baseAdapterManager.obtainExpand();
                    if (expandIAdapter != null){
                        return expandIAdapter.functionSupported(function);
                    }
                }
            }
        }
        // Reached when the host does not cover the number and either there are no plugins, no key
        // matches, or the matching plugin has no expand adapter.
        return false;
    }

    /**
     * Uses the same routing as functionSupported. Only one adapter is called, and its return value
     * is passed straight back.
     */
    @Override
    public String callFunction(Activity activity, int function) {
        expandIAdapter = obtainExpand();
        //不是拓展层的function且宿主有拓展层实现
        if (expandIAdapter != null && function < 10000){
            // Returns at once, so plugins never see numbers below 10000 while a host expand
            // adapter exists.
            return expandIAdapter.callFunction(activity, function);
        }
        //拓展层的或者宿主没有拓展层实现的function且有外挂
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            // Same key rule: function 15002 goes to the plugin under "15".
            String idKey = String.valueOf(function / 1000);
            if (pluginAdapterMap.containsKey(idKey)){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(idKey);
                if (baseAdapterManager != null){
                    expandIAdapter = baseAdapterManager.obtainExpand();
                    if (expandIAdapter != null){
                        return expandIAdapter.callFunction(activity, function);
                    }
                }
            }
        }
        // Empty string when nothing handled the call, the same value an adapter could itself
        // return.
        return "";
    }

    /**
     * Unlike callFunction, nothing returns after the host call. For numbers below 10000 the plugin
     * lookup still runs, so with a host and a plugin under "3", function 3005 reaches both.
     */
    @Override
    public void callFunctionWithCallback(Activity activity, int function, String jsonParam) {
        expandIAdapter = obtainExpand();
        //不是拓展层的function且宿主有拓展层实现
        if (expandIAdapter != null && function < 10000){
            // Any result comes back asynchronously through the adapter's own callback path, since
            // this method returns nothing.
            expandIAdapter.callFunctionWithCallback(activity, function, jsonParam);
        }
        //拓展层的或者宿主没有拓展层实现的function且有外挂
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            // Key rule as above: 3005 gives "3", 12005 gives "12".
            String idKey = String.valueOf(function / 1000);
            // If plugins exist but none is under this key, no failure is sent and the caller gets
            // no callback from this class.
            if (pluginAdapterMap.containsKey(idKey)){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(idKey);
                if (baseAdapterManager != null){
                    expandIAdapter = baseAdapterManager.obtainExpand();
                    if (expandIAdapter != null){
                        expandIAdapter.callFunctionWithCallback(activity, function, jsonParam);
                    }
                }
            }
        }
        //没外挂抛出未支持的错误
        else if (expandIAdapter == null || function >= 10000){
            // This branch belongs to the plugin-list check, so it runs only when the key list is
            // null or empty. It then fires when the host has no expand adapter or the number is
            // 10000 or more.
            JSONObject jsonObject = new JSONObject();
            try {
                // The JSON carries function / 1000 as the plugin id: 12005 with no plugins gives
                // id 12 with message "No plugin".
                jsonObject.put(Constants.PLUGIN_ID, function / 1000);
                jsonObject.put("msg", "No plugin");
                // The listener gets the full function number, here 12005, with CODE_FAILED and the
                // JSON text. Only the JSON holds the derived id.
                ListenerNotifier.getInstance().observerFinished(function, StatusCode.CODE_FAILED, jsonObject.toString(), null);
            } catch (JSONException e) {
                // If building the JSON throws, the failure is only printed and no callback is
                // sent.
                e.printStackTrace();
            }
        }
    }

    /**
     * List-parameter overload with the same routing. The same params list is handed unchanged to
     * the host and then to the plugin.
     */
    @Override
    public void callFunctionWithCallback(Activity activity, int function, List<Object> params) {
        expandIAdapter = obtainExpand();
        //不是拓展层的function且宿主有拓展层实现
        if (expandIAdapter != null && function < 10000){
            // No return here either. A plugin under function / 1000 can still get the same call
            // below.
            expandIAdapter.callFunctionWithCallback(activity, function, params);
        }
        //拓展层的或者宿主没有拓展层实现的function且有外挂
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            // For example, function 20001 resolves to key "20".
            String idKey = String.valueOf(function / 1000);
            if (pluginAdapterMap.containsKey(idKey)){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(idKey);
                if (baseAdapterManager != null){
                    expandIAdapter = baseAdapterManager.obtainExpand();
                    if (expandIAdapter != null){
                        expandIAdapter.callFunctionWithCallback(activity, function, params);
                    }
                }
            }
        }
        //没外挂抛出未支持的错误
        else if (expandIAdapter == null || function >= 10000){
            // Same rule as the JSON overload: runs only with no plugin list, when the host is
            // missing or the number is 10000 or more.
            JSONObject jsonObject = new JSONObject();
            try {
                // The plugin id in the failure is function / 1000, not the full number.
                jsonObject.put(Constants.PLUGIN_ID, function / 1000);
                jsonObject.put("msg", "No plugin");
                ListenerNotifier.getInstance().observerFinished(function, StatusCode.CODE_FAILED, jsonObject.toString(), null);
            } catch (JSONException e) {
                // If the JSON build fails, no callback is sent.
                e.printStackTrace();
            }
        }
    }

    /*****************pay********************/
    private PayIAdapter payIAdapter;

    /**
     * Asks only the host. Plugins are never consulted, and the result is null without a host pay
     * adapter.
     */
    @Override
    public String getPayParams() {
        payIAdapter = obtainPay();
        if (payIAdapter != null){
            return payIAdapter.getPayParams();
        }
        return null;
    }

    /**
     * Goes to the host and then to every listed plugin. Nothing routes on way, so all plugins
     * receive every payment request.
     */
    @Override
    public void pay(Activity activity, int way, String price, String thirdPayCode, UOrderInfo uOrderInfo, URoleInfo uRoleInfo) {
        payIAdapter = obtainPay();
        if (payIAdapter != null){
            payIAdapter.pay(activity, way, price, thirdPayCode, uOrderInfo, uRoleInfo);
        }
        // When this branch runs, the failure path below is skipped, even if no plugin has a pay
        // adapter.
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    payIAdapter = baseAdapterManager.obtainPay();
                    if (payIAdapter != null){
                        payIAdapter.pay(activity, way, price, thirdPayCode, uOrderInfo, uRoleInfo);
                    }
                }
            }
        }else if (payIAdapter == null || way > 10000){
            // Runs only with no plugins, when the host is missing or way is above 10000. Way 10000
            // with a host sends no failure, while way 10001 sends one even though the host's pay
            // was already called.
            JSONObject jsonObject = new JSONObject();
            try {
                // The plugin id here is way as is, not way divided by 1000.
                jsonObject.put(Constants.PLUGIN_ID, way);
                jsonObject.put("msg", "No plugin");
                // payFinished carries only code and JSON, so the listener cannot tell which way
                // failed except from the JSON.
                ListenerNotifier.getInstance().payFinished(StatusCode.CODE_FAILED, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same broadcast as pay but with no failure path. With neither host nor plugins the call is
     * dropped without a callback.
     */
    @Override
    public void charge(Activity activity, UOrderInfo uOrderInfo, URoleInfo uRoleInfo) {
        payIAdapter = obtainPay();
        if (payIAdapter != null){
            payIAdapter.charge(activity, uOrderInfo, uRoleInfo);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    payIAdapter = baseAdapterManager.obtainPay();
                    if (payIAdapter != null){
                        payIAdapter.charge(activity, uOrderInfo, uRoleInfo);
                    }
                }
            }
        }
    }

    /*****************sdk********************/
    private SdkIAdapter sdkIAdapter;

    /**
     * Starts the host SDK and then every plugin's SDK in list order.
     */
    @Override
    public void init(Activity activity) {
        sdkIAdapter = obtainSdk();
        if (sdkIAdapter != null){
            sdkIAdapter.init(activity);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    sdkIAdapter = baseAdapterManager.obtainSdk();
                    if (sdkIAdapter != null){
                        sdkIAdapter.init(activity);
                    }
                }
            }
        }else if (sdkIAdapter == null){
            // Sent only when the key list is null or empty and the host has no sdk adapter, with
            // plugin id 0.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(Constants.PLUGIN_ID, 0);
                jsonObject.put("msg", "No plugin");
                // Goes to ListenerNotifier.initFinished with CODE_FAILED. A JSON build failure
                // skips this callback.
                ListenerNotifier.getInstance().initFinished(StatusCode.CODE_FAILED, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Host only: plugins never receive update checks, and without a host sdk adapter nothing
     * happens.
     */
    @Override
    public void checkUpdate(Activity activity) {
        sdkIAdapter = obtainSdk();
        if (sdkIAdapter != null){
            sdkIAdapter.checkUpdate(activity);
        }
    }

    /**
     * Broadcast like init but with no failure path. With no adapters at all, no exit callback
     * comes from here.
     */
    @Override
    public void exit(Activity activity) {
        sdkIAdapter = obtainSdk();
        if (sdkIAdapter != null){
            sdkIAdapter.exit(activity);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    sdkIAdapter = baseAdapterManager.obtainSdk();
                    if (sdkIAdapter != null){
                        sdkIAdapter.exit(activity);
                    }
                }
            }
        }
    }

    /**
     * Host only. Returns 0 when no host sdk adapter exists.
     */
    @Override
    public int getSubVersion() {
        sdkIAdapter = obtainSdk();
        if (sdkIAdapter != null){
            return sdkIAdapter.getSubVersion();
        }
        return 0;
    }

    /**
     * Host only. Returns null when no host sdk adapter exists, so callers must handle null.
     */
    @Override
    public String getChannelSdkVersion() {
        sdkIAdapter = obtainSdk();
        if (sdkIAdapter != null){
            return sdkIAdapter.getChannelSdkVersion();
        }
        return null;
    }

    /**
     * Host only. Defaults to false, so without a host sdk adapter no exit dialog is asked for.
     */
    @Override
    public boolean isShowExitDialog() {
        sdkIAdapter = obtainSdk();
        if (sdkIAdapter != null){
            return sdkIAdapter.isShowExitDialog();
        }
        return false;
    }

    /*****************UData********************/
    private UDataIAdapter uDataIAdapter;

    /**
     * Role data is read only from the host data adapter. Null means the host has none.
     */
    @Override
    public URoleInfo getURoleInfo(Activity activity) {
        uDataIAdapter = obtainUData();
        if (uDataIAdapter != null){
            return uDataIAdapter.getURoleInfo(activity);
        }
        return null;
    }

    /**
     * The same URoleInfo object and RoleType go to the host and to every plugin.
     */
    @Override
    public void setURoleInfo(Activity activity, URoleInfo uRoleInfo, RoleType roleType) {
        uDataIAdapter = obtainUData();
        if (uDataIAdapter != null){
            uDataIAdapter.setURoleInfo(activity, uRoleInfo, roleType);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    uDataIAdapter = baseAdapterManager.obtainUData();
                    if (uDataIAdapter != null){
                        uDataIAdapter.setURoleInfo(activity, uRoleInfo, roleType);
                    }
                }
            }
        }
    }

    /**
     * Each event is reported to the host data adapter and then to every plugin. No routing by type
     * or action happens here.
     */
    @Override
    public void eventDataUpLoad(Activity activity, int type, int action, String data, String data1) {
        uDataIAdapter = obtainUData();
        if (uDataIAdapter != null){
            uDataIAdapter.eventDataUpLoad(activity, type, action, data, data1);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    uDataIAdapter = baseAdapterManager.obtainUData();
                    if (uDataIAdapter != null){
                        uDataIAdapter.eventDataUpLoad(activity, type, action, data, data1);
                    }
                }
            }
        }
    }

    /**
     * Passes an init result on to every data adapter, host first, so each can record it.
     */
    @Override
    public void initFinished(int tag, String data) {
        uDataIAdapter = obtainUData();
        if (uDataIAdapter != null){
            uDataIAdapter.initFinished(tag, data);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    uDataIAdapter = baseAdapterManager.obtainUData();
                    if (uDataIAdapter != null){
                        uDataIAdapter.initFinished(tag, data);
                    }
                }
            }
        }
    }

    /**
     * The login result fans out to the host and all plugins in list order.
     */
    @Override
    public void loginFinished(int tag, String data) {
        uDataIAdapter = obtainUData();
        if (uDataIAdapter != null){
            uDataIAdapter.loginFinished(tag, data);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    uDataIAdapter = baseAdapterManager.obtainUData();
                    if (uDataIAdapter != null){
                        uDataIAdapter.loginFinished(tag, data);
                    }
                }
            }
        }
    }

    /**
     * The logout result goes to the host and then to every plugin's data adapter.
     */
    @Override
    public void logoutFinished(int tag, String data) {
        uDataIAdapter = obtainUData();
        if (uDataIAdapter != null){
            uDataIAdapter.logoutFinished(tag, data);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    uDataIAdapter = baseAdapterManager.obtainUData();
                    if (uDataIAdapter != null){
                        uDataIAdapter.logoutFinished(tag, data);
                    }
                }
            }
        }
    }

    /**
     * Every data adapter gets the payment code and message, whichever adapter handled the payment.
     */
    @Override
    public void payFinished(int code, String message) {
        uDataIAdapter = obtainUData();
        if (uDataIAdapter != null){
            uDataIAdapter.payFinished(code, message);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    uDataIAdapter = baseAdapterManager.obtainUData();
                    if (uDataIAdapter != null){
                        uDataIAdapter.payFinished(code, message);
                    }
                }
            }
        }
    }

    /**
     * The exit result is broadcast with the same tag-then-data order as the other result forwards.
     */
    @Override
    public void exitFinished(int code, String message) {
        uDataIAdapter = obtainUData();
        if (uDataIAdapter != null){
            uDataIAdapter.exitFinished(code, message);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    uDataIAdapter = baseAdapterManager.obtainUData();
                    if (uDataIAdapter != null){
                        uDataIAdapter.exitFinished(code, message);
                    }
                }
            }
        }
    }

    /*****************User********************/
    private UserIAdapter userIAdapter;

    /**
     * Login goes to the host and then to every plugin. channelId is passed along but never used to
     * pick one.
     */
    @Override
    public void login(Activity activity, int channelId, String loginParam) {
        userIAdapter = obtainUser();
        if (userIAdapter != null){
            userIAdapter.login(activity, channelId, loginParam);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                // The key is held in a local only for the map lookup. No other use is made of it.
                String idKey = pluginKeyList.get(i);
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(idKey);
                if (baseAdapterManager != null){
                    userIAdapter = baseAdapterManager.obtainUser();
                    if (userIAdapter != null){
                        userIAdapter.login(activity, channelId, loginParam);
                    }
                }
            }
        }else if (userIAdapter == null || channelId > 10000){
            // Sent only with no plugins, when the host has no user adapter or channelId is above
            // 10000. The id in the JSON is channelId itself.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(Constants.PLUGIN_ID, channelId);
                jsonObject.put("msg", "No plugin");
                // Reported through loginFinished with CODE_FAILED. Nothing is sent if the JSON
                // cannot be built.
                ListenerNotifier.getInstance().loginFinished(StatusCode.CODE_FAILED, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logout is broadcast with no failure path. With no adapters the call does nothing.
     */
    @Override
    public void logout(Activity activity) {
        userIAdapter = obtainUser();
        if (userIAdapter != null){
            userIAdapter.logout(activity);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    userIAdapter = baseAdapterManager.obtainUser();
                    if (userIAdapter != null){
                        userIAdapter.logout(activity);
                    }
                }
            }
        }
    }

    /**
     * The same type is passed to the host and to every plugin. Nothing checks it here.
     */
    @Override
    public void bind(Activity activity, int type) {
        userIAdapter = obtainUser();
        if (userIAdapter != null){
            userIAdapter.bind(activity, type);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    userIAdapter = baseAdapterManager.obtainUser();
                    if (userIAdapter != null){
                        userIAdapter.bind(activity, type);
                    }
                }
            }
        }
    }

    /**
     * Mirrors bind with no failure path.
     */
    @Override
    public void unBind(Activity activity, int type) {
        userIAdapter = obtainUser();
        if (userIAdapter != null){
            userIAdapter.unBind(activity, type);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    userIAdapter = baseAdapterManager.obtainUser();
                    if (userIAdapter != null){
                        userIAdapter.unBind(activity, type);
                    }
                }
            }
        }
    }

    /*****************Application********************/
    private AppIAdapter appIAdapter;

    /**
     * Uses the application slot of each adapter. pluginKeyList must already be filled when this
     * runs, or only the host receives it.
     */
    @Override
    public void attachBaseContext(Context base, Context applicationContext) {
        appIAdapter = obtainApplication();
        if (appIAdapter != null){
            appIAdapter.attachBaseContext(base, applicationContext);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    appIAdapter = baseAdapterManager.obtainApplication();
                    if (appIAdapter != null){
                        appIAdapter.attachBaseContext(base, applicationContext);
                    }
                }
            }
        }
    }

    /**
     * Application-level overload, separate from onCreate(Activity), and it goes to the application
     * adapters instead.
     */
    @Override
    public void onCreate(Context context) {
        appIAdapter = obtainApplication();
        if (appIAdapter != null){
            appIAdapter.onCreate(context);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    appIAdapter = baseAdapterManager.obtainApplication();
                    if (appIAdapter != null){
                        appIAdapter.onCreate(context);
                    }
                }
            }
        }
    }

    /**
     * The same Configuration object goes to the host and then to each plugin in order.
     */
    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        appIAdapter = obtainApplication();
        if (appIAdapter != null){
            appIAdapter.onConfigurationChanged(context, newConfig);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    appIAdapter = baseAdapterManager.obtainApplication();
                    if (appIAdapter != null){
                        appIAdapter.onConfigurationChanged(context, newConfig);
                    }
                }
            }
        }
    }

    /**
     * Final broadcast, host first and then plugins. The appIAdapter field then holds the last
     * adapter resolved.
     */
    @Override
    public void onTerminate(Context context) {
        appIAdapter = obtainApplication();
        if (appIAdapter != null){
            appIAdapter.onTerminate(context);
        }
        if (pluginKeyList != null && pluginAdapterMap != null && pluginKeyList.size() > 0){
            for (int i=0; i<pluginKeyList.size(); i++){
                BaseAdapterManager baseAdapterManager = pluginAdapterMap.get(pluginKeyList.get(i));
                if (baseAdapterManager != null){
                    appIAdapter = baseAdapterManager.obtainApplication();
                    if (appIAdapter != null){
                        appIAdapter.onTerminate(context);
                    }
                }
            }
        }
    }
}
