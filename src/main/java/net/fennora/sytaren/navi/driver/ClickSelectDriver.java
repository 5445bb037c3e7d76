/*
 * Lets the user pick a map location, either by dragging the map so a point sits under the screen
 * center or by tapping a POI, and then acts on that pick. Each pick is reverse geocoded through
 * BaseSearchModel.getAddressByPoint, and a code 0 result is kept in selectedLocation. The action
 * button then uses that location according to the driver data's orderId: store it as home (0),
 * store it as company (1), set a room end location (8), or, in free mode (-1), build route data
 * and switch to driver 5. The touch and camera listeners share pressed, the touch-down point, the
 * drag deltas and cameraPosition, which they use to raise the pin while dragging and lower it once
 * the map settles. addSelfToMapView installs the view, listeners and animations and posts
 * applyDriverData, and onRemove undoes what addSelfToMapView and bindListeners set up.
 */
package net.fennora.sytaren.navi.driver;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.ClickSelectDriverData;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.driver.bean.RouteSelectDriverData;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.driver.view.ClickSelectDriverView;
import net.fennora.sytaren.navi.helper.ImHelper;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.speech.DestinationUpdateEntity;
import net.fennora.sytaren.speech.SpeechFragment;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.RxJavaNonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * type() returns 2 and page() returns MAP_CLICK_SELECT; this driver uses the value 2 as the from
 * value on the data it hands to the next driver.
 */
public class ClickSelectDriver extends BaseMapDriver {
    /**
     * Holds the last location whose lookup returned code 0, with its address replaced by a POI or
     * caller-given name where one exists. It starts as an empty object, so the action handlers'
     * null checks pass even before any lookup finishes.
     */
    public LocationInfo selectedLocation = new LocationInfo();
    /**
     * Camera snapshot, first taken in applyDriverData and then replaced on every
     * onCameraChangeFinish. ACTION_UP compares the live camera against it to tell whether the
     * gesture moved the map.
     */
    public CameraPosition cameraPosition;
    /**
     * Pixel position of the latest ACTION_DOWN, the reference point for the drag deltas.
     */
    public float touchDownX;
    public float touchDownY;

    /**
     * Absolute offset from the down point at the latest ACTION_MOVE, not the path length. For
     * example, a down at (100, 200) and a move to (103, 208) gives 3 and 8, and because 8 > 5 the
     * next camera stop runs a lookup.
     */
    public float cameraDeltaX;
    public float cameraDeltaY;
    /**
     * True while the up animation has played and the matching down animation has not, so each
     * raise is paired with exactly one lower.
     */
    public boolean pressed;

    public ClickSelectDriverView driverView;

    /**
     * Both are built in addSelfToMapView and replayed on every press and release.
     */
    public TranslateAnimation upAnimation;
    public TranslateAnimation downAnimation;

    /**
     * createDriverView must run before bindListeners, which attaches actionListener to driverView.
     */
    public ClickSelectDriver(@NonNull NewMapView mapView) {
        super(mapView);
        createDriverView();
        bindListeners();
    }

    private void createDriverView() {
        driverView = new ClickSelectDriverView(mContext);
    }

    /**
     * Receives the overlay's button callbacks; onSpeechMapZoomIn and onSpeechMapZoomOut also reuse
     * it.
     */
    public ClickSelectDriverView.OnActionListener actionListener = new ClickSelectDriverView.OnActionListener() {

        @Override
        public void onVoiceClick() {
            // The three branches build the same bundle and differ only in speechSource. orderId 0
            // gives home_address, 1 gives company_address and any other value gives navi_simple.
            // With no driver data the click does nothing. speechFrom 1 is the value
            // onEventMainThread later checks.
            if (mDriverData != null) {
                int orderId = mDriverData.getOrderId();
                if (orderId == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("speechSource", "home_address");
                    bundle.putBoolean("showSimpleUI", true);
                    bundle.putInt("speechFrom", 1);
                    ActivityBridge.getImpl().addFragment(new SpeechFragment(), bundle);
                } else if (orderId == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("speechSource", "company_address");
                    bundle.putBoolean("showSimpleUI", true);
                    bundle.putInt("speechFrom", 1);
                    ActivityBridge.getImpl().addFragment(new SpeechFragment(), bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("speechSource", "navi_simple");
                    bundle.putBoolean("showSimpleUI", true);
                    bundle.putInt("speechFrom", 1);
                    ActivityBridge.getImpl().addFragment(new SpeechFragment(), bundle);
                }
            }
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
        public void onBackClick() {
            ((BaseActivity) mContext).onBackPressed();
        }

        @Override
        public void onLocationClick() {
            moveToCurrentLocation();
        }

        @Override
        public void onTrafficClick(boolean open) {
            // The status action is reported before the traffic layer is switched.
            if (open) {
                onStatusAction(NewMotion.GLOBAL_STATUS, Motion.MAP_GENERAL_CLICK_TRAFFIC_OPEN.toString());
            } else {
                onStatusAction(NewMotion.GLOBAL_STATUS, Motion.MAP_GENERAL_CLICK_TRAFFIC_CLOSE.toString());
            }
            mMapView.setTrafficEnabled(open);
        }

        @Override
        public void onActionClick(@NonNull String currentText) {
            // Rejects an empty text, the three placeholder texts that moveToCurrentLocation
            // writes, and the network error string, so the action only runs while a resolved
            // address is shown.
            String errorMsgSvr = mContext.getString(R.string.xd_stander_network_avoid);
            if (TextUtils.isEmpty(currentText) || "获取位置失败".equals(currentText) || "地址查询失败".equals(currentText) || TextUtils.equals(errorMsgSvr, currentText) || "正在查询中".equals(currentText)) {
                CToast.show("请重试");
                return;
            }
            // -1 stands for free selection when there is no driver data or no order; every other
            // value is a targeted pick.
            int orderId = mDriverData != null ? mDriverData.getOrderId() : -1;
            if (orderId != -1) {
                if (orderId == 0) {
                    // onErrorReturn turns any save error into an empty wrapper, so an error takes
                    // the same path as a destination not stored: the home-not-set dialog. The
                    // success toast is shown only when a destination is stored.
                    if (selectedLocation != null) {
                        // onErrorReturn turns any save error into an empty wrapper, so an error
                        // takes the same path as a destination not stored: the home-not-set dialog
                        // (type 0). The success toast is shown only when a destination is stored.
                        BaseSearchModel.setHomeDestination(mContext, selectedLocation)
                                .onErrorReturn(e -> new RxJavaNonNull<>())
                                .subscribe(rjnn -> {
                                    if (rjnn.get() == null) {
                                        showHomeOrCompanyDialog(0);
                                    } else {
                                        CToast.show(R.string.set_address_success);
                                        // On success the page goes back to the driver recorded by
                                        // popFrom, reusing the same data object.
                                        mMapView.replaceDriver(mDriverData.popFrom(), mDriverData);
                                    }
                                });
                    }
                } else if (orderId == 1) {
                    if (selectedLocation != null) {
                        // This mirrors the home case: a destination not stored or an error shows
                        // the company-not-set dialog (type 1), and otherwise the success toast is
                        // shown and the page returns to the driver given by popFrom.
                        BaseSearchModel.setCompanyDestination(mContext, selectedLocation)
                                .onErrorReturn(e -> new RxJavaNonNull<>())
                                .subscribe(rjnn -> {
                                    if (rjnn.get() == null) {
                                        showHomeOrCompanyDialog(1);
                                    } else {
                                        CToast.show(R.string.set_address_success);
                                        mMapView.replaceDriver(mDriverData.popFrom(), mDriverData);
                                    }
                                });
                    }
                } else if (orderId == 8) {
                    // roomId may be null when no click data was passed. If the map view has no
                    // ImHelper, nothing happens on this branch.
                    ClickSelectDriverData clickSelectDriverData = mDriverData.getClickSelectDriverData();
                    String roomId = clickSelectDriverData != null ? clickSelectDriverData.getRoomId() : null;
                    ImHelper imHelper = mMapView.getImHelper();
                    if (imHelper != null) imHelper.setRoomEndLocation(selectedLocation, roomId);
                }
            } else {
                if (selectedLocation != null) {
                    // The route starts at the provider's current location. Without one, a toast is
                    // shown and no route data is built.
                    LocationInfo start = LocationProviderProxy.get().getCurrentLocation();
                    if (start == null) {
                        CToast.show(R.string.current_location_has_failure);
                        return;
                    }
                    NaviLatLng startPoint = start.naviPoint;
                    NaviLatLng endPoint = selectedLocation.naviPoint;
                    // A selection without a navigation point leaves the page unchanged and shows
                    // no message.
                    if (endPoint != null) {
                        RouteSelectDriverData routeSelectDriverData = new RouteSelectDriverData();
                        routeSelectDriverData.setStart(startPoint);
                        routeSelectDriverData.setEnd(endPoint);
                        routeSelectDriverData.setAddress(selectedLocation.address);
                        mDriverData.setRouteSelectDriverData(routeSelectDriverData);
                        // 2 equals this driver's type(), recorded as the origin before switching
                        // to driver 5 with the new start, end and address.
                        mDriverData.setFrom(2);
                        mMapView.replaceDriver(5, mDriverData);
                    }
                }
            }
        }

        @Override
        public void onTopInputClick() {
            // Opens driver 3, tagged with this driver's type 2 as origin. Nothing happens without
            // driver data.
            if (mDriverData != null) {
                mDriverData.setFrom(2);
                mMapView.replaceDriver(3, mDriverData);
            }
        }

        @Override
        public void onFavoriteClick(@NonNull String type, @NonNull String favoriteText) {
            // Checks the type argument against the same placeholder texts as onActionClick, except
            // the network string.
            if (TextUtils.isEmpty(type) || "获取位置失败".equals(type) || "地址查询失败".equals(type) || "正在查询中".equals(type)) {
                CToast.show("请重试");
                return;
            }
            // The current label decides the operation: the enter_favorite label means the place is
            // not yet saved. Because onErrorReturn maps any error to 0, the subscriber runs and
            // flips the label on both success and error.
            if (favoriteText.equals(mContext.getString(R.string.enter_favorite))) {
                //添加到收藏夹
                if (selectedLocation != null) {
                    BaseSearchModel.addFavorite(mContext, selectedLocation).onErrorReturn(e -> 0).subscribe(integer -> {
                        driverView.updateFavoriteAddress(selectedLocation.address, R.string.cancel_favorite);
                    });
                }
            } else {
                if (selectedLocation != null) {
                    BaseSearchModel.removeFavorite(mContext, selectedLocation).onErrorReturn(e -> 0)
                            .subscribe(integer -> {
                                driverView.updateFavoriteAddress(selectedLocation.address, R.string.enter_favorite);
                            });
                }
            }
        }
    };

    /**
     * Raises the pin on finger down and decides on finger up whether this listener or the camera
     * callback lowers it.
     */
    public AMap.OnMapTouchListener mapTouchListener = new AMap.OnMapTouchListener() {
        @Override
        public void onTouch(@NonNull MotionEvent event) {
            switch (event.getAction()) {
                //手指按下
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    // The pressed guard keeps a second DOWN from replaying the up animation while
                    // the pin is already raised.
                    if (!pressed) {
                        pressed = true;
                        driverView.startUpAnimation(upAnimation);
                    }
                    break;
                //移动
                case MotionEvent.ACTION_MOVE:
                    // Measured from the down point, so a drag that returns near its start gives
                    // small deltas and causes no lookup.
                    cameraDeltaX = Math.abs(event.getX() - touchDownX);
                    cameraDeltaY = Math.abs(event.getY() - touchDownY);
                    break;
                //抬起
                case MotionEvent.ACTION_UP:
                    // If the camera differs from the last settled snapshot, a camera-finish
                    // callback is expected and will lower the pin. Otherwise the pin is lowered
                    // here.
                    if (!cameraPosition.equals(mMapView.getMap().getCameraPosition())) {
                        //发生位移，可在地图移动后的回调中处理地点名
                    } else {
                        //未发生位移需要自行处理
                        if (pressed) {
                            pressed = false;
                            driverView.startDownAnimation(downAnimation);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Resolves the new center address after a drag and lowers the pin.
     */
    public AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {

        @Override
        public void onCameraChange(CameraPosition position) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition position) {
            // Stored first, so the next ACTION_UP compares against the position the map has just
            // settled at.
            cameraPosition = position;
            if (pressed) {
                pressed = false;
                driverView.startDownAnimation(downAnimation);
            }
            // The threshold is 5 pixels on either axis. Moves made without a drag, such as zoom
            // buttons or moveToPoint, leave both deltas at 0 and cause no lookup here.
            if (cameraDeltaX > 5 || cameraDeltaY > 5) {
                // The half-size pixel is the same one applyDriverData sets as the map's center
                // point. On a 1080 by 1920 view that is (540, 960), and its LatLng is the point
                // under the pin.
                Point point = new Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
                Projection projection = mMapView.getMap().getProjection();
                LatLng latLng = projection.fromScreenLocation(point);
                // Cleared before the async lookup starts, so a later camera stop without a new
                // drag does not repeat it.
                cameraDeltaX = 0;
                cameraDeltaY = 0;
                BaseSearchModel.getAddressByPoint(mContext, latLng)
                        .subscribe(addressInfo -> {
                            // Codes 1 and 404 show the lookup's own error text, code 0 is accepted
                            // as the new selection, and any other code leaves the display
                            // unchanged.
                            switch (addressInfo.code) {
                                case 1:
                                case 404:
                                    driverView.updateAddress(addressInfo.errorDescription);
                                    break;
                                case 0:
                                    selectedLocation = addressInfo;
                                    if (mDriverData != null) {
                                        // Only free mode shows the favorite toggle, so only that
                                        // mode needs the stored favorite state to pick the button
                                        // label.
                                        if (mDriverData.getOrderId() == -1) {
                                            BaseSearchModel.getFavorite(mContext, SearchResultUtil.convert(selectedLocation)).onErrorReturn(e -> null)
                                                    .subscribe(rjnn -> {
                                                        driverView.updateFavoriteAddress(selectedLocation.address, rjnn.get().isFavorite() ? R.string.cancel_favorite : R.string.enter_favorite);
                                                    });
                                        } else {
                                            driverView.updateAddress(selectedLocation.address);
                                        }
                                    }
                                    break;
                            }
                        });
            }
        }
    };

    /**
     * Centers the map on the tapped POI and reverse geocodes its coordinate, but shows the POI's
     * name rather than the geocoded address.
     */
    public AMap.OnPOIClickListener poiClickListener = new AMap.OnPOIClickListener() {
        @Override
        public void onPOIClick(@Nullable Poi poi) {
            if (poi != null) {
                final String address = poi.getName();
                LatLng latLng = poi.getCoordinate();
                // moveToPoint leaves the drag deltas untouched, so unless an earlier drag left
                // them above 5, the camera finish it triggers does no second lookup.
                mMapView.moveToPoint(latLng);
                BaseSearchModel.getAddressByPoint(mContext, latLng)
                        .subscribe(addressInfo -> {
                            switch (addressInfo.code) {
                                case 1:
                                case 404:
                                    driverView.updateAddress(addressInfo.errorDescription);
                                    break;
                                case 0:
                                    selectedLocation = addressInfo;
                                    // The geocoded object supplies the coordinates, and the POI
                                    // name replaces its address text.
                                    selectedLocation.address = address;
                                    if (mDriverData != null) {
                                        if (mDriverData.getOrderId() == -1) {
                                            BaseSearchModel.getFavorite(mContext, SearchResultUtil.convert(selectedLocation)).onErrorReturn(e -> null)
                                                    .subscribe(rjnn -> {
                                                        driverView.updateFavoriteAddress(selectedLocation.address, rjnn.get().isFavorite() ? R.string.cancel_favorite : R.string.enter_favorite);
                                                    });
                                        } else {
                                            driverView.updateAddress(selectedLocation.address);
                                        }
                                    }
                            }
                        });
            }
        }
    };

    /**
     * Centers on the provider's current location at zoom level 15 and resolves its address. Unlike
     * the other lookups, codes 1 and 404 here show fixed placeholder texts, and those are exactly
     * the texts onActionClick and onFavoriteClick refuse. A lookup error becomes null, which
     * leaves the display unchanged.
     */
    private void moveToCurrentLocation() {
        LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
        if (currentLocation == null) {
            driverView.updateAddress("获取位置失败");
            return;
        }
        mMapView.moveToPoint(currentLocation.point, 15);
        BaseSearchModel.getAddressByPoint(mContext, currentLocation.point).onErrorReturn(e -> null)
                .subscribe(locationInfo -> {
                    if (locationInfo != null) {
                        switch (locationInfo.code) {
                            case 1:
                                driverView.updateAddress("正在查询中");
                                break;
                            case 404:
                                driverView.updateAddress("地址查询失败");
                                break;
                            case 0:
                                selectedLocation = locationInfo;
                                if (mDriverData != null) {
                                    if (mDriverData.getOrderId() == -1) {
                                        // Here the label follows whether a stored favorite record
                                        // exists, not its isFavorite flag.
                                        BaseSearchModel.getFavorite(mContext, SearchResultUtil.convert(selectedLocation)).onErrorReturn(e -> null)
                                                .subscribe(this::onFavoriteQueried);
                                    } else {
                                        driverView.updateAddress(selectedLocation.address);
                                    }
                                }
                                break;
                        }
                    }
                });
    }

    @Override
    public int type() {
        return 2;
    }

    @Override
    public void addSelfToMapView(@NonNull DriverData driverData) {
        // The view is added and given its data before the map listeners are set. applyDriverData
        // is posted to run later on the UI thread, so the width and height it reads are not taken
        // in the middle of adding the view.
        super.addSelfToMapView(driverData);
        mMapView.addView(driverView);
        driverView.onAddToMap(driverData);
        mMapView.post(() -> applyDriverData(driverData));
        mMapView.getMap().setOnMapTouchListener(mapTouchListener);
        mMapView.getMap().setOnCameraChangeListener(cameraChangeListener);
        mMapView.getMap().setOnPOIClickListener(poiClickListener);
        // The pin rises 30 pixels over 100 ms. fillAfter keeps it raised until the down animation
        // moves it from -30 back to 0.
        upAnimation = new TranslateAnimation(0, 0, 0, -30);
        upAnimation.setDuration(100);
        upAnimation.setFillAfter(true);
        downAnimation = new TranslateAnimation(0, 0, -30, 0);
        downAnimation.setDuration(100);
        downAnimation.setFillAfter(true);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        driverView.onThemeChanged(theme);
    }

    @Override
    public void onTrafficEnabled(boolean isTrafficEnabled) {
        driverView.onTrafficEnabled(isTrafficEnabled);
    }

    /**
     * Speech zoom commands go through the same handlers as the zoom buttons.
     */
    @Override
    public void onSpeechMapZoomIn() {
        actionListener.onZoomInClick();
    }

    @Override
    public void onSpeechMapZoomOut() {
        actionListener.onZoomOutClick();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Clears the three map listeners set in addSelfToMapView, so a later driver does not
        // receive this driver's callbacks.
        mMapView.getMap().setOnMapTouchListener(null);
        mMapView.getMap().setOnCameraChangeListener(null);
        mMapView.getMap().setOnPOIClickListener(null);
        mMapView.removeView(driverView);
        // The isRegistered check lets onRemove run safely even if registration never happened,
        // since unregister is only called for a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void bindListeners() {
        driverView.setActionListener(actionListener);
        // Guarded so a second bind does not register twice. checkPermission is inherited from the
        // base driver.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        checkPermission();
    }

    /**
     * Events 1100 and 1101 carrying a DestinationUpdateEntity whose from is 1 (the speechFrom
     * value onVoiceClick passes) close every speech fragment and step back from this page. Other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull EventCenter center) {
        switch (center.getEventCode()) {
            case 1100:
            case 1101:
                if (center.getData() instanceof DestinationUpdateEntity) {
                    DestinationUpdateEntity entity = (DestinationUpdateEntity) center.getData();
                    if (entity.getFrom() == 1) {
                        ActivityBridge.getImpl().popAllSpeechFragment();
                        ((BaseActivity) mContext).onBackPressed();
                    }
                }
                break;
        }
    }

    @Override
    public void onChangeRoomDestinationSuccess() {
        // The progress dialog is dismissed before leaving, so it does not outlive this page.
        SytarenDialogUtil.dismiss();
        ((BaseActivity) mContext).onBackPressed();
    }

    @Override
    public void onChangeRoomDestinationFailure(int errorCode) {
        SytarenDialogUtil.dismiss();
        // Only a toast is shown, and the page stays so the user can pick again.
        CToast.show("终点设置失败");
    }

    /**
     * Puts the map's center point at the middle of the view, snapshots the camera for the first
     * ACTION_UP comparison, and then picks the start. Without click data or without a point it
     * falls back to the current location. Otherwise it moves to the given point at zoom 15 and
     * resolves it. A non-empty caller address replaces the geocoded one, as a POI name does.
     */
    private void applyDriverData(DriverData driverData) {
        mMapView.getMap().setPointToCenter(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
        cameraPosition = mMapView.getMap().getCameraPosition();
        ClickSelectDriverData clickSelectDriverData = driverData.getClickSelectDriverData();
        if (clickSelectDriverData == null) {
            moveToCurrentLocation();
        } else {
            LatLng point = clickSelectDriverData.getPoint();
            if (point == null) {
                moveToCurrentLocation();
            } else {
                mMapView.moveToPoint(point, 15);
                String address = clickSelectDriverData.getAddress();
                if (TextUtils.isEmpty(address)) {
                    BaseSearchModel.getAddressByPoint(mContext, point)
                            .subscribe(addressInfo -> {
                                switch (addressInfo.code) {
                                    case 1:
                                    case 404:
                                        driverView.updateAddress(addressInfo.errorDescription);
                                        break;
                                    case 0:
                                        selectedLocation = addressInfo;
                                        if (mDriverData != null) {
                                            if (mDriverData.getOrderId() == -1) {
                                                BaseSearchModel.getFavorite(mContext, SearchResultUtil.convert(selectedLocation))
                                                        .subscribe(this::onFavoriteStateLoaded);
                                            } else {
                                                driverView.updateAddress(selectedLocation.address);
                                            }
                                        }
                                        break;
                                }
                            });
                } else {
                    BaseSearchModel.getAddressByPoint(mContext, point)
                            .subscribe(addressInfo -> {
                                switch (addressInfo.code) {
                                    case 1:
                                    case 404:
                                        driverView.updateAddress(addressInfo.errorDescription);
                                        break;
                                    case 0:
                                        selectedLocation = addressInfo;
                                        selectedLocation.address = address;
                                        if (mDriverData != null) {
                                            if (mDriverData.getOrderId() == -1) {
                                                BaseSearchModel.getFavorite(mContext, SearchResultUtil.convert(selectedLocation))
                                                        .subscribe(this::onFavoriteStateChanged);
                                            } else {
                                                driverView.updateAddress(selectedLocation.address);
                                            }
                                        }
                                        break;
                                }
                            });
                }
            }
        }
    }

    /**
     * A stored record, whatever its fields, means the place is saved, so the button offers cancel;
     * an empty wrapper offers enter.
     */
    private void onFavoriteQueried(RxJavaNonNull<SearchAddress> searchAddressRxJavaNonNull) {
        driverView.updateFavoriteAddress(selectedLocation.address, searchAddressRxJavaNonNull.get() == null ? R.string.enter_favorite : R.string.cancel_favorite);
    }

    /**
     * The label comes from the record's isFavorite flag: true offers cancel, false offers enter.
     */
    private void onFavoriteStateLoaded(RxJavaNonNull<SearchAddress> searchAddressRxJavaNonNull) {
        driverView.updateFavoriteAddress(selectedLocation.address, searchAddressRxJavaNonNull.get().isFavorite() ? R.string.cancel_favorite : R.string.enter_favorite);
    }

    /**
     * Uses the same rule as onFavoriteStateLoaded and is used when the caller supplied its own
     * address.
     */
    private void onFavoriteStateChanged(RxJavaNonNull<SearchAddress> searchAddressRxJavaNonNull) {
        driverView.updateFavoriteAddress(selectedLocation.address, searchAddressRxJavaNonNull.get().isFavorite() ? R.string.cancel_favorite : R.string.enter_favorite);
    }

    @NonNull
    @Override
    public Page page() {
        // Identifies this page, alongside type() which returns 2 for the driver itself.
        return Page.MAP_CLICK_SELECT;
    }

    // type 0: home not set, type 1: company not set
    private void showHomeOrCompanyDialog(int type) {
        String title = "";
        String message = "";
        if (type == 0) {
            title = mContext.getString(R.string.home_not_set);
            message = mContext.getString(R.string.go_set_home);
        } else if (type == 1) {
            title = mContext.getString(R.string.company_not_set);
            message = mContext.getString(R.string.go_set_company);
        }
        StandardDialog standardDialog = VirtualDialogFactory.create(StandardDialog.class);
        if (standardDialog != null) {
            standardDialog.setTitle(title);
            standardDialog.setContent(message);
            standardDialog.setActionListener(new StandardDialog.OnActionListener() {
                @Override
                public void onEnterClick() {
                    standardDialog.dismiss();
                }

                @Override
                public void onCancelClick() {
                    standardDialog.dismiss();
                    ((BaseActivity) mContext).onBackPressed();
                }
            });
            standardDialog.show();
        }
    }

}
