/*
 * Base dialog that takes its content from either a view or a layout id, applies the cancelable
 * flag, and pins the window to the bottom at full width and content height. All of this happens in
 * onCreate, so isCancelable must be called before the dialog is first shown. The flag is false by
 * default, which makes the dialog non-cancelable.
 */
package com.dh.social.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部弹窗基类
 */

public class BottomDialog extends Dialog {
    private View layoutView;
    private int layoutResId;
    private boolean isCancelable;

    public BottomDialog(Context context, View contentView, int themeResId) {
        super(context, themeResId);
        this.layoutView = contentView;
    }

    public BottomDialog(Context context, int resId, int themeResId) {
        super(context, themeResId);
        this.layoutResId = resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutView != null) {
            setContentView(layoutView);
        }
        if (layoutResId != 0) {
            // Each constructor sets only one source. If both were somehow set, the layout id would
            // replace the view.
            setContentView(layoutResId);
        }
        /*判断是否可以被关闭*/
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
        /*设置弹窗位置*/
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT width with WRAP_CONTENT height makes a full-width strip sized to its
        // content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /*设置dialog的是否可以关闭*/
    public void isCancelable(boolean cancelable) {
        this.isCancelable = cancelable;
    }
}
