package net.fennora.sytaren.navi.layer;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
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

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.StringBuilderBoolLogger;
import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.baidumap.layer.MapLogUtil;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.view.BatteryView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.mapengine.MapControlSetting;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.view.i.IMapModeView;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.inter.OnSpeechGlobeAction;
import net.fennora.sytaren.navi.layer.view.CrossDrawable;
import net.fennora.sytaren.navi.layer.view.MirrorNaviExitPortView;
import net.fennora.sytaren.navi.layer.view.MirrorNaviInfoPortView;
import net.fennora.sytaren.navi.layer.view.MirrorServerView;
import net.fennora.sytaren.navi.layer.view.MirrorSpeedView;
import net.fennora.sytaren.navi.layer.view.MirrorTalkieNotifyView;
import net.fennora.sytaren.navi.layer.view.NaviOverspeedView;
import net.fennora.sytaren.navi.layer.view.TrafficStatusBar;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.manager.TxzMapTools;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.navi.state.CarType;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.sdk_communication.PXCService;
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
import net.fennora.sytaren.utils.TranslucentStatusUtil;
import net.fennora.sytaren.view.TimeView;

public class MirrorNaviView extends IMapModeView implements OnThemeChangedListener, OnSpeechGlobeAction, IVoiceController {
    /**
     * Every pattern below is tested with matches() in mvwSuccess, so it must cover the whole
     * recognized phrase; a phrase with extra words around a command matches nothing. Examples
     * accepted here are 回自车, 返回当前位置 and 取消移图.
     */
    public static final Pattern BACK_RECOVER = Pattern.compile("(回自车)|(返回((当前)|(车辆)|(自车))位置)|((退出)|(取消))移图");
    public static final Pattern SETTINGS_PATTERN = Pattern.compile("((打开)|(我的)|(导航))?(设置)");
    /**
     * This also accepts 3D模式 on its own. That is why mvwSuccess checks MODE_3D_PATTERN first;
     * reordering those two branches would turn 3D模式 into head-up mode instead of the 3D model
     * mode.
     */
    public static final Pattern HEAD_UP = Pattern.compile("(车头[向朝]上)|((地图|(切换)(到)?)?3D(模式|视图)(显示)?)|(三维视图(显示)?)");
    public static final Pattern MODE_3D_PATTERN = Pattern.compile("3D模式");
    /**
     * Accepts phrases such as 正北向上, 切换到2D视图 or 二维视图显示, all of which map to MODE_NORTH_UP.
     */
    public static final Pattern MODE_2D_PATTERN = Pattern.compile("(正?北[向朝]上)|((地图|(切换)(到)?)?2D(模式|视图)(显示)?)|(二维视图(显示)?)");
    public static final Pattern TRAFFIC_ON_PATTERN = Pattern.compile("打开(实时)?路况");
    public static final Pattern TRAFFIC_OFF_PATTERN = Pattern.compile("关闭(实时)?路况");

    /**
     * A single bare verb such as 退出 or 关闭 matches and ends navigation, because this branch is the
     * first one tested in mvwSuccess.
     */
    public static final Pattern STOP_NAVI_PATTERN = Pattern.compile("((停止)|(退出)|(取消)|(关闭))");
    public static final Pattern EXIT_PREVIEW_PATTERN = Pattern.compile("((退出)|(取消))((预览)|(查看全程))");
    /**
     * The group (预览)|(查看)全程 alternates 预览 with 查看全程, so plain 预览 matches as well as 查看全程.
     */
    public static final Pattern PREVIEW_PATTERN = Pattern.compile("(全览小窗)|((预览)|(查看)全程)|(航线预览)");
    public static final Pattern CHANGE_LANE_PATTERN = Pattern.compile("(切换路线)|(换条路)|(删除路线)");
    public static final Pattern ZOOM_IN_PATTERN = Pattern.compile("放大地图");
    public static final Pattern ZOOM_OUT_PATTERN = Pattern.compile("缩小地图");
    public static final Pattern AUTO_MODE_PATTERN = Pattern.compile("自动模式");
    public static final Pattern DAY_MODE_PATTERN = Pattern.compile("白天模式");
    public static final Pattern NIGHT_MODE_PATTERN = Pattern.compile("夜间模式");
    public static final Pattern REMAINING_TIME_PATTERN = Pattern.compile("还有多久");
    public static final Pattern REMAINING_DISTANCE_PATTERN = Pattern.compile("还有多远");
    /**
     * Includes bare 语音播报 and 取消静音模式. Bare 静音模式 does not match here and falls through to
     * BROADCAST_OFF_PATTERN, which mvwSuccess tests next.
     */
    public static final Pattern BROADCAST_ON_PATTERN = Pattern.compile("(((取消)|(关闭))(静音模式))|(打开语音播报)|(语音播报)");
    public static final Pattern BROADCAST_OFF_PATTERN = Pattern.compile("(关闭语音播报)|(静音模式)");
    public static final Pattern REFRESH_PATTERN = Pattern.compile("刷新");
    public static final Pattern CONTINUE_NAVI_PATTERN = Pattern.compile("继续导航");
    /**
     * Overlaps STOP_NAVI_PATTERN for 停止 and 取消; since the two are tested in one condition, both
     * lead to the same exit click.
     */
    public static final Pattern END_NAVI_PATTERN = Pattern.compile("((停止)|(取消)|(结束))(导航)?");

    /**
     * Receiver of every user intent that the view cannot carry out itself; buttons and voice
     * commands call these methods only when a listener is set. The MODE_* constants are the values
     * passed to onCarModeClick.
     */
    public interface OnActionListener {
        int MODE_HEAD_UP = 1;
        int MODE_NORTH_UP = 2;
        int MODE_3D_MODEL = 3;

        void onBackHomeClick();

        void onZoomInClick();

        void onZoomOutClick();

        void onCarModeClick(int mode);

        void onRePlanClick();

        void onStopNaviClick();

        void onTrafficClick();

        void onSettingClick();

        void onPreviewClick(boolean speechTrigger);

        void onReqSpeakClick(boolean close);

        void onSwitchParallelRoadClick(@Nullable AMapNaviParallelRoadStatus status);

        void onSwitchElevatedRoadClick(@Nullable AMapNaviParallelRoadStatus status);

        void onContinueNaviClick();

        /**
         * 设置播报模式
         */
        void onSettingBroadcast(int mode);
    }

    /**
     * Null until setActionListener is called; each click and speech handler checks it, so actions
     * before that call are dropped silently.
     */
    public OnActionListener actionListener;


    public final ConstraintLayout rootLayout;
    /**
     * Cloned from rootLayout once in the constructor. replaceConcise and replaceComplex edit it
     * and call applyTo, so its connections carry over between calls and the last applyTo wins.
     */
    public final ConstraintSet constraintSet;

    /**
     * May be null when the inflated layout has no such id, which is why later code checks it
     * before use.
     */
    public final LinearLayout llSpeedMini;

    public final ImageView ivGpsSignal;
    public final TextView tvGpsSignal;
    public final BatteryView batteryView;
    public final TimeView timeView;
    public TextView tvArriveTime;
    public View viewDistanceTime;

    /**
     * When present, onUpdateNaviInfo hands turn data to this view and its exit sibling instead of
     * filling the local cross icon and distance text views.
     */
    public final MirrorNaviInfoPortView naviInfoPortView;
    public final MirrorNaviExitPortView naviExitPortView;

    public final ImageView ivNextCrossIcon;
    public final TextView tvNextCrossDistance;
    public final TextView tvNextRoadName;
    public final TextView tvSurplusDistanceTime;
    public TextView tvArriveDays;
    public final ImageView ivSpeak;
    public final TextView tvExit;
    public final TextView tvSetting;

    public final View serverAreaContainer;
    public final MirrorServerView serverAreaView;

    public final ImageView ivCrossEnlarge;
    public final MirrorSpeedView speedView;
    public final NaviOverspeedView naviOverspeedView;
    public final MirrorDriverWayView driverWayView;

    public final View complexContainer;
    public final ImageView ivBackHome;
    public final ImageView ivZoomIn;
    public final ImageView ivZoomOut;
    public final ImageView ivReplan;

    public final ImageView ivBroadcast;

    public final View conciseContainer;
    public final TrafficStatusBar trafficProgressBar;
    public final ImageView ivPreview;
    public final ImageView ivSwitchParallelRoad;
    public final ImageView ivSwitchElevatedRoad;

    /**
     * Set by onJoinRoom and onNoInRoom; replaceConcise shows ivSpeak only while this is true and
     * the build is not an SDK build.
     */
    public boolean inRoom;
    public final TextView tvCurrentRoadName;

    public final TextView tvSpeedMini;
    public final TextView tvContinue;
    public final View notifyViewContainer;
    public final MirrorTalkieNotifyView notifyView;

    /**
     * Joins the first two parts around a slash, so a value like 1.2/km becomes 1.2km. Text without
     * a slash is returned unchanged, and any part after a second slash is dropped.
     */
    private static String removeSlashes(String text) {
        StringBuilder sb = new StringBuilder();
        if (text.contains("/")) {
            String[] array = text.split("/");
            sb.append(array[0]).append(array[1]);
        } else {
            sb.append(text);
        }
        return sb.toString();
    }

    /**
     * Builds the next-turn distance line: the part before the slash in bold at t_7, then a space
     * and the part after it at t_8, both in c_t14, then 进入 in c_t16. It returns null when the
     * formatted text has no slash, and onUpdateNaviInfo then keeps the previous text. Flag 33 is
     * Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    @Nullable
    public SpannableStringBuilder buildCrossDistance(@NonNull Context context, int distance) {
        String distanceText = MapUtil.getFormatNaviDistance(context, distance);
        if (distanceText.contains("/")) {
            String[] array = distanceText.split("/");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString spannableString1 = new SpannableString(array[0]);
            spannableString1.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, getDimenPixelSize(R.dimen.t_7), ColorStateList.valueOf(getContext().getResources().getColor(R.color.c_t14)), null), 0, spannableString1.length(), 33);
            builder.append(spannableString1);
            SpannableString spannableString = new SpannableString(" " + array[1]);
            spannableString.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, getDimenPixelSize(R.dimen.t_8), ColorStateList.valueOf(getContext().getResources().getColor(R.color.c_t14)), null), 0, spannableString.length(), 33);
            builder.append(spannableString);
            SpannableString spannableString2 = new SpannableString("进入");
            spannableString2.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, getDimenPixelSize(R.dimen.t_8), ColorStateList.valueOf(getContext().getResources().getColor(R.color.c_t16)), null), 0, spannableString2.length(), 33);
            builder.append(spannableString2);
            return builder;
        }
        return null;
    }

    /**
     * Builds the portrait remaining line: distance, two spaces, then time. Time text with exactly
     * one dash is split into its two halves, which are appended with no separator; any other time
     * text is appended whole. Each piece goes through buildSpannableText, which drops the slash
     * and styles the piece white at t_1. Returns null when either formatted string is empty.
     */
    @Nullable
    public SpannableStringBuilder buildRetainDistance(@NonNull Context context, int distance, int time) {
        String retainDistance = MapUtil.getFormatNaviDistance(context, distance);
        String retainTime = MapUtil.getCarNaviFormatTime(context, time, true);
        if (!TextUtils.isEmpty(retainDistance) && !TextUtils.isEmpty(retainTime)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(buildSpannableText(retainDistance)).append("  ");
            String[] array = retainTime.split("-");
            if (array.length == 2) {
                builder.append(buildSpannableText(array[0]));
                builder.append(buildSpannableText(array[1]));
            } else {
                builder.append(buildSpannableText(retainTime));
            }
            return builder;
        }
        return null;
    }

    /**
     * Landscape variant that yields one plain string: distance and time with slashes removed,
     * joined by a middle dot, and only that dot is made bold. For distance text 1.2/km and time
     * text 25/min the result is 1.2km·25min, with the dot at index 5 bolded.
     */
    @Nullable
    public SpannableString buildRetainDistanceWithLand(@NonNull Context context, int distance, int time) {
        String retainDistance = MapUtil.getFormatNaviDistance(context, distance);
        String retainTime = MapUtil.getCarNaviFormatTime(context, time, true);
        if (!TextUtils.isEmpty(retainDistance) && !TextUtils.isEmpty(retainTime)) {
            StringBuilder sb = new StringBuilder();
            sb.append(removeSlashes(retainDistance)).append("·");
            String[] array = retainTime.split("-");
            if (array.length == 2) {
                sb.append(removeSlashes(array[0]));
                sb.append(removeSlashes(array[1]));
            } else {
                sb.append(removeSlashes(retainTime));
            }
            SpannableString spannableString = new SpannableString(sb.toString());
            int index = sb.toString().indexOf("·");
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return null;
    }


    public MirrorNaviView(Context context) {
        this(context, null);
    }

    public MirrorNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here. Inflation, view binding and listener wiring happen once, so
     * the orientation chosen now holds for the life of this view.
     */
    public MirrorNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The two layouts differ in which ids they contain. Fields such as naviInfoPortView,
        // naviExitPortView and llSpeedMini are null-checked later, because findViewById returns
        // null for ids missing from the chosen layout.
        if (OrientationManager.get().isLand(getContext())) {
            LayoutInflater.from(context).inflate(R.layout.layout_mirror_navi_land, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_mirror_navi_port, this);
        }

        rootLayout = findViewById(R.id.root);
        constraintSet = new ConstraintSet();
        // Captures the constraints of the freshly inflated layout, so later edits start from them.
        constraintSet.clone(rootLayout);

        //竖屏模式下卡片比例
        float cardRatio = MirrorBaseDriver.getNaviCardRatio(rootLayout.getContext());
        // -1 means no ratio is configured and the guideline keeps its layout value; any other
        // value moves it to that fraction.
        if (cardRatio != -1) {
            constraintSet.setGuidelinePercent(R.id.port_percent_30, cardRatio);
            constraintSet.applyTo(rootLayout);
        }


        llSpeedMini = findViewById(R.id.ll_speed_mini);


        ivGpsSignal = findViewById(R.id.iv_gps_signal);
        tvGpsSignal = findViewById(R.id.tv_gps_signal);
        batteryView = findViewById(R.id.battery_view);
        timeView = findViewById(R.id.time_view);
        tvArriveTime = findViewById(R.id.tv_arrive_time);
        viewDistanceTime = findViewById(R.id.view_distance_time);
        // Status-bar padding is only applied when the view sits inside an Activity.
        if (context instanceof Activity) {
            TranslucentStatusUtil.applyStatusBarPadding(findViewById(R.id.frame_top));
        }

        naviInfoPortView = findViewById(R.id.navi_info_port);

        naviExitPortView = findViewById(R.id.navi_exit_port);

        ivNextCrossIcon = findViewById(R.id.iv_next_cross_icon);
        tvNextCrossDistance = findViewById(R.id.tv_next_cross_distance);
        tvNextRoadName = findViewById(R.id.tv_next_road_name);
        tvSurplusDistanceTime = findViewById(R.id.tv_surplus_distance_time);
        tvArriveDays = findViewById(R.id.tv_arrive_days);
        ivSpeak = findViewById(R.id.iv_speak);
        tvExit = findViewById(R.id.tv_exit);
        tvSetting = findViewById(R.id.tv_setting);

        serverAreaContainer = findViewById(R.id.server_are_container);
        serverAreaView = findViewById(R.id.server_are_view);

        ivCrossEnlarge = findViewById(R.id.iv_cross_enlarge);
        speedView = findViewById(R.id.speed_view);
        naviOverspeedView = findViewById(R.id.navi_overspeed);
        driverWayView = findViewById(R.id.driver_way);
        ImageView ivDriverWay = findViewById(R.id.img_driver_way);

        complexContainer = findViewById(R.id.ll_complex_container);
        // These buttons are searched inside complexContainer, so they must be its descendants in
        // both layouts; the same holds for conciseContainer below.
        ivBackHome = complexContainer.findViewById(R.id.iv_back_home);
        ivZoomIn = complexContainer.findViewById(R.id.iv_zoomin);
        ivZoomOut = complexContainer.findViewById(R.id.iv_zoomout);
        ivReplan = complexContainer.findViewById(R.id.iv_replan);
        ivBroadcast = complexContainer.findViewById(R.id.iv_broadcast);

        conciseContainer = findViewById(R.id.ll_concise_container);
        trafficProgressBar = conciseContainer.findViewById(R.id.traffic_progress_bar);
        ivPreview = conciseContainer.findViewById(R.id.iv_preview);
        ivSwitchParallelRoad = conciseContainer.findViewById(R.id.iv_switch_parallel_road);
        ivSwitchElevatedRoad = conciseContainer.findViewById(R.id.iv_switch_elevated_road);

        tvCurrentRoadName = findViewById(R.id.tv_current_road_name);
        tvSpeedMini = findViewById(R.id.tv_speed_mini);
        tvContinue = findViewById(R.id.tv_continue);

        notifyViewContainer = findViewById(R.id.notify_view_container);
        notifyView = findViewById(R.id.notify_view);



        // The click handlers below only turn taps into listener calls; most of them are also
        // reached by voice through performClick in mvwSuccess.
        ivSpeak.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onReqSpeakClick(false);
                }
            }
        });

        tvExit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onStopNaviClick();
                }
            }
        });

        tvSetting.setOnClickListener(new OnSingleClickListener()  {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onSettingClick();
                }
            }
        });

        ivBackHome.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onBackHomeClick();
                }
            }
        });

        ivZoomIn.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onZoomInClick();
                }
            }
        });

        ivZoomOut.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onZoomOutClick();
                }
            }
        });

        ivReplan.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onRePlanClick();
                }
            }
        });

        // Mute toggle. When muted (0), it restores savedBroadcastMode, or detailed mode 1 if
        // nothing was saved. Otherwise it stores the mode currently held in the navigation
        // settings and mutes. Example: settings hold 2; one tap saves 2 and sets mode 0, and a
        // second tap restores 2.
        ivBroadcast.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    // toggle between mute (0) and the mode saved before muting
                    if (broadcastMode == 0) {
                        broadcastMode = savedBroadcastMode == -1 ?
                                1 : savedBroadcastMode;
                    } else {
                        // The saved value is read from NavigationSetting, not from broadcastMode,
                        // so it reflects the stored setting at the moment of muting.
                        savedBroadcastMode = NaviDataManager.get().getNavigationSetting().broadcastMode();
                        broadcastMode = 0;
                    }
                    actionListener.onSettingBroadcast(broadcastMode);
                    Log.e("vBroadcast", "mode= "+ (broadcastMode == 1 ? "BROADCAST_TYPE_DETAIL" :
                            broadcastMode == 0 ? "BROADCAST_TYPE_MUTE" :"BROADCAST_TYPE_CONCISE" ));
                    // The icon follows the local field at once, without waiting for
                    // onUpdateNaviSetting.
                    updateBroadcastIcon();

                }
            }
        });

        ivPreview.setOnClickListener(new OnSingleClickListener()  {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onPreviewClick(false);
                }
            }
        });

        ivSwitchParallelRoad.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    // The tag is the status last passed to notifyParallelRoad. It stays null until
                    // then, and the listener then receives null.
                    Object tag = ivSwitchParallelRoad.getTag();
                    AMapNaviParallelRoadStatus status = null;
                    if (tag instanceof AMapNaviParallelRoadStatus) {
                        status = (AMapNaviParallelRoadStatus) tag;
                    }
                    actionListener.onSwitchParallelRoadClick(status);
                }
            }
        });

        ivSwitchElevatedRoad.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    Object tag = ivSwitchElevatedRoad.getTag();
                    AMapNaviParallelRoadStatus status = null;
                    if (tag instanceof AMapNaviParallelRoadStatus) {
                        status = (AMapNaviParallelRoadStatus) tag;
                    }
                    actionListener.onSwitchElevatedRoadClick(status);
                }
            }
        });

        tvContinue.setOnClickListener(new OnSingleClickListener()  {
            @Override
            public void onSingleClick(View v) {
                L.d("MirrorNaviView", "continue button click: " + actionListener);
                if (actionListener != null) {
                    actionListener.onContinueNaviClick();
                }
            }
        });


        // Tapping the info area asks NaviDataManager to read out navigation info; this works even
        // when no action listener is set.
        findViewById(R.id.view_hud_info).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                NaviDataManager.get().readNaviInfo();
            }
        });
        // The back-home button is shown if any one of the three configurations allows it. The next
        // check can still hide it, so the order of these two blocks matters.
        if (!CustomMadeManager.config().showNaviBackHome(context) && !KeyConfig.get().supportMotoHome() && !Config.isCFPackage()) {
            ivBackHome.setVisibility(View.GONE);
        } else {
            ivBackHome.setVisibility(View.VISIBLE);
        }

        if (PXCService.getInstance(getContext()).getPXCForCar().isFWNCCProduct() && !(getContext() instanceof Activity)) {
            ivBackHome.setVisibility(View.GONE);
        }

        // Inside an Activity the zoom buttons are hidden. mvwSuccess still calls performClick on
        // them, and View.performClick calls the registered click listener whatever the visibility.
        if (getContext() instanceof Activity) {
            ivZoomOut.setVisibility(View.GONE);
            ivZoomIn.setVisibility(View.GONE);
        }
        // Bicycles and e-bikes get no traffic bar, and onUpdateTraffic skips updates while it is
        // not visible.
        boolean show = NaviDataManager.setting().isBicycleType() || NaviDataManager.setting().isEleBike();
        trafficProgressBar.setVisibility(show ? GONE : VISIBLE);
        // Lane sizing waits for the first layout pass, when measured widths exist.
        addDriverWayLayoutListener();
    }

    /**
     * One status object feeds both buttons. The parallel button reads its parallel-road flag and
     * the elevated button its elevated-road flag, and each icon updater reads the status back from
     * its own view tag.
     */
    public void notifyParallelRoad(@Nullable AMapNaviParallelRoadStatus status) {
        ivSwitchParallelRoad.setTag(status);
        updateParallelRoadIcon();
        ivSwitchElevatedRoad.setTag(status);
        updateElevatedRoadIcon();
    }

    @Override
    public void onContinueNavi() {
        if (actionListener != null) {
            actionListener.onContinueNaviClick();
        }
    }

    /**
     * Main-looper handler that schedules resetLaneInfoRunnable; onDestroy removes pending posts
     * from it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns true when the phrase matched a pattern and was handled, false otherwise. Branches
     * are tried in order and the first match wins. Actions that touch views or the listener are
     * posted to a view's queue, while theme, TTS and route-search calls run directly on the
     * calling thread.
     */
    @Override
    public boolean mvwSuccess(String bestText, IProcessInterceptor interceptor) {
        Context context = getContext();
        StringLogger.log("text = " , bestText, "MirrorNaviView");
        if (STOP_NAVI_PATTERN.matcher(bestText).matches() || END_NAVI_PATTERN.matcher(bestText).matches()) {
            post(tvExit::performClick);
        } else if (BACK_RECOVER.matcher(bestText).matches()) {
            // Returning to the car position, leaving preview and continuing navigation all press
            // the same continue button, which ends in onContinueNaviClick.
            post(tvContinue::performClick);
        } else if (EXIT_PREVIEW_PATTERN.matcher(bestText).matches()) {
            post(tvContinue::performClick);
        } else if (CONTINUE_NAVI_PATTERN.matcher(bestText).matches()) {
            post(tvContinue::performClick);
        } else if (MODE_3D_PATTERN.matcher(bestText).matches()) {
            post(()->{
                if (this.actionListener != null) {
                    this.actionListener.onCarModeClick(OnActionListener.MODE_3D_MODEL);
                }
            });
        } else if (HEAD_UP.matcher(bestText).matches()) {
            post(()->{
                if (this.actionListener != null) {
                    this.actionListener.onCarModeClick(OnActionListener.MODE_HEAD_UP);
                }
            });
        } else if (MODE_2D_PATTERN.matcher(bestText).matches()) {
            post(()->{
                if (this.actionListener != null) {
                    this.actionListener.onCarModeClick(OnActionListener.MODE_NORTH_UP);
                }
            });
        } else if (TRAFFIC_ON_PATTERN.matcher(bestText).matches()) {
            post(()-> onSpeechTraffic(true));
        } else if (TRAFFIC_OFF_PATTERN.matcher(bestText).matches()) {
            post(()-> onSpeechTraffic(false));
        } else if (SETTINGS_PATTERN.matcher(bestText).matches()) {
            // Posted to tvSetting rather than to this view; both run on the main thread once
            // attached.
            tvSetting.post(tvSetting::performClick);
        } else if (PREVIEW_PATTERN.matcher(bestText).matches()) {
            post(this::onSpeechPreview);
        } else if (ZOOM_IN_PATTERN.matcher(bestText).matches()) {
            post(ivZoomIn::performClick);
        } else if (ZOOM_OUT_PATTERN.matcher(bestText).matches()) {
            post(ivZoomOut::performClick);
        } else if (DAY_MODE_PATTERN.matcher(bestText).matches()) {
            // Day, night and auto change the map mode directly through ThemeSetting, without going
            // through the action listener.
            ThemeSetting.setMapMode(context, ThemeMode.LIGHT);
        } else if (NIGHT_MODE_PATTERN.matcher(bestText).matches()) {
            ThemeSetting.setMapMode(context, ThemeMode.DARK);
        } else if (AUTO_MODE_PATTERN.matcher(bestText).matches()) {
            ThemeSetting.setMapMode(context, ThemeMode.AUTO);
        } else if (REMAINING_DISTANCE_PATTERN.matcher(bestText).matches()) {
            // The distance question and the time question both speak the same preview text from
            // NaviDataManager.
            String ttsText = NaviDataManager.get().getPreviewTTS();
            TTSPresenter.getPresenter(context).directionSpeak(ttsText);
        } else if (REMAINING_TIME_PATTERN.matcher(bestText).matches()) {
            String ttsText = NaviDataManager.get().getPreviewTTS();
            TTSPresenter.getPresenter(context).directionSpeak(ttsText);
        } else if (CHANGE_LANE_PATTERN.matcher(bestText).matches()) {
            // Without a network, the phrase still counts as handled but nothing is spoken or
            // searched. Otherwise the prompt is spoken before action 66 is sent to TxzMapTools.
            if (NetUtils.isOpenNetWork(getContext())) {
                String speakAllAsFollow = context.getString(R.string.find_results_as_follow);
                TTSPresenter.getPresenter(context).directionSpeak(speakAllAsFollow);
                TxzMapTools.getInstance(context).doAction(66);
            }
        } else if (BROADCAST_ON_PATTERN.matcher(bestText).matches()) {
            // Only a muted state is toggled, so asking to turn speech on while it is already on
            // does nothing. A mode still at -1 counts as not muted here, so no click happens.
            if (broadcastMode == 0) {
                ivBroadcast.post(ivBroadcast::performClick);
            }
        } else if (BROADCAST_OFF_PATTERN.matcher(bestText).matches()) {
            // Mirror of the check above: any mode other than 0, including an unset -1, is muted by
            // the click. The toggle then saves the mode found in the navigation settings.
            if (broadcastMode != 0) {
                ivBroadcast.post(ivBroadcast::performClick);
            }
        } else if (REFRESH_PATTERN.matcher(bestText).matches()) {
            // 刷新 triggers a replan through the replan button.
            ivReplan.post(ivReplan::performClick);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"navigation_guide", "navigation_moving"};
    }

    /**
     * Hit rectangle of the junction image in its parent's coordinates; all zeros until the view
     * has been laid out.
     */
    @NonNull
    public Rect getCrossArea() {
        Rect rect = new Rect();
        ivCrossEnlarge.getHitRect(rect);
        return rect;
    }

    @Override
    @NonNull
    public String getStatFriendlyName() {
        return "MirrorNaviView";
    }

    /**
     * Fixed list of wake words; a new list is built on each call.
     */
    @Override
    public List<String> getMvwWords() {
        return Arrays.asList("继续导航",
                "全览",
                "躲避拥堵",
                "避免收费",
                "不走高速",
                "高速优先",
                "导航设置",
                "打开设置",
                "静音模式",
                "语音播报",
                "还有多久",
                "前方怎么走",
                "2D模式",
                "3D模式",
                "白天模式",
                "夜间模式",
                "夜晚模式",
                "自动模式",
                "切换路线",
                "换条路",
                "停止导航",
                "打开实时路况",
                "关闭实时路况",
                "回到当前位置",
                "回到自车位置",
                "退出移图",
                "取消移图",
                "正北向上",
                "正北朝上",
                "我的公司",
                "我要去公司",
                "回公司",
                "我要回家",
                "我的家",
                "目的地搜索",
                "收藏这里",
                "去这里"
        );
    }


    /**
     * Opens preview the same way the preview button does, passing false as speechTrigger.
     */
    @Override
    public void onSpeechPreview() {
        if (actionListener != null) {
            actionListener.onPreviewClick(false);
        }
    }

    @Override
    public void onSpeechRePlan() {
        if (actionListener != null) {
            actionListener.onRePlanClick();
        }
    }

    @Override
    public void onSpeechSettingLayerCarHeadUp() {
        if (actionListener != null) {
            actionListener.onCarModeClick(OnActionListener.MODE_HEAD_UP);
        }
    }

    @Override
    public void onSpeechSettingLayerCarNorthUp() {
        if (actionListener != null) {
            actionListener.onCarModeClick(OnActionListener.MODE_NORTH_UP);
        }
    }

    @Override
    public void onSpeechStopNavigationClick() {
        if (actionListener != null) {
            actionListener.onStopNaviClick();
        }
    }

    /**
     * Calls onTrafficClick only when the requested state differs from the stored navigation
     * traffic setting, so a request for the current state does nothing.
     */
    @Override
    public void onSpeechTraffic(boolean open) {
        if (actionListener != null) {
            // 如果设置状态和导航状态不一致
            boolean isCurrentNaviTraffic = SettingsDao.getInstance(getContext()).queryCurrentNaviTraffic(getContext());
            if (open != isCurrentNaviTraffic) actionListener.onTrafficClick();
        }
    }

    /**
     * Current broadcast mode: -1 until onUpdateNaviSetting first runs, 0 for muted, 1 for
     * detailed, and any other value for concise, as the log in the toggle reads it.
     */
    public int broadcastMode = -1;
    /**
     * Mode to restore when unmuting. -1 means none is saved, and the toggle then falls back to 1.
     */
    public int savedBroadcastMode = -1;

    /**
     * Nothing changes while the mode is unknown (-1). Muted shows the silence icon and every other
     * mode the broadcast icon, both taken from the current map theme.
     */
    private void updateBroadcastIcon() {
        if (broadcastMode == -1) {
            return;
        }
        if (broadcastMode == 0) {
            ivBroadcast.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_silence));
        } else {
            ivBroadcast.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_broadcast));
        }
    }


    /**
     * Passes service areas through; a null array is forwarded as it is.
     */
    public void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] serviceAreaInfos) {
        if (serverAreaView != null)
            serverAreaView.onServiceAreaUpdate(serviceAreaInfos);
    }

    /**
     * Drops pending lane and satellite resets so they cannot run against this view after it is
     * torn down.
     */
    public final void onDestroy() {
        serverAreaView.onRemove();
        mainHandler.removeCallbacks(resetLaneInfoRunnable);
        CBThreadPoolExecutor.removeOnMainDelayRunnable(satelliteResetRunnable);

    }

    /**
     * Records leaving the room and calls the inherited resumeMode; replaceConcise reads inRoom
     * when deciding whether to show ivSpeak.
     */
    public void onNoInRoom() {
        this.inRoom = false;
        resumeMode();
    }

    public void onJoinRoom() {
        this.inRoom = true;
        resumeMode();
    }

    public void setTrafficEnabled(boolean traffic) {
    }

    public void setActionListener(OnActionListener l) {
        this.actionListener = l;
    }

    /**
     * The parallel-road button appears only for gasoline cars that have a status tag with a
     * non-zero flag. Flag 1 shows the main-road icon, 2 the side-road icon, and any other non-zero
     * value keeps the current drawable.
     */
    private void updateParallelRoadIcon() {
        if (NaviDataManager.get().getNavigationSetting().getCurrentCarType() != CarType.GASOLINE_CAR) {
            ivSwitchParallelRoad.setVisibility(View.GONE);
            return;
        }
        Object tag = ivSwitchParallelRoad.getTag();
        if (tag instanceof AMapNaviParallelRoadStatus) {
            int flag = ((AMapNaviParallelRoadStatus) tag).getmParallelRoadStatusFlag();
            if (flag == 0) {
                ivSwitchParallelRoad.setVisibility(View.GONE);
                return;
            }
            ivSwitchParallelRoad.setVisibility(View.VISIBLE);
            if (flag == 1) {
                ivSwitchParallelRoad.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_mainroad));
            } else if (flag == 2) {
                ivSwitchParallelRoad.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_side));
            }
        } else {
            ivSwitchParallelRoad.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as updateParallelRoadIcon, using the elevated flag: 1 shows the on-bridge icon
     * and 2 the under-bridge icon.
     */
    private void updateElevatedRoadIcon() {
        if (NaviDataManager.get().getNavigationSetting().getCurrentCarType() != CarType.GASOLINE_CAR) {
            ivSwitchElevatedRoad.setVisibility(View.GONE);
            return;
        }

        Object tag = ivSwitchElevatedRoad.getTag();
        if (tag instanceof AMapNaviParallelRoadStatus) {
            int flag = ((AMapNaviParallelRoadStatus) tag).getmElevatedRoadStatusFlag();
            if (flag == 0) {
                ivSwitchElevatedRoad.setVisibility(View.GONE);
                return;
            }
            ivSwitchElevatedRoad.setVisibility(View.VISIBLE);
            if (flag == 1) {
                ivSwitchElevatedRoad.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_onbridge));
            } else if (flag == 2) {
                ivSwitchElevatedRoad.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_underbridge));
            }
        } else {
            ivSwitchElevatedRoad.setVisibility(View.GONE);
        }
    }

    /**
     * Lane area width in pixels and how many standard-size lanes fit into it. Both are written by
     * resetLaneInfoRunnable and read by onShowLaneInfo.
     */
    public float drivewayWidth;
    public int maxLaneCount;

    /**
     * Recomputes lane space after layout or a split-mirror change. It then clears
     * isSplitMirrorChanging and reapplies the lanes currently loaded, so they are resized and
     * shown again.
     */
    public final Runnable resetLaneInfoRunnable = new Runnable() {
        @Override
        public void run() {
            if (OrientationManager.get().isLand(getContext())) {
                // In landscape the lane area is the view width minus 422 dp. If that leaves
                // nothing, the lane view's own measured width is used instead.
                drivewayWidth = getMeasuredWidth() - DimenUtil.dp2Pixel(getContext(), 422);
                L.d("MirrorNaviView", "resetLaneInfoRunnable drivewayWidth = " + drivewayWidth);
                if (drivewayWidth <= 0) {
                    drivewayWidth = driverWayView.getMeasuredWidth();
                    L.d("MirrorNaviView", "drivewayWidth2 = " + drivewayWidth);
                }
            } else {
                drivewayWidth = driverWayView.getMeasuredWidth();
            }
            // A lane is 54 dp tall at a ratio of 1.54, so about 35 dp wide. At density 2, a 1000
            // px area gives 1000 / (108 / 1.54) = 1000 / 70.1 = 14.26, truncated to 14 lanes.
            maxLaneCount = (int) (drivewayWidth / (DimenUtil.dp2Pixel(getContext(), 54) / 1.54f));
            // Cleared before onShowLaneInfo, so that call may make the lane view visible again.
            isSplitMirrorChanging = false;
            AMapLaneInfo laneInfo = driverWayView.getDriveWayBitmap();
            if (laneInfo != null) {
                onShowLaneInfo(laneInfo);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("maxLaneCount = ").append(maxLaneCount).append(", drivewayWidth = ").append(drivewayWidth).append(" isSplitMirrorChanging = ");
            StringBuilderBoolLogger.logBoolean(sb, isSplitMirrorChanging, "MirrorNaviView");
        }
    };


    /**
     * One-shot setup: the listener removes itself on the first global layout and posts
     * resetLaneInfoRunnable. Without a lane view, nothing is registered.
     */
    private void addDriverWayLayoutListener() {
        if (driverWayView == null) {
            return;
        }
        driverWayView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                driverWayView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mainHandler.post(resetLaneInfoRunnable);
            }
        });
    }


    // ======================= Ui 信息通知接口 ==============================

    @Override
    public void replaceConcise() {
        // Concise mode. With a junction image showing, most panels and both button bars are hidden
        // while the current road name and mini speed are shown; in portrait, the speed and lane
        // views are anchored below the junction container. Without a junction, the concise bar is
        // visible and the complex bar is INVISIBLE, so it keeps its space, and portrait anchors
        // those views below navi_info_port.
        StringBuilderBoolLogger.logBoolean(new StringBuilder("replaceConcise, onShowCross: "), crossShowing, "MirrorNaviView");
        if (crossShowing) {
            if (OrientationManager.get().isLand(getContext())) {
                viewDistanceTime.setVisibility(INVISIBLE);
                tvArriveTime.setVisibility(View.INVISIBLE);
                tvArriveDays.setVisibility(View.INVISIBLE);
                tvSurplusDistanceTime.setVisibility(INVISIBLE);
                tvExit.setVisibility(GONE);
                tvSetting.setVisibility(GONE);
            } else {
                constraintSet.connect(R.id.speed_view, ConstraintSet.TOP, R.id.fl_cross_enlarge_container, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.driver_way, ConstraintSet.TOP, R.id.fl_cross_enlarge_container, ConstraintSet.BOTTOM);
                constraintSet.applyTo(rootLayout);
                naviExitPortView.setVisibility(GONE);
            }
            // These panels are shown again only by the non-cross branch, which depends on
            // crossShowing being updated before this method runs.
            serverAreaContainer.setVisibility(View.GONE);
            conciseContainer.setVisibility(View.GONE);
            complexContainer.setVisibility(View.GONE);
            notifyViewContainer.setVisibility(View.GONE);
            ivSpeak.setVisibility(View.GONE);
            tvCurrentRoadName.setVisibility(View.VISIBLE);
            if (llSpeedMini != null) {
                llSpeedMini.setVisibility(View.VISIBLE);
            }

        } else {
            if (OrientationManager.get().isLand(getContext())) {
                viewDistanceTime.setVisibility(VISIBLE);
                tvArriveTime.setVisibility(View.VISIBLE);
                tvSurplusDistanceTime.setVisibility(VISIBLE);
                tvExit.setVisibility(GONE);
                tvSetting.setVisibility(GONE);
                tvArriveDays.setVisibility(View.VISIBLE);
                complexContainer.setVisibility(View.INVISIBLE);
                conciseContainer.setVisibility(View.VISIBLE);
                tvContinue.setVisibility(View.GONE);
                tvCurrentRoadName.setVisibility(VISIBLE);
                if (llSpeedMini != null) {
                    llSpeedMini.setVisibility(View.VISIBLE);
                }
            } else {
                // Re-anchoring is needed because the cross branch moved these views below the
                // junction container in the shared constraintSet.
                constraintSet.connect(R.id.speed_view, ConstraintSet.TOP, R.id.navi_info_port, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.driver_way, ConstraintSet.TOP, R.id.navi_info_port, ConstraintSet.BOTTOM);
                constraintSet.applyTo(rootLayout);
                complexContainer.setVisibility(View.INVISIBLE);
                conciseContainer.setVisibility(View.VISIBLE);
                if (naviExitPortView != null) {
                    naviExitPortView.setVisibility(View.VISIBLE);
                    naviExitPortView.replaceConcise();
                }
            }
            serverAreaContainer.setVisibility(View.VISIBLE);
            notifyViewContainer.setVisibility(View.VISIBLE);
            // SDK builds never show the speak button; other builds show it only while in a room.
            if (Config.isSdk()) {
                ivSpeak.setVisibility(View.GONE);
            } else {
                ivSpeak.setVisibility(inRoom ? View.VISIBLE : GONE);
            }
        }
        // Both layout methods end by refreshing the page domain through MVWPresenter after the
        // visibility changes.
        MVWPresenter.getInstance().updatePageDomain();
    }

    @Override
    public void replaceComplex() {
        // Complex mode differs from concise mainly in landscape without a junction: exit, setting
        // and continue are shown, while the road name and mini speed become invisible. The speak
        // button is hidden in every case, and the notify container is hidden at the end whatever
        // crossShowing is.
        StringBuilderBoolLogger.logBoolean(new StringBuilder("replaceComplex, onShowCross: "), crossShowing, "MirrorNaviView");

        if (crossShowing) {
            if (OrientationManager.get().isLand(getContext())) {
                viewDistanceTime.setVisibility(INVISIBLE);
                tvArriveTime.setVisibility(View.INVISIBLE);
                tvArriveDays.setVisibility(View.INVISIBLE);
                tvSurplusDistanceTime.setVisibility(INVISIBLE);
                tvExit.setVisibility(GONE);
                tvSetting.setVisibility(GONE);
                // In landscape, the service view itself is hidden as well as its container.
                serverAreaView.setVisibility(GONE);
            } else {
                constraintSet.connect(R.id.speed_view, ConstraintSet.TOP, R.id.fl_cross_enlarge_container, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.driver_way, ConstraintSet.TOP, R.id.fl_cross_enlarge_container, ConstraintSet.BOTTOM);
                constraintSet.applyTo(rootLayout);
                naviExitPortView.setVisibility(GONE);
            }
            serverAreaContainer.setVisibility(View.GONE);
            conciseContainer.setVisibility(View.GONE);
            complexContainer.setVisibility(View.GONE);
            ivSpeak.setVisibility(View.GONE);
            tvCurrentRoadName.setVisibility(View.VISIBLE);
            if (llSpeedMini != null) {
                llSpeedMini.setVisibility(View.VISIBLE);
            }
        } else {
            if (OrientationManager.get().isLand(getContext())) {
                viewDistanceTime.setVisibility(VISIBLE);
                tvArriveTime.setVisibility(View.VISIBLE);
                tvSurplusDistanceTime.setVisibility(VISIBLE);
                tvExit.setVisibility(VISIBLE);
                tvSetting.setVisibility(VISIBLE);
                tvArriveDays.setVisibility(View.VISIBLE);
                complexContainer.setVisibility(View.VISIBLE);
                conciseContainer.setVisibility(View.GONE);
                // INVISIBLE keeps the road name's space, so the surrounding layout does not shift.
                tvCurrentRoadName.setVisibility(INVISIBLE);
                if (llSpeedMini != null) {
                    llSpeedMini.setVisibility(View.INVISIBLE);
                }

                tvContinue.setVisibility(View.VISIBLE);

            } else {
                constraintSet.connect(R.id.speed_view, ConstraintSet.TOP, R.id.navi_info_port, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.driver_way, ConstraintSet.TOP, R.id.navi_info_port, ConstraintSet.BOTTOM);
                constraintSet.applyTo(rootLayout);
                complexContainer.setVisibility(View.VISIBLE);
                conciseContainer.setVisibility(View.GONE);
                if (naviExitPortView != null) {
                    naviExitPortView.setVisibility(View.VISIBLE);
                    naviExitPortView.replaceComplex();
                }
                tvCurrentRoadName.setVisibility(View.VISIBLE);
                if (llSpeedMini != null) {
                    llSpeedMini.setVisibility(View.VISIBLE);
                }
            }
            serverAreaContainer.setVisibility(View.VISIBLE);
            ivSpeak.setVisibility(GONE);
        }
        notifyViewContainer.setVisibility(GONE);
        MVWPresenter.getInstance().updatePageDomain();
    }

    /**
     * Following the car selects concise mode, and anything else selects complex; replaceMode and
     * Mode come from the base class.
     */
    public void onUpdateCarMode(boolean follow) {
        if (follow) {
            replaceMode(Mode.CONCISE);
        } else {
            replaceMode(Mode.COMPLEX);
        }
    }


    /**
     * Layouts with naviInfoPortView delegate turn data to it and to the exit view, while other
     * layouts fill the local text views. The current road name is set in both cases.
     */
    public void onUpdateNaviInfo(@NonNull NavigationInfo info) {
        if (naviInfoPortView == null) {
            // A null icon or a null distance text leaves the previous value on screen.
            Bitmap icon = info.getRoadCrossIcon(getContext());
            if (icon != null) {
                ivNextCrossIcon.setImageBitmap(icon);
            }
            SpannableStringBuilder stepProgress = buildCrossDistance(getContext(), info.getCurStepRetainDistance());
            if (stepProgress != null) {
                tvNextCrossDistance.setText(stepProgress);
            }
            tvNextRoadName.setText(info.getNextRoadName());

            if (OrientationManager.get().isLand(getContext())) {
                int retainTime = info.getRetainAllTime();
                SpannableString time = buildRetainDistanceWithLand(getContext(), info.getRetainAllDistance(), retainTime);
                // The arrival clock text and the number of days ahead are both derived from the
                // same remaining time.
                String arriveTime = MapUtil.getFormatArriveTime(retainTime);
                int days = MapUtil.getPlanFormatArriveDays(retainTime);

                if (time != null) {
                    tvSurplusDistanceTime.setText(time);
                    // shrink the text so that it fits on a single line
                    if (tvSurplusDistanceTime.getLayout() != null && tvSurplusDistanceTime.getLayout().getLineCount() > 1) {
                        // When the line wraps, the widths of all lines are summed, adding this
                        // view's left and right padding once per line. The text size is then
                        // scaled by the view width over that sum. The smaller size stays for later
                        // updates, since nothing here restores it.
                        int paddingLeft = getPaddingLeft();
                        int paddingRight = getPaddingRight();
                        float textWidth = 0;
                        for (int i = 0; i < tvSurplusDistanceTime.getLayout().getLineCount(); i++) {
                            textWidth = textWidth + paddingLeft + paddingRight + tvSurplusDistanceTime.getLayout().getLineWidth(i);
                        }

                        // Example: two lines of 300 and 200 px, no padding and a 400 px view width
                        // give a scale of 400 / 500 = 0.8, so 40 px text becomes 32 px.
                        float scale = (float) tvSurplusDistanceTime.getMeasuredWidth() / textWidth;
                        float textSize = tvSurplusDistanceTime.getTextSize() * scale;
                        tvSurplusDistanceTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                    // Arrival on the same day gets 到 appended. Later days show the clock alone,
                    // plus +N in tvArriveDays. The arrival text copies the possibly shrunken size
                    // so both lines read alike.
                    tvArriveTime.setText(arriveTime + (days > 0 ? "" : "到"));
                    tvArriveTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSurplusDistanceTime.getTextSize());
                    if (tvArriveDays != null) {
                        if (days == 0) {
                            tvArriveDays.setVisibility(GONE);
                        } else {
                            tvArriveDays.setVisibility(VISIBLE);
                            tvArriveDays.setText("+" + days);
                        }
                    }
                }
            } else {
                SpannableStringBuilder retainDistance = buildRetainDistance(getContext(), info.getRetainAllDistance(), info.getRetainAllTime());
                if (retainDistance != null) {
                    tvSurplusDistanceTime.setText(retainDistance);
                }
            }

        } else {
            naviInfoPortView.onUpdateNaviInfo(info);
            if (naviExitPortView != null) {
                naviExitPortView.onUpdateNaviInfo(info);
            }

        }
        tvCurrentRoadName.setText(info.getCurrentRoadName());
    }

    /**
     * Keeps the local mute state in step with the stored setting and refreshes the icon.
     */
    public void onUpdateNaviSetting(@NonNull NavigationSetting setting) {
        broadcastMode = setting.broadcastMode();
        updateBroadcastIcon();

    }


    public void onUpdateRoomMessage(@NonNull ImMessage message) {
        notifyView.onUpdateRoomMessage(message);
    }

    public void onUpdateSpeed(float speed) {
        speedView.updateSpeed(speed);
        naviOverspeedView.updateSpeed(speed);
    }

    /**
     * Updates are skipped while the bar is hidden, which is the case for bicycles and e-bikes.
     */
    public void onUpdateTraffic(int allLength, int leftLength, List<AMapTrafficStatus> trafficStatus) {
        if (trafficProgressBar.getVisibility() == View.VISIBLE) {
            trafficProgressBar.update(allLength, leftLength, trafficStatus);
        }
    }

    /**
     * Forces the weak-signal display by storing 0 satellites in the tag.
     */
    public final Runnable satelliteResetRunnable = new Runnable() {
        @Override
        public void run() {
            tvGpsSignal.setTag(0);
            updateGpsSignalIcon();
        }
    };

    /**
     * A reading of 0 while the location proxy still reports 4 or more satellites is treated as a
     * glitch: the proxy's count is cached and shown, and a reset to weak is scheduled 1100 ms
     * later. Any other reading is shown directly and cancels that reset. Example: the proxy holds
     * 7 and an update of 0 arrives, so strong is shown with 7; unless a non-zero update comes
     * within 1100 ms, the display drops to weak.
     */
    public void onUpdateSatellites(int satellites) {
        if (satellites == 0 && LocationProviderProxy.get().getmSatellites() >= 4) {
            LocationProviderProxy.get().setmCacheSatellites(LocationProviderProxy.get().getmSatellites());
            speedView.updateSatellites(LocationProviderProxy.get().getmSatellites());
            tvGpsSignal.setTag(LocationProviderProxy.get().getmSatellites());
            updateGpsSignalIcon();
            CBThreadPoolExecutor.runOnMainThread(satelliteResetRunnable, 1100);
            return;
        }

        LocationProviderProxy.get().setmCacheSatellites(satellites);
        speedView.updateSatellites(satellites);
        CBThreadPoolExecutor.removeOnMainDelayRunnable(satelliteResetRunnable);
        tvGpsSignal.setTag(satellites);
        updateGpsSignalIcon();
    }

    /**
     * The satellite count lives in tvGpsSignal's tag, and without an Integer tag nothing is drawn.
     * A count of 4 or more reads strong with the themed GPS icon; fewer reads weak with the fixed
     * red icon.
     */
    private void updateGpsSignalIcon() {
        Object tag = tvGpsSignal.getTag();
        if (tag instanceof Integer) {
            int satellites = (int) tag;
            Theme portTheme = ThemeManager.get().getMapTheme();
            if (satellites >= 4) {
                tvGpsSignal.setText(R.string.strong);
                tvGpsSignal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.t_3));
                // Portrait forces the dark theme for the strong state, whatever the current map
                // theme is.
                if (OrientationManager.get().isPort(getContext())) {
                    portTheme = ThemeManager.get().forceGetDarkTheme();
                }
                tvGpsSignal.setTextColor(portTheme.color(R.color.c_t1));
                ivGpsSignal.setImageDrawable(portTheme.drawable(getContext(), R.drawable.theme_ivi_map_ic_gps));
            } else {
                tvGpsSignal.setText(R.string.weak);
                tvGpsSignal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.t_2));
                tvGpsSignal.setTextColor(portTheme.color(R.color.c_navy_w));
                // The weak icon is a plain resource, not one taken from the theme.
                ivGpsSignal.setImageResource(R.drawable.theme_ivi_map_ic_gps_red);
            }
        }
    }

    public void onGpsClose() {
        tvGpsSignal.setTag(0);
        updateGpsSignalIcon();
    }


    /**
     * True while a junction image is displayed. Each show and hide method sets it before calling
     * resumeMode, and replaceConcise and replaceComplex read it.
     */
    public boolean crossShowing;
    /**
     * True from onSplitMirrorChange until resetLaneInfoRunnable runs. Meanwhile, onShowLaneInfo
     * loads lanes but does not make the lane view visible.
     */
    public boolean isSplitMirrorChanging = false;

    /**
     * Variant without an image: only the flag and the port info view change before the mode is
     * reapplied.
     */
    public void onShowModelCross() {
        crossShowing = true;
        if (naviInfoPortView != null) {
            naviInfoPortView.onShowCross();
        }
        resumeMode();
    }

    /**
     * Redraws the bitmap stretched to the current size of ivCrossEnlarge, which must already be
     * non-zero because Bitmap.createBitmap rejects a zero width or height. Unlike onShowCross,
     * this uses the 6 dp inset CrossDrawable in both orientations.
     */
    public void onShowModelCross(Bitmap bitmap) {
        L.d("MirrorNaviView", "onShowModelCross : bitmap " + bitmap.getWidth() + "   " + bitmap.getHeight());
        crossShowing = true;
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(0, 0, ivCrossEnlarge.getWidth(), ivCrossEnlarge.getHeight());
        Bitmap bm = Bitmap.createBitmap(dst.width(), dst.height(), bitmap.getConfig());
        Canvas canvas = new Canvas(bm);
        canvas.drawBitmap(bitmap, src, dst, null);
        ivCrossEnlarge.setScaleType(ImageView.ScaleType.FIT_XY);
        ivCrossEnlarge.setVisibility(View.VISIBLE);
        float inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 6, getResources().getDisplayMetrics());
        ivCrossEnlarge.setImageDrawable(new CrossDrawable(bm, inset));
        resumeMode();
    }


    /**
     * Uses the same scaling as onShowModelCross. Landscape wraps the result in a CrossDrawable
     * with a 6 dp inset, portrait sets the bitmap directly, and the port info view is told that a
     * junction is showing.
     */
    public void onShowCross(@NonNull Bitmap bitmap) {
        L.ps("MirrorNaviView", "onShowCross :  ");

        crossShowing = true;
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(0, 0, ivCrossEnlarge.getWidth(), ivCrossEnlarge.getHeight());
        Bitmap bm = Bitmap.createBitmap(dst.width(), dst.height(), bitmap.getConfig());
        Canvas canvas = new Canvas(bm);
        canvas.drawBitmap(bitmap, src, dst, null);
        ivCrossEnlarge.setScaleType(ImageView.ScaleType.FIT_XY);
        ivCrossEnlarge.setVisibility(View.VISIBLE);

        if (OrientationManager.get().isLand(getContext())) {
            float inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 6, getResources().getDisplayMetrics());
            ivCrossEnlarge.setImageDrawable(new CrossDrawable(bm, inset));
        } else {
            ivCrossEnlarge.setImageBitmap(bm);
        }

        if (naviInfoPortView != null) {
            naviInfoPortView.onShowCross();
        }
        resumeMode();
    }

    /**
     * Clears the image with a transparent drawable; the image view keeps its visibility, and
     * resumeMode then reapplies the panels.
     */
    public void onHideCross() {
        crossShowing = false;

        ivCrossEnlarge.setImageDrawable(new ColorDrawable(0));
        if (naviInfoPortView != null) {
            naviInfoPortView.onHideCross();
        }
        resumeMode();
    }

    /**
     * Same steps as onHideCross, used when a model junction is hidden.
     */
    public void onHideModelCross() {
        crossShowing = false;
        ivCrossEnlarge.setImageDrawable(new ColorDrawable(0));
        if (naviInfoPortView != null) {
            naviInfoPortView.onHideCross();
        }
        resumeMode();
    }

    /**
     * Number of lanes that fit the split-mirror width. It stays -1 until
     * onSplitMirrorAnimationStart computes it, and that value is reused afterwards.
     */
    public int minAmapLaneCount = -1;

    /**
     * Lanes get a fixed 36 x 54 dp when all of them fit. Otherwise the available width is shared
     * equally, minus 1 dp each, with height at 1.5 times the width. Example at density 1: a 600 px
     * width and 20 lanes give 600 / 20 - 1 = 29 px wide and 43 px high.
     */
    public void onShowLaneInfo(AMapLaneInfo laneInfo) {
        if (laneInfo != null) {
            int width, height;
            if (maxLaneCount > laneInfo.laneCount) {
                height = (int) DimenUtil.dp2Pixel(getContext(), 54);
                width = (int) DimenUtil.dp2Pixel(getContext(), 36);
            } else {
                width = (int) ((drivewayWidth / laneInfo.laneCount) - DimenUtil.dp2Pixel(getContext(), 1));
                height = (int) (width * 1.5f);
            }
            MapLogUtil.log(new StringBuilder("vDriveWayWidth = ").append(drivewayWidth).append(", count = ").append(laneInfo.laneCount).append(", width = ").append(width).append(", height = "), height, "MirrorNaviView");

            driverWayView.setDriverViewParams(width, height, laneInfo.laneCount);
            driverWayView.loadDriveWayBitmap(laneInfo);

            // During a split-mirror change, the lanes load but stay hidden until the reset
            // runnable reapplies them.
            if (!isSplitMirrorChanging) {
                driverWayView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * INVISIBLE keeps the space of the lane area.
     */
    public void onHideLaneInfo() {
        driverWayView.removeAllViews();
        driverWayView.setVisibility(INVISIBLE);
    }

    /**
     * The mini speed shows the highest limit among the cameras and is hidden when all limits are
     * 0. A null or empty array leaves it unchanged, while the two speed views still receive the
     * array.
     */
    public void updateSpeedCamera(@Nullable AMapNaviCameraInfo[] cameraInfos) {
        speedView.updateSpeedCamera(cameraInfos);
        if (tvSpeedMini != null && cameraInfos != null && cameraInfos.length > 0) {
            int maxSpeed = 0;
            for (AMapNaviCameraInfo cameraInfo : cameraInfos) {
                maxSpeed = Math.max(maxSpeed, cameraInfo.getCameraSpeed());
            }
            if (maxSpeed != 0) {
                tvSpeedMini.setVisibility(VISIBLE);
                tvSpeedMini.setText(maxSpeed + "");
            } else {
                tvSpeedMini.setVisibility(GONE);
            }
        }
        naviOverspeedView.updateSpeedCamera(cameraInfos);
    }

    public void updateIntervalCameraInfo(AMapNaviCameraInfo info1, AMapNaviCameraInfo info2, int limitedSpeed) {
        speedView.updateIntervalCameraInfo(info1, info2, limitedSpeed);
    }

    /**
     * Re-themes the icons and text colors. The road-name card background is used only when the
     * layout has no mini speed block.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        updateGpsSignalIcon();
        updateParallelRoadIcon();
        updateElevatedRoadIcon();

        ivBackHome.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_back_home));
        ivZoomIn.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
        ivZoomOut.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
        ivReplan.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_refresh));
        ivPreview.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_viewall));
        tvCurrentRoadName.setTextColor(theme.color(R.color.c_t1));
        if (llSpeedMini != null) {
            llSpeedMini.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card7));
            tvSpeedMini.setTextColor(theme.color(R.color.c_t20));

        } else {
            tvCurrentRoadName.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card7));
        }
        // Landscape-only views are recolored only in landscape, where the layout provides them.
        if (OrientationManager.get().isLand(getContext())) {

            timeView.setTextColor(theme.color(R.color.c_t1));
            batteryView.setBatteryColor(theme.color(R.color.c_t1));
            viewDistanceTime.setBackground(theme.drawable(getContext(), R.drawable.bg_navi_info_bottom_light));
            tvSurplusDistanceTime.setTextColor(theme.color(R.color.c_t1));
            tvArriveDays.setTextColor(theme.color(R.color.c_t1));
            tvContinue.setTextColor(theme.color(R.color.c_t14));
            tvArriveTime.setTextColor(theme.color(R.color.c_t1));
            tvContinue.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card8));
            tvExit.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_exit));
            tvSetting.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_setting));

        }
        ivSpeak.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_talk));
        notifyView.onThemeChanged(theme);
        if (naviExitPortView != null) {
            naviExitPortView.onThemeChanged(theme);
        }
        // updateBroadcastIcon reads ThemeManager's current map theme rather than the theme
        // parameter.
        updateBroadcastIcon();
    }

    /**
     * Before the split animation, hides lanes that would not fit the narrower width. The fitting
     * count is computed once: mirror width minus the split width, minus 422 dp, minus a side inset
     * of 68 dp with a side bar or 4 dp without, divided by the same per-lane width that
     * resetLaneInfoRunnable uses.
     */
    public void onSplitMirrorAnimationStart() {

        AMapLaneInfo laneInfo = driverWayView.getDriveWayBitmap();
        int minAmapLaneCount = this.minAmapLaneCount;
        if (minAmapLaneCount == -1) {
            int sideInsetDp = CustomMadeManager.get().getNonNullResponse().showSideBar(getContext()) ? 68 : 4;
            float drivewayWidth = OrientationManager.get().getMirrorWidth() - MapControlSetting.splitMirror - DimenUtil.dp2Pixel(getContext(), 422) - (DimenUtil.dp2Pixel(getContext(), sideInsetDp));
            L.d("MirrorNaviView", "getMinAMapLaneCount drivewayWidth = " + drivewayWidth);
            if (drivewayWidth <= 0) {
                drivewayWidth = driverWayView.getMeasuredWidth();
                L.d("MirrorNaviView", "drivewayWidth2 = " + drivewayWidth);
            }
            // Example at density 1: mirror 1920, split 600, side bar on gives 1920 - 600 - 422 -
            // 68 = 830 px, and 830 / 35.06 = 23 lanes.
            this.minAmapLaneCount = (int) (drivewayWidth / (DimenUtil.dp2Pixel(getContext(), 54) / 1.54f));
            MapLogUtil.log(new StringBuilder("getMainAMapLaneCount : "), this.minAmapLaneCount, "MirrorNaviView");
            minAmapLaneCount = this.minAmapLaneCount;
        }
        if (laneInfo != null) {
            L.d("MirrorNaviView", "onSplitMirrorAnimationStart, laneCount: " + laneInfo.laneCount
                    + " minAmapLaneCount: " + minAmapLaneCount);
            // The lanes are only hidden here; resetLaneInfoRunnable shows them again after
            // onSplitMirrorChange.
            if (laneInfo.laneCount > minAmapLaneCount) {
                driverWayView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Each call restarts a 200 ms delay, so a burst of changes recomputes the lane space only
     * once, after the last change.
     */
    public void onSplitMirrorChange() {
        isSplitMirrorChanging = true;
        mainHandler.removeCallbacks(resetLaneInfoRunnable);
        mainHandler.postDelayed(resetLaneInfoRunnable, 200);
    }

    private int getDimenPixelSize(int resId) {
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * Drops the first slash and styles every piece white at t_1, and any text after a second slash
     * is dropped. Used by buildRetainDistance for both distance and time.
     */
    private SpannableStringBuilder buildSpannableText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text.contains("/")) {
            String[] array = text.split("/");
            SpannableString spannableString1 = new SpannableString(array[0]);
            spannableString1.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, getDimenPixelSize(R.dimen.t_1), ColorStateList.valueOf(Color.WHITE), null), 0, spannableString1.length(), 33);
            builder.append(spannableString1);
            SpannableString spannableString2 = new SpannableString(array[1]);
            spannableString2.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, getDimenPixelSize(R.dimen.t_1), ColorStateList.valueOf(Color.WHITE), null), 0, spannableString2.length(), 33);
            builder.append(spannableString2);
        } else {
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, getDimenPixelSize(R.dimen.t_1), ColorStateList.valueOf(Color.WHITE), null), 0, spannableString.length(), 33);
            builder.append(spannableString);
        }
        return builder;
    }
}
