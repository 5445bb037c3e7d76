package net.fennora.sytaren.system.view.sub_inter;

import androidx.annotation.NonNull;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图页面：城市列表与下载管理两页（单选按钮和翻页联动），城市搜索，删除全部。
 */
public interface IOfflineMapView {

    OfflineMapManager getOfflineMapManager();

    @NonNull
    ArrayList<OfflineMapProvince> initCityListListMap();

    List<OfflineMapProvince> getProvinceList();

    void initCityListListAdapter();

    void initDownloadedListAdapter();

    void initSearchListViewAdapter(@NonNull ArrayList<OfflineMapCity> results);

    void setAdapter();

    void notifyListviewAdapter();

    void setRbCityListChecked();

    void setRbDownManageChecked();

    void setVPCurrentItemToCityList();

    void setVPCurrentItemToDownManage();

    void showDelete();

    void hideDelete();

    boolean isShowSearchView();

    void showCityListListView();

    void showSearchListView();

    void showNoResult();

    void showRlSearch();

    void hideRlSearch();

    void deleteAllOfflineMap();
}
