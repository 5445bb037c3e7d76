/*
 * Holds one message-center entry: a title, body, image list, link, creation time, type and a read
 * marker. It can be passed through an Android Parcel and sorted. Identity rests on newsId alone.
 * equals, hashCode and compareTo all look only at it, so two items with the same newsId are equal,
 * hash alike and compare as 0 whatever their other fields hold. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them.
 */
package net.fennora.sytaren.common.httpapi.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MessageCenterItem implements Parcelable, Comparable<MessageCenterItem> {
    /**
     * Parcel readers such as createTypedArrayList use this to rebuild items. newArray only
     * allocates the array, with every slot left null.
     */
    @NonNull
    public static final Creator<MessageCenterItem> CREATOR = new Creator<MessageCenterItem>() {
        @NonNull
        @Override
        public MessageCenterItem createFromParcel(@NonNull Parcel in) {
            return new MessageCenterItem(in);
        }

        @NonNull
        @Override
        public MessageCenterItem[] newArray(int size) {
            return new MessageCenterItem[size];
        }
    };
    private String createdAt;
    private String title;
    private String[] imgList;
    private String content;
    private String url;
    private long newsId;
    private int type;
    /**
     * Starts at 2 for every instance. No constructor sets it, so only setRead changes it.
     */
    private int read = 2;

    public MessageCenterItem() {
    }

    /**
     * The reads must match writeToParcel field for field and type for type. A new field goes at
     * the same position in both, or every later value shifts.
     */
    public MessageCenterItem(@NonNull Parcel in) {
        createdAt = in.readString();
        title = in.readString();
        imgList = in.createStringArray();
        content = in.readString();
        url = in.readString();
        newsId = in.readLong();
        type = in.readInt();
    }

    /**
     * Keeps the passed imgList array itself, so later changes to that array show through
     * getImgList. The parameter newId is stored as newsId.
     */
    public MessageCenterItem(String createdAt, String title, String[] imgList, String content, String url, long newId, int type) {
        this.createdAt = createdAt;
        this.title = title;
        this.imgList = imgList;
        this.content = content;
        this.url = url;
        this.newsId = newId;
        this.type = type;
    }

    /**
     * Larger newsId sorts first. For example, with this = 5 and another = 9 the result is positive,
     * so 9 comes before 5.
     */
    @Override
    public int compareTo(@NonNull MessageCenterItem another) {
        return Long.compare(another.newsId, newsId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        // Because this uses getClass rather than instanceof, a subclass instance is never equal to
        // a plain MessageCenterItem, even with the same newsId.
        if (o == null || getClass() != o.getClass()) return false;

        MessageCenterItem that = (MessageCenterItem) o;

        return newsId == that.newsId;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String[] getImgList() {
        return imgList;
    }

    public long getNewsId() {
        return newsId;
    }

    public int getRead() {
        return read;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, in step with equals.
        // For example, newsId 0x100000002 gives 1 ^ 2 = 3.
        return (int) (newsId ^ (newsId >>> 32));
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setImgList(String[] imgList) {
        this.imgList = imgList;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(createdAt);
        dest.writeString(title);
        dest.writeStringArray(imgList);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeLong(newsId);
        dest.writeInt(type);
    }
}
