/*
 * Keeps one process-wide helper that owns the React pop-up window for the AICS screen and tracks
 * its load state, listeners and game name. The host calls loadAics to create the window.
 * loadAicsComplete marks loading as done and fires the load listener. initAics reads the game name
 * from the JSON settings and passes those settings to EventEmitter. openAics shows nothing until
 * the window exists and loading has finished. dismissAics, notifyAics and the Activity callbacks
 * work through the stored listeners or the window.
 */
package com.dh.aics.helper;

import android.app.Activity;
import android.content.Intent;

import com.dh.aics.bridge.EventEmitter;
import com.dh.aics.interfaces.OnCloseListener;
import com.dh.aics.interfaces.OnLoadListener;
import com.dh.aics.interfaces.OnNotifyListener;
import com.dh.aics.util.Console;
import com.dh.aics.view.ReactPopWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AicsHelper
 * 【对AICS界面进行初始化和加载操作】
 */
public class AicsHelper {
    /**
     * AicsHelper类实例
     */
    private static AicsHelper instance;

    /**
     * Activity上下文
     */
    private final Activity activity;

    /**
     * ReactPopWindow实例，AICS窗口组件弹出窗口
     */
    private ReactPopWindow reactPopWindow;

    /**
     * 资源加载完成时回调
     */
    private OnLoadListener onLoadListener;

    /**
     * AICS关闭监听，关闭时返回回调
     */
    private OnCloseListener onCloseListener;

    /**
     * 接收发给AICS界面的通知消息
     */
    private OnNotifyListener onNotifyListener;

    /**
     * RN资源是否加载完成
     */
    private boolean isLoad = false;

    /**
     * 游戏名称
     */
    private String gameName;


    /**
     * 私有化
     */
    private AicsHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取AicsHelper实例
     */
    public static AicsHelper getHelper(Activity activity) {
        // This check is not synchronized. Once an instance exists the activity argument is
        // ignored, so every later call gets the helper bound to the first Activity until onDestroy
        // clears it.
        if(instance == null){
            instance = new AicsHelper(activity);
        }
        return instance;
    }

    /**
     * 加载AICS资源
     */
    public void loadAics(OnLoadListener onLoadListener) {
        // The window is created only once, so repeated loads reuse the same one.
        if(this.reactPopWindow == null){
            this.reactPopWindow = new ReactPopWindow(activity);
        }

        if(onLoadListener != null){
            // Once loading has finished, the new listener is called at once and not stored;
            // before that it is stored, to be called when loading completes.
            if(isLoad) {
                onLoadListener.loadComplete();
            } else {
                setOnLoadListener(onLoadListener);
            }
        }
    }

    /**
     * 加载AICS资源
     */
    public void loadAics() {
        if(this.reactPopWindow == null){
            this.reactPopWindow = new ReactPopWindow(activity);
        }
    }

    /**
     * 加载AICS资源完成回调
     */
    public void loadAicsComplete() {
        isLoad = true;
        // The listener is kept after it fires, so calling this twice notifies it twice.
        if(onLoadListener != null) {
            onLoadListener.loadComplete();
        }
    }

    /**
     * 初始化AICS
     * @param paramsString json格式配置参数
     */
    public void initAics(String paramsString, OnNotifyListener onNotifyListener) {
        if(onNotifyListener != null) {
            setOnNotifyListener(onNotifyListener);
        }

        try {
            // A malformed string or a missing "game" key makes JSONObject throw. That skips
            // EventEmitter.init and leaves gameName as it was, and the exception is only printed.
            JSONObject jsonObject = new JSONObject(paramsString);
            gameName = (String) jsonObject.get("game");

            EventEmitter.init(paramsString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向AICS界面通知消息
     * @param msg 消息内容
     */
    public void notifyAics(String msg) {
        if(onNotifyListener != null) {
            onNotifyListener.onNotify(msg);
        }
    }

    /**
     * 显示AICS窗口
     */
    public void openAics() {
        if(reactPopWindow != null) {
            // Before loadAicsComplete has run, this only logs an error and shows nothing.
            if(isLoad) {
                // The window gets the game name in upper case, so "abc" becomes "ABC"; the notify
                // listener then receives "clearRemind".
                reactPopWindow.show(gameName.toUpperCase());
                notifyAics("clearRemind");
            } else {
                Console.error("RN资源还未初始化完成");
            }
        } else {
            // This is reached when loadAics was never called; Error is unchecked and nothing here
            // catches it.
            throw new Error("RN初始化失败");
        }
    }

    /**
     * 显示AICS窗口
     */
    public void openAics(OnCloseListener onCloseListener) {
        if(reactPopWindow != null) {
            if(isLoad) {
                // The close listener is stored only on the loaded path, and a null listener keeps
                // any earlier one.
                if(onCloseListener != null) {
                    setOnCloseListener(onCloseListener);
                }
                reactPopWindow.show(gameName.toUpperCase());
                notifyAics("clearRemind");
            } else {
                Console.error("RN资源还未初始化完成");
            }
        } else {
            throw new Error("RN初始化失败");
        }
    }

    /**
     * 关闭AICS窗口
     */
    public void dismissAics() {
        if(reactPopWindow != null){
            // The close listener runs before EventEmitter.dismiss; the window itself is hidden
            // only by hideAics.
            if(onCloseListener != null) {
                onCloseListener.onCloseAics();
            }
            EventEmitter.dismiss();
        } else {
            throw new Error("RN初始化失败");
        }
    }

    /**
     * 隐藏AICS界面
     */
    public void hideAics() {
        reactPopWindow.dismiss();
    }


    /**
     * 返回Activity回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lifecycle and result callbacks are silently dropped until loadAics has created the
        // window.
        if(reactPopWindow != null){
            reactPopWindow.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 权限请求结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        if (reactPopWindow != null) {
            reactPopWindow.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Activity onResume回调
     */
    public void onResume() {
        if(reactPopWindow != null){
            reactPopWindow.onResume(activity);
        }
    }

    /**
     * Activity onPause回调
     */
    public void onPause() {
        if(reactPopWindow != null){
            reactPopWindow.onPause(activity);
        }
    }

    /**
     * Activity onDestroy回调
     */
    public void onDestroy() {
        // This only drops the static reference, so the next getHelper call builds a new helper
        // with empty state and no window.
        if(instance != null) {
            instance = null;
        }
    }

    /**
     * 设置AICS加载监听器
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * 设置AICS关闭监听器
     */
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * 设置AICS通知监听器
     */
    public void setOnNotifyListener(OnNotifyListener onNotifyListener) {
        this.onNotifyListener = onNotifyListener;
    }
}
