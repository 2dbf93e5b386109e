/*
 * Decodes images for the full-size preview at a reduced sample size and keeps the results in an
 * LruCache keyed by path. One shared instance is used through getInstance, and the first activity
 * passed in supplies the content resolver for all decodes. compressImage answers from the cache at
 * once, or decodes on an AsyncTask and calls back on the main thread. clearCache empties the cache
 * and drops the shared instance.
 */
package com.dh.album.mediaload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.LruCache;

import com.dh.social.utils.LogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PreviewLoader {

    private static volatile PreviewLoader instance;
    private static Activity mActivity;

    private LruCache<String , Bitmap> cache;

    public interface CompressResult{

        void compress(String path,Bitmap bitmap);
    }


    public  PreviewLoader(){
        // The budget in kilobytes is a tenth of the heap limit: 256 MB gives 26214. sizeOf also
        // counts kilobytes, so a 1080x1920 ARGB_8888 bitmap costs 8100 and about three fit.
        int maxSize = (int)(Runtime.getRuntime().maxMemory()/1024/10);
        cache = new LruCache<String , Bitmap>(maxSize){

            @Override
            protected int sizeOf(String key, Bitmap value) {

                return value.getRowBytes()*value.getHeight()/1024;
            }
        };

    }



    public static PreviewLoader getInstance(Activity activity){

        if(instance == null){

            synchronized(PreviewLoader.class){

                if(instance == null){

                    instance = new PreviewLoader();
                }
            }
        }

        // Set only while unset, so later activities passed here are ignored, including after
        // clearCache.
        if(mActivity == null){
            mActivity = activity;
        }

        return instance;
    }



    public Bitmap getBitMapFromCache(String key){

        if (cache == null)
            return null;
        return cache.get(key);
    }

    public void addCache(String key , Bitmap bitmap){

        // Keeps the first bitmap for a path and ignores later ones; after clearCache nothing is
        // stored.
        if(getBitMapFromCache(key) == null && cache != null){
            cache.put(key , bitmap);
        }
    }



    public void compressImage(String path,CompressResult compressResult){

        Bitmap cachedBitmap = getBitMapFromCache(path);

        if(cachedBitmap != null){
            //如果加载完成，直接显示
            LogUtil.d("从缓存中加载...");
            // A cache hit calls back synchronously on the caller's thread.
            compressResult.compress(path , cachedBitmap);

        }else{
            //如果图片还在加载中，则开启线程加载后显示
            new ImageCompressTask(path,compressResult).execute();
        }

    }


    class ImageCompressTask extends AsyncTask<Void,Void,Bitmap>{

        private String path;
        private CompressResult callback;

        public ImageCompressTask(String path,CompressResult callback){
            this.path = path;
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {

            //获取图片显示大小
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds pass reads only the dimensions into options; with inJustDecodeBounds the
            // decoder returns no bitmap.
            decodeBitmapFromImagePath(mActivity,path,options);

            int height = options.outHeight;
            int width = options.outWidth;
            int inSampleSize = PreviewLoader.this.computeSize(width,height);

            //加载到内存中
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decodeBitmapFromImagePath(mActivity,path,options);

            if(bitmap != null){
                LogUtil.d("加载到缓存中 ...");
                // Cached from the worker thread; LruCache synchronizes its own access.
                PreviewLoader.this.addCache(path,bitmap);
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // Runs on the main thread and receives null when decoding failed.
            callback.compress(path, bitmap);
        }
    }

    private int computeSize(int srcWidth, int srcHeight) {
        // Odd sides are rounded up to even first, then the long side becomes width and the short
        // side becomes height.
        srcWidth = srcWidth % 2 == 1 ? srcWidth + 1 : srcWidth;
        srcHeight = srcHeight % 2 == 1 ? srcHeight + 1 : srcHeight;

        int width = Math.max(srcWidth, srcHeight);
        int height = Math.min(srcWidth, srcHeight);

        // short side / long side
        float ratio = (float) height / width;

        // Near-square up to 16:9: 3000x4000 gives ratio 0.75 and a long side of 4000, so 2;
        // 12000x12000 reaches the last case and gives 9.
        if (ratio <= 1 && ratio > 0.5625) {
            if (width < 1664) {
                return 1;
            } else if (width < 4990) {
                return 2;
            } else if (width > 4990 && width < 10240) {
                return 4;
            } else {
                return width / 1280;
            }
        } else if (ratio <= 0.5625 && ratio > 0.5) {
            // Around 16:9, e.g. 1080x1920 with ratio 0.5625: 1920/1280 gives 1, and a result of 0
            // is raised to 1.
            int s = width / 1280;
            return s == 0 ? 1 : s;
        } else {
            // For long, narrow images, width/(1280/ratio) equals the short side over 1280, rounded
            // up, so 3000x9000 gives 3.
            return (int) Math.ceil(width / (1280.0 / ratio));
        }
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        // After this the instance has no cache and is no longer the shared one; the next
        // getInstance builds a fresh loader.
        cache.evictAll();
        cache = null;
        instance = null;
    }

    private static Bitmap decodeBitmapFromImagePath(Context context, String imagePath, BitmapFactory.Options options) {
        // Up to P the path is a file path; later it is parsed as a content URI, matching how
        // MediaLoadUtil builds paths.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return BitmapFactory.decodeFile(imagePath, options);
        } else {
            try {
                Uri contentUri = Uri.parse(imagePath);
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(contentUri, "r");
                // During the bounds pass this decode returns null, so the stream fallback below
                // also runs.
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
                pfd.close();
                if (bitmap == null) {
                    // Falls back to a stream when the descriptor decode gives no bitmap, with the
                    // same options.
                    try (InputStream in = context.getContentResolver().openInputStream(contentUri)) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    }
                }
                return bitmap;
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                LogUtil.e("FileNotFoundException:" + e1.getMessage());
            } catch (IllegalStateException e) {
                e.printStackTrace();
                LogUtil.e("IllegalStateException:" + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Open and decode failures are logged and give null.
            return null;
        }
    }

}
