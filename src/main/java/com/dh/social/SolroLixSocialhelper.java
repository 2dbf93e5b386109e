/*
 * Keeps what the community window needs in one process-wide instance: the user info, the screen
 * orientation and a close listener. openSocial saves the time of opening and shows the window
 * through PopWindowManager. checkNews later compares the server's newest official post time with
 * that saved time. The activity's result and permission callbacks must be forwarded here so they
 * reach the open window and PermissionUtl.
 */
package com.dh.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dh.base.commutils.PermissionUtl;
import com.dh.social.activitydatamanager.PopWindowManager;
import com.dh.social.constant.Constants;
import com.dh.social.constant.ScreenType;
import com.dh.social.individual.AddressUtils;
import com.dh.social.interfaces.CheckCallback;
import com.dh.social.interfaces.OnCloseListener;
import com.dh.social.net.HttpHelper;
import com.dh.social.net.HttpUtils;
import com.dh.social.net.RequestResult;
import com.dh.social.utils.LogUtil;
import com.dh.social.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * 社区入口：用户信息、屏幕方向、打开社区窗口、检查新消息
 */
public class SolroLixSocialhelper {
    /**
     * Field of the check-news answer: the newest official post's time, in milliseconds.
     */
    private static final String POST_TIME = "official_post_time";

    /**
     * The first activity passed to getHelper is kept for the life of the process; later calls get
     * the same instance, and the activity they pass is ignored.
     */
    private static SolroLixSocialhelper helper;
    private final Activity activity;
    /**
     * This is empty rather than null until setUserInfo is called.
     */
    private String userInfoJson = "";
    private ScreenType screenType = ScreenType.landscape;
    private OnCloseListener onCloseListener;
    private PopWindowManager popWindowManager;

    private SolroLixSocialhelper(Activity activity) {
        this.activity = activity;
    }

    public static SolroLixSocialhelper getHelper(Activity activity) {
        if (helper == null) {
            helper = new SolroLixSocialhelper(activity);
        }
        return helper;
    }

    /**
     * @param userInfoJson 用户信息，社区页面的 getUserInfo 取得
     */
    public void setUserInfo(String userInfoJson) {
        this.userInfoJson = userInfoJson;
    }

    public String getCurrentUserInfoJson() {
        return userInfoJson;
    }

    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
    }

    public boolean isScreenPortraitType() {
        return screenType == ScreenType.portrait;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * 社区窗口关闭时调用
     */
    public void CloseListenerCallBack() {
        if (onCloseListener != null) {
            onCloseListener.socialClosed();
        }
    }

    /**
     * 打开社区窗口，记录打开时间
     */
    public void openSocial(String url) {
        // The time is saved before the window is shown, so checkNews reports only posts newer than
        // the latest opening.
        SharedPreferencesUtils.putUSLong(activity, Constants.OPEN_TIME, System.currentTimeMillis());
        popWindowManager = PopWindowManager.getInstance(activity);
        popWindowManager.setTargetUrl(url);
        popWindowManager.initViews();
        popWindowManager.showPopWindow();
    }

    /**
     * 检查新消息：官方帖子的时间晚于上次打开社区的时间时为 true
     */
    public void checkNews(String url, final CheckCallback callback) {
        HttpHelper.doGet(AddressUtils.getCheckNewsUrl(url), new RequestResult() {
            @Override
            public void onResult(int responseCode, Bundle bundle) {
                // The value stays false on a non-200 answer or on a body without a numeric
                // official_post_time, so those errors read as no news. For example, a post at 2000
                // ms after a last opening at 1500 ms gives true, and a post at 1500 ms or earlier
                // gives false.
                boolean isNew = false;
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    try {
                        long postTime = new JSONObject(bundle.getString(HttpUtils.RESULT)).getLong(POST_TIME);
                        isNew = postTime > SharedPreferencesUtils.getUSLong(activity, Constants.OPEN_TIME);
                    } catch (JSONException e) {
                        LogUtil.e("check news:" + e.getMessage());
                    }
                }
                callback.back(isNew);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on only while the community window is showing; otherwise they are
        // dropped.
        if (popWindowManager != null && popWindowManager.isShowing()) {
            popWindowManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
