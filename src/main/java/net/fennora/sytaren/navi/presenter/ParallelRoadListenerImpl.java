/*
 * Receives AMap's parallel-road and elevated-road status callbacks during navigation, logs both
 * flags (or that the status was null), and passes the status unchanged to the INaviDataManager
 * given at construction.
 */
package net.fennora.sytaren.navi.presenter;

import androidx.annotation.Nullable;

import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;

import net.fennora.sytaren.navi.presenter.inter.INaviDataManager;
import net.fennora.sytaren.utils.L;

/**
 * 平行路状态监听（高德）
 */

public class ParallelRoadListenerImpl implements ParallelRoadListener{

    public final INaviDataManager naviDataManager;

    public ParallelRoadListenerImpl(INaviDataManager naviDataManager) {
        this.naviDataManager = naviDataManager;
    }

    @Override
    public void notifyParallelRoad(@Nullable AMapNaviParallelRoadStatus aMapNaviParallelRoadStatus) {
        if (aMapNaviParallelRoadStatus == null) {
            L.d("ParallelRoadListenerImp", "notifyParallelRoad() null");
        } else {
            L.d("ParallelRoadListenerImp", "notifyParallelRoad()" +
                    " parallelRoadStatusFlag:" + aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() +
                    " elevatedRoadStatusFlag:" + aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag());
        }
        // A null status is forwarded as well, so the data manager has to handle null.
        naviDataManager.notifyParallelRoad(aMapNaviParallelRoadStatus);
    }

}
