package net.fennora.sytaren.system.view.sub_inter;

/**
 * 离线地图中的一个城市条目：名称和大小，城市列表/下载管理两种布局，以及各下载状态的显示。
 */
public interface IOfflineMapChildView {

    void setNameAndSize(String cityName, String citySizeTwoFormat);

    void initDefaulStatus(boolean isDownloadManagePager);

    void showCityListLayout();

    void showDownManageLayout();

    void showUnZipStatus();

    void showCheckUpdatesStatus(int state, String cityName);

    void showDownloadingStatus(int getcompleteCode);

    void showDownloadedStatus(int state, int getcompleteCode);

    void showPauseStatus(int percentage);

    void deleteAllOfflineMap();
}
