/*
 * Requests local radio stations, placed by area_code, ip or a longitude and latitude pair, with
 * fields, offset and limit working as in the area request. area_code, ip and fields stay null
 * until set. file() returns one fixed path, so none of these values enter the address url()
 * builds.
 */
package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * @description 本地电台接口
 */
public class RadioLocalRequest extends XMLYRequest {
    /**
     * 广播地区编号
     */
    public String area_code;

    /**
     * 用户当前ip
     */
    public String ip;

    /**
     * 请求类型,默认android
     */
    public String device_type = "android";

    /**
     * 需求的数据字段
     */
    public String fields;

    /**
     * 偏移量
     */
    public int offset = 0;

    /**
     * 数据条数
     */
    public int limit = 100;

    /**
     * 经度
     */
    public double longitude;

    /**
     * 纬度
     */
    public double latitude;

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Longitude and latitude are primitives, so unset values read as 0.0 rather than null, and 0.0
     * is itself a valid coordinate.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @NonNull
    @Override
    public String file() {
        return LOCAL_RADIOS;
    }
}
