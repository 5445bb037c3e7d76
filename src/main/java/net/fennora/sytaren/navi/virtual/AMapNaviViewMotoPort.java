/*
 * Builds and drives the portrait navigation screen for a virtual display in motorcycle mode. The
 * constructor inflates the layout, caches its views and routes button taps to an OnActionListener
 * that the host supplies. Navigation callbacks such as turn info, speed, satellites, lanes,
 * junction enlargement, traffic and service areas write into those views. replaceComplex and
 * replaceConcise rearrange visibility and ConstraintSet anchors for the two display modes, based
 * on crossShowing and the safe-area orientation. Some views keep their last value in their tags
 * (satellite count, parallel-road status), so onThemeChanged can redraw them. Recognized voice
 * phrases reach mvwSuccess, which matches them against fixed regex patterns and turns them into
 * the same listener calls or button clicks.
 */
package net.fennora.sytaren.navi.virtual;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.view.CrossDrawable;
import net.fennora.sytaren.navi.layer.view.MirrorNaviInfoPortView;
import net.fennora.sytaren.navi.layer.view.MirrorSpeedView;
import net.fennora.sytaren.navi.layer.view.MirrorTalkieNotifyView;
import net.fennora.sytaren.navi.layer.view.NaviOverspeedView;
import net.fennora.sytaren.navi.layer.view.TrafficStatusVirtualBar;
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

/**
 * 虚拟屏幕 摩托车 竖 view
 */
public class AMapNaviViewMotoPort extends IMapModeView implements IVirtualNaviView, OnThemeChangedListener
        , OnSpeechGlobeAction, IVoiceController {

    /**
     * Looked up from the layout in the constructor. onUpdateNaviInfo and the cross callbacks
     * branch on whether it was found, so a layout without it falls back to filling the single text
     * and icon views.
     */
    public final MirrorNaviInfoPortView naviInfoPortView;

    /**
     * Until this is set, every click handler and speech callback below checks for null and does
     * nothing, so taps and voice commands have no effect.
     */
    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public OnActionListener actionListener;

    public FrameLayout driveFragmentContainer;// 容纳fragment的容器

    public final ImageView crossEnlargeIcon;

    public final ConstraintLayout rootLayout;
    /**
     * Cloned once from rootLayout in the constructor and then edited again and again by
     * replaceComplex and replaceConcise. Each connect stays in the set until a later call
     * re-connects the same side, so a new anchor must be reset on the opposite branch as well.
     */
    public final ConstraintSet constraintSet;
    // complex
    @NonNull
    public final View complexContainer;
    @NonNull
    public final ImageView backHomeIcon;
    @NonNull
    public final ImageView zoomInIcon;
    @NonNull
    public final ImageView zoomOutIcon;
    @NonNull
    public final ImageView replanIcon;
    @NonNull
    public final ImageView broadcastIcon;
    /**
     * Broadcast mode shown by broadcastIcon. It is -1 until a setting arrives, 0 means mute and 1
     * means detail; any other value is logged as concise.
     */
    public int broadcastMode = -1;
    /**
     * Mode to restore when leaving mute. It stays -1 until the first mute, and unmuting then falls
     * back to 1.
     */
    public int lastBroadcastMode = -1;
    //concise
    @NonNull
    public final View conciseContainer;
    @NonNull
    public final TrafficStatusVirtualBar trafficBar;

    @NonNull
    public final ImageView previewIcon;

    //top message.
    @NonNull
    public final ImageView gpsSignalIcon;
    @NonNull
    public final TextView gpsSignalText;
    @NonNull
    public final TextView currentRoadNameText;

    @NonNull
    public final TextView naviExitText;

    @NonNull
    public final ImageView nextCrossIcon;
    @NonNull
    public final TextView nextCrossDistanceText;
    @NonNull
    public final TextView nextRoadNameText;
    @NonNull
    public final TextView surplusDistanceTimeText;
    @NonNull
    public final ImageView speakIcon;

    @NonNull
    public final View serverAreaContainer;
    @NonNull
    public final VirtualServerAreaView serverAreaView;

    public final MirrorSpeedView speedView;
    public final NaviOverspeedView overspeedView;

    public TextView kmText;
    public TextView nextRoadNameEnlargeText;

    public LinearLayout lineLayout;
    //driver fragment
    public final MirrorDriverWayView driverWayView; //车道线view
    public ConstraintLayout naviInfoContainer;
    public View mCrossView; //路口放大兰色区域
    public ImageView mNextCrossIcon; // 下一个路口 放大图标
    public final ImageView parallelRoadIcon;
    public final ImageView elevatedRoadIcon;
    //对讲消息.
    @NonNull
    public final View notifyContainer;
    @NonNull
    public final MirrorTalkieNotifyView talkieNotifyView;
    /**
     * True while a junction enlargement is shown. The cross callbacks set it before calling
     * resumeMode, and replaceComplex and replaceConcise branch on it.
     */
    public boolean crossShowing;
    /**
     * Set by onJoinRoom and onNoInRoom. In concise mode without a junction it decides whether
     * speakIcon appears, unless Config.isSdk() hides it anyway.
     */
    public boolean inRoom;

    public AMapNaviViewMotoPort(Context context) {
        this(context, null);
    }

    public AMapNaviViewMotoPort(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AMapNaviViewMotoPort(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated straight into this view, so every findViewById below searches
        // that layout.
        inflate(context, R.layout.layout_virtual_navi_port_moto, this);
        rootLayout = findViewById(R.id.root);
        constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        // The ratio comes from MirrorBaseDriver. The value -1 means no ratio, and the guideline
        // keeps the percent from the layout; otherwise port_percent_30 is moved and the set is
        // applied at once.
        float percent = MirrorBaseDriver.getNaviCardRatio(rootLayout.getContext());
        if (percent != -1) {
            constraintSet.setGuidelinePercent(R.id.port_percent_30, percent);
            constraintSet.applyTo(rootLayout);
        }
        kmText = findViewById(R.id.tv_km);
        nextRoadNameEnlargeText = findViewById(R.id.tv_next_road_name_enlarge_moto);
        naviInfoContainer = findViewById(R.id.ll_naviInfo_con);
        driveFragmentContainer = findViewById(R.id.drive_fragment);  // 车道信息 fragment 容器
        mCrossView = findViewById(R.id.rl_background_cross); //路口放大兰色区域
        gpsSignalIcon = findViewById(R.id.iv_gps_signal);
        gpsSignalText = findViewById(R.id.tv_gps_signal);
        BatteryView batteryViewIcon = findViewById(R.id.battery_view);
        TimeView timeView = findViewById(R.id.time_view);
        lineLayout = findViewById(R.id.lv_LineLayout);
        naviInfoPortView = findViewById(R.id.navi_info_port);
        naviExitText = findViewById(R.id.navi_exit_port);
        nextCrossIcon = findViewById(R.id.iv_next_cross_icon);
        nextCrossDistanceText = findViewById(R.id.tv_next_cross_distance_cross);
        nextRoadNameText = findViewById(R.id.tv_next_road_name);
        surplusDistanceTimeText = findViewById(R.id.tv_surplus_distance_time);
        speakIcon = findViewById(R.id.iv_speak);
        serverAreaContainer = findViewById(R.id.server_are_container);
        serverAreaView = findViewById(R.id.server_are_view);
        crossEnlargeIcon = findViewById(R.id.iv_cross_enlarge);
        speedView = findViewById(R.id.speed_view);
        // Hidden when the SDK config does not support vehicle speed. onUpdateSpeed,
        // onUpdateSatellites and the camera methods check the same flag before they feed
        // speedView.
        if(!KeyConfig.sdkConfig().supportDisplayVehicleSpeed()){
            speedView.setVisibility(GONE);
        }
        overspeedView = findViewById(R.id.navi_overspeed);


        driverWayView = findViewById(R.id.driver_way);
        mNextCrossIcon = findViewById(R.id.iv_next_cross_enlarge_moto);

        // The lane view's width is only known after layout, so this one-shot listener reads it and
        // removes itself first, which stops later layout passes from recomputing. Before it runs,
        // viewWidth and maxLaneCount are both 0.
        driverWayView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                driverWayView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewWidth = driverWayView.getWidth();
                // Each lane slot is taken as 54dp divided by 1.54. Example: at density 2, 54dp is
                // 108px and one slot is about 70.1px, so a 540px view gives 540 / 70.1 ≈ 7.7,
                // which truncates to 7.
                maxLaneCount = (int) (viewWidth / (DimenUtil.dp2Pixel(getContext(), 54) / 1.54F));
                MapLogUtil.log(new StringBuilder("maxLaneCount = "), maxLaneCount, TAG);
            }

        });
        ImageView arrowIcon = findViewById(R.id.img_driver_way); //车道线箭头图标
        complexContainer = findViewById(R.id.ll_complex_container);
        backHomeIcon = complexContainer.findViewById(R.id.iv_back_home);
        zoomInIcon = complexContainer.findViewById(R.id.iv_zoomin);
        zoomOutIcon = complexContainer.findViewById(R.id.iv_zoomout);
        replanIcon = complexContainer.findViewById(R.id.iv_replan);
        broadcastIcon = complexContainer.findViewById(R.id.iv_broadcast);

        conciseContainer = findViewById(R.id.ll_concise_container);
        trafficBar = findViewById(R.id.traffic_progress_bar);
        previewIcon = conciseContainer.findViewById(R.id.iv_preview);

        parallelRoadIcon = conciseContainer.findViewById(R.id.iv_switch_parallel_road);
        elevatedRoadIcon = conciseContainer.findViewById(R.id.iv_switch_elevated_road);

        currentRoadNameText = findViewById(R.id.tv_current_road_name);

        notifyContainer = findViewById(R.id.notify_view_container);
        talkieNotifyView = findViewById(R.id.notify_view);


        speakIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onReqSpeakClick(false);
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
        broadcastIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    // 0 is mute, 1 is detail
                    if (broadcastMode == 0) {
                        // Leaving mute restores the mode saved at the last mute, or detail (1) if
                        // no mute has been recorded.
                        broadcastMode = lastBroadcastMode == -1 ? 1
                                : lastBroadcastMode;
                    } else {
                        // Entering mute saves the mode from the current NavigationSetting, not
                        // from broadcastMode. Example: the setting says 2, so lastBroadcastMode
                        // becomes 2 and broadcastMode becomes 0; the next click sets broadcastMode
                        // back to 2.
                        lastBroadcastMode = NaviDataManager.get().getNavigationSetting().broadcastMode();
                        broadcastMode = 0;
                    }
                    // The listener hears the new mode first, and then the icon is redrawn locally
                    // without waiting for onUpdateNaviSetting.
                    actionListener.onSettingBroadcast(broadcastMode);
                    String log = broadcastMode == 1 ? "BROADCAST_TYPE_DETAIL"
                            : broadcastMode == 0 ? "BROADCAST_TYPE_MUTE"
                                    : "BROADCAST_TYPE_CONCISE";
                    Log.e("vBroadcast", "mode= " + log);
                    updateBroadcastIcon();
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
                    // The tag holds the last status passed to notifyParallelRoad. A missing or
                    // foreign tag is reported to the listener as null.
                    Object object = parallelRoadIcon.getTag();
                    actionListener.onSwitchParallelRoadClick(object instanceof AMapNaviParallelRoadStatus ?
                            (AMapNaviParallelRoadStatus) object : null);
                }
            }
        });
        elevatedRoadIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    Object object = elevatedRoadIcon.getTag();
                    // Reads the same shared status object as the parallel-road button; the
                    // listener chooses which flag to act on.
                    actionListener.onSwitchElevatedRoadClick(object instanceof AMapNaviParallelRoadStatus ?
                            (AMapNaviParallelRoadStatus) object : null);
                }
            }
        });

        // tapping the top info area reads the navigation info again
        View view_connect = findViewById(R.id.view_hud_info);
        view_connect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                NaviDataManager.get().readNaviInfo();//重复播报
            }
        });

        // First decides back-home visibility from the custom-made config.
        if (CustomMadeManager.config().showNaviBackHome(context)) {
            backHomeIcon.setVisibility(View.VISIBLE);
        } else {
            backHomeIcon.setVisibility(View.GONE);
        }
        previewIcon.setVisibility(View.GONE);
        // Runs after the custom-made check, so this flag can force the back-home button visible
        // even where that check hid it.
        if (KeyConfig.get().supportMotoHome()) {//摩托车版本,显示回家
            backHomeIcon.setVisibility(View.VISIBLE);
        }
        // The zoom buttons are removed when the view's context is an Activity; otherwise they stay
        // as the layout declares them.
        if (getContext() instanceof Activity) {
            zoomOutIcon.setVisibility(View.GONE);
            zoomInIcon.setVisibility(View.GONE);
        }
        // Bicycle and e-bike navigation types get no traffic bar.
        trafficBar.setVisibility(NaviDataManager.setting().isBicycleType() || NaviDataManager.setting().isEleBike() ? GONE : VISIBLE);
    }


    /**
     * Pixel width of driverWayView captured by the one-shot layout listener; onShowLaneInfo uses
     * it to split space between lanes.
     */
    public float viewWidth;
    public int maxLaneCount;

    @Override
    public int getRlHeight() {
        // This view reports no extra height to the parent class.
        return 0;
    }

    /**
     * Callbacks the host implements. This view only turns taps and voice commands into these calls
     * and performs none of the navigation actions itself.
     */
    public interface OnActionListener {
        void onSettingBroadcast(int broadcastMode);

        void onBackHomeClick();

        void onZoomInClick();

        void onZoomOutClick();

        void onReqSpeakClick(boolean instant);

        void onPreviewClick(boolean isClickClose);

        void onSwitchParallelRoadClick(@Nullable AMapNaviParallelRoadStatus status);

        void onSwitchElevatedRoadClick(@Nullable AMapNaviParallelRoadStatus status);

        void onRePlanClick();

        void onTrafficClick();

        void onCarModeClick(boolean headUp);

        void onStopNaviClick();

        void onSettingClick();

        void onContinueNaviClick();
    }


    @Override
    public void onUpdateNaviInfo(@NonNull NavigationInfo info) {
        Context context = getContext();
        // Built once for both branches. It is null when the formatted distance or time is empty,
        // and the remaining-trip text then keeps its previous value.
        SpannableStringBuilder allLeftInfo = buildRetainDistance(context, info.getRetainAllDistance(), info.getRetainAllTime());
        if (naviInfoPortView == null) {
            // A null cross icon leaves the previous turn image in place.
            Bitmap bitmap = info.getRoadCrossIcon(context);
            if (bitmap != null) {
                nextCrossIcon.setImageBitmap(bitmap);
            }
            nextRoadNameText.setText(info.getNextRoadName());
            if (allLeftInfo != null) {
                surplusDistanceTimeText.setText(allLeftInfo);
            }
        } else {
            Bitmap bitmap = info.getRoadCrossIcon(context);
            if (bitmap != null) {
                mNextCrossIcon.setImageBitmap(bitmap);
            }
            // The return value is ignored, because buildCrossDistance writes nextCrossDistanceText
            // and kmText itself.
            buildCrossDistance(context, info.getCurStepRetainDistance());
            nextRoadNameEnlargeText.setText(info.getNextRoadName());
            naviInfoPortView.onUpdateNaviInfo(info);
            if (allLeftInfo != null) {
                // toString() drops the spans, so this text uses naviExitText's own style, not the
                // white t_1 styling.
                naviExitText.setText(allLeftInfo.toString());
            }

        }
        currentRoadNameText.setText(info.getCurrentRoadName());
    }

    @Override
    public String[] getBizTypes() {
        // Business types this view reports to the parent class.
        return new String[]{"navigation_guide", "navigation_moving"};
    }

    @Nullable
    public SpannableStringBuilder buildCrossDistance(@NonNull Context context, int remainDistance) {
        String distance = MapUtil.getFormatNaviDistance(context, remainDistance);
        SpannableStringBuilder distanceSpan = null;
        if (distance.contains("/")) {
            String[] distances = distance.split("/");
            distanceSpan = new SpannableStringBuilder();

            SpannableString distanceInt = new SpannableString(distances[0]);
            ColorStateList colorStateList = ColorStateList.valueOf(0xFFFFFFFF);
            distanceInt.setSpan(new TextAppearanceSpan(null, Typeface.BOLD,
                            getContext().getResources().getDimensionPixelSize(R.dimen.t_10), colorStateList, null), 0,
                    distanceInt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            distanceSpan.append(distanceInt);
            nextCrossDistanceText.setText(distanceInt);

            SpannableString distanceQuantifier = new SpannableString(distances[1]);
            colorStateList = ColorStateList.valueOf(0xFFFFFFFF);
            distanceQuantifier.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                            getContext().getResources().getDimensionPixelSize(R.dimen.t_1), colorStateList, null), 0,
                    distanceQuantifier.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            distanceSpan.append(distanceQuantifier);
            kmText.setText(distanceQuantifier);
        }
        return distanceSpan;
    }

    @Nullable
    public SpannableStringBuilder buildRetainDistance(@NonNull Context context, int remainDistance, int remainTime) {
        String distance = MapUtil.getFormatNaviDistance(context, remainDistance);
        String time = MapUtil.getCarNaviFormatTime(context, remainTime, true);
        if (!TextUtils.isEmpty(distance) && !TextUtils.isEmpty(time)) {
            SpannableStringBuilder allLeftInfo = new SpannableStringBuilder();
            allLeftInfo.append(buildSegmentText(distance));
            allLeftInfo.append("  ");
            String[] endTimeAndEndAm = time.split("-");
            // Exactly two pieces are needed; a split giving one piece or three or more uses the
            // unsplit time.
            if (endTimeAndEndAm.length == 2) {
                allLeftInfo.append(buildSegmentText(endTimeAndEndAm[0]));
                allLeftInfo.append(buildSegmentText(endTimeAndEndAm[1]));
            } else {
                allLeftInfo.append(buildSegmentText(time));
            }
            return allLeftInfo;
        }
        return null;
    }

    /**
     * Removes a "/" separator and styles the text as white normal t_1. Both halves get the same
     * style, so the only visible change is that the slash is gone.
     */
    private SpannableStringBuilder buildSegmentText(String text) {
        SpannableStringBuilder segmentTxt = new SpannableStringBuilder();
        if (text.contains("/")) {
            // Only the first two pieces are kept; text after a second slash is dropped.
            String[] segmentNums = text.split("/");
            SpannableString distanceFirst = new SpannableString(segmentNums[0]);
            ColorStateList colorStateList = ColorStateList.valueOf(0xFFFFFFFF);
            distanceFirst.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                            getContext().getResources().getDimensionPixelSize(R.dimen.t_1), colorStateList, null), 0,
                    distanceFirst.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            segmentTxt.append(distanceFirst);
            SpannableString distanceSecond = new SpannableString(segmentNums[1]);
            colorStateList = ColorStateList.valueOf(0xFFFFFFFF);
            distanceSecond.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                            getContext().getResources().getDimensionPixelSize(R.dimen.t_1), colorStateList, null), 0,
                    distanceSecond.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            segmentTxt.append(distanceSecond);
        } else {
            SpannableString distanceFirst = new SpannableString(text);
            ColorStateList colorStateList = ColorStateList.valueOf(0xFFFFFFFF);
            distanceFirst.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                            getContext().getResources().getDimensionPixelSize(R.dimen.t_1), colorStateList, null), 0,
                    distanceFirst.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            segmentTxt.append(distanceFirst);
        }
        return segmentTxt;
    }

    /**
     * Room messages go straight to the talkie notify view, which is only visible in concise mode
     * without a junction.
     */
    public void onUpdateRoomMessage(@NonNull ImMessage message) {
        talkieNotifyView.onUpdateRoomMessage(message);
    }

    public void onJoinRoom() {
        // The flag is set before resumeMode so that the mode layout sees the new room state.
        inRoom = true;
        resumeMode();
    }

    public void onNoInRoom() {
        // Cleared before resumeMode so that speakIcon is hidden on the next concise layout.
        inRoom = false;
        resumeMode();
    }

    @Override
    public void onUpdateSpeed(float speed) {
        if(KeyConfig.sdkConfig().supportDisplayVehicleSpeed()){
            speedView.updateSpeed(speed);
        }
        overspeedView.updateSpeed(speed);
    }

    @Override
    public void onUpdateSatellites(int satellites) {
        // The count is kept in the tag so that updateGpsSignal can run again on a theme change
        // without a new reading.
        gpsSignalText.setTag(satellites);
        updateGpsSignal();
        if(KeyConfig.sdkConfig().supportDisplayVehicleSpeed()){
            speedView.updateSatellites(satellites);
        }
    }

    @Override
    public void onGpsClose() {
        // A closed GPS is treated as zero satellites, which updateGpsSignal shows as weak.
        gpsSignalText.setTag(0);
        updateGpsSignal();
    }

    /**
     * Does nothing until a count has been stored in the tag. Four or more satellites show the
     * strong text, t_3 size and normal icon. Example: 3 satellites show the weak text in t_2 size,
     * the c_navy_w colour and the red icon.
     */
    private void updateGpsSignal() {
        Object tag = gpsSignalText.getTag();
        if (tag instanceof Integer) {
            int satellites = (Integer) tag;
            Theme mapTheme = ThemeManager.get().getMapTheme();
            if (satellites >= 4) {
                gpsSignalText.setText(R.string.strong);
                gpsSignalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.t_3));
                gpsSignalText.setTextColor(mapTheme.color(R.color.c_t14));
                gpsSignalIcon.setImageResource(R.drawable.theme_ivi_map_ic_gps_moto);
                return;
            }
            gpsSignalText.setText(R.string.weak);
            gpsSignalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.t_2));
            gpsSignalText.setTextColor(mapTheme.color(R.color.c_navy_w));
            gpsSignalIcon.setImageResource(R.drawable.theme_ivi_map_ic_gps_red_moto);
        }
    }

    /**
     * The same status object is stored on both icons, and each update method reads its own flag
     * from it; null hides both icons.
     */
    public void notifyParallelRoad(@Nullable AMapNaviParallelRoadStatus roadStatus) {
        parallelRoadIcon.setTag(roadStatus);
        updateParallelRoadIcon();
        elevatedRoadIcon.setTag(roadStatus);
        updateElevatedRoadIcon();
    }

    /**
     * Flag 0 hides the icon, 1 shows the main-road image and 2 the side-road image. Any other
     * non-zero flag makes the icon visible with whatever image it had before. A null or non-status
     * tag hides it.
     */
    private void updateParallelRoadIcon() {
        Object tag = parallelRoadIcon.getTag();
        if (tag instanceof AMapNaviParallelRoadStatus) {
            int flag = ((AMapNaviParallelRoadStatus) tag).getmParallelRoadStatusFlag();
            if (flag == 0) {
                parallelRoadIcon.setVisibility(GONE);
                return;
            }
            parallelRoadIcon.setVisibility(VISIBLE);
            if (flag == 1) {
                parallelRoadIcon.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_mainroad));
                return;
            }
            if (flag == 2) {
                parallelRoadIcon.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_side));
            }
            return;
        }
        parallelRoadIcon.setVisibility(GONE);
    }

    /**
     * Same rules as the parallel-road icon, using the elevated flag: 1 shows the on-bridge image
     * and 2 the under-bridge image.
     */
    private void updateElevatedRoadIcon() {
        Object tag = elevatedRoadIcon.getTag();
        if (tag instanceof AMapNaviParallelRoadStatus) {
            int flag = ((AMapNaviParallelRoadStatus) tag).getmElevatedRoadStatusFlag();
            if (flag == 0) {
                elevatedRoadIcon.setVisibility(GONE);
                return;
            }
            elevatedRoadIcon.setVisibility(VISIBLE);
            if (flag == 1) {
                elevatedRoadIcon.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_onbridge));
                return;
            }
            if (flag == 2) {
                elevatedRoadIcon.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_underbridge));
            }
            return;
        }
        elevatedRoadIcon.setVisibility(GONE);
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo videoCamera, AMapNaviCameraInfo selectedCameraInfo, int hightLightIndex) {
        if(KeyConfig.sdkConfig().supportDisplayVehicleSpeed()) {
            speedView.updateIntervalCameraInfo(videoCamera, selectedCameraInfo, hightLightIndex);
        }
    }

    @Override
    public void updateSpeedCamera(@Nullable AMapNaviCameraInfo[] infos) {
        if(KeyConfig.sdkConfig().supportDisplayVehicleSpeed()) {
            speedView.updateSpeedCamera(infos);
        }
        overspeedView.updateSpeedCamera(infos);
    }

    @Override
    public void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] infos) {
        // The service-area array may be null and is passed on unchanged.
        if (serverAreaView != null) {
            serverAreaView.onServiceAreaUpdate(infos);
        }
    }

    @Override
    public void onShowModelCross() {
        crossShowing = true;
        if (naviInfoPortView != null) {
            naviInfoPortView.onShowCross();
        }
        resumeMode();

        // The copy uses the ViewGroup.LayoutParams constructor, so earlier constraints are not
        // carried over. Only the constraints set here apply: centred horizontally on the parent (0
        // is PARENT_ID), with its bottom aligned to the enlargement container.
        ConstraintLayout.LayoutParams layoutParams =
                new ConstraintLayout.LayoutParams(driverWayView.getLayoutParams());
        layoutParams.leftToLeft = 0;
        layoutParams.rightToRight = 0;
        layoutParams.bottomToBottom = R.id.fl_cross_enlarge_container;
        layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = DimenUtil.dp2PixelSize(getContext(), 50);
        driverWayView.setLayoutParams(layoutParams);
    }

    /**
     * Shows the given bitmap stretched into the icon as is. It does not rescale, change
     * crossShowing or move the lane view.
     */
    public void onShowModelCross(Bitmap bitmap) {
        L.d(TAG, "onShowModelCross : bitmap ");
        crossEnlargeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        crossEnlargeIcon.setVisibility(VISIBLE);
        crossEnlargeIcon.setImageBitmap(bitmap);
    }

    @Override
    public void onShowCross(@NonNull Bitmap bitmap) {
        L.ps(TAG, "onShowCross :  ");
        crossShowing = true;
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect crossRect = new Rect(0, 0, crossEnlargeIcon.getWidth(), crossEnlargeIcon.getHeight());
        // Bitmap.createBitmap needs a width and height above zero, so crossEnlargeIcon must
        // already have a laid-out size. Example: a 400×300 source drawn into a 600×450 icon is
        // scaled by 1.5 in both directions, and a different aspect ratio stretches it.
        Bitmap newBmp = Bitmap.createBitmap(crossRect.width(), crossRect.height(), bitmap.getConfig());
        Canvas canvas = new Canvas(newBmp);
        canvas.drawBitmap(bitmap, rect, crossRect, null);

        crossEnlargeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        crossEnlargeIcon.setVisibility(VISIBLE);
        // The second argument is 8dp converted to pixels, for example 16px at density 2.
        crossEnlargeIcon.setImageDrawable(new CrossDrawable(newBmp, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics())));
        if (naviInfoPortView != null) {
            naviInfoPortView.onShowCross();
        }
        resumeMode();

        ConstraintLayout.LayoutParams layoutParams =
                new ConstraintLayout.LayoutParams(driverWayView.getLayoutParams());
        layoutParams.leftToLeft = 0;
        layoutParams.rightToRight = 0;
        layoutParams.bottomToBottom = R.id.fl_cross_enlarge_container;
        layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = DimenUtil.dp2PixelSize(getContext(), 50);
        driverWayView.setLayoutParams(layoutParams);
    }

    @Override
    public void onHideCross() {
        crossShowing = false;
        // The icon is cleared with a transparent image but not hidden, so it keeps the laid-out
        // size that onShowCross reads.
        crossEnlargeIcon.setImageResource(R.drawable.transparent);
        if (naviInfoPortView != null) {
            naviInfoPortView.onHideCross();
        }
        resumeMode();

        ConstraintLayout.LayoutParams layoutParams =
                new ConstraintLayout.LayoutParams(driverWayView.getLayoutParams());
        layoutParams.leftToLeft = 0;
        layoutParams.rightToRight = 0;
        // With no junction, the lane view sits directly below the navi info container instead of
        // at the bottom of the enlargement area.
        layoutParams.topToBottom = R.id.ll_naviInfo_con;
        layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = DimenUtil.dp2PixelSize(getContext(), 50);
        driverWayView.setLayoutParams(layoutParams);
    }


    @Override
    public void onHideModelCross() {
        // Same as onHideCross, except that crossEnlargeIcon keeps its current image.
        crossShowing = false;
        if (naviInfoPortView != null) {
            naviInfoPortView.onHideCross();
        }
        resumeMode();

        ConstraintLayout.LayoutParams layoutParams =
                new ConstraintLayout.LayoutParams(driverWayView.getLayoutParams());
        layoutParams.leftToLeft = 0;
        layoutParams.rightToRight = 0;
        layoutParams.topToBottom = R.id.ll_naviInfo_con;
        layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = DimenUtil.dp2PixelSize(getContext(), 50);
        driverWayView.setLayoutParams(layoutParams);
    }

    @Override
    public void onShowLaneInfo(AMapLaneInfo laneInfo) {
        if (laneInfo != null) {
            int width, height;
            // When the lanes fit (maxLaneCount above the lane count), each lane is a fixed
            // 36×50dp. Otherwise lanes share viewWidth minus 1dp each and are 1.5 times as tall as
            // wide. Example: 540px, 8 lanes, density 2 gives 540/8 − 2 = 65.5, so 65px wide and
            // 97px tall.
            if (maxLaneCount > laneInfo.laneCount) {
                height = (int) DimenUtil.dp2Pixel(getContext(), 50);
                width = (int) DimenUtil.dp2Pixel(getContext(), 36);
            } else {
                width = (int) (viewWidth / laneInfo.laneCount - DimenUtil.dp2Pixel(getContext(), 1));
                height = (int) (width * 1.5F);
            }
            MapLogUtil.log(new StringBuilder("count = ").append(laneInfo.laneCount).append(", width = ").append(width)
                    .append(", height = "), height, TAG);
            driverWayView.setDriverViewParams(width, height, laneInfo.laneCount);
            driverWayView.loadDriveWayBitmap(laneInfo);
            // Brought to front so the lanes draw above the views that overlap it in the
            // ConstraintLayout.
            driverWayView.bringToFront();
            driverWayView.setVisibility(VISIBLE);
            driveFragmentContainer.setVisibility(View.VISIBLE);
            // The info panel background changes while lanes are shown; onHideLaneInfo restores the
            // HUD background.
            naviInfoContainer.setBackground(getResources().getDrawable(R.drawable.bg_virtual_navi_info_top_moto));
        }
    }

    @Override
    public void onHideLaneInfo() {
        // Lane children are removed and the views become INVISIBLE, not GONE, so the space they
        // take in the layout stays.
        driverWayView.removeAllViews();
        driverWayView.setVisibility(View.INVISIBLE);
        driveFragmentContainer.setVisibility(View.INVISIBLE);
        naviInfoContainer.setBackground(getResources().getDrawable(R.drawable.bg_virtual_navi_info_hud_bg));
    }

    @Override
    public void onDestroy() {
        // Only the service-area view is released here.
        serverAreaView.onRemove();
    }

    @Override
    public void onUpdateTraffic(int status, int latestTime, List<AMapTrafficStatus> trafficStatusList) {
        ViewGroup.LayoutParams layoutParams = this.trafficBar.getLayoutParams();
        layoutParams.width = 24;
        layoutParams.height = naviExitText.getWidth();
        this.trafficBar.setLayoutParams(layoutParams);
        this.trafficBar.setRotation(90);
        this.trafficBar.update(status, latestTime, trafficStatusList);
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    /**
     * Maps the flag onto the parent class's mode switch: true gives CONCISE and false gives
     * COMPLEX.
     */
    public void onUpdateCarMode(boolean isConciseMode) {
        if (isConciseMode) {
            replaceMode(Mode.CONCISE);
        } else {
            replaceMode(Mode.COMPLEX);
        }
    }

    public void onUpdateNaviSetting(@NonNull NavigationSetting setting) {
        // The setting's value replaces any local toggle state, and the icon follows it.
        broadcastMode = setting.broadcastMode();
        updateBroadcastIcon();
    }

    /**
     * While broadcastMode is -1 the icon keeps its current image. The value 0 shows the silence
     * image, and every other value shows the broadcast image.
     */
    private void updateBroadcastIcon() {

        if (broadcastMode != -1) {
            if (broadcastMode == 0) {
                broadcastIcon.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_silence));
            } else {
                broadcastIcon.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_broadcast));
            }

        }
    }

    @Override
    public void replaceComplex() {
        StringBuilderBoolLogger.logBoolean(new StringBuilder("replaceComplex, onShowCross: "), crossShowing, TAG);
        if (crossShowing) {
            // In safe-area portrait, the current road name starts at the 30% guideline while a
            // junction is shown and returns to the parent's left edge otherwise.
            if (OrientationManager.get().isSafeAreaPort(getContext())) {
                constraintSet.connect(R.id.tv_current_road_name, ConstraintSet.LEFT, R.id.port_percent_30, ConstraintSet.LEFT);
                constraintSet.applyTo(rootLayout);
                surplusDistanceTimeText.setVisibility(INVISIBLE);
                serverAreaView.setVisibility(GONE);
                conciseContainer.setVisibility(GONE);
                complexContainer.setVisibility(GONE);
            } else {
                // Outside safe-area portrait, speed and lane views hang below the enlargement
                // container during a junction and below the navi info container otherwise.
                constraintSet.connect(R.id.speed_view, ConstraintSet.TOP, R.id.fl_cross_enlarge_container, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.driver_way, ConstraintSet.TOP, R.id.fl_cross_enlarge_container, ConstraintSet.BOTTOM);
                constraintSet.applyTo(rootLayout);
            }
            serverAreaContainer.setVisibility(GONE);
            conciseContainer.setVisibility(GONE);
            complexContainer.setVisibility(GONE);
            speakIcon.setVisibility(GONE);
            currentRoadNameText.setVisibility(VISIBLE);
            mCrossView.setVisibility(View.VISIBLE);
            lineLayout.setVisibility(View.VISIBLE);
            naviInfoContainer.setVisibility(View.INVISIBLE);
        } else {
            if (OrientationManager.get().isSafeAreaPort(getContext())) {
                constraintSet.connect(R.id.tv_current_road_name, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                constraintSet.applyTo(rootLayout);
                surplusDistanceTimeText.setVisibility(VISIBLE);
                complexContainer.setVisibility(VISIBLE);
                conciseContainer.setVisibility(GONE);
                currentRoadNameText.setVisibility(GONE);
            } else {
                constraintSet.connect(R.id.speed_view, ConstraintSet.TOP, R.id.ll_naviInfo_con, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.driver_way, ConstraintSet.TOP, R.id.ll_naviInfo_con, ConstraintSet.BOTTOM);
                constraintSet.applyTo(rootLayout);
                complexContainer.setVisibility(VISIBLE);
                conciseContainer.setVisibility(GONE);
                currentRoadNameText.setVisibility(VISIBLE);
            }
            serverAreaContainer.setVisibility(VISIBLE);
            speakIcon.setVisibility(GONE);
            naviInfoContainer.setVisibility(View.VISIBLE);
            mCrossView.setVisibility(View.INVISIBLE);
            lineLayout.setVisibility(View.INVISIBLE);
        }
        // The traffic bar is resized on every mode switch because naviExitText's width can differ
        // between layouts.
        ViewGroup.LayoutParams layoutParams = this.trafficBar.getLayoutParams();
        layoutParams.width = 24;
        layoutParams.height = naviExitText.getWidth();
        this.trafficBar.setLayoutParams(layoutParams);
        this.trafficBar.setRotation(90);
        // Talkie notifications are hidden in complex mode whatever the junction state.
        notifyContainer.setVisibility(GONE);
        // Runs after the visible controls change so that MVWPresenter can refresh its page domain
        // for voice words.
        MVWPresenter.getInstance().updatePageDomain();
    }

    @Override
    public void replaceConcise() {
        StringBuilderBoolLogger.logBoolean(new StringBuilder("replaceConcise, onShowCross: "), crossShowing, TAG);
        if (crossShowing) {
            if (OrientationManager.get().isSafeAreaPort(getContext())) {
                constraintSet.connect(R.id.speed_view, ConstraintSet.TOP, R.id.fl_cross_enlarge_container, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.driver_way, ConstraintSet.TOP, R.id.fl_cross_enlarge_container, ConstraintSet.BOTTOM);
                constraintSet.applyTo(rootLayout);
            } else {
                constraintSet.connect(R.id.tv_current_road_name, ConstraintSet.LEFT, R.id.port_percent_30, ConstraintSet.LEFT);
                constraintSet.applyTo(rootLayout);
                surplusDistanceTimeText.setVisibility(INVISIBLE);
            }
            serverAreaContainer.setVisibility(GONE);
            conciseContainer.setVisibility(GONE);
            complexContainer.setVisibility(GONE);
            notifyContainer.setVisibility(GONE);
            speakIcon.setVisibility(GONE);
            currentRoadNameText.setVisibility(VISIBLE);
            mCrossView.setVisibility(View.VISIBLE);
            lineLayout.setVisibility(View.VISIBLE);
            naviInfoContainer.setVisibility(View.INVISIBLE);
            // Also hides the lane container during a junction in concise mode, which
            // replaceComplex does not do.
            driveFragmentContainer.setVisibility(View.INVISIBLE);
        } else {
            if (OrientationManager.get().isSafeAreaPort(getContext())) {
                constraintSet.connect(R.id.speed_view, ConstraintSet.TOP, R.id.ll_naviInfo_con, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.driver_way, ConstraintSet.TOP, R.id.ll_naviInfo_con, ConstraintSet.BOTTOM);
                constraintSet.applyTo(rootLayout);
                complexContainer.setVisibility(INVISIBLE);
                conciseContainer.setVisibility(VISIBLE);
            } else {
                constraintSet.connect(R.id.tv_current_road_name, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                constraintSet.applyTo(rootLayout);
                surplusDistanceTimeText.setVisibility(VISIBLE);
                complexContainer.setVisibility(INVISIBLE);
                conciseContainer.setVisibility(VISIBLE);
                currentRoadNameText.setVisibility(VISIBLE);
            }
            naviInfoContainer.setVisibility(View.VISIBLE);
            mCrossView.setVisibility(View.INVISIBLE);
            lineLayout.setVisibility(View.INVISIBLE);
            serverAreaContainer.setVisibility(VISIBLE);
            notifyContainer.setVisibility(VISIBLE);
            // The talk button is hidden when Config.isSdk() is true; otherwise it shows only while
            // in a room.
            if (Config.isSdk()) {
                speakIcon.setVisibility(GONE);
            } else {
                speakIcon.setVisibility(inRoom ? VISIBLE : GONE);
            }
        }
        ViewGroup.LayoutParams layoutParams = this.trafficBar.getLayoutParams();
        layoutParams.width = 24;
        layoutParams.height = naviExitText.getWidth();
        this.trafficBar.setLayoutParams(layoutParams);
        this.trafficBar.setRotation(90);

        MVWPresenter.getInstance().updatePageDomain();
    }


    /**
     * 图层背景颜色等部分图片 随主题切换.
     *
     */
    @Override
    public void onThemeChanged(@NonNull Theme mapTheme) {
        updateGpsSignal();
        updateParallelRoadIcon();
        updateElevatedRoadIcon();
        backHomeIcon.setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_map_ic_back_home));
        zoomInIcon.setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
        zoomOutIcon.setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
        replanIcon.setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_map_ic_refresh));
        previewIcon.setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_map_ic_viewall));

        GradientDrawable drawable1 = new GradientDrawable();
        // GradientDrawable takes four x/y radius pairs in pixels: top-left, top-right,
        // bottom-right, bottom-left. This gives all four corners an 8px radius.
        drawable1.setCornerRadii(new float[]{8, 8, 8, 8, 8, 8, 8, 8});
        drawable1.setColor(mapTheme.color(R.color.c_nav_info_bg));
        currentRoadNameText.setTextColor(mapTheme.color(R.color.c_t18));
        currentRoadNameText.setBackground(drawable1);

        GradientDrawable drawable = new GradientDrawable();
        // Only the top two corners are rounded, so the exit text's bottom edge stays square.
        drawable.setCornerRadii(new float[]{8, 8, 8, 8, 0, 0, 0, 0});
        drawable.setColor(mapTheme.color(R.color.c_nav_info_bg));
        naviExitText.setTextColor(mapTheme.color(R.color.c_t18));
        naviExitText.setBackground(drawable);
        naviExitText.setTextColor(mapTheme.color(R.color.c_t18));


        speakIcon.setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_map_ic_talk));
        talkieNotifyView.onThemeChanged(mapTheme);
        // Redraws the broadcast icon for the current broadcastMode in the new theme.
        updateBroadcastIcon();
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        Context context = getContext();
        StringLogger.log("text = ", text, TAG);
        // matches() needs the whole text to fit, and EXIT_WORDS is tested before END_NAVI, so a
        // bare shared word goes to the first pattern.
        if (EXIT_WORDS.matcher(text).matches()) {
            return true;
        } else if (END_NAVI.matcher(text).matches()) {
            return true;
        } else if (BACK_RECOVER.matcher(text).matches()) {
            return true;
        } else if (EXIT_PREVIEW.matcher(text).matches()) {
            return true;
        } else if (CONTINUE_NAVI.matcher(text).matches()) {
            return true;
        } else if (HEAD_UP.matcher(text).matches()) {
            // car header
            post(this::onSpeechSettingLayerCarHeadUp);
            return true;
        } else if (NORTH_UP.matcher(text).matches()) {
            // 正北朝上
            post(this::onSpeechSettingLayerCarNorthUp);
            return true;
        } else if (OPEN_TRAFFIC.matcher(text).matches()) {
            // traffic open
            post(() -> onSpeechTraffic(true));
            return true;
        } else if (CLOSE_TRAFFIC.matcher(text).matches()) {
            // traffic close
            post(() -> onSpeechTraffic(false));
            return true;
        } else if (PREVIEW_WORDS.matcher(text).matches()) {
            // preview
            post(this::onSpeechPreview);
            return true;
        } else if (ZOOM_IN.matcher(text).matches()) {
            // zoom in map
            post(zoomInIcon::performClick);
            return true;
        } else if (ZOOM_OUT.matcher(text).matches()) {
            // zoom out map
            post(zoomOutIcon::performClick);
            return true;
        } else if (LIGHT_MODE.matcher(text).matches()) {
            ThemeSetting.setMapMode(context, ThemeMode.LIGHT);
            return true;
        } else if (DARK_MODE.matcher(text).matches()) {
            ThemeSetting.setMapMode(context, ThemeMode.DARK);
            return true;
        } else if (AUTO_MODE.matcher(text).matches()) {
            ThemeSetting.setMapMode(context, ThemeMode.AUTO);
            return true;
        } else if (REMAIN_DISTANCE.matcher(text).matches()) {
            // how long speak
            String speak = NaviDataManager.get().getPreviewTTS();
            TTSPresenter.getPresenter(context).directionSpeak(speak);
            return true;
        } else if (REMAIN_TIME.matcher(text).matches()) {
            // how long speak
            String speak = NaviDataManager.get().getPreviewTTS();
            TTSPresenter.getPresenter(context).directionSpeak(speak);
            return true;
        } else if (SWITCH_ROUTE.matcher(text).matches()) {
            // Without an open network, nothing is spoken or done, but the phrase is still reported
            // as handled.
            if (NetUtils.isOpenNetWork(getContext())) {
                String tip = context.getString(R.string.find_results_as_follow);
                TTSPresenter.getPresenter(context).directionSpeak(tip);
                TxzMapTools.getInstance(context).doAction(66);
            }
            return true;
        } else if (SETTING_WORDS.matcher(text).matches()) {
            return true;
        } else if (OPEN_BROADCAST.matcher(text).matches()) {
            // Only a muted state is toggled back, through the same click path that restores
            // lastBroadcastMode.
            if(broadcastMode==0) {
                broadcastIcon.post(() -> broadcastIcon.performClick());
            }
            return true; //打开语音播报和开启语音播报均为取消静音
        } else if (CLOSE_BROADCAST.matcher(text).matches()) {
            // Detail mode (1) and concise mode, meaning a value other than 0 or 1, are muted by
            // voice. Nothing happens before a setting has been received (-1).
            if (broadcastMode != 0 && broadcastMode != -1) {
                broadcastIcon.post(() -> broadcastIcon.performClick()); //关闭语音播报或静音模式,均为点静音
            }
            return true;
        } else if (REFRESH.matcher(text).matches()) {
            //刷新,默认刷新路线
            replanIcon.post(() -> replanIcon.performClick());
            return true;
        }
        return false;
    }

    /**
     * Each pattern is used with matches(), so the whole recognized text must fit one alternative.
     * This one accepts three fixed phrases plus either of two verbs followed by the map-move word.
     */
    public static final Pattern BACK_RECOVER = Pattern.compile("(回自车)|(返回((当前)|(车辆)|(自车))位置)|" +
            "((退出)|(取消))移图");
    public static final Pattern SETTING_WORDS = Pattern.compile("((打开)|(我的)|(导航))?(设置)");
    /**
     * Optional prefixes allow forms such as "3D模式" and "切换到3D视图显示"; a bare "3D" does not match.
     */
    public static final Pattern HEAD_UP = Pattern.compile("(车头[向朝]上)|((地图|(切换)(到)?)?3D(模式|视图)(显示)?)|(三维视图(显示)?)");
    public static final Pattern NORTH_UP = Pattern.compile("(正?北[向朝]上)|((地图|(切换)(到)?)?2D(模式|视图)(显示)?)|(二维视图(显示)?)");
    public static final Pattern OPEN_TRAFFIC = Pattern.compile("打开(实时)?路况");
    public static final Pattern CLOSE_TRAFFIC = Pattern.compile("关闭(实时)?路况");
    /**
     * Matches exactly one of four two-character words and nothing else. It is tested first in
     * mvwSuccess.
     */
    public static final Pattern EXIT_WORDS = Pattern.compile("((停止)|(退出)|(取消)|(关闭))");
    public static final Pattern EXIT_PREVIEW = Pattern.compile("((退出)|(取消))((预览)|(查看全程))");
    public static final Pattern PREVIEW_WORDS = Pattern.compile("(全览小窗)|((预览)|(查看)全程)|(航线预览)");
    public static final Pattern SWITCH_ROUTE = Pattern.compile("(切换路线)|(换条路)|(删除路线)");
    public static final Pattern ZOOM_IN = Pattern.compile("放大地图");
    public static final Pattern ZOOM_OUT = Pattern.compile("缩小地图");
    /**
     * "语音播报" alone counts as unmute, while "关闭语音播报" does not match here and falls through to
     * CLOSE_BROADCAST.
     */
    public static final Pattern OPEN_BROADCAST = Pattern.compile("(((取消)|(关闭))(静音模式))|(打开语音播报)|(语音播报)");
    public static final Pattern CLOSE_BROADCAST = Pattern.compile("(关闭语音播报)|(静音模式)");
    public static final Pattern AUTO_MODE = Pattern.compile("自动模式");
    public static final Pattern LIGHT_MODE = Pattern.compile("白天模式");
    public static final Pattern DARK_MODE = Pattern.compile("夜间模式");
    public static final Pattern REMAIN_TIME = Pattern.compile("还有多久");
    public static final Pattern REMAIN_DISTANCE = Pattern.compile("还有多远");
    public static final Pattern REFRESH = Pattern.compile("刷新");
    public static final Pattern CONTINUE_NAVI = Pattern.compile("继续导航");
    /**
     * The suffix is optional, but a bare "停止" or "取消" is already taken by EXIT_WORDS, which is
     * checked earlier.
     */
    public static final Pattern END_NAVI = Pattern.compile("((停止)|(取消)|(结束))(导航)?");

    @Override
    public List<String> getMvwWords() {
        // Wake words this view registers. A word here that no pattern in mvwSuccess fully matches
        // makes mvwSuccess return false.
        return Arrays.asList("继续导航", "全览", "躲避拥堵", "避免收费", "不走高速", "高速优先",
                "导航设置", "打开设置", "静音模式", "语音播报", "还有多久", "前方怎么走",
                "2D模式", "3D模式", "白天模式", "夜间模式", "夜晚模式", "自动模式",
                "切换路线", "换条路", "停止导航", "打开实时路况", "关闭实时路况", "回到当前位置",
                "回到自车位置", "退出移图", "取消移图", "正北向上", "正北朝上", "我的公司",
                "我要去公司", "回公司", "我要回家", "我的家", "目的地搜索", "收藏这里", "去这里");
    }

    @Override
    public void isFullView(boolean fullView) {
    }

    @Override
    public double getViewWidth() {
        // Reports the whole view width, which is an int widened to double.
        return this.getWidth();
    }

    @Override
    public void onSpeechPreview() {
        // Voice preview uses the same listener call as the preview button, with false.
        if (actionListener != null) {
            actionListener.onPreviewClick(false);
        }
    }

    @Override
    public void onSpeechStopNavigationClick() {
        if (actionListener != null) {
            actionListener.onStopNaviClick();
        }
    }

    @Override
    public void onSpeechRePlan() {
        if (actionListener != null) {
            actionListener.onRePlanClick();
        }
    }

    @Override
    public void onSpeechTraffic(boolean open) {
        // Acts only when the requested state differs from the stored traffic setting, because
        // onTrafficClick toggles. Example: asking to open while traffic is already on does
        // nothing.
        if (actionListener != null && open != SettingsDao.getInstance(getContext()).queryCurrentNaviTraffic(getContext())) {
            actionListener.onTrafficClick();
        }
    }

    @Override
    public void onSpeechSettingLayerCarHeadUp() {
        if (actionListener != null) {
            // true asks for heading-up and false for north-up; both go through onCarModeClick.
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
    public void onContinueNavi() {
        if (actionListener != null) {
            actionListener.onContinueNaviClick();
        }
    }

    @Override
    public void setNoneHudParams() {

    }

    @Override
    public int getNextCrossIconEnLargeHeight() {
        // Reports the enlargement icon's laid-out height, which is 0 before layout.
        return crossEnlargeIcon.getHeight();
    }

    @NonNull
    @Override
    public Rect getCrossArea() {
        // Turns the icon's screen rectangle into coordinates relative to the parent view. Example:
        // the icon at (100,200)–(500,600) and the parent at top 80 give (100,120)–(500,520). If
        // the parent is not a View, root stays (0,0,0,0) and the screen rectangle is returned
        // unchanged.
        Rect area = new Rect();
        Rect root = new Rect();
        crossEnlargeIcon.getGlobalVisibleRect(area);
        ViewParent parent = getParent();
        if (getParent() instanceof View) {
            ((View) parent).getGlobalVisibleRect(root);
        }
        L.e(TAG, "getCrossArea: area = " + area + ", root = " + root);
        int width = area.width();
        int height = area.height();
        int left = area.left - root.left;
        int top = area.top - root.top;
        area.set(left, top, left + width, top + height);
        L.e(TAG, "modify: area = " + area);
        return area;
    }

    @Override
    public double getHudWidth() {
        // Integer division happens before widening, so a width of 1081 gives 540.0, not 540.5.
        return this.getWidth() / 2;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return TAG;
    }

    /**
     * Used as the log tag and returned by getStatFriendlyName.
     */
    private static final String TAG = "VirtualNaviViewPort";
}
