/*
 * Supplies the Google billing channel's adapters: the activity, expand, pay, SDK and user slots
 * each return what that class's getInstance() gives. The application and user-data slots return
 * null, so this channel gives the caller nothing for either.
 */
package com.dh.ulibrary.impl.adapter.googlebilling;

import com.dh.ulibrary.interfaces.adapter.ActivityIAdapter;
import com.dh.ulibrary.interfaces.adapter.AppIAdapter;
import com.dh.ulibrary.interfaces.adapter.ExpandIAdapter;
import com.dh.ulibrary.interfaces.adapter.PayIAdapter;
import com.dh.ulibrary.interfaces.adapter.SdkIAdapter;
import com.dh.ulibrary.interfaces.adapter.UDataIAdapter;
import com.dh.ulibrary.interfaces.adapter.UserIAdapter;
import com.dh.ulibrary.interfaces.plugin.BaseAdapterManager;

/**
 * The Google billing channel's adapters, loaded by AdapterManager through the channel file's pack name.
 */
public class AdapterFactory implements BaseAdapterManager {

    @Override
    public ActivityIAdapter obtainActivity() {
        return ActivityAdapter.getInstance();
    }

    @Override
    public AppIAdapter obtainApplication() {
        // Null here means the caller gets no application adapter for this channel.
        return null;
    }

    @Override
    public ExpandIAdapter obtainExpand() {
        return ExpandAdapter.getInstance();
    }

    @Override
    public PayIAdapter obtainPay() {
        return PayAdapter.getInstance();
    }

    @Override
    public SdkIAdapter obtainSdk() {
        return SdkAdapter.getInstance();
    }

    @Override
    public UserIAdapter obtainUser() {
        return UserAdapter.getInstance();
    }

    @Override
    public UDataIAdapter obtainUData() {
        // No user-data adapter either; callers of obtainUData get null.
        return null;
    }
}
