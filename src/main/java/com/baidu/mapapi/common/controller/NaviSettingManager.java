/*
 * Keeps one settings object per manager. Each switch change turns the boolean into 1 or 0, stores
 * it, and sends the whole settings set to the walk navigation engine as a Bundle.
 */
package com.baidu.mapapi.common.controller;

import com.baidu.mapapi.common.model.NaviSettingConfig;
import com.baidu.platform.comapi.walknavi.WalkNaviController;

public class NaviSettingManager {
    /**
     * Every switch starts on (1), so switches that were never touched are still sent as on
     * whenever any setter sends the set.
     */
    private final NaviSettingConfig config = new NaviSettingConfig();

    /**
     * 设置是否震动开关
     *
     * @param isOpen true为开，false为关
     */
    public void setVibrationOpen(boolean isOpen) {
        config.setVibrationOpen(isOpen ? 1 : 0);
        sendSettings();
    }

    /**
     * 设置是否压线提示开关
     *
     * @param isOpen true为开，false为关
     */
    public void setRedlineOpen(boolean isOpen) {
        config.setRedlineOpen(isOpen ? 1 : 0);
        sendSettings();
    }

    /**
     * 设置是否跨级放大开关
     *
     * @param isOpen true为开，false为关
     */
    public void setCrossMapLevelOpen(boolean isOpen) {
        config.setCrossMapLevelOpen(isOpen ? 1 : 0);
        sendSettings();
    }

    private void sendSettings() {
        WalkNaviController.getInstance().getNaviEngine().applyNaviSettings(config.toBundle());
    }
}
