package com.dh.base.commutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Images between paths, URIs, bitmaps, base64 and bytes.
 */
public class BitmapUtils {

    /**
     * A path that is already a URI (content://…) is parsed; a file path becomes a file URI.
     */
    public static Uri path2Uri(Context context, String path) {
        if (path.contains("://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * @return the image at uri, or null when it can't be read
     */
    public static Bitmap Uri2Bitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream gives null for data it cannot decode, so null can mean an undecodable
            // image as well as a failed open or read.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return the bitmap as JPEG in base64, or null for no bitmap
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel. NO_WRAP keeps the base64 on a single line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Shrinks the bitmap to 1/scale of its width and height; a scale below 2 keeps it, and no
     * bitmap gives null.
     */
    public static Bitmap compressMatrix(Bitmap bitmap, int scale) {
        if (bitmap == null || scale < 2) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // For example, scale 4 turns 1000x800 into 250x200. The filter flag smooths the downscaled
        // pixels.
        matrix.setScale(1f / scale, 1f / scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap as JPEG, its quality lowered step by step until it is at most size KB (or at the
     * lowest step); null for no bitmap.
     */
    public static InputStream compressQuality(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 100, 90, …, 10 and stops at 10 even if the image is still too large. For
        // example, size 200 allows up to 204800 bytes, and size 0 always ends at 10.
        while (out.size() > size * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * @return the stream's bytes, or null for no stream
     */
    public static byte[] getBitmapByte(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The stream is read to its end but not closed, so the caller still owns it.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
