package net.fennora.sytaren.navi.presenter;

import android.content.Context;
import android.location.Location;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.mapengine.inter.IMapControlAction;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.navi.speech.helper.DirectStartNavHelper;
import net.fennora.sytaren.utils.L;

import com.amap.api.maps.model.LatLng;

/**
 * The map actions when AMap is the map engine: home (0) and company (1) are the destinations saved
 * in UserDestinationsDao, planning and navigation state come from NaviDataManager.
 */
public class AmapControlAction implements IMapControlAction {

    private static final String TAG = "AmapControlAction";

    /**
     * Plans and starts navigation to the saved home or company. Without a saved address the user is
     * told it is not set. A navigation already running is replaced by DirectStartNavHelper.
     */
    @Override
    public void checkPlan(Context context, int type) {
        Destination destination = UserDestinationsDao.get().queryItem(context, type);
        LatLng point = destination != null ? destination.getPoint() : null;
        if (point == null) {
            L.d(TAG, "checkPlan() no address for type " + type);
            CToast.show(type == 0 ? R.string.home_not_set : R.string.company_not_set);
            return;
        }
        NaviSpeechItem item = new NaviSpeechItem();
        item.setTitle(destination.getDest_address());
        item.setLat(point.latitude);
        item.setLng(point.longitude);
        DirectStartNavHelper.directStartNavBySpeechItem(context, item, (DirectStartNavHelper.PlanStateListener) null);
    }

    /**
     * The last AMap location as an android Location, or null when none is known yet.
     */
    @Nullable
    @Override
    public Location getCurrentLocation() {
        LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
        if (info == null) {
            return null;
        }
        Location location = new Location("amap");
        location.setLatitude(info.latitude);
        location.setLongitude(info.longitude);
        location.setBearing(info.angle);
        location.setSpeed(info.speed);
        location.setAccuracy(info.accuracy);
        location.setTime(info.time);
        return location;
    }

    @Override
    public boolean isOnNavigation() {
        return NaviDataManager.isOnNavigation();
    }

    @Override
    public boolean isPlaning() {
        return NaviDataManager.get().isPlaning();
    }
}
