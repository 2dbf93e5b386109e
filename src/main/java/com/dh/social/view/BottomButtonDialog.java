/*
 * Bottom dialog with save and cancel buttons that reports taps to a MyDialogListener. Save
 * notifies the listener, then swaps the options for a centered progress prompt. The caller then
 * calls resultPrompt, which shows success or failure text and dismisses the dialog one second
 * later. Cancel notifies the listener and dismisses at once. The views are bound in onCreate, so
 * resultPrompt works only after the dialog has been shown.
 */
package com.dh.social.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dh.social.R;

/**
 * 底部有两个按钮的弹窗
 */

public class BottomButtonDialog extends BottomDialog implements View.OnClickListener {
    private LinearLayout options_ll;
    private LinearLayout prompt_ll;
    private TextView cancelTv;
    private TextView save_tv;
    private ProgressBar save_pb;
    private TextView saveResult_tv;
    private Activity mContext;
    
    private MyDialogListener onClickListener;

    public BottomButtonDialog(Activity context, MyDialogListener dialogListener) {
        super(context, R.layout.bottom_dialog_view, R.style.BottomDialogStyle);
        this.mContext = context;
        this.onClickListener = dialogListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BottomDialog sets the content view here, and findViewById in initViews needs it, so this
        // call must come first.
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        options_ll = findViewById(R.id.options_ll);
        save_tv =  findViewById(R.id.save_tv);
        cancelTv = findViewById(R.id.cancel_tv);
        save_tv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

        prompt_ll = findViewById(R.id.prompt_ll);
        save_pb = findViewById(R.id.save_pb);
        saveResult_tv = findViewById(R.id.saveResult_tv);

        // The prompt area starts hidden, so only the save and cancel options show at first.
        prompt_ll.setVisibility(View.GONE);
        save_pb.setVisibility(View.GONE);
        saveResult_tv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == save_tv.getId()) {
            // The listener runs before the UI changes. Its save work must finish by calling
            // resultPrompt, or the progress bar stays visible.
            onClickListener.Save();
            options_ll.setVisibility(View.GONE);
            // The window moves from the bottom to the center for the progress prompt.
            getWindow().setGravity(Gravity.CENTER);
            prompt_ll.setVisibility(View.VISIBLE);
            save_pb.setVisibility(View.VISIBLE);

        } else if (id == cancelTv.getId()) {
            onClickListener.Cancel();
            dismiss();

        }
    }

    public interface MyDialogListener {
        public void Save();

        public void Cancel();
    }

    public void resultPrompt(boolean success) {
        if (success) {
            saveResult_tv.setText(R.string.dh_social_save_succeed);
        } else {
            saveResult_tv.setText(R.string.dh_social_save_failed);
        }
        save_pb.setVisibility(View.GONE);
        saveResult_tv.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's looper, so resultPrompt must be called on a
        // thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000);
    }

}
