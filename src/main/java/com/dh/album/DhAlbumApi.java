/*
 * Singleton facade driven by a host Activity. initAlbum requests storage and camera permissions,
 * then loads local media through MediaLoadUtil, splits it into image and video lists, and reports
 * through AlbumListener.initFinished. openAlbum shows a GridPopWindow over the full, image or
 * video list and turns the chosen entries into URIs for onResult. The type of the first chosen
 * item is remembered and decides what later openings show. openAlbum relies on context and
 * perWidth, which are set by initAlbum. The host must forward onActivityResult and
 * onRequestPermissionsResult. Helpers turn returned URIs into Base64 strings or compressed bytes,
 * and onDestroy drops the singleton.
 */
package com.dh.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dh.album.constants.Constants;
import com.dh.album.constants.SelectedType;
import com.dh.album.constants.StatusCode;
import com.dh.album.mediaload.LocalMediaInfo;
import com.dh.album.mediaload.LocalMediaLoader;
import com.dh.album.mediaload.MediaLoadUtil;
import com.dh.album.view.GridPopWindow;
import com.dh.base.commutils.BitmapUtils;
import com.dh.social.utils.CommonUtil;
import com.dh.social.utils.LogUtil;
import com.dh.base.commutils.PermissionUtl;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DhAlbumApi {

    /**
     * May be null; every callback site checks it before calling.
     */
    private AlbumListener albumListener;
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built object.
     */
    private static volatile DhAlbumApi instance = null;
    /**
     * The Activity given to initAlbum; it is used for permissions, content resolution and creating
     * the popup.
     */
    private Activity context;
    /**
     * Thumbnail edge used for bitmap caching and the grid. With a 1080 px screen and
     * dip2px(context,4) returning 12, it is (1080-12)/2 = 534.
     */
    private int perWidth;
    /**
     * Created on the first openAlbum call and reused after that.
     */
    private GridPopWindow gridPopWindow;
    /**
     * Type of the first item in the last non-empty selection, or NONE after an empty one.
     * openAlbum reads it together with baseType.
     */
    private SelectedType selectedType = SelectedType.NONE;
    private SelectedType baseType = SelectedType.NONE;

    /**
     * Replaced by the loader's list on each load, not appended to.
     */
    private List<LocalMediaInfo> mediaList = new ArrayList<>();
    /**
     * Entries whose type is Image; videoList gets every other entry. Both are cleared and refilled
     * on each load.
     */
    private ArrayList<LocalMediaInfo> picList = new ArrayList<>();
    private ArrayList<LocalMediaInfo> videoList = new ArrayList<>();

    private DhAlbumApi() {
    }

    /**
     * 设置显示的基类，不填默认显示相册的所有内容
     * @param baseType  SelectedType.IMAGE 显示图片
     *                  SelectedType.VIDEO 显示视频
     */
    public void setBaseType(SelectedType baseType){
        // Only openAlbum reads this, so a change takes effect on the next opening.
        this.baseType = baseType;
    }

    public void setAlbumListener(AlbumListener albumListener) {
        this.albumListener = albumListener;
    }


    /**
     * 需要在Activity的 {@link Activity#onCreate(Bundle)} 方法里中调用，且需要传递Activity
     */
    public void initAlbum(Activity activity) {
        context = activity;
        perWidth = (CommonUtil.getScreenWidth(context) - CommonUtil.dip2px(context,4))/2;

        LocalMediaLoader.getInstance(context);
        final String[] permissionManifest = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // The outcome arrives in onComplete. Both failure branches report CODE_FAILED and leave
        // the media lists unloaded.
        PermissionUtl.requestAllPermissions(context, permissionManifest, new PermissionUtl.PermissionCallBack() {
            @Override
            public void onComplete(int code) {
                if(code == PermissionUtl.PermissionCallBack.SUCC){ //检查必须的权限是否给全
                    // SUCC alone is not trusted; every permission in the array is checked
                    // again before loading.
                    if (PermissionUtl.checkALlPermissionsIsAllowed(context, permissionManifest)){
                        loadLocalMedia();
                    }else {
                        if(albumListener!=null)
                            albumListener.initFinished(StatusCode.CODE_FAILED,"没有获取到权限");
                    }
                }else {
                    if(albumListener!=null)
                        albumListener.initFinished(StatusCode.CODE_FAILED,"没有获取到权限");
                }
            }
        });
    }

    private void loadLocalMedia(){
        MediaLoadUtil.loadLocalMediaInfo(context, new MediaLoadUtil.LoadLocalMediaCallback() {
            @Override
            public void complete(final List<LocalMediaInfo> mediaInfoList, final Map<String, List<LocalMediaInfo>> localMediaInfoMap) {
                // Thumbnails are cached at perWidth before the lists are exposed.
                LocalMediaLoader.getInstance(context).initBitmapCache(mediaInfoList,perWidth);
                mediaList = mediaInfoList;
                // Clearing first keeps a repeated initAlbum from duplicating entries.
                picList.clear();
                videoList.clear();
                for (int i = 0; i < mediaList.size(); i++) {
                    if(mediaList.get(i).type == LocalMediaInfo.Type.Image){
                        picList.add(mediaList.get(i));
                    }else {
                        videoList.add(mediaList.get(i));
                    }
                }
                // Reported only after the lists are filled, so an openAlbum issued in response
                // sees the loaded media.
                if(albumListener!=null)
                    albumListener.initFinished(StatusCode.CODE_SUCCEED,"初始化成功");
            }
        });
    }

    /**
     * 采用popwindows 打开相册列表
     */
    public void openAlbum() {
        if(gridPopWindow == null)
            gridPopWindow = new GridPopWindow(context);
        // The listener is set again on every opening, so the reused popup always reports to the
        // current albumListener.
        gridPopWindow.setResultListener(new GridPopWindow.ResultListener() {
            @Override
            public void result(List<LocalMediaInfo> checkedList) {
                // An empty result counts as a cancel and resets selectedType, so the next opening
                // falls back to baseType alone.
                if (checkedList.size() == 0){
                    //未选中
                    LogUtil.d("callbackUsed==3");
                    selectedType = SelectedType.NONE;
                    if(albumListener!=null)
                        albumListener.onResult(StatusCode.CODE_CANCEL,selectedType,null);
                }else {
                    List<Uri> checkedUriList = new ArrayList<>();
                    for (int i = 0; i < checkedList.size(); i++) {
                        LocalMediaInfo mediaInfo = checkedList.get(i);
                        //取第一个元素判断图片类型
                        if(i == 0){
                            if(mediaInfo.type == LocalMediaInfo.Type.Image){
                                selectedType = SelectedType.IMAGE;
                            }else {
                                selectedType = SelectedType.VIDEO;
                            }
                        }
                        Uri uri = BitmapUtils.path2Uri(context, mediaInfo.path);
                        checkedUriList.add(uri);
                    }
                    if(albumListener!=null)
                        albumListener.onResult(StatusCode.CODE_SUCCEED,selectedType,checkedUriList);
                }
            }
        });
        // selectedType wins over a NONE baseType, and IMAGE on either side wins over VIDEO. With
        // baseType IMAGE and a previous VIDEO selection, the second test is true and picList is
        // shown. With baseType NONE and selectedType VIDEO, videoList is shown.
        if (selectedType == SelectedType.NONE && baseType == SelectedType.NONE){
            gridPopWindow.showPopWindow(mediaList, perWidth);
        }else if (selectedType == SelectedType.IMAGE || baseType == SelectedType.IMAGE){
            gridPopWindow.showPopWindow(picList, perWidth);
        }else {
            gridPopWindow.showPopWindow(videoList, perWidth);
        }
    }

    /**
     * Double-checked locking: the unsynchronized test skips the lock once the instance exists, and
     * the inner test stops two threads from both constructing one.
     */
    public static DhAlbumApi getInstance() {
        if (instance == null) {
            synchronized (DhAlbumApi.class) {
                if (instance == null) {
                    instance = new DhAlbumApi();
                }
            }
        }
        return instance;
    }

    /**
     * 设置是否打开打印日志
     * @param enable  true 打开
     *                false 不打开
     */
    public void setEnableDebug(boolean enable){
        LogUtil.setEnableDebug(enable);
    }

    /**
     * 需要在Activity的 {@link Activity#onActivityResult(int, int, Intent)}方法中调用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch compares resultCode, not requestCode, against TAKE_PHOTO_CODE.
        switch (resultCode) {
            // Only TAKE_PHOTO_CODE is handled; any other result, including a cancel, produces no
            // callback.
            case Constants.TAKE_PHOTO_CODE:
                // A result carrying a data URI is delivered as a one-element IMAGE list. Otherwise
                // the listener gets CODE_CANCEL with a null list.
                if (data != null && data.getData() != null) {
                    List<Uri> checkedUriList = new ArrayList<>();
                    Uri photoUri = data.getData();
                    if(photoUri != null) {
                        LogUtil.d("onActivityResult: photoPath: " + photoUri.getPath());
                        checkedUriList.add(photoUri);
                    }
                    if(albumListener!=null)
                        albumListener.onResult(StatusCode.CODE_SUCCEED, SelectedType.IMAGE,checkedUriList);
                    // The popup is closed only after the photo has been reported.
                    gridPopWindow.dismiss();
                }else {
                    if(albumListener!=null)
                        albumListener.onResult(StatusCode.CODE_CANCEL,SelectedType.NONE,null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 需要在Activity的 {@link Activity#onRequestPermissionsResult(int, String[], int[])}方法中调用
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the results to PermissionUtl, which runs the request started in initAlbum.
        PermissionUtl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Decodes the full image and caches it under the URI path. It then compresses to perWidth,
     * caches that under the same key, crops a centred square and adds it to the memory cache under
     * photoPath. Finally it appends the photo to picList and refreshes the grid. For a 534x400
     * compressed bitmap the square side is 400. If the stream cannot be opened, the exception is
     * only printed and nothing is added.
     */
    private void addCache(Uri photoUri, String photoPath){
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(photoUri);
            Bitmap originBitmap = BitmapFactory.decodeStream(inputStream);
            LocalMediaLoader.getInstance(context).saveCacheBitmap(originBitmap, photoUri.getPath());

            Bitmap bitmap = LocalMediaLoader.compress(context, photoUri.getPath(), perWidth, perWidth);
            if (bitmap != null) {
                LocalMediaLoader.getInstance(context).saveCacheBitmap(bitmap, photoUri.getPath());
                Bitmap squareBitmap = LocalMediaLoader.getInstance(context).centerSquareScaleBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
                LocalMediaLoader.getInstance(context).addCache(photoPath, squareBitmap);
                // The timestamp is in seconds, from currentTimeMillis divided by 1000.
                LocalMediaInfo localMediaInfo = new LocalMediaInfo(photoUri.getPath(), 100,
                        System.currentTimeMillis()/1000, LocalMediaInfo.Type.Image);
                picList.add(localMediaInfo);
                gridPopWindow.gridUpdate(picList);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据URIs 返回对应的base64字符串
     */
    public List<String> getBase64fromUri(List<Uri> uris){
        // Null encodings are skipped, so the result can be shorter than uris and its indexes may
        // not line up with the input.
        List<String> list = new ArrayList<>();
        for (int i = 0;i<uris.size();i++) {
            Uri uri = uris.get(i);
            Bitmap bitmap = BitmapUtils.Uri2Bitmap(context,uri);
            String base64 = BitmapUtils.bitmapToBase64(bitmap);
            if (base64 != null) {
                list.add(base64);
            }
        }
        return list;
    }

    /**
     * Each URI is decoded, scaled with compressMatrix(scale), compressed with
     * compressQuality(size) and read into bytes. Every URI adds exactly one entry, in input order.
     */
    public List<byte[]> getByteFromUri(List<Uri> uris, int scale, int size){
        List<byte[]> bytes = new ArrayList<>();
        for (int i = 0;i<uris.size();i++){
            Uri uri = uris.get(i);
            Bitmap bitmap = BitmapUtils.Uri2Bitmap(context,uri);
            Bitmap scalebitmap = BitmapUtils.compressMatrix(bitmap, scale);
            InputStream inputStream = BitmapUtils.compressQuality(scalebitmap, size);
            bytes.add(BitmapUtils.getBitmapByte(inputStream));
        }
        return bytes;
    }

    public void onDestroy(){
        // Clearing the singleton makes the next getInstance build a fresh object with default
        // state, dropping the listener and media lists.
        instance = null;
        if(gridPopWindow!=null)
            gridPopWindow.onDestroy();
    }
}
