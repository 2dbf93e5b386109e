/*
 * Exposes four native methods to the AICS page's script. Each one looks up the helper for the
 * current activity and passes the call on to it.
 */
package com.dh.aics.bridge;

import com.dh.aics.helper.AicsHelper;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * AICS界面脚本调用的原生方法
 */
public class ReactJavaScriptModule extends ReactContextBaseJavaModule {

    public ReactJavaScriptModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * The script reaches this module under this name, so it must match the name the script uses;
     * canOverrideExistingModule relies on both registrations sharing it.
     */
    @Override
    public String getName() {
        return "ReactJavaScriptModule";
    }

    /**
     * AicsPackage registers this module twice under one name; the second takes the first's place.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    /**
     * 界面资源加载完成
     */
    @ReactMethod
    public void loadComplete() {
        // These React methods return void, so the script gets no answer back from the call itself.
        AicsHelper.getHelper(getCurrentActivity()).loadAicsComplete();
    }

    /**
     * 界面向游戏通知消息
     */
    @ReactMethod
    public void notifyAics(String msg) {
        AicsHelper.getHelper(getCurrentActivity()).notifyAics(msg);
    }

    /**
     * 关闭AICS界面
     */
    @ReactMethod
    public void close() {
        AicsHelper.getHelper(getCurrentActivity()).dismissAics();
    }

    /**
     * 隐藏AICS界面
     */
    @ReactMethod
    public void hide() {
        AicsHelper.getHelper(getCurrentActivity()).hideAics();
    }
}
