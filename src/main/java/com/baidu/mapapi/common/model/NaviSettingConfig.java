/*
 * Holds three on/off switches as ints, each starting at 1, and packs them into an Android Bundle
 * under fixed string keys.
 */
package com.baidu.mapapi.common.model;

import android.os.Bundle;

public class NaviSettingConfig {
    private int isVibrationOpen = 1;
    private int isRedlineOpen = 1;
    private int isCrossMapLevelOpen = 1;

    public int getVibrationOpen() {
        return isVibrationOpen;
    }

    public void setVibrationOpen(int open) {
        isVibrationOpen = open;
    }

    public int getRedlineOpen() {
        return isRedlineOpen;
    }

    public void setRedlineOpen(int open) {
        isRedlineOpen = open;
    }

    public int getCrossMapLevelOpen() {
        return isCrossMapLevelOpen;
    }

    public void setCrossMapLevelOpen(int open) {
        isCrossMapLevelOpen = open;
    }

    /**
     * Builds a new Bundle on each call, so later setter changes do not alter a Bundle already
     * returned. The ints are written as stored, with no check that they are 0 or 1.
     */
    public Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putInt("is_vibration_open", isVibrationOpen);
        bundle.putInt("is_redline_open", isRedlineOpen);
        bundle.putInt("is_cross_maplevel_open", isCrossMapLevelOpen);
        return bundle;
    }

}
