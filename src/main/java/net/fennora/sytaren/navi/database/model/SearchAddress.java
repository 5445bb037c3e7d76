package net.fennora.sytaren.navi.database.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 一条搜索历史或收藏地址，对应 "history" 与 "favorite" 表的一行。坐标以文本保存，
 * new_name 是用户给收藏起的别名，is_sticky/sticky_time 记录置顶。
 */
public class SearchAddress implements Serializable {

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
