/*
 * Wraps a count and a list of MessageCenterItem for transfer through a Parcel, with value equality
 * over both fields. count is stored as given and is not derived from the list's size.
 */
package net.fennora.sytaren.common.httpapi.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class MessageCenterResponse implements Parcelable {
    @NonNull
    public static final Creator<MessageCenterResponse> CREATOR = new Creator<MessageCenterResponse>() {
        @NonNull
        @Override
        public MessageCenterResponse createFromParcel(@NonNull Parcel in) {
            return new MessageCenterResponse(in);
        }

        @NonNull
        @Override
        public MessageCenterResponse[] newArray(int size) {
            return new MessageCenterResponse[size];
        }
    };
    int count;
    ArrayList<MessageCenterItem> list;

    public MessageCenterResponse() {
    }

    public MessageCenterResponse(int count, ArrayList<MessageCenterItem> list) {
        this.count = count;
        this.list = list;
    }

    public MessageCenterResponse(@NonNull Parcel in) {
        count = in.readInt();
        // Rebuilds each element through MessageCenterItem.CREATOR, so the element layout follows
        // that class's writeToParcel. A list written as null comes back null.
        list = in.createTypedArrayList(MessageCenterItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageCenterResponse that = (MessageCenterResponse) o;

        if (count != that.count) return false;
        // List equality compares elements in order through MessageCenterItem.equals, which looks
        // only at newsId. Two responses with the same count and the same ids in the same order are
        // therefore equal.
        return list.equals(that.list);
    }

    public int getCount() {
        return count;
    }

    public ArrayList<MessageCenterItem> getList() {
        return list;
    }

    @Override
    public int hashCode() {
        // Combines count and the list hash with the usual multiplier of 31, so equal responses
        // hash alike. For example, count 2 and a list hash of 10 give 31 * 2 + 10 = 72.
        int result = count;
        result = 31 * result + list.hashCode();
        return result;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<MessageCenterItem> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeTypedList(list);
    }
}
