package net.fennora.sytaren.navi.fragment.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AMapTrafficStatus;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.RoomDestination;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.layer.MirrorNaviView;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeMode;

/**
 * The navigation panel of the phone navigation page (NavigationMapFragment). The guidance itself
 * (turn, distances, lanes, junction views, cameras, speed, traffic bar and the map buttons) is
 * the dashboard's MirrorNaviView; around it this view shows the talkie room bar and routes the
 * panel's buttons, the steering-wheel keys and back to the page's OnActionListener.
 */
public class NavigationView extends FrameLayout implements OnThemeChangedListener {

    public interface OnActionListener {
        void onZoomInClick();

        void onZoomOutClick();

        void onCarModeClick();

        void onPreviewClick();

        void onPreviewRouteClick(boolean fromWrc);

        void onContinueNavigationClick(String from);

        void onRePlanClick(boolean fromWrc);

        void onStopNavigationClick(boolean fromWrc);

        void onSwitchRoadClick(@Nullable AMapNaviParallelRoadStatus parallelRoadStatus);

        void onRoomDestinationClick();

        void onPoiNavigationClick(SearchAddress searchAddress);

        void onAddMapPoiLayer();

        void onMapPoiViewDismiss();

        void onMicrophoneClick(boolean activity);

        void onMicrophoneLongClick(boolean activity);

        void onSeeAllMemberClick(String from);

        void onAddSettingLayer();

        void onSettingLayerDismiss(PathStrategy pathStrategy);

        void onSettingLayerTrafficClick(boolean on);

        void onSettingLayerPreviewClick();

        void onSettingLayerRePlanClick();

        void onSettingLayerMapModeClick(@NonNull ThemeMode themeMode);

        void onSettingLayerBroadcastClick(int mode);

        void onTrafficClick(boolean on);

        void onBackHomeClick();

        void onDisplaySpeakingUserCard(IUser user);

        void onImSettingLayerOfflineActionClick();

        void onImSettingLayerMoreActionClick();

        void onImSettingLayerAddActionClick();

        void onImSettingLayerMuteActionClick(boolean gmute);

        void onImSettingLayerShareActionClick();

        void onImSettingLayerSeeAllActionClick();

        void onImSettingLayerRoomSettingActionClick();

        void onImSettingLayerDestinationActionClick();

        void onImSettingLayerRoomItemClick(@NonNull IRoomSnapshot roomSnapshot);

        void onAddMemberActionClick();
    }

    /**
     * The preview / continue buttons of the settings, as voice reaches them.
     */
    public interface SettingActionClickListener {
        void onPreviewClick();

        void onContinueClick();
    }

    private final MirrorNaviView naviPanel;
    private final TextView roomNameText;
    private final TextView roomMemberText;
    private final TextView roomMessageText;
    private final LinearLayout roomBar;
    @Nullable
    private OnActionListener actionListener;
    private final List<IRoomSnapshot> allRooms = new ArrayList<>();
    @Nullable
    private RoomDestination roomDestination;
    private boolean settingLayerShown;
    private boolean crossShown;
    private boolean trafficEnabled;
    private boolean easyConnect;
    private boolean gMute;
    @Nullable
    private String roomId;

    private final SettingActionClickListener settingActionClickListener = new SettingActionClickListener() {
        @Override
        public void onPreviewClick() {
            if (actionListener != null) {
                actionListener.onSettingLayerPreviewClick();
            }
        }

        @Override
        public void onContinueClick() {
            if (actionListener != null) {
                actionListener.onContinueNavigationClick("setting");
            }
        }
    };

    public NavigationView(@NonNull Context context) {
        this(context, null);
    }

    public NavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        naviPanel = new MirrorNaviView(context);
        addView(naviPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        roomBar = new LinearLayout(context);
        roomBar.setOrientation(LinearLayout.VERTICAL);
        roomNameText = new TextView(context);
        roomMemberText = new TextView(context);
        roomMessageText = new TextView(context);
        roomBar.addView(roomNameText);
        roomBar.addView(roomMemberText);
        roomBar.addView(roomMessageText);
        roomBar.setVisibility(GONE);
        roomBar.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onImSettingLayerSeeAllActionClick();
            }
        });
        roomMessageText.setOnClickListener(v -> {
            if (actionListener != null && roomDestination != null) {
                actionListener.onRoomDestinationClick();
            }
        });
        addView(roomBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        naviPanel.setActionListener(new MirrorNaviView.OnActionListener() {
            @Override
            public void onBackHomeClick() {
                if (actionListener != null) {
                    actionListener.onBackHomeClick();
                }
            }

            @Override
            public void onZoomInClick() {
                if (actionListener != null) {
                    actionListener.onZoomInClick();
                }
            }

            @Override
            public void onZoomOutClick() {
                if (actionListener != null) {
                    actionListener.onZoomOutClick();
                }
            }

            @Override
            public void onCarModeClick(int mode) {
                if (actionListener != null) {
                    actionListener.onCarModeClick();
                }
            }

            @Override
            public void onRePlanClick() {
                if (actionListener != null) {
                    actionListener.onRePlanClick(false);
                }
            }

            @Override
            public void onStopNaviClick() {
                if (actionListener != null) {
                    actionListener.onStopNavigationClick(false);
                }
            }

            @Override
            public void onTrafficClick() {
                if (actionListener != null) {
                    actionListener.onTrafficClick(!trafficEnabled);
                }
            }

            @Override
            public void onSettingClick() {
                settingLayerShown = true;
                if (actionListener != null) {
                    actionListener.onAddSettingLayer();
                }
            }

            @Override
            public void onPreviewClick(boolean speechTrigger) {
                if (actionListener != null) {
                    actionListener.onPreviewRouteClick(false);
                }
            }

            @Override
            public void onReqSpeakClick(boolean close) {
                if (actionListener != null) {
                    actionListener.onMicrophoneClick(!close);
                }
            }

            @Override
            public void onSwitchParallelRoadClick(@Nullable AMapNaviParallelRoadStatus status) {
                if (actionListener != null) {
                    actionListener.onSwitchRoadClick(status);
                }
            }

            @Override
            public void onSwitchElevatedRoadClick(@Nullable AMapNaviParallelRoadStatus status) {
                if (actionListener != null) {
                    actionListener.onSwitchRoadClick(status);
                }
            }

            @Override
            public void onContinueNaviClick() {
                if (actionListener != null) {
                    actionListener.onContinueNavigationClick("NavigationView");
                }
            }

            @Override
            public void onSettingBroadcast(int mode) {
                if (actionListener != null) {
                    actionListener.onSettingLayerBroadcastClick(mode);
                }
            }
        });
    }

    public void setActionListener(@Nullable OnActionListener listener) {
        this.actionListener = listener;
    }

    @NonNull
    public SettingActionClickListener getNavigationSettingViewActionClickListener() {
        return settingActionClickListener;
    }

    // ------------------------------------------------------------------ page events

    public void onRemove() {
        naviPanel.setActionListener(null);
        actionListener = null;
    }

    /**
     * Back first closes the settings; otherwise the page handles it.
     */
    public boolean onBackPressed() {
        if (settingLayerShown) {
            dismissSettingLayer();
            return true;
        }
        return false;
    }

    public void dismissSettingLayer() {
        if (settingLayerShown) {
            settingLayerShown = false;
            if (actionListener != null) {
                actionListener.onSettingLayerDismiss(null);
            }
        }
    }

    public void onEasyConnect(boolean connected) {
        easyConnect = connected;
    }

    /** Steering-wheel keys: up zooms in, down zooms out, left previews, right continues. */
    public boolean onLeftUpClick() {
        if (actionListener == null) {
            return false;
        }
        actionListener.onPreviewRouteClick(true);
        return true;
    }

    public boolean onLeftDownClick() {
        if (actionListener == null) {
            return false;
        }
        actionListener.onContinueNavigationClick("wrc");
        return true;
    }

    public boolean onRightUpClick() {
        if (actionListener == null) {
            return false;
        }
        actionListener.onZoomInClick();
        return true;
    }

    public boolean onRightDownClick() {
        if (actionListener == null) {
            return false;
        }
        actionListener.onZoomOutClick();
        return true;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        naviPanel.onThemeChanged(theme);
    }

    // ------------------------------------------------------------------ guidance

    public void onUpdateCarMode(boolean isLock, boolean isHeadUp) {
        naviPanel.onUpdateCarMode(isLock);
    }

    public void onUpdateNaviInfo(@NonNull NavigationInfo info) {
        naviPanel.onUpdateNaviInfo(info);
    }

    public void onUpdateNaviSetting(@NonNull NavigationSetting setting) {
        naviPanel.onUpdateNaviSetting(setting);
    }

    public void onUpdateSpeed(float speed) {
        naviPanel.onUpdateSpeed(speed);
    }

    public void onUpdateSatellites(int satellites) {
        naviPanel.onUpdateSatellites(satellites);
    }

    public void onUpdateTraffic(int allLength, int leftLength, List<AMapTrafficStatus> trafficStatus) {
        naviPanel.onUpdateTraffic(allLength, leftLength, trafficStatus);
    }

    public void notifyParallelRoad(@Nullable AMapNaviParallelRoadStatus status) {
        naviPanel.notifyParallelRoad(status);
    }

    public void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] serviceAreaInfos) {
        naviPanel.onServiceAreaUpdate(serviceAreaInfos);
    }

    public void updateSpeedCamera(@Nullable AMapNaviCameraInfo[] cameraInfos) {
        naviPanel.updateSpeedCamera(cameraInfos);
    }

    public void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int limitedSpeed) {
        naviPanel.updateIntervalCameraInfo(start, end, limitedSpeed);
    }

    public void onGpsClose() {
        naviPanel.onGpsClose();
    }

    /**
     * The GPS is back: the satellite count shown again comes with the next update.
     */
    public void onGpsOpen() {
        naviPanel.onUpdateSatellites(0);
    }

    public void onShowCross(@NonNull Bitmap bitmap) {
        crossShown = true;
        naviPanel.onShowCross(bitmap);
    }

    /**
     * Whether a junction view is shown.
     */
    public boolean onShowCross() {
        return crossShown;
    }

    public void onHideCross() {
        crossShown = false;
        naviPanel.onHideCross();
    }

    public void onShowModelCross() {
        crossShown = true;
        naviPanel.onShowModelCross();
    }

    public void onHideModelCross() {
        crossShown = false;
        naviPanel.onHideModelCross();
    }

    @NonNull
    public Rect getCrossArea() {
        return naviPanel.getCrossArea();
    }

    public void onShowLaneInfo(AMapLaneInfo laneInfo) {
        naviPanel.onShowLaneInfo(laneInfo);
    }

    public void onHideLaneInfo() {
        naviPanel.onHideLaneInfo();
    }

    public void onTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        naviPanel.setTrafficEnabled(enabled);
    }

    public void onSpeechTraffic(boolean open) {
        naviPanel.onSpeechTraffic(open);
    }

    public void onSpeechSettingLayerCarHeadUp() {
        naviPanel.onSpeechSettingLayerCarHeadUp();
    }

    // ------------------------------------------------------------------ talkie room

    public void setAllRooms(@Nullable List<IRoomSnapshot> rooms) {
        allRooms.clear();
        if (rooms != null) {
            allRooms.addAll(rooms);
        }
    }

    public void onJoinRoom() {
        roomBar.setVisibility(VISIBLE);
        naviPanel.onJoinRoom();
    }

    public void onNoInRoom() {
        roomBar.setVisibility(GONE);
        roomId = null;
        roomDestination = null;
        naviPanel.onNoInRoom();
    }

    public void onUpdateRoomId(String id) {
        roomId = id;
    }

    public void onUpdateRoomName(String name) {
        roomNameText.setText(name);
    }

    public void onUpdateRoomMember(String members) {
        roomMemberText.setText(members);
    }

    public void onUpdateGMute(boolean isGMute) {
        gMute = isGMute;
        roomNameText.setAlpha(isGMute ? 0.5f : 1f);
    }

    public void onUpdateRoomMessage(@NonNull ImMessage message) {
        naviPanel.onUpdateRoomMessage(message);
    }

    public void onUpdateRoomDestination(@Nullable RoomDestination destination) {
        roomDestination = destination;
        roomMessageText.setText(destination != null ? destination.getName() : "");
    }
}
