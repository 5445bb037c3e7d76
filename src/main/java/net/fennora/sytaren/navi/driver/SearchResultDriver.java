/*
 * Runs the map page that lists search results. It adds a result panel to the map view and places
 * up to ten numbered markers, and it keeps the highlighted marker and the panel's selected item in
 * step. addSelfToMapView attaches the panel, installs POI-click, long-click and marker-click
 * listeners, and posts showResultsOnMap. onRemove detaches all of these and destroys the markers.
 * Three pieces of state are shared: currentMarker (the red, highlighted result), clickMarker (one
 * marker for a tapped POI or a long-pressed point) and poiMarkers, whose tags are list indices.
 * Panel actions lead to routing, setting home or company, setting a room destination, or toggling
 * favorites.
 */
package net.fennora.sytaren.navi.driver;

import android.app.Activity;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseDialog;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.ClickSelectDriverData;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.driver.bean.PoiItemSearchResult;
import net.fennora.sytaren.navi.driver.bean.RouteSelectDriverData;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.driver.model.SearchResultDriverModel;
import net.fennora.sytaren.navi.driver.view.SearchResultDriverView;
import net.fennora.sytaren.navi.helper.ImHelper;
import net.fennora.sytaren.navi.layer.model.MirrorBaseModel;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DisposedObserver;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.RxJavaNonNull;

public class SearchResultDriver extends BaseMapDriver {

    /**
     * currentMarker is drawn red at z 0.7, over the blue results at 0.6. clickMarker sits at 0.8
     * and locationMarker at 2.2, so the position marker stays on top of both.
     */
    public Marker currentMarker, clickMarker, locationMarker;
    public ArrayList<Marker> poiMarkers = new ArrayList<>();
    public SearchResultDriverView resultView;
    /**
     * Number of items that get markers: the list size capped at 10 in showResultsOnMap.
     * computeMapCenter also reads it to size the panel.
     */
    public int resultCount;

    public SearchResultDriver(@NonNull NewMapView mMapView) {
        super(mMapView);
        // The view must exist before setupActions, which hands actionListener to resultView.
        createResultView();
        setupActions();
    }

    @Override
    public void addSelfToMapView(DriverData driverData) {
        super.addSelfToMapView(driverData);
        mMapView.addView(resultView);
        // Posting defers marker placement and centring to the UI queue, after the panel just
        // added. computeMapCenter depends on the view's current width and height.
        mMapView.post(this::showResultsOnMap);
        mMapView.getMap().setOnPOIClickListener(poiClickListener);
        mMapView.getMap().setOnMapLongClickListener(longClickListener);
        mMapView.getMap().setOnMarkerClickListener(markerClickListener);
    }

    @Override
    public boolean onBackPressed() {
        return resultView.onBackPressed();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        mMapView.removeView(resultView);
        // Clearing the listeners stops later taps on the shared AMap from reaching this driver
        // once it is gone.
        mMapView.getMap().setOnPOIClickListener(null);
        mMapView.getMap().setOnMapLongClickListener(null);
        mMapView.getMap().setOnMarkerClickListener(null);
        if (!poiMarkers.isEmpty()) {
            for (Marker marker : poiMarkers) {
                if (marker != null) {
                    MapUtil.onDestroyMarker(marker);
                }
            }
            poiMarkers.clear();
        }

        if (clickMarker != null) {
            MapUtil.onDestroyMarker(clickMarker);
            clickMarker = null;
        }
        if (locationMarker != null) {
            MapUtil.onDestroyMarker(locationMarker);
            locationMarker = null;
        }
    }

    @Override
    public void onSpeechMapZoomOut() {
        actionListener.onZoomOutClick();
    }

    @Override
    public void onSpeechMapZoomIn() {
        actionListener.onZoomInClick();
    }

    @Override
    public int type() {
        return 4;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        resultView.onThemeChanged(theme);
    }

    @Override
    public void onChangeRoomDestinationFailure(int errorCode) {
        // errorCode is not inspected, so every failure gets the same toast.
        SytarenDialogUtil.dismiss();
        CToast.show("终点设置失败");
    }

    @Override
    public void onChangeRoomDestinationSuccess() {
        SytarenDialogUtil.dismiss();
        // A successful room destination closes this page by popping the top fragment.
        ActivityBridge.getImpl().popTopFragment();
    }

    @NonNull
    @Override
    public Page page() {
        return Page.MAP_SEARCH_RESULT;
    }

    /**
     * Used by goHere to record the chosen address in history before routing.
     */
    public SearchResultDriverModel model = new SearchResultDriverModel();

    private void setupActions() {
        resultView.setActionListener(actionListener);
        checkPermission();
    }

    public SearchResultDriverView.OnActionListener actionListener = new SearchResultDriverView.OnActionListener() {

        // The left key acts as back. The other key events are ignored.
        @Override
        public void onLeftDown(boolean fromRemote) {
            goBack();
        }

        @Override
        public void onLeftUp(boolean fromRemote) {

        }

        @Override
        public void onRightDown(boolean fromRemote) {

        }

        @Override
        public void onRightUp(boolean fromRemote) {

        }

        @Override
        public void onBackClick() {
            goBack();
        }

        @Override
        public void onZoomInClick() {
            mMapView.zoomIn();
        }

        @Override
        public void onZoomOutClick() {
            mMapView.zoomOut();
        }

        @Override
        public void onLocationClick() {
            mMapView.moveCurrentLocation();
        }

        @Override
        public void onCenter(boolean fromKey) {
            mMapView.onLeftMenuHomeClick(0);
        }

        // Turns the previously highlighted marker blue again, then finds the marker tagged with
        // page, turns it red and moves the camera to it. It finally reloads the item's favorite
        // flag. Example: moving from page 0 to page 2 turns marker 0 blue and marker 2 red.
        @Override
        public void onPageSelected(int page, @NonNull SearchAddress currentItem) {
            // The tag is the item index set in showResultsOnMap. It is unboxed directly, so any
            // marker in currentMarker must carry an Integer.
            Object clickTag = currentMarker != null ? currentMarker.getObject() : null;
            if (clickTag != null) {
                int clickedSelected = (int) clickTag;
                currentMarker.setIcon(BitmapDescriptorFactory.fromResource(resultView.getBluePoiResId(clickedSelected)));
                currentMarker.setZIndex(0.6f);
            }
            // The marker is found by its tag, the item's index. An item past the tenth or without a
            // LatLng has none, and then no marker is highlighted.
            Marker currentClick = null;
            for (Marker marker : poiMarkers) {
                if (Integer.valueOf(page).equals(marker.getObject())) currentClick = marker;
            }
            currentMarker = currentClick;
            if (currentClick != null) {
                currentClick.setIcon(BitmapDescriptorFactory.fromResource(resultView.getRedPoiResId(page)));
                currentClick.setZIndex(0.7f);
                mMapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(currentMarker.getPosition()));
            }
            // The lookup result is written back into the list at page, and the panel is refreshed
            // there.
            BaseSearchModel.getFavorite(mContext, currentItem).subscribe(rx -> onFavoriteToggled(page, rx));
        }

        @Override
        public void onPoiActionClick(SearchAddress addr, final boolean fromRemote, int index) {
            if (mDriverData != null) {
                int order = mDriverData.getOrderId();
                if (order != -1) {
                    if (order == 0) {
                        actionListener.onSetHome(addr, fromRemote);
                    } else if (order == 1) {
                        actionListener.onSetCompany(addr, fromRemote);
                    } else if (order == 8) {
                        actionListener.onSetRoomLocationClick(addr, fromRemote);
                    }
                } else {
                    actionListener.onClickGoHere(addr, fromRemote, index);
                }
            }
        }

        @Override
        public void onClickGoHere(@Nullable SearchAddress addr, boolean fromRemote, int index) {
            if (addr == null) return;
            String poiId = addr.getPoi_id();
            if (poiId != null && poiId.length() > 0) {
                // The searching dialog opens when the subscription requests data. onGoHereResult
                // dismisses it.
                MirrorBaseModel.searchPoiItemById(mContext, addr).doOnRequest(this::showSearching).subscribe(rx -> onGoHereResult(fromRemote, rx));
            } else {
                goHere(addr, fromRemote);
            }
        }

        private void showSearching(long aLong) {
            SytarenDialogUtil.show(mContext.getString(R.string.searching));
        }

        private void onGoHereResult(boolean fromRemote, RxJavaNonNull<PoiItemSearchResult> rx) {
            // Dismissing first closes the dialog on every outcome, including a null result, which
            // shows nothing else.
            SytarenDialogUtil.dismiss();
            PoiItemSearchResult searchResult = rx.get();
            if (searchResult != null) {
                int code = searchResult.getCode();
                PoiItem poiItem;
                if (code == 1000) { // success.
                    poiItem = searchResult.getPoiItem();
                    if (poiItem == null) {
                        CToast.show(R.string.search_result_null);
                        return;
                    }
                    goHere(SearchResultUtil.convert(poiItem), fromRemote);
                } else {
                    // Any code other than 1000 is turned into a toast by toastSearchResult.
                    BaseSearchModel.toastSearchResult(mContext, code, "");
                }
            }
        }

        // Needs a current location and a point on the address. An address without a point returns
        // silently.
        private void goHere(SearchAddress addr, boolean fromRemote) {
            LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
            if (currentLocation == null) {
                CToast.show(R.string.current_location_has_failure);
                return;
            }

            if (addr.getPoint() != null) {
                // Destinations 200 or less away by calculateTowPointDistance only get a toast.
                // Example: 150 stops here, while 250 goes on to routing.
                if (MapUtil.calculateTowPointDistance(currentLocation.point, addr.getPoint()) <= 200.0F) {
                    CToast.show(R.string.destination_is_nearby);
                    return;
                }

                Observable<Integer> insertObserver = model.addHistoryByPoi(mContext, addr)
                        .onErrorReturn(throwable -> 0);
                insertObserver.subscribe(rx -> routeToAddress(fromRemote, currentLocation, addr, rx));
            }
        }

        private void routeToAddress(boolean fromRemote, LocationInfo currentLocation, SearchAddress addr, Integer rx) {
            if (fromRemote) {
                onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_GENERAL_GO_HEAR_F.toString());
            }
            // The route runs from the current navi point to the address's exit navi point. It is
            // stored in the shared driver data, which replaceDriver passes on to driver type 5.
            RouteSelectDriverData routeData = new RouteSelectDriverData();
            routeData.setStart(currentLocation.naviPoint);
            routeData.setEnd(addr.getExitNaviPoint());
            routeData.setAddress(addr.getName());
            if (mDriverData != null) {
                mDriverData.setRouteSelectDriverData(routeData);
                mMapView.replaceDriver(5, mDriverData);
            }
        }

        @Override
        public void onSetHome(@NonNull SearchAddress addr, boolean fromRemote) {
            BaseSearchModel.setHomeDestination(mContext, addr).subscribe(rx -> onSetHomeResult(fromRemote, rx));
        }

        private void onSetHomeResult(boolean fromRemote, RxJavaNonNull<Destination> rx) {
            Destination destination = rx.get();
            // The remote action is reported before the outcome is handled, whichever branch
            // follows.
            if (fromRemote) {
                onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_GENERAL_SET_HOME_DESTINATION_F.toString());
            }
            if (destination == null)
                showSetAddressDialog(SearchResultDriver.this, 0);
            else
                finishSetAddress(SearchResultDriver.this);
        }

        @Override
        public void onSetCompany(@NonNull SearchAddress addr, boolean fromRemote) {
            // Same flow as onSetHome, with orderId 1 and the company destination.
            BaseSearchModel.setCompanyDestination(mContext, addr).subscribe(rx -> onSetCompanyResult(fromRemote, rx));
        }

        private void onSetCompanyResult(boolean fromRemote, RxJavaNonNull<Destination> rx) {
            Destination destination = rx.get();
            if (fromRemote) {
                onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_GENERAL_SET_COMPANY_DESTINATION_F.toString());
            }
            if (destination == null)
                showSetAddressDialog(SearchResultDriver.this, 1);
            else
                finishSetAddress(SearchResultDriver.this);
        }

        @Override
        public void onBroadcastText(String text) {
            VoiceBridge.getImpl().ttsDirection(text);
        }

        @Override
        public void onSetRoomLocationClick(@Nullable SearchAddress addr, boolean fromRemote) {
            if (addr != null) {
                ClickSelectDriverData clickSelectDriverData = mDriverData != null ? mDriverData.getClickSelectDriverData() : null;
                String roomId = clickSelectDriverData != null ? clickSelectDriverData.getRoomId() : null;
                ImHelper imHelper = mMapView.getImHelper();
                if (imHelper == null) return;
                imHelper.setRoomEndLocation(addr, roomId);
            }
        }

        @Override
        public void onItemFavoriteClick(@NonNull SearchAddress currentAddress, boolean isFavorite, int position) {
            if (isFavorite) {
                BaseSearchModel.removeFavorite(mContext, currentAddress).subscribe(new DisposedObserver<Integer>() {

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull Integer num) {
                        if (mDriverData != null) {
                            List<SearchAddress> poiItems = mDriverData.getSearchResultDriverData().getPoiItems();
                            if (poiItems != null && poiItems.size() > 0) {
                                SearchAddress addr = poiItems.get(position);
                                // A removed favorite has its _id reset to 0.
                                addr.set_id(0);
                                addr.setFavorite(false);
                            }

                        }
                        CToast.show(R.string.cancel_favorite_4);
                    }
                });
            } else {
                BaseSearchModel.addFavorite(mContext, currentAddress).subscribe(new DisposedObserver<Integer>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull Integer num) {
                        if (mDriverData != null) {
                            List<SearchAddress> poiItems = mDriverData.getSearchResultDriverData().getPoiItems();
                            if (poiItems != null && poiItems.size() > 0) {
                                SearchAddress addr = poiItems.get(position);
                                // The number returned by addFavorite becomes the item's _id.
                                addr.set_id(num);
                                addr.setFavorite(true);
                            }

                        }
                        CToast.show(R.string.favorite_success_4);
                    }
                });
            }
        }

        @Override
        public void onFavoriteClick(String poiId, SearchAddress searchAddress, int position, boolean isFavorite) {

        }

        @Override
        public void onResultDisplay(int newHeight) {
            PointF screenCenter = computeMapCenter();
            mMapView.getMap().setPointToCenter((int) screenCenter.x, (int) screenCenter.y);
            onPoiParentBackPressed();
        }

        @Override
        public void onResultDismiss(int newHeight) {
            PointF screenCenter = computeMapCenter();
            mMapView.getMap().setPointToCenter((int) screenCenter.x, (int) screenCenter.y);
        }

        @Override
        public void onPoiParentBackPressed() {
            if (clickMarker != null) {
                clickMarker.setVisible(false);
                clickMarker = null;
            }
            for (Marker marker : poiMarkers) {
                if (marker != null) {
                    marker.setVisible(true);
                }
            }
        }

        // The flag from the lookup is copied into the driver data's list at position, then the
        // panel is refreshed.
        private void onFavoriteToggled(final int position, RxJavaNonNull<SearchAddress> reference) {
            if (mDriverData == null) return;
            List<SearchAddress> poiList = mDriverData.getSearchResultDriverData().getPoiItems();
            SearchAddress searchAddress = reference.get();
            if (poiList != null && poiList.size() > 0) {
                poiList.get(position).setFavorite(searchAddress.isFavorite());
            }
            resultView.notifyFavorite(poiList, position);
        }
    };

    private void showResultsOnMap() {
        // The centre point accounts for the title bar and, when the panel is showing, its rows.
        PointF center = computeMapCenter();
        mMapView.getMap().setPointToCenter((int) center.x, (int) center.y);
        // Passes the clicked-point address, if any, to the panel with the driver data.
        SearchAddress address = clickMarker != null ? (SearchAddress) clickMarker.getObject() : null;
        if (mDriverData != null) {
            resultView.onAddToMap(mDriverData, address);
        }
        List<SearchAddress> poiItems = mDriverData != null ? mDriverData.getSearchResultDriverData().getPoiItems() : null;
        if (poiItems != null) {
            if (clickMarker != null) {
                clickMarker.setVisible(false);
            }
            if (poiItems.size() <= 10) {
                resultCount = poiItems.size();
            } else {
                resultCount = 10;
            }
            // Item 0 becomes the red current marker, and the camera zooms to 17 on it. The others
            // are blue. Items without a LatLng get no marker, but the tag is still i, so tags
            // always match list positions. Example: 14 items give resultCount 10 and markers for
            // items 0 to 9. If item 0 has no LatLng, there is no current marker and the camera
            // does not move.
            for (int i = 0; i < resultCount; i++) {
                LatLng latLng = poiItems.get(i).getLatLng();
                Marker marker;
                if (latLng != null) {
                    if (i == 0) {
                        marker = mMapView.getMap().addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(resultView.getRedPoiResId(i))).position(latLng).zIndex(0.7f).visible(true));
                        mMapView.moveToPoint(latLng, 17);
                        currentMarker = marker;
                    } else {
                        marker = mMapView.getMap().addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(resultView.getBluePoiResId(i))).position(latLng).zIndex(0.6f).visible(true));
                    }
                    marker.setObject(i);
                    poiMarkers.add(marker);
                }
            }

            if (!poiItems.isEmpty()) {
                // The favorite lookup covers every item, including those past the tenth. onNext
                // ignores the values, and the panel is refreshed once from position 0 in
                // onComplete. An error ends the stream without onComplete, so no refresh happens
                // then.
                Observable.fromIterable(poiItems)
                        .flatMap(this::getFavoriteStatus)
                        .subscribe(new Observer<RxJavaNonNull<SearchAddress>>() {
                            @Override
                            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@io.reactivex.rxjava3.annotations.NonNull RxJavaNonNull<SearchAddress> rx) {

                            }

                            @Override
                            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                L.e(TAG, "-----onCompleted---------");
                                resultView.notifyFavorite(poiItems, 0);
                            }
                        });
            }
        }

        LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
        // The position marker is added only once per driver and only when a location is known. Its
        // icon depends on whether the context is an Activity.
        if (currentLocation != null && locationMarker == null) {
            locationMarker = mMapView.getMap().addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(mContext instanceof Activity ? R.drawable.theme_ivi_map_ic_position_phone : R.drawable.theme_ivi_map_ic_position))
                    .anchor(0.5f, 0.5f).setFlat(true).position(currentLocation.point).zIndex(2.2f).visible(true));
        }
    }

    /**
     * Returns the raw Observable from getFavorite. showResultsOnMap flatMaps over it.
     */
    public final Observable getFavoriteStatus(final SearchAddress item) {
        return BaseSearchModel.getFavorite(mContext, item);
    }

    public AMap.OnPOIClickListener poiClickListener = poi -> {
        // The click is reported even when poi is null.
        onStatusAction(NewMotion.GLOBAL_NAVIGATION, Motion.MAP_GENERAL_POI_CLICK.toString());
        if (poi != null) {
            onPoiSelected(poi);
        }
    };

    public final void onPoiSelected(Poi poi) {
        // Without a network, only a toast is shown and no lookup is made.
        if (!NetUtils.isOpenNetWork(mContext)) {
            CToast.show(R.string.stander_network_avoid);
            return;
        }
        MirrorBaseModel.searchPoiItemById(mContext, poi).subscribe(rx -> {
            PoiItemSearchResult searchResult = rx.get();
            if (searchResult != null) {
                int code = searchResult.getCode();
                PoiItem poiItem;
                if (code == 1000) { // success.
                    poiItem = searchResult.getPoiItem();
                    if (poiItem == null) {
                        MToast.show(R.string.search_result_null);
                        return;
                    }
                    // On success the panel shows the POI, and a click marker goes to its point
                    // when it has one.
                    resultView.onUpdatePoiItem(poiItem);
                    LatLonPoint point = poiItem.getLatLonPoint();
                    if (point != null) {
                        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                        showClickMarker(latLng);
                    }
                } else {
                    BaseSearchModel.toastSearchResult(mContext, code, "");
                }
            }
        });
    }

    /**
     * Hides every result marker and keeps a single click marker, moving it rather than adding
     * another. The 0.85 vertical anchor puts the point near the bottom of the icon.
     */
    public final void showClickMarker(LatLng latLng) {
        for (Marker marker : poiMarkers) {
            if (marker != null) {
                marker.setVisible(false);
            }
        }
        if (clickMarker == null) {
            clickMarker = mMapView.getMap().addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.general_icon_map_click_select)).anchor(0.5f, 0.85f).position(latLng).zIndex(0.8f).visible(true));
        } else {
            clickMarker.setPosition(latLng);
        }
    }

    public AMap.OnMapLongClickListener longClickListener = lng -> {
        // Long presses are reverse-geocoded. Results with a non-zero code are ignored, and
        // otherwise the panel shows the place and the click marker moves there.
        onStatusAction(NewMotion.GLOBAL_NAVIGATION, Motion.MAP_GENERAL_LONG_CLICK.toString());
        onMapLongClicked(lng);
    };

    public AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        // Only result markers, tagged with an Integer index, are handled. Returning true consumes
        // the click. Clicking the already-highlighted marker, or any untagged marker, returns
        // false. Example: with marker 2 highlighted, clicking marker 5 turns 2 blue and 5 red, and
        // the panel moves to 5. With no current marker, -1 never equals an index, so the clicked
        // marker is highlighted.
        @Override
        public boolean onMarkerClick(@NonNull Marker marker) {
            Object object = marker.getObject();
            if (object instanceof Integer) {
                int index = (int) object;
                // -1 while no marker is highlighted, as the selected item has none.
                Object clickObject = currentMarker != null ? currentMarker.getObject() : -1;
                if (clickObject != null) {
                    int itemSelected = (int) clickObject;
                    if (!Integer.valueOf(itemSelected).equals(index)) {
                        if (currentMarker != null) {
                            currentMarker.setIcon(BitmapDescriptorFactory.fromResource(resultView.getBluePoiResId(itemSelected)));
                            currentMarker.setZIndex(0.6f);
                        }
                        marker.setIcon(BitmapDescriptorFactory.fromResource(resultView.getRedPoiResId(index)));
                        marker.setZIndex(0.7f);
                        currentMarker = marker;
                        resultView.onMarkerClick(index);
                        return true;
                    }
                }
            }
            return false;
        }
    };

    public static void showSetAddressDialog(SearchResultDriver driver, int orderId) {
        // orderId 0 gives the home texts and 1 the company texts. Any other value leaves the title
        // and content empty.
        String title = "", content = "", confirm = driver.mContext.getString(R.string.easy_conn_dialog_ok);
        if (orderId == 0) {
            title = driver.mContext.getString(R.string.home_not_set);
            content = driver.mContext.getString(R.string.go_set_home);
        } else if (orderId == 1) {
            title = driver.mContext.getString(R.string.company_not_set);
            content = driver.mContext.getString(R.string.go_set_company);
        }
        BaseDialog file;
        // The dialog class depends on Config. A null dialog shows nothing.
        if (Config.isMotoOrEasyRide()) {
            file = VirtualDialogFactory.create(StandardDialog.class);
        } else {
            file = DialogFactory.createDialog(driver.mContext, MirrorStandardDialog.class);
        }
        if (file != null) {
            file.setTitle(title);
            file.setContent(content);
            file.setActionListener(new SetAddressDialogListener(driver, orderId));
            file.show();
        }
    }

    public static void finishSetAddress(final SearchResultDriver driver) {
        // Pops the from-stack until its top is 0 or 1, then pops that entry and switches to it.
        // Example: a stack reading 4, 3, 1 from the top pops 4 and 3, then calls replaceDriver(1,
        // ...).
        if (driver.mDriverData != null) {
            int realFrom = driver.mDriverData.getFromNoPop();
            while (realFrom != 1 && realFrom != 0) {
                driver.mDriverData.popFrom();
                realFrom = driver.mDriverData.getFromNoPop();
            }
        }
        if (driver.mDriverData != null) {
            CToast.show(R.string.set_address_success);
            driver.mMapView.replaceDriver(driver.mDriverData.popFrom(), driver.mDriverData);
        }
    }

    private void onMapLongClicked(LatLng latLng) {
        BaseSearchModel.getAddressByPoint(mContext, latLng).subscribe(info -> {
            if (info.code != 0) return;
            resultView.onUpdateLocationInfo(info);
            showClickMarker(info.point);
        });
    }

    private void createResultView() {
        resultView = new SearchResultDriverView(mContext);
    }

    /**
     * x is half the width. y is the middle of the area between the title bar and the panel. The
     * panel's height is one x240 row per result, counting at most 3. Example: height 1000, title
     * 100, row 240 and resultCount 5 use 3 rows, giving 100 + (1000 - 100 - 720) / 2 = 190. With
     * the panel hidden, y is 100 + 900 / 2 = 550.
     */
    public final PointF computeMapCenter() {
        PointF screenCenter = new PointF();
        int screenWith = mMapView.getWidth();
        int screenHeight = mMapView.getHeight();
        float titleHeight = mMapView.getResources().getDimension(R.dimen.general_title_height);
        float viewPageHeight = mMapView.getResources().getDimension(R.dimen.x240);
        // Integer division rounds an odd width down, so 1081 gives 540.
        screenCenter.x = screenWith / 2;
        if (resultView.isResultDisplay()) {
            screenCenter.y = titleHeight + (screenHeight - titleHeight - viewPageHeight * (resultCount > 3 ? 3 : resultCount)) / 2.0f;
        } else {
            screenCenter.y = titleHeight + (screenHeight - titleHeight) / 2.0f;
        }
        return screenCenter;
    }
}
