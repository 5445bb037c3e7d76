package net.fennora.sytaren.navi.database.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;

/**
 * 一条搜索历史或收藏地址，对应 "history" 与 "favorite" 表的一行。坐标以文本保存，
 * new_name 是用户给收藏起的别名，is_sticky/sticky_time 记录置顶。出口坐标（POI 的导航出口）
 * 与 favorite 标记只在内存中，不存表。
 */
public class SearchAddress implements Serializable, Parcelable {

    private int _id;
    private long time;
    private int type;
    private String ad_code;
    private String district;
    private String poi_id;
    private String point_latitude;
    private String point_longitude;
    private String name;
    private String new_name;
    private int isStick;
    private long stickTime;
    private double exitLatitude;
    private double exitLongitude;
    private boolean hasExit;
    private boolean favorite;
    /** Whether the route page adds this address to the search history. */
    private boolean saveHistory;

    public SearchAddress() {
    }

    protected SearchAddress(Parcel in) {
        _id = in.readInt();
        time = in.readLong();
        type = in.readInt();
        ad_code = in.readString();
        district = in.readString();
        poi_id = in.readString();
        point_latitude = in.readString();
        point_longitude = in.readString();
        name = in.readString();
        new_name = in.readString();
        isStick = in.readInt();
        stickTime = in.readLong();
        exitLatitude = in.readDouble();
        exitLongitude = in.readDouble();
        hasExit = in.readByte() != 0;
        favorite = in.readByte() != 0;
        saveHistory = in.readByte() != 0;
    }

    public static final Creator<SearchAddress> CREATOR = new Creator<SearchAddress>() {
        @Override
        public SearchAddress createFromParcel(Parcel in) {
            return new SearchAddress(in);
        }

        @Override
        public SearchAddress[] newArray(int size) {
            return new SearchAddress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeLong(time);
        dest.writeInt(type);
        dest.writeString(ad_code);
        dest.writeString(district);
        dest.writeString(poi_id);
        dest.writeString(point_latitude);
        dest.writeString(point_longitude);
        dest.writeString(name);
        dest.writeString(new_name);
        dest.writeInt(isStick);
        dest.writeLong(stickTime);
        dest.writeDouble(exitLatitude);
        dest.writeDouble(exitLongitude);
        dest.writeByte((byte) (hasExit ? 1 : 0));
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeByte((byte) (saveHistory ? 1 : 0));
    }

    /**
     * The stored coordinates as a search point, or null when either is missing or not a number.
     */
    @Nullable
    public LatLonPoint getPoint() {
        if (TextUtils.isEmpty(point_latitude) || TextUtils.isEmpty(point_longitude)) {
            return null;
        }
        try {
            return new LatLonPoint(Double.parseDouble(point_latitude), Double.parseDouble(point_longitude));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Nullable
    public LatLng getLatLng() {
        LatLonPoint point = getPoint();
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }

    @Nullable
    public NaviLatLng getNaviPoint() {
        LatLonPoint point = getPoint();
        return point == null ? null : new NaviLatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * The POI's navigation exit when one was given, else the address point itself.
     */
    @Nullable
    public NaviLatLng getExitNaviPoint() {
        if (hasExit) {
            return new NaviLatLng(exitLatitude, exitLongitude);
        }
        return getNaviPoint();
    }

    @Nullable
    public LatLonPoint getExit() {
        return hasExit ? new LatLonPoint(exitLatitude, exitLongitude) : null;
    }

    /**
     * A null exit clears it.
     */
    public void setExit(@Nullable LatLonPoint exit) {
        hasExit = exit != null;
        exitLatitude = exit == null ? 0 : exit.getLatitude();
        exitLongitude = exit == null ? 0 : exit.getLongitude();
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSaveHistory() {
        return saveHistory;
    }

    public void setSaveHistory(boolean saveHistory) {
        this.saveHistory = saveHistory;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getPoi_id() {
        return poi_id;
    }

    public void setPoi_id(String poi_id) {
        this.poi_id = poi_id;
    }

    public String getPoint_latitude() {
        return point_latitude;
    }

    public void setPoint_latitude(String point_latitude) {
        this.point_latitude = point_latitude;
    }

    public String getPoint_longitude() {
        return point_longitude;
    }

    public void setPoint_longitude(String point_longitude) {
        this.point_longitude = point_longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    /**
     * 1 when the favorite is pinned, else 0.
     */
    public int getIsStick() {
        return isStick;
    }

    public void setIsStick(int isStick) {
        this.isStick = isStick;
    }

    public long getStickTime() {
        return stickTime;
    }

    public void setStickTime(long stickTime) {
        this.stickTime = stickTime;
    }

    @NonNull
    @Override
    public String toString() {
        return "SearchAddress{_id=" + _id + ", type=" + type + ", name='" + name + "', new_name='" + new_name
                + "', district='" + district + "', poi_id='" + poi_id + "', point_latitude='" + point_latitude
                + "', point_longitude='" + point_longitude + "', time=" + time + ", isStick=" + isStick + "}";
    }
}
