/*
 * Shows one selected place on the map inside a mirror layer and lets the user start a route to it,
 * search near it or hand it back to the layer that opened this one. onCreate reads the launch
 * Bundle, fills the POI card, and places a destination marker and an optional current-position
 * marker. It registers itself as the card's action listener, so card taps come back through the
 * onGoHereClick, onNearbySearch, onSubPoiItemClick and onFavoriteStatusChanged callbacks. onResume
 * and onPause show and hide the markers and attach and detach the camera listener that keeps the
 * zoom button icons in step with the zoom level. onDestroy removes the markers for good.
 */
package net.fennora.sytaren.navi.layer;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.SubPoiItem;

import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.layer.driver.MirrorRouteDriver;
import net.fennora.sytaren.navi.layer.helper.FavoriteMarkerHelper;
import net.fennora.sytaren.navi.layer.view.MirrorMapPoiCard;
import net.fennora.sytaren.navi.layer.view.MirrorMapPoiCardLand;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.FollowOverlayManager;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

public class MirrorPoiDriver extends MirrorBaseDriver implements MirrorMapPoiCard.OnActionListener {

    /**
     * Matched with matches(), so the whole string passed to mvwSuccess must equal the phrase; a
     * longer utterance containing it does not count.
     */
    public static final Pattern zoomInPattern = Pattern.compile("放大地图");
    public static final Pattern zoomOutPattern = Pattern.compile("缩小地图");


    @NonNull
    @Override
    public String TAG() {
        return "MirrorPoiDriver";
    }


    /**
     * The title, back button and port title views may be absent from the chosen layout, so every
     * use of them is null-checked.
     */
    public TextView titleView;
    public ImageView backButton;
    public View portTitleView;
    /**
     * Cast from the layout in onCreate; the landscape layout supplies MirrorMapPoiCardLand, which
     * mvwSuccess also forwards voice commands to.
     */
    public MirrorMapPoiCard poiCard;
    public ImageView zoomInButton, zoomOutButton, locationButton;
    public FavoriteMarkerHelper favoriteMarkerHelper;
    /**
     * Kept from onCreate so later callbacks can read search_type and parent_poi again; onResume
     * returns early when it is still null.
     */
    public Bundle arguments;

    public Marker destinationMarker;
    /**
     * Marker for the sub-POI currently picked on the card; onSubPoiItemClick replaces it, and
     * onDestroy removes it.
     */
    public Marker subPoiMarker;
    public Marker positionMarker;

    /**
     * Index of the picked sub-POI, or -1 when none is picked; clicking the same index twice clears
     * it.
     */
    public int selectedSubPoiIndex = -1;
    /**
     * Fetched in onCreate; both zoom clicks do nothing while it is null.
     */
    public FollowOverlayManager followOverlay;

    @Override
    public int getLayoutId() {
        // The layout is chosen from the orientation at inflation time, which decides which card
        // class and which optional views exist.
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layout_mirror_poi_land;
        } else {
            return R.layout.layout_mirror_poi_port;
        }
    }

    public void setPoiItem(@NonNull PoiItem poiItem) {
        poiCard.setPoiItem(poiItem);
    }

    public PoiItem getPoiItem() {
        return poiCard.getPoiItem();
    }

    public void setSearchAddress(@NonNull SearchAddress searchAddress) {
        poiCard.setSearchAddress(searchAddress);
    }

    public void setLocationInfo(@NonNull LocationInfo locationInfo) {
        poiCard.setLocationInfo(locationInfo);
    }

    public void setDestination(@NonNull Destination destination) {
        poiCard.setDestination(destination);
    }

    public void setFavorite(@NonNull SearchAddress searchAddress) {
        poiCard.setFavorite(searchAddress);
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    /**
     * Returns true only for the two zoom phrases. Any other uuid is passed to a landscape card,
     * but false is still returned, whatever the card does with it.
     */
    @Override
    public boolean mvwSuccess(String uuid, IProcessInterceptor processInterceptor) {
        if (zoomInPattern.matcher(uuid).matches()) {
            // Posting the click queues it on the button's message queue, so it runs like a real
            // tap, through clickListener, after the current call returns.
            zoomInButton.post(() -> zoomInButton.performClick());
            return true;
        } else if (zoomOutPattern.matcher(uuid).matches()) {
            zoomOutButton.post(() -> zoomOutButton.performClick());
            return true;
        } else if (poiCard instanceof MirrorMapPoiCardLand) {
            ((MirrorMapPoiCardLand) poiCard).mvwSuccess(uuid, processInterceptor);
        }
        return false;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);

        // The card constraint is changed before any child views are looked up.
        MirrorBaseDriver.changeCardConstrainRadio(view, R.id.v_left);
        zoomInButton = view.findViewById(R.id.zoom_in);
        zoomOutButton = view.findViewById(R.id.zoom_out);
        locationButton = view.findViewById(R.id.iv_location);

        poiCard = (MirrorMapPoiCard) view.findViewById(R.id.poi_card);
        arguments = getArguments();
        titleView = view.findViewById(R.id.mirror_detail_title);
        // parent_poi is read on both branches; besides filling the card when isPoi is false, it
        // positions the destination marker and the first camera move below.
        SearchAddress parentPoi = arguments.getParcelable("parent_poi");
        boolean isPoi = arguments.getBoolean("isPoi");
        // With isPoi true the card shows the PoiItem under data, and the title is set only when
        // that item exists; otherwise the card shows parent_poi.
        if (isPoi) {
            PoiItem poiItem = arguments.getParcelable("data");
            if (poiItem != null) {
                setPoiItem(poiItem);
                if (titleView != null) {
                    titleView.setText(poiItem.getTitle());
                }
            }
        } else {
            setSearchAddress(parentPoi);
            if (titleView != null) {
                titleView.setText(parentPoi.getName());
            }
        }
        final boolean showNearbySearch = arguments.getBoolean("KEY_SHOW_NEARBY_SEARCH");
        poiCard.setShowNearbySearch(showNearbySearch);
        // -1 is the fallback when the caller sent no search_type; goHere reads the same key with
        // the same default.
        poiCard.setSearchType(arguments.getInt("search_type", -1));
        arguments.getInt("position", 0);
        // The card is displayed before this driver becomes its listener, so nothing it emits
        // during display reaches these callbacks.
        poiCard.display();
        poiCard.setActionListener(this);
        // The helper gets the map view so favourite toggles on the card can add or remove map
        // markers later.
        favoriteMarkerHelper = new FavoriteMarkerHelper(getMapView());
        View bgPortTitle = view.findViewById(R.id.bg_port_title);
        portTitleView = bgPortTitle;
        applyStatusBarMargin(bgPortTitle);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        if (backButton != null) {
            backButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    LayerManager.get().pressMirrorBack();
                }
            });
        }
        AMap aMap = getAMap();
        if (aMap != null) {
            // Destination marker and later markers share zIndex 0.6; the camera starts at zoom
            // level 14 on the same point.
            destinationMarker = aMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.theme_ivi_map_ic_point_checked)))
                    .position(parentPoi.getLatLng())
                    .zIndex(0.6f)
                    .visible(true));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(parentPoi.getLatLng(), 14f));
            // Paired with the removal in onPause; onResume adds it again.
            aMap.addOnCameraChangeListener(cameraChangeListener);
        }
        LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
        // Without a current location only a toast is shown and no position marker is created, so
        // positionMarker stays null.
        if (currentLocation == null) {
            MToast.show(R.string.current_location_has_failure);
        } else {
            aMap = getAMap();
            if (aMap != null) {
                positionMarker = aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), getContext() instanceof Activity ? R.drawable.theme_ivi_map_ic_position_phone : R.drawable.theme_ivi_map_ic_position)))
                        .position(currentLocation.point)
                        .zIndex(0.6f)
                        .visible(true));
            }
        }
        followOverlay = getFollowOverLay();
        zoomInButton.setOnClickListener(clickListener);
        zoomOutButton.setOnClickListener(clickListener);
        locationButton.setOnClickListener(clickListener);
        // Under an Activity host the zoom buttons are hidden, while their listeners stay set.
        if (getContext() instanceof Activity) {
            zoomOutButton.setVisibility(View.GONE);
            zoomInButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Markers hidden in onPause are shown again here rather than recreated.
        if (destinationMarker != null) {
            destinationMarker.setVisible(true);
        }
        if (subPoiMarker != null) {
            subPoiMarker.setVisible(true);
        }
        if (positionMarker != null) {
            positionMarker.setVisible(true);
        }
        AMap aMap = getAMap();
        if (aMap != null) {
            aMap.addOnCameraChangeListener(cameraChangeListener);
            // The camera listener is added before this early return, so it is registered even when
            // no arguments were kept.
            if (arguments == null) return;
            if (arguments.containsKey("parent_poi")) {
                SearchAddress parentPoi = arguments.getParcelable("parent_poi");
                if (parentPoi != null) {
                    // Each resume centres on parent_poi at zoom 14 again, dropping any pan or zoom
                    // made before the pause.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(parentPoi.getLatLng(), 14f));
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Markers are only hidden here so onResume can reuse them; removal waits for onDestroy.
        if (destinationMarker != null) {
            destinationMarker.setVisible(false);
        }
        if (subPoiMarker != null) {
            subPoiMarker.setVisible(false);
        }
        if (positionMarker != null) {
            positionMarker.setVisible(false);
        }
        AMap aMap = getAMap();
        if (aMap != null) {
            aMap.removeOnCameraChangeListener(cameraChangeListener);
            // This logs the camera-change listener that was just removed.
            L.d(TAG(), "removeOnMarkerClickListener() mMarkerClickListener: " + cameraChangeListener);
        }
    }

    /**
     * The destination, sub-POI, position and favourite markers are removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (destinationMarker != null) {
            destinationMarker.remove();
        }
        if (subPoiMarker != null) {
            subPoiMarker.remove();
        }
        if (positionMarker != null) {
            positionMarker.remove();
        }
        // Favourite markers are cleared in bulk through the helper, as they are not tracked in
        // fields here.
        if (favoriteMarkerHelper != null) {
            favoriteMarkerHelper.removeMarkers();
        }
    }

    @Override
    public void onNearbySearch(@NonNull PoiItem poiItem) {
        Bundle bundle = new Bundle();
        // isPoi is put as an int: 1 marks a PoiItem payload, and the SearchAddress variant below
        // uses 2. The nearby layer is told not to offer its own nearby search, and the current
        // search_type is passed on.
        bundle.putInt("isPoi", 1);
        bundle.putParcelable("data", poiItem);
        bundle.putBoolean("KEY_SHOW_NEARBY_SEARCH", false);
        bundle.putInt("search_type", arguments.getInt("search_type", -1));
        if (getDriverManager() != null) {
            // Request code 3; whatever result comes back lands in onLayerResult, which passes it
            // on unchanged.
            getDriverManager().startForResult(new NearbySearchPoiDriver(), bundle, 3);
        }
    }

    @Override
    public void onNearbySearch(@NonNull LatLng latLng) {
    }

    @Override
    public void onNearbySearch(@NonNull SearchAddress searchAddress) {
        Bundle bundle = new Bundle();
        bundle.putInt("isPoi", 2);
        bundle.putParcelable("data", searchAddress);
        bundle.putBoolean("KEY_SHOW_NEARBY_SEARCH", false);
        bundle.putInt("search_type", arguments.getInt("search_type", -1));
        if (getDriverManager() != null) {
            getDriverManager().startForResult(new NearbySearchPoiDriver(), bundle, 3);
        }
    }

    @Override
    public void onGoHereClick(@NonNull PoiItem poiItem) {
        // Each onGoHereClick variant turns its input into a SearchAddress plus an end point and
        // then calls goHere; a missing coordinate logs a warning and stops.
        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
        if (latLonPoint == null) {
            L.w(TAG(), "onGoHereClick() poiItem.getLatLonPoint() is null");
            return;
        }
        NaviLatLng end = new NaviLatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        SearchAddress destinationInfo = SearchResultUtil.convert(poiItem);
        goHere(destinationInfo, end);
    }

    @Override
    public void onGoHereClick(@NonNull PoiItem poiItem, @NonNull SubPoiItem subPoiItem) {
        LatLonPoint latLonPoint = subPoiItem.getLatLonPoint();
        if (latLonPoint == null) {
            L.w(TAG(), "onGoHereClick() subPoiItem.getLatLonPoint() is null");
            return;
        }
        NaviLatLng end = new NaviLatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        // The sub-POI supplies the end coordinate, and the converter gets both items to build the
        // address.
        SearchAddress destinationInfo = SearchResultUtil.convert(poiItem, subPoiItem);
        goHere(destinationInfo, end);
    }

    @Override
    public void onGoHereClick(@NonNull LatLng latLng) {
    }

    @Override
    public void onGoHereClick(@NonNull LocationInfo locationInfo) {
        if (locationInfo.naviPoint == null) {
            L.w(TAG(), "onGoHereClick() info.naviPoint is null");
            return;
        }
        SearchAddress destinationInfo = SearchResultUtil.convert(locationInfo);
        // The LocationInfo, favourite and Destination variants all set type 2 on the address
        // before routing; the PoiItem variants leave the converter's value.
        destinationInfo.setType(2);
        goHere(destinationInfo, locationInfo.naviPoint);
    }

    @Override
    public void onGoHereClick(@NonNull SearchAddress favorite) {
        LatLonPoint point = favorite.getPoint();
        if (point == null) {
            L.w(TAG(), "onGoHereClick() favorite.getPoint() is null");
            return;
        }
        // The favourite passed in is changed in place, not copied, before it is used as the
        // destination.
        favorite.setType(2);
        NaviLatLng end = new NaviLatLng(point.getLatitude(), point.getLongitude());
        goHere(favorite, end);
    }

    @Override
    public void onGoHereClick(@NonNull Destination destination) {
        LatLng point = destination.getPoint();
        if (point == null) {
            L.w(TAG(), "onGoHereClick() destination.getPoint() is null");
            return;
        }
        SearchAddress destinationInfo = SearchResultUtil.convert(destination);
        destinationInfo.setType(2);
        NaviLatLng end = new NaviLatLng(point.latitude, point.longitude);
        goHere(destinationInfo, end);
    }


    private void goHere(SearchAddress destinationInfo, NaviLatLng end) {
        // The end-point name is set before the branch, so it is set whether the address is
        // returned or routed. Search types 0, 1, 8 and 9 finish with RESULT_OK and the address
        // under data. Every other type, including the -1 default, routes from the map's current
        // coordinate.
        int searchType = arguments.getInt("search_type", -1);
        if (destinationInfo != null) {
            L.d(TAG(), "onGoHereClick() address:" + destinationInfo);
            LocationProviderProxy.get().setEndPointName(destinationInfo.getDistrict());
        }
        // these search types hand the picked address back to the caller instead of routing
        if (searchType == 0
                || 1 == searchType
                || 9 == searchType
                || 8 == searchType) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", destinationInfo);
            setResult(Activity.RESULT_OK, bundle);
            finish();
        } else {
            MirrorMapView mapView = getMapView();
            // With no map view or no current coordinate nothing happens, and no message is shown.
            if (mapView != null) {
                LatLng currentCoord = mapView.getCurrentCoord();
                if (currentCoord != null) {
                    NaviLatLng start = new NaviLatLng(currentCoord.latitude, currentCoord.longitude);
                    navigateIfFarEnough(start, end, destinationInfo);
                }
            }
        }
    }

    @Override
    public void onExpandShow(Rect rect, double distance, double bottomPadding) {

    }

    @Override
    public void onPoiCardHidden() {

    }

    @Override
    public void onUserOperating() {
    }

    @Override
    public void onZoomInEnabled(boolean enabled) {
        // Called by the card to mirror its zoom limits onto the button enabled state.
        zoomInButton.setEnabled(enabled);
    }

    @Override
    public void onZoomOutEnabled(boolean enabled) {
        zoomOutButton.setEnabled(enabled);
    }

    @Override
    public void changeMapZoomImageView(int typeCode, boolean isLongPress) {

    }

    @Override
    public void onCloseClick() {
        // Uses the driver manager without a null check, unlike the other calls in this class.
        getDriverManager().onBackPressed();
    }

    /**
     * Pushes a MirrorRouteDriver with start, end and destination under the ROUTE_ keys; nothing
     * happens when there is no driver manager.
     */
    private void startRoute(NaviLatLng start, NaviLatLng end, SearchAddress destinationInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ROUTE_START", start);
        bundle.putParcelable("ROUTE_END", end);
        bundle.putParcelable("ROUTE_DESTINATION_INFO", destinationInfo);
        if (getDriverManager() != null) {
            getDriverManager().add(new MirrorRouteDriver(), bundle);
        }
    }

    private void navigateIfFarEnough(NaviLatLng start, NaviLatLng end, SearchAddress destinationInfo) {
        float distance = MapUtil.calculateTowPointDistance(start, end);
        // Threshold is 200 in the units MapUtil returns. For example, 150 shows the
        // destination-is-nearby toast and opens no route, while 350 calls startRoute.
        if (distance <= 200.0f) {
            MToast.show(getContext(), R.string.destination_is_nearby);
        } else {
            // The runnable is run at once on the calling thread, so the effect equals calling
            // startRoute directly.
            Runnable runnable = () -> startRoute(start, end, destinationInfo);
            runnable.run();
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Optional views are null-checked. The zoom and location buttons are not, so this needs
        // onCreate to have run first.
        if (poiCard != null) poiCard.onThemeChanged(theme);
        if (portTitleView != null)
            portTitleView.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card4));
        if (backButton != null)
            backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        if (titleView != null) titleView.setTextColor(theme.color(R.color.c_t1));
        zoomInButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
        zoomOutButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
        locationButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_location));
        super.onThemeChanged(theme);
    }

    @Override
    public void onSpeechZoomIn() {
        if (zoomInButton != null) zoomInButton.performClick();
    }

    @Override
    public void onSpeechZoomOut() {
        if (zoomOutButton != null) zoomOutButton.performClick();
    }

    @Override
    public void onSubPoiItemClick(@NonNull SearchAddress searchAddress, int position) {
        // Any earlier sub-POI marker is removed first, so at most one is on the map at a time.
        if (subPoiMarker != null) {
            subPoiMarker.setVisible(false);
            subPoiMarker.remove();
        }
        // Toggle: with index 2 selected, clicking 2 clears the selection to -1 and adds no marker,
        // while clicking 3 adds a marker there, centres at zoom 14 and stores 3.
        if (position == selectedSubPoiIndex) {
            selectedSubPoiIndex = -1;
        } else {
            AMap aMap = getAMap();
            if (aMap != null) {
                subPoiMarker = getAMap().addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.theme_ivi_map_ic_point_normal)))
                        .position(searchAddress.getLatLng())
                        .zIndex(0.6f)
                        .visible(true));
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(subPoiMarker.getPosition(), 14f));
            }
            // The index is stored even when no map was available and no marker was added.
            selectedSubPoiIndex = position;
        }
    }

    @Override
    public void onFavoriteStatusChanged(@NonNull SearchAddress favorite, boolean isFavorite) {
        if (favoriteMarkerHelper != null) {
            if (isFavorite) {
                favoriteMarkerHelper.addFavoriteMarker(favorite);
            } else {
                favoriteMarkerHelper.removeFavoriteMarker(favorite);
            }
        }
    }

    /**
     * Any child result, whatever its request code, is sent on to this layer's caller and this
     * layer closes.
     */
    @Override
    public boolean onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        setResult(resultCode, data);
        finish();
        return true;
    }

    public View.OnClickListener clickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.zoom_in) {
                MirrorMapView mapView = getMapView();
                if (mapView == null || followOverlay == null) return;
                // When preMapZoom returns true the zoom runs 100 ms later; otherwise it runs at
                // once.
                if (followOverlay.preMapZoom()) {
                    mapView.postDelayed(() -> mapView.zoomIn(), 100);
                } else {
                    mapView.zoomIn();
                }
            } else if (v.getId() == R.id.zoom_out) {
                MirrorMapView mapView = getMapView();
                if (mapView == null || followOverlay == null) return;
                if (followOverlay.preMapZoom()) {
                    mapView.postDelayed(() -> mapView.zoomOut(), 100);
                } else {
                    mapView.zoomOut();
                }
            } else if (v.getId() == R.id.iv_location) {
                // Moves the map to the current location; unlike the zoom branches there is no null
                // check here.
                getMapView().moveCurrentLocation();
            }
        }
    };

    public final AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            L.v(TAG(), "onCameraChange() cameraPosition:" + cameraPosition);
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            L.v(TAG(), "onCameraChangeFinish() cameraPosition:" + cameraPosition);
            AMap aMap = getAMap();
            if (aMap != null) {
                // Icons follow the final zoom. Strictly between min and max, both buttons use the
                // normal icons. At or above max, zoom-in uses its _nc icon. At or below min,
                // zoom-out uses its _nc icon. For example, with min 3 and max 20, zoom 20 gives
                // the enlarge_nc icon and zoom 3 gives lessen_nc.
                if (cameraPosition.zoom < aMap.getMaxZoomLevel() && aMap.getMinZoomLevel() < cameraPosition.zoom) {
                    zoomOutButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
                    zoomInButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
                } else if (cameraPosition.zoom >= aMap.getMaxZoomLevel()) {
                    zoomInButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge_nc));
                    zoomOutButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
                } else if (cameraPosition.zoom <= aMap.getMinZoomLevel()) {
                    zoomOutButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen_nc));
                    zoomInButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
                }
            }
        }
    };
}
