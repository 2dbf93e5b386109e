/*
 * Routes the social plugin's function calls from the host to the helper that getHelper returns for
 * the calling activity, and reports back through ListenerNotifier with a JSON result carrying the
 * plugin id. Only the String-params callback form does any work; the plain form returns an empty
 * string and the list form does nothing. Closes are reported through a listener set on the helper
 * both at init and before each open, always under the open function's type, while the news check
 * reports under its own type with an isRedPoint flag. One instance is created lazily and shared.
 */
package com.dh.ulibrary.plugin.adapter.social;

import android.app.Activity;

import com.dh.social.SolroLixSocialhelper;
import com.dh.social.constant.ScreenType;
import com.dh.social.interfaces.CheckCallback;
import com.dh.social.interfaces.OnCloseListener;
import com.dh.ulibrary.constants.Constant;
import com.dh.ulibrary.constants.FunType;
import com.dh.ulibrary.constants.StatusCode;
import com.dh.ulibrary.impl.ListenerNotifier;
import com.dh.ulibrary.interfaces.adapter.ExpandIAdapter;
import com.dh.ulibrary.internal.ParameterManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 10006001 sets the user's info (the message) and the screen type (the channel file's
 * orientation); 10006002 opens the community window on the message's URL and answers its closing;
 * 10006003 checks the server at the message's URL for news and answers whether there are any.
 */
public class ExpandAdapter implements ExpandIAdapter {
    /**
     * Sent under Constant.PLUGIN_ID in every result so the host can tell which plugin answered.
     */
    private static final int PLUGIN_ID = 10006;

    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile ExpandAdapter expandAdapter = null;

    private ExpandAdapter() {
    }

    @Override
    public String callFunction(Activity activity, int functionType) {
        return "";
    }

    @Override
    public void callFunctionWithCallback(Activity activity, final int functionType, String params) {
        // Looked up on every call from the activity passed in, so each function acts on whatever
        // helper getHelper gives for that activity.
        SolroLixSocialhelper helper = SolroLixSocialhelper.getHelper(activity);
        switch (functionType) {
            case FunType.FUNCTION_TYPE_SOCIAL_INIT_DATA:
                helper.setUserInfo(params);
                // Orientation comes from the assets data held by ParameterManager, not from the
                // activity: true maps to portrait, false to landscape.
                boolean portrait = ParameterManager.getInstance().getAssetsData().isOrientationIsPortrait();
                helper.setScreenType(portrait ? ScreenType.portrait : ScreenType.landscape);
                // Setting the close listener at init means a later close is reported as
                // FUNCTION_TYPE_SOCIAL_TO_POPS, even though init set it.
                answerClosing(helper);
                break;
            case FunType.FUNCTION_TYPE_SOCIAL_TO_POPS:
                // Set again before opening so a listener is in place before openSocial runs,
                // whatever the helper held before.
                answerClosing(helper);
                helper.openSocial(params);
                break;
            case FunType.FUNCTION_TYPE_SOCIAL_CHECK_NEWS:
                // The answer arrives later through the callback; functionType is final so the
                // anonymous class can capture it.
                helper.checkNews(params, new CheckCallback() {
                    @Override
                    public void back(boolean isEnable) {
                        observerFinished(functionType, isEnable);
                    }
                });
                break;
            // Other types get no answer at all; functionSupported lists the same three types.
            default:
                break;
        }
    }

    @Override
    public void callFunctionWithCallback(Activity activity, int functionType, List<Object> paramsList) {
    }

    @Override
    public boolean functionSupported(int functionType) {
        return functionType == FunType.FUNCTION_TYPE_SOCIAL_INIT_DATA
                || functionType == FunType.FUNCTION_TYPE_SOCIAL_TO_POPS
                || functionType == FunType.FUNCTION_TYPE_SOCIAL_CHECK_NEWS;
    }

    /**
     * Static because it uses no instance state; each call hands the helper a new listener.
     */
    private static void answerClosing(SolroLixSocialhelper helper) {
        helper.setOnCloseListener(new OnCloseListener() {
            @Override
            public void socialClosed() {
                observerFinished(FunType.FUNCTION_TYPE_SOCIAL_TO_POPS, null);
            }
        });
    }

    /**
     * Builds the plugin id plus isRedPoint only when a flag is given: a close passes null and
     * sends just the id with 10006, a news check with true adds "isRedPoint":true. The status is
     * always CODE_SUCCEED; if a put throws, the stack trace is printed and nothing is sent to the
     * host.
     */
    private static void observerFinished(int functionType, Boolean isRedPoint) {
        JSONObject result = new JSONObject();
        try {
            result.put(Constant.PLUGIN_ID, PLUGIN_ID);
            if (isRedPoint != null) {
                result.put("isRedPoint", isRedPoint.booleanValue());
            }
            ListenerNotifier.getInstance().observerFinished(functionType, StatusCode.CODE_SUCCEED, result.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner one under the class lock stops two threads that both saw null from each creating
     * one.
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
