// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.IBNaviViewListener), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

/** Clicks on the navigation page; the stand-in shows no such page, so none of them is called. */
public abstract class IBNaviViewListener {
    public enum Action { OpenSetting, ContinueNavi, StopNavi }

    public void onMainInfoPanCLick() { }
    public void onNaviTurnClick() { }
    public void onFullViewButtonClick(boolean isFull) { }
    public void onFullViewWindowClick(boolean show) { }
    public void onNaviBackClick() { }
    public void onBottomBarClick(Action action) { }
    public void onNaviSettingClick() { }
    public void onRefreshBtnClick() { }
    public void onZoomLevelChange(int level) { }
    public void onMapClicked(double latitude, double longitude) { }
    public void onMapMoved() { }
    public void onFloatViewClicked() { }
}
