/*
 * Handles the actions of the POI card shown by MirrorFollowDriver. Each go-here variant turns its
 * source into a SearchAddress and a NaviLatLng and passes them to goHere. goHere names the end
 * point, closes the card and plans a route from the map's current coordinate. Favorite toggles
 * update the favorite marker layer. Sub-POI clicks toggle a single marker whose state (marker and
 * subPoiIndex) lives on the driver and is read through its static accessors. Nearby search hides
 * the card and pushes a NearbySearchPoiDriver, with an "isPoi" code 1, 2 or 3 telling which type
 * is stored under "data".
 */
package net.fennora.sytaren.navi.layer.driver;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.SubPoiItem;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.layer.MirrorMapDriverManager;
import net.fennora.sytaren.navi.layer.MirrorMapView;
import net.fennora.sytaren.navi.layer.NearbySearchPoiDriver;
import net.fennora.sytaren.navi.layer.view.MirrorMapPoiCard;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.utils.DisposedObserver;
import net.fennora.sytaren.utils.L;

class FollowPoiCardActionListener implements MirrorMapPoiCard.OnActionListener {
    /**
     * The driver whose map, card, markers and handler every action here reads and changes.
     */
    public final MirrorFollowDriver this$0;

    public FollowPoiCardActionListener(MirrorFollowDriver this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onExpandShow(Rect infoWindowRect, double lat, double lon) {
        MirrorFollowDriver.onPoiCardExpand(this$0, infoWindowRect, lat, lon);
    }

    @Override
    public void onFavoriteStatusChanged(@NonNull SearchAddress address, boolean favorite) {
        // With no marker layer the marker update is skipped, but onFavoritesChanged is still
        // called.
        if (MirrorFollowDriver.getFavoriteMarkerLayer(this$0) != null) {
            if (favorite) {
                MirrorFollowDriver.getFavoriteMarkerLayer(this$0).addFavoriteMarker(address);
            } else {
                MirrorFollowDriver.getFavoriteMarkerLayer(this$0).removeFavoriteMarker(address);
            }
        }
        MirrorFollowDriver.onFavoritesChanged(this$0, "onFavoriteStatusChanged()");
    }

    @Override
    public void onGoHereClick(@NonNull SearchAddress searchAddress) {
        LatLonPoint point = searchAddress.getPoint();
        // A missing coordinate drops the click after a warning; no route is planned and the card
        // stays open.
        if (point == null) {
            L.w(this$0.TAG(), "onGoHereClick() favorite.getPoint() is null");
            return;
        }
        // Type 2 is also set on the Destination, LocationInfo and geocoded paths. The PoiItem
        // paths keep whatever type the conversion gives.
        searchAddress.setType(2);
        goHere(searchAddress, new NaviLatLng(point.getLatitude(), point.getLongitude()));
    }

    @Override
    public void onGoHereClick(@NonNull PoiItem poiItem) {
        LatLonPoint point = poiItem.getLatLonPoint();
        if (point == null) {
            L.w(this$0.TAG(), "onGoHereClick() poiItem.getLatLonPoint() is null");
            return;
        }
        goHere(SearchResultUtil.convert(poiItem), new NaviLatLng(point.getLatitude(), point.getLongitude()));
    }

    @Override
    public void onGoHereClick(@NonNull PoiItem poiItem, @NonNull SubPoiItem subPoiItem) {
        LatLonPoint point = subPoiItem.getLatLonPoint();
        if (point == null) {
            L.w(this$0.TAG(), "onGoHereClick() subPoiItem.getLatLonPoint() is null");
            return;
        }
        // The destination is the sub-POI's own coordinate, while the address is built from both
        // the parent and the sub item.
        goHere(SearchResultUtil.convert(poiItem, subPoiItem), new NaviLatLng(point.getLatitude(), point.getLongitude()));
    }

    @Override
    public void onGoHereClick(@NonNull Destination destination) {
        LatLng point = destination.getPoint();
        if (point == null) {
            L.w(this$0.TAG(), "onGoHereClick() destination.getPoint() is null");
            return;
        }
        SearchAddress searchAddress = SearchResultUtil.convert(destination);
        searchAddress.setType(2);
        goHere(searchAddress, new NaviLatLng(point.latitude, point.longitude));
    }

    @Override
    public void onGoHereClick(@NonNull LocationInfo info) {
        if (info.naviPoint == null) {
            L.w(this$0.TAG(), "onGoHereClick() info.naviPoint is null");
            return;
        }
        // The route end is naviPoint as given; only the name and history data come from the
        // converted address.
        SearchAddress poi = SearchResultUtil.convert(info);
        poi.setType(2);
        goHere(poi, info.naviPoint);
    }

    /**
     * Calls goHere with a null address, so goHere sets no end point name and planRoute receives
     * null.
     */
    public static void goHereWithNullAddress(FollowPoiCardActionListener outer, NaviLatLng latLng) {
        outer.goHere(null, latLng);
    }

    @Override
    public void onGoHereClick(@NonNull LatLng latLng) {
        L.d(this$0.TAG(), "onGoHereClick() latLng: " + latLng);
        // Reverse geocoding runs asynchronously, so the route is planned only once onNext delivers
        // a result.
        BaseSearchModel.getAddressByPoint(this$0.getContext(), latLng).subscribe(new DisposedObserver<LocationInfo>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull LocationInfo locationInfo) {
                        L.v(this$0.TAG(), "getAddressByPoint success: " + locationInfo);
                        // Code 0 saves the point to history, sets the end name from the geocoded
                        // address and then routes. Code 1 stops silently. Code 404 shows the error
                        // text and stops. Any other code falls through and routes with no history
                        // entry and no name set.
                        switch (locationInfo.code) {
                            case 0:
                                SearchAddress searchResult = SearchResultUtil.convert(locationInfo);
                                searchResult.setType(2);
                                UserHistoryDao.get().addHistory(this$0.getContext(), searchResult);
                                LocationProviderProxy.get().setEndPointName(locationInfo.address);
                                break;
                            case 1:
                                return;
                            case 404:
                                MToast.show(this$0.getContext(), locationInfo.errorDescription);
                                return;
                        }

                        // The null address leaves the end name set in case 0 unchanged.
                        goHereWithNullAddress(FollowPoiCardActionListener.this, new NaviLatLng(latLng.latitude, latLng.longitude));
                    }
                });
    }

    /**
     * If the map view or its current coordinate is null, nothing happens after the name is set:
     * the card stays open and no route is planned.
     */
    private void goHere(SearchAddress address, NaviLatLng endNaviLatLng) {
        if (address != null) {
            L.d(this$0.TAG(), "onGoHereClick() address:" + address);
            LocationProviderProxy.get().setEndPointName(address.getName());
        }

        MirrorMapView mirrorMapView = this$0.getMapView();
        if (null != mirrorMapView) {
            LatLng latLngStart = mirrorMapView.getCurrentCoord();
            if (latLngStart != null) {
                // The card is closed before planning starts, so planRoute runs with the card
                // already gone.
                MirrorFollowDriver.closePoiCard(this$0, true);
                NaviLatLng startNaviLatLng = new NaviLatLng(latLngStart.latitude, latLngStart.longitude);
                MirrorFollowDriver.planRoute(this$0, startNaviLatLng, endNaviLatLng, address);
            }
        }
    }

    @Override
    public void onSubPoiItemClick(@NonNull SearchAddress address, int subPoiIndex) {
        // Any existing sub-POI marker is hidden and removed first, so at most one exists at a
        // time.
        if (MirrorFollowDriver.getSubPoiMarker(this$0) != null) {
            MirrorFollowDriver.getSubPoiMarker(this$0).setVisible(false);
            MirrorFollowDriver.getSubPoiMarker(this$0).remove();
        }

        // Clicking the selected index again deselects it. For example, click 2 to add a marker at
        // 2, click 2 again to remove it and set the index to -1, then click 3 to place a marker at
        // 3.
        if (subPoiIndex == MirrorFollowDriver.getSubPoiIndex(this$0)) {
            MirrorFollowDriver.setSubPoiIndex(this$0, -1);
            return;
        }

        // Without an AMap no marker is added, but the index below is still recorded.
        if (this$0.getAMap() != null) {
            MirrorFollowDriver.setSubPoiMarker(this$0, this$0.getAMap().addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this$0.getResources(),
                            R.drawable.theme_ivi_map_ic_point_normal)))
                    .position(address.getLatLng())
                    .zIndex(0.6f)
                    .visible(true)));
        }

        MirrorFollowDriver.setSubPoiIndex(this$0, subPoiIndex);
    }

    @Override
    public void onNearbySearch(@NonNull PoiItem poiItem) {
        // The driver is prepared and the card hidden before the new driver is pushed. If there is
        // no driver manager the card stays hidden and no search opens.
        MirrorFollowDriver.prepareNearbySearch(this$0);
        MirrorFollowDriver.getPoiCardView(this$0).setVisibility(View.GONE);
        Bundle args = new Bundle();
        args.putInt("isPoi", 1);
        args.putParcelable("data", poiItem);
        MirrorMapDriverManager driverManager = this$0.getDriverManager();
        if (driverManager != null) {
            driverManager.add(new NearbySearchPoiDriver(), args);
        }
    }

    @Override
    public void onNearbySearch(@NonNull SearchAddress address) {
        MirrorFollowDriver.prepareNearbySearch(this$0);
        MirrorFollowDriver.getPoiCardView(this$0).setVisibility(View.GONE);
        Bundle args = new Bundle();
        // Code 2 marks the data as a SearchAddress.
        args.putInt("isPoi", 2);
        args.putParcelable("data", address);
        MirrorMapDriverManager driverManager = this$0.getDriverManager();
        if (driverManager != null) {
            driverManager.add(new NearbySearchPoiDriver(), args);
        }
    }

    @Override
    public void onNearbySearch(@NonNull LatLng latLng) {
        MirrorFollowDriver.prepareNearbySearch(this$0);
        MirrorFollowDriver.getPoiCardView(this$0).setVisibility(View.GONE);
        Bundle args = new Bundle();
        // Code 3 marks the data as a raw LatLng.
        args.putInt("isPoi", 3);
        args.putParcelable("data", latLng);
        MirrorMapDriverManager driverManager = this$0.getDriverManager();
        if (driverManager != null) {
            driverManager.add(new NearbySearchPoiDriver(), args);
        }
    }

    @Override
    public void onCloseClick() {
        MirrorFollowDriver.closePoiCard(this$0, true);
    }

    @Override
    public void onPoiCardHidden() {
        // The marker is only hidden here, not removed; the next sub-POI click removes it.
        MirrorFollowDriver.setSubPoiIndex(this$0, -1);

        if (MirrorFollowDriver.getSubPoiMarker(this$0) != null) {
            MirrorFollowDriver.getSubPoiMarker(this$0).setVisible(false);
        }
    }

    @Override
    public void onUserOperating() {
        // Any user interaction on the card cancels pending message 3 on the driver's handler.
        MirrorFollowDriver.getMessageHandler(this$0).removeMessages(3);
    }
}
