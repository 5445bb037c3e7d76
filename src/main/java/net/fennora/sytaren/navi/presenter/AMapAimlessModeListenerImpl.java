package net.fennora.sytaren.navi.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;

/**
 * Passes AMap's cruise (aimless) mode events to the NaviDataManager, which hands them to its
 * cruise listeners.
 */
class AMapAimlessModeListenerImpl implements AimlessModeListener {

    @NonNull
    private final NaviDataManager dataManager;

    AMapAimlessModeListenerImpl(@NonNull NaviDataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void onUpdateTrafficFacility(@Nullable AMapNaviTrafficFacilityInfo[] infos) {
        dataManager.onUpdateTrafficFacility(infos);
    }

    @Override
    public void onUpdateAimlessModeElecCameraInfo(@Nullable AMapNaviTrafficFacilityInfo[] infos) {
        dataManager.onUpdateAimlessModeElecCameraInfo(infos);
    }

    @Override
    public void updateAimlessModeStatistics(@Nullable AimLessModeStat stat) {
        dataManager.updateAimlessModeStatistics(stat);
    }

    @Override
    public void updateAimlessModeCongestionInfo(@Nullable AimLessModeCongestionInfo info) {
        dataManager.updateAimlessModeCongestionInfo(info);
    }
}
