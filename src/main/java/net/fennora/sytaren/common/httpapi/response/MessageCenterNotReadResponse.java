/*
 * Carries two arrays of message ids held as strings, newsIds and deledNewsIds, and can travel
 * through a Parcel. getNewsList turns newsIds into a list of longs.
 */
package net.fennora.sytaren.common.httpapi.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.utils.L;

public class MessageCenterNotReadResponse implements Parcelable {
    @NonNull
    public static final Creator<MessageCenterNotReadResponse> CREATOR = new Creator<MessageCenterNotReadResponse>() {
        @NonNull
        @Override
        public MessageCenterNotReadResponse createFromParcel(@NonNull Parcel in) {
            return new MessageCenterNotReadResponse(in);
        }

        @NonNull
        @Override
        public MessageCenterNotReadResponse[] newArray(int size) {
            return new MessageCenterNotReadResponse[size];
        }
    };
    public static String TAG = "MessageCenterNotReadResponse";
    String[] newsIds;
    String[] deledNewsIds;

    public MessageCenterNotReadResponse() {

    }

    public MessageCenterNotReadResponse(@NonNull Parcel in) {
        newsIds = in.createStringArray();
        deledNewsIds = in.createStringArray();
    }

    /**
     * Leaves deledNewsIds null. writeToParcel and the Parcel constructor carry a null array
     * through as null.
     */
    public MessageCenterNotReadResponse(String[] newsIds) {
        this.newsIds = newsIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String[] getDeledNewsIds() {
        return deledNewsIds;
    }

    public String[] getNewsIds() {
        return newsIds;
    }

    /**
     * Parses each id with Long.parseLong in array order. An id that is not a valid long, such as
     * "x" or null, is passed to L.e with TAG and skipped, so ["7", "x", "9"] yields [7, 9]. A null
     * newsIds gives an empty list, never null.
     */
    @NonNull
    public List<Long> getNewsList() {
        List<Long> newsList = new ArrayList<>();
        if (newsIds != null) {
            for (String id : newsIds) {
                try {
                    newsList.add(Long.parseLong(id));
                } catch (NumberFormatException e) {
                    L.e(TAG, e);
                }
            }
        }
        return newsList;
    }

    public void setDeledNewsIds(String[] deledNewsIds) {
        this.deledNewsIds = deledNewsIds;
    }

    public void setNewsIds(String[] newsIds) {
        this.newsIds = newsIds;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The order must match the Parcel constructor: newsIds first, then deledNewsIds.
        dest.writeStringArray(newsIds);
        dest.writeStringArray(deledNewsIds);
    }
}
