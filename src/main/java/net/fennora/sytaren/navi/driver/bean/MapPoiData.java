/*
 * Describes a map place: name, district, destination point, current point, city code, POI id and a
 * rowId that stays -1 until set_id runs. As a Parcelable it can travel in Android bundles and
 * intents. writeToParcel writes the seven fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. set(RoomDestination) fills only the
 * four fields a RoomDestination has.
 */
package net.fennora.sytaren.navi.driver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;

public class MapPoiData implements Parcelable {

    /**
     * -1 marks an entry with no row id yet. get_id and set_id read and write this field under
     * another name.
     */
    public int rowId = -1;

    public String name;
    public String district;
    public LatLng point;
    public LatLng currentPoint;
    public String cityCode;
    public String poiId;

    public MapPoiData() {
    }

    @Nullable
    public String getCityCode() {
        return cityCode;
    }

    @Nullable
    public LatLng getCurrentPoint() {
        return currentPoint;
    }

    /**
     * 地址
     */
    @Nullable
    public String getDistrict() {
        return district;
    }

    /**
     * 名字
     */
    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getPoiId() {
        return poiId;
    }

    /**
     * 目的地的坐标
     */
    @Nullable
    public LatLng getPoint() {
        return point;
    }

    public int get_id() {
        return rowId;
    }

    /**
     * Copies point, currentPoint, name and district. rowId, cityCode and poiId keep their old
     * values, so on a fresh object they stay -1, null and null.
     */
    public void set(@NonNull RoomDestination roomDestination){
        this.point = roomDestination.getPoint();
        this.currentPoint = roomDestination.getCurrentPoint();
        this.name = roomDestination.getName();
        this.district = roomDestination.getDistrict();
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCurrentPoint(LatLng currentPoint) {
        this.currentPoint = currentPoint;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPoint(LatLng point) {
        this.point = point;
    }

    public void set_id(int rowId) {
        this.rowId = rowId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The writes go rowId, name, district, point, currentPoint, cityCode, poiId, and the Parcel
     * constructor must read in exactly this order. A new field has to go at the same position in
     * both.
     */
    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        parcel.writeInt(rowId);
        parcel.writeString(name);
        parcel.writeString(district);
        parcel.writeParcelable(point, flags);
        parcel.writeParcelable(currentPoint, flags);
        parcel.writeString(cityCode);
        parcel.writeString(poiId);
    }

    public MapPoiData(@NonNull Parcel parcel) {
        this.rowId = parcel.readInt();
        this.name = parcel.readString();
        this.district = parcel.readString();
        // LatLng's class loader lets readParcelable rebuild the stored objects as LatLng.
        this.point = parcel.readParcelable(LatLng.class.getClassLoader());
        this.currentPoint = parcel.readParcelable(LatLng.class.getClassLoader());
        this.cityCode = parcel.readString();
        this.poiId = parcel.readString();
    }

    public static final Creator<MapPoiData> CREATOR = new Creator<MapPoiData>() {
        @NonNull
        @Override
        public MapPoiData createFromParcel(@NonNull Parcel in) {
            return new MapPoiData(in);
        }

        @NonNull
        @Override
        public MapPoiData[] newArray(int size) {
            return new MapPoiData[size];
        }
    };
}
