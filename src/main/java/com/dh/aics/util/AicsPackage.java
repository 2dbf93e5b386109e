/*
 * Registers this library's native modules and view managers with React Native. As a side effect it
 * stores the React context in EventEmitter's static field.
 */
package com.dh.aics.util;

import com.dh.aics.bridge.EventEmitter;
import com.dh.aics.bridge.ReactJavaScriptModule;
import com.dh.aics.view.ImageView;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class AicsPackage implements ReactPackage {

    public ReactJavaScriptModule reactJavascriptModule;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        List<NativeModule> nativeModules = new ArrayList<>();

        //保存React上下文供EventEmitter使用
        EventEmitter.mReactContext = reactApplicationContext;
        // Two separate ReactJavaScriptModule objects go into the list, and only the second is kept
        // in reactJavascriptModule.
        nativeModules.add(new ReactJavaScriptModule(reactApplicationContext));

        //为js文件提供原生方法
        reactJavascriptModule = new ReactJavaScriptModule(reactApplicationContext);
        nativeModules.add(reactJavascriptModule);

        return nativeModules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        List<ViewManager> viewManagers = new ArrayList<>();
        // The only view manager is this package's own ImageView class.
        viewManagers.add(new ImageView());
        return viewManagers;
    }
}
