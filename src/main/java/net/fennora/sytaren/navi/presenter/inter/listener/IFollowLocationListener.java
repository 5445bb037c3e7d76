package net.fennora.sytaren.navi.presenter.inter.listener;

import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapNaviLocation;

/**
 * 跟随模式的监听，由 NaviDataManager 分发：每个新的 GPS 定位、GPS 关闭、车头朝上状态变化。
 * 只有定位回调必须实现，其余回调按需覆写。
 */
public abstract class IFollowLocationListener {

    public abstract void onGpsLocationProvider(@Nullable AMapNaviLocation location);

    public void onGpsSwitchClose() {
    }

    public void onUpdateCarUpwards(boolean headUp, boolean is3DMode) {
    }
}
