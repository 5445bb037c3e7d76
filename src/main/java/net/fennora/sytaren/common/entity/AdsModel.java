/*
 * Holds one advertisement record with its image path, link, open type, display window times and
 * stay time. It can travel between components through Java serialization or as an Android
 * Parcelable. writeToParcel and the Parcel constructor handle the ten fields in one fixed
 * sequence, which is not declaration order, and the two must stay aligned. Adding, removing or
 * moving a field in one without the other shifts every later read.
 */
package net.fennora.sytaren.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 广告实体
 */
public class AdsModel implements Serializable, Parcelable {

    /**
     * Kept as a string; nothing here parses it as a number.
     */
    private String weight;
    //图片宿主 包名
    private String a_pakcgae;

    private long startAt;
    //跳转类型
    private String openType;
    // 图片Path
    private String path;
    private long endAt;
    private String link;
    private String title;
    private String newsId;
    private int stayTime;

    public AdsModel() {
    }

    /**
     * Reads in exactly the sequence writeToParcel writes: seven strings, then stayTime as an int,
     * then startAt and endAt as longs. Reading a long where an int was written would misalign
     * every value after it.
     */
    public AdsModel(@NonNull Parcel parcel) {
        this.weight = parcel.readString();
        this.a_pakcgae = parcel.readString();
        this.path = parcel.readString();
        this.openType = parcel.readString();
        this.link = parcel.readString();
        this.title = parcel.readString();
        this.newsId = parcel.readString();
        this.stayTime = parcel.readInt();
        this.startAt = parcel.readLong();
        this.endAt = parcel.readLong();
    }

    public String getA_pakcgae() {
        return a_pakcgae;
    }

    public long getEndAt() {
        return endAt;
    }

    public String getLink() {
        return link;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getOpenType() {
        return openType;
    }

    public String getPath() {
        return path;
    }

    public long getStartAt() {
        return startAt;
    }

    public int getStayTime() {
        return stayTime;
    }

    public String getTitle() {
        return title;
    }

    public String getWeight() {
        return weight;
    }

    public void setA_pakcgae(String a_pakcgae) {
        this.a_pakcgae = a_pakcgae;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.weight);
        dest.writeString(this.a_pakcgae);
        dest.writeString(this.path);
        dest.writeString(this.openType);
        dest.writeString(this.link);
        dest.writeString(this.title);
        dest.writeString(this.newsId);
        dest.writeInt(this.stayTime);
        dest.writeLong(this.startAt);
        dest.writeLong(this.endAt);
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field by name to rebuild
     * instances, so it must stay public static final and be named CREATOR.
     */
    public static final Creator<AdsModel> CREATOR = new Creator<AdsModel>() {
        @NonNull
        @Override
        public AdsModel createFromParcel(@NonNull Parcel source) {
            return new AdsModel(source);
        }

        @NonNull
        @Override
        public AdsModel[] newArray(int size) {
            return new AdsModel[size];
        }
    };
}
