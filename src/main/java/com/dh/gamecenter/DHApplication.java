/*
 * Application class that installs MultiDex right after the base context is attached, so classes in
 * secondary dex files can load, then turns off the library's debug logging.
 */
package com.dh.gamecenter;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.dh.ulibrary.internal.log.LogUtils;
import com.dh.ulibrary.view.USdkApplication;

public class DHApplication extends USdkApplication {


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);//突破65536个方法就调用
        LogUtils.setDebug(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
