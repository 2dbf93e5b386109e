/*
 * Extends WebView so that text-selection action modes carry extra menu items. Callers supply the
 * item titles through setTitle. Each startActionMode override hands the mode the platform created
 * to resolveMode, which appends one item per title, gives each a click listener and keeps the mode
 * so releaseActionMode can finish it later. With no titles set, the mode is returned unchanged and
 * is not kept.
 */
package com.dh.social.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 自定义WebView, 当前修改是对WebView文字选中监听
 */
public class MyWebView extends WebView {

    /**
     * The mode that received the custom items; cleared once releaseActionMode finishes it.
     */
    private ActionMode mActionMode;
    /**
     * setTitle stores the caller's list reference, so later changes to that list show up in later
     * menus and in the title check made on each click.
     */
    private List<String> titleArray;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return resolveMode(super.startActionMode(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return resolveMode(super.startActionMode(callback, type));
    }

    /**
     * A null mode, which startActionMode can return, passes straight through with nothing added.
     */
    public ActionMode resolveMode(ActionMode mode) {
        if (mode != null) {
            Menu menu = mode.getMenu();
            if (titleArray != null) {
                for (String title : titleArray) {
                    menu.add(title);
                }
                // The items just added are the last titleArray.size() of the menu, after any the
                // mode already held.
                for (int i = 0; i < titleArray.size(); i++) {
                    // Example: with 3 existing items and 2 titles, menu.size() is 5, so i = 0 and
                    // i = 1 pick indices 3 and 4.
                    MenuItem item = menu.getItem(menu.size() - titleArray.size() + i);
                    item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            String title = menuItem.getTitle().toString();
                            // Matching is done by title text at click time. A matching click
                            // finishes the mode so the selection menu closes. Any other title
                            // returns false so normal menu handling continues.
                            if (titleArray.contains(title)) {
                                getSelectedData(title);
                                releaseActionMode();
                                return true;
                            }
                            return false;
                        }
                    });
                }
                mActionMode = mode;
            }
        }
        return mode;
    }

    private void getSelectedData(String selectData) {
        if (titleArray.get(0) != null) {
            if (titleArray.get(0).equals(selectData)) {
            }
        }
    }

    /**
     * Does nothing when no mode is held; clearing the field afterwards stops a second call from
     * finishing the same mode again.
     */
    public void releaseActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    /**
     * Takes effect on the next action mode; a menu already on screen keeps the items it was built
     * with.
     */
    public void setTitle(ArrayList<String> title) {
        titleArray = title;
    }


}
