/*
 * Hosts a React page in a full-screen popup over an activity. The constructor builds one React
 * instance that loads the bundled script from the assets and starts creating its context at once,
 * so show can be called before loading ends. show mounts the named module into the root view and
 * displays the popup. The host activity must forward its resume, pause and result callbacks here
 * so the React instance follows the activity's lifecycle.
 */
package com.dh.aics.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dh.aics.util.AicsPackage;
import com.dh.aics.util.Console;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;

/**
 * AICS窗口：承载 React 根视图的全屏弹出窗口
 */
public class ReactPopWindow {
    private final Activity activity;
    private final ReactRootView reactRootView;
    private final ReactInstanceManager reactInstanceManager;
    private final PopupWindow popupWindow;

    public ReactPopWindow(Activity activity) {
        this.activity = activity;
        reactRootView = new ReactRootView(activity);
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .setCurrentActivity(activity)
                .setBundleAssetName("index.android.bundle")
                .addPackage(new AicsPackage())
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .build();
        // The context and the page's script load in the background from now on.
        reactInstanceManager.createReactContextInBackground();
        // The final true makes the popup focusable, so it takes key input such as the keyboard and
        // the back button.
        popupWindow = new PopupWindow(reactRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    /**
     * 启动名为 name 的界面模块并显示窗口
     * A module of another name that runs gives way to it.
     */
    public void show(String name) {
        // Calling show again with the same name only shows the popup again and keeps the page's
        // state; a new name unmounts the running page before starting the new one.
        if (!name.equals(reactRootView.getJSModuleName())) {
            if (reactRootView.getReactInstanceManager() != null) {
                reactRootView.unmountReactApplication();
            }
            reactRootView.startReactApplication(reactInstanceManager, name, null);
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        reactInstanceManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Console.log("onRequestPermissionsResult:" + requestCode);
    }

    public void onResume(Activity activity) {
        reactInstanceManager.onHostResume(activity);
    }

    public void onPause(Activity activity) {
        reactInstanceManager.onHostPause(activity);
    }
}
