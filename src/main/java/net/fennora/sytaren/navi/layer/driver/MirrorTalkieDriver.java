/*
 * Runs the map screen for a group voice room: it binds the layout's views, sends taps and
 * recognized voice phrases to the map view, the follow overlay and the IM helper, and redraws
 * itself from room callbacks delivered through the base driver. The shared state lives on the
 * views themselves. The mute and share-location buttons keep their current Boolean state in their
 * tags, and the destination button keeps the room's destination location string in its tag. Every
 * view field is assigned in onCreate, so all other callbacks assume it has already run. onResume
 * and the split-mirror callbacks start car following and attach map listeners, and onPause stops
 * following and detaches them.
 */
package net.fennora.sytaren.navi.layer.driver;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.geohash.GeoHash;
import net.fennora.sytaren.geohash.WGS84Point;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Permission;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.RoomDestination;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.MirrorMapView;
import net.fennora.sytaren.navi.layer.helper.MirrorImHelper;
import net.fennora.sytaren.navi.layer.view.MirrorTalkieNotifyView;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.FollowOverlayManager;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.inter.listener.IFollowLocationListener;
import net.fennora.sytaren.navi.speech.SlaverChat;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class MirrorTalkieDriver extends MirrorBaseDriver {

    /**
     * Extra margin passed with the status-bar margin helper, so the title bar and notify view sit
     * just below the status bar.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * The voice patterns are tested with matches(), so each one must equal the whole recognized
     * text and not just appear somewhere in it.
     */
    public static final Pattern zoomInPattern = Pattern.compile("放大地图");
    public static final Pattern zoomOutPattern = Pattern.compile("缩小地图");
    /**
     * Accepts either of the two words on its own as a back command, in addition to the shared back
     * pattern checked in mvwSuccess.
     */
    public static final Pattern backPattern = Pattern.compile("(返回)|(关闭)");
    public static final Pattern muteCommandPattern = Pattern.compile("静音模式");
    /**
     * The muteCommandPattern check comes first in mvwSuccess, but this phrase carries a leading
     * word, so a whole-string match against the plain mute pattern fails and the text falls
     * through to this pattern.
     */
    public static final Pattern unmuteCommandPattern = Pattern.compile("((取消)|(退出))静音模式");
    public static final Pattern destinationCommandPattern = Pattern.compile("群终点");

    public TextView ownerNameView;
    public TextView roomNumberView;
    public TextView roomDestinationNameView;
    public LinearLayout titleBar;
    public ImageView backButton;
    public View dividerLine;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    public ImageView locationButton;
    public ImageView seeAllButton;
    public ImageView muteButton;
    public ImageView shareLocationButton;
    public View settingsView;
    public LinearLayout settingsContent;
    public View roomDestinationView;
    public TextView muteLabel;
    public TextView shareLocationLabel;
    public TextView shareLocationDescription;
    public TextView roomDestinationLabel;
    public TextView offlineLabel;
    public TextView exitRoomLabel;
    public View exitRoomView;
    public ImageView roomDestButton;
    public MirrorTalkieNotifyView notifyView;
    public ImageView settingButton;
    public ImageView talkButton;

    /**
     * Guards against sending a second leave request. exitRoomClickListener clears it when it sends
     * one, and onLeaveRoom or onError sets it back to true.
     */
    public boolean leaveAllowed = true;

    @NonNull
    @Override
    public String TAG() {
        return "MirrorTalkieDriver";
    }

    /**
     * Picks the landscape or portrait layout from the current orientation. Both layouts must
     * contain every id looked up in onCreate.
     */
    @Override
    public int getLayoutId() {
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.driver_mirror_talkie_land;
        }
        return R.layout.driver_mirror_talkie_port;
    }

    /**
     * Looks up every view, wires clicks, and applies visibility rules for SDK builds and mirror
     * landscape. Most taps go to toolbarClickListener. Exit-room has its own listener, created
     * with a different interval argument.
     */
    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        titleBar = view.findViewById(R.id.view_title_bg);
        TranslucentStatusUtil.applyStatusBarMargin(titleBar, DEFAULT_VALUE);
        backButton = view.findViewById(R.id.iv_back);
        roomDestinationNameView = view.findViewById(R.id.tv_room_destination_name);
        ownerNameView = view.findViewById(R.id.tv_owner_name);
        roomNumberView = view.findViewById(R.id.tv_room_number);
        TextView roomTitleLabel = view.findViewById(R.id.tv_room_name);
        dividerLine = view.findViewById(R.id.view_line);
        notifyView = view.findViewById(R.id.notify_view);
        TranslucentStatusUtil.applyStatusBarMargin(notifyView, DEFAULT_VALUE);
        settingsView = view.findViewById(R.id.settings_view);
        zoomInButton = view.findViewById(R.id.iv_zoomin);
        zoomOutButton = view.findViewById(R.id.iv_zoomout);
        locationButton = view.findViewById(R.id.iv_location);
        seeAllButton = view.findViewById(R.id.iv_see_all);
        muteButton = view.findViewById(R.id.iv_mute);
        shareLocationButton = view.findViewById(R.id.iv_share_locatione);
        roomDestButton = view.findViewById(R.id.iv_room_dest);
        exitRoomView = view.findViewById(R.id.cl_exit_room);
        settingButton = view.findViewById(R.id.iv_setting);
        talkButton = view.findViewById(R.id.iv_reqspeak);
        backButton.setOnClickListener(toolbarClickListener);
        zoomInButton.setOnClickListener(toolbarClickListener);
        zoomOutButton.setOnClickListener(toolbarClickListener);
        locationButton.setOnClickListener(toolbarClickListener);
        seeAllButton.setOnClickListener(toolbarClickListener);
        muteButton.setOnClickListener(toolbarClickListener);
        shareLocationButton.setOnClickListener(toolbarClickListener);
        roomDestButton.setOnClickListener(toolbarClickListener);
        exitRoomView.setOnClickListener(exitRoomClickListener);
        settingButton.setOnClickListener(toolbarClickListener);
        talkButton.setOnClickListener(toolbarClickListener);
        settingsView.setOnClickListener(toolbarClickListener);
        View offlineView = view.findViewById(R.id.cl_offline);
        offlineView.setOnClickListener(toolbarClickListener);
        roomDestinationView = view.findViewById(R.id.cl_room_destination);
        roomDestinationView.setOnClickListener(toolbarClickListener);
        settingsContent = view.findViewById(R.id.settings_content);
        // The platform makes a view clickable even when given a null listener, so taps inside the
        // panel are consumed here. They never reach settingsView, whose own click hides the whole
        // panel.
        settingsContent.setOnClickListener(null);
        muteLabel = view.findViewById(R.id.tv_mute);
        shareLocationLabel = view.findViewById(R.id.share_location);
        shareLocationDescription = view.findViewById(R.id.share_location_description);
        roomDestinationLabel = view.findViewById(R.id.tv_room_destination);
        // SDK builds never show the room-destination entry. onJoinRoom also skips its owner-based
        // visibility change when isSdk is true.
        if (Config.isSdk()) {
            roomDestinationView.setVisibility(View.GONE);
        }
        offlineLabel = view.findViewById(R.id.tv_offline);
        exitRoomLabel = view.findViewById(R.id.tv_exit_room);
        // The title width depends on the root view's measured width, which is still 0 in onCreate.
        // The listener therefore waits for the first global layout, adjusts once, and then removes
        // itself so it doesn't run on every layout pass.
        if (OrientationManager.get().isMirrorLand() && getView() != null) {
            ViewTreeObserver viewTreeObserver = getView().getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    View view = getView();
                    if(view==null){
                        return;
                    }
                    ViewTreeObserver mViewTreeObserver = view.getViewTreeObserver();
                    adjustTitleWidth();
                    mViewTreeObserver.removeOnGlobalLayoutListener(this);
                }
            });
        }
        // In SDK builds with that key-config option on, zoom buttons are hidden when the context
        // is an Activity. Voice zoom still calls performClick on them.
        if (Config.isSdk() && KeyConfig.get().supportMotoHome() && getContext() instanceof Activity) {
            zoomInButton.setVisibility(View.GONE);
            zoomOutButton.setVisibility(View.GONE);
        }
        // The listener is installed only if the virtual-map talking popup is already showing at
        // creation. The state is checked again at tap time, and the popup is dismissed only when
        // the regular talking popup is not also showing.
        if (MirrorTalkiePopup.isTalkingPopupShowingOnVirtualMap()) {
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (MirrorTalkiePopup.isTalkingPopupShowingOnVirtualMap()
                            && !MirrorTalkiePopup.isTalkingPopupShowing()) {
                        MirrorTalkiePopup.dismissOnVirtualMap();
                    }
                }
            });
        }
    }

    /**
     * Leaves the current room at most once per pending request. With no network it only shows a
     * toast. With no current room, or while a leave is already in flight (leaveAllowed false), the
     * tap does nothing.
     */
    public final OnSingleClickListener exitRoomClickListener = new OnSingleClickListener(1000) {
        @Override
        public void onSingleClick(View v) {
            final int id = v.getId();
            if (id == R.id.cl_exit_room) {
                if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                    MToast.show(getContext(), R.string.stander_network_avoid);
                    return;
                }
                IRoom room = ImDispatcher.get().getCurrentRoom();
                if (room != null && leaveAllowed) {
                    leaveAllowed = false;
                    ImDispatcher.get().leaveRoom(room.getId());
                }
            }
        }
    };

    /**
     * Dispatches every toolbar and settings-panel tap by view id. Map actions skip silently when
     * the map view or helper is missing. Room actions first require a network connection, showing
     * a toast and stopping otherwise.
     */
    public final OnSingleClickListener toolbarClickListener = new OnSingleClickListener(300) {
        @Override
        public void onSingleClick(View v) {
            final int id = v.getId();
            if (id == R.id.iv_back) {
                LayerManager.get().pressMirrorBack();
            } else if (id == R.id.iv_zoomin) {
                MirrorMapView mapView = getMapView();
                if (mapView != null) {
                    mapView.zoomIn();
                }
            } else if (id == R.id.iv_zoomout) {
                MirrorMapView mapView = getMapView();
                if (mapView != null) {
                    mapView.zoomOut();
                }
            } else if (id == R.id.iv_location) {
                // Recenters on the car, re-enables both zoom buttons, and locks the overlay to the
                // car. The see-all branch below unlocks it again.
                MirrorMapView mapView = getMapView();
                if (mapView != null) {
                    mapView.moveCurrentLocation();
                    onZoomInEnabled(true);
                    onZoomOutEnabled(true);
                }
                FollowOverlayManager followOverLay = getFollowOverLay();
                if (followOverLay != null) {
                    followOverLay.setCarLock(true);
                }
            } else if (id == R.id.iv_see_all) {
                MirrorImHelper imHelper = getImHelper();
                if (imHelper != null) {
                    imHelper.onSeeAllClick();
                }
                FollowOverlayManager followOverLay = getFollowOverLay();
                if (followOverLay != null) {
                    followOverLay.setCarLock(false);
                }
            } else if (id == R.id.iv_mute) {
                MirrorImHelper imHelper = getImHelper();
                if (imHelper != null) {
                    imHelper.onGMuteClick();
                }
            } else if (id == R.id.iv_room_dest) {
                startRouteToDestination();
            } else if (id == R.id.iv_reqspeak) {
                MirrorImHelper imHelper = getImHelper();
                if (imHelper != null) {
                    imHelper.onMicrophoneClick();
                }
            } else if (id == R.id.iv_setting) {
                // The settings panel is opened by the settings button and closed by tapping the
                // panel's backdrop, which is settingsView itself.
                settingsView.setVisibility(View.VISIBLE);
            } else if (id == R.id.settings_view) {
                settingsView.setVisibility(View.GONE);
            } else if (id == R.id.cl_offline) {
                if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                    MToast.show(getContext(), R.string.stander_network_avoid);
                    return;
                }
                IRoom room = ImDispatcher.get().getCurrentRoom();
                if (room == null) {
                    return;
                }
                String roomId = room.getId();
                ImDispatcher.get().offline(roomId);
            } else if (id == R.id.cl_room_destination) {
                if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                    MToast.show(getContext(), R.string.stander_network_avoid);
                    return;
                }
                // Only the room owner may pick a destination. The search layer is opened with
                // search type 8 and request code 35, and its result comes back through
                // onLayerResult.
                IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
                if (currentRoom != null && currentRoom.getSelf() != null && currentRoom.getSelf().isOwner()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("search_type", 8);
                    getDriverManager().startForResult(new MirrorSearchDriver(), bundle, 35);
                } else {
                    MToast.show("仅群主可设置");
                }
            } else if (id == R.id.iv_share_locatione) {
                if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                    MToast.show(getContext(), R.string.stander_network_avoid);
                    return;
                }
                IRoom room = ImDispatcher.get().getCurrentRoom();
                if (room == null) {
                    return;
                }
                // The tag is set only by updateShareLocationSwitch. Until that has run, the tag is
                // not a Boolean and the tap does nothing. Otherwise the tap asks the dispatcher
                // for the opposite of the shown state, and the icon changes only when
                // onUpdateLocationShareState reports the new state.
                Object object = shareLocationButton.getTag();
                if (object instanceof Boolean) {
                    boolean isSharing = (boolean) object;
                    if (isSharing) {
                        ImDispatcher.get().closeLocationSharing(room.getId());
                    } else {
                        ImDispatcher.get().openLocationSharing(room.getId());
                    }
                }
            }
        }
    };

    /**
     * Registered with NaviDataManager in restoreFollowView and removed in onPause. Each GPS fix
     * with a location and a coordinate redraws the car overlay at that position and bearing. Fixes
     * missing either are ignored.
     */
    public IFollowLocationListener followLocationListener = new IFollowLocationListener() {
        @Override
        public void onGpsLocationProvider(@Nullable AMapNaviLocation location) {
            if (location != null) {
                NaviLatLng coord = location.getCoord();
                if (coord != null) {
                    FollowOverlayManager followOverLay = getFollowOverLay();
                    if (followOverLay != null) {
                        followOverLay.drawCarOverlay(coord.getLatitude(), coord.getLongitude(), location.getBearing());
                    }
                }
            }
        }
    };

    /**
     * The title, room number and owner-only destination entry are filled in only while self is
     * online. Destination, talk button and markers are updated in both cases. A null room id shows
     * a fixed placeholder text instead.
     */
    @Override
    public void onJoinRoom(@NonNull IRoom room) {
        super.onJoinRoom(room);
        L.d("MirrorMaoView", "onJoinRoom:");
        if (ImDispatcher.get().isSelfOnline()) {
            String roomId = room.getId();
            ownerNameView.setText(room.getName());
            if (roomId == null) {
                L.e(TAG(), "room id = null");
                roomNumberView.setText("未知");
            } else {
                roomNumberView.setText(roomId);
            }
            updateShareLocationSwitch(room.isLocationSharing(), ThemeManager.get().getMapTheme());
            IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
            IUser self = room.getSelf();
            if (self != null && !Config.isSdk()) {
                roomDestinationView.setVisibility(self.isOwner() ? View.VISIBLE : View.GONE);
            }
            adjustTitleWidth();
        } else {
            L.d(TAG(), "self is not online");
        }
        updateDestinationView(room);
        talkButton.setVisibility(View.VISIBLE);
        // User markers are redrawn on the next map-view message only if the map has already
        // loaded. Otherwise this join leaves markers as they are.
        View mapView = getMapView();
        if (mapView != null && isMapLoaded()) {
            mapView.post(() -> refreshUserMarkers(room));
        }
    }

    /**
     * Blanks the title fields and hides the talk button. Passing null to updateDestinationView
     * hides the destination button but leaves the destination name text unchanged.
     */
    @Override
    public void onNoJoinRoom() {
        super.onNoJoinRoom();
        ownerNameView.setText("");
        roomNumberView.setText("");
        talkButton.setVisibility(View.GONE);
        updateDestinationView(null);
    }

    /**
     * Any error re-allows leaving, so a failed leave request doesn't block the exit button for
     * good.
     */
    @Override
    public void onError(IResult result) {
        super.onError(result);
        leaveAllowed = true;
    }

    @Override
    public void onLeaveRoom() {
        super.onLeaveRoom();
        leaveAllowed = true;
        MToast.show(R.string.im_exit_room_success);
    }

    /**
     * Reapplies every themed drawable and color. Landscape and portrait use different title-bar
     * card backgrounds.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        if (OrientationManager.get().isLand(getContext())) {
            titleBar.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card3));
        } else {
            titleBar.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card4));
        }
        settingsContent.setBackgroundColor(theme.color(R.color.c_popup_bg));
        backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        ownerNameView.setTextColor(theme.color(R.color.c_t1));
        roomNumberView.setTextColor(theme.color(R.color.c_t1));
        zoomInButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
        zoomOutButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
        roomDestButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_destination));
        talkButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_talk));
        locationButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_location));
        seeAllButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_everyone));
        settingButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_setting));
        muteLabel.setTextColor(theme.color(R.color.c_t1));
        shareLocationLabel.setTextColor(theme.color(R.color.c_t1));
        shareLocationDescription.setTextColor(theme.color(R.color.c_t2));
        roomDestinationLabel.setTextColor(theme.color(R.color.c_t1));
        roomDestinationNameView.setTextColor(theme.color(R.color.c_t2));
        offlineLabel.setTextColor(theme.color(R.color.c_t1));
        exitRoomLabel.setTextColor(theme.color(R.color.c_t1));
        notifyView.onThemeChanged(theme);
        // A muted state (true) shows the off switch and false shows the on switch, matching
        // onUpdateGMute. Nothing is drawn until the tag has been set once.
        Object object = muteButton.getTag();
        if (object instanceof Boolean) {
            boolean isMute = (boolean) object;
            muteButton.setTag(isMute);
            if (isMute) {
                muteButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_ic_switch_off));
            } else {
                muteButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_ic_switch_on));
            }
        }
        // This goes through updateShareLocationSwitch, so a theme change while sharing also
        // schedules a see-all tap 400 ms later.
        Object shareLocationObject = shareLocationButton.getTag();
        if (shareLocationObject instanceof Boolean) {
            updateShareLocationSwitch((boolean) shareLocationObject, theme);
        }
        dividerLine.setBackgroundColor(theme.color(R.color.c_l));
    }

    @Override
    public void onZoomInEnabled(boolean isEnabled) {
        zoomInButton.setEnabled(isEnabled);
    }

    @Override
    public void onZoomOutEnabled(boolean isEnabled) {
        zoomOutButton.setEnabled(isEnabled);
    }

    @Override
    public void changeMapZoomImageView(int zoomLevel, boolean override) {

    }

    /**
     * In SDK builds, marks the configuration as direct start. restoreFollowView leaves the car
     * unlocked, and the location click that follows recenters the map and locks the car.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Config.isSdk()) {
            KeyConfig.sdkConfig().setDirectStart(true);
        }
        restoreFollowView();
        locationButton.performClick();
    }

    /**
     * Split-mirror start and stop re-run the follow setup but don't click the location button, so
     * the car is left unlocked.
     */
    @Override
    public void onSplitMirrorStart() {
        super.onSplitMirrorStart();
        restoreFollowView();
    }

    @Override
    public void onSplitMirrorStop() {
        super.onSplitMirrorStop();
        restoreFollowView();
    }

    /**
     * Recenters the map, starts GPS following, and draws the car once at the map view's last
     * location, or shows a failure toast if there is none. In landscape the car's screen anchor is
     * moved to 72% across and 50% down. It then attaches the marker and camera listeners that
     * onPause removes, and resets talkie state only once the map has loaded.
     */
    private void restoreFollowView() {
        MirrorMapView mapView = getMapView();
        if (mapView != null) {
            mapView.resetMapCenter();
        }
        NaviDataManager.get().startFollow(followLocationListener);
        AMap aMap = getAMap();
        MirrorMapView currentMapView = getMapView();
        if (currentMapView != null) {
            Location currentLocation = currentMapView.getCurrentLocation();
            if (currentLocation == null) {
                MToast.show(getContext(), R.string.current_location_has_failure);
            } else {
                FollowOverlayManager followOverLay = getFollowOverLay();
                if (followOverLay != null) {
                    followOverLay.setCarLock(false);
                    if (OrientationManager.get().isLand(getContext())) {
                        followOverLay.setCenterRatio(0.72F, 0.5F);
                    }
                    followOverLay.drawCarOverlay(currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getBearing());
                }
            }
        }
        if (aMap != null) {
            aMap.setOnMarkerClickListener(markerClickListener);
            aMap.addOnCameraChangeListener(cameraChangeListener);
        }
        boolean mapLoaded = isMapLoaded();
        if (mapLoaded) {
            resetTalkieState("onResume()");
        }
    }

    /**
     * Stops GPS following and detaches the map listeners. The driver counts as backgrounded when
     * there is no top layer, when the top layer reports goneTop, or when it is not the top driver
     * of its driver manager. Only in that case are user markers removed. The overlay is paused
     * either way, with the same flag.
     */
    @Override
    public void onPause() {
        super.onPause();
        NaviDataManager.get().stopFollow(followLocationListener);
        boolean isBackground;
        Layer top = LayerManager.get().getTop();
        isBackground = top == null || top.goneTop();
        // Treated as background unless this driver is the top one
        if(getDriverManager() != null){
            MirrorBaseDriver top1 = getDriverManager().getTop();
            if (top1 == null || !top1.equals(this)) {
                isBackground = true;
            }
        }
        NaviDataManager.get().stopFollow(followLocationListener);
        FollowOverlayManager followOverLay = getFollowOverLay();
        if (followOverLay != null) {
            followOverLay.pauseOverLay(isBackground);
        }
        if (isBackground) {
            MirrorImHelper imHelper = getImHelper();
            if (imHelper != null) {
                imHelper.removeUserMaker();
            }
        }
        AMap aMap = getAMap();
        if (aMap != null) {
            aMap.setOnMarkerClickListener(null);
            aMap.removeOnCameraChangeListener(cameraChangeListener);
        }
    }

    /**
     * Once location permission arrives, recenters and then runs the full onResume path, which
     * includes the superclass resume.
     */
    @Override
    public void onPermissionProvided(@NonNull LocationInfo miiLocationInfo) {
        MirrorMapView mapView = getMapView();
        if (mapView != null) {
            mapView.moveCurrentLocation();
        }
        onResume();
    }

    /**
     * The from argument is used only in the log line, to show which callback caused the reset.
     */
    private void resetTalkieState(String from) {
        L.d(TAG(), "resetTalkie: " + from);
        MirrorImHelper imHelper = getImHelper();
        if (imHelper != null) {
            imHelper.resetTalkie();
        }
    }

    /**
     * Returns null when there is no map view. Otherwise it returns whatever location the map view
     * holds, which may also be null.
     */
    @Nullable
    @Override
    public Location getCurrentLocation() {
        MirrorMapView mapView = getMapView();
        if (mapView != null) {
            return mapView.getCurrentLocation();
        }
        return null;
    }

    /**
     * Only onCameraChangeFinish changes anything, swapping the zoom icons when the camera stops. A
     * zoom strictly between min and max shows both normal icons. At or above max the zoom-in icon
     * switches to its _nc variant, and at or below min the zoom-out icon does. For example, with
     * min 3 and max 20, zoom 20 gives the zoom-in _nc icon and zoom 3 gives the zoom-out _nc icon.
     */
    public final AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            L.v(TAG(), "onCameraChange() cameraPosition:" + cameraPosition);
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            L.v(TAG(), "onCameraChangeFinish() cameraPosition:" + cameraPosition);
            if (getAMap() != null) {
                if (cameraPosition.zoom < getAMap().getMaxZoomLevel() && getAMap().getMinZoomLevel() < cameraPosition.zoom) {
                    if (zoomOutButton != null) {
                        zoomOutButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
                        zoomInButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
                    }
                } else if (cameraPosition.zoom >= getAMap().getMaxZoomLevel()) {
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
     * The click is consumed (true) when the helper maps the marker to at least one user. A single
     * user opens that user's info and several open a chooser, but only in private-type rooms; in
     * other rooms the click is consumed with no dialog. Returning false leaves the click to the
     * map's default handling.
     */
    public AMap.OnMarkerClickListener markerClickListener = marker -> {
        MirrorImHelper imHelper = getImHelper();
        if (imHelper != null) {
            List<IUser> userList = imHelper.onMarkerClick(marker);
            if (userList != null && userList.size() > 0) {
                IRoom room = ImDispatcher.get().getCurrentRoom();
                if (room != null && room.isPrivateType()) {
                    if (userList.size() == 1) {
                        getImHelper().userInfo(userList.get(0));
                    } else {
                        getImHelper().showMultiUserDialog(userList);
                    }
                }
                return true;
            }
        }
        return false;
    };

    public final void refreshUserMarkers(IRoom room) {
        MirrorImHelper imHelper = getImHelper();
        if (imHelper != null) {
            imHelper.resetUserMarker(room);
        }
    }

    /**
     * Always true, telling the base driver that this layer draws user markers.
     */
    @Override
    public boolean needDrawUserMarker() {
        return true;
    }

    /**
     * The notify view is updated only when the dispatcher can resolve the unique id to a user. An
     * unknown id shows nothing, while onPlayImEnd always posts the finish message.
     */
    @Override
    public void onPlayImStart(String uniqueId) {
        IUser speakingUser = ImDispatcher.get().getSpeakingUser(uniqueId);
        if (speakingUser != null) {
            onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAKING, speakingUser));
        }
    }

    @Override
    public void onPlayImEnd() {
        onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAK_FINISH));
    }

    @Override
    public void onUpdateRoomMessage(@NonNull ImMessage e) {
        if (notifyView != null) {
            notifyView.onUpdateRoomMessage(e);
        }
    }

    @Override
    public void onUpdateRoomDestination(IRoom room) {
        super.onUpdateRoomDestination(room);
        updateDestinationView(room);
    }

    /**
     * Chooses the destination label and the destination button state. An empty destination name
     * becomes a set-destination prompt for users allowed to edit it, and a not-set notice for
     * everyone else. The button is shown only when the destination location is non-empty, and that
     * location is saved in its tag for startRouteToDestination. A null room only hides the button.
     */
    public final void updateDestinationView(IRoom room) {
        if (room == null) {
            roomDestButton.setVisibility(View.GONE);
        } else {
            String destLocation = room.getDestLocation();
            String destName = room.getDestName();
            Permission permission = room.getPermission();
            if (permission != null && permission.allowEditRoomDestination()) {
                if (TextUtils.isEmpty(destName)) {
                    destName = getContext().getString(R.string.im_setting_room_end);
                }
                roomDestinationNameView.setText(destName);
            } else {
                if (TextUtils.isEmpty(destName)) {
                    destName = getContext().getString(R.string.im_destination_not_setting);
                }
                roomDestinationNameView.setText(destName);
            }
            if (TextUtils.isEmpty(destLocation)) {
                roomDestButton.setVisibility(View.GONE);
            } else {
                roomDestButton.setVisibility(View.VISIBLE);
                roomDestButton.setTag(destLocation);
            }
        }
    }

    /**
     * Opens the route layer from the car to the room destination. This requires a String tag that
     * decodes to a geohash point, a current coordinate, and a room end location from the helper;
     * if any is missing, nothing happens. The decoded point is used only as a check. The route end
     * and destination info come from the helper's end location.
     */
    private void startRouteToDestination() {
        Object tag = roomDestButton.getTag();
        if (tag instanceof String) {
            MirrorMapView mapView = getMapView();
            if (mapView != null) {
                LatLng currentCoord = mapView.getCurrentCoord();
                if (currentCoord != null) {
                    String geohash = (String) tag;
                    WGS84Point point = GeoHash.getCoordinate(geohash);
                    RoomDestination endLocation = getImHelper().getRoomEndLocation();
                    if (point != null && endLocation != null) {
                        NaviLatLng currentLocation = new NaviLatLng(currentCoord.latitude, currentCoord.longitude);
                        NaviLatLng destinationLocation = new NaviLatLng(endLocation.getPoint().latitude, endLocation.getPoint().longitude);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("ROUTE_START", currentLocation);
                        bundle.putParcelable("ROUTE_END", destinationLocation);
                        SearchAddress searchAddress = SearchResultUtil.convert(endLocation);
                        bundle.putParcelable("ROUTE_DESTINATION_INFO", searchAddress);
                        // The end-point name is stored on the location provider before the route
                        // driver is added. The bundle keys used here are the ones the route layer
                        // reads.
                        if (getDriverManager() != null) {
                            LocationProviderProxy.get().setEndPointName(searchAddress.getName());
                            getDriverManager().add(new MirrorRouteDriver(), bundle);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onUpdateLocationShareState(boolean isSharing) {
        updateShareLocationSwitch(isSharing, ThemeManager.get().getMapTheme());
    }

    /**
     * The tag written here is the state read by the share-location tap, onThemeChanged and
     * onMapLoaded. Turning sharing on also posts a see-all tap 400 ms later, which shows every
     * member and unlocks the car from the overlay.
     */
    public final void updateShareLocationSwitch(boolean isSharing, Theme mapTheme) {
        shareLocationButton.setTag(isSharing);
        if (isSharing) {
            seeAllButton.postDelayed(() -> seeAllButton.performClick(), 400);
            shareLocationButton.setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_ic_switch_on));
        } else {
            shareLocationButton.setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_ic_switch_off));
        }
    }

    /**
     * Posted to the map view's queue so the reset runs on its thread after the current work. If
     * there is no map view, nothing is reset.
     */
    @Override
    public void onUserListResp() {
        super.onUserListResp();
        View mapView = getMapView();
        if (mapView != null) {
            mapView.post(() -> resetTalkieState("onUserListResp"));
        }
    }

    /**
     * On success, copies the current room's destination location and name straight into the button
     * tag and label. Button visibility is not changed here.
     */
    @Override
    public void onChangeRoomDestinationResp(boolean isSuccess) {
        super.onChangeRoomDestinationResp(isSuccess);
        if (isSuccess) {
            IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
            if (currentRoom != null) {
                roomDestButton.setTag(currentRoom.getDestLocation());
                roomDestinationNameView.setText(currentRoom.getDestName());
            } else {
                L.e(TAG(), "currentRoom == null");
            }
        }
    }

    /**
     * The reset and any navigation both run inside the posted block, so without a map view neither
     * runs. On a direct start, the SDK config decides between opening the talkie layer with this
     * driver's arguments and starting shortcut fragment 4.
     */
    @Override
    public void onSelfOffline(boolean isDirectStart) {
        super.onSelfOffline(isDirectStart);
        View mapView = getMapView();
        if (mapView != null) {
            mapView.post(() -> {
                resetTalkieState("onSelfOffline");
                if (isDirectStart){
                    if (KeyConfig.sdkConfig().isDirectStartTalkie()) {
                        ActivityBridge.getImpl().toTalkieLayer(getArguments());
                    } else {
                        ActivityBridge.getImpl().shortCutStartFragment(4);
                    }
                }
            });
        }
    }

    @Override
    public void onSelfOnline(boolean isDirectStart) {
        super.onSelfOnline(isDirectStart);
        View mapView = getMapView();
        if (mapView != null) {
            mapView.post(() -> resetTalkieState("onSelfOnline"));
        }
    }

    /**
     * Muted (true) shows the off switch and false the on switch. The tag keeps the state for later
     * theme changes.
     */
    @Override
    public void onUpdateGMute(boolean isGMute) {
        Theme mapTheme = ThemeManager.get().getMapTheme();
        muteButton.setTag(isGMute);
        if (isGMute) {
            muteButton.setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_ic_switch_off));
        } else {
            muteButton.setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_ic_switch_on));
        }
    }

    @Override
    public void onSelfKickedNtf() {
        super.onSelfKickedNtf();
        View mapView = getMapView();
        if (mapView != null) {
            mapView.post(() -> resetTalkieState("onSelfKickedNtf"));
        }
    }

    /**
     * Resets talkie state now that the map exists. If the stored share tag says sharing, it asks
     * to open sharing again for the current room.
     */
    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        resetTalkieState("onMapLoaded");
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null) {
            Object tag = shareLocationButton.getTag();
            if (tag instanceof Boolean && (boolean) tag) {
                ImDispatcher.get().openLocationSharing(room.getId());
            }
        }
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"intercom_square"};
    }

    /**
     * Wake words offered to speech recognition. Each one must equal the whole text for a pattern
     * in mvwSuccess to match.
     */
    @Override
    public List<String> getMvwWords() {
        return Arrays.asList("静音模式", "取消静音模式", "群终点");
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    /**
     * Tests the recognized text against each pattern in a fixed order and returns true when one
     * handles it. Back, zoom and see-all actions are replayed as button clicks queued on the main
     * thread. Mute, unmute and destination routing run directly on the calling thread. Unmatched
     * text returns false so other handlers may try it.
     */
    @Override
    public boolean mvwSuccess(String txz, IProcessInterceptor interceptor) {

        StringLogger.log("asrControl = ", txz, TAG());
        if (ITxzController.BACK.matcher(txz).matches() || backPattern.matcher(txz).matches()) {
            backButton.post(() -> backButton.performClick());
            return true;
        } else if (zoomInPattern.matcher(txz).matches()) {
            zoomInButton.post(() -> zoomInButton.performClick());
            return true;
        } else if (zoomOutPattern.matcher(txz).matches()) {
            zoomOutButton.post(() -> zoomOutButton.performClick());
            return true;
        } else if (muteCommandPattern.matcher(txz).matches()) {
            MirrorImHelper imHelper = getImHelper();
            if (imHelper != null) {
                imHelper.gMute();
            }
            return true;
        } else if (destinationCommandPattern.matcher(txz).matches()) {
            startRouteToDestination();
            return true;
        } else if (unmuteCommandPattern.matcher(txz).matches()) {
            MirrorImHelper imHelper = getImHelper();
            if (imHelper != null) {
                imHelper.unGMute();
            }
            return true;
        } else if (SlaverChat.PATTERN_SEE_ALL.matcher(txz).matches()) {
            CBThreadPoolExecutor.runOnMainThread(() -> seeAllButton.performClick());
            return true;
        } else if (SlaverChat.PATTERN_EXIT_SEE_ALL.matcher(txz).matches()) {
            CBThreadPoolExecutor.runOnMainThread(() -> locationButton.performClick());
            return true;
        }
        return false;
    }

    /**
     * Speech zoom goes through performClick, so it takes the same listener path as a finger tap.
     */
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
     * Handles the destination picked for request code 35. The chosen point's coordinates are
     * turned into a geohash and sent as the room's new destination along with the place name and
     * district. With RESULT_OK and data, the map recenters even when no destination was returned.
     * The superclass result is returned every time.
     */
    @Override
    public boolean onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        if (35 == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            SearchAddress roomDestination = data.getParcelable("KEY_ROOM_DESTINATION");
            if (roomDestination != null) {
                String poiName = roomDestination.getName();
                String geoHash = GeoHash.getGeoHash(roomDestination.getLatLng().latitude,
                        roomDestination.getLatLng().longitude);
                IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
                if (currentRoom != null) {
                    ImDispatcher.get().changeDestination(currentRoom.getId(),
                            geoHash, poiName, roomDestination.getDistrict());
                } else {
                    L.e(TAG(), "currentRoom == null");
                }
                L.e("KEY_ROOM_DESTINATION", "name: " + poiName);
            } else {
                L.e(TAG(), "onLayerResult roomDestination == null");
            }
            locationButton.performClick();
        }
        return super.onLayerResult(requestCode, resultCode, data);
    }

    /**
     * Limits the owner-name width in mirror landscape when the context is not an Activity. The
     * title budget is 30% of the root width when the mirror ratio is at least 2.2, otherwise 40%,
     * minus 120 dp. For example, width 1920 and ratio 2.4 give 576 px; at density 2, 120 dp is 240
     * px, so the max width is 336. If the budget is too small, as with width 0 before layout, the
     * title bar is instead tied to the 40% guideline, which requires a ConstraintLayout parent.
     */
    private void adjustTitleWidth() {
        if(getView() == null || getResources() == null){
            L.e(TAG(),"getView = null or getResource = null");
            return;
        }
        int width = getView() != null ? getView().getWidth() : 0;
        if (OrientationManager.get().isMirrorLand() && getResources()!= null && !(getContext() instanceof Activity)) {
            float ratio = OrientationManager.get().getMirrorRatio();
            float tittleMaxWidth = ratio >= 2.2f ? 0.3f * width : 0.4f * width;
            float otherWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
            L.d(TAG(), "tittleMaxWidth = " + tittleMaxWidth + ",otherWidth = " + otherWidth);
            if(tittleMaxWidth > otherWidth){
                ownerNameView.setMaxWidth ((int) (tittleMaxWidth - otherWidth));
            }else {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
                params.rightToLeft = R.id.port_percent_40;
                titleBar.setLayoutParams(params);
            }
        }
    }
}
