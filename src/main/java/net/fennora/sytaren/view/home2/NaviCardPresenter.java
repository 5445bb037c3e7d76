/*
 * Drives the navigation card on the home screen. It chooses between the guidance view and the
 * default view, forwards card taps to map screens, and runs nearby gas-station or parking
 * searches. State arrives from two sources: the NaviDataManager callback, registered in create and
 * removed in destroy, and a location fix that comes either from the cached location or from
 * LbsLocationHelper. The UI is held weakly, so each update first checks that it still exists.
 * create must run before resume or destroy, because it builds the location helper they use.
 */
package net.fennora.sytaren.view.home2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.driver.bean.NavigationCompleteData;
import net.fennora.sytaren.navi.driver.bean.NearbyBean;
import net.fennora.sytaren.navi.driver.bean.PoiResultData;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.driver.model.NearbyDriverModel;
import net.fennora.sytaren.navi.helper.LbsLocationHelper;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.manager.MapEventManager;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.presenter.NavigationPathData;
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.system.fragment.CommonInformationSettingFragment;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class NaviCardPresenter {
    private static final String TAG = "NaviCardPresenter";

    /**
     * Held weakly so the presenter does not keep the card view alive. uiRef.get() returns null
     * once the view is collected, and every UI call is skipped in that case.
     */
    @NonNull
    public WeakReference<INaviCardUI> uiRef;
    @NonNull
    public Context context;

    public NaviCardPresenter(@NonNull Context context, @NonNull INaviCardUI ui) {
        this.context = context;
        this.uiRef = new WeakReference<>(ui);
    }

    public void create() {
        NaviDataManager.get().registerDataCallback(navigationCallback);
        locationHelper = new LbsLocationHelper(context);
        // During navigation the card shows guidance and asks the manager to refresh its navigation
        // data. Otherwise the default card is shown and a location fix is sought.
        if (NaviDataManager.isOnNavigation()) {
            INaviCardUI ui = uiRef.get();
            if (ui != null) {
                ui.showNavi();
            }
            NaviDataManager.get().refreshNavigationData();
        } else {
            INaviCardUI ui = uiRef.get();
            if (ui != null) {
                ui.showDefault();
            }
            // Both branches end in onLocationFixed. A cached location is passed straight to the
            // callback; with none cached, the helper is started and calls back when a fix arrives.
            LocationInfo location = LocationProviderProxy.get().getCurrentLocation();
            if (location == null) {
                L.p(TAG, "首次未定位成功");
                locationHelper.startLbsLocation(locationCallback);
            } else {
                L.p(TAG, "首次定位成功:" + location);
                locationCallback.onLbsLocationSuccess(location);
            }
        }
    }

    /**
     * Repeats the state check of create, so a card returning to the foreground picks up navigation
     * that started or ended meanwhile. It relies on the locationHelper built in create.
     */
    public void resume() {
        if (NaviDataManager.isOnNavigation()) {
            INaviCardUI ui = uiRef.get();
            if (ui != null) {
                ui.showNavi();
            }
            NaviDataManager.get().refreshNavigationData();
        } else {
            INaviCardUI ui = uiRef.get();
            if (ui != null) {
                ui.showDefault();
            }
            LocationInfo location = LocationProviderProxy.get().getCurrentLocation();
            if (location == null) {
                L.p(TAG, "首次未定位成功");
                locationHelper.startLbsLocation(locationCallback);
            } else {
                L.p(TAG, "首次定位成功:" + location);
                locationCallback.onLbsLocationSuccess(location);
            }
        }
    }

    /**
     * Slot 0 is queried for the home entry and slot 1 for the company entry. Both long clicks open
     * the same settings fragment.
     */
    public void homeClick() {
        routeToSavedDestination(0);
    }

    public void homeLongClick() {
        enterConfigFragment();
    }

    public void companyClick() {
        routeToSavedDestination(1);
    }

    public void companyLongClick() {
        enterConfigFragment();
    }

    public void stopClick() {
        NaviDataManager.get().stopNavigation(NavigationPage.HOME_WIDGET, NavigationStopType.CLICK);
    }

    public void topClick() {
        MapSwitchManager.get().toMap();
    }

    /**
     * Code 8 selects gas stations and any other value selects parking. While navigating, the
     * search is not run here: navigation is stopped with a tag naming the search, and when
     * completion data carries that tag, onNavigationComplete runs the matching search.
     */
    public void searchNearby(int code) {
        if (context == null) {
            return;
        }
        if (!NetUtils.isOpenNetWork(context)) {
            CToast.show(R.string.stander_network_avoid);
            return;
        }
        if (NaviDataManager.isOnNavigation()) {
            AgainNavigationData againNavigationData = new AgainNavigationData();
            if (code == 8) {
                againNavigationData.setClassFrom("ECP_APP_PAGE_NAVI_GAS_STATION");
            } else {
                againNavigationData.setClassFrom("ECP_APP_PAGE_NAVI_CAR_PARK");
            }
            NaviDataManager.get().stopNavigation(NavigationPage.HOME_WIDGET, NavigationStopType.CLICK, againNavigationData);
            return;
        }
        NearbyBean nearbyBean = null;
        // The radius of 35000 is in meters; the no-result toast divides it by 1000 and shows 35.
        if (code == 8) {
            nearbyBean = new NearbyBean(R.drawable.driver_nearby_item_gas_station, context.getString(R.string.gas_station), 35000, 1);
        } else {
            nearbyBean = new NearbyBean(R.drawable.driver_nearby_item_park, context.getString(R.string.park), 35000, 1);
        }

        searchNearbyPoi(nearbyBean);
    }

    /**
     * Returns true when the back press was consumed by stopping navigation, and false so the
     * caller handles it otherwise.
     */
    public boolean onBackPressed() {
        if (NaviDataManager.isOnNavigation()) {
            NaviDataManager.get().stopNavigation(NavigationPage.HOME_WIDGET, NavigationStopType.CLICK);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Undoes create: the callback is removed from the shared NaviDataManager and the location
     * helper is released.
     */
    public void destroy() {
        NaviDataManager.get().unRegisterDataCallback(navigationCallback);
        locationHelper.destroy();
    }

    /**
     * Does nothing while navigating. With no saved entry, or no coordinates for the slot, control
     * passes to toMap(2, transferType) instead of route selection. A route request needs both the
     * current fix and the saved coordinates; without a current fix a toast is shown and nothing
     * opens.
     */
    public final void routeToSavedDestination(int transferType) {
        if (NaviDataManager.isOnNavigation()) {
            return;
        }
        if (context == null) {
            return;
        }

        Destination destination = UserDestinationsDao.get().queryItem(context, transferType);
        if (destination == null || destination.getLocation() == null) {
            MapSwitchManager.get().toMap(2, transferType);
            return;
        }
        NaviLatLng endLatLng = destination.getLocation();
        if (endLatLng == null) {
            return;
        }
        LocationInfo myLocation = LocationProviderProxy.get().getCurrentLocation();
        if (myLocation == null) {
            CToast.show(R.string.current_location_has_failure);
            return;
        }
        // Start coordinates come from the current fix and end coordinates from the saved entry,
        // followed by an empty string and the "HOME_CARD" source label.
        MapSwitchManager.get().toMapRouteSelect(transferType,
                myLocation.latitude,
                myLocation.longitude,
                endLatLng.getLatitude(),
                endLatLng.getLongitude(), "", "HOME_CARD");
    }

    private void enterConfigFragment() {
        ActivityBridge.getImpl().addFragment(new CommonInformationSettingFragment());
    }

    private void showNavi() {
        INaviCardUI ui = uiRef.get();
        if (ui != null) {
            ui.showNavi();
        }
    }

    private void showCard() {
        INaviCardUI ui = uiRef.get();
        if (ui != null) {
            ui.showDefault();
        }
    }


    /**
     * The search runs on the io scheduler and its result is delivered on the Android main thread,
     * so handleNearbyResult can touch views and show toasts.
     */
    public final void searchNearbyPoi(NearbyBean nearbyBean) {
        if (context == null) {
            return;
        }
        NearbyDriverModel.getNearbyByPoiName(context, nearbyBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data ->
                        handleNearbyResult(nearbyBean, data));
    }

    /**
     * Success with addresses opens the map's search result list, titled with the category name.
     * Success with a null or empty list shows a toast built from the radius in kilometers and the
     * name. Any other code is handed to BaseSearchModel for its own message.
     */
    public final void handleNearbyResult(NearbyBean nearbyBean, PoiResultData resultData) {
        int errorCode = resultData.getCode();
        // 1000 is the search service's success code
        if (errorCode == 1000) {
            List pois = resultData.getAddresses();
            if (pois != null && pois.size() > 0) {
                ArrayList addresses = new ArrayList<>(pois);
                MapSwitchManager.get().toMapSearchResult(nearbyBean.getName(), addresses);
            } else {
                CToast.show(String.format(context.getString(R.string.no_search_nearby), Integer.toString(nearbyBean.getRadiusInMeters() / 1000), nearbyBean.getName()));
            }
        } else {
            BaseSearchModel.toastSearchResult(context, errorCode, nearbyBean.getName());
        }
    }

    public LbsLocationHelper locationHelper;
    /**
     * A successful fix switches the card to its default state unless navigation is active.
     */
    public LbsLocationHelper.Callback locationCallback = this::onLocationFixed;

    /**
     * During navigation the fix is ignored, so a late location callback cannot replace the
     * guidance view with the default card.
     */
    public final void onLocationFixed(LocationInfo info) {
        if (NaviDataManager.isOnNavigation()) {
            return;
        }
        showCard();
    }

    /**
     * Receives navigation events while registered: start shows guidance, finish returns to the
     * default card, and info updates fill in the next-turn details.
     */
    public NavigationDataCallback navigationCallback = new NavigationDataCallback() {

        @Override
        public void onNavigationStart(@Nullable NavigationPathData data) {
            super.onNavigationStart(data);
            showNavi();
        }

        // Each field is updated only when a value is present, so an empty distance, a missing icon
        // or a blank road name leaves the previous value on screen. Slashes are stripped from the
        // formatted distance before display.
        @Override
        public void onNaviInfoUpdate(NavigationPathData mNavigationPathData, AMapNaviLocation naviLocation, @NonNull NavigationInfo naviInfo) {
            INaviCardUI ui = uiRef.get();
            if (ui == null) {
                return;
            }
            if (context == null) {
                return;
            }
            String distance = MapUtil.getFormatDistance(context, naviInfo.getCurStepRetainDistance());
            if (distance != null && distance.length() > 0) {
                ui.setNextCrossDistance(distance.replace("/", ""));
            }

            Bitmap map = naviInfo.getRoadCrossIcon(context);
            if (map != null) {
                ui.setNextCrossIcon(map);
            }

            String roadName = naviInfo.getNextRoadName();
            if (roadName != null && roadName.length() > 0) {
                ui.setNextRoadName(roadName);
            }
        }

        @Override
        public void onNavigationFinish(@Nullable AgainNavigationData againNavigationData) {
            super.onNavigationFinish(againNavigationData);
            showCard();
        }

        // Acts only on completion data carrying AgainNavigationData. A gas-station or parking tag,
        // matched ignoring case, starts the nearby search with the same 35000 m parameters as
        // searchNearby. Any other tag is forwarded as a new-navigation request to MapEventManager,
        // with the order id, start, end, address and tag.
        @Override
        public void onNavigationComplete(NavigationCompleteData completeData) {
            super.onNavigationComplete(completeData);
            if (completeData == null) {
                return;
            }
            AgainNavigationData againNaviData = completeData.getAgainNaviData();
            if (againNaviData != null) {
                String classFrom = againNaviData.getClassFrom();
                if ("ECP_APP_PAGE_NAVI_GAS_STATION".equalsIgnoreCase(classFrom)
                        || "ECP_APP_PAGE_NAVI_CAR_PARK".equalsIgnoreCase(classFrom)) {
                    if (context == null) {
                        return;
                    }
                    Resources resources = context.getResources();
                    NearbyBean nearbyBean = null;
                    if ("ECP_APP_PAGE_NAVI_GAS_STATION".equalsIgnoreCase(againNaviData.getClassFrom())) {
                        nearbyBean = new NearbyBean(R.drawable.driver_nearby_item_gas_station,
                                resources.getString(R.string.gas_station), 35000, 1);
                    } else {
                        nearbyBean = new NearbyBean(R.drawable.driver_nearby_item_park,
                                resources.getString(R.string.park), 35000, 1);
                    }
                    searchNearbyPoi(nearbyBean);
                } else {
                    MapEventManager.get().onAgainNavigation(againNaviData.getOrder_id(), againNaviData.getStart(),
                            againNaviData.getEnd(), againNaviData.getAddress(), againNaviData.getClassFrom());
                }
            }
        }

    };
}
