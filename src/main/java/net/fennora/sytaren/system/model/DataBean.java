package net.fennora.sytaren.system.model;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.ArrayList;

/**
 * A snapshot of the offline map manager's lists for the offline map page: all provinces and
 * cities, the downloaded and the downloading ones, the current city and the national overview map.
 */
public class DataBean {
    private ArrayList<OfflineMapProvince> mOfflineMapProvinceList;
    private ArrayList<OfflineMapCity> mOfflineMapCityList;
    private ArrayList<OfflineMapProvince> mDownloadOfflineMapProvinceList;
    private ArrayList<OfflineMapCity> mDownloadOfflineMapCityList;
    private ArrayList<OfflineMapProvince> mDownloadingProvinceList;
    private ArrayList<OfflineMapCity> mDownloadingCityList;
    private OfflineMapCity mCurrentCity;
    private OfflineMapCity mNationalOverview;

    public ArrayList<OfflineMapProvince> getmOfflineMapProvinceList() {
        return mOfflineMapProvinceList;
    }

    public void setmOfflineMapProvinceList(ArrayList<OfflineMapProvince> list) {
        this.mOfflineMapProvinceList = list;
    }

    public ArrayList<OfflineMapCity> getmOfflineMapCityList() {
        return mOfflineMapCityList;
    }

    public void setmOfflineMapCityList(ArrayList<OfflineMapCity> list) {
        this.mOfflineMapCityList = list;
    }

    public ArrayList<OfflineMapProvince> getmDownloadOfflineMapProvinceList() {
        return mDownloadOfflineMapProvinceList;
    }

    public void setmDownloadOfflineMapProvinceList(ArrayList<OfflineMapProvince> list) {
        this.mDownloadOfflineMapProvinceList = list;
    }

    public ArrayList<OfflineMapCity> getmDownloadOfflineMapCityList() {
        return mDownloadOfflineMapCityList;
    }

    public void setmDownloadOfflineMapCityList(ArrayList<OfflineMapCity> list) {
        this.mDownloadOfflineMapCityList = list;
    }

    public ArrayList<OfflineMapProvince> getmDownloadingProvinceList() {
        return mDownloadingProvinceList;
    }

    public void setmDownloadingProvinceList(ArrayList<OfflineMapProvince> list) {
        this.mDownloadingProvinceList = list;
    }

    public ArrayList<OfflineMapCity> getmDownloadingCityList() {
        return mDownloadingCityList;
    }

    public void setmDownloadingCityList(ArrayList<OfflineMapCity> list) {
        this.mDownloadingCityList = list;
    }

    public OfflineMapCity getmCurrentCity() {
        return mCurrentCity;
    }

    public void setmCurrentCity(OfflineMapCity city) {
        this.mCurrentCity = city;
    }

    public OfflineMapCity getmNationalOverview() {
        return mNationalOverview;
    }

    public void setmNationalOverview(OfflineMapCity city) {
        this.mNationalOverview = city;
    }
}
