/*
 * Has no UI of its own: onCreate launches the camera at once, and onActivityResult reports the
 * outcome and ends the activity.
 */
package com.dh.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dh.album.constants.Constants;
import com.dh.social.utils.LogUtil;

import java.io.File;

/**
 * 拍照：相机应用把照片写进 DHFileProvider 共享的文件，成功时以 TAKE_PHOTO_CODE 返回其 URI
 */
public class DroidHTakePhotoActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each photo goes to a new file in the cache's dh_photo folder, named by the current time
        // in milliseconds, so shots don't overwrite one another; the folder must be covered by the
        // file provider's paths or getUriForFile throws.
        File dir = new File(getCacheDir(), "dh_photo");
        dir.mkdirs();
        File photo = new File(dir, "dh_photo_" + System.currentTimeMillis() + ".jpg");
        photoUri = FileProvider.getUriForFile(this, getPackageName() + ".dhfileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        LogUtil.d("take photo into " + photoUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled shot, reports RESULT_CANCELED; the camera's own
        // result intent is not read, because the photo is already at photoUri.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            setResult(Constants.TAKE_PHOTO_CODE, new Intent().setData(photoUri));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
