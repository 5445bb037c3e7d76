/*
 * Drives the follow-mode map screen: it keeps the car on an AMap map, and lets the user lock or
 * free the camera, pick a point by drag, long click, POI or marker, see it on a POI card and plan
 * a route from it. It can also switch to an aimless layout with speed, camera markers and a
 * broadcast toggle. onCreate finds the views and wires the click listeners, onResume adds the map
 * listeners and calls resumeFollow, and onPause removes them and stops the location feed.
 * MapTouchHandler messages free or re-lock the car after delays. The flags aimless, mapTouched,
 * forceMove and splitMirrorActive, together with the leader line's end point, tie the touch,
 * camera and card code together.
 */
package net.fennora.sytaren.navi.layer.driver;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.reflect.AMapReflectUtil;
import com.amap.api.services.core.PoiItem;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.IntLogger;
import net.fennora.sytaren.baidumap.StringBuilderBoolLogger;
import net.fennora.sytaren.baidumap.layer.MapLogUtil;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.geohash.GeoHash;
import net.fennora.sytaren.geohash.WGS84Point;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.RoomDestination;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.MirrorMapView;
import net.fennora.sytaren.navi.layer.MirrorNaviSettingLayer;
import net.fennora.sytaren.navi.layer.WechatSendLocationGuideLayer;
import net.fennora.sytaren.navi.layer.helper.FavoriteMarkerHelper;
import net.fennora.sytaren.navi.layer.helper.LeaderLineManager;
import net.fennora.sytaren.navi.layer.helper.MirrorImHelper;
import net.fennora.sytaren.navi.layer.view.MirrorMapPoiCard;
import net.fennora.sytaren.navi.layer.view.MirrorMapPoiCardNewLand;
import net.fennora.sytaren.navi.layer.view.MirrorTalkieNotifyView;
import net.fennora.sytaren.navi.layer.view.MirrorTrafficView;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.FollowOverlayManager;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;
import net.fennora.sytaren.navi.presenter.inter.listener.IAimlessModeListener;
import net.fennora.sytaren.navi.presenter.inter.listener.IFollowLocationListener;
import net.fennora.sytaren.navi.state.ActionFrom;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.DestinationUpdateEntity;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.sytaren.utils.WeakReferenceHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MirrorFollowDriver extends MirrorBaseDriver {
    public static final String CALL_BACK_TYPE = "call_back_type";
    /**
     * Bundle key read once in onResume: a value of 11 pushes a search driver, and the key is
     * removed afterwards so a later resume does not push it again.
     */
    public static final String KEY_PAGE_SEARCH = "KEY_PAGE_SEARCH";
    public static final int MAP_ZOOM_IN = 2;
    public static final int MAP_ZOOM_OUT = 1;
    /**
     * Starting orientation that onCreate applies to a new overlay: 1 is north-up, 2 head-up, 3 the
     * 3D mode, and any other value keeps the overlay's own default. It is static, so it is shared
     * by every instance.
     */
    public static int carMode = 1;

    /**
     * Message codes for MapTouchHandler. SHOW_BUBBLE and HIDE_BUBBLE free the car, CAR_BACK and
     * CANCEL_DELAY lock it again, and HIDE_CARD hides the card only while the map is being
     * dragged.
     */
    private static final int WHAT_SHOW_BUBBLE = 1;
    private static final int WHAT_HIDE_BUBBLE = 2;
    private static final int WHAT_CAR_BACK = 3;
    private static final int WHAT_HIDE_CARD = 4;
    private static final int WHAT_CANCEL_DELAY = 5;

    /**
     * Each pattern must match the whole recognized phrase, because mvwSuccess tests them with
     * matches() and not find(); the first one that matches decides the action.
     */
    public static final Pattern OPEN_TRAFFIC_PATTERN;
    public static final Pattern CLOSE_TRAFFIC_PATTERN;
    public static final Pattern ZOOM_IN_PATTERN;
    public static final Pattern ZOOM_OUT_PATTERN;
    public static final Pattern MODE_3D_PATTERN;
    public static final Pattern HEAD_UP_PATTERN;
    public static final Pattern NORTH_UP_PATTERN;
    public static final Pattern AUTO_MODE_PATTERN;
    public static final Pattern DAY_MODE_PATTERN;
    public static final Pattern NIGHT_MODE_PATTERN;
    public static final Pattern OPEN_SEARCH_PATTERN;
    public static final Pattern FAVORITE_PATTERN;
    public static final Pattern NEARBY_PATTERN;
    public static final Pattern SETTING_PATTERN;
    public static final Pattern BACK_TO_CAR_PATTERN;
    public static final Pattern DESTINATION_SEARCH_PATTERN;
    public static final Pattern FAVORITE_HERE_PATTERN;
    public static final Pattern GO_HERE_PATTERN;
    public static final Pattern OPEN_BROADCAST_PATTERN;
    public static final Pattern CLOSE_BROADCAST_PATTERN;

    public TextView searchText;
    public TextView homeText;
    public TextView companyText;
    public TextView logoText;
    public LinearLayout commuteLayout;
    public MirrorTalkieNotifyView talkieNotifyView;
    public ImageView speakView;
    public ImageView roomDestView;
    /**
     * Local copy of the traffic layer state. onResume loads it from SettingsDao, the traffic click
     * flips it, and navigationCallback overwrites it from the navigation setting.
     */
    public boolean trafficEnabled;
    public View redDotView;
    /**
     * Saved home entry, or null when none is stored; a tap on the home text then opens a search
     * for a result instead of planning a route. companyDestination follows the same rule.
     */
    public Destination homeDestination;
    public Destination companyDestination;
    public MirrorMapPoiCard poiCard;
    /**
     * Marker of the sub POI selected on the card, and its index there (-1 when none).
     */
    public Marker subPoiMarker;
    public int subPoiIndex = -1;
    /**
     * Set on the first ACTION_POINTER_DOWN of a gesture and cleared on ACTION_UP or ACTION_CANCEL;
     * while it is set and no leader end exists, drag moves are ignored.
     */
    public boolean secondPointerDown;
    /**
     * True once a drag passes the 4 px threshold. The camera callbacks then move the leader end to
     * the map center, and when the camera stops they open a card there and clear the flag. Marker,
     * POI and long clicks clear it directly.
     */
    public boolean mapTouched;
    public ImageView centerSelectIcon;
    public ImageView commonLogoView;
    public LeaderLineManager leaderLineManager;
    public FollowOverlayManager followOverlay;
    public FavoriteMarkerHelper favoriteMarkerHelper;
    public TextView exitButton;
    public TextView speedView;
    public TextView exitAimlessView;
    public ViewGroup speedParent;
    public ImageView broadcastView;
    /**
     * Checked-point marker for a long click or POI pick. showPointMarker creates it lazily, and
     * any path that shows the center select icon removes it and sets it back to null.
     */
    public Marker pointMarker;
    public View antiDisconnectView;
    public TextView antiDisconnectText;
    public ImageView antiDisconnectIcon;
    /**
     * Only hidden in onPause and shown again in onResume here; other code sets it through the
     * static accessors.
     */
    public Marker destinationMarker;
    public LinearLayout cardContainer;
    public View rightView;
    public View topLine;
    public View bottomLine;
    public ImageView backButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    public ImageView locationButton;
    public ImageView settingButton;
    public ViewGroup settingRoot;
    public MirrorTrafficView trafficView;
    public ImageView backHomeButton;
    public View searchView;
    public ImageView searchIcon;
    public int pendingMode = -1;
    /**
     * Broadcast mode in force before the last mute, restored by the next unmute; -1 means none was
     * recorded, and the unmute then uses 1.
     */
    public int lastBroadcastMode = -1;
    public final MapTouchHandler touchHandler = new MapTouchHandler(this);
    /**
     * -1 until the first setting callback arrives, and updateBroadcastIcon does nothing while it
     * is -1; 0 means muted.
     */
    public int broadcastMode = -1;
    /**
     * True while the aimless layout is shown. toAimlessMode sets it; the exit click and
     * stopAllFollowing clear it. It blocks card display and point selection.
     */
    public boolean aimless = false;

    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Registered in onCreate and removed in onDestroy. Each setting update copies the broadcast
     * mode and pushes the traffic flag to both the traffic button and the AMap instance.
     */
    public final NavigationDataCallback navigationCallback = new NavigationDataCallback() {
        @Override
        public void onUpdateNaviSetting(@NonNull NavigationSetting setting) {
            broadcastMode = setting.broadcastMode();
            boolean currentTrafficOpen = setting.isCurrentTrafficOpen();
            setTrafficEnabled(currentTrafficOpen);
            TextureMapView mapView = getMapView();
            if (mapView != null) {
                AMap aMap = mapView.getMap();
                if (aMap != null) {
                    aMap.setTrafficEnabled(currentTrafficOpen);
                }
            }
        }
    };

    /**
     * Camera markers added in aimless mode. The aimless callback skips a position that is already
     * in the list, and clearMarkerList removes all of them from the map.
     */
    public final ArrayList<Marker> markerList = new ArrayList<>();
    /**
     * Shared by the landscape and portrait exit views. It leaves aimless mode, removes the camera
     * markers, puts the logo margin back and restores the follow layout with the car locked, then
     * calls stopAimless and startAimless(3) with the same listener.
     */
    public OnSingleClickListener exitClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            // Any other view id is ignored.
            if (id != R.id.tv_exit && id != R.id.tv_exit_aimless_port) {
                return;
            }
            aimless = false;
            clearMarkerList();
            getAMap().getUiSettings().setLogoLeftMargin(DimenUtil.getDimensionPixelSize(getContext(), R.dimen.R_1));
            setFollowLayout(true);
            NaviDataManager.get().stopAimless(aimlessListener);
            NaviDataManager.get().startAimless(3, aimlessListener);
        }
    };

    /**
     * One listener for all the buttons on the follow screen; the action is chosen by the id of the
     * clicked view.
     */
    public final OnSingleClickListener mainClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View view) {
            if (view.getId() == R.id.iv_location) {
                // 操作定位回车位置的时候，关闭气泡显示
                if (poiCard != null) {
                    poiCard.hidden();
                    if (poiCard instanceof MirrorMapPoiCardNewLand && !aimless) {
                        cardContainer.setVisibility(View.VISIBLE);
                    }
                }
                // Drops any queued lock or bubble message, so that a delayed CAR_BACK cannot undo
                // the mode change made below.
                touchHandler.removeCallbacksAndMessages(null);
                if (followOverlay != null) {
                    // While the car is locked, each tap moves through the modes: north-up goes to
                    // head-up, head-up goes to 3D, and 3D goes back to north-up. 3D is tested
                    // first, so it wins over a head-up flag that is also set.
                    if (followOverlay.isCarLock()) {
                        if (followOverlay.is3DMode()) {
                            followOverlay.setNorthUp();
                        } else if (followOverlay.isHeadUp()) {
                            followOverlay.set3DMode();
                        } else {
                            followOverlay.setHeadUp();
                        }
                        updateLockIcon();
                    } else {
                        // 未锁车时点击定位，开启锁车模式
                        setCarLockState(true);
                    }
                }
            }
            // 路况操作
            else if (view.getId() == R.id.iv_traffic) {
                trafficEnabled = !trafficEnabled;
                if (getMapView() != null) {
                    // 地图上下文状态更新
                    getMapView().setTrafficEnable(trafficEnabled);
                }
                // 视图状态更新
                applyTrafficState();
                // delayCarLock only queues a message when the car is unlocked, so a tap while the
                // car is free re-locks it 10 s later.
                delayCarLock("onTrafficClick()", 10000L);
            }
            // 地图放大
            else if (view.getId() == R.id.zoom_in) {
                MirrorMapView mapView = getMapView();
                if (mapView != null && followOverlay != null) {
                    // When preMapZoom() reports true, the zoom runs 100 ms later through the
                    // view's queue instead of at once.
                    if (followOverlay.preMapZoom()) {
                        mapView.postDelayed(() -> mapView.zoomIn(), 100L);
                    } else {
                        mapView.zoomIn();
                    }
                }
            }
            // 地图缩小
            else if (view.getId() == R.id.zoom_out) {
                MirrorMapView mapView = getMapView();
                if (mapView != null && followOverlay != null) {
                    if (followOverlay.preMapZoom()) {
                        mapView.postDelayed(() -> mapView.zoomOut(), 100L);
                    } else {
                        mapView.zoomOut();
                    }
                }
            }
            // 搜索地点
            else if (view.getId() == R.id.ll_search) {
                if (getDriverManager() != null) {
                    // An Activity context gets the newer search driver and any other context gets
                    // the destination driver; onResume uses the same rule for page 11.
                    if (getContext() instanceof Activity) {
                        getDriverManager().add(new MirrorSearchNewDriver());
                    } else {
                        getDriverManager().add(new MirrorDestinationDriver());
                    }
                }
            }
            else if (R.id.tv_home == view.getId()) {
                // With a saved home, the route starts at the provider's current location, and a
                // missing location only shows a toast. Without one, the search driver is started
                // for a result with search_type 0 and request code 0.
                if (homeDestination != null) {
                    LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
                    if (currentLocation == null) {
                        MToast.show(MirrorFollowDriver.this.getContext(), R.string.current_location_has_failure);
                        return;
                    }
                    // The no-history variant calls checkAndPlanRoute with addToHistory false, so
                    // saved commute trips are not written to history.
                    planRouteNoHistory(currentLocation.naviPoint, homeDestination.getLocation(), SearchResultUtil.convert(homeDestination));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("search_type", 0);
                    L.d(MirrorFollowDriver.this.TAG(), "tv_home MirrorSearchDriver");
                    if (getDriverManager() != null) {
                        getDriverManager().startForResult(new MirrorSearchDriver(), bundle, 0);
                    }
                }
            }
            else if (R.id.tv_company == view.getId()) {
                // Same flow as home, except that an unsaved company opens the search with
                // search_type 1.
                if (companyDestination != null) {
                    LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
                    if (currentLocation == null) {
                        MToast.show(MirrorFollowDriver.this.getContext(), R.string.current_location_has_failure);
                        return;
                    }
                    planRouteNoHistory(currentLocation.naviPoint, companyDestination.getLocation(), SearchResultUtil.convert(companyDestination));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("search_type", 1);
                    L.d(MirrorFollowDriver.this.TAG(), "tv_company MirrorSearchDriver");
                    if (getDriverManager() != null) {
                        getDriverManager().startForResult(new MirrorSearchDriver(), bundle, 0);
                    }
                }
            }
            else if (R.id.iv_speak_view == view.getId()) {
                if (getImHelper() != null) {
                    getImHelper().onMicrophoneClick();
                }
            }
            else if (R.id.iv_room_dest == view.getId()) {
                // The tag holds the room's destination string set by updateRoomDestView. It is
                // decoded only to check that it yields a coordinate; the route end comes from the
                // IM helper's room end location, and the start is the map's current coordinate.
                Object tag = roomDestView.getTag();
                if (tag instanceof String) {
                    MirrorMapView mapView = getMapView();
                    if (mapView != null) {
                        LatLng currentCoord = mapView.getCurrentCoord();
                        if (currentCoord != null) {
                            WGS84Point coordinate = GeoHash.getCoordinate((String) tag);
                            MirrorImHelper imHelper = getImHelper();
                            if (imHelper != null) {
                                RoomDestination roomEndLocation = imHelper.getRoomEndLocation();
                                if (coordinate != null && roomEndLocation != null) {
                                    NaviLatLng from = new NaviLatLng(currentCoord.latitude, currentCoord.longitude);
                                    NaviLatLng to = new NaviLatLng(roomEndLocation.getPoint().latitude, roomEndLocation.getPoint().longitude);
                                    planRouteNoHistory(from, to, SearchResultUtil.convert(roomEndLocation));
                                }
                            }
                        }
                    }
                }
            }
            //返回主界面按钮
            else if (R.id.iv_back_home == view.getId()) {
                // Following or aimless mode is stopped before the back press so no location
                // callback reaches this screen once it has gone.
                stopAllFollowing();
                LayerManager.get().pressMirrorBack();
            }
        }
    };
    /**
     * Plain follow feed: each fix with a coordinate redraws the car with its bearing and moves the
     * start of the leader line. setFollowCenter starts it, and stopAllFollowing or a switch to
     * aimless mode stops it.
     */
    public final IFollowLocationListener followListener = new IFollowLocationListener() {
        @Override
        public void onGpsLocationProvider(@Nullable AMapNaviLocation aMapNaviLocation) {
            if (aMapNaviLocation != null) {
                NaviLatLng naviLatLng = aMapNaviLocation.getCoord();
                if (naviLatLng != null) {
                    if (null != followOverlay) {
                        followOverlay.drawCarOverlay(naviLatLng.getLatitude(), naviLatLng.getLongitude(), aMapNaviLocation.getBearing());
                    }
                    if (null != leaderLineManager) {
                        leaderLineManager.updateStart(new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude()));
                    }
                    L.v(TAG(), "onGpsLocationProvider bearing = " + aMapNaviLocation.getBearing());
                }
            }
        }
    };

    /**
     * Aimless feed: the same car and leader-line updates as followListener, plus the speed text.
     */
    public final IAimlessModeListener aimlessListener = new IAimlessModeListener() {
        @Override
        public void onGpsLocationProvider(@Nullable AMapNaviLocation aMapNaviLocation) {
            if (aMapNaviLocation != null) {
                // The cast truncates, so a speed of 42.9 is shown as "42".
                speedView.setText(String.valueOf((int) aMapNaviLocation.getSpeed()));
                NaviLatLng naviLatLng = aMapNaviLocation.getCoord();
                if (naviLatLng != null) {
                    if (null != followOverlay) {
                        followOverlay.drawCarOverlay(naviLatLng.getLatitude(), naviLatLng.getLongitude(), aMapNaviLocation.getBearing());
                    }
                    if (null != leaderLineManager) {
                        leaderLineManager.updateStart(new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude()));
                    }
                }
            }
        }

        @Override
        public void onUpdateAimlessModeElecCameraInfo(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
            // Only facilities whose broadcast type is 5 get a marker. A null or empty array
            // removes every camera marker.
            if (aMapNaviTrafficFacilityInfos != null && aMapNaviTrafficFacilityInfos.length > 0) {
                for (AMapNaviTrafficFacilityInfo item : aMapNaviTrafficFacilityInfos) {
                    if (item.getBroadcastType() == 5 && getAMap() != null) {
                        // The facility gives y as latitude and x as longitude, hence the order of
                        // the arguments.
                        LatLng position = new LatLng(item.getCoorY(), item.getCoorX());
                        boolean coordExist = false;
                        for (Marker marker : markerList) {
                            // LatLng.equals compares exact coordinates, so only a repeat at the
                            // very same point is skipped.
                            if (position.equals(marker.getPosition())) {
                                coordExist = true;
                                break;
                            }
                        }
                        // 已存在的电子眼点结束本次处理
                        if (coordExist) {
                            continue;
                        }
                        // Anchor (0, 1) puts the icon's bottom-left corner on the camera position.
                        final Marker marker = getAMap().addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ec_amap_navi_camera))
                                .anchor(0f, 1f).position(position));
                        markerList.add(marker);
                        L.d(TAG(), "onUpdateAimlessModeElecCameraInfo, add marker to map");
                    }
                }
            } else {
                clearMarkerList();
            }
        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
            // Statistics switch the screen to aimless mode only when auto-aimless is on.
            // toAimlessMode returns early when it is already aimless, so repeated callbacks do
            // nothing.
            if (aimLessModeStat != null && NaviDataManager.setting().autoAimless()) {
                toAimlessMode();
            }
        }

        @Override
        public void onUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

        }
    };

    /**
     * Makes the "location failed" toast in setFollowCenter show only once per driver while the
     * network is up.
     */
    public boolean locationToastPending = true;
    /**
     * Set by a split-screen start or stop. The next onCameraChange clears it and returns early, so
     * the camera move caused by the relayout does not hide the card.
     */
    public boolean splitMirrorActive = false;
    /**
     * Zoom of the last finished camera change. onCameraChange compares against it: the same zoom
     * means a pan, which hides the card, while a zoom change keeps the card.
     */
    public float lastZoom = 0;
    /**
     * Set before a programmatic animation in animateIfInside. onCameraChangeFinish then clears it
     * and skips the center update, the card and the zoom icons for that move.
     */
    public boolean forceMove = false;
    public final AMap.OnCameraChangeListener cameraListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            L.v(TAG(), "onCameraChange() cameraPosition:" + cameraPosition + ", forceMove:" + forceMove);
            // Any camera movement cancels the relock that a marker click queued 400 ms earlier.
            touchHandler.removeMessages(WHAT_CANCEL_DELAY);
            if (mapTouched) {
                // During a drag the leader end follows the map center as the camera moves.
                updateMapCenterPoint(cameraPosition.target);
            }
            if (splitMirrorActive) {
                splitMirrorActive = false;
                return;
            }
            if (!forceMove && poiCard != null) {
                // 缩放等级未变化时，隐藏气泡显示
                if (lastZoom == cameraPosition.zoom && poiCard.isDisplay()) {
                    poiCard.hidden();
                }
            }
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            L.v(TAG(), "onCameraChangeFinish() cameraPosition:" + cameraPosition + ", forceMove:" +
                    forceMove + "  isTouchMap:" + mapTouched);
            touchHandler.removeMessages(WHAT_CANCEL_DELAY);

            lastZoom = cameraPosition.zoom;
            if (forceMove) {
                forceMove = false;
                return;
            }
            // A copy is taken so the stored center does not share the camera position's object.
            LatLng mapCenter = cameraPosition.target.clone();

            if (mapTouched) {
                L.d(TAG(), "updateMapCenterPoint = " + mapCenter);
                updateMapCenterPoint(mapCenter);
                showLatLngCard(mapCenter);
                mapTouched = false;
            }
            // Strictly between min and max, both normal icons are used. Example with min 3 and max
            // 20: at zoom 20 the zoom-in button gets its _nc icon, and at zoom 3 the zoom-out
            // button does.
            if (lastZoom < getAMap().getMaxZoomLevel() && getAMap().getMinZoomLevel() < lastZoom) {
                zoomOutButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
                zoomInButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
            } else {
                if (cameraPosition.zoom >= getAMap().getMaxZoomLevel()) {
                    zoomInButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge_nc));
                    zoomOutButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
                } else if (cameraPosition.zoom <= getAMap().getMinZoomLevel()) {
                    zoomOutButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen_nc));
                    zoomInButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
                }
            }
        }
    };
    /**
     * Consumes every marker click by returning true. Destination and favorite markers open their
     * cards. Other markers, when no card or follow container is visible, queue CANCEL_DELAY after
     * 400 ms, which locks the car again unless a camera change removes it first.
     */
    public final AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            L.d(TAG(), "onMarkerClick: " + marker.getId());
            // A click on any marker other than the checked point drops the current selection and
            // its leader line.
            if (pointMarker != null && !Objects.equals(pointMarker.getId(), marker.getId())) {
                clearCurrentSelect();
            }

            if (favoriteMarkerHelper != null && !aimless) {
                if (favoriteMarkerHelper.isDestinationMarkerClick(marker)) {
                    Object object = marker.getObject();
                    if (object instanceof Destination) {
                        mapTouched = false;
                        centerSelectIcon.setVisibility(View.VISIBLE);
                        if (pointMarker != null) {
                            pointMarker.remove();
                            pointMarker = null;
                        }
                        // moveLeaderLine acts only while the center icon is visible, which the
                        // line above has just ensured.
                        moveLeaderLine(((Destination) object).getPoint());
                        showDestinationCard((Destination) object);
                    }

                    return true;
                } else if (favoriteMarkerHelper.isFavoriteMarkerClick(marker)) {
                    Object object = marker.getObject();
                    if (object instanceof SearchAddress) {
                        mapTouched = false;
                        centerSelectIcon.setVisibility(View.VISIBLE);
                        selectFavoriteAddress((SearchAddress) object);
                    }
                    return true;
                }
            }
            if (poiCard != null && !poiCard.isDisplay() && cardContainer.getVisibility() == View.GONE) {
                L.d(TAG(), "send delay reset action");
                touchHandler.sendEmptyMessageDelayed(WHAT_CANCEL_DELAY, 400L);
            }
            return true;
        }
    };
    /**
     * A long click frees the car, swaps the center icon for the point marker, puts the leader end
     * on the point, cancels the queued relock and opens the card for it. It is ignored in aimless
     * mode.
     */
    public final AMap.OnMapLongClickListener mapLongClickListener = new AMap.OnMapLongClickListener() {
        @Override
        public void onMapLongClick(LatLng latLng) {
            StringBuilderBoolLogger.logBoolean(new StringBuilder("onMapLongClick() coordinate: ").append(latLng).append(", mIsAimless:"), aimless, TAG());
            if (latLng != null && !aimless) {
                mapTouched = false;
                followOverlay.setCarLock(false);
                centerSelectIcon.setVisibility(View.GONE);
                showPointMarker(latLng);
                setLeaderEnd(latLng);
                touchHandler.removeMessages(WHAT_CANCEL_DELAY);
                showLatLngCard(latLng);
            }
        }
    };
    public final AMap.OnPOIClickListener poiClickListener = new AMap.OnPOIClickListener() {
        @Override
        public void onPOIClick(Poi poi) {
            L.d(TAG(), "onPOIClick() poi: " + poi);
            // POIs with an empty id are ignored, and so is a click on the POI whose card is
            // already open.
            if (poi != null && poi.getPoiId().length() > 0 && !aimless) {
                if (poiCard != null) {
                    PoiItem poiItem = poiCard.getPoiItem();
                    if (poiItem != null && TextUtils.equals(poi.getPoiId(), poiItem.getPoiId()) && poiCard.isDisplay()) {
                        L.d(TAG(), "click same poi item");
                        return;
                    }
                }
                mapTouched = false;
                centerSelectIcon.setVisibility(View.GONE);
                showPointMarker(poi.getCoordinate());
                setLeaderEnd(poi.getCoordinate());
                touchHandler.removeMessages(WHAT_CANCEL_DELAY);
                showLatLngCard(poi.getCoordinate());
            }
        }
    };
    public int touchDownX = 0;
    public int touchDownY = 0;
    /**
     * Kept in a field so that onResume and onPause add and remove the very same listener object.
     */
    public final AMap.OnMapTouchListener mapTouchListener = this::onMapTouchEvent;

    static {
        Pattern.compile("\u6211?\u8981?([\u56de\u7684])?\u5bb6");
        Pattern.compile("\u6211?\u8981?([\u53bb\u56de\u7684])?\u516c\u53f8");
        OPEN_TRAFFIC_PATTERN = Pattern.compile("\u6253\u5f00(\u5b9e\u65f6)?\u8def\u51b5");
        CLOSE_TRAFFIC_PATTERN = Pattern.compile("\u5173\u95ed(\u5b9e\u65f6)?\u8def\u51b5");
        ZOOM_IN_PATTERN = Pattern.compile("\u653e\u5927\u5730\u56fe");
        ZOOM_OUT_PATTERN = Pattern.compile("\u7f29\u5c0f\u5730\u56fe");
        MODE_3D_PATTERN = Pattern.compile("3D\u6a21\u5f0f");
        HEAD_UP_PATTERN = Pattern.compile("\u8f66\u5934\u5411\u4e0a|\u8f66\u5934\u671d\u4e0a");
        NORTH_UP_PATTERN = Pattern.compile("\u6b63?\u5317\u5411\u4e0a|\u6b63?\u5317\u671d\u4e0a");
        AUTO_MODE_PATTERN = Pattern.compile("\u81ea\u52a8\u6a21\u5f0f");
        DAY_MODE_PATTERN = Pattern.compile("\u767d\u5929\u6a21\u5f0f");
        NIGHT_MODE_PATTERN = Pattern.compile("((\u591c\u665a)|(\u591c\u95f4))(\u6a21\u5f0f)");
        OPEN_SEARCH_PATTERN = Pattern.compile("\u6253\u5f00\u641c\u7d22");
        FAVORITE_PATTERN = Pattern.compile("((\u6253\u5f00)|(\u6211\u7684))?(\u6536\u85cf)");
        NEARBY_PATTERN = Pattern.compile("((\u6253\u5f00)|(\u6211\u7684))?(\u5468\u8fb9)");
        SETTING_PATTERN = Pattern.compile("((\u6253\u5f00)|(\u6211\u7684)|(\u5bfc\u822a))?(\u8bbe\u7f6e)");
        BACK_TO_CAR_PATTERN = Pattern.compile("(\u56de\u81ea\u8f66|(\u8fd4\u56de|\u56de\u5230)(\u5f53\u524d|\u8f66\u8f86|\u81ea\u8f66)\u4f4d\u7f6e)|\u9000\u51fa\u79fb\u56fe|\u53d6\u6d88\u79fb\u56fe");
        Pattern.compile("((\u505c\u6b62)|(\u9000\u51fa)|(\u53d6\u6d88)|(\u5173\u95ed))(\u5bfc\u822a)?");
        DESTINATION_SEARCH_PATTERN = Pattern.compile("\u76ee\u7684\u5730?(\u641c\u7d22)");
        FAVORITE_HERE_PATTERN = Pattern.compile("\u6536\u85cf\u8fd9\u91cc");
        GO_HERE_PATTERN = Pattern.compile("((\u5230)|(\u53bb))(\u8fd9\u91cc)");
        OPEN_BROADCAST_PATTERN = Pattern.compile("\u6253\u5f00(\u8bed\u97f3)?\u64ad\u62a5");
        CLOSE_BROADCAST_PATTERN = Pattern.compile("\u5173\u95ed(\u8bed\u97f3)?\u64ad\u62a5");
    }

    /**
     * Static accessors and helpers give other classes access to this driver's state through an
     * instance passed in.
     */
    public static Marker getDestinationMarker(MirrorFollowDriver driver) {
        return driver.destinationMarker;
    }

    public static void setDestinationMarker(MirrorFollowDriver driver, Marker marker) {
        driver.destinationMarker = marker;
    }

    public static int getPendingMode(MirrorFollowDriver driver) {
        return driver.pendingMode;
    }

    public static void setPendingMode(MirrorFollowDriver driver, int pendingMode) {
        driver.pendingMode = pendingMode;
    }

    /**
     * Passes addToHistory true, so the destination is saved to search history.
     */
    public static void planRouteWithHistory(MirrorFollowDriver driver, NaviLatLng start, NaviLatLng end, SearchAddress destinationRef) {
        driver.checkAndPlanRoute(start, end, destinationRef, true);
    }

    public static Marker getSubPoiMarker(MirrorFollowDriver driver) {
        return driver.subPoiMarker;
    }

    public static void setSubPoiMarker(MirrorFollowDriver driver, Marker marker) {
        driver.subPoiMarker = marker;
    }

    public static int getSubPoiIndex(MirrorFollowDriver driver) {
        return driver.subPoiIndex;
    }

    public static void setSubPoiIndex(MirrorFollowDriver driver, int index) {
        driver.subPoiIndex = index;
    }

    public static FavoriteMarkerHelper getFavoriteMarkerLayer(MirrorFollowDriver driver) {
        return driver.favoriteMarkerHelper;
    }

    public static View getPoiCardView(MirrorFollowDriver driver) {
        return driver.poiCard;
    }

    public static MapTouchHandler getMessageHandler(MirrorFollowDriver driver) {
        return driver.touchHandler;
    }

    /**
     * Same as planRouteWithHistory; it also saves to history.
     */
    public static void planRoute(MirrorFollowDriver driver, NaviLatLng start, NaviLatLng end, SearchAddress destinationRef) {
        planRouteWithHistory(driver, start, end, destinationRef);
    }

    /**
     * The POI card was expanded over infoWindowRect: the map moves to the POI when the card would
     * cover it.
     */
    public static void onPoiCardExpand(MirrorFollowDriver driver, Rect infoWindowRect, double lat, double lon) {
        animateIfInside(driver, infoWindowRect, lat, lon);
    }

    /**
     * A favorite was added or removed on the card: the home and company entries are read again.
     */
    public static void onFavoritesChanged(MirrorFollowDriver driver, String from) {
        L.d(driver.TAG(), "onFavoritesChanged() from " + from);
        driver.refreshHomeCompany();
    }

    /**
     * Hides the POI card and shows the follow card again; with clearSelect the selected point and
     * its leader line are removed too.
     */
    public static void closePoiCard(MirrorFollowDriver driver, boolean clearSelect) {
        driver.hideCardView();
        if (clearSelect) {
            driver.clearCurrentSelect();
        }
    }

    /**
     * Before the nearby search driver is pushed: the selection and the sub POI marker are removed.
     */
    public static void prepareNearbySearch(MirrorFollowDriver driver) {
        driver.clearCurrentSelect();
        if (driver.subPoiMarker != null) {
            driver.subPoiMarker.remove();
            driver.subPoiMarker = null;
        }
        driver.subPoiIndex = -1;
    }

    /**
     * Projects the point to screen pixels and moves the map only when the card rectangle covers
     * it. Example: with rect (0,400)-(800,800) and the point at (300,500), it is inside, so
     * forceMove is set and the camera animates for 350 ms without reopening a card.
     */
    public static void animateIfInside(MirrorFollowDriver driver, Rect rect, double oLat, double oLng) {
        AMap aMap = driver.getAMap();
        if (aMap != null) {
            LatLng latLng = new LatLng(oLat, oLng);
            Point p = aMap.getProjection().toScreenLocation(latLng);
            boolean contains = rect.contains(p.x, p.y);
            StringBuilderBoolLogger.logBoolean(new StringBuilder("p:").append(p).append(", rect:").append(rect).append(", contains:"), contains, driver.TAG());
            if (contains) {
                driver.forceMove = true;
                driver.animateToPoint(latLng, 350L);
            }
        }
    }

    @Override
    @NonNull
    public String TAG() {
        return "MirrorFollowDriver";
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"navigation_moving", "navigation_home", "navigation_roaming", "navigation_guide"};
    }

    /**
     * Landscape and portrait use separate layouts, so views found in initViews may differ between
     * them.
     */
    @Override
    public int getLayoutId() {
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.driver_mirror_follow_land;
        }
        return R.layout.driver_mirror_follow_port;
    }

    @Override
    public List<String> getMvwWords() {
        return Arrays.asList(new String[]{"\u6253\u5f00\u5b9e\u65f6\u8def\u51b5",
                "\u5173\u95ed\u5b9e\u65f6\u8def\u51b5", "\u6253\u5f00\u8bed\u97f3\u64ad\u62a5",
                "\u5173\u95ed\u8bed\u97f3\u64ad\u62a5", "\u56de\u5230\u5f53\u524d\u4f4d\u7f6e",
                "\u56de\u5230\u81ea\u8f66\u4f4d\u7f6e", "\u9000\u51fa\u79fb\u56fe", "\u53d6\u6d88\u79fb\u56fe",
                "\u8f66\u5934\u5411\u4e0a", "\u5317\u5411\u4e0a", "\u6b63\u5317\u5411\u4e0a",
                "\u6b63\u5317\u671d\u4e0a", "\u76ee\u7684\u5730\u641c\u7d22", "\u6536\u85cf\u8fd9\u91cc",
                "\u53bb\u8fd9\u91cc"});
    }

    @Override
    @NonNull
    public String getStatFriendlyName() {
        return TAG();
    }

    /**
     * Reports false when there is no overlay yet.
     */
    public boolean isHeadUp() {
        FollowOverlayManager manager = followOverlay;
        if (manager != null) {
            return manager.isHeadUp();
        }
        return false;
    }

    /**
     * Tests the patterns in order, and the first match wins. Most actions are posted to a view and
     * run through performClick, so speech takes the same code path as a tap. It returns true for
     * every matched command, even one that did nothing, and false only when nothing matched or a
     * broadcast command did not apply.
     */
    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        L.e(TAG(), "text = " + text);
        if (ITxzController.BACK.matcher(text).matches()) {
            backButton.post(() -> backButton.performClick());
            return true;
        }
        if (OPEN_TRAFFIC_PATTERN.matcher(text).matches()) {
            // The traffic button toggles, so it is clicked only when the current state differs
            // from the request.
            if (!trafficEnabled) {
                trafficView.post(() -> trafficView.performClick());
            }
            return true;
        }
        if (CLOSE_TRAFFIC_PATTERN.matcher(text).matches()) {
            if (trafficEnabled) {
                trafficView.post(() -> trafficView.performClick());
            }
            return true;
        }
        if (ZOOM_IN_PATTERN.matcher(text).matches()) {
            zoomInButton.post(() -> zoomInButton.performClick());
            return true;
        }
        if (ZOOM_OUT_PATTERN.matcher(text).matches()) {
            zoomOutButton.post(() -> zoomOutButton.performClick());
            return true;
        }
        if (MODE_3D_PATTERN.matcher(text).matches()) {
            FollowOverlayManager manager = followOverlay;
            // When already in 3D, or with no overlay, only a spoken reply is given.
            if (manager != null && !manager.is3DMode()) {
                locationButton.post(this::switchTo3DMode);
            } else {
                VoiceBridge.getImpl()
                        .ttsDirection(MainApplication.getInstance().getString(R.string.speech_navi_3d_model_already), true);
            }
            return true;
        }
        if (HEAD_UP_PATTERN.matcher(text).matches()) {
            FollowOverlayManager manager = followOverlay;
            // Head-up is applied when it is not head-up yet, or when in 3D mode, so that 3D can
            // switch to plain head-up.
            if (manager != null && (!manager.isHeadUp() || followOverlay.is3DMode())) {
                locationButton.post(this::switchToHeadUp);
            } else {
                VoiceBridge.getImpl()
                        .ttsDirection(MainApplication.getInstance().getString(R.string.speech_navi_head_up_already), true);
            }
            return true;
        }
        if (NORTH_UP_PATTERN.matcher(text).matches()) {
            FollowOverlayManager manager = followOverlay;
            // North-up is applied only from head-up; in any other case the spoken "already" reply
            // is used.
            if (manager != null && manager.isHeadUp()) {
                locationButton.post(this::switchToNorthUp);
            } else {
                VoiceBridge.getImpl()
                        .ttsDirection(MainApplication.getInstance().getString(R.string.speech_navi_north_up_already), true);
            }
            return true;
        }
        if (DAY_MODE_PATTERN.matcher(text).matches()) {
            ThemeSetting.setMapMode(getContext(), ThemeMode.LIGHT);
            // A delay of 0 re-locks a free car at once after the theme change.
            delayCarLock("model_day asr", 0L);
            return true;
        }
        if (NIGHT_MODE_PATTERN.matcher(text).matches()) {
            ThemeSetting.setMapMode(getContext(), ThemeMode.DARK);
            delayCarLock("model_night asr", 0L);
            return true;
        }
        if (AUTO_MODE_PATTERN.matcher(text).matches()) {
            ThemeSetting.setMapMode(getContext(), ThemeMode.AUTO);
            return true;
        }
        if (OPEN_SEARCH_PATTERN.matcher(text).matches()) {
            searchView.post(() -> searchView.performClick());
            return true;
        }
        if (NEARBY_PATTERN.matcher(text).matches()) {
            searchView.post(() -> {
                if (getDriverManager() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("page", 1);
                    getDriverManager().add(new MirrorDestinationDriver(), bundle);
                }
            });
            return true;
        }
        if (FAVORITE_PATTERN.matcher(text).matches()) {
            searchView.post(() -> {
                if (getDriverManager() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("page", 2);
                    getDriverManager().add(new MirrorDestinationDriver(), bundle);
                }
            });
            return true;
        }
        if (SETTING_PATTERN.matcher(text).matches()) {
            settingButton.post(() -> settingButton.performClick());
            return true;
        }
        if (DESTINATION_SEARCH_PATTERN.matcher(text).matches()) {
            searchView.post(() -> searchView.performClick());
            return true;
        }
        if (BACK_TO_CAR_PATTERN.matcher(text).matches()) {
            settingButton.post(this::resetCarLock);
            return true;
        }
        if (GO_HERE_PATTERN.matcher(text).matches()) {
            // Only the landscape card handles these phrases; with any other card the command is
            // still reported as handled.
            MirrorMapPoiCard card = poiCard;
            if (card instanceof MirrorMapPoiCardNewLand) {
                ((MirrorMapPoiCardNewLand) card).mvwSuccess(text, interceptor);
            }
            return true;
        }
        if (FAVORITE_HERE_PATTERN.matcher(text).matches()) {
            MirrorMapPoiCard card = poiCard;
            if (card instanceof MirrorMapPoiCardNewLand) {
                ((MirrorMapPoiCardNewLand) card).mvwSuccess(text, interceptor);
            }
            return true;
        }
        if (OPEN_BROADCAST_PATTERN.matcher(text).matches()) {
            // Opening needs muted mode (0) and a visible button. If that fails, the close pattern
            // is not tried and false is returned.
            if (broadcastMode == 0 && broadcastView.getVisibility() == View.VISIBLE) {
                broadcastView.post(() -> broadcastView.performClick());
                return true;
            }
        } else if (CLOSE_BROADCAST_PATTERN.matcher(text).matches() && broadcastMode != 0
                && broadcastView.getVisibility() == View.VISIBLE) {
            broadcastView.post(() -> broadcastView.performClick());
            return true;
        }
        return false;
    }

    /**
     * initViews must run before the listeners are attached, because it assigns every view field
     * used below.
     */
    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        MirrorBaseDriver.changeCardConstrainRadio(view, R.id.v_left);
        initViews(view);
        // The anti-disconnect entry is set up only in an Activity context on SDK builds whose
        // config supports it.
        if (getContext() instanceof Activity && Config.isSdk() && KeyConfig.sdkConfig().supportAntiDisconnectionOnMap()) {
            antiDisconnectView = view.findViewById(R.id.v_anti_disconnect_setting);
            antiDisconnectText = (TextView) antiDisconnectView.findViewById(R.id.tv_anti_disconnect_setting);
            antiDisconnectIcon = (ImageView) antiDisconnectView.findViewById(R.id.iv_anti_disconnect_setting);
            if (antiDisconnectView != null) {
                OutlineProvider.clipRoundRect(antiDisconnectView, R.dimen.r_5);
                antiDisconnectView.setOnClickListener(new AntiDisconnectSettingClickListener(this));
            }
        }
        searchView.setOnClickListener(mainClickListener);
        locationButton.setOnClickListener(mainClickListener);
        trafficView.setOnClickListener(mainClickListener);
        backHomeButton.setOnClickListener(mainClickListener);
        zoomInButton.setOnClickListener(mainClickListener);
        zoomOutButton.setOnClickListener(mainClickListener);
        homeText.setOnClickListener(mainClickListener);
        companyText.setOnClickListener(mainClickListener);
        speakView.setOnClickListener(mainClickListener);
        roomDestView.setOnClickListener(mainClickListener);
        if (poiCard != null) {
            poiCard.setActionListener(new FollowPoiCardActionListener(this));
        }
        followOverlay = getFollowOverLay();
        if (followOverlay != null) {
            // The overlay starts unlocked; onResume later locks it through applyCarLock.
            followOverlay.setCarLock(false);
            switch (carMode) {
                case 1:
                    followOverlay.setNorthUp();
                    break;
                case 2:
                    followOverlay.setHeadUp();
                    break;
                case 3:
                    followOverlay.set3DMode();
                    break;
                default:
                    break;
            }
        }
        AMap aMap = getAMap();
        if (aMap != null) {
            leaderLineManager = new LeaderLineManager(aMap);
            if (commonLogoView != null) {
                // A positive logo id from NaviBridge replaces the map's built-in logo. A missing
                // resource, or an id of 0 or less, brings the built-in one back and hides the
                // custom view.
                int mapLogo = NaviBridge.getMapLogo();
                if (mapLogo > 0) {
                    try {
                        Drawable drawable = AppCompatResources.getDrawable(MainApplication.getInstance(), mapLogo);
                        commonLogoView.setVisibility(View.VISIBLE);
                        commonLogoView.setImageDrawable(drawable);
                        AMapReflectUtil.showLogoEnabled(false, aMap);
                    } catch (Resources.NotFoundException e) {
                        L.e(TAG(), "map logo res not found");
                        commonLogoView.setVisibility(View.GONE);
                        AMapReflectUtil.showLogoEnabled(true, aMap);
                    }
                } else {
                    commonLogoView.setVisibility(View.GONE);
                    AMapReflectUtil.showLogoEnabled(true, aMap);
                }
            }
        }
        refreshHomeCompany();
        // The registration is checked first because EventBus rejects a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MirrorMapView mapView = getMapView();
        if (mapView != null) {
            // Needs the map view; without it favoriteMarkerHelper stays null and favorite markers
            // are skipped in the click and resume paths.
            favoriteMarkerHelper = new FavoriteMarkerHelper(mapView);
        }
        NaviDataManager.get().registerDataCallback(navigationCallback);
        updateRoomDestView();
    }

    /**
     * Frees helpers and markers in roughly the reverse order of creation and clears the Rx
     * subscriptions. The setting and guide layers are removed only while the voice presenter is
     * alive.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (followOverlay != null) {
            followOverlay.release();
        }
        if (leaderLineManager != null) {
            leaderLineManager.destroy();
            leaderLineManager = null;
        }
        if (favoriteMarkerHelper != null) {
            favoriteMarkerHelper.release();
            favoriteMarkerHelper = null;
        }
        if (poiCard != null) {
            poiCard.onDestroy();
            poiCard = null;
        }
        if (pointMarker != null) {
            pointMarker.remove();
            pointMarker = null;
        }
        disposables.clear();
        if (VoicePresenter.getPresenter().isAlive()) {
            List<Layer> allLayer = LayerManager.get().getAllLayer();
            if (allLayer != null) {
                for (Layer layer : allLayer) {
                    if (layer instanceof MirrorNaviSettingLayer || layer instanceof WechatSendLocationGuideLayer) {
                        LayerManager.get().removeBackground(layer);
                    }
                }
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        NaviDataManager.get().unRegisterDataCallback(navigationCallback);
    }

    /**
     * Codes 1100 and 1101 refresh home and company only when their data is a
     * DestinationUpdateEntity. Code 1801, logged as a dialog dismissal, restarts following; any
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull EventCenter center) {
        if (center.getEventCode() != 1100 && center.getEventCode() != 1101) {
            if (center.getEventCode() == 1801) {
                L.d(TAG(), "mirror bluetooth dialog dismiss");
                resumeFollow();
            }
        } else if (center.getData() instanceof DestinationUpdateEntity) {
            refreshHomeCompany();
        }
    }

    @Override
    public void onJoinRoom(@NonNull IRoom room) {
        super.onJoinRoom(room);
        updateRoomDestView();
    }

    /**
     * Request code 1 opens the navigation settings layer the same way the setting button does.
     * Every result reloads home and company, so an entry saved by the search started with code 0
     * shows up.
     */
    @Override
    public boolean onLayerResult(int requestCode, int resultCode, @Nullable Bundle bundle) {
        super.onLayerResult(requestCode, resultCode, bundle);
        if (requestCode == 1) {
            if (poiCard != null) {
                poiCard.hidden();
            }
            delayCarLock("setting click", 0L);
            Bundle settingBundle = new Bundle();
            settingBundle.putInt("KEY_PAGE_TYPE", 1);
            settingBundle.putString("KEY_CAR_TYPE", NaviDataManager.setting().getCurrentCarType().type());
            LayerManager.get().add(new MirrorNaviSettingLayer(), settingBundle);
        }
        refreshHomeCompany();
        return false;
    }

    @Override
    public void onMapLoaded() {
        // Once the map is loaded, the talkie and user markers are rebuilt and the favorite markers
        // are drawn.
        super.onMapLoaded();
        MirrorMapView mapView = getMapView();
        if (mapView != null) {
            mapView.resetTalkieUserMarker();
            mapView.refushUserMarker();
        }
        if (favoriteMarkerHelper != null) {
            favoriteMarkerHelper.refresh();
        }
    }

    @Override
    public void onNoJoinRoom() {
        super.onNoJoinRoom();
        updateRoomDestView();
    }

    /**
     * Clears queued handler messages first so no delayed lock runs while paused, then stops the
     * location feed and unhooks every map listener added in onResume. Markers are hidden; onResume
     * shows the destination and point markers again.
     */
    @Override
    public void onPause() {
        super.onPause();
        touchHandler.removeCallbacksAndMessages(null);
        stopAllFollowing();
        if (followOverlay != null) {
            Layer top = LayerManager.get().getTop();
            boolean pauseOverlay = true;
            // A null top layer counts as gone. When this driver is on top of its manager, the
            // overlay is paused only if the top layer is gone; with another driver on top it is
            // always paused; without a manager the top layer alone decides.
            boolean topGone = top == null || top.goneTop();
            if (getDriverManager() != null) {
                MirrorBaseDriver topDriver = getDriverManager().getTop();
                if (topDriver != null && topDriver.equals(this)) {
                    pauseOverlay = topGone;
                }
            } else {
                pauseOverlay = topGone;
            }
            followOverlay.pauseOverLay(pauseOverlay);
        }
        if (leaderLineManager != null) {
            leaderLineManager.pause();
        }
        AMap aMap = getAMap();
        if (aMap != null) {
            aMap.removeOnMapTouchListener(mapTouchListener);
            aMap.removeOnPOIClickListener(poiClickListener);
            aMap.removeOnCameraChangeListener(cameraListener);
            aMap.removeOnMarkerClickListener(markerClickListener);
            aMap.removeOnMapLongClickListener(mapLongClickListener);
            L.d(TAG(), "removeOnMarkerClickListener() mMarkerClickListener: " + markerClickListener);
        }
        // Clears any "member speaking" notice, since no playback end may arrive while paused.
        onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAK_FINISH));
        if (favoriteMarkerHelper != null) {
            favoriteMarkerHelper.setVisible(false);
        }
        if (destinationMarker != null) {
            destinationMarker.setVisible(false);
        }
        if (pointMarker != null) {
            pointMarker.setVisible(false);
        }
    }

    @Override
    public void onPermissionProvided(@NonNull LocationInfo info) {
        super.onPermissionProvided(info);
        if (getView() != null && getView().getVisibility() == View.VISIBLE) {
            // Once location permission arrives and the view is visible, onResume runs again 800 ms
            // later to start following.
            CBThreadPoolExecutor.runOnMainThread(this::onResume, 800L);
        }
    }

    @Override
    public void onPlayImEnd() {
        onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAK_FINISH));
    }

    @Override
    public void onPlayImStart(String id) {
        IUser speakingUser = ImDispatcher.get().getSpeakingUser(id);
        if (speakingUser != null) {
            onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAKING, speakingUser));
        }
    }

    /**
     * Clears the route end name, restarts following and re-adds the map listeners removed in
     * onPause. applyCarLock(true, true) then locks the car, which also clears any selection and
     * hides the card.
     */
    @Override
    public void onResume() {
        super.onResume();
        LocationProviderProxy.get().setEndPointName("");
        resumeFollow();
        MirrorImHelper imHelper = getImHelper();
        if (imHelper != null) {
            imHelper.resetTalkie();
        }
        AMap aMap = getAMap();
        if (aMap != null) {
            aMap.addOnMapTouchListener(mapTouchListener);
            aMap.addOnPOIClickListener(poiClickListener);
            aMap.addOnCameraChangeListener(cameraListener);
            aMap.addOnMarkerClickListener(markerClickListener);
            aMap.addOnMapLongClickListener(mapLongClickListener);
            L.d(TAG(), "addOnMarkerClickListener() " + AMap.OnMarkerClickListener.class.hashCode()
                    + " mMarkerClickListener: " + markerClickListener);
        }
        MirrorMapView mapView = getMapView();
        if (mapView != null) {
            // The traffic state is read from stored settings on every resume, and the map and
            // button follow it.
            trafficEnabled = SettingsDao.getInstance(getContext()).queryCurrentTraffic(getContext());
            StringBuilderBoolLogger.logBoolean(new StringBuilder("onResume() isTrafficEnabled: "), trafficEnabled, TAG());
            mapView.setTrafficEnable(trafficEnabled);
            trafficView.setTrafficEnabled(trafficEnabled);
        }
        if (settingButton != null) {
            // The setting icon is set 16 ms later, after the current frame, with the map theme's
            // drawable.
            settingButton.postDelayed(() -> settingButton.setImageDrawable(ThemeManager.get().getMapTheme()
                    .drawable(getContext(), R.drawable.theme_ivi_map_ic_setting)), 16L);
        }
        if (poiCard != null && poiCard.isDisplay()) {
            poiCard.onResume();
        }
        if (destinationMarker != null) {
            destinationMarker.setVisible(true);
        }
        if (pointMarker != null) {
            pointMarker.setVisible(true);
        }
        if (isMapLoaded() && favoriteMarkerHelper != null) {
            favoriteMarkerHelper.refresh();
        }
        applyCarLock(true, true);
        Bundle arguments = getArguments();
        // getInt returns 0 when the key is absent, so only an explicit 11 pushes a search driver.
        if (!arguments.isEmpty()) {
            int page = arguments.getInt(KEY_PAGE_SEARCH);
            arguments.remove(KEY_PAGE_SEARCH);
            if (page == 11 && getDriverManager() != null) {
                if (getContext() instanceof Activity) {
                    getDriverManager().add(new MirrorSearchNewDriver());
                    return;
                }
                getDriverManager().add(new MirrorDestinationDriver());
            }
        }
    }

    @Override
    public void onSelfKickedNtf() {
        super.onSelfKickedNtf();
        updateRoomDestView();
    }

    @Override
    public void onSelfOffline(boolean offline) {
        super.onSelfOffline(offline);
        updateRoomDestView();
    }

    @Override
    public void onSelfOnline(boolean online) {
        super.onSelfOnline(online);
        updateRoomDestView();
    }

    public void onSpeechCarModeClick() {
        if (locationButton != null) {
            locationButton.performClick();
        }
    }

    @Override
    public void onSpeechZoomIn() {
        if (zoomInButton != null) {
            zoomInButton.performClick();
        }
    }

    @Override
    public void onSpeechZoomOut() {
        if (zoomOutButton != null) {
            zoomOutButton.performClick();
        }
    }

    /**
     * Both split events set splitMirrorActive so the next camera change keeps the card, and
     * resumeFollow runs 100 ms later to recompute the center for the new size.
     */
    @Override
    public void onSplitMirrorStart() {
        super.onSplitMirrorStart();
        splitMirrorActive = true;
        CBThreadPoolExecutor.runOnMainThread(this::resumeFollow, 100L);
    }

    @Override
    public void onSplitMirrorStop() {
        super.onSplitMirrorStop();
        splitMirrorActive = true;
        CBThreadPoolExecutor.runOnMainThread(this::resumeFollow, 100L);
    }

    /**
     * Recolors every view from the given theme, except the home and company icons, which come from
     * ThemeManager's current theme. The lock and broadcast icons are rebuilt from the map theme.
     */
    @Override
    public void onThemeChanged(Theme theme) {
        Theme currentTheme = ThemeManager.get().getTheme(getContext());
        homeText.setTextColor(theme.color(R.color.c_t2));
        if (logoText != null) {
            logoText.setTextColor(theme.color(R.color.c_t1));
        }
        companyText.setTextColor(theme.color(R.color.c_t2));
        cardContainer.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card6));
        backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        topLine.setBackgroundColor(theme.color(R.color.c_l));
        if (bottomLine != null) {
            bottomLine.setBackgroundColor(theme.color(R.color.c_l));
        }
        if (commuteLayout != null) {
            commuteLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card5));
        }
        homeText.setCompoundDrawablesWithIntrinsicBounds(currentTheme.drawable(getContext(), R.drawable.theme_ivi_map_ic_home), null,
                null, null);
        companyText.setCompoundDrawablesWithIntrinsicBounds(currentTheme.drawable(getContext(), R.drawable.theme_ivi_map_ic_company),
                null, null, null);
        homeText.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        companyText.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        searchText.setTextColor(theme.color(R.color.c_t1));
        searchIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_search));
        zoomInButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
        zoomOutButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
        speakView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_talk));
        roomDestView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_destination));
        settingButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_setting));
        talkieNotifyView.onThemeChanged(theme);
        trafficView.setTrafficEnabled(trafficEnabled);
        backHomeButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_back_home));
        updateLockIcon();
        updateBroadcastIcon();
        OnThemeChangedListener listener = poiCard;
        if (listener != null) {
            listener.onThemeChanged(theme);
        }
        NaviDataManager.get().refreshNavigationSetting();
        exitButton.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_exit));
        if (exitAimlessView != null) {
            exitAimlessView.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card5));
        }
        if (antiDisconnectView != null) {
            antiDisconnectView.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card6));
        }
        if (antiDisconnectText != null) {
            antiDisconnectText.setTextColor(theme.color(R.color.c_t1));
            antiDisconnectText.setText(R.string.anti_disconnect);
        }
        if (antiDisconnectIcon != null) {
            antiDisconnectIcon.setImageResource(R.drawable.theme_ivi_common_btn_ic_enter);
        }
    }

    @Override
    public void onUpdateRoomDestination(IRoom room) {
        super.onUpdateRoomDestination(room);
        updateRoomDestView();
    }

    @Override
    public void onUpdateRoomMessage(@NonNull ImMessage message) {
        if (talkieNotifyView != null) {
            talkieNotifyView.onUpdateRoomMessage(message);
        }
    }

    /**
     * Passes the new zoom to the overlay and re-locks a free car 10 s later.
     */
    @Override
    public void onZoomControlFinish(float zoom) {
        super.onZoomControlFinish(zoom);
        if (followOverlay != null) {
            followOverlay.setMapZoom(zoom);
        }
        delayCarLock("onZoomControlFinish()", 10000L);
    }

    @Override
    public void onZoomInEnabled(boolean enabled) {
        zoomInButton.setEnabled(enabled);
    }

    @Override
    public void onZoomOutEnabled(boolean enabled) {
        zoomOutButton.setEnabled(enabled);
    }

    /**
     * Puts the follow center at the middle of the container, or, when a right view exists, at the
     * horizontal middle of that right view. Example: container 1920x720 with a 600 px right view
     * gives x = 1920 - 300 = 1620 and y = 360.
     */
    public void resumeFollow() {
        Runnable resumeTask = () -> {
            Rect containerSize = getContainerSize();
            L.d(TAG(), "onResume() containerSize: " + containerSize);
            if (followOverlay != null && followOverlay.getmCarOverlay() == null) {
                followOverlay.createCarOverlay();
            }
            if (rightView == null) {
                setFollowCenter(containerSize.width() / 2, containerSize.height() / 2);
            } else {
                int centerX = (int) (containerSize.width() - rightView.getWidth() / 2.0F);
                int centerY = (int) (containerSize.height() / 2.0F);
                L.d(TAG(), "onResume() centerX: " + centerX + " centerY: " + centerY);
                setFollowCenter(centerX, centerY);
            }
            // Portrait logo margins differ between Activity and other contexts. Landscape aimless
            // mode uses the L_3 left margin and returns before R_1 is set.
            if (OrientationManager.get().isPort(getContext()) && getAMap() != null) {
                if (getContext() instanceof Activity) {
                    getAMap().getUiSettings().setLogoLeftMargin(DimenUtil.getDimensionPixelSize(getContext(), R.dimen.R_1));
                    getAMap().getUiSettings().setLogoBottomMargin(DimenUtil.getDimensionPixelSize(getContext(), R.dimen.b_3));
                } else {
                    getAMap().getUiSettings().setLogoBottomMargin(DimenUtil.getDimensionPixelSize(getContext(), R.dimen.L_t));
                }
            }
            if (OrientationManager.get().isLand(getContext()) && getAMap() != null && aimless) {
                getAMap().getUiSettings().setLogoLeftMargin(DimenUtil.getDimensionPixelSize(getContext(), R.dimen.L_3));
                return;
            }
            if (getAMap() != null) {
                getAMap().getUiSettings().setLogoLeftMargin(DimenUtil.getDimensionPixelSize(getContext(), R.dimen.R_1));
            }
        };
        View right = rightView;
        if (right == null) {
            resumeTask.run();
            return;
        }
        int width = right.getWidth();
        IntLogger.log("rightWidth = ", width, "LeaderLineManager");
        // A width of 0 means the right view has not been laid out yet, and the center would come
        // out wrong.
        if (width > 0) {
            resumeTask.run();
            return;
        }
        // 右侧视图尚未完成布局，等待布局完成后再执行
        rightView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so it runs once, then the task runs 120 ms later on
                // the main thread.
                rightView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                CBThreadPoolExecutor.runOnMainThread(resumeTask, 120L);
            }
        });
    }

    /**
     * Updates only the field and the button; the map layer is set by the callers.
     */
    @Override
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        trafficView.setTrafficEnabled(enabled);
    }

    /**
     * Nothing changes until a mode is known (-1). Mode 0 shows the silence icon and every other
     * mode the broadcast icon.
     */
    private void updateBroadcastIcon() {
        if (broadcastMode != -1) {
            MapLogUtil.log(new StringBuilder("updateBroadcast->"), broadcastMode, TAG());
            if (broadcastMode == 0) {
                broadcastView.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_silence));
                return;
            }
            broadcastView.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_broadcast));
        }
    }

    /**
     * Reports head-up and 3D to NaviDataManager on every call, then chooses the icon: location
     * when unlocked, otherwise 3D before head-up before north-up.
     */
    private void updateLockIcon() {
        if (followOverlay != null) {
            boolean carLock = followOverlay.isCarLock();
            boolean headUp = followOverlay.isHeadUp();
            NaviDataManager.get().onUpdateCarUpwards(headUp, followOverlay.is3DMode());
            Theme theme = ThemeManager.get().getMapTheme();
            if (carLock) {
                if (followOverlay.is3DMode()) {
                    locationButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_headup_3d));
                } else if (headUp) {
                    locationButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_headup));
                } else {
                    locationButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_northup));
                }
            } else {
                locationButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_location));
            }
        }
    }

    //取消当前选择地址
    private void clearCurrentSelect() {
        L.d(TAG(), "clearCurrentSelect() ");
        if (leaderLineManager != null) {
            leaderLineManager.updateEnd(null);
        }
        centerSelectIcon.setVisibility(View.GONE);
        if (pointMarker != null) {
            pointMarker.remove();
            pointMarker = null;
        }
    }

    /**
     * The follow card container comes back only outside aimless mode.
     */
    private void hideCardView() {
        StringBuilderBoolLogger.logBoolean(new StringBuilder("hideCard()  mIsAimless== "), aimless, TAG());
        if (poiCard != null) {
            poiCard.hidden();
        }
        if (!aimless) {
            cardContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Locks a free car first, since the orientation modes are used with the car locked; the 3D and
     * north-up switches do the same.
     */
    private void switchToHeadUp() {
        FollowOverlayManager followManager = followOverlay;
        if (followManager != null) {
            if (!followManager.isCarLock()) {
                applyCarLock(true, true);
            }
            followOverlay.setHeadUp();
            updateLockIcon();
        } else {
            L.d(TAG(), "HEAD_UP mFollowManager is null");
        }
    }

    private void switchToNorthUp() {
        FollowOverlayManager followManager = followOverlay;
        if (followManager != null) {
            if (!followManager.isCarLock()) {
                applyCarLock(true, true);
            }
            followOverlay.setNorthUp();
            updateLockIcon();
        } else {
            L.d(TAG(), "NORTH_UP mFollowManager is null");
        }
    }

    private void resetCarLock() {
        applyCarLock(true, true);
    }

    /**
     * Runs once per entry into aimless mode. It hides the follow controls and shows the exit view
     * for the current orientation: the portrait exitAimlessView or the landscape exitButton.
     */
    private void toAimlessMode() {
        if (!aimless) {
            aimless = true;
            StringBuilderBoolLogger.logBoolean(new StringBuilder("toAimlessMode()  mIsAimless =  "), aimless, TAG());
            MToast.show(R.string.toast_to_aimless);
            cardContainer.setVisibility(View.GONE);
            trafficView.setVisibility(View.GONE);
            if (CustomMadeManager.config().showNaviBackHome(getContext())) {
                backHomeButton.setVisibility(View.VISIBLE);
            } else {
                backHomeButton.setVisibility(View.GONE);
            }
            settingRoot.setVisibility(View.GONE);
            if (commuteLayout != null) {
                commuteLayout.setVisibility(View.GONE);
            }

            hideCardView();
            clearCurrentSelect();
            if (!OrientationManager.get().isLand(getContext())) {
                if (exitAimlessView != null) {
                    exitAimlessView.setVisibility(View.VISIBLE);
                }
                exitButton.setVisibility(View.GONE);
            } else {
                if (exitAimlessView != null) {
                    exitAimlessView.setVisibility(View.GONE);
                }
                exitButton.setVisibility(View.VISIBLE);
            }
            speedParent.setVisibility(View.VISIBLE);
            broadcastView.setVisibility(View.VISIBLE);
            updateBroadcastIcon();
            if (followOverlay != null && getMapView() != null) {
                Rect containerSize = getContainerSize();
                // In landscape the car sits at the container's center, given as a fraction of the
                // map view. Example: container 1280x720 in a 1280x720 map view gives the ratio
                // (0.5, 0.5).
                if (OrientationManager.get().isLand(getContext())) {
                    float viewWidth = getMapView().getWidth();
                    float viewHeight = getMapView().getHeight();
                    int posX = containerSize.width() / 2;
                    int posY = containerSize.height() / 2;
                    if (viewWidth > 0 && viewHeight > 0) {
                        followOverlay.setCenterRatio(posX / viewWidth, posY / viewHeight);
                    }
                }
            }
            if (OrientationManager.get().isLand(getContext()) && getAMap() != null) {
                getAMap().getUiSettings().setLogoLeftMargin(DimenUtil.getDimensionPixelSize(getContext(), R.dimen.L_3));
            }
        }
    }

    /**
     * Moves the leader end and the camera only while the center select icon is visible.
     */
    private void moveLeaderLine(LatLng destination) {
        if (centerSelectIcon.getVisibility() == View.VISIBLE) {
            if (leaderLineManager != null) {
                leaderLineManager.updateEnd(destination);
                moveToPoint(destination);
            }
        }
    }

    /**
     * Type 0 is read as home and 1 as company. A missing entry sets its field to null and shows
     * the "add" prompt. A null context changes nothing.
     */
    private void refreshHomeCompany() {
        Context context = getContext();
        if (context != null) {
            Destination home = UserDestinationsDao.get().queryItem(context, 0);
            if (home != null) {
                homeDestination = home;
            } else {
                homeText.setText(getString(R.string.add_home_address));
                homeDestination = null;
            }
            Destination company = UserDestinationsDao.get().queryItem(context, 1);
            if (company != null) {
                companyDestination = company;
            } else {
                companyText.setText(getString(R.string.add_company_address));
                companyDestination = null;
            }
            if (homeDestination != null) {
                homeText.setText(homeDestination.getDest_address());
            }
            if (companyDestination != null) {
                companyText.setText(companyDestination.getDest_address());
            }
        }
    }

    /**
     * updateLockIcon runs even without an overlay, because it checks for null itself.
     */
    private void switchTo3DMode() {
        FollowOverlayManager followManager = followOverlay;
        if (followManager != null) {
            if (!followManager.isCarLock()) {
                applyCarLock(true, true);
            }
            followOverlay.set3DMode();
        } else {
            L.d(TAG(), "NAVI_3D_MODEL mFollowManager is null");
        }
        updateLockIcon();
    }

    private void planRouteNoHistory(NaviLatLng from, NaviLatLng to, SearchAddress destination) {
        checkAndPlanRoute(from, to, destination, false);
    }

    /**
     * A favorite without coordinates is only logged. Otherwise the queued CANCEL_DELAY relock is
     * cancelled and the point marker removed before the card opens.
     */
    private void selectFavoriteAddress(SearchAddress address) {
        address.getPoi_id();
        LatLng latLng = address.getLatLng();
        if (latLng == null) {
            L.e(TAG(), "coordinate = null");
            return;
        }
        touchHandler.removeMessages(WHAT_CANCEL_DELAY);
        if (pointMarker != null) {
            pointMarker.remove();
            pointMarker = null;
        }
        if (centerSelectIcon.getVisibility() == View.VISIBLE) {
            if (leaderLineManager != null) {
                leaderLineManager.updateEnd(latLng);
                moveToPoint(latLng);
            }
        }
        showFavoriteCard(address);
    }

    /**
     * In plain follow mode, with auto-aimless off and not aimless, only the follow feed stops.
     * Otherwise the aimless feed stops, the follow layout comes back unlocked, the camera markers
     * are removed and aimless is cleared.
     */
    private void stopAllFollowing() {
        if (!aimless && !NaviDataManager.setting().autoAimless()) {
            NaviDataManager.get().stopFollow(followListener);
            return;
        }
        NaviDataManager.get().stopAimless(aimlessListener);
        setFollowLayout(false);
        clearMarkerList();
        aimless = false;
    }

    /**
     * Removing through the iterator avoids a ConcurrentModificationException while the list is
     * walked.
     */
    private void clearMarkerList() {
        L.d(TAG(), "removeMarkerList: " + markerList.size());
        for (final Iterator<Marker> it = markerList.iterator(); it.hasNext(); ) {
            Marker marker = it.next();
            marker.remove();
            it.remove();
        }
    }

    /**
     * Start and end at most 200 apart, as measured by MapUtil, only show a "nearby" toast. Without
     * fine location permission a request is made, and the route opens only if it is granted; a
     * denial drops it.
     */
    public final void checkAndPlanRoute(NaviLatLng start, NaviLatLng end, SearchAddress destinationRef, boolean addToHistory) {
        if (MapUtil.calculateTowPointDistance(start, end) <= 200.0F) {
            MToast.show(getContext(), R.string.destination_is_nearby);
            return;
        }
        Runnable runnable = () -> startRouteActivity(start, end, destinationRef, addToHistory);
        if (!PermissionCheck.checkPermissionGrant("android.permission.ACCESS_FINE_LOCATION")) {
            PermissionCheck.startCheckPermission(6, granted -> {
                if (granted) {
                    runnable.run();
                }
            });
            return;
        }
        runnable.run();
    }

    /**
     * With no room or on SDK builds both room buttons are hidden. Otherwise the talk button shows,
     * and the destination button shows only for a non-empty destination, which it keeps as its
     * tag.
     */
    private void updateRoomDestView() {
        IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
        if (currentRoom == null) {
            speakView.setVisibility(View.GONE);
            roomDestView.setVisibility(View.GONE);
            return;
        }
        if (Config.isSdk()) {
            speakView.setVisibility(View.GONE);
            roomDestView.setVisibility(View.GONE);
            return;
        }
        speakView.setVisibility(View.VISIBLE);
        String destLocation = currentRoom.getDestLocation();
        if (TextUtils.isEmpty(destLocation)) {
            roomDestView.setVisibility(View.GONE);
            return;
        }
        roomDestView.setVisibility(View.VISIBLE);
        roomDestView.setTag(destLocation);
    }

    // 退出巡航模式时恢复跟随界面
    private void setFollowLayout(boolean carLock) {
        cardContainer.setVisibility(View.VISIBLE);
        settingRoot.setVisibility(View.VISIBLE);
        trafficView.setVisibility(View.VISIBLE);
        backHomeButton.setVisibility(View.GONE);
        if (commuteLayout != null) {
            commuteLayout.setVisibility(View.VISIBLE);
        }
        if (exitAimlessView != null) {
            exitAimlessView.setVisibility(View.GONE);
        }
        exitButton.setVisibility(View.GONE);
        speedParent.setVisibility(View.GONE);
        broadcastView.setVisibility(View.GONE);
        Rect containerSize = getContainerSize();
        if (!containerSize.isEmpty() && OrientationManager.get().isLand(getContext()) && getMapView() != null
                && followOverlay != null) {
            int posX = (int) (containerSize.width() - rightView.getWidth() / 2.0F);
            int posY = (int) (containerSize.height() / 2.0F);
            float viewWidth = getMapView().getWidth();
            float viewHeight = getMapView().getHeight();
            if (viewWidth > 0 && viewHeight > 0) {
                followOverlay.setCenterRatio(posX / viewWidth, posY / viewHeight);
                followOverlay.setCarLock(carLock);
            }
        }
    }

    private void initViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // When the top layer is one of the two map layers and map-home is supported, back
                // finishes the Activity only if it holds a single layer, and otherwise does
                // nothing.
                Layer top = LayerManager.get().getTop();
                if (top != null && ("AMapLayer".equals(top.TAG()) || "NaviLayer".equals(top.TAG()))
                        && KeyConfig.sdkConfig().supportMapHome()) {
                    if (MirrorFollowDriver.this.getContext() instanceof Activity
                            && LayerManager.get().getPhoneImpl().getLayerCount() == 1) {
                        ((Activity) MirrorFollowDriver.this.getContext()).finish();
                    }
                    return;
                }
                LayerManager.get().pressMirrorBack();
            }
        });
        cardContainer = (LinearLayout) view.findViewById(R.id.ll_bg);
        applyStatusBarMargin(cardContainer, ScreenUtils.dp2px(view.getContext(), 10));
        rightView = view.findViewById(R.id.v_right);
        searchView = view.findViewById(R.id.ll_search);
        searchIcon = (ImageView) view.findViewById(R.id.iv_search_icon);
        searchText = (TextView) view.findViewById(R.id.tv_search);
        homeText = (TextView) view.findViewById(R.id.tv_home);
        logoText = (TextView) view.findViewById(R.id.tv_logo_text);
        if (logoText != null && !(getContext() instanceof Activity)) {
            logoText.setVisibility(View.GONE);
        }
        companyText = (TextView) view.findViewById(R.id.tv_company);
        topLine = view.findViewById(R.id.top_line);
        bottomLine = view.findViewById(R.id.bottom_line);
        commuteLayout = (LinearLayout) view.findViewById(R.id.ll_port_home_commpay);
        speakView = (ImageView) view.findViewById(R.id.iv_speak_view);
        talkieNotifyView = (MirrorTalkieNotifyView) view.findViewById(R.id.follow_notify_view);
        roomDestView = (ImageView) view.findViewById(R.id.iv_room_dest);
        zoomInButton = (ImageView) view.findViewById(R.id.zoom_in);
        zoomOutButton = (ImageView) view.findViewById(R.id.zoom_out);
        locationButton = (ImageView) view.findViewById(R.id.iv_location);
        // Posted because initViews runs before onCreate assigns followOverlay; by the time the
        // post runs the overlay exists.
        locationButton.post(() -> updateLockIcon());
        trafficView = (MirrorTrafficView) view.findViewById(R.id.iv_traffic);
        backHomeButton = (ImageView) view.findViewById(R.id.iv_back_home);
        settingButton = (ImageView) view.findViewById(R.id.iv_setting);
        settingRoot = (ViewGroup) view.findViewById(R.id.v_setting_root);
        poiCard = (MirrorMapPoiCard) view.findViewById(R.id.poi_card);
        centerSelectIcon = (ImageView) view.findViewById(R.id.iv_center_select);
        commonLogoView = (ImageView) view.findViewById(R.id.iv_common_logo);
        settingButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (poiCard != null) {
                    poiCard.hidden();
                }
                delayCarLock("setting click", 0L);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_PAGE_TYPE", 1);
                bundle.putString("KEY_CAR_TYPE", NaviDataManager.setting().getCurrentCarType().type());
                LayerManager.get().add(new MirrorNaviSettingLayer(), bundle);
            }
        });
        exitButton = (TextView) view.findViewById(R.id.tv_exit);
        exitButton.setOnClickListener(exitClickListener);
        exitAimlessView = (TextView) view.findViewById(R.id.tv_exit_aimless_port);
        if (exitAimlessView != null) {
            exitAimlessView.setOnClickListener(exitClickListener);
        }
        speedParent = (ViewGroup) view.findViewById(R.id.ll_speed_parent);
        if (getContext() instanceof Activity) {
            applyStatusBarMargin(speedParent, ScreenUtils.dp2px(view.getContext(), 10));
        }
        speedView = (TextView) view.findViewById(R.id.tv_speed);
        broadcastView = (ImageView) view.findViewById(R.id.iv_broadcast);
        // Toggles between mute and the previous mode. Example: with mode 2, a click stores 2 (read
        // from the navigation setting) and sets 0; the next click restores 2. With nothing stored,
        // unmute gives 1.
        broadcastView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (broadcastMode == 0) {
                    broadcastMode = lastBroadcastMode == -1 ? 1 : lastBroadcastMode;
                } else {
                    lastBroadcastMode = NaviDataManager.get().getNavigationSetting().broadcastMode();
                    broadcastMode = 0;
                }
                L.e("vBroadcast", "mode= ".concat(broadcastMode == 1 ? "BROADCAST_TYPE_DETAIL"
                        : broadcastMode == 0 ? "BROADCAST_TYPE_MUTE" : "BROADCAST_TYPE_CONCISE"));
                updateBroadcastIcon();
                if (broadcastMode == 0) {
                    // Muting also cuts off any speech already playing.
                    TTSPresenter.getPresenter(MainApplication.getInstance()).stopSpeak();
                }
                NaviDataManager.get().setBroadcastMode(broadcastMode, ActionFrom.FROM_CLICK);
            }
        });
        redDotView = view.findViewById(R.id.v_red_dot);
        // In an Activity context the zoom buttons are hidden.
        if (getContext() instanceof Activity) {
            zoomOutButton.setVisibility(View.GONE);
            zoomInButton.setVisibility(View.GONE);
        }
        if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isFWNCCProduct()) {
            backButton.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
            return;
        }
        backButton.setVisibility(View.VISIBLE);
        topLine.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the marker on first use and then only moves it, so one checked point exists at a
     * time.
     */
    private void showPointMarker(LatLng latLng) {
        if (pointMarker == null) {
            AMap aMap = getAMap();
            if (aMap != null) {
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.theme_ivi_map_ic_point_checked);
                pointMarker = aMap.addMarker(new MarkerOptions().
                        icon(BitmapDescriptorFactory.fromBitmap(bm)).anchor(0.5f, 1f));
            }
        }
        if (pointMarker != null) {
            pointMarker.setPosition(latLng);
        }
    }

    /**
     * Acts only when the car is free. It replaces any queued CAR_BACK, so the latest call wins:
     * 10000 at t=0 and 10000 again at t=3 s lock the car at t=13 s.
     */
    public final void delayCarLock(String from, long delay) {
        FollowOverlayManager overlay = followOverlay;
        if (overlay != null) {
            boolean carLocked = overlay.isCarLock();
            L.d(TAG(), "delayCarLockTime() carLocked: " + carLocked + " from: " + from);
            // 回车位置
            if (!carLocked) {
                touchHandler.removeMessages(WHAT_CAR_BACK);
                touchHandler.sendEmptyMessageDelayed(WHAT_CAR_BACK, delay);
            }
        }
    }

    /**
     * A null destinationRef still opens the route page, without a name or history flag. No second
     * route driver is added while one is already on top.
     */
    public final void startRouteActivity(NaviLatLng start, NaviLatLng end, SearchAddress destinationRef, boolean addToHistory) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ROUTE_START", start);
        bundle.putParcelable("ROUTE_END", end);
        if (getDriverManager() != null) {
            if (destinationRef != null) {
                destinationRef.setSaveHistory(addToHistory);
                bundle.putParcelable("ROUTE_DESTINATION_INFO", destinationRef);
                LocationProviderProxy.get().setEndPointName(destinationRef.getName());
            }
            if (!(getDriverManager().getTop() instanceof MirrorRouteDriver)) {
                getDriverManager().add(new MirrorRouteDriver(), bundle);
            }
        }
    }

    private void setCarLockState(boolean carLock) {
        applyCarLock(carLock, true);
    }

    /**
     * Locking also enables both zoom buttons, clears the selection and hides the card; unlocking
     * only changes the overlay and the icon.
     */
    private void applyCarLock(boolean carLock, boolean animate) {
        if (followOverlay != null) {
            followOverlay.setCarLock(carLock, animate);
            updateLockIcon();
            if (carLock) {
                onZoomInEnabled(true);
                onZoomOutEnabled(true);
                clearCurrentSelect();
                StringBuilderBoolLogger.logBoolean(new StringBuilder("showDefault()  mIsAimless== "), aimless, TAG());
                hideCardView();
                if (!aimless) {
                    cardContainer.setVisibility(View.VISIBLE);
                }
                clearCurrentSelect();
            }
        }
    }

    /**
     * The card content is set at once, but the card opens 300 ms later and only if the car has not
     * been locked again and the mode is not aimless by then.
     */
    private void showDestinationCard(Destination destination) {
        if (aimless) {
            L.d(TAG(), "current is aimless mode");
            return;
        }
        if (poiCard != null) {
            poiCard.setShowNearbySearch(false);
            poiCard.setDestination(destination);
            poiCard.postDelayed(() -> {
                if (followOverlay != null && followOverlay.isCarLock()) {
                    L.w(TAG(), "skip show because car locked");
                    return;
                }
                if (poiCard instanceof MirrorMapPoiCardNewLand) {
                    cardContainer.setVisibility(View.GONE);
                }
                if (poiCard != null && !aimless) {
                    poiCard.display();
                }
            }, 300L);
        }
    }

    /**
     * Same delayed display as the destination card, but with the nearby-search action enabled.
     */
    private void showFavoriteCard(SearchAddress address) {
        if (aimless) {
            L.d(TAG(), "current is aimless mode");
            return;
        }
        if (poiCard != null) {
            poiCard.setShowNearbySearch(true);
            poiCard.setFavorite(address);
            poiCard.postDelayed(() -> {
                if (followOverlay != null && followOverlay.isCarLock()) {
                    L.w(TAG(), "skip show because car locked");
                    return;
                }
                if (poiCard instanceof MirrorMapPoiCardNewLand) {
                    cardContainer.setVisibility(View.GONE);
                }
                if (poiCard != null && !aimless) {
                    poiCard.display();
                }
            }, 300L);
        }
    }

    /**
     * Used for drags, long clicks and POI clicks. The delayed display rechecks the car lock but
     * not aimless mode.
     */
    private void showLatLngCard(LatLng latLng) {
        if (aimless) {
            L.d(TAG(), "current is aimless mode");
            return;
        }
        if (poiCard != null) {
            poiCard.setShowNearbySearch(true);
            poiCard.setLatLng(latLng);
            poiCard.postDelayed(() -> {
                if (followOverlay != null && followOverlay.isCarLock()) {
                    L.w(TAG(), "skip show because car locked");
                    return;
                }
                if (poiCard instanceof MirrorMapPoiCardNewLand) {
                    cardContainer.setVisibility(View.GONE);
                }
                if (poiCard != null) {
                    poiCard.display();
                }
            }, 300L);
        }
    }

    /**
     * With a leader end still set, the camera returns to it and a relock is queued 10 s later;
     * with none, the car locks at once without animation. It then starts the aimless or the follow
     * feed and draws the car at the map's current location.
     */
    private void setFollowCenter(int posX, int posY) {
        MirrorMapView mapView = getMapView();
        if (mapView == null) {
            return;
        }
        mapView.setPointToCenter(posX, posY);
        if (leaderLineManager != null) {
            leaderLineManager.resume();
            LatLng mapCenter = leaderLineManager.getEnd();
            L.d(TAG(), "mapCenter = " + mapCenter);
            if (mapCenter != null) {
                moveToPoint(mapCenter);
                touchHandler.sendEmptyMessageDelayed(WHAT_CAR_BACK, 10000L);
            } else {
                applyCarLock(true, false);
            }
        }

        boolean autoAimless = NaviDataManager.setting().autoAimless();
        L.d(TAG(), "autoAimless is: " + autoAimless);
        StringBuilderBoolLogger.logBoolean(new StringBuilder("switchAimlessFollow() mIsAimless == "), aimless, TAG());
        // 激活巡航模式
        if (autoAimless && !aimless) {
            NaviDataManager.get().stopFollow(followListener);
            NaviDataManager.get().startAimless(3, aimlessListener);
        } else {
            NaviDataManager.get().stopAimless(aimlessListener);
            NaviDataManager.get().startFollow(followListener);
        }

        L.d(TAG(), "resumeFollow()");
        MirrorMapView mirrorMapView = getMapView();
        if (mirrorMapView == null) {
            return;
        }
        Location location = mirrorMapView.getCurrentLocation();
        if (location == null) {
            // Without a network the "open network or GPS" toast shows on every call; with a
            // network the failure toast shows once.
            if (!NetUtils.isOpenNetWork(mirrorMapView.getContext())) {
                MToast.show(getContext(), R.string.must_open_network_or_gps);
            } else if (locationToastPending) {
                MToast.show(getContext(), R.string.current_location_has_failure);
                locationToastPending = false;
            }
            return;
        }
        if (null != followOverlay) {
            if (OrientationManager.get().isLand(getContext())) {
                float viewWidth = getMapView().getWidth();
                float viewHeight = getMapView().getHeight();
                if (viewWidth > 0 && viewHeight > 0) {
                    followOverlay.setCenterRatio(posX / viewWidth, posY / viewHeight);
                }
            }
            followOverlay.drawCarOverlay(location.getLatitude(), location.getLongitude(), location.getBearing());
        }
        if (null != leaderLineManager) {
            leaderLineManager.updateStart(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    /**
     * ACTION_MASK drops the pointer index so multi-touch actions match the constants below.
     */
    private void onMapTouchEvent(MotionEvent motionEvent) {
        L.v(TAG(), "MotionEvent:" + (motionEvent.getAction() & MotionEvent.ACTION_MASK));
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                int curX = (int) motionEvent.getX();
                int curY = (int) motionEvent.getY();
                // 0 marks "no down seen yet", so the first move becomes the origin; a real touch
                // at x 0 is treated the same way.
                if (touchDownX == 0) {
                    touchDownX = curX;
                }
                if (touchDownY == 0) {
                    touchDownY = curY;
                }
                final int distanceX = Math.abs(curX - touchDownX);
                final int distanceY = Math.abs(curY - touchDownY);
                // A move counts as a drag past 4 px on either axis. Example: down at (100,100) and
                // a move to (103,106) gives dy = 6, so it is a drag.
                if (distanceX > 4 || distanceY > 4) {
                    if (secondPointerDown && leaderLineManager != null) {
                        //如果是多点触控，没有落点图标则不执行后续操作
                        if (leaderLineManager.getEnd() == null) {
                            return;
                        }
                    }
                    if (!isMapLoaded()) {
                        L.d(TAG(), "onMapTouchMoveEvent() return because isMapLoaded false");
                        return;
                    }
                    L.d(TAG(), "onMapTouchMoveEvent()");
                    mapTouched = true;
                    touchHandler.removeMessages(WHAT_CAR_BACK);
                    // SHOW_BUBBLE frees the car through the handler, so the map can be panned away
                    // from it.
                    touchHandler.sendEmptyMessage(WHAT_SHOW_BUBBLE);
                    if (!aimless) {
                        centerSelectIcon.setVisibility(View.VISIBLE);
                        if (pointMarker != null) {
                            pointMarker.remove();
                            pointMarker = null;
                        }
                    }
                    if (poiCard instanceof MirrorMapPoiCardNewLand) {
                        cardContainer.setVisibility(View.GONE);
                    }
                    if (getAMap() != null) {
                        CameraPosition cameraPosition = getAMap().getCameraPosition();
                        if (cameraPosition != null) {
                            LatLng newEnd = cameraPosition.target;
                            updateMapCenterPoint(newEnd);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first extra pointer counts. With no leader end, the selection is
                // cleared and the event ends there.
                if (!secondPointerDown) {
                    secondPointerDown = true;
                    mapTouched = false;
                    //如果是多点触控，且不存在落点则清除地址选择状态
                    if (leaderLineManager != null) {
                        if (leaderLineManager.getEnd() == null) {
                            clearCurrentSelect();
                            return;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With no leader end there is nothing to move. Otherwise the end jumps to where
                // the camera now points.
                if (leaderLineManager != null) {
                    if (leaderLineManager.getEnd() == null) {
                        return;
                    }
                }
                if (!isMapLoaded()) {
                    L.d(TAG(), "onMapMultiPointerUpEvent() return because isMapLoaded false");
                    return;
                }
                if (getAMap() != null) {
                    CameraPosition cameraPosition = getAMap().getCameraPosition();
                    if (cameraPosition != null) {
                        leaderLineManager.updateEnd(cameraPosition.target);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) motionEvent.getX();
                touchDownY = (int) motionEvent.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchDownX = 0;
                touchDownY = 0;
                if (secondPointerDown) {
                    secondPointerDown = false;
                }
                touchHandler.removeMessages(WHAT_CAR_BACK);
                // On release the car is freed at once and a relock is queued for 10 s later unless
                // a new touch removes it.
                touchHandler.sendEmptyMessage(WHAT_HIDE_BUBBLE);
                touchHandler.sendEmptyMessageDelayed(WHAT_CAR_BACK, 10000L);
                break;
            default:
                break;
        }
    }

    /**
     * The leader end follows the center only while the center select icon is visible.
     */
    private void updateMapCenterPoint(LatLng latLng) {
        if (centerSelectIcon.getVisibility() == View.VISIBLE) {
            if (leaderLineManager != null) {
                leaderLineManager.updateEnd(latLng);
            }
        }
    }

    private void setLeaderEnd(LatLng latLng) {
        if (leaderLineManager != null) {
            leaderLineManager.updateEnd(latLng);
        }
    }

    private void applyTrafficState() {
        trafficView.setTrafficEnabled(trafficEnabled);
    }

    /**
     * Left empty: onCameraChangeFinish sets the zoom icons itself.
     */
    @Override
    public void changeMapZoomImageView(int level, boolean enable) {}

    /**
     * Reads the driver through a weak reference and drops messages once it is gone or has no
     * overlay.
     */
    public static class MapTouchHandler extends WeakReferenceHandler<MirrorFollowDriver> {
        public MapTouchHandler(MirrorFollowDriver driver) {
            super(driver);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            MirrorFollowDriver driver = mWeakReferenceInstance.get();
            if (driver == null || driver.followOverlay == null) {
                return;
            }

            // Stays null for HIDE_CARD and unknown codes, which then leave the lock as it is.
            Boolean carLock = null;

            switch (msg.what) {
                case WHAT_SHOW_BUBBLE:
                case WHAT_HIDE_BUBBLE:
                    carLock = Boolean.FALSE;
                    break;
                case WHAT_CAR_BACK:
                case WHAT_CANCEL_DELAY:
                    carLock = Boolean.TRUE;
                    break;
                case WHAT_HIDE_CARD:
                    if (driver.mapTouched) {
                        driver.hideCardView();
                    }
                    break;
                default:
                    break;
            }
            if (carLock != null) {
                driver.setCarLockState(carLock);
            }
        }
    }
}
