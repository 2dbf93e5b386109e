/*
 * Registers a plain Android ImageView as a native view the script renders under the name
 * DHImageView; this class defines no props of its own.
 */
package com.dh.aics.view;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * AICS界面使用的原生图片组件
 */
public class ImageView extends SimpleViewManager<android.widget.ImageView> {

    @Override
    public String getName() {
        return "DHImageView";
    }

    @Override
    protected android.widget.ImageView createViewInstance(ThemedReactContext reactContext) {
        return new android.widget.ImageView(reactContext);
    }
}
