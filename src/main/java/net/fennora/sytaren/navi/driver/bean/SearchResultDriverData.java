/*
 * Carries a search keyword and its results between pages as a Parcelable. writeToParcel writes the
 * keyword, then the list as a typed list. The Parcel constructor, used by CREATOR, reads them in
 * that order and rebuilds each element with SearchAddress.CREATOR, so the list must hold
 * SearchAddress items for the round trip to work.
 */
package net.fennora.sytaren.navi.driver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.navi.database.model.SearchAddress;

public class SearchResultDriverData implements Parcelable {

    public String keyWord;

    public List poiItems;

    public SearchResultDriverData() {
    }

    @Nullable
    public String getKeyWord() {
        return keyWord;
    }

    @Nullable
    public List<SearchAddress> getPoiItems() {
        return poiItems;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setPoiItems(List<SearchAddress> poiItems) {
        this.poiItems = poiItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        parcel.writeString(keyWord);
        parcel.writeTypedList(poiItems);
    }

    public SearchResultDriverData(@NonNull Parcel parcel) {
        this.keyWord = parcel.readString();
        // createTypedArrayList makes a new ArrayList, so the rebuilt object never shares its list
        // with the one that was written.
        this.poiItems = parcel.createTypedArrayList(SearchAddress.CREATOR);
    }

    public static final Parcelable.Creator<SearchResultDriverData> CREATOR = new Parcelable.Creator<SearchResultDriverData>() {
        @NonNull
        @Override
        public SearchResultDriverData createFromParcel(@NonNull Parcel in) {
            return new SearchResultDriverData(in);
        }

        @NonNull
        @Override
        public SearchResultDriverData[] newArray(int size) {
            return new SearchResultDriverData[size];
        }
    };
}
