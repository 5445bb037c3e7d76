/*
 * Runs the common-destination screen: search history, keyword and POI search, home and company
 * shortcuts, favorites, nearby and voice entry. View actions either go to
 * CommonDestinationDriverModel or switch to another driver. A switch edits the shared mDriverData
 * (orderId, from = 1, sub-data) and calls mMapView.replaceDriver. Home uses orderId 0 and company
 * uses 1. With a saved location, the code plans a route from the current position, or only gives a
 * notice if that position is within 200. Without one, it opens driver 2, passing any known address
 * and point. History reloads on every add and after each delete.
 */
package net.fennora.sytaren.navi.driver;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.ClickSelectDriverData;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.driver.bean.RouteSelectDriverData;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.driver.model.CommonDestinationDriverModel;
import net.fennora.sytaren.navi.driver.view.NeutralDestinationDriverView;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.speech.SpeechFragment;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.RxJavaNonNull;

public class NeutralDestinationDriver extends BaseMapDriver {
    public CommonDestinationDriverModel commonDestinationModel;
    public NeutralDestinationDriverView destinationView;

    public NeutralDestinationDriver(@NonNull NewMapView view) {
        super(view);
        // The model receives this driver, and the listener is bound only once the view exists.
        commonDestinationModel = new CommonDestinationDriverModel(this);
        destinationView = new NeutralDestinationDriverView(mContext);
        destinationView.setActionListener(actionListener);
    }

    @Override
    public void addSelfToMapView(DriverData driverData) {
        super.addSelfToMapView(driverData);
        // Reset the map bearing so it faces north
        mMapView.getMap().moveCamera(CameraUpdateFactory.changeBearing(0));
        mMapView.getMapViewParent().addView(destinationView);
        if (mDriverData != null) {
            mDriverData.setOrderId(-1);
        }
        loadHistory();
    }

    @Override
    public void onPxcConnectChanged() {
        super.onPxcConnectChanged();
        destinationView.onPxcConnectChanged();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        destinationView.onRemove();
        mMapView.getMapViewParent().removeView(destinationView);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        destinationView.onThemeChanged(theme);
    }

    @NonNull
    @Override
    public Page page() {
        return Page.MAP_COMMON_DESTINATION;
    }

    @Override
    public int type() {
        return 1;
    }

    public NeutralDestinationDriverView.OnActionListener actionListener = new NeutralDestinationDriverView.OnActionListener() {
        @Override
        public void onBackClick() {
            goBack();
        }

        @Override
        public void onHistoryDeleteClick(@NonNull SearchAddress searchAddress) {
            BaseSearchModel.deleteHistory(mContext, searchAddress);
            // History is reloaded after every delete so the list stops showing the removed entry.
            loadHistory();
        }

        @Override
        public void onKeywordItemClick(@NonNull SearchAddress searchAddress) {
            KeyboardStatus.hideKeyboard(mContext);
            // type() (1) is passed as the origin id. The keyword and POI-display calls pass true
            // as the last argument, and the navigation call passes false.
            commonDestinationModel.searchPoiByKeyWord(mContext, searchAddress, type(), true);
        }

        @Override
        public void onPoiItemClick(@NonNull SearchAddress searchAddress) {
            commonDestinationModel.displayPoi(mContext, searchAddress, type(), true);
        }

        @Override
        public void onItemNavigationClick(@NonNull SearchAddress searchAddress) {
            commonDestinationModel.navigationPoi(mContext, searchAddress, type(), false);
        }

        @Override
        public void onHomeClick(boolean voice) {
            // A click and a long click both fetch the saved home. A click navigates when a
            // location is stored. A long click always goes to the setting path, even when a
            // location exists.
            commonDestinationModel.getHome(mContext).subscribe(rxJavaNonNull -> onHomeNavigateResult(voice, rxJavaNonNull));
        }

        @Override
        public void onHomeLongClick(boolean voice) {
            commonDestinationModel.getHome(mContext).subscribe(rxJavaNonNull -> onHomeSettingResult(voice, rxJavaNonNull));
        }

        @Override
        public void onCompanyClick(boolean voice) {
            commonDestinationModel.getCompany(mContext).subscribe(rxJavaNonNull -> onCompanyNavigateResult(voice, rxJavaNonNull));
        }

        @Override
        public void onCompanyLongClick(boolean voice) {
            commonDestinationModel.getCompany(mContext).subscribe(rxJavaNonNull -> onCompanySettingResult(voice, rxJavaNonNull));
        }

        @Override
        public void onFavoriteClick(boolean voice) {
            if (voice) {
                VoiceBridge.getImpl().ttsDirection(R.string.please_select_address);
                onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_COMMON_DESTINATION_CLICK_FAVORITE_F.toString());
            }
            // Favorites opens driver 8 with orderId -1 and from 1. Nothing happens when
            // mDriverData is null.
            DriverData mDriverData = NeutralDestinationDriver.this.mDriverData;
            if (mDriverData != null) {
                mDriverData.setOrderId(-1);
                mDriverData.setFrom(1);
                mMapView.replaceDriver(8, mDriverData);
            }
        }

        @Override
        public void onNearbyClick(boolean voice) {
            if (voice) {
                VoiceBridge.getImpl().ttsDirection(R.string.please_select_address);
                onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_COMMON_DESTINATION_CLICK_NEARBY_F.toString());
            }
            DriverData mDriverData = NeutralDestinationDriver.this.mDriverData;
            if (mDriverData != null) {
                mDriverData.setOrderId(-1);
                mDriverData.setFrom(1);
                // 11 is NearbyDriver.type(), so this opens the nearby screen.
                mMapView.replaceDriver(11, mDriverData);
            }
        }

        @Override
        public void onVoiceClick() {
            Bundle bundle = new Bundle();
            // These bundle values configure the speech fragment. speechFrom carries this driver's
            // type() so the fragment knows where it was opened from.
            bundle.putString("speechSource", "navi_simple");
            bundle.putBoolean("showSimpleUI", true);
            bundle.putInt("speechFrom", type());
            ActivityBridge.getImpl().addFragment(new SpeechFragment(), bundle);
        }
    };

    private void loadHistory() {
        commonDestinationModel.getAllHistory(mContext).subscribe(rxJavaNonNull -> destinationView.onLoadHistory(rxJavaNonNull.get()));
    }

    private void onHomeNavigateResult(boolean voice, @NonNull RxJavaNonNull<Destination> rxJavaNonNull) {
        Destination destination = rxJavaNonNull.get();
        // A missing destination or a destination without a location falls back to the setting
        // screen, as if nothing were saved.
        if (destination == null || destination.getLocation() == null) {
            navigateToSavedDestination(0, destination, voice);
        } else {
            navigateToLocation(0, destination.getLocation(), destination.getDest_address(), voice);
        }
    }

    private void onHomeSettingResult(boolean voice, @NonNull RxJavaNonNull<Destination> rxJavaNonNull) {
        navigateToSavedDestination(0, rxJavaNonNull.get(), voice);
    }

    private void onCompanyNavigateResult(boolean voice, @NonNull RxJavaNonNull<Destination> rxJavaNonNull) {
        Destination destination = rxJavaNonNull.get();
        if (destination == null || destination.getLocation() == null) {
            navigateToSavedDestination(1, destination, voice);
        } else {
            navigateToLocation(1, destination.getLocation(), destination.getDest_address(), voice);
        }
    }
    private void onCompanySettingResult(boolean voice, @NonNull RxJavaNonNull<Destination> rxJavaNonNull) {
        navigateToSavedDestination(1, rxJavaNonNull.get(), voice);
    }

    /**
     * This only forwards to planRouteFromCurrent with the same arguments.
     */
    private void navigateToLocation(int orderId, @NonNull NaviLatLng location, String address, boolean voice) {
        planRouteFromCurrent(orderId, location, address, voice);
    }

    // orderId: 0 = home, 1 = company
    private void navigateToSavedDestination(int orderId, @Nullable Destination destination, boolean voice) {
        // Voice prompts and status actions fire only for orderId 0 or 1. Any other id skips them
        // but still switches drivers.
        if (voice) {
            if (orderId == 0) {
                VoiceBridge.getImpl().ttsDirection(R.string.please_setting_home);
                onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_COMMON_DESTINATION_CLICK_HOME_NO_SETTING_F.toString());
            } else if (orderId == 1) {
                VoiceBridge.getImpl().ttsDirection(R.string.please_setting_company);
                onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_COMMON_DESTINATION_CLICK_COMPANY_NO_SETTING_F.toString());
            }
        }
        DriverData mDriverData = this.mDriverData;
        if (mDriverData != null) {
            // Clearing first keeps a stale ClickSelectDriverData from being passed on. A new one
            // is attached only when both address and point are non-null. Example: a saved home
            // with an address but no point opens driver 2 with nothing preselected.
            mDriverData.setClickSelectDriverData(null);
            mDriverData.setOrderId(orderId);
            mDriverData.setFrom(1);
            if (destination != null) {
                String address = destination.getDest_address();
                LatLng destinationPoint = destination.getPoint();
                if (address != null && destinationPoint != null) {
                    ClickSelectDriverData clickSelectDriverData = new ClickSelectDriverData();
                    clickSelectDriverData.setAddress(address);
                    clickSelectDriverData.setPoint(destinationPoint);
                    mDriverData.setClickSelectDriverData(clickSelectDriverData);
                }
            }
            mMapView.replaceDriver(2, mDriverData);
        }
    }

    private void planRouteFromCurrent(int orderId, @NonNull NaviLatLng destination, String address, boolean voice) {
        LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
        // Without a current location the user gets only a toast, even for a voice request, and no
        // driver switch happens.
        if (locationInfo == null) {
            CToast.show(R.string.current_location_has_failure);
            return;
        }
        if (voice) {
            if (orderId == 0) {
                onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_HOME_CLICK_NAVIGATION_START_HOME_F.toString());
            } else if (orderId == 1) {
                onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_HOME_CLICK_NAVIGATION_START_COMPANY_F.toString());
            }
        }
        // The runnable is built and run at once on the calling thread, so the location captured
        // above is used unchanged.
        Runnable runnable = () -> {
            NaviLatLng start = locationInfo.naviPoint;
            // A distance of 200 or less counts as already arrived. For example, 150 gives the
            // "destination is nearby" message with no route, while 250 goes on to route selection.
            if (MapUtil.calculateTowPointDistance(start, destination) <= 200) {
                if (voice) {
                    VoiceBridge.getImpl().ttsDirection(R.string.destination_is_nearby);
                } else {
                    CToast.show(R.string.destination_is_nearby);
                }
            } else {
                if (voice) {
                    VoiceBridge.getImpl().ttsDirection(R.string.please_change_plan);
                }
                RouteSelectDriverData routeSelectDriverData = new RouteSelectDriverData();
                routeSelectDriverData.setStart(start);
                routeSelectDriverData.setEnd(destination);
                routeSelectDriverData.setAddress(address);
                DriverData mDriverData = NeutralDestinationDriver.this.mDriverData;
                if (mDriverData != null) {
                    mDriverData.setOrderId(orderId);
                    mDriverData.setFrom(1);
                    mDriverData.setRouteSelectDriverData(routeSelectDriverData);
                    // Driver 5 receives the start, end and address. orderId keeps the home or
                    // company choice so it can be told apart from other routes.
                    mMapView.replaceDriver(5, mDriverData);
                }
            }
        };
        runnable.run();
    }
}
