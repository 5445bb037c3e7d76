package net.fennora.sytaren.system.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册里的一张图片：图片 id 和路径（内置头像为 "local://" 加资源名）。可放进 Bundle 传给裁剪页。
 */
public class PhotoUpImageItem implements Parcelable {

    private String imageId;
    private String imagePath;

    public PhotoUpImageItem() {
    }

    protected PhotoUpImageItem(Parcel in) {
        imageId = in.readString();
        imagePath = in.readString();
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoUpImageItem> CREATOR = new Creator<PhotoUpImageItem>() {
        @Override
        public PhotoUpImageItem createFromParcel(Parcel in) {
            return new PhotoUpImageItem(in);
        }

        @Override
        public PhotoUpImageItem[] newArray(int size) {
            return new PhotoUpImageItem[size];
        }
    };
}
