/*
 * Builds square thumbnails for local images and videos and keeps them in a process-wide memory
 * cache keyed by the source path, backed by WEBP files on disk named after the path's md5.
 * showBitmap answers from memory or starts LoadAsyncTask, which tries the disk file, then decodes
 * a downsampled image or a video frame, center-crops it and caches it. initBitmapCache runs the
 * same steps for a whole list ahead of time. The singleton keeps the Context from its first
 * getInstance call.
 */
package com.dh.album.mediaload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.LruCache;
import android.widget.ImageView;

import com.dh.social.utils.CommonUtil;
import com.dh.social.utils.LogUtil;
import com.dh.base.commutils.ResIdUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 管理所有图片和视频文件的图片缓存
 */
public class LocalMediaLoader {
    // 上下文
    private Context context;

    // 缓存容器
    private LruCache<String, Bitmap> cache;

    private LocalMediaLoader(Context context) {
        this.context = context;
        // Capacity is counted in KB, matching sizeOf: one sixth of the heap limit, e.g. a 192 MB
        // limit gives 196608 / 6 = 32768 KB.
        int maxSize = (int) ((Runtime.getRuntime().maxMemory() / 1024) / 6);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entry weight in KB: a bitmap with 800 row bytes and 200 rows weighs 160000 /
                // 1024 = 156.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LocalMediaLoader instance = null;

    public static LocalMediaLoader getInstance(Context context) {
        // Later calls reuse the first instance, so their context argument is ignored until
        // clearCache resets it.
        if (instance == null) {
            synchronized (LocalMediaLoader.class) {
                if (instance == null) {
                    instance = new LocalMediaLoader(context);
                }
            }
        }
        return instance;
    }

    // 缓存中获取BitMap
    public Bitmap getBitMapFromCache(String key) {
        if (key == null || cache == null)
            return null;
        return cache.get(key);
    }

    /**
     * 将bitmap保存进缓存
     */
    public void addCache(String key, Bitmap bitmap) {
        // First entry wins: an existing bitmap under the same key is not replaced.
        if (getBitMapFromCache(key) == null && cache != null) {
            cache.put(key, bitmap);
        }
    }


    /**
     * 将列表中的图片缓存至内存当中。
     */
    public void initBitmapCache(List<LocalMediaInfo> list, int perSize) {
        // Returns at once; thumbnails are built on a background thread and only land in memory,
        // with no callback when done.
        new MakeCacheTask(list, perSize).execute();
    }

    /**
     * 后台线程生成缓存图
     */
    class MakeCacheTask extends AsyncTask<Void, Void, Void> {
        // 数据源
        List<LocalMediaInfo> list;
        // 缩略图边长
        int perSize;

        public MakeCacheTask(List<LocalMediaInfo> list, int perSize) {
            this.list = list;
            this.perSize = perSize;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each item first tries its disk file, then falls back to decoding the source; a
            // failed item is skipped without stopping the loop.
            for (int i = 0; i < list.size(); i++) {
                LocalMediaInfo mediaInfo = list.get(i);
                String path = mediaInfo.path;
                // The memory key is the raw path while the disk file name uses its md5, so both
                // lookups derive from the same path.
                String key = CommonUtil.md5(path);
                String outpath = CommonUtil.cachePath(context) + key + ".temp";

                File file = new File(outpath);
                //缓存文件如果存在则直接读取
                if (file.exists()) {
                    //加载缓存文件
                    LogUtil.d("加载缓存文件..");
                    Bitmap bitmap = BitmapFactory.decodeFile(outpath);
                    if (bitmap != null) {
                        //裁剪bitmap
                        bitmap = centerSquareScaleBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
                        addCache(path, bitmap);
                        continue;
                    }
                }
                if (mediaInfo.type == LocalMediaInfo.Type.Video) {
                    Bitmap bitmap = videoThumbBitmap(path);
                    if (bitmap != null) {
                        // The full-size frame is written to disk first because compress decodes
                        // from a file path, not from a Bitmap.
                        saveCacheBitmap(bitmap, outpath);
                        //生成缩略图片
                        Bitmap tmp = compress(context, outpath, perSize, perSize);
                        if (tmp != null) {
                            //裁剪bitmap
                            bitmap = centerSquareScaleBitmap(tmp, Math.min(tmp.getWidth(), tmp.getHeight()));
                            addCache(path, bitmap);
                        }
                    } else {
                        LogUtil.d("加载视频缩略图失败...");
                    }
                } else {
                    //生成缩略图片
                    Bitmap bitmap = compress(context, path, perSize, perSize);
                    if (bitmap != null) {
                        //生成缓存文件
                        saveCacheBitmap(bitmap, outpath);
                        //裁剪bitmap
                        bitmap = centerSquareScaleBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
                        addCache(path, bitmap);
                    }
                }
            }
            return null;
        }
    }

    /**
     * 图片显示
     */
    public void showBitmap(String path, ImageView img, LocalMediaInfo.Type type, int width, int height, ILoadImageCallback loadCallback) {
        //存在直接返回
        Bitmap bitmap = getBitMapFromCache(path);
        // On a hit the callback runs immediately on the calling thread; otherwise it runs later
        // from onPostExecute.
        if (bitmap != null) {
            loadCallback.onLoadImageCallBack(img, bitmap, path);
            return;
        }
        new LoadAsyncTask(img, path, type, loadCallback, width, height).execute();
    }

    /**
     * 异步生成缩略图
     */
    class LoadAsyncTask extends AsyncTask<Void, Void, Bitmap> {
        private ImageView img;
        private String path;
        private int width;
        private int height;
        LocalMediaInfo.Type type;
        private ILoadImageCallback loadCallback;

        public LoadAsyncTask(ImageView img, String path, LocalMediaInfo.Type type, ILoadImageCallback loadCallback, int width, int height) {
            this.img = img;
            this.path = path;
            this.type = type;
            this.width = width;
            this.height = height;
            this.loadCallback = loadCallback;
        }

        @Override
        protected void onPreExecute() {
            // Shows a placeholder drawable on the UI thread until the thumbnail is ready.
            img.setImageResource(ResIdUtil.getDrawableId(context, "dh_album_img_default"));
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            String key = CommonUtil.md5(path);
            String outpath = CommonUtil.cachePath(context) + key + ".temp";
            File file = new File(outpath);
            Bitmap bitmap = null;
            // A stored file is decoded as is; only when it is missing or unreadable is the source
            // decoded again.
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(outpath);
            }
            if (bitmap == null) {
                if (type == LocalMediaInfo.Type.Video) {
                    bitmap = videoThumbBitmap(path);
                    if (bitmap != null) {
                        saveCacheBitmap(bitmap, outpath);
                        //生成缩略图片
                        Bitmap tmp = compress(context, outpath, width, height);
                        if (tmp != null) {
                            // Overwrites the full-size frame with the downsampled one, so later
                            // runs read the small file.
                            saveCacheBitmap(tmp, outpath);
                            //裁剪bitmap
                            bitmap = centerSquareScaleBitmap(tmp, Math.min(tmp.getWidth(), tmp.getHeight()));
                            addCache(path, bitmap);
                        } else {
                            bitmap = null;
                        }
                    } else {
                        // When no frame can be read the placeholder itself is returned; the early
                        // return skips addCache, so the next request for this path tries again.
                        bitmap = BitmapFactory.decodeResource(context.getResources(), ResIdUtil.getDrawableId(context, "dh_album_img_default"));
                    }
                    return bitmap;
                } else {
                    //生成缩略图片
                    bitmap = compress(context, path, width, height);
                    if (bitmap != null) {
                        //生成缓存文件
                        saveCacheBitmap(bitmap, outpath);
                        //裁剪bitmap
                        bitmap = centerSquareScaleBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
                    } else {
                        // A failed decode leaves the cache as it is; the callback gets null.
                        LogUtil.d("生成缩略图失败: " + path);
                    }
                }
            } else {
                //裁剪bitmap
                bitmap = centerSquareScaleBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
            }
            // Only the image and disk-file branches reach this point; the video branch has already
            // returned.
            if (bitmap != null && cache != null) {
                addCache(path, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread; bitmap may be null when decoding failed, so the callback must
            // cope with that.
            loadCallback.onLoadImageCallBack(img, bitmap, path);
        }
    }


    /**
     * 清除内存缓存
     */
    public void clearCache() {
        cache.evictAll();
        // Dropping the singleton means the next getInstance builds a new cache and takes that
        // call's context.
        instance = null;
    }

    public void releaseAllSizeCache() {
        cache.evictAll();
        // Shrinks capacity to 1 KB, so later entries weighing more than that are evicted as soon
        // as they are put; the instance itself stays in place.
        cache.resize(1);
    }

    /**
     * 生成缓存图片
     */
    public void saveCacheBitmap(Bitmap bitmap, String path) {
        try {
            File file = new File(path);
            // Any old file is deleted and recreated, so the write starts from an empty file.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Encodes as WEBP at quality 75 into memory, then writes the bytes in one call.
                bitmap.compress(Bitmap.CompressFormat.WEBP, 75, byteArrayOutputStream);
                out.write(byteArrayOutputStream.toByteArray());
                out.flush();
            }

            LogUtil.d("生成缓存文件成功");
        } catch (FileNotFoundException e) {
            // Errors are printed and swallowed; callers carry on as if the file were written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成视频缩略图
     */
    private Bitmap videoThumbBitmap(String originalPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            // Up to Android 9 the string is read as a file path; later versions treat it as a Uri
            // opened through the ContentResolver.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                retriever.setDataSource(originalPath);
                bitmap = retriever.getFrameAtTime();
            } else {
                Uri uri = Uri.parse(originalPath);
                try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
                    retriever.setDataSource(pfd.getFileDescriptor());
                    bitmap = retriever.getFrameAtTime();
                }
            }
        } catch (Exception ex) {
            // Any failure leaves bitmap null, which the callers check.
            ex.printStackTrace();
            LogUtil.d("生成视频缩略图失败: " + originalPath);
        } finally {
            try {
                // Runs on every path so the retriever is released even after a failure.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 生成缩略图
     *
     * @param originalPath 文件本地路径
     * @param maxWidth     缩略图宽
     * @param maxHeight    缩略图高
     */
    public static Bitmap compress(Context context, String originalPath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the dimensions into outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeBitmapFromImagePath(context, originalPath, options);
        int rowHeight = options.outHeight;
        int colWidth = options.outWidth;
        int inSampleSize = 1;
        //获取要显示位图的原始高度和宽度
        if (rowHeight > maxHeight || colWidth > maxWidth) {
            //计算实际高度和宽度和要求高度和宽度的一半
            int halfHeight = rowHeight / 2;
            int halfWidth = colWidth / 2;
            // 计算inSampleSize，该值为2的幂等
            while ((halfHeight / inSampleSize) > maxHeight && (halfWidth / inSampleSize) > maxWidth) {
                inSampleSize *= 2;
            }
        }
        //设置inSampleSize，BitmapFactory解码器将返回一个较小的图像以节省内存
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // This ceiling ratio replaces the loop's value whenever either side exceeds its limit; for
        // 4000x3000 the ratios are 15 and 20, so inSampleSize becomes 20.
        int heightRatio = (int) Math.ceil(options.outHeight / (float) maxHeight);
        int widthRatio = (int) Math.ceil(options.outWidth / (float) maxWidth);
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }
        options.inJustDecodeBounds = false;
        // Returns null when the source cannot be decoded, which the callers here check.
        return decodeBitmapFromImagePath(context, originalPath, options);
    }

    /**
     * 裁剪图片显示中心区域
     */
    public Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        // Null or non-positive edges return null; callers pass the shorter side, so the crop is
        // the largest centered square.
        if (bitmap == null || edgeLength <= 0) {
            return null;
        }
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int x = (imageWidth - edgeLength) / 2;
        int y = (imageHeight - edgeLength) / 2;
        // A square bitmap is returned unchanged, and so is one whose sides differ by 1, e.g.
        // 201x200 gives x = 0 and y = 0.
        if (x != 0 || y != 0) {
            Bitmap result;
            try {
                result = Bitmap.createBitmap(bitmap, x, y, edgeLength, edgeLength);
            } catch (OutOfMemoryError e) {
                // If the copy cannot be allocated, the uncropped source is returned instead.
                return bitmap;
            }
            try {
                // The source is recycled after cropping, so callers must not reuse the bitmap they
                // passed in.
                bitmap.recycle();
            } catch (OutOfMemoryError e) {
                // 回收失败时仍返回裁剪结果
            }
            bitmap = result;
        }
        return bitmap;
    }

    /**
     * Receives the target view, the possibly null bitmap and the source path it was built for.
     */
    public interface ILoadImageCallback {
        void onLoadImageCallBack(ImageView img, Bitmap bitmap, String path);
    }

    private int computeScale(BitmapFactory.Options options, int dstWidth, int dstHeight) {
        if (options == null)
            return 1;
        //得到压缩比例
        int scale = Math.max((int) ((float) options.outWidth / dstWidth), (int) ((float) options.outHeight / dstHeight));
        if (scale < 1)
            scale = 1;
        return scale;
    }

    private int computeSize(int width, int height) {
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;

        int max = Math.max(width, height);
        int min = Math.min(width, height);

        double scale = (float) min / max;
        int size = 1;

        if (scale <= 1 && scale > 0.5625) {
            if (max < 1664) {
                size = 1;
            } else if (max < 4990) {
                size = 2;
            } else if (max > 4990 && max < 10240) {
                size = 4;
            } else {
                size = max / 1280;
            }

        } else if (scale <= 0.5625 && scale > 0.5) {
            size = max / 1280 == 0 ? 1 : max / 1280;
        } else {
            size = (int) Math.ceil(max / (1280.0 / scale));
        }

        return size;
    }

    private static Bitmap decodeBitmapFromImagePath(Context context, String path, BitmapFactory.Options options) {
        // Up to Android 9 the path is decoded directly; later versions read through a
        // ContentResolver file descriptor.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return BitmapFactory.decodeFile(path, options);
        } else {
            try {
                // A plain file path, such as a video's cached frame, is opened as a file Uri.
                Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                // With inJustDecodeBounds set this returns null but still fills options with the
                // image size.
                Bitmap image = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
                pfd.close();
                return image;
            } catch (Exception e) {
                // Any failure yields null and leaves the size fields untouched, so compress sees a
                // size of 0 and its second decode returns null as well.
                e.printStackTrace();
            }
            return null;
        }
    }
}
