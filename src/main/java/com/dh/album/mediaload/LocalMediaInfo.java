/*
 * Plain record of one local image or video: its path, size, modification time, duration for videos
 * and a mutable checked flag that starts false. The image constructor leaves duration at 0.
 * LocalMediaLoader uses path both as the memory cache key and, hashed, to name the thumbnail file
 * on disk.
 */
package com.dh.album.mediaload;

public class LocalMediaInfo {

    /**
     * 文件绝对路径
     */
    public String path;

    /**
     * 文件大小
     */
    public long size;

    /**
     * 视频时长
     */
    public long duration;

    /**
     * 上次修改时间
     */
    public long modifyed;

    /**
     * 是否选中
     */
    public boolean isChecked = false;

    /**
     * 文件类型：Image 图片，Video 视频
     */
    public Type type;

    /**
     * Decides in LocalMediaLoader between reading a frame (Video) and decoding the file directly
     * (Image).
     */
    public enum Type {
        // 图片
        Image,
        // 视频
        Video
    }

    // 视频
    public LocalMediaInfo(String path, long size, long duration, long modifyed, Type type) {
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.modifyed = modifyed;
        this.type = type;
    }

    // 图片
    public LocalMediaInfo(String path, long size, long modifyed, Type type) {
        this.path = path;
        this.size = size;
        this.modifyed = modifyed;
        this.type = type;
    }

    @Override
    public String toString() {
        return "TestModel{" +
                "path='" + path + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                ", type=" + type +
                ", modifyed=" + modifyed +
                '}';
    }
}
