/*
 * Supplies the plugin host with this plugin's adapters: the activity and expand slots return their
 * shared instances, while the application, pay, SDK, user and data slots return null, so the host
 * gets no adapter of those kinds from here.
 */
package com.dh.ulibrary.plugin.adapter.social;

import com.dh.ulibrary.interfaces.adapter.ActivityIAdapter;
import com.dh.ulibrary.interfaces.adapter.AppIAdapter;
import com.dh.ulibrary.interfaces.adapter.ExpandIAdapter;
import com.dh.ulibrary.interfaces.adapter.PayIAdapter;
import com.dh.ulibrary.interfaces.adapter.SdkIAdapter;
import com.dh.ulibrary.interfaces.adapter.UDataIAdapter;
import com.dh.ulibrary.interfaces.adapter.UserIAdapter;
import com.dh.ulibrary.interfaces.plugin.BaseAdapterManager;

/**
 * The social plugin (plugin_id 10006): SolroLixSocialhelper through the expand adapter, the host
 * activity's results through the activity adapter.
 */
public class AdapterFactory implements BaseAdapterManager {

    @Override
    public ActivityIAdapter obtainActivity() {
        return ActivityAdapter.getInstance();
    }

    @Override
    public AppIAdapter obtainApplication() {
        return null;
    }

    @Override
    public ExpandIAdapter obtainExpand() {
        // Hands out ExpandAdapter's one lazily created instance, so every call returns the same
        // object.
        return ExpandAdapter.getInstance();
    }

    @Override
    public PayIAdapter obtainPay() {
        return null;
    }

    @Override
    public SdkIAdapter obtainSdk() {
        return null;
    }

    @Override
    public UserIAdapter obtainUser() {
        return null;
    }

    @Override
    public UDataIAdapter obtainUData() {
        return null;
    }
}
