/*
 * Drives the portrait navigation screen: it inflates its layout, caches child views and turns
 * navigation callbacks (route info, cross images, lanes, speed, cameras, satellites, traffic, road
 * status) into view updates. Most taps and many voice phrases are forwarded to an OnActionListener
 * and are dropped while none is set. replaceComplex and replaceConcise rearrange the screen,
 * branching on crossShown, which the cross show and hide callbacks set, and on whether the screen
 * is a safe-area portrait. Satellite count and road status are kept in view tags, the broadcast
 * mode in two int fields, and one ConstraintSet cloned at construction collects every constraint
 * change.
 */
package net.fennora.sytaren.navi.layer;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.view.MirrorDriverWayView;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.baidumap.StringBuilderBoolLogger;
import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.baidumap.layer.MapLogUtil;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.view.BatteryView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.view.i.IMapModeView;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.inter.IVirtualNaviView;
import net.fennora.sytaren.navi.inter.OnSpeechGlobeAction;
import net.fennora.sytaren.navi.layer.view.CrossDrawable;
import net.fennora.sytaren.navi.layer.view.MirrorNaviExitPortView;
import net.fennora.sytaren.navi.layer.view.MirrorNaviInfoPortView;
import net.fennora.sytaren.navi.layer.view.MirrorServerView;
import net.fennora.sytaren.navi.layer.view.MirrorSpeedView;
import net.fennora.sytaren.navi.layer.view.MirrorTalkieNotifyView;
import net.fennora.sytaren.navi.layer.view.NaviOverspeedView;
import net.fennora.sytaren.navi.layer.view.TrafficStatusBar;
import net.fennora.sytaren.navi.manager.TxzMapTools;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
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
import net.fennora.sytaren.view.TimeView;

public class VirtualNaviViewPort extends IMapModeView implements IVirtualNaviView, OnThemeChangedListener, OnSpeechGlobeAction, IVoiceController {

    private final ConstraintLayout rootLayout;
    /**
     * Cloned from rootLayout once; every later connect() plus applyTo() edits this same set, so a
     * constraint set by one layout switch stays in place until another call reconnects that
     * anchor.
     */
    private final ConstraintSet constraintSet;


    /**
     * Returns a fresh two-element array on each call.
     */
    @Override
    public String[] getBizTypes() {
        return new String[]{"navigation_guide", "navigation_moving"};
    }

    /**
     * Wake-up phrases offered to the voice layer while this page is active; mvwSuccess decides
     * which recognized text is handled, returning false when none of its patterns fully matches
     * the text.
     */
    @Override
    public List<String> getMvwWords() {
        return Arrays.asList(new String[]{"继续导航", "全览", "躲避拥堵",
                "避免收费", "不走高速", "高速优先",
                "导航设置", "打开设置", "静音模式",
                "语音播报", "还有多久", "前方怎么走",
                "2D模式", "3D模式", "白天模式", "夜间模式",
                "夜晚模式", "自动模式", "切换路线",
                "换条路", "停止导航", "打开实时路况",
                "关闭实时路况", "回到当前位置",
                "回到自车位置", "退出移图", "取消移图",
                "正北向上", "正北朝上", "我的公司",
                "我要去公司", "回公司", "我要回家",
                "我的家", "目的地搜索", "收藏这里",
                "去这里"});
    }

    /**
     * Receiver for every action this view does not carry out itself; the view only reports taps
     * and voice commands and leaves map and navigation state to the implementer. Some arguments
     * are fixed by the callers in this class: onReqSpeakClick and onPreviewClick always get false,
     * and onCarModeClick gets true for head-up and false for north-up.
     */
    public interface OnActionListener {
        void onTrafficClick();

        void onZoomInClick();

        void onZoomOutClick();

        void onCarModeClick(boolean carMode);

        void onRePlanClick();

        void onSettingClick();

        void onPreviewClick(boolean planPathShow);

        void onStopNaviClick();

        void onReqSpeakClick(boolean reqSpeak);

        /**
         * Receives 0 when muting, otherwise the mode remembered from before the mute, or 1 when
         * none was remembered.
         */
        void onSettingBroadcast(int mode);

        /**
         * For both road switches, status is the tag last stored by notifyParallelRoad, or null
         * when no status is stored.
         */
        void onSwitchParallelRoadClick(@Nullable AMapNaviParallelRoadStatus status);

        void onSwitchElevatedRoadClick(@Nullable AMapNaviParallelRoadStatus status);

        void onBackHomeClick();

        void onContinueNaviClick();

    }

    // gps
    private final ImageView gpsSignalIcon;
    /**
     * Its tag holds the latest satellite count as an Integer; updateGpsSignal redraws from that
     * tag, so a theme change can repaint the signal without a fresh count.
     */
    private final TextView gpsSignalText;

    // battery && time
    private final BatteryView batteryView;
    private final TimeView timeView;

    /**
     * When the layout provides this view, route info is handed to it and the next-cross views
     * below are left untouched; when it is null, onUpdateNaviInfo fills them directly.
     */
    private final MirrorNaviInfoPortView naviInfoPort;
    /**
     * Receives the same route info and mode switches as naviInfoPort; its own exit, setting and
     * divider children are hidden in the constructor.
     */
    private final MirrorNaviExitPortView naviExitPort;

    // 转向信息
    private final ImageView nextCrossIcon;
    /**
     * These next-cross views are written only on the path where naviInfoPort is null.
     */
    private final TextView nextCrossDistance;
    private final TextView nextRoadName;
    private final TextView surplusDistanceTime;

    // 退出和设置
    private final ImageView speakIcon;
    private final TextView exitText;
    private final TextView settingText;

    // 服务区
    private final View serverAreaContainer;
    /**
     * Owns service-area data and is the only child released in onDestroy.
     */
    private final MirrorServerView serverAreaView;

    // 转向放大图
    private final ImageView crossEnlargeImage;

    // 速度
    private final MirrorSpeedView speedView;

    // 超速
    private final NaviOverspeedView overspeedView;

    // 车道线
    private final MirrorDriverWayView driverWayView;

    // 详情模式
    private final View complexContainer;
    private final ImageView backHomeIcon;
    private final ImageView zoomInIcon;
    private final ImageView zoomOutIcon;
    private final ImageView replanIcon;
    private final ImageView broadcastIcon;
    /**
     * Current broadcast mode: -1 until onUpdateNaviSetting supplies one, 0 for mute, 1 for detail,
     * and any other value is logged as concise.
     */
    private int broadcastMode = -1;
    /**
     * Mode in force just before muting, read from the navigation setting at the moment of the mute
     * click; restored on the next click, with 1 used while it is still -1.
     */
    private int lastBroadcastMode = -1;

    // 简易模式
    private final View conciseContainer;
    private final TrafficStatusBar trafficProgressBar;
    private final ImageView previewIcon;
    /**
     * The parallel and elevated icons carry the same status object as their tag, set by
     * notifyParallelRoad and read both when refreshing the icons and when a click is forwarded.
     */
    private final ImageView parallelRoadIcon;
    private final ImageView elevatedRoadIcon;

    // 当前道路名称
    private final TextView currentRoadName;

    // 继续导航
    private final TextView continueText;

    // 对讲消息通知
    private final View notifyViewContainer;

    private final MirrorTalkieNotifyView talkieNotifyView;


    /**
     * Null until setActionListener; each forwarding path checks it and drops the action when it is
     * missing.
     */
    private OnActionListener actionListener;

    /**
     * Measured width of the lane view in pixels, set once after the first global layout; 0 before
     * that.
     */
    private float laneAreaWidth;
    /**
     * Lane count at which onShowLaneInfo stops using the fixed lane size and starts shrinking
     * lanes to fit; 0 before the first layout.
     */
    private int maxLaneCount;
    /**
     * True between a cross show call and the matching hide call; replaceComplex and replaceConcise
     * read it to choose between the cross and the plain arrangement.
     */
    private boolean crossShown;

    /**
     * Talk-room membership; in concise mode without a cross it decides whether the speak icon is
     * shown, and only when Config.isSdk() is false.
     */
    private boolean inRoom;

    public VirtualNaviViewPort(Context context) {
        this(context, null);
    }

    public VirtualNaviViewPort(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the view in a fixed order: inflate the layout, clone its constraints, look up every
     * child, attach click handlers, then set the starting visibility. The view fields are final,
     * so every lookup happens here, and the handlers use the results without null checks.
     */
    public VirtualNaviViewPort(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_virtual_navi_port, this);

        rootLayout = findViewById(R.id.root);
        constraintSet = new ConstraintSet();
        // Cloning after inflate captures the constraints from the XML; the guideline change below
        // is stored in this same set, so every later applyTo call keeps it.
        constraintSet.clone(rootLayout);
        float percent = MirrorBaseDriver.getNaviCardRatio(rootLayout.getContext());
        // -1 from getNaviCardRatio means no custom ratio, and the guideline keeps the position
        // from the layout.
        if (percent != -1) {
            constraintSet.setGuidelinePercent(R.id.port_percent_30, percent);
            constraintSet.applyTo(rootLayout);
        }

        gpsSignalIcon = findViewById(R.id.iv_gps_signal);
        gpsSignalText = findViewById(R.id.tv_gps_signal);

        batteryView = findViewById(R.id.battery_view);
        timeView = findViewById(R.id.time_view);

        naviInfoPort = findViewById(R.id.navi_info_port);
        naviExitPort = findViewById(R.id.navi_exit_port);

        nextCrossIcon = findViewById(R.id.iv_next_cross_icon);
        nextCrossDistance = findViewById(R.id.tv_next_cross_distance);
        nextRoadName = findViewById(R.id.tv_next_road_name);
        surplusDistanceTime = findViewById(R.id.tv_surplus_distance_time);

        speakIcon = findViewById(R.id.iv_speak);
        exitText = findViewById(R.id.tv_exit);
        settingText = findViewById(R.id.tv_setting);

        serverAreaContainer = findViewById(R.id.server_are_container);
        serverAreaView = findViewById(R.id.server_are_view);

        crossEnlargeImage = findViewById(R.id.iv_cross_enlarge);

        speedView = findViewById(R.id.speed_view);
        // Hidden when the SDK configuration does not display vehicle speed; every later data call
        // on speedView checks the same flag, so the hidden view gets no updates.
        if (!KeyConfig.sdkConfig().supportDisplayVehicleSpeed()) {
            speedView.setVisibility(GONE);
        }

        overspeedView = findViewById(R.id.navi_overspeed);

        driverWayView = findViewById(R.id.driver_way);
        // Width is 0 until layout, so lane metrics are computed in a one-shot global layout
        // listener that removes itself on its first call.
        driverWayView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                driverWayView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                laneAreaWidth = driverWayView.getWidth();
                // One lane slot is 54dp divided by 1.54, about 35dp. Example at density 2: 54dp is
                // 108px, one slot is about 70.1px, and a 700px wide view gives 700 / 70.1 = 9.98,
                // truncated to 9.
                maxLaneCount = (int) (laneAreaWidth / (DimenUtil.dp2Pixel(getContext(), 54) / 1.54f));
                MapLogUtil.log(new StringBuilder("maxLaneCount = "), maxLaneCount, "VirtualNaviViewPort");
            }
        });
        ImageView driverWayImage = findViewById(R.id.img_driver_way);

        complexContainer = findViewById(R.id.ll_complex_container);
        backHomeIcon = complexContainer.findViewById(R.id.iv_back_home);
        zoomInIcon = complexContainer.findViewById(R.id.iv_zoomin);
        zoomOutIcon = complexContainer.findViewById(R.id.iv_zoomout);
        replanIcon = complexContainer.findViewById(R.id.iv_replan);
        broadcastIcon = complexContainer.findViewById(R.id.iv_broadcast);

        conciseContainer = findViewById(R.id.ll_concise_container);
        trafficProgressBar = conciseContainer.findViewById(R.id.traffic_progress_bar);
        previewIcon = conciseContainer.findViewById(R.id.iv_preview);
        parallelRoadIcon = conciseContainer.findViewById(R.id.iv_switch_parallel_road);
        elevatedRoadIcon = conciseContainer.findViewById(R.id.iv_switch_elevated_road);

        currentRoadName = findViewById(R.id.tv_current_road_name);

        continueText = findViewById(R.id.tv_continue);

        notifyViewContainer = findViewById(R.id.notify_view_container);
        talkieNotifyView = findViewById(R.id.notify_view);

        speakIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onReqSpeakClick(false);
                }
            }
        });

        exitText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onStopNaviClick();
                }
            }
        });

        settingText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onSettingClick();
                }
            }
        });

        backHomeIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onBackHomeClick();
                }
            }
        });

        zoomInIcon.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onZoomInClick();
                }
            }
        });

        zoomOutIcon.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onZoomOutClick();
                }
            }
        });

        replanIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onRePlanClick();
                }
            }
        });

        // Toggles between mute and the previous mode. Example: with mode 1, a click stores the
        // setting's current mode (1) in lastBroadcastMode and sends 0; the next click sends 1
        // again. If the mute came from settings before any click, lastBroadcastMode is still -1
        // and unmuting sends 1. A click while broadcastMode is still -1 takes the mute branch.
        // Nothing changes when no listener is set.
        broadcastIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (actionListener != null) {
                    // 0 为静音，切换时恢复静音前的播报模式
                    if (broadcastMode == 0) {
                        broadcastMode = lastBroadcastMode == -1 ? 1 : lastBroadcastMode;
                    } else {
                        // The remembered mode comes from the stored navigation setting, not from
                        // broadcastMode, so it reflects what the setting holds at this moment.
                        lastBroadcastMode = NaviDataManager.get().getNavigationSetting().broadcastMode();
                        broadcastMode = 0;
                    }
                    actionListener.onSettingBroadcast(broadcastMode);
                    Log.e("vBroadcast", "mode= " + (broadcastMode == 1 ? "BROADCAST_TYPE_DETAIL" :
                            broadcastMode == 0 ? "BROADCAST_TYPE_MUTE" : "BROADCAST_TYPE_CONCISE"));
                    // The icon is updated at once from the local value, without waiting for
                    // onUpdateNaviSetting.
                    refreshBroadcastIcon();
                }
            }
        });

        previewIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onPreviewClick(false);
                }
            }
        });

        parallelRoadIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    // The tag is passed on as is; anything other than an
                    // AMapNaviParallelRoadStatus, including no tag at all, becomes null.
                    final Object tag = parallelRoadIcon.getTag();
                    actionListener.onSwitchParallelRoadClick(tag instanceof AMapNaviParallelRoadStatus ? (AMapNaviParallelRoadStatus) tag : null);
                }
            }
        });

        elevatedRoadIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    final Object tag = elevatedRoadIcon.getTag();
                    actionListener.onSwitchElevatedRoadClick(tag instanceof AMapNaviParallelRoadStatus ? (AMapNaviParallelRoadStatus) tag : null);
                }
            }
        });

        continueText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                L.d("VirtualNaviViewPort", "continue button click: " + actionListener);
                if (actionListener != null) {
                    actionListener.onContinueNaviClick();
                }
            }
        });

        // Tapping the info area reads the navigation info through NaviDataManager directly; unlike
        // the other taps it does not depend on actionListener.
        findViewById(R.id.view_hud_info).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                NaviDataManager.get().readNaviInfo();
            }
        });

        // Back-home visibility follows the custom configuration first; the moto-home check further
        // down can only turn it back on, so it has to stay after this block.
        if (CustomMadeManager.config().showNaviBackHome(context)) {
            backHomeIcon.setVisibility(VISIBLE);
        } else {
            backHomeIcon.setVisibility(GONE);
        }
        // The preview icon starts hidden, and the exit port's own exit, setting and divider
        // children are hidden in every case.
        previewIcon.setVisibility(GONE);
        naviExitPort.findViewById(R.id.tv_exit).setVisibility(GONE);
        naviExitPort.findViewById(R.id.tv_setting).setVisibility(GONE);
        naviExitPort.findViewById(R.id.line_begin).setVisibility(GONE);
        naviExitPort.findViewById(R.id.line_end).setVisibility(GONE);
        if (KeyConfig.get().supportMotoHome()) {
            backHomeIcon.setVisibility(VISIBLE);
        }

        // When hosted directly in an Activity the zoom icons are hidden; the voice zoom commands
        // in mvwSuccess still target these views.
        if (getContext() instanceof Activity) {
            //隐藏放大，缩小地图图标
            zoomOutIcon.setVisibility(GONE);
            zoomInIcon.setVisibility(GONE);
        }
        //自行车 导航条不展示
        trafficProgressBar.setVisibility(NaviDataManager.setting().isBicycleType() ? GONE : VISIBLE);
    }

    /**
     * Tests the recognized text against the static patterns in a fixed order and handles the first
     * one that matches the whole text, returning true; false means no pattern applied. Most
     * actions are posted to the view's message queue and run on the UI thread after this call
     * returns, often by replaying a button click so they take the same path as a tap; theme and
     * speech commands run immediately.
     */
    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor processInterceptor) {
        final Context context = getContext();
        StringLogger.log("text = ", text, "VirtualNaviViewPort");

        // EXIT_PATTERN and STOP_NAVI_PATTERN share two single words; EXIT_PATTERN is tested first,
        // and both branches post the same exit click.
        if (EXIT_PATTERN.matcher(text).matches()) {
            post(exitText::performClick);
            return true;
        } else if (STOP_NAVI_PATTERN.matcher(text).matches()) {
            post(exitText::performClick);
            return true;
        } else if (BACK_RECOVER.matcher(text).matches()) {
            post(continueText::performClick);
            return true;
        } else if (EXIT_PREVIEW_PATTERN.matcher(text).matches()) {
            post(continueText::performClick);
            return true;
        } else if (CONTINUE_NAVI_PATTERN.matcher(text).matches()) {
            post(continueText::performClick);
            return true;
        } else if (HEAD_UP.matcher(text).matches()) {
            post(this::onSpeechSettingLayerCarHeadUp);
            return true;
        } else if (NORTH_UP_PATTERN.matcher(text).matches()) {
            post(this::onSpeechSettingLayerCarNorthUp);
            return true;
        } else if (TRAFFIC_OPEN_PATTERN.matcher(text).matches()) {
            post(() -> onSpeechTraffic(true));
            return true;
        } else if (TRAFFIC_CLOSE_PATTERN.matcher(text).matches()) {
            post(() -> onSpeechTraffic(false));
            return true;
        } else if (PREVIEW_PATTERN.matcher(text).matches()) {
            post(this::onSpeechPreview);
            return true;
        } else if (ZOOM_IN_PATTERN.matcher(text).matches()) {
            post(zoomInIcon::performClick);
            return true;
        } else if (ZOOM_OUT_PATTERN.matcher(text).matches()) {
            post(zoomOutIcon::performClick);
            return true;
        } else if (DAY_MODE_PATTERN.matcher(text).matches()) {
            ThemeSetting.setMapMode(context, ThemeMode.LIGHT);
            return true;
        } else if (NIGHT_MODE_PATTERN.matcher(text).matches()) {
            ThemeSetting.setMapMode(context, ThemeMode.DARK);
            return true;
        } else if (AUTO_MODE_PATTERN.matcher(text).matches()) {
            ThemeSetting.setMapMode(context, ThemeMode.AUTO);
            return true;
        } else if (REMAINING_DISTANCE_PATTERN.matcher(text).matches()) {
            final String previewTTS = NaviDataManager.get().getPreviewTTS();
            TTSPresenter.getPresenter(context).directionSpeak(previewTTS);
            return true;
        } else if (REMAINING_TIME_PATTERN.matcher(text).matches()) {
            final String previewTTS = NaviDataManager.get().getPreviewTTS();
            TTSPresenter.getPresenter(context).directionSpeak(previewTTS);
            return true;
        } else if (SWITCH_ROUTE_PATTERN.matcher(text).matches()) {
            if (NetUtils.isOpenNetWork(getContext())) {
                String mapSearchAlong = context.getString(R.string.find_results_as_follow);
                TTSPresenter.getPresenter(context).directionSpeak(mapSearchAlong);
                TxzMapTools.getInstance(context).doAction(66);
            }
            return true;
        } else if (SETTING_PATTERN.matcher(text).matches()) {
            settingText.post(settingText::performClick);
            return true;
        } else if (BROADCAST_ON_PATTERN.matcher(text).matches()) {
            // Unmuting replays the broadcast click, whose toggle restores lastBroadcastMode; it
            // runs only while muted, since the same click would otherwise mute.
            if (broadcastMode == 0) {
                broadcastIcon.post(broadcastIcon::performClick);
            }
            return true;
        } else if (BROADCAST_OFF_PATTERN.matcher(text).matches()) {
            // Detail mode (1) and concise mode (any other non-zero value) are muted by voice.
            // Nothing happens before a setting has been received (-1).
            if (broadcastMode != 0 && broadcastMode != -1) {
                broadcastIcon.post(broadcastIcon::performClick);
            }
            return true;
        } else if (REFRESH_PATTERN.matcher(text).matches()) {
            replanIcon.post(replanIcon::performClick);
            return true;
        }
        return false;
    }

    /**
     * Forwarded to the speed view only when vehicle speed display is enabled; otherwise the data
     * is dropped.
     */
    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo info, AMapNaviCameraInfo nextInfo, int intervalTime) {
        if (KeyConfig.sdkConfig().supportDisplayVehicleSpeed()) {
            speedView.updateIntervalCameraInfo(info, nextInfo, intervalTime);
        }
    }


    @Override
    public void setNoneHudParams() {

    }


    @Override
    public int getRlHeight() {
        return 0;
    }

    @Override
    public void isFullView(boolean isFullView) {

    }

    /**
     * getWidth() / 2 is integer division done before widening, so odd widths round down: 1081
     * becomes 540.0.
     */
    @Override
    public double getHudWidth() {
        return getWidth() / 2;
    }

    @Override
    public double getViewWidth() {
        return getWidth();
    }

    public void setTrafficEnabled(boolean enabled) {

    }

    /**
     * Pixel height of the enlarge image; 0 before it is laid out.
     */
    @Override
    public int getNextCrossIconEnLargeHeight() {
        return crossEnlargeImage.getHeight();
    }

    /**
     * Returns the enlarge image's visible area in the parent's coordinates by subtracting the
     * parent's global top-left from the image's global rectangle. Example: image at (100,
     * 200)-(500, 500) on screen and parent at (0, 80) gives (100, 120)-(500, 420). If the parent
     * is not a View, root stays (0, 0, 0, 0) and the area comes back in screen coordinates.
     */
    @Override
    @NonNull
    public Rect getCrossArea() {
        Rect area = new Rect();
        Rect root = new Rect();
        crossEnlargeImage.getGlobalVisibleRect(area);
        ViewParent parent = getParent();
        if (getParent() instanceof View) {
            ((View) parent).getGlobalVisibleRect(root);
        }
        L.e("VirtualNaviViewPort", "getCrossArea: area = " + area + ", root = " + root);
        // 转换为相对父布局的坐标
        int width = area.width();
        int height = area.height();
        int left = area.left - root.left;
        int top = area.top - root.top;
        area.set(left, top, width + left, height + top);
        L.e("VirtualNaviViewPort", "modify: area = " + area);
        return area;
    }

    @Override
    @NonNull
    public String getStatFriendlyName() {
        return "VirtualNaviViewPort";
    }

    /**
     * Replaces any previous listener; passing null makes every forwarding path drop its actions.
     */
    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Re-skins the themed children from the given theme. The GPS, road-status and broadcast icons
     * are redrawn through helpers that take their theme from ThemeManager instead of the argument,
     * and the GPS helper always uses the forced dark theme.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        updateGpsSignal();
        refreshParallelRoadIcon();
        refreshElevatedRoadIcon();
        backHomeIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_back_home));
        zoomInIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
        zoomOutIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
        replanIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_refresh));

        previewIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_viewall));

        currentRoadName.setTextColor(theme.color(R.color.c_t1));
        currentRoadName.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card7));

        timeView.setTextColor(theme.color(R.color.c_t14));
        batteryView.setBatteryColor(theme.color(R.color.c_t14));

        continueText.setTextColor(theme.color(R.color.c_t14));
        continueText.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card8));

        exitText.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_exit));
        settingText.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_setting));

        speakIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_talk));

        talkieNotifyView.onThemeChanged(theme);

        if (naviExitPort != null) {
            naviExitPort.onThemeChanged(theme);
        }

        refreshBroadcastIcon();

    }

    /**
     * Room membership only affects the speak icon in replaceConcise; resumeMode() follows each
     * change of the flag.
     */
    public void onJoinRoom() {
        inRoom = true;
        resumeMode();
    }

    public void onNoInRoom() {
        inRoom = false;
        resumeMode();
    }

    /**
     * Car mode true maps to the concise layout and false to the complex one.
     */
    public void onUpdateCarMode(boolean carMode) {
        if (carMode) {
            replaceMode(Mode.CONCISE);
        } else {
            replaceMode(Mode.COMPLEX);
        }
    }

    /**
     * The same status object is tagged on both icons; the parallel icon reads its parallel-road
     * flag and the elevated icon its elevated-road flag. A null status hides both.
     */
    public void notifyParallelRoad(@Nullable AMapNaviParallelRoadStatus status) {
        parallelRoadIcon.setTag(status);
        refreshParallelRoadIcon();

        elevatedRoadIcon.setTag(status);
        refreshElevatedRoadIcon();
    }

    /**
     * Room messages are handed to the talkie notify view as is; its container's visibility is set
     * by the layout switches.
     */
    public void onUpdateRoomMessage(@NonNull ImMessage message) {
        talkieNotifyView.onUpdateRoomMessage(message);
    }

    /**
     * Storing the count in the tag first lets updateGpsSignal and later theme changes render it;
     * the speed view gets the count only when speed display is enabled.
     */
    @Override
    public void onUpdateSatellites(int num) {
        gpsSignalText.setTag(num);
        updateGpsSignal();
        if (KeyConfig.sdkConfig().supportDisplayVehicleSpeed()) {
            speedView.updateSatellites(num);
        }
    }

    /**
     * A closed GPS is shown as a count of 0, which renders as weak.
     */
    @Override
    public void onGpsClose() {
        gpsSignalText.setTag(0);
        updateGpsSignal();
    }

    /**
     * A null array is passed on unchanged.
     */
    @Override
    public void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] serviceAreaInfos) {
        if (serverAreaView != null) {
            serverAreaView.onServiceAreaUpdate(serviceAreaInfos);
        }
    }

    /**
     * The overspeed view always receives the speed; the speed view only when the configuration
     * enables it.
     */
    @Override
    public void onUpdateSpeed(float speed) {
        if (KeyConfig.sdkConfig().supportDisplayVehicleSpeed()) {
            speedView.updateSpeed(speed);
        }
        overspeedView.updateSpeed(speed);
    }

    /**
     * With naviInfoPort present, route info goes to it and to naviExitPort; otherwise the
     * individual views are written, and a null bitmap or span leaves the previous content in
     * place. The current road name is set on both paths.
     */
    @Override
    public void onUpdateNaviInfo(@NonNull NavigationInfo naviInfo) {
        if (naviInfoPort == null) {
            final Bitmap roadCrossIcon = naviInfo.getRoadCrossIcon(getContext());
            if (roadCrossIcon != null) {
                nextCrossIcon.setImageBitmap(roadCrossIcon);
            }
            final SpannableStringBuilder spannableStringBuilder = buildCrossDistance(getContext(), naviInfo.getCurStepRetainDistance());
            if (spannableStringBuilder != null) {
                nextCrossDistance.setText(spannableStringBuilder);
            }
            nextRoadName.setText(naviInfo.getNextRoadName());
            final SpannableStringBuilder sb = buildRetainDistance(getContext(), naviInfo.getRetainAllDistance(), naviInfo.getRetainAllTime());
            if (sb != null) {
                surplusDistanceTime.setText(sb);
            }
        } else {
            naviInfoPort.onUpdateNaviInfo(naviInfo);
            if (naviExitPort != null) {
                naviExitPort.onUpdateNaviInfo(naviInfo);
            }
        }
        currentRoadName.setText(naviInfo.getCurrentRoadName());
    }

    /**
     * Scales the cross image to the enlarge view's current pixel size by drawing it into a new
     * bitmap, marks the cross as shown and moves the lane view under the cross container. The view
     * has to be laid out with a non-zero size, since Bitmap.createBitmap rejects zero dimensions.
     * Example: an 800x600 source and a 400x300 view yield a 400x300 bitmap, which FIT_XY shows
     * without further scaling.
     */
    @Override
    public void onShowCross(@NonNull Bitmap bitmap) {
        L.ps("VirtualNaviViewPort", "onShowCross :  ");
        crossShown = true;
        // 按放大图控件尺寸缩放路口图
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(0, 0, crossEnlargeImage.getWidth(), crossEnlargeImage.getHeight());
        Bitmap scaled = Bitmap.createBitmap(dst.width(), dst.height(), bitmap.getConfig());
        new Canvas(scaled).drawBitmap(bitmap, src, dst, null);
        crossEnlargeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        crossEnlargeImage.setVisibility(VISIBLE);
        // In a safe-area portrait the bitmap is wrapped in a CrossDrawable with 6dp converted to
        // pixels (12px at density 2); otherwise it is set as is.
        if (OrientationManager.get().isSafeAreaPort(getContext())) {
            crossEnlargeImage.setImageDrawable(new CrossDrawable(scaled,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics())));
        } else {
            crossEnlargeImage.setImageBitmap(scaled);
        }
        if (naviInfoPort != null) {
            naviInfoPort.onShowCross();
        }
        // crossShown is set before resumeMode() so that replaceComplex and replaceConcise, which
        // branch on it, see the new value.
        resumeMode();

        // Fresh layout params are built and assigned, anchoring the lane view horizontally to the
        // parent and its bottom to the cross container, 56dp tall with a 10dp top margin; the hide
        // callbacks use the same size but anchor the top under the top HUD.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(driverWayView.getLayoutParams());
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = R.id.fl_cross_enlarge_container;
        params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        params.height = DimenUtil.dp2PixelSize(getContext(), 56);
        params.topMargin = DimenUtil.dp2PixelSize(getContext(), 10);
        driverWayView.setLayoutParams(params);
    }

    /**
     * Same bookkeeping and lane-view placement as onShowCross, but no image is drawn; the bitmap
     * overload below only shows an image.
     */
    @Override
    public void onShowModelCross() {
        crossShown = true;
        if (naviInfoPort != null) {
            naviInfoPort.onShowCross();
        }
        resumeMode();

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(driverWayView.getLayoutParams());
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = R.id.fl_cross_enlarge_container;
        params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        params.height = DimenUtil.dp2PixelSize(getContext(), 56);
        params.topMargin = DimenUtil.dp2PixelSize(getContext(), 10);
        driverWayView.setLayoutParams(params);
    }

    /**
     * Shows the given bitmap with FIT_XY and no prior scaling; it neither sets crossShown nor
     * moves the lane view.
     */
    public void onShowModelCross(Bitmap bitmap) {
        L.d("VirtualNaviViewPort", "onShowModelCross : bitmap ");
        crossEnlargeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        crossEnlargeImage.setVisibility(VISIBLE);
        crossEnlargeImage.setImageBitmap(bitmap);
    }

    /**
     * Clears the image with a transparent drawable rather than hiding the view, resets crossShown
     * before resumeMode(), and anchors the lane view's top under the top HUD.
     */
    @Override
    public void onHideCross() {
        crossShown = false;
        crossEnlargeImage.setImageResource(R.drawable.transparent);
        if (naviInfoPort != null) {
            naviInfoPort.onHideCross();
        }
        resumeMode();

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(driverWayView.getLayoutParams());
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToBottom = R.id.cv_top_hud;
        params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        params.height = DimenUtil.dp2PixelSize(getContext(), 56);
        params.topMargin = DimenUtil.dp2PixelSize(getContext(), 10);
        driverWayView.setLayoutParams(params);
    }

    /**
     * Counterpart of onShowModelCross(): same state change and lane placement as onHideCross, but
     * the enlarge image keeps its content.
     */
    @Override
    public void onHideModelCross() {
        crossShown = false;
        if (naviInfoPort != null) {
            naviInfoPort.onHideCross();
        }
        resumeMode();

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(driverWayView.getLayoutParams());
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToBottom = R.id.cv_top_hud;
        params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        params.height = DimenUtil.dp2PixelSize(getContext(), 56);
        params.topMargin = DimenUtil.dp2PixelSize(getContext(), 10);
        driverWayView.setLayoutParams(params);
    }

    /**
     * The bar takes the totals and status list as given; its visibility was fixed in the
     * constructor by the bicycle check.
     */
    @Override
    public void onUpdateTraffic(int totalDistance, int remainedDistance, List<AMapTrafficStatus> trafficStatus) {
        trafficProgressBar.update(totalDistance, remainedDistance, trafficStatus);
    }

    /**
     * Sizes lanes in one of two ways. With fewer lanes than maxLaneCount each lane is a fixed
     * 36x54dp; otherwise the measured width is split evenly, minus 1dp, and height is 1.5 times
     * width. Example at density 2 with a 700px area and maxLaneCount 9: 9 lanes take the second
     * branch, 700 / 9 = 77.8 minus 2 = 75.8, giving 75px by 112px. Before the first layout both
     * fields are 0, so the second branch runs with a 0 width. Null input is ignored.
     */
    @Override
    public void onShowLaneInfo(AMapLaneInfo laneInfo) {
        if (laneInfo != null) {
            int laneWidth;
            int laneHeight;
            if (maxLaneCount > laneInfo.laneCount) {
                laneHeight = (int) DimenUtil.dp2Pixel(getContext(), 54);
                laneWidth = (int) DimenUtil.dp2Pixel(getContext(), 36);
            } else {
                laneWidth = (int) (laneAreaWidth / laneInfo.laneCount - DimenUtil.dp2Pixel(getContext(), 1));
                laneHeight = (int) (laneWidth * 1.5f);
            }
            MapLogUtil.log(new StringBuilder("count = ").append(laneInfo.laneCount)
                    .append(", width = ").append(laneWidth).append(", height = "), laneHeight, "VirtualNaviViewPort");
            driverWayView.setDriverViewParams(laneWidth, laneHeight, laneInfo.laneCount);
            driverWayView.loadDriveWayBitmap(laneInfo);
            // bringToFront keeps the lanes drawn above overlapping siblings.
            driverWayView.bringToFront();
            driverWayView.setVisibility(VISIBLE);
        }
    }

    /**
     * Lane views are removed and the container is made INVISIBLE, so it still holds its space in
     * the layout.
     */
    @Override
    public void onHideLaneInfo() {
        driverWayView.removeAllViews();
        driverWayView.setVisibility(INVISIBLE);
    }

    /**
     * Only the service-area view is released here.
     */
    @Override
    public void onDestroy() {
        serverAreaView.onRemove();
    }

    /**
     * Voice replan goes straight to the listener instead of replaying the replan click.
     */
    @Override
    public void onSpeechRePlan() {
        if (actionListener != null) {
            actionListener.onRePlanClick();
        }
    }

    /**
     * Applies the complex layout, choosing one of four arrangements from crossShown and the
     * safe-area portrait check. With a cross shown, the safe-area case pins the road name to the
     * port_percent_30 guideline and hides route text, exit, setting and both containers, while the
     * other case moves speed and lane views below the cross container. Without a cross, those
     * anchors go back to the parent or the top HUD and the complex container is shown.
     */
    @Override
    public void replaceComplex() {
        StringBuilderBoolLogger.logBoolean(new StringBuilder("replaceComplex, onShowCross: "), crossShown, "VirtualNaviViewPort");
        if (crossShown) {
            // 展示路口放大图
            if (OrientationManager.get().isSafeAreaPort(getContext())) {
                constraintSet.connect(R.id.tv_current_road_name, ConstraintSet.LEFT, R.id.port_percent_30, ConstraintSet.LEFT);
                constraintSet.applyTo(rootLayout);

                surplusDistanceTime.setVisibility(INVISIBLE);
                exitText.setVisibility(GONE);
                settingText.setVisibility(GONE);

                serverAreaView.setVisibility(GONE);
                conciseContainer.setVisibility(GONE);
                complexContainer.setVisibility(GONE);
            } else {
                constraintSet.connect(R.id.speed_view, ConstraintSet.TOP, R.id.fl_cross_enlarge_container, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.driver_way, ConstraintSet.TOP, R.id.fl_cross_enlarge_container, ConstraintSet.BOTTOM);
                constraintSet.applyTo(rootLayout);
            }
            serverAreaContainer.setVisibility(GONE);
            conciseContainer.setVisibility(GONE);
            complexContainer.setVisibility(GONE);

            speakIcon.setVisibility(GONE);
            currentRoadName.setVisibility(VISIBLE);

        } else {
            if (OrientationManager.get().isSafeAreaPort(getContext())) {
                // Target id 0 is ConstraintSet.PARENT_ID, so the road name is reattached to the
                // parent's left edge.
                constraintSet.connect(R.id.tv_current_road_name, ConstraintSet.LEFT, 0, ConstraintSet.LEFT);
                constraintSet.applyTo(rootLayout);

                surplusDistanceTime.setVisibility(VISIBLE);

                exitText.setVisibility(VISIBLE);
                settingText.setVisibility(VISIBLE);

                complexContainer.setVisibility(VISIBLE);
                conciseContainer.setVisibility(GONE);

                currentRoadName.setVisibility(GONE);
                continueText.setVisibility(VISIBLE);
            } else {
                constraintSet.connect(R.id.speed_view, ConstraintSet.TOP, R.id.cv_top_hud, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.driver_way, ConstraintSet.TOP, R.id.cv_top_hud, ConstraintSet.BOTTOM);
                constraintSet.applyTo(rootLayout);

                complexContainer.setVisibility(VISIBLE);
                conciseContainer.setVisibility(GONE);

                if (naviExitPort != null) {
                    naviExitPort.setVisibility(VISIBLE);
                    naviExitPort.replaceComplex();
                }
                currentRoadName.setVisibility(VISIBLE);
            }
            serverAreaContainer.setVisibility(VISIBLE);

            // The speak icon is hidden on every complex path; only replaceConcise can show it.
            speakIcon.setVisibility(GONE);
        }

        // Talk-room notifications are hidden in complex mode whether or not a cross is shown.
        notifyViewContainer.setVisibility(GONE);
        // The page domain is refreshed only after the visibility changes, at the end of both
        // layout switches.
        MVWPresenter.getInstance().updatePageDomain();
    }

    /**
     * Concise counterpart of replaceComplex with the orientation branches swapped: with a cross
     * shown, the safe-area portrait case moves speed and lanes below the cross container and the
     * other case pins the road name to the guideline. Without a cross, the concise container
     * replaces the complex one, which is set INVISIBLE rather than GONE so it keeps its space, and
     * the service area and notification containers return.
     */
    @Override
    public void replaceConcise() {
        StringBuilderBoolLogger.logBoolean(new StringBuilder("replaceConcise, onShowCross: "), crossShown, "VirtualNaviViewPort");
        if (crossShown) {
            // 展示路口放大图
            if (OrientationManager.get().isSafeAreaPort(getContext())) {
                constraintSet.connect(R.id.speed_view, ConstraintSet.TOP, R.id.fl_cross_enlarge_container, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.driver_way, ConstraintSet.TOP, R.id.fl_cross_enlarge_container, ConstraintSet.BOTTOM);
                constraintSet.applyTo(rootLayout);
            } else {
                constraintSet.connect(R.id.tv_current_road_name, ConstraintSet.LEFT, R.id.port_percent_30, ConstraintSet.LEFT);
                constraintSet.applyTo(rootLayout);

                surplusDistanceTime.setVisibility(INVISIBLE);
                exitText.setVisibility(GONE);
                settingText.setVisibility(GONE);
            }
            serverAreaContainer.setVisibility(GONE);
            conciseContainer.setVisibility(GONE);
            complexContainer.setVisibility(GONE);
            notifyViewContainer.setVisibility(GONE);

            speakIcon.setVisibility(GONE);
            currentRoadName.setVisibility(VISIBLE);

        } else {
            if (OrientationManager.get().isSafeAreaPort(getContext())) {
                constraintSet.connect(R.id.speed_view, ConstraintSet.TOP, R.id.cv_top_hud, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.driver_way, ConstraintSet.TOP, R.id.cv_top_hud, ConstraintSet.BOTTOM);
                constraintSet.applyTo(rootLayout);

                complexContainer.setVisibility(INVISIBLE);
                conciseContainer.setVisibility(VISIBLE);

                if (naviExitPort != null) {
                    naviExitPort.setVisibility(VISIBLE);
                    naviExitPort.replaceConcise();
                }
            } else {
                constraintSet.connect(R.id.tv_current_road_name, ConstraintSet.LEFT, 0, ConstraintSet.LEFT);
                constraintSet.applyTo(rootLayout);

                surplusDistanceTime.setVisibility(VISIBLE);

                exitText.setVisibility(GONE);
                settingText.setVisibility(GONE);

                complexContainer.setVisibility(INVISIBLE);
                conciseContainer.setVisibility(VISIBLE);

                continueText.setVisibility(GONE);
                currentRoadName.setVisibility(VISIBLE);
            }
            serverAreaContainer.setVisibility(VISIBLE);
            notifyViewContainer.setVisibility(VISIBLE);

            // The speak icon shows only when Config.isSdk() is false and the user is in a talk
            // room; onJoinRoom and onNoInRoom keep that flag current.
            if (!Config.isSdk()) {
                speakIcon.setVisibility(inRoom ? VISIBLE : GONE);
            } else {
                speakIcon.setVisibility(GONE);
            }
        }
        MVWPresenter.getInstance().updatePageDomain();
    }


    /**
     * Calls the listener directly, as the continue text's click handler does.
     */
    @Override
    public void onContinueNavi() {
        if (actionListener != null) {
            actionListener.onContinueNaviClick();
        }
    }

    @Override
    public void onSpeechSettingLayerCarHeadUp() {
        if (actionListener != null) {
            actionListener.onCarModeClick(true);
        }
    }

    @Override
    public void onSpeechSettingLayerCarNorthUp() {
        if (actionListener != null) {
            actionListener.onCarModeClick(false);
        }
    }

    @Override
    public void onSpeechPreview() {
        if (actionListener != null) {
            actionListener.onPreviewClick(false);
        }
    }

    /**
     * onTrafficClick carries no target state, so it is called only when the requested state
     * differs from the traffic setting stored in SettingsDao; asking to open traffic that is
     * already on does nothing.
     */
    @Override
    public void onSpeechTraffic(boolean on) {
        if (actionListener != null && on != SettingsDao.getInstance(getContext()).queryCurrentNaviTraffic(getContext())) {
            actionListener.onTrafficClick();
        }
    }

    /**
     * Voice stop goes directly to onStopNaviClick, the same call a tap on the exit text makes.
     */
    @Override
    public void onSpeechStopNavigationClick() {
        if (actionListener != null) {
            actionListener.onStopNaviClick();
        }
    }

    /**
     * Takes the mode from the setting and redraws the icon; lastBroadcastMode is left alone, so
     * the mute toggle keeps its restore value.
     */
    public void onUpdateNaviSetting(@NonNull NavigationSetting setting) {
        broadcastMode = setting.broadcastMode();
        refreshBroadcastIcon();
    }

    /**
     * At -1 the current drawable is left untouched; 0 shows the silence drawable and any other
     * mode the broadcast drawable.
     */
    private void refreshBroadcastIcon() {
        if (broadcastMode != -1) {
            if (broadcastMode == 0) {
                broadcastIcon.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_silence));
            } else {
                broadcastIcon.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_broadcast));
            }
        }
    }

    /**
     * Cameras always reach the overspeed view; the speed view gets them only with speed display
     * enabled.
     */
    @Override
    public void updateSpeedCamera(@Nullable AMapNaviCameraInfo[] speedCameras) {
        if (KeyConfig.sdkConfig().supportDisplayVehicleSpeed()) {
            speedView.updateSpeedCamera(speedCameras);
        }
        overspeedView.updateSpeedCamera(speedCameras);
    }

    /**
     * Renders the satellite count stored in the tag: 4 or more shows the strong text, t_3 size and
     * themed icon, fewer shows weak, t_2 size and the red icon. Example: 3 satellites gives weak,
     * 4 gives strong. Nothing happens until a count has been stored. Colors and the strong icon
     * come from the forced dark theme; the red icon is loaded as a plain resource.
     */
    private void updateGpsSignal() {
        final Object tag = gpsSignalText.getTag();
        if (tag instanceof Integer) {
            final int num = (int) tag;
            Theme theme = ThemeManager.get().forceGetDarkTheme();
            if (num >= 4) {
                gpsSignalText.setText(R.string.strong);
                gpsSignalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.t_3));
                gpsSignalText.setTextColor(theme.color(R.color.c_t14));
                gpsSignalIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_gps));
            } else {
                gpsSignalText.setText(R.string.weak);
                gpsSignalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.t_2));
                gpsSignalText.setTextColor(theme.color(R.color.c_navy_w));
                gpsSignalIcon.setImageResource(R.drawable.theme_ivi_map_ic_gps_red);
            }
        }
    }

    /**
     * Formats the distance, splits it at '/', and styles the first part bold at t_10 and the
     * second, prefixed by a space, at t_1, both white. Returns null when the text has no '/', and
     * onUpdateNaviInfo then keeps the old text. Parts after a second '/' are dropped: 'a/b/c'
     * gives 'a b'. Sizes are read through getContext(), not the context argument.
     */
    @Nullable
    public SpannableStringBuilder buildCrossDistance(@NonNull Context context, int retainDistance) {
        final String result = MapUtil.getFormatNaviDistance(context, retainDistance);
        if (result.contains("/")) {
            final String[] split = result.split("/");
            SpannableStringBuilder sb = new SpannableStringBuilder();

            SpannableString ss1 = new SpannableString(split[0]);
            //设置绝对字号，setSpan的起始为0，结尾为字符串的长度
            ss1.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, getContext().getResources().getDimensionPixelSize(R.dimen.t_10), ColorStateList.valueOf(0xFFFFFFFF), null), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(ss1);

            SpannableString ss2 = new SpannableString(" " + split[1]);
            ss2.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, getContext().getResources().getDimensionPixelSize(R.dimen.t_1), ColorStateList.valueOf(0xFFFFFFFF), null), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(ss2);
            return sb;
        }
        return null;
    }

    /**
     * Styles text at t_1 in plain white. With a '/', the two parts are joined with nothing between
     * them, so 'a/b' becomes 'ab' and any third part is dropped; without one the whole text is
     * styled.
     */
    private SpannableStringBuilder buildStyledText(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (text.contains("/")) {
            final String[] split = text.split("/");
            SpannableString ss1 = new SpannableString(split[0]);
            //设置绝对字号，setSpan的起始为0，结尾为字符串的长度
            ss1.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, getContext().getResources().getDimensionPixelSize(R.dimen.t_1), ColorStateList.valueOf(0xFFFFFFFF), null), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(ss1);

            SpannableString ss2 = new SpannableString(split[1]);
            ss2.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, getContext().getResources().getDimensionPixelSize(R.dimen.t_1), ColorStateList.valueOf(0xFFFFFFFF), null), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(ss2);
            return sb;
        } else {
            SpannableString ss1 = new SpannableString(text);
            //设置绝对字号，setSpan的起始为0，结尾为字符串的长度
            ss1.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, getContext().getResources().getDimensionPixelSize(R.dimen.t_1), ColorStateList.valueOf(0xFFFFFFFF), null), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(ss1);
        }
        return sb;
    }

    /**
     * Builds the remaining distance and time line, or null when either formatted string is empty.
     * The distance is styled with buildStyledText, followed by two spaces and then the time. A
     * time with exactly one '-' is split and its parts appended back to back, dropping the '-';
     * any other time is appended whole, so 'x-y' gives 'xy' while 'x-y-z' keeps its dashes.
     */
    @Nullable
    public SpannableStringBuilder buildRetainDistance(@NonNull Context context, int retainDistance, int retainTime) {
        final String mileage = MapUtil.getFormatNaviDistance(context, retainDistance);
        final String time = MapUtil.getCarNaviFormatTime(context, retainTime, true);
        if (TextUtils.isEmpty(mileage) || TextUtils.isEmpty(time)) {
            return null;
        }
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(buildStyledText(mileage));
        sb.append("  ");
        String arriveTime;
        String eta;
        final String[] split = time.split("-");
        if (split.length == 2) {
            arriveTime = split[0];
            eta = split[1];
            sb.append(buildStyledText(arriveTime));
            sb.append(buildStyledText(eta));
        } else {
            sb.append(buildStyledText(time));
        }
        return sb;
    }

    /**
     * Shows the parallel-road icon from the status tag: flag 0 or no status hides it, 1 and 2 pick
     * the main-road and side-road drawables, and any other non-zero flag makes it visible with its
     * previous drawable.
     */
    private void refreshParallelRoadIcon() {
        final Object tag = parallelRoadIcon.getTag();
        if (tag instanceof AMapNaviParallelRoadStatus) {
            AMapNaviParallelRoadStatus status = (AMapNaviParallelRoadStatus) tag;
            int mParallelRoadStatusFlag = status.getmParallelRoadStatusFlag();
            if (mParallelRoadStatusFlag == 0) {
                parallelRoadIcon.setVisibility(GONE);
            } else {
                parallelRoadIcon.setVisibility(VISIBLE);
                if (mParallelRoadStatusFlag == 1) {
                    parallelRoadIcon.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_mainroad));
                } else if (mParallelRoadStatusFlag == 2) {
                    parallelRoadIcon.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_side));
                }
            }
        } else {
            parallelRoadIcon.setVisibility(GONE);
        }
    }

    /**
     * Same rules as refreshParallelRoadIcon applied to the elevated-road flag, with 1 and 2
     * selecting the on-bridge and under-bridge drawables.
     */
    private void refreshElevatedRoadIcon() {
        final Object tag = elevatedRoadIcon.getTag();
        if (tag instanceof AMapNaviParallelRoadStatus) {
            AMapNaviParallelRoadStatus status = (AMapNaviParallelRoadStatus) tag;
            int mParallelRoadStatusFlag = status.getmElevatedRoadStatusFlag();
            if (mParallelRoadStatusFlag == 0) {
                elevatedRoadIcon.setVisibility(GONE);
            } else {
                elevatedRoadIcon.setVisibility(VISIBLE);
                if (mParallelRoadStatusFlag == 1) {
                    elevatedRoadIcon.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_onbridge));
                } else if (mParallelRoadStatusFlag == 2) {
                    elevatedRoadIcon.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_underbridge));
                }
            }
        } else {
            elevatedRoadIcon.setVisibility(GONE);
        }
    }

    /**
     * Every pattern is used with matches(), so the whole recognized text must fit; a phrase with
     * extra words around it falls through to the next pattern or to false.
     */
    public static final Pattern BACK_RECOVER = Pattern.compile("(回自车)|(返回((当前)|(车辆)|(自车))位置)|((退出)|(取消))移图");
    public static final Pattern SETTING_PATTERN = Pattern.compile("((打开)|(我的)|(导航))?(设置)");
    public static final Pattern HEAD_UP = Pattern.compile("(车头[向朝]上)|((地图|(切换)(到)?)?3D(模式|视图)(显示)?)|(三维视图(显示)?)");
    public static final Pattern NORTH_UP_PATTERN = Pattern.compile("(正?北[向朝]上)|((地图|(切换)(到)?)?2D(模式|视图)(显示)?)|(二维视图(显示)?)");
    public static final Pattern TRAFFIC_OPEN_PATTERN = Pattern.compile("打开(实时)?路况");
    public static final Pattern TRAFFIC_CLOSE_PATTERN = Pattern.compile("关闭(实时)?路况");
    /**
     * Matches only a single bare verb; a longer phrase that starts with one of these words does
     * not hit this pattern.
     */
    public static final Pattern EXIT_PATTERN = Pattern.compile("((停止)|(退出)|(取消)|(关闭))");
    public static final Pattern EXIT_PREVIEW_PATTERN = Pattern.compile("((退出)|(取消))((预览)|(查看全程))");
    public static final Pattern PREVIEW_PATTERN = Pattern.compile("(全览小窗)|((预览)|(查看)全程)|(航线预览)");
    public static final Pattern SWITCH_ROUTE_PATTERN = Pattern.compile("(切换路线)|(换条路)|(删除路线)");
    public static final Pattern ZOOM_IN_PATTERN = Pattern.compile("放大地图");
    public static final Pattern ZOOM_OUT_PATTERN = Pattern.compile("缩小地图");
    public static final Pattern AUTO_MODE_PATTERN = Pattern.compile("自动模式");
    public static final Pattern DAY_MODE_PATTERN = Pattern.compile("白天模式");
    public static final Pattern NIGHT_MODE_PATTERN = Pattern.compile("夜间模式");
    public static final Pattern REMAINING_TIME_PATTERN = Pattern.compile("还有多久");
    public static final Pattern REMAINING_DISTANCE_PATTERN = Pattern.compile("还有多远");
    /**
     * Tested before BROADCAST_OFF_PATTERN in mvwSuccess; phrases that cancel or close the mute
     * mode land here and unmute.
     */
    public static final Pattern BROADCAST_ON_PATTERN = Pattern.compile("(((取消)|(关闭))(静音模式))|(打开语音播报)|(语音播报)");
    public static final Pattern BROADCAST_OFF_PATTERN = Pattern.compile("(关闭语音播报)|(静音模式)");
    public static final Pattern REFRESH_PATTERN = Pattern.compile("刷新");
    public static final Pattern CONTINUE_NAVI_PATTERN = Pattern.compile("继续导航");
    /**
     * Shares two bare words with EXIT_PATTERN, which mvwSuccess tests first; both lead to the same
     * exit click.
     */
    public static final Pattern STOP_NAVI_PATTERN = Pattern.compile("((停止)|(取消)|(结束))(导航)?");
}
