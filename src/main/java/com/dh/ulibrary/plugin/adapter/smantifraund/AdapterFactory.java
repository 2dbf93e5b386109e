/*
 * Fills only the expand slot with ExpandAdapter.getInstance(); every other adapter slot returns
 * null, since the device id is all this plugin gives.
 */
package com.dh.ulibrary.plugin.adapter.smantifraund;

import com.dh.ulibrary.interfaces.adapter.ActivityIAdapter;
import com.dh.ulibrary.interfaces.adapter.AppIAdapter;
import com.dh.ulibrary.interfaces.adapter.ExpandIAdapter;
import com.dh.ulibrary.interfaces.adapter.PayIAdapter;
import com.dh.ulibrary.interfaces.adapter.SdkIAdapter;
import com.dh.ulibrary.interfaces.adapter.UDataIAdapter;
import com.dh.ulibrary.interfaces.adapter.UserIAdapter;
import com.dh.ulibrary.interfaces.plugin.BaseAdapterManager;

/**
 * The anti-fraud plugin (plugin_id 10005): its device id through the expand adapter.
 */
public class AdapterFactory implements BaseAdapterManager {

    @Override
    public ActivityIAdapter obtainActivity() {
        return null;
    }

    @Override
    public AppIAdapter obtainApplication() {
        return null;
    }

    @Override
    public ExpandIAdapter obtainExpand() {
        // The one adapter this plugin gives.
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
