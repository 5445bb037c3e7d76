package com.dalvero.custom.review.bean;

/**
 * 附近的嘟嘟站点
 */
public class DuduNearbySiteBean {
    private double latitude; //纬度
    private double longitude; //经度
    private String unionAddress; //地址

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getUnionAddress() {
        return unionAddress;
    }

    public void setUnionAddress(String unionAddress) {
        this.unionAddress = unionAddress;
    }
}
