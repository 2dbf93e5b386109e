/*
 * Binds a grid whose first cell opens a photo-taking activity and whose other cells show local
 * images or videos with a selection checkbox, where grid position p shows list item p-1. getView
 * inflates or reuses a holder per view type and loads thumbnails through LocalMediaLoader. A tap
 * on a cell registers a selection callback with DroidHPreviewManager, then opens
 * DroidHPreviewActivity for images. Checkbox taps and preview-page changes both go through
 * checkboxOnClick, which applies the selection rules to the static selectList and reports it to
 * the SelectListener. After onDestroy the adapter must not bind views again.
 */
package com.dh.album.mediaload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dh.album.activity.DroidHPreviewActivity;
import com.dh.album.activity.DroidHTakePhotoActivity;
import com.dh.album.activitydatamanager.DroidHPreviewManager;
import com.dh.base.album.R;
import com.dh.social.utils.CommonUtil;
import com.dh.social.utils.LogUtil;
import com.dh.base.commutils.ResIdUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表
 */
public class MediaGridAdapter extends BaseAdapter {
    /**
     * Static, so every adapter instance shares one selection and it outlives any single adapter;
     * nothing in this class clears it. Items stay in the order they were selected, and item 0
     * decides which type may be added next.
     */
    public static List<LocalMediaInfo> selectList = new ArrayList<LocalMediaInfo>();
    boolean flag = true;
    private Activity context;
    private List<LocalMediaInfo> list;
    /**
     * Target edge in pixels for each thumbnail, passed to the loader as both width and height.
     */
    private int perWidth = 0;
    private int PHOTO_TYPE = 0;
    private int NORMAL_TYPE = 1;
    GridView gridView;
    ImageViewHolder imageHolder = null;
    /**
     * Holders of the view last bound by getView; the click listeners capture their own position
     * and model, not these fields.
     */
    PhotoHolder photoHolder = null;

    public MediaGridAdapter(Activity context, List<LocalMediaInfo> list, GridView gridView, int perWidth) {
        this.context = context;
        this.list = list;
        this.gridView = gridView;
        this.perWidth = perWidth;
    }


    /**
     * 更新Adapter适配器数据
     */
    public void updateData(List<LocalMediaInfo> list) {
        // A null argument keeps the current list but still refreshes the grid.
        if (list != null) {
            this.list = list;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        //+1 表示在GridView最前面添加一个拍照Item
        return list.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the grid recycle camera cells and media cells separately, so the cast of a
        // reused view's tag in getView matches its type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        /**
         * 设置ItemType，因为GridView第0个位置需要特殊处理
         * 相机的一些调用
         */
        if (position == 0) {
            return PHOTO_TYPE;
        } else {
            return NORMAL_TYPE;
        }
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return null;
        }
        // Grid positions are shifted by one for the camera cell: position 3 returns list item 2.
        return list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public List<LocalMediaInfo> getSelectList() {
        return selectList;
    }

    SelectListener selectListener;

    public void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // A reused view without a tag has no holder, so it is inflated again like a new one.
        if (convertView == null || convertView.getTag() == null) {
            if (viewType == PHOTO_TYPE) {
                convertView = LayoutInflater.from(context).inflate(ResIdUtil.getLayoutId(context, "dh_pop_grid_item_photo"), null);
                photoHolder = new PhotoHolder();
                photoHolder.photoImg = convertView.findViewById(ResIdUtil.getId(context, "ph_img"));
                convertView.setTag(photoHolder);
            } else {
                convertView = LayoutInflater.from(context).inflate(ResIdUtil.getLayoutId(context, "dh_pop_grid_item"), null);
                imageHolder = new ImageViewHolder();
                imageHolder.img = convertView.findViewById(ResIdUtil.getId(context, "grid_img"));
                imageHolder.cb = convertView.findViewById(ResIdUtil.getId(context, "grid_checkbox"));
                imageHolder.tv = convertView.findViewById(ResIdUtil.getId(context, "time_text"));
                convertView.setTag(imageHolder);
            }

        } else {
            if (viewType == PHOTO_TYPE) {
                photoHolder = (PhotoHolder) convertView.getTag();
            } else {
                imageHolder = (ImageViewHolder) convertView.getTag();
            }
        }

        if (viewType == PHOTO_TYPE) {
            photoHolder.photoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.d("点击照相..........");
                    Intent intent = new Intent();
                    intent.setClassName(context.getPackageName(), DroidHTakePhotoActivity.class.getName());
                    // Request code 100 delivers the result to the hosting activity's
                    // onActivityResult.
                    context.startActivityForResult(intent, 100);
                }
            });
            //拍照
        } else {
            //get image
            final LocalMediaInfo model = list.get(position - 1);
            // Videos show their duration, formatted from seconds; images clear any text left by a
            // reused view.
            if (model.type == LocalMediaInfo.Type.Video) {
                String timeS = CommonUtil.formatTimeS(model.duration);
                imageHolder.tv.setText(timeS);
            } else {
                imageHolder.tv.setText("");
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Registered on each tap with this cell's grid position, so the preview page
                    // can later change this item's selection; pagePosition is read as a grid
                    // position, and subtracting one gives the checkbox tag set below.
                    DroidHPreviewManager.getInstance().setSelectListener(new DroidHPreviewManager.SelectListener() {
                        @Override
                        public void onClick(boolean checked, int pagePosition) {
                            int currentPosition = pagePosition - 1;
                            //大图页面选择改变
                            CheckBox checkBox = gridView.findViewWithTag(currentPosition);
                            // findViewWithTag returns only views currently attached; for an item
                            // off screen a spare box carries the state, and the next bind shows it.
                            if (checkBox == null) checkBox = new CheckBox(context);
                            checkBox.setChecked(checked);
                            checkboxOnClick(checkBox.isChecked(), checkBox, pagePosition, model);
                        }
                    }, position);

                    String currentPath = model.path;
                    // Captured at tap time; the preview opens with this state even when the decode
                    // finishes later.
                    boolean isCheck = model.isChecked;
                    if (model.type == LocalMediaInfo.Type.Video) {
                        //视频不能预览
                        Toast.makeText(context, R.string.dh_album_video_cannot_preview, Toast.LENGTH_SHORT).show();
                    } else {
                        //大图页面
                        PreviewLoader.getInstance(context).compressImage(currentPath, new PreviewLoader.CompressResult() {
                            @Override
                            public void compress(String path, Bitmap bitmap) {
                                // Runs after the decode, at once if the bitmap is cached; only the
                                // path goes to the preview, and the activity starts even when the
                                // decoded bitmap is null.
                                Intent intent = new Intent();
                                intent.setClassName(context.getPackageName(), DroidHPreviewActivity.class.getName());
                                intent.putExtra(DroidHPreviewActivity.IMG_PATH, path);
                                intent.putExtra(DroidHPreviewActivity.CHECKED, isCheck);
                                context.startActivity(intent);
                            }
                        });
                    }
                }
            });

            // Reports the current selection on every bind, with the mode of the type it holds.
            if (selectListener != null)
                selectListener.selectInfo(selectList, selectList.size() > 0 && selectList.get(0).type == LocalMediaInfo.Type.Video ? 0 : 1);
            // The tag is the list index, which lets findViewWithTag locate this box from either
            // listener.
            imageHolder.cb.setTag(position - 1);
            imageHolder.cb.setChecked(model.isChecked);
            imageHolder.cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks the box up by tag instead of using the clicked view; the box already
                    // shows its toggled state, and that state is passed on as the new choice.
                    CheckBox checkBox = gridView.findViewWithTag(position - 1);
                    checkboxOnClick(checkBox.isChecked(), checkBox, position, model);
                }
            });

            String imagePath = model.path;
            LocalMediaInfo.Type type = model.type;
            // Tagging with the path before the asynchronous load lets the callback drop a bitmap
            // that arrives after this view was rebound to another item.
            imageHolder.img.setTag(imagePath);

            LocalMediaLoader.getInstance(context).showBitmap(imagePath, imageHolder.img, type,
                    perWidth, perWidth, new LocalMediaLoader.ILoadImageCallback() {
                        @Override
                        public void onLoadImageCallBack(ImageView imageView, Bitmap bitmap, String path) {
                            if (bitmap == null) {
                                LogUtil.d("加载图片bitmpa为空....");
                                return;
                            }
                            if (imageView.getTag().equals(path)) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });

        }

        return convertView;
    }

    /**
     * Unchecks the box, makes it unclickable and rebinds the grid, where each box's checked state
     * is set again from model.isChecked.
     */
    private void checkboxNotEnable(CheckBox checkBox) {
        checkBox.setChecked(false);
        checkBox.setClickable(false);
        notifyDataSetChanged();
    }

    /**
     * Checks the box, makes it clickable and rebinds the grid.
     */
    private void checkboxEnable(CheckBox checkBox) {
        checkBox.setChecked(true);
        checkBox.setClickable(true);
        notifyDataSetChanged();
    }

    /**
     * 按钮点击
     *
     * @param isChecked
     * @param checkBox
     * @param position
     * @param model
     */
    private void checkboxOnClick(boolean isChecked, CheckBox checkBox, int position, LocalMediaInfo model) {
        //if exceed limit
        //set check box
        checkBox.setChecked(isChecked);
        LogUtil.d("MediaGridAdapter checkboxOnClick isChecked:" + checkBox.isChecked());
        // Rules for adding, in this order: the type must match the first selected item, at most
        // nine images, at most one video. With eight images selected a ninth is added (8 is not
        // over 8) and a tenth is refused at size 9; a video is accepted only into an empty list.
        // Each refusal returns before isChecked is stored, so the model keeps its previous state.
        if (isChecked) {
            //如果未选择过，则第一次可以视频可以选择
            if (selectList.size() > 0) {
                //get select info file type
                LocalMediaInfo firstSelected = selectList.get(0);
                //current position data type
                if (firstSelected.type != model.type) {
                    // Mixed selections are refused: a video tapped while images are selected is
                    // unchecked here.
                    Toast.makeText(context, R.string.dh_album_select_file_type_error, Toast.LENGTH_SHORT).show();
                    checkboxNotEnable(checkBox);
                    return;
                } else {
                    // A matching type checks the box and refreshes the grid before the count
                    // checks run.
                    checkboxEnable(checkBox);
                }
            }
            //if current file is exceed file type count
            if (model.type == LocalMediaInfo.Type.Image) {
                if (selectList.size() > 8) {
                    Toast.makeText(context, R.string.dh_album_max_select_file_count, Toast.LENGTH_SHORT).show();
                    checkboxNotEnable(checkBox);
                    return;
                }
            } else {
                //if current file type is Video and exceed Video Max select limit
                if (selectList.size() > 0) {
                    Toast.makeText(context, R.string.dh_album_max_select_max_video, Toast.LENGTH_SHORT).show();
                    checkboxNotEnable(checkBox);
                    return;
                }
            }
            //don't exceed limit
            selectList.add(model);
        } else {
            //取消时，超过限制条件 恢复点击
            if (selectList.size() > 8) {
                checkboxEnable(checkBox);
            }
            //check box is not enable, remove select info list
            selectList.remove(model);

        }

        // selectListener is dereferenced without a null check here, so a listener must be set
        // before any checkbox is clicked.
        if (model.type == LocalMediaInfo.Type.Image) {
            // The mode follows the clicked item's type, 1 for images and 0 for videos, even when
            // the list becomes empty.
            selectListener.selectInfo(selectList, 1);
        } else {
            selectListener.selectInfo(selectList, 0);
        }
        // Stored last, so the next bind of this item shows the outcome through setChecked.
        model.isChecked = isChecked;
    }

    public void onDestroy() {
        // Clears the thumbnail loader's cache and drops the context; getView needs the context, so
        // the adapter must not bind views after this.
        LocalMediaLoader.getInstance(context).clearCache();
        context = null;
    }


    static class ImageViewHolder {
        public int position;
        ImageView img;
        CheckBox cb;
        TextView tv;
    }

    static class PhotoHolder {
        ImageView photoImg;
    }

    //选择监听
    public interface SelectListener {
        //mode 视频选择:0 图片选择: 1
        void selectInfo(List<LocalMediaInfo> selectInfoList, int mode);
    }
}
