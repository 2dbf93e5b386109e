/*
 * Registers the media store provider and writes two 16x16 PNGs into it, grants the storage and
 * camera permissions, then drives DhAlbumApi in order: listener, init, a wait for initFinished,
 * open, and a selection through the grid's views. The listener prints the init state and the
 * selection result.
 */
package com.dh.examples;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.dh.album.AlbumListener;
import com.dh.album.DhAlbumApi;
import com.dh.album.TestMediaStore;
import com.dh.album.constants.SelectedType;
import com.dh.gamecenter.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A host activity's part: a listener, the album's init, then the grid; one image is checked and
 * confirmed. The device's media store holds two images.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumExample {

    @Test
    public void run() throws Exception {
        // Registered before any insert so the content resolver reaches TestMediaStore for the
        // media authority.
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Only the MIME type is given; the provider picks the file path and returns the row's
            // URI.
            Uri uri = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Writing through the URI fills the file the row points to, so each row has a real
            // image behind it.
            try (OutputStream out = host.getContentResolver().openOutputStream(uri)) {
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Granted up front so any permission check the album makes passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        // Counted down by initFinished; await returns once it has run or after
        // UnityHost.TIMEOUT_MS.
        final CountDownLatch loaded = new CountDownLatch(1);
        final DhAlbumApi album = DhAlbumApi.getInstance();
        album.setAlbumListener(new AlbumListener() {
            @Override
            public void initFinished(int state, String errormsg) {
                System.out.println("initFinished: " + state + " " + errormsg);
                loaded.countDown();
            }

            @Override
            public void onResult(int resultCode, SelectedType callbackUsed, List<Uri> data) {
                System.out.println("onResult: " + resultCode + " " + callbackUsed + " " + data);
            }
        });
        album.initAlbum(host);
        loaded.await(UnityHost.TIMEOUT_MS, TimeUnit.MILLISECONDS);
        // Runs work posted to the main looper during init before the album is opened.
        shadowOf(Looper.getMainLooper()).idle();

        album.openAlbum();
        // The album shows in a popup window; the grid and confirm button are found by resource
        // name because their ids are looked up at run time.
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView grid = window.findViewById(host.getResources().getIdentifier("grid_view", "id", host.getPackageName()));
        // The grid makes no child views until it is measured and laid out, so an exact 480 by 2000
        // px pass is run by hand.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        // Checks the box in the grid's second cell, then confirm ends the selection.
        grid.getChildAt(1).findViewById(host.getResources().getIdentifier("grid_checkbox", "id", host.getPackageName())).performClick();
        window.findViewById(host.getResources().getIdentifier("tv_confirm", "id", host.getPackageName())).performClick();
        album.onDestroy();
    }
}
