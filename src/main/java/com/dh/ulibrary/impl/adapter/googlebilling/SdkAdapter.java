/*
 * Connects the Google billing plugin on init and reports each SDK step as JSON holding the
 * channel's plugin id. The plugin id is read from the channel configuration each time it is
 * needed, and the expand and pay adapters call getPluginId for their own results too. Exit needs
 * no store work and always reports success; version, update and exit-dialog queries return fixed
 * answers.
 */
package com.dh.ulibrary.impl.adapter.googlebilling;

import android.app.Activity;

import com.dh.ulibrary.constants.Constant;
import com.dh.ulibrary.constants.StatusCode;
import com.dh.ulibrary.impl.ListenerNotifier;
import com.dh.ulibrary.impl.adapter.googlebilling.thirdapi.GooglePayPlugin;
import com.dh.ulibrary.impl.adapter.googlebilling.thirdapi.PluginLog;
import com.dh.ulibrary.interfaces.adapter.SdkIAdapter;
import com.dh.ulibrary.internal.ParameterManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkAdapter implements SdkIAdapter {

    private static volatile SdkAdapter sdkAdapter = null;

    private SdkAdapter() {
    }

    /**
     * The channel's plugin id from the channel file (ch_param); it is also the LoginType that logs in.
     */
    public int getPluginId() {
        // Parsed on every call with no cache; a missing or non-numeric value makes parseInt throw
        // NumberFormatException, which none of the callers here catch.
        return Integer.parseInt(ParameterManager.getInstance().getConfigValue(Constant.PLUGIN_ID));
    }

    @Override
    public void init(Activity activity) {
        PluginLog.d("SdkAdapter init");
        GooglePayPlugin.init(activity).connect(new GooglePayPlugin.GoogleConnectInterf() {
            @Override
            public void success() {
                // Success carries only the plugin id; a failure adds the plugin's message under
                // BACK_MSG.
                initFinished(StatusCode.CODE_SUCCEED, null);
            }

            @Override
            public void failed(String errormsg) {
                initFinished(StatusCode.CODE_FAILED, errormsg);
            }
        });
    }

    @Override
    public String getChannelSdkVersion() {
        return null;
    }

    @Override
    public boolean isShowExitDialog() {
        // No exit dialog: exit reports its result straight away.
        return false;
    }

    @Override
    public void exit(Activity activity) {
        PluginLog.d("SdkAdapter exit");
        JSONObject exitResult = new JSONObject();
        try {
            exitResult.put(Constant.PLUGIN_ID, getPluginId());
            // Always CODE_SUCCEED, since nothing here can refuse the exit.
            ListenerNotifier.getInstance().exitFinished(StatusCode.CODE_SUCCEED, exitResult.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSubVersion() {
        // Fixed at 0; the channel has no sub-version of its own.
        return 0;
    }

    @Override
    public void checkUpdate(Activity activity) {
    }

    private void initFinished(int code, String msg) {
        JSONObject initResult = new JSONObject();
        try {
            initResult.put(Constant.PLUGIN_ID, getPluginId());
            if (msg != null) {
                initResult.put(Constant.BACK_MSG, msg);
            }
            // Passed on as JSON text.
            ListenerNotifier.getInstance().initFinished(code, initResult.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static public SdkAdapter getInstance() {
        if (null == sdkAdapter) {
            synchronized (SdkAdapter.class) {
                if (null == sdkAdapter) {
                    sdkAdapter = new SdkAdapter();
                }
            }
        }
        return sdkAdapter;
    }
}
