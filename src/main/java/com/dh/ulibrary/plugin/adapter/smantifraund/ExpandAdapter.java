/*
 * Answers the anti-fraud device id synchronously from SmAntiFraud through callFunction; the
 * callback forms only log the request, and getInstance builds one shared instance under
 * double-checked locking.
 */
package com.dh.ulibrary.plugin.adapter.smantifraund;

import android.app.Activity;

import com.dh.ulibrary.constants.FunType;
import com.dh.ulibrary.interfaces.adapter.ExpandIAdapter;
import com.dh.ulibrary.plugin.adapter.smantifraund.thirdapi.PluginLog;
import com.ishumei.smantifraud.SmAntiFraud;

import java.util.List;

public class ExpandAdapter implements ExpandIAdapter {

    private static volatile ExpandAdapter expandAdapter = null;

    private ExpandAdapter() {
    }

    /**
     * 10005001 answers the anti-fraud device id; the activity may be null.
     */
    @Override
    public String callFunction(Activity activity, int functionType) {
        if (functionType == FunType.FUNCTION_TYPE__SHU_MEI_ID) {
            // Read straight from the SDK on each call; no callback or activity is involved.
            String deviceId = SmAntiFraud.getDeviceId();
            PluginLog.d("device id:" + deviceId);
            return deviceId;
        }
        // Any other function type gets an empty string.
        return "";
    }

    @Override
    public void callFunctionWithCallback(Activity activity, int functionType, String params) {
        // Only logged; no result is ever sent through these callback paths.
        PluginLog.d("callFunctionWithCallback not supported:" + functionType);
    }

    @Override
    public void callFunctionWithCallback(Activity activity, int functionType, List<Object> paramsList) {
        PluginLog.d("callFunctionWithCallback not supported:" + functionType);
    }

    @Override
    public boolean functionSupported(int functionType) {
        // Only the device id is supported, and only through callFunction.
        return functionType == FunType.FUNCTION_TYPE__SHU_MEI_ID;
    }

    static public ExpandAdapter getInstance() {
        if (null == expandAdapter) {
            synchronized (ExpandAdapter.class) {
                if (null == expandAdapter) {
                    expandAdapter = new ExpandAdapter();
                }
            }
        }
        return expandAdapter;
    }
}
