// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.core.PoiDetailInfo), written from the callers; not the SDK.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PoiDetailInfo implements Parcelable {
    private String name;
    private String uid;
    private String address;
    private LatLng location;
    private List<PoiChildrenInfo> poiChildrenInfoList = new ArrayList<>();

    public PoiDetailInfo() {
    }

    protected PoiDetailInfo(Parcel in) {
        name = in.readString();
        uid = in.readString();
        address = in.readString();
        location = in.readParcelable(LatLng.class.getClassLoader());
        poiChildrenInfoList = in.createTypedArrayList(PoiChildrenInfo.CREATOR);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public LatLng getLocation() { return location; }
    public void setLocation(LatLng location) { this.location = location; }
    public List<PoiChildrenInfo> getPoiChildrenInfoList() { return poiChildrenInfoList; }
    public void setPoiChildrenInfoList(List<PoiChildrenInfo> list) { this.poiChildrenInfoList = list; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(uid);
        dest.writeString(address);
        dest.writeParcelable(location, flags);
        dest.writeTypedList(poiChildrenInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoiDetailInfo> CREATOR = new Creator<PoiDetailInfo>() {
        @Override
        public PoiDetailInfo createFromParcel(Parcel in) {
            return new PoiDetailInfo(in);
        }

        @Override
        public PoiDetailInfo[] newArray(int size) {
            return new PoiDetailInfo[size];
        }
    };
}
