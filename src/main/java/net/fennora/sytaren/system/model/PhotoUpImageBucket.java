package net.fennora.sytaren.system.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册：名称和其中的图片；内置头像项只有 defaultPath（资源名），没有图片列表。
 * 可放进 Bundle 传给图片列表页。
 */
public class PhotoUpImageBucket implements Parcelable {

    private String bucketName;
    private String defaultPath;
    @NonNull
    private List<PhotoUpImageItem> imageList = new ArrayList<>();

    public PhotoUpImageBucket() {
    }

    protected PhotoUpImageBucket(Parcel in) {
        bucketName = in.readString();
        defaultPath = in.readString();
        in.readTypedList(imageList, PhotoUpImageItem.CREATOR);
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getDefaultPath() {
        return defaultPath;
    }

    public void setDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
    }

    @NonNull
    public List<PhotoUpImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(@NonNull List<PhotoUpImageItem> imageList) {
        this.imageList = imageList;
    }

    /** 相册里的图片数。 */
    public int getCount() {
        return imageList.size();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bucketName);
        dest.writeString(defaultPath);
        dest.writeTypedList(imageList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoUpImageBucket> CREATOR = new Creator<PhotoUpImageBucket>() {
        @Override
        public PhotoUpImageBucket createFromParcel(Parcel in) {
            return new PhotoUpImageBucket(in);
        }

        @Override
        public PhotoUpImageBucket[] newArray(int size) {
            return new PhotoUpImageBucket[size];
        }
    };
}
