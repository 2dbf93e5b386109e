/*
 * Shows a full-screen grid of local media in a popup opened at the bottom of the activity, with a
 * confirm button whose label carries the number of items selected. The selection is kept in the
 * static selectList of MediaGridAdapter rather than in this class, and only onDestroy here empties
 * it. Confirming closes the popup and hands a copy of that list to the result listener.
 */
package com.dh.album.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dh.album.mediaload.LocalMediaInfo;
import com.dh.album.mediaload.MediaGridAdapter;
import com.dh.base.album.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表弹窗：确认时把选中的文件交给 ResultListener
 */
public class GridPopWindow {
    private final Activity activity;
    private final PopupWindow popupWindow;
    private final GridView gridView;
    private final TextView tvConfirm;
    private MediaGridAdapter adapter;
    private ResultListener resultListener;

    public interface ResultListener {
        void result(List<LocalMediaInfo> checkedList);
    }

    public GridPopWindow(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dh_pop_grid, null);
        gridView = view.findViewById(R.id.grid_view);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (resultListener != null) {
                    // A copy is passed, so the listener's list stays intact when selectList is
                    // later cleared in onDestroy.
                    resultListener.result(new ArrayList<>(MediaGridAdapter.selectList));
                }
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void showPopWindow(List<LocalMediaInfo> list, int perWidth) {
        // Each call builds a new adapter for the given list and cell width and replaces the
        // previous one; the label is also set right away from selectList instead of waiting for
        // the select listener.
        adapter = new MediaGridAdapter(activity, list, gridView, perWidth);
        adapter.setSelectListener(new MediaGridAdapter.SelectListener() {
            @Override
            public void selectInfo(List<LocalMediaInfo> selectInfoList, int mode) {
                tvConfirm.setText(activity.getString(R.string.dh_album_confirm, selectInfoList.size()));
            }
        });
        gridView.setAdapter(adapter);
        tvConfirm.setText(activity.getString(R.string.dh_album_confirm, MediaGridAdapter.selectList.size()));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void gridUpdate(List<LocalMediaInfo> list) {
        // Before the first showPopWindow there is no adapter, so the new list is dropped.
        if (adapter != null) {
            adapter.updateData(list);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void onDestroy() {
        dismiss();
        MediaGridAdapter.selectList.clear();
        if (adapter != null) {
            adapter.onDestroy();
        }
    }
}
