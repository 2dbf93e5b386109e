/*
 * Scans the device media store on a worker thread for JPEG and PNG images and for common video
 * types, keeping only entries whose file or content URI can still be opened. It hands back a
 * combined list sorted newest first, along with the same items grouped by parent folder. Images
 * are read first and videos second, and each kept item goes into both collections. After API level
 * P items are identified by content URIs built from row ids; up to P they use the file path from
 * the DATA column. The callback runs once, on the worker thread, when the scan finishes.
 */
package com.dh.album.mediaload;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.dh.base.commutils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载本地图片或视频
 *
 */
public class MediaLoadUtil {

    /**
     * 加载本地图片
     */
    public static void loadLocalMediaInfo(Context context, LoadLocalMediaCallback callback) {
        // A plain thread, so the callback also runs off the main thread; a caller that updates
        // views must switch threads itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startLoad(context, callback);
            }
        }).start();
    }


    /**
     * 开始加载
     *
     * @param context
     */
    private static void startLoad(Context context, LoadLocalMediaCallback callback) {
        List<LocalMediaInfo> mediaList = new ArrayList<>();
        // Keys are parent paths; each folder list keeps scan order and, unlike mediaList, is not
        // re-sorted.
        Map<String, List<LocalMediaInfo>> folderMap = new HashMap<String, List<LocalMediaInfo>>();//保存文件夹数据


        //query image
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.DATA};
        // Three OR-ed MIME matches, bound to selectionArgs in order.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = {"image/jpeg", "image/jpg", "image/png"};

        Cursor mImageCursor = null;
        try {
            // Only IllegalArgumentException is caught; the cursor then stays null and images are
            // skipped. Any other exception ends the thread before the callback runs.
            mImageCursor = context.getContentResolver().query(mImageUri, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (mImageCursor != null) {
            while (mImageCursor.moveToNext()) {
                int mImageColumnIndex = mImageCursor.getColumnIndex(projection[1]);
                int mImageIdColumnIndex = mImageCursor.getColumnIndex(projection[0]);
                int mImageDateColumnIndex = mImageCursor.getColumnIndex(projection[2]);

                // DATE_ADDED is in seconds and becomes milliseconds, e.g. 1500 gives 1500000; the
                // query sorts by DATE_MODIFIED, but the final sort uses this value.
                Long dateModify =  mImageCursor.getLong(mImageDateColumnIndex) * 1000L;
                String path;
                //添加到类别集合Maps
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    Uri mImageContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    long id = mImageCursor.getInt(mImageIdColumnIndex);
                    // The content URI is the images collection URI with the row id appended.
                    Uri uri = mImageContentUri.buildUpon().appendPath(String.valueOf(id)).build();
                    path = uri.toString();
                    // Existence is tested by opening the URI for reading; rows that cannot be
                    // opened are left out.
                    if (isContentUriExists(context, Uri.parse(path))) {
                        LocalMediaInfo info = new LocalMediaInfo(path, 100, dateModify, LocalMediaInfo.Type.Image);
                        mediaList.add(info);
                        // For a content URI, java.io.File takes the parent from the URI text,
                        // which is the collection part without the id, so after P all images share
                        // one folder key.
                        String folderName = (new File(path)).getParentFile().getAbsolutePath();
                        if (folderMap.containsKey(folderName)) {
                            List<LocalMediaInfo> medias = folderMap.get(folderName);
                            medias.add(info);
                        } else {
                            List<LocalMediaInfo> medias = new ArrayList<>();
                            medias.add(info);
                            folderMap.put(folderName, medias);
                        }
                    }
                } else {
                    path = mImageCursor.getString(mImageColumnIndex);
                    // Rows whose file no longer exists are left out.
                    if (FileUtil.fileIsExists(path)) {
                        File fs = new File(path);
                        LocalMediaInfo info = new LocalMediaInfo(path, 100, dateModify, LocalMediaInfo.Type.Image);
                        mediaList.add(info);
                        String folderName = fs.getParentFile().getAbsolutePath();
                        if (folderMap.containsKey(folderName)) {
                            List<LocalMediaInfo> medias = folderMap.get(folderName);
                            medias.add(info);
                        } else {
                            List<LocalMediaInfo> medias = new ArrayList<>();
                            medias.add(info);
                            folderMap.put(folderName, medias);
                        }
                    }
                }

            }
            mImageCursor.close();
        }

        //query viedo
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] vProjection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};
        String[] vSelectionArgs = {"video/mp4", "video/3gpp", "video/avi", "video/rmvb", "video/vob",
                "video/x-flv", "video/x-matroska", "video/quicktime", "video/mpeg", "video/webm"};
        String selections = MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Video.Media.MIME_TYPE + "=?";
        Cursor videoCursor = null;
        try {
            videoCursor = context.getContentResolver().query(videoUri, vProjection, selections, vSelectionArgs, MediaStore.Video.Media.DATE_MODIFIED + " DESC ");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (videoCursor != null) {

            while (videoCursor.moveToNext()) {
                String vPath;
                int videoId = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    Uri mFileContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    Uri uri = mFileContentUri.buildUpon().appendPath(String.valueOf(videoId)).build();
                    vPath = uri.toString();
                } else {
                    vPath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                }
                // Duration goes from milliseconds to whole seconds (90500 gives 90) and size goes
                // from bytes to kilobytes (2048000 gives 2000).
                long duration = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION)) / 1000;
                long size = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024;
                // A negative size from the store falls back to the length of the file at vPath,
                // also in kilobytes.
                if (size < 0) {
                    size = (new File(vPath)).length() / 1024;
                }
                // Videos also take their time from DATE_ADDED, so both kinds are ordered by the
                // same column.
                Long dateModify = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) * 1000;

                // Holds the context object's lock while each entry is built, excluding other code
                // that synchronizes on that object.
                synchronized (context) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        if (isContentUriExists(context, Uri.parse(vPath))) {
                            LocalMediaInfo info = new LocalMediaInfo(vPath, size, duration,
                                    dateModify, LocalMediaInfo.Type.Video);
                            mediaList.add(info);
                            String folderName = (new File(vPath)).getParentFile()
                                    .getAbsolutePath();
                            if (folderMap.containsKey(folderName)) {
                                List<LocalMediaInfo> medias = folderMap.get(folderName);
                                medias.add(info);
                            } else {
                                List<LocalMediaInfo> medias = new ArrayList<>();
                                medias.add(info);
                                folderMap.put(folderName, medias);
                            }
                        }
                    } else {
                        if (FileUtil.fileIsExists(vPath)) {
                            LocalMediaInfo info = new LocalMediaInfo(vPath, size,
                                    duration, dateModify, LocalMediaInfo.Type.Video);
                            mediaList.add(info);
                            String folderName = (new File(vPath)).getParentFile()
                                    .getAbsolutePath();
                            if (folderMap.containsKey(folderName)) {
                                List<LocalMediaInfo> medias = folderMap.get(folderName);
                                medias.add(info);
                            } else {
                                List<LocalMediaInfo> medias = new ArrayList<>();
                                medias.add(info);
                                folderMap.put(folderName, medias);
                            }
                        }
                    }

                }


            }
            videoCursor.close();
        }

        // Merges images and videos newest first: with 3000 and 2000, compare returns -1 and 3000
        // goes first. The sort is stable, so equal times keep scan order, with images before
        // videos.
        Collections.sort(mediaList, new Comparator<LocalMediaInfo>() {
            @Override
            public int compare(LocalMediaInfo o1, LocalMediaInfo o2) {
                if (o1.modifyed > o2.modifyed)
                    return -1;
                else if (o1.modifyed == o2.modifyed)
                    return 0;
                else
                    return 1;
            }
        });
        // Runs even when both queries failed, with empty collections.
        callback.complete(mediaList, folderMap);
    }

    /**
     * Uri 是否存在，或有效
     *
     * @param context
     * @param uri
     * @return
     */
    public static boolean isContentUriExists(Context context, Uri uri) {
        // A null context answers false without touching a resolver.
        if (context == null) {
            return false;
        }

        final ContentResolver resolver = context.getContentResolver();
        AssetFileDescriptor fd;
        try {
            // Opening for read is the existence test; a null descriptor or FileNotFoundException
            // means absent, while other exceptions propagate to the caller.
            fd = resolver.openAssetFileDescriptor(uri, "r");
            if (fd == null) {
                return false;
            }
            try {
                // The descriptor is only a probe, so it is closed at once and a failure to close
                // is ignored.
                fd.close();
            } catch (IOException e) {
            }
        } catch (FileNotFoundException e) {
            return false;
        }

        return true;
    }


    /**
     * 加载本地图片回调
     */
    public interface LoadLocalMediaCallback {
        void complete(List<LocalMediaInfo> localMedias, Map<String, List<LocalMediaInfo>> folderMap);
    }
}
