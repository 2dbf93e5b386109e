/*
 * Activity that previews one image and lets the user toggle whether it is selected. onCreate reads
 * the path and the prior checked state from intent extras and asks PreviewLoader to compress the
 * image. The callback stores the bitmap and posts a message; PreviewHandler then puts the bitmap
 * on ivOriginal. On Done, a changed checkbox state is passed to DroidHPreviewManager. Destroying
 * the activity always tells the manager to tear down.
 */
package com.dh.album.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.album.activitydatamanager.DroidHPreviewManager;
import com.dh.album.handler.UIHandler;
import com.dh.album.mediaload.PreviewLoader;
import com.dh.base.album.R;
import com.dh.social.utils.LogUtil;

public class DroidHPreviewActivity extends Activity {

    /**
     * Intent extra keys; onCreate reads IMG_PATH and CHECKED.
     */
    public static final String IMG_PATH = "img_path";
    public static final String VIDEO_PATH = "video_path";
    public static final String CHECKED = "checked";

    /**
     * Built as a field with this activity as referent; its messages trigger the image update.
     */
    private Handler handler = new PreviewHandler(this);
    private DroidHPreviewActivity activity;
    /**
     * Written by the compression callback and read by the handler, which is the only place it is
     * shown.
     */
    private Bitmap bitmap;

    private TextView tvCancel;
    private TextView tvDone;
    private ImageView ivOriginal;
    private CheckBox cbSelect;
    private TextView tvSelect;
    private String path;
    /**
     * Checked state at launch, compared on Done to decide whether anything must be reported.
     */
    private boolean isChecked;
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_pop_grid_original_image);
        initView();
        // Set before compressImage because the callback writes through this field.
        activity = this;
        path = getIntent().getStringExtra(IMG_PATH);
        isChecked = getIntent().getBooleanExtra(CHECKED,false);
        cbSelect.setChecked(isChecked);
        PreviewLoader.getInstance(activity).compressImage(path, new PreviewLoader.CompressResult() {
            @Override
            public void compress(String imgPath, Bitmap bitmap) {
                activity.bitmap = bitmap;
                if (bitmap != null) {
                    LogUtil.d("compress Bitmap："+bitmap.toString());
                }else {
                    LogUtil.e("compress Bitmap："+"null");
                }
                // A null bitmap is posted too, so the view is still updated, with no image.
                handler.sendEmptyMessage(0);
            }
        });
        LogUtil.d("path="+path);
    }

    private void initView(){
        tvCancel = findViewById(R.id.tv_cancel);
        tvDone = findViewById(R.id.tv_done);
        ivOriginal = findViewById(R.id.iv_original);
        cbSelect = findViewById(R.id.cb_select);
        tvSelect = findViewById(R.id.tv_select);

        ClickListener clickListener = new ClickListener();
        tvCancel.setOnClickListener(clickListener);
        tvDone.setOnClickListener(clickListener);
        cbSelect.setOnClickListener(clickListener);
        tvSelect.setOnClickListener(clickListener);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit, including Cancel, so the manager is torn down whatever the user
        // chose.
        DroidHPreviewManager.getInstance().onDestroy();
    }

    private class ClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Independent if tests, not else-if; only the one matching the clicked id acts.
            if (v.getId() == R.id.tv_cancel){
                finish();
            }
            if (v.getId() == R.id.tv_done){
                // finish only schedules closing, so the lines below still run and can report the
                // change.
                finish();
                boolean isChecked = cbSelect.isChecked();
                // Example: opened checked, user unticks, taps Done, and selectOnClick(false) is
                // sent. If the state is left unchanged, nothing is sent.
                if (DroidHPreviewActivity.this.isChecked != isChecked) {
                    DroidHPreviewManager.getInstance().selectOnClick(isChecked);
                }
            }
            if (v.getId() == R.id.cb_select){
                LogUtil.d("cbSelect isChecked :"+cbSelect.isChecked());
            }
            // Tapping the label toggles the checkbox, so the text behaves as part of the control.
            if (v.getId() == R.id.tv_select){
                LogUtil.d("cbSelect isChecked :"+cbSelect.isChecked());
                if (cbSelect.isChecked()){
                    cbSelect.setChecked(false);
                }else {
                    cbSelect.setChecked(true);
                }
            }
        }
    }

    private static class PreviewHandler extends UIHandler<DroidHPreviewActivity>{
        PreviewHandler(DroidHPreviewActivity referent) {
            super(referent);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() can return null once the activity is gone; the update is then skipped.
            DroidHPreviewActivity activity = referent.get();
            if (activity != null) {
                activity.ivOriginal.setImageBitmap(activity.bitmap);
            }
        }
    }
}
