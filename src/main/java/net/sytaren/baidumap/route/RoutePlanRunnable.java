package net.sytaren.baidumap.route;

import android.os.SystemClock;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.model.BikeRouteResult;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.struct.BNRoutePlanInfos;
import com.baidu.navisdk.adapter.struct.BNRoutePlanItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.inter.OnRelease;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

/**
 * Collects route-plan tab items and hands them to a weakly held callback. For bike trips, each
 * BikeRouteResult is copied into a BNRoutePlanItem with its length, light count and duration. A
 * null bike list is passed on as null. For other vehicle types, the route tab infos come from the
 * navigation SDK's route plan manager. The elapsed time is logged, and release clears the weak
 * reference so later runs deliver nothing.
 */
public class RoutePlanRunnable implements Runnable, OnRelease {

    private final WeakReference<ResultCallBack> weakReference;

    public RoutePlanRunnable(WeakReference<ResultCallBack> weakReference) {
        this.weakReference = weakReference;
    }

    @Override
    public void run() {
        long start = SystemClock.elapsedRealtime();
        // Read once at the start. If the callback has been collected or released, the work still
        // runs but its result is dropped.
        ResultCallBack callBack = weakReference.get();
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
            List<BikeRouteResult> bikeRouteResultList = BikeNavigateHelper.getInstance().getBikePlanRoute();
            if (bikeRouteResultList != null) {
                // Items keep the bike result order. Only length, lights and pass time are set;
                // other fields stay at their defaults.
                ArrayList<BNRoutePlanItem> bnRoutePlanItemArrayList = new ArrayList<>();
                for (BikeRouteResult bikeRouteResult : bikeRouteResultList) {
                    BNRoutePlanItem bnRoutePlanItem = new BNRoutePlanItem();
                    bnRoutePlanItem.setLength(bikeRouteResult.getDistance());
                    bnRoutePlanItem.setLights(bikeRouteResult.getLightCount());
                    bnRoutePlanItem.setPassTime(bikeRouteResult.getDuration());
                    bnRoutePlanItemArrayList.add(bnRoutePlanItem);
                }
                if (callBack != null) {
                    callBack.onRoutePlanResult(bnRoutePlanItemArrayList);
                }
            } else {
                if (callBack != null) {
                    callBack.onRoutePlanResult(null);
                }
            }
        } else {
            BNRoutePlanInfos bnRoutePlanInfos = BaiduNaviManagerFactory.getRoutePlanManager().getRoutePlanInfo();
            if (callBack != null) {
                callBack.onRoutePlanResult(bnRoutePlanInfos.getRouteTabInfos());
            }
        }
        // elapsedRealtime is monotonic, so the logged milliseconds are not affected by changes to
        // the wall clock.
        L.d("RoutePlan", "获取线路Tab信息 耗时：" + (SystemClock.elapsedRealtime() - start));
    }

    public interface ResultCallBack {

        void onRoutePlanResult(ArrayList<BNRoutePlanItem> routePlanItems);
    }
    @Override
    public void release() {
        // Only drops the reference, and the callback object itself is untouched. A run already in
        // progress that has fetched the callback will still deliver to it.
        weakReference.clear();
    }
}
