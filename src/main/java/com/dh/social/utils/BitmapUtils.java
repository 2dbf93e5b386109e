/*
 * Loads an image from a file path at reduced size, and writes images into the shared MediaStore
 * image collection, returning the new content URI as a string. compressImageSize reads the file
 * twice: first a pass that only measures the bounds, then a decode with a power-of-two sample
 * size. Both gallery savers follow the same sequence. They insert a row with a display name, the
 * JPEG MIME type and the time added, plus a DCIM relative path and a one-day expiry on Android Q
 * and later. They then write the bytes to that URI and delete the row if writing throws. On Q and
 * later they clear the expiry at the end.
 */
package com.dh.social.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    public static Bitmap compressImageSize(String targetImagePath) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(targetImagePath)));
        BitmapFactory.Options sizeOpts = new BitmapFactory.Options();
        sizeOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight in sizeOpts
        // and decodes no pixels, so this bitmap value is replaced below.
        Bitmap bitmap = BitmapFactory.decodeStream(bis, null, sizeOpts);      // try decode file bounds
        bis.close();
        // calculate sampleSize
        int sampleSize = 0;
        // Finds the smallest right shift that brings both sides to at most 1000. For example,
        // 4000x3000 needs shift 2 (1000x750), so sampleSize ends at 2.
        while (sizeOpts.outWidth >> sampleSize > 1000 || sizeOpts.outHeight >> sampleSize > 1000)
            sampleSize++;
        // load scaled bitmap
        bis = new BufferedInputStream(new FileInputStream(new File(targetImagePath)));
        // The decoder downsamples by this power of two, so shift 2 gives inSampleSize 4 and about
        // a quarter of each side.
        sizeOpts.inSampleSize = (int) Math.pow(2, sampleSize);
        sizeOpts.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeStream(bis, null, sizeOpts);
        bis.close();
        return bitmap;
    }

    /**
     * Compresses the bitmap as JPEG at quality 90 into a new MediaStore row. Returns the row's URI
     * string, or null when insert gave no URI or writing threw.
     */
    public static String saveBitmap2Gallery(Context context, Bitmap bitmap) {
        ContentResolver resolver = context.getContentResolver();

        // The name comes from the current milliseconds, so two saves within the same millisecond
        // get the same display name.
        String title = "WebImage" + System.currentTimeMillis();

        ContentValues contentValues = new ContentValues();
        long dateSecond = System.currentTimeMillis() / 1000;
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is in seconds, hence the division by 1000.
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, dateSecond);

        /** Android Q IS_PENDING 0 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            // The expiry is one day ahead, in seconds. It stays on the row unless the update after
            // a successful write clears it.
            contentValues.put(MediaStore.Images.ImageColumns.DATE_EXPIRES,
                    (System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS) / 1000);
        }

        // insert may return null; every later step checks for that, and the method then returns
        // null without writing anything.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        try {

            if (null != uri) {
                OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the row inserted above, so a failed write leaves no empty gallery entry.
            context.getContentResolver().delete(uri, null, null);
            return null;
        }

        /** Android Q: reset values for IS_PENDING and DATE_EXPIRES */
        if (null != uri) {
            ContentValues resetContentValues = new ContentValues();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resetContentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                // putNull clears the expiry so the finished image is kept. IS_PENDING is written
                // as 0 again.
                resetContentValues.putNull(MediaStore.Images.ImageColumns.DATE_EXPIRES);
                context.getContentResolver().update(uri, resetContentValues, null, null);
            }
        }

        return null != uri ? uri.toString() : null;
    }


    /**
     * Writes the decoded Base64 bytes to a new MediaStore row without re-encoding them. The row is
     * labelled image/jpeg whatever format the data holds. Returns the URI string, or null on
     * failure.
     */
    public static String saveBase64Pic2Gallery(Context context, String base64) {

        ContentResolver resolver = context.getContentResolver();

        String title = "WebImage" + System.currentTimeMillis();

        ContentValues contentValues = new ContentValues();
        long dateSecond = System.currentTimeMillis() / 1000;
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, dateSecond);

        /** Android Q IS_PENDING 0 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            contentValues.put(MediaStore.Images.ImageColumns.DATE_EXPIRES,
                    (System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS) / 1000);
        }

        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        try {
            byte[] bytes = null;
            if (null != uri) {
                // Decoding only happens after a row exists; input that fails to decode removes
                // that row below.
                bytes = Base64.decode(base64, Base64.DEFAULT);
                for (int i = 0; i < bytes.length; ++i) {
                    if (bytes[i] < 0) {
                        bytes[i] += 256;
                    }
                }
            }

            if (null != uri) {
                // try-with-resources closes the stream even when write throws, and the outer catch
                // then deletes the row.
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    out.write(bytes);
                    out.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            context.getContentResolver().delete(uri, null, null);
            return null;
        }

        /** Android Q: reset values for IS_PENDING and DATE_EXPIRES */
        if (null != uri) {
            ContentValues resetContentValues = new ContentValues();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resetContentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                resetContentValues.putNull(MediaStore.Images.ImageColumns.DATE_EXPIRES);
                context.getContentResolver().update(uri, resetContentValues, null, null);
            }
        }

        return null != uri ? uri.toString() : null;
    }
}
