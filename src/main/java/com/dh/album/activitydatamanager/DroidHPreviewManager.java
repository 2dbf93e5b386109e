/*
 * Keeps one shared instance that stores a selection listener and a list position, so a preview
 * screen can report check changes through selectOnClick, which adds the stored position.
 * setSelectListener must run before selectOnClick, since the listener is called without a null
 * check.
 */
package com.dh.album.activitydatamanager;

import com.dh.social.utils.LogUtil;

public class DroidHPreviewManager {

    private static DroidHPreviewManager previewManager;

    public static DroidHPreviewManager getInstance() {

        previewManager = previewManager != null ? previewManager
                : new DroidHPreviewManager();

        return previewManager;
    }

    /**
     * 预览选择监听类
     */
    private SelectListener listener;

    /**
     * 预览选择监听接口
     */
    public interface SelectListener{
        void onClick(boolean isChecked,int position);
    }

    /**
     * 预览集合位置
     */
    private int position;

    // 初始化预览选择监听
    public void setSelectListener(SelectListener listener,int position){
        this.listener = listener;
        this.position = position;
    }
    public SelectListener getListener(){
        return listener;
    }

    // 设置预览选择监听
    public void setListener(SelectListener listener){
        // Replaces only the listener; the position from the last setSelectListener call stays.
        this.listener = listener;
    }

    // 预览选择
    public void selectOnClick(boolean isChecked){
        LogUtil.d("selectOnClick:"+isChecked);
        listener.onClick(isChecked,position);
    }

    /**
     * 销毁相关对象
     */
    public void onDestroy() {
        if (previewManager != null) {
            // Only drops the static reference; the next getInstance builds a fresh instance with
            // no listener and position 0.
            previewManager = null;
        }
    }
}
