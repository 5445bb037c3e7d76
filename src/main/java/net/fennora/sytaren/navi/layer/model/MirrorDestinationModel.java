package net.fennora.sytaren.navi.layer.model;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.amap.api.navi.model.NaviLatLng;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.BaseMapDriver;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.MirrorMapDriverManager;
import net.fennora.sytaren.navi.layer.driver.MirrorRouteDriver;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;

/**
 * Starts route planning from the current location to an address picked on a destination or
 * search page of the mirror map.
 */
public class MirrorDestinationModel {

    @NonNull
    private final MirrorBaseDriver driver;

    public MirrorDestinationModel(@NonNull MirrorBaseDriver driver) {
        this.driver = driver;
    }

    /**
     * Needs the current location; a destination closer than BaseMapDriver.MIN_ROUTE_PLAN_DISTANCE
     * is refused. The route page ends at the address's exit point.
     */
    public void navigation(@NonNull Context context, @NonNull SearchAddress address, boolean addHistory) {
        LocationInfo location = LocationProviderProxy.get().getCurrentLocation();
        if (location == null || location.naviPoint == null) {
            MToast.show(context, R.string.current_location_has_failure);
            return;
        }
        NaviLatLng end = address.getExitNaviPoint();
        if (end == null) {
            MToast.show(context, R.string.search_result_null);
            return;
        }
        if (MapUtil.calculateTowPointDistance(location.naviPoint, end) <= BaseMapDriver.MIN_ROUTE_PLAN_DISTANCE) {
            MToast.show(context, R.string.destination_is_nearby);
            return;
        }
        if (addHistory) {
            UserHistoryDao.get().addHistory(context, address);
        }
        Bundle route = new Bundle();
        route.putParcelable(MirrorRouteDriver.KEY_START, location.naviPoint);
        route.putParcelable(MirrorRouteDriver.KEY_END, end);
        route.putParcelable(MirrorRouteDriver.KEY_DESTINATION_INFO, address);
        MirrorMapDriverManager manager = driver.getDriverManager();
        if (manager != null) {
            manager.add(new MirrorRouteDriver(), route);
        }
    }
}
