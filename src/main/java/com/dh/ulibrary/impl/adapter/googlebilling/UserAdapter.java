/*
 * Implements the user contract for the Google billing channel without any real account step. Login
 * reports success straight away through ListenerNotifier, with "0" as id, name and token. Logout
 * reports success only after a login has been recorded. The isLogin flag is the only state: it is
 * set when a success is reported and cleared on logout. One shared instance comes from the lazy
 * getInstance.
 */
package com.dh.ulibrary.impl.adapter.googlebilling;

import android.app.Activity;

import com.dh.ulibrary.constants.Constant;
import com.dh.ulibrary.constants.StatusCode;
import com.dh.ulibrary.impl.ListenerNotifier;
import com.dh.ulibrary.impl.adapter.googlebilling.thirdapi.PluginLog;
import com.dh.ulibrary.interfaces.adapter.UserIAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAdapter implements UserIAdapter {

    /**
     * Set true only in loginSucceed and false only in logoutSucceed; logout reads it to decide
     * whether to report anything.
     */
    boolean isLogin = false;
    /**
     * Volatile, as the double-checked locking in getInstance needs, so other threads see a fully
     * constructed instance.
     */
    private static volatile UserAdapter userAdapter = null;

    private UserAdapter() {
    }

    @Override
    public void login(Activity activity, int pluginId, String extraInfo) {
        // Calls for any other plugin id are dropped silently, so no login result is reported for
        // them.
        if(pluginId!=SdkAdapter.getInstance().getPluginId()){
            return;
        }
        PluginLog.d("UserAdapter login(Activity activity, int loginType)");
        // Succeeds at once with "0" for uid, name and token; the activity and extraInfo are not
        // used.
        loginSucceed("0", "0", "0");

    }

    @Override
    public void logout(Activity activity) {
        // Without a prior successful login nothing is logged or reported.
        if(!this.isLogin){
            return;
        }
        PluginLog.d("UserAdapter logout(Activity activity)");
        logoutSucceed();
    }

    @Override
    public void bind(Activity activity, int pluginId) {
        PluginLog.d("UserAdapter bind");
        // Binding is handled as a login for the same plugin id, so the caller receives a login
        // result, not a bind result.
        login(activity,pluginId,null);
    }

    @Override
    public void unBind(Activity activity, int pluginId) {
        PluginLog.d("UserAdapter unBind");
    }


    private  void loginSucceed(String uid,String uname,String utoken) {
        JSONObject loginResult = new JSONObject();
        try {
            // The JSON carries the plugin id plus the third_uid, third_name and third_token
            // fields, and is sent as a string with CODE_SUCCEED.
            loginResult.put(Constant.PLUGIN_ID,  SdkAdapter.getInstance().getPluginId());
            loginResult.put("third_uid", uid);
            loginResult.put("third_name", uname);
            loginResult.put("third_token", utoken);
            // The flag is set before the listener is notified, so a logout made from inside the
            // login callback already sees the user as logged in.
            this.isLogin = true;
            ListenerNotifier.getInstance().loginFinished(StatusCode.CODE_SUCCEED, loginResult.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private   void loginCancel() {

        JSONObject loginResult = new JSONObject();
        try {
            loginResult.put(Constant.PLUGIN_ID, SdkAdapter.getInstance().getPluginId());
            ListenerNotifier.getInstance().loginFinished(StatusCode.CODE_CANCEL, loginResult.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private  void loginFailed(String msg) {

        JSONObject loginResult = new JSONObject();
        try {
            loginResult.put(Constant.PLUGIN_ID, SdkAdapter.getInstance().getPluginId());
            loginResult.put("msg",msg);
            ListenerNotifier.getInstance().loginFinished(StatusCode.CODE_FAILED, loginResult.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private  void logoutSucceed() {
        // Cleared before the notification, so a second logout in a row is ignored.
        isLogin = false;
        JSONObject logoutResult = new JSONObject();
        try{
            logoutResult.put(Constant.PLUGIN_ID,SdkAdapter.getInstance().getPluginId());
            ListenerNotifier.getInstance().logoutFinished(StatusCode.CODE_SUCCEED, logoutResult.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private  void logoutFailed() {
        JSONObject logoutResult = new JSONObject();
        try{
            logoutResult.put(Constant.PLUGIN_ID,SdkAdapter.getInstance().getPluginId());
            ListenerNotifier.getInstance().logoutFinished(StatusCode.CODE_FAILED, logoutResult.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    static public UserAdapter getInstance(){

        if(null == userAdapter){
            synchronized (UserAdapter.class){
                if(null == userAdapter){
                    userAdapter = new UserAdapter();
                }
            }
        }
        return userAdapter;
    }




}
