package net.fennora.sytaren.navi.presenter.inter.listener;

import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;

/**
 * 巡航（无目的地）模式的监听：在跟随的回调之外，还收到电子眼、交通设施、拥堵与巡航统计。
 */
public abstract class IAimlessModeListener extends IFollowLocationListener {

    public abstract void onUpdateAimlessModeElecCameraInfo(@Nullable AMapNaviTrafficFacilityInfo[] infos);

    public void onUpdateTrafficFacility(@Nullable AMapNaviTrafficFacilityInfo[] infos) {
    }

    public void updateAimlessModeCongestionInfo(@Nullable AimLessModeCongestionInfo congestionInfo) {
    }

    public void updateAimlessModeStatistics(@Nullable AimLessModeStat stat) {
    }
}
