/*
 * Parcelable holder for a web page's icon bytes, title and URL, carried between components through
 * a Parcel.
 */
package net.fennora.sytaren.entity;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class WebInfo implements Parcelable {
    /**
     * Byte content, carried as a blob only on API 33 and later.
     */
    public byte[] iconPath;
    public String webTitle;
    public String webUrl;

    public WebInfo(){}

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getIconPath() {
        return iconPath;
    }


    public String getWebTitle(){
        return webTitle;
    }

    public String getWebUrl(){
        return webUrl;
    }

    public void setIconPath(byte[] path){
        iconPath = path;
    }

    public void setWebTitle(String title){
        webTitle = title;
    }

    public void setWebUrl(String url){
        webUrl = url;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        // Parcel.writeBlob exists only from API 33, so on older devices the icon is dropped and a
        // copy read back has a null iconPath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.writeBlob(iconPath);
        }
        parcel.writeString(webTitle);
        parcel.writeString(webUrl);
    }

    public WebInfo(Parcel in) {
        // Must mirror writeToParcel: the icon is only written as a blob on API 33+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            iconPath = in.readBlob();
        }
        webTitle = in.readString();
        webUrl = in.readString();
    }

    /**
     * Android uses this to rebuild instances through the Parcel constructor.
     */
    public static final Creator<WebInfo> CREATOR = new Creator<WebInfo>() {
        @Override
        public WebInfo createFromParcel(Parcel in) {
            return new WebInfo(in);
        }

        @Override
        public WebInfo[] newArray(int size) {
            return new WebInfo[size];
        }
    };
}
