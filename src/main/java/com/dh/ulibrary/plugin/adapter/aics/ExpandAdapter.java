/*
 * Turns two bridge calls into customer-service helper calls and reports what the helper signals
 * back. Init passes the bridge's params through and relays each helper notification; open reports
 * when the window closes. Every report is CODE_SUCCEED with the fixed plugin id, plus the
 * notification text when there is one.
 */
package com.dh.ulibrary.plugin.adapter.aics;

import android.app.Activity;

import com.dh.aics.helper.AicsHelper;
import com.dh.aics.interfaces.OnCloseListener;
import com.dh.aics.interfaces.OnNotifyListener;
import com.dh.ulibrary.constants.Constant;
import com.dh.ulibrary.constants.FunType;
import com.dh.ulibrary.constants.StatusCode;
import com.dh.ulibrary.impl.ListenerNotifier;
import com.dh.ulibrary.interfaces.adapter.ExpandIAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 11002002 inits the customer-service window (loaded with the game's activity) and answers its
 * notifications; 11002001 opens it and answers its closing.
 */
public class ExpandAdapter implements ExpandIAdapter {
    /**
     * Fixed here rather than read from the channel file.
     */
    private static final int PLUGIN_ID = 11002;

    private static volatile ExpandAdapter expandAdapter = null;

    private ExpandAdapter() {
    }

    @Override
    public String callFunction(Activity activity, int functionType) {
        // No function here returns a value directly.
        return "";
    }

    @Override
    public void callFunctionWithCallback(Activity activity, final int functionType, String params) {
        AicsHelper aicsHelper = AicsHelper.getHelper(activity);
        if (functionType == FunType.FUNCTION_TYPE_CUSTOMER_SERVICE_INIT_CHECK) {
            // The params string goes to the helper unchanged; each notification's text is sent on
            // under BACK_MSG.
            aicsHelper.initAics(params, new OnNotifyListener() {
                @Override
                public void onNotify(String msg) {
                    observerFinished(functionType, msg);
                }
            });
        } else if (functionType == FunType.FUNCTION_TYPE_CUSTOMER_SERVICE) {
            aicsHelper.openAics(new OnCloseListener() {
                @Override
                public void onCloseAics() {
                    // No message on close, so only the plugin id is sent.
                    observerFinished(functionType, null);
                }
            });
        }
    }

    /**
     * The list form does nothing for this plugin.
     */
    @Override
    public void callFunctionWithCallback(Activity activity, int functionType, List<Object> paramsList) {
    }

    @Override
    public boolean functionSupported(int functionType) {
        // Matches the two branches above; any other type does nothing.
        return functionType == FunType.FUNCTION_TYPE_CUSTOMER_SERVICE_INIT_CHECK
                || functionType == FunType.FUNCTION_TYPE_CUSTOMER_SERVICE;
    }

    private static void observerFinished(int functionType, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put(Constant.PLUGIN_ID, PLUGIN_ID);
            if (msg != null) {
                result.put(Constant.BACK_MSG, msg);
            }
            // The status is always CODE_SUCCEED; the JSON goes on as text.
            ListenerNotifier.getInstance().observerFinished(functionType, StatusCode.CODE_SUCCEED, result.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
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
