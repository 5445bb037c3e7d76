/*
 * Mutable record of a saved place: storage type, coordinates, name, address, city, timestamp, uid
 * and a stick flag, with string keys for storing each category and a navigation setting. The two
 * constructors differ only in whether storageType is given. The five-argument one leaves it 0, the
 * same value as TYPE_HISTORY. No constructor sets cityName, timeStamp or isStick, so they start as
 * null or 0. Coordinates can be checked for being non-zero, compared exactly with another entry,
 * or returned as a Baidu map LatLng.
 */
package net.sytaren.baidumap.model;

import com.baidu.mapapi.model.LatLng;

/**
 * 存储POI信息的模型
 */
public class StoragePoiInfo {

    /**
     * 搜索的历史记录
     */
    public static final int TYPE_HISTORY = 0;
    /**
     * 收藏夹
     */
    public static final int TYPE_FAVORITE = 1;
    /**
     * 家
     */
    public static final int TYPE_HOME = 2;
    /**
     * 公司
     */
    public static final int TYPE_COMPANY = 3;


    /**
     * 收藏夹的key
     */
    public static final String BAIDU_KEY_FAVORITE = "baiduMap_favorite";
    /**
     * 历史记录的key
     */
    public static final String BAIDU_KEY_HISTORY = "baiduMap_history";
    /**
     * 公司的key
     */
    public static final String BAIDU_KEY_COMPANY = "baiduMap_company";
    /**
     * 家的key
     */
    public static final String BAIDU_KEY_HOME = "baiduMap_home";
    /**
     * 导航的设置
     */
    public static final String SP_KEY_NAVI_SETTING = "sp_key_navi_setting";

    /**
     * Meant to hold one of the TYPE_ constants, 0 to 3. Nothing here checks the value.
     */
    private int storageType;
    private double latitude;
    private double longitude;
    private String name;
    private String address;
    private String cityName;
    private long timeStamp;
    private String uid;
    private int isStick;

    public StoragePoiInfo(int storageType, double latitude, double longitude,
                          String name, String address, String uid) {
        this.storageType = storageType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
        this.uid = uid;
    }

    /**
     * storageType stays at its default 0 here, so such an entry reads as TYPE_HISTORY until
     * setStorageType is called.
     */
    public StoragePoiInfo(double latitude, double longitude, String name, String address, String uid) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
        this.uid = uid;
    }

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getIsStick() {
        return isStick;
    }

    public void setIsStick(int isStick) {
        this.isStick = isStick;
    }

    @Override
    public String toString() {
        return "StoragePoiInfo{"
                + "storageType=" + storageType
                + ", latitude=" + latitude
                + ", longitude=" + longitude
                + ", name='" + name + '\''
                + ", address='" + address + '\''
                + ", cityName='" + cityName + '\''
                + ", timeStamp=" + timeStamp
                + ", uid='" + uid + '\''
                + ", isStick=" + isStick
                + '}';
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Treats a zero in either coordinate as unset. For example, (0, 116.4) returns false, and so
     * does any point with a latitude or longitude of exactly 0.
     */
    public boolean isLatLngValid() {
        return latitude != 0 && longitude != 0;
    }

    public boolean isLatLngSame(StoragePoiInfo storageInfo) {
        // A null argument counts as not the same place rather than throwing.
        if (storageInfo == null) {
            return false;
        }
        // Exact double comparison with no tolerance, so 39.9 and 39.900001 differ. Name, uid and
        // type are not compared.
        return latitude == storageInfo.getLatitude() && longitude == storageInfo.getLongitude();
    }

    public LatLng getPosition() {
        // Builds a new LatLng on each call from the current coordinates, so later setLatitude or
        // setLongitude calls do not change a LatLng already returned.
        return new LatLng(latitude, longitude);
    }
}
