/*
 * Shows the navigation settings overlay: map mode, voice broadcast, map orientation, route
 * preferences, traffic, restrictions, plate number, auto cruise and home/company addresses, and
 * writes the choices back through NaviDataManager. onCreate binds the views and reads the car type
 * and page type from the arguments. applyPageType then decides which rows appear, and the saved
 * settings are loaded into the widgets. Later NavigationSetting updates arrive through
 * navigationDataCallback. Route strategy, restrictions and plate edits are kept in fields and
 * submitted only in onDestroy, together with the optional re-plan callback. Voice phrases reach
 * mvwSuccess, which mostly replays clicks on the same widgets.
 */
package net.fennora.sytaren.navi.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.ConnectType;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MapBaseLayer;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.base.mirror.anim.Anim;
import net.fennora.sytaren.common.base.mirror.anim.TranslateAnim;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.entity.MotoPathStrategy;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.driver.bean.NavigationCompleteData;
import net.fennora.sytaren.navi.layer.driver.MirrorSearchDriver;
import net.fennora.sytaren.navi.layer.view.CarModeCheckedTextView;
import net.fennora.sytaren.navi.layer.view.CheckedImageView;
import net.fennora.sytaren.navi.manager.MapEventManager;
import net.fennora.sytaren.navi.presenter.CarSettings;
import net.fennora.sytaren.navi.presenter.MotoSettings;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;
import net.fennora.sytaren.navi.state.ActionFrom;
import net.fennora.sytaren.navi.state.CarType;
import net.fennora.sytaren.navi.view.NaviSimpleStrategySelectedView;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.DestinationUpdateEntity;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

public class MirrorNaviSettingLayer extends MapBaseLayer implements IVoiceController {
    /**
     * mvwSuccess tests each voice pattern with matches(), so a pattern must cover the whole
     * recognised text, and a phrase with extra words around it matches nothing. CLOSE_PATTERN has
     * one alternative for a lone word and another where an optional verb comes before one of two
     * nouns.
     */
    public static final Pattern CLOSE_PATTERN = Pattern.compile("(((完成))|((收起)|(关闭))?((列表)|(设置)))");
    public static final Pattern MAP_AUTO_PATTERN = Pattern.compile("自动模式");
    public static final Pattern MAP_DAY_PATTERN = Pattern.compile("白天模式");
    public static final Pattern MAP_NIGHT_PATTERN = Pattern.compile("((夜晚)|(夜间))(模式)");
    public static final Pattern TRAFFIC_ON_PATTERN = Pattern.compile("打开(实时)?路况");
    public static final Pattern TRAFFIC_OFF_PATTERN = Pattern.compile("关闭(实时)?路况");
    /**
     * Each route option has separate ON, bare and OFF patterns, all matched on the full text. This
     * lets mvwSuccess pass TRUE, null or FALSE to the strategy view for the same option without
     * the shorter bare pattern swallowing the longer phrases.
     */
    public static final Pattern AVOID_HIGH_SPEED_ON_PATTERN = Pattern.compile("开启不走高速");
    public static final Pattern PRIORITY_HIGH_SPEED_ON_PATTERN = Pattern.compile("开启高速优先");
    public static final Pattern AVOID_COST_ON_PATTERN = Pattern.compile("开启避免收费");
    public static final Pattern AVOID_CONGESTION_ON_PATTERN = Pattern.compile("开启躲避拥堵");
    public static final Pattern AVOID_HIGH_SPEED_PATTERN = Pattern.compile("不走高速");
    public static final Pattern PRIORITY_HIGH_SPEED_PATTERN = Pattern.compile("高速优先");
    public static final Pattern AVOID_COST_PATTERN = Pattern.compile("避免收费");
    public static final Pattern AVOID_CONGESTION_PATTERN = Pattern.compile("躲避拥堵");
    public static final Pattern AVOID_HIGH_SPEED_OFF_PATTERN = Pattern.compile("关闭不走高速");
    public static final Pattern PRIORITY_HIGH_SPEED_OFF_PATTERN = Pattern.compile("(关闭高速优先)");
    public static final Pattern AVOID_COST_OFF_PATTERN = Pattern.compile("(关闭避免收费)");
    public static final Pattern AVOID_CONGESTION_OFF_PATTERN = Pattern.compile("(关闭躲避拥堵)");
    public static final Pattern RESTRICTIONS_ON_PATTERN = Pattern.compile("(打开(小客车)?避开限行)");
    public static final Pattern RESTRICTIONS_OFF_PATTERN = Pattern.compile("(关闭(小客车)?避开限行)");
    /**
     * The orientation patterns are case-insensitive, so the 2D/3D phrases match in either case.
     * mvwSuccess lowercases the text again to tell the 3D phrase apart from the head-up phrases,
     * because both match HEAD_UP_PATTERN.
     */
    public static final Pattern HEAD_UP_PATTERN = Pattern.compile("(车头((向)|(朝))上)|(3d模式)", Pattern.CASE_INSENSITIVE);
    public static final Pattern NORTH_UP_PATTERN = Pattern.compile("(正?北((向)|(朝))上)|(2d模式)", Pattern.CASE_INSENSITIVE);
    public static final Pattern PREVIOUS_PAGE_PATTERN = Pattern.compile("(上一页)");
    public static final Pattern NEXT_PAGE_PATTERN = Pattern.compile("(下一页)");
    public static final Pattern BROADCAST_CONCISE_PATTERN = Pattern.compile("简洁模式");
    public static final Pattern BROADCAST_DETAIL_PATTERN = Pattern.compile("详细模式");
    public static final Pattern BROADCAST_MUTE_PATTERN = Pattern.compile("静音模式");
    /**
     * Values of KEY_PAGE_TYPE that applyPageType switches on. Any other value, including the 0
     * that getInt returns when the key is absent, skips the switch, but the common visibility
     * rules at the end of that method still run.
     */
    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_ROUTER = 2;
    public static final int TYPE_NAVI = 3;
    public static final String KEY_PAGE_TYPE = "KEY_PAGE_TYPE";

    /**
     * These row containers are shown or hidden by applyPageType and by the car-type branches in
     * onCreate, so their final visibility depends on the order of those two steps.
     */
    public ConstraintLayout mapModeLayout; // 地图模式
    public ConstraintLayout broadcastLayout; // 播报模式
    public ConstraintLayout addWayPointLayout; // 添加途经点
    public ConstraintLayout restrictionsLayout; // 避开限行
    public ConstraintLayout autoCruiseLayout; // 自动巡航
    public ConstraintLayout carModeLayout; // 车头朝向
    public ConstraintLayout wechatSendDestinationLayout; // 微信发送目的地
    public ConstraintLayout addCarNumberLayout; // 添加车牌
    public ConstraintLayout homeAndCompanyLayout; // 家和公司地址
    public ConstraintLayout homeLayout; // 添加家
    public ConstraintLayout companyLayout; // 添加公司
    public NaviSimpleStrategySelectedView strategyView;    // 路线方案

    // 车头朝向切换次数
    public int carModeClickCount = 0;
    // 设置中的路线方案
    public final PathStrategy carPathStrategy = new PathStrategy();
    /**
     * carPathStrategy and motoPathStrategy hold the saved strategy loaded in onCreate. In this
     * code they are only used to seed the matching route copy; they are never submitted
     * themselves.
     */
    public final MotoPathStrategy motoPathStrategy = new MotoPathStrategy();
    // 本页修改后的路线方案
    public final PathStrategy carRouteStrategy = new PathStrategy();
    /**
     * carRouteStrategy and motoRouteStrategy are the working copies. The strategy view listeners
     * and setCarRoute/setMotoRoute change them, and onDestroy hands the copy for the current car
     * type to NaviDataManager. If the user changes nothing, they still equal the saved strategy
     * because onCreate seeded them from it.
     */
    public final MotoPathStrategy motoRouteStrategy = new MotoPathStrategy();
    /**
     * Defaults to a gasoline car when the layer has no arguments. onCreate overwrites it from
     * KEY_CAR_TYPE before calling applyPageType, which reads it to choose the strategy,
     * restriction and broadcast rows.
     */
    public CarType carType = CarType.GASOLINE_CAR;
    /**
     * Set only by the add-way-point row before it finishes the layer. onDestroy passes this flag
     * to againPlanRunnable, so the re-plan callback can tell whether the layer closed for a way
     * point.
     */
    public boolean addWayPointClicked;// 是否点击了添加途经点
    /**
     * Optional re-plan callback. onDestroy wraps it in a Runnable bound to addWayPointClicked and
     * gives it to NaviDataManager with the route settings; when it is null, a null Runnable is
     * passed instead.
     */
    @Nullable
    public AgainPlanRunnable againPlanRunnable;
    /**
     * homeDestination and companyDestination are set by refreshDestinations from
     * UserDestinationsDao. Null means nothing is stored: the action icon then shows the enter
     * arrow instead of delete, and a row click opens search.
     */
    @Nullable
    public Destination homeDestination;      // 家，没有为空
    @Nullable
    public Destination companyDestination;      // 公司，没有为空

    /**
     * Runs once and is then cleared when the add-way-point row is clicked. applyPageType shows
     * that row's text and arrow only while this is non-null, so it must be set before the page
     * type is applied for the entry to be visible.
     */
    @Nullable
    public Runnable addWayPointRunnable;    // 点击添加途经点的回调接口
    public ScrollView scrollView;    // 滚动区域
    public TextView mapModeTitle;      // 地图模式
    public CarModeCheckedTextView mapDayView;   // 白天
    public CarModeCheckedTextView mapNightView;   // 夜晚
    public CarModeCheckedTextView mapAutoView;   // 自动
    public TextView broadcastTitle;   // 播报模式
    public CarModeCheckedTextView broadcastDetailView;   // 详细
    public CarModeCheckedTextView broadcastConciseView;   // 简洁
    public CarModeCheckedTextView broadcastMuteView;   // 静音
    public TextView addWayPointView; // 添加途经点
    public ImageView addWayPointMore;   // 添加途经点-跳转箭头
    public View trafficLayout;       // 路况
    public TextView trafficTitle; // 路况
    public CheckedImageView trafficSwitch; // 路况开关
    public TextView restrictionsTitle; // 限行
    public CheckedImageView restrictionsSwitch; // 限行开关
    public TextView addCarNumberTitle; // 添加车牌
    public ImageView addCarNumberMore;   // 添加车牌-跳转箭头
    public TextView carNumberView; // 车牌
    public TextView carModeTitle; // 车头朝向
    public CarModeCheckedTextView headUpView; // 车头朝上
    public CarModeCheckedTextView northUpView; // 正北朝上
    public CarModeCheckedTextView car3dView; // 3D
    public TextView homeAndCompanyTitle; // 添加家公司标题
    public ImageView homeAndCompanyMore; // 添加家公司-跳转箭头
    public TextView homeTitle; // 家标题
    public TextView homeAddress; // 家地址
    public ImageView homeAction; // 家的操作按钮：添加或删除
    public TextView companyTitle; // 公司标题
    public TextView companyAddress; // 公司地址
    public ImageView companyAction; // 公司的操作按钮：添加或删除

    // 自动巡航
    public TextView autoCruiseTitle;
    public CheckedImageView autoCruiseSwitch;
    /**
     * The content column inside scrollView. In portrait, globalLayoutListener compares its height
     * with the layer height to shrink the scroll area.
     */
    public LinearLayout naviSettingContainer;

    // 车牌号码
    public String carNumber;
    // 摩托车cc数
    public int motorcycleCC;
    // 微信发送目的地
    public TextView wechatSendDestinationTitle;
    public ImageView wechatSendDestinationMore;
    // 微信发送目的地红点
    public View redDotView;

    // 用户在本页修改的限行、自动巡航开关
    public Boolean restrictionsOverride;
    /**
     * restrictionsOverride and autoCruiseOverride stay null until the user toggles the matching
     * switch. After that, onUpdateRestrictions and onUpdateAutoCruise ignore incoming settings
     * that disagree with the user's choice, so a late settings refresh cannot undo an edit made on
     * this page.
     */
    public Boolean autoCruiseOverride;

    @Override
    public boolean goneTop() {
        return false;
    }

    /**
     * Returning true goes with this layer registering itself with ThemeManager in onCreate and
     * removing itself in onDestroy, where onThemeChanged and onThemeModeChanged restyle the
     * widgets.
     */
    @Override
    public boolean useThemeListenerBySelf() {
        return true;
    }

    /**
     * setAgainPlanRunnable accepts the Boolean form. onDestroy calls run with addWayPointClicked.
     */
    public interface AgainPlanRunnable<T> {
        void run(final T arg);
    }

    /**
     * carModeCheckedListener calls onCarModeClick with 1 for head-up, 2 for north-up and 3 for 3D,
     * and only for the view that became checked. onDestroy calls onLifeCycle(true) only when
     * carModeClickCount is at least one.
     */
    public interface OnCarModeActionListener {
        void onCarModeClick(int position);

        void onLifeCycle(boolean pause);
    }

    @Override
    public String TAG() {
        return "MirrorNaviSettingLayer";
    }

    @Override
    @Nullable
    public Anim createEnterAnim() {
        final PointF safe = new PointF();
        final Rect size = getContainerSize();
        final int width = size.width(), height = size.height();
        final boolean isLand = OrientationManager.get().isLand(getContext());
        // Only one axis gets an offset: landscape slides along x and portrait along y, each by the
        // container's longer side so the layer starts fully off screen. For example, a 1920x720
        // container in landscape gives x=1920, y=0, and a 720x1440 one in portrait gives x=0,
        // y=1440. Both then translate to 0 over 200 ms.
        safe.x = isLand ? Math.max(width, height) : 0;
        safe.y = !isLand ? Math.max(width, height) : 0;

        final Anim anim = new TranslateAnim(safe.x, 0f, safe.y, 0f, 200L);
        // 进入动画接近完成时才设置最外层view的阴影背景
        anim.setAnimListener(new Anim.AnimListener() {
            // onUpdate fires many times during the slide. This flag makes sure the shadow
            // background is applied once, at the first update at or past 99%, so the shadow does
            // not travel with the moving layer.
            private boolean shadowShown = false;

            @Override
            public void onUpdate(final float percent) {
                super.onUpdate(percent);
                if (percent >= 0.99f && !shadowShown) {
                    shadowShown = true;
                    MirrorNaviSettingLayer.this.getView().setBackgroundResource(R.drawable.map_layer_shadow);
                }
            }
        });

        return anim;
    }

    @Nullable
    @Override
    public Anim createExitAnim() {
        final PointF safe = new PointF();
        final Rect size = getContainerSize();
        final int width = size.width(), height = size.height();
        final boolean isLand = OrientationManager.get().isLand(getContext());
        safe.x = isLand ? Math.max(width, height) : 0;
        safe.y = !isLand ? Math.max(width, height) : 0;

        // Reverse of the enter animation: it slides from 0 out to the same off-screen offset. At
        // the start it clears the shadow that was set near the end of entry, so the shadow does
        // not slide away with the content.
        final Anim anim = new TranslateAnim(0f, safe.x, 0f, safe.y, 200L);
        // 动画开始时，重设background为透明
        anim.setAnimListener(new Anim.AnimListener() {
            @Override
            public void onStart() {
                super.onStart();
                MirrorNaviSettingLayer.this.getView().setBackgroundColor(Color.TRANSPARENT);
            }
        });

        return anim;
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"navigation_setting", "navigation_home"};
    }

    @Override
    public int getLayoutId() {
        // Both orientation layouts must contain every id looked up in onCreate and applyPageType,
        // because the results are used without null checks.
        return OrientationManager.get().isLand(getContext()) ? R.layout.layer_mirror_navi_setting_land : R.layout.layer_mirror_navi_setting_port;
    }

    @Override
    public List<String> getMvwWords() {
        // Wake-up phrases for this page. mvwSuccess also handles phrases that are not in this
        // list, such as closing, paging, traffic and restrictions, when they reach it from
        // recognition.
        return Arrays.asList("2D模式", "3D模式", "车头向上", "北向上", "正北向上", "正北朝上", "车头朝上", "北朝上",
                "开启躲避拥堵", "关闭躲避拥堵", "开启避免收费", "关闭避免收费", "开启不走高速", "关闭不走高速", "开启高速优先", "关闭高速优先",
                "白天模式", "夜间模式", "夜晚模式", "自动模式", "详细模式", "简洁模式", "静音模式");
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        StringLogger.log("asrControl TxzShowingObject text == ", text, TAG());
        if (CLOSE_PATTERN.matcher(text).matches() || ITxzController.BACK.matcher(text).matches()) {
            // Back is posted rather than run directly, so the layer is popped on the UI thread
            // after recognition returns.
            scrollView.post(() -> LayerManager.get().onBackPressed());
            return true;
        } else if (MAP_AUTO_PATTERN.matcher(text).matches()) {
            mapAutoView.post(() -> mapAutoView.performClick());
            return true;
        } else if (MAP_DAY_PATTERN.matcher(text).matches()) {
            mapDayView.post(() -> mapDayView.performClick());
            return true;
        } else if (MAP_NIGHT_PATTERN.matcher(text).matches()) {
            mapNightView.post(() -> mapNightView.performClick());
            return true;
        } else if (TRAFFIC_ON_PATTERN.matcher(text).matches()) {
            // The stored traffic flag is read first, and MapEventManager is asked only when a
            // change is needed. Saying the on phrase while traffic is already on changes nothing
            // but still returns true.
            final boolean currentTraffic = SettingsDao.getInstance(getContext()).queryCurrentTraffic(getContext());
            if (!currentTraffic) {
                MapEventManager.get().onSpeechMapTraffic(true);
            }
            return true;
        } else if (TRAFFIC_OFF_PATTERN.matcher(text).matches()) {
            final boolean currentTraffic = SettingsDao.getInstance(getContext()).queryCurrentTraffic(getContext());
            if (currentTraffic) {
                MapEventManager.get().onSpeechMapTraffic(false);
            }
            return true;
        } else if (AVOID_HIGH_SPEED_ON_PATTERN.matcher(text).matches()) {
            // TRUE and FALSE ask for a fixed state. The bare option phrase passes null and leaves
            // its meaning to the strategy view. These calls go straight to the strategy view
            // rather than being posted.
            strategyView.performCarAvoidHighSpeedClick(Boolean.TRUE);
            return true;
        } else if (AVOID_HIGH_SPEED_PATTERN.matcher(text).matches()) {
            strategyView.performCarAvoidHighSpeedClick(null);
            return true;
        } else if (AVOID_HIGH_SPEED_OFF_PATTERN.matcher(text).matches()) {
            strategyView.performCarAvoidHighSpeedClick(Boolean.FALSE);
            return true;
        } else if (PRIORITY_HIGH_SPEED_ON_PATTERN.matcher(text).matches()) {
            strategyView.performCarPriorityHighSpeedClick(Boolean.TRUE);
            return true;
        } else if (PRIORITY_HIGH_SPEED_PATTERN.matcher(text).matches()) {
            strategyView.performCarPriorityHighSpeedClick(null);
            return true;
        } else if (PRIORITY_HIGH_SPEED_OFF_PATTERN.matcher(text).matches()) {
            strategyView.performCarPriorityHighSpeedClick(Boolean.FALSE);
            return true;
        } else if (AVOID_COST_ON_PATTERN.matcher(text).matches()) {
            strategyView.performCarAvoidCostClick(Boolean.TRUE);
            return true;
        } else if (AVOID_COST_PATTERN.matcher(text).matches()) {
            strategyView.performCarAvoidCostClick(null);
            return true;
        } else if (AVOID_COST_OFF_PATTERN.matcher(text).matches()) {
            strategyView.performCarAvoidCostClick(Boolean.FALSE);
            return true;
        } else if (AVOID_CONGESTION_ON_PATTERN.matcher(text).matches()) {
            strategyView.performCarAvoidCongestionClick(Boolean.TRUE);
            return true;
        } else if (AVOID_CONGESTION_PATTERN.matcher(text).matches()) {
            strategyView.performCarAvoidCongestionClick(null);
            return true;
        } else if (AVOID_CONGESTION_OFF_PATTERN.matcher(text).matches()) {
            strategyView.performCarAvoidCongestionClick(Boolean.FALSE);
            return true;
        } else if (RESTRICTIONS_ON_PATTERN.matcher(text).matches()) {
            // Restriction phrases are refused when Config.isLHU() is true, in line with
            // applyPageType hiding the restriction title and switch in that case. Otherwise a
            // click is posted only when the switch differs from the request, so
            // restrictionsCheckedListener runs just as it would for a tap.
            if (Config.isLHU()) {
                return false;
            }
            if (!restrictionsSwitch.isChecked()) {
                restrictionsSwitch.post(() -> restrictionsSwitch.performClick());
            }
            return true;
        } else if (RESTRICTIONS_OFF_PATTERN.matcher(text).matches()) {
            if (Config.isLHU()) {
                return false;
            }
            if (restrictionsSwitch.isChecked()) {
                restrictionsSwitch.post(() -> restrictionsSwitch.performClick());
            }
            return true;
        } else if (HEAD_UP_PATTERN.matcher(text).matches()) {
            // The 3D phrase also matches HEAD_UP_PATTERN, so the lowercase check for "3d" sends it
            // to car3dView and the other phrases to headUpView. The click is skipped when the
            // target is already checked, which avoids a needless carModeCheckedListener callback.
            final CarModeCheckedTextView target = text.toLowerCase().contains("3d") ? car3dView : headUpView;
            if (!target.isChecked()) {
                CBThreadPoolExecutor.runOnMainThread(() -> target.performClick());
            }
            return true;
        } else if (NORTH_UP_PATTERN.matcher(text).matches()) {
            if (!northUpView.isChecked()) {
                CBThreadPoolExecutor.runOnMainThread(() -> northUpView.performClick());
            }
            return true;
        } else if (NEXT_PAGE_PATTERN.matcher(text).matches()) {    // 下一页
            // Page commands jump to the very bottom or top of the scroll area, not by one screen.
            // This is enough for the short settings list.
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
            return true;
        } else if (PREVIOUS_PAGE_PATTERN.matcher(text).matches()) {    // 上一页
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_UP));
            return true;
        } else if (BROADCAST_DETAIL_PATTERN.matcher(text).matches()) { // 详细
            broadcastDetailView.post(() -> broadcastDetailView.performClick());
            return true;
        } else if (BROADCAST_CONCISE_PATTERN.matcher(text).matches()) { // 简洁
            broadcastConciseView.post(() -> broadcastConciseView.performClick());
            return true;
        } else if (BROADCAST_MUTE_PATTERN.matcher(text).matches()) { // 静音
            broadcastMuteView.post(() -> broadcastMuteView.performClick());
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);

        scrollView = view.findViewById(R.id.scroll_view);
        mapModeLayout = view.findViewById(R.id.cl_map_mode);
        broadcastLayout = view.findViewById(R.id.cl_broadcast);
        addWayPointLayout = view.findViewById(R.id.cl_add_way_point);
        restrictionsLayout = view.findViewById(R.id.cl_restrictions);
        carModeLayout = view.findViewById(R.id.cl_car_mode);
        autoCruiseLayout = view.findViewById(R.id.cl_auto_cruise);
        wechatSendDestinationLayout = view.findViewById(R.id.cl_wechat_send_destination);

        // 路线方案
        strategyView = view.findViewById(R.id.cl_strategy);

        // 地图模式
        mapModeTitle = view.findViewById(R.id.tv_map_mode_title);
        mapDayView = view.findViewById(R.id.iv_map_day);
        mapNightView = view.findViewById(R.id.iv_map_night);
        mapAutoView = view.findViewById(R.id.iv_map_auto);

        // 播报模式
        broadcastTitle = view.findViewById(R.id.tv_broadcast_title);
        broadcastDetailView = view.findViewById(R.id.iv_broadcast_detail);
        broadcastConciseView = view.findViewById(R.id.iv_broadcast_concise);
        broadcastMuteView = view.findViewById(R.id.iv_broadcast_mute);

        // 添加途经点
        addWayPointView = view.findViewById(R.id.tv_add_way_point);
        addWayPointMore = view.findViewById(R.id.iv_add_way_point_more);

        // 路况
        trafficLayout = view.findViewById(R.id.cl_traffic);
        trafficTitle = view.findViewById(R.id.tv_traffic_title);
        trafficSwitch = view.findViewById(R.id.iv_traffic);

        // 限行
        restrictionsTitle = view.findViewById(R.id.tv_restrictions_title);
        restrictionsSwitch = view.findViewById(R.id.iv_restrictions);

        // 添加车牌,点击跳设置车牌界面
        addCarNumberTitle = view.findViewById(R.id.tv_add_car_number);
        addCarNumberMore = view.findViewById(R.id.iv_add_car_number_more);
        carNumberView = view.findViewById(R.id.tv_car_number);

        // 微信发送目的地
        wechatSendDestinationTitle = view.findViewById(R.id.tv_wechat_send_destination);
        wechatSendDestinationMore = view.findViewById(R.id.iv_wechat_send_destination);
        redDotView = view.findViewById(R.id.v_red_dot);

        // 车头朝向、3D、2D、正北朝上
        carModeTitle = view.findViewById(R.id.tv_car_mode_title);
        headUpView = view.findViewById(R.id.tv_car_headup);
        northUpView = view.findViewById(R.id.tv_north_up);
        car3dView = view.findViewById(R.id.tv_car_3d);

        // 自动巡航
        autoCruiseTitle  = view.findViewById(R.id.tv_auto_cruise_title);
        autoCruiseSwitch = view.findViewById(R.id.iv_auto_cruise);
        naviSettingContainer = view.findViewById(R.id.ll_navi_setting);

        // 点击空白处返回
        {
            // The root view handles clicks through pressMirrorBack, so a tap that no child view
            // consumes closes the layer by the mirror back path.
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    LayerManager.get().pressMirrorBack();
                }
            });
        }

        // 一些回调/点击
        {
            addWayPointView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The click is refused with a toast while a route plan is running. Otherwise
                    // the flag is set before finish() so it is already in place whenever onDestroy
                    // reads it. The runnable is run once and cleared, so a second click cannot run
                    // it again.
                    if (NaviDataManager.get().isPlaning()) {
                        MToast.show(MainApplication.getInstance().getString(R.string.speech_is_route_planing));
                        return;
                    }
                    addWayPointClicked = true;
                    MirrorNaviSettingLayer.this.finish();
                    if (addWayPointRunnable != null) {
                        addWayPointRunnable.run();
                        addWayPointRunnable = null;
                    }
                }
            });

            // 添加车牌
            addCarNumberLayout = view.findViewById(R.id.cl_add_car_number);
            // Opens NavigationLineSettingLayer with request code 1, passing the current car type,
            // plate and cc. The edited values come back through onLayerResult, which only acts on
            // code 1 with RESULT_OK.
            addCarNumberLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_CAR_TYPE", carType.type());
                    bundle.putString("KEY_CAR_NUMBER", carNumber);
                    bundle.putInt("KEY_MOTORCYCLE_CC", motorcycleCC);
                    LayerManager.get().startForResult(new NavigationLineSettingLayer(), bundle, 1);
                }
            });

            // 微信发送目的地
            wechatSendDestinationLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // 语音的情况下需要关闭语音
                    if (VoicePresenter.getPresenter().isAlive()) {
                        VoiceStateProxy.get().destroyVoice();
                    }
                    // 设置红点已点击
                    SpUtil.put(MirrorNaviSettingLayer.this.getContext(), "sp_wechat_send_location_red_dot", true);
                    // 未登录时通知登录
                    if (TextUtils.isEmpty(Accounts.getToken(MirrorNaviSettingLayer.this.getContext()))) {
                        EventBus.getDefault().post("event_need_user_login");
                    } else {
                        LayerManager.get().add(new WechatSendLocationGuideLayer());
                    }
                }
            });

            // 监听路线方案改变
            strategyView.setOnCarStrategyChangedListener(given -> {
                carRouteStrategy.set(given);
                return null;
            });

            strategyView.setOnMotoStrategyChangedListener(given -> {
                motoRouteStrategy.set(given);

                return null;
            });
            homeAndCompanyLayout = view.findViewById(R.id.cl_home_and_company_address);
            homeAndCompanyTitle = view.findViewById(R.id.tv_home_and_company_address_title);
            homeAndCompanyMore = view.findViewById(R.id.iv_home_and_company_address);

            // The home, company and combined rows share destinationClickListener, and the two
            // action icons share destinationDeleteClickListener. Both listeners branch on the view
            // id.
            homeAndCompanyLayout.setOnClickListener(destinationClickListener);
            homeLayout = view.findViewById(R.id.cl_home_address);
            homeTitle = view.findViewById(R.id.tv_home_address_title);
            homeAddress = view.findViewById(R.id.tv_iv_home_address);
            homeAction = view.findViewById(R.id.iv_home_address);
            homeLayout.setOnClickListener(destinationClickListener);
            companyLayout = view.findViewById(R.id.cl_company_address);
            companyTitle = view.findViewById(R.id.tv_company_address_title);
            companyAddress = view.findViewById(R.id.tv_iv_company_address);
            companyAction = view.findViewById(R.id.iv_company_address);
            companyLayout.setOnClickListener(destinationClickListener);
            homeAction.setOnClickListener(destinationDeleteClickListener);
            companyAction.setOnClickListener(destinationDeleteClickListener);
        }

        // Both registrations are undone in onDestroy. Until then, theme changes and settings
        // updates from NaviDataManager reach the widgets bound above.
        ThemeManager.get().addMapThemeChangeListener(this);
        NaviDataManager.get().registerDataCallback(navigationDataCallback);
        // 读取车型和页面类型
        final Bundle bundle = getArguments();

        // carType must be set before applyPageType, because that method uses it to choose rows.
        // Without arguments no page type is applied at all, so the rows keep the layout's own
        // visibility.
        if (bundle != null) {
            final String type = bundle.getString("KEY_CAR_TYPE", CarType.GASOLINE_CAR.type());
            carType = CarType.convert(type);
            final int typePage = bundle.getInt(KEY_PAGE_TYPE);
            applyPageType(typePage);
        }
        // Runs before the settings branches so the home and company rows show their addresses, or
        // the not-set text, from the first frame.
        refreshDestinations();

        // 页面显示数据更新
        if (carType == CarType.MOTO) {
            // strategyView visibility has already been decided by applyPageType, so the saved
            // strategy is pushed into it only when the view is shown. The route copy is seeded
            // from the saved strategy, so an unchanged page submits the same strategy in
            // onDestroy.
            final MotoSettings settings = NaviDataManager.setting().getMotoSettings();
            final MotoPathStrategy strategy = settings.getPathStrategy();
            L.d(TAG(), String.format("onCreate moto pathStrategy:%s", strategy));
            // 路线方式
            motoPathStrategy.set(strategy);
            motoRouteStrategy.set(motoPathStrategy);
            // 车牌号码
            carNumber = settings.carNumber();
            motorcycleCC = settings.getMotorcycleCC();
            if (strategyView.getVisibility() == View.VISIBLE) {
                strategyView.setMotoPathStrategy(strategy);
            }
            onUpdateRestrictions(settings.isRestrictions());
            onUpdateCarNumber(settings.carNumber());
            broadcastLayout.setVisibility(View.GONE);
        } else if (carType == CarType.BICYCLE) {
            // Bicycle and electric bike hide these rows whatever the page type chose, because this
            // runs after applyPageType.
            strategyView.setVisibility(View.GONE);
            trafficLayout.setVisibility(View.GONE);
            restrictionsLayout.setVisibility(View.GONE);
            addCarNumberLayout.setVisibility(View.GONE);
            broadcastLayout.setVisibility(View.GONE);
        } else if (carType == CarType.ELE_BIKE) {
            strategyView.setVisibility(View.GONE);
            restrictionsLayout.setVisibility(View.GONE);
            addCarNumberLayout.setVisibility(View.GONE);
            broadcastLayout.setVisibility(View.GONE);
        } else {
            // Every car type other than MOTO, BICYCLE and ELE_BIKE loads car settings here.
            final CarSettings settings = NaviDataManager.setting().getCarSettings();
            final PathStrategy strategy = settings.getPathStrategy();
            L.d(TAG(), String.format("onCreate car pathStrategy:%s", strategy));
            // 路线方式
            carPathStrategy.set(strategy);
            carRouteStrategy.set(carPathStrategy);
            // 车牌号码
            carNumber = settings.carNumber();
            PXCForCar forCar =  PXCService.getInstance(getContext()).getPXCForCar();
            if (strategyView.getVisibility() == View.VISIBLE) {
                strategyView.setCarPathStrategy(strategy);
            }
            onUpdateRestrictions(settings.isRestrictions());
            onUpdateCarNumber(settings.carNumber());
            // For this product, restrictions and car number are hidden here after applyPageType
            // and onUpdateRestrictions have chosen their visibility.
            if (forCar.isNiProduct() && !Config.isBTK01()) {
                restrictionsLayout.setVisibility(View.GONE);
                addCarNumberLayout.setVisibility(View.GONE);
            }
        }

        // 竖屏时根据内容高度调整滚动区域
        if (!OrientationManager.get().isLand(getContext())) {
            // Only portrait adjusts the scroll height. onDestroy removes the listener without
            // checking orientation.
            naviSettingContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private boolean isRestrictionsAvailable() {
        // Checks run in order. With Config.isBTK01(), only a gasoline car qualifies. Otherwise, a
        // moto or touch connection allows only MOTO. In every other case only a gasoline car
        // qualifies. For example, a MOTO type with neither a moto nor a touch connection gets
        // false.
        if (Config.isBTK01()) {
            return carType == CarType.GASOLINE_CAR;
        }

        if (ConnectHelper.isMoto() || ConnectHelper.isTouchDevices()) {
            return carType == CarType.MOTO;
        }

        return carType == CarType.GASOLINE_CAR;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // carModeClickCount counts listener callbacks, so any orientation event on this page
        // triggers onLifeCycle(true) here.
        if (carModeActionListener != null && carModeClickCount >= 1) {
            carModeActionListener.onLifeCycle(true);
        }
        // Callbacks are removed before the final switch states are read, so no late settings
        // update can change the widgets while their values are collected.
        ThemeManager.get().removeMapThemeChangeListener(this);
        NaviDataManager.get().unRegisterDataCallback(navigationDataCallback);
        MVWPresenter.getInstance().updatePageDomain();
        naviSettingContainer.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        Runnable runnable = null;
        // The runnable captures addWayPointClicked when it runs, not now. It stays null when no
        // re-plan callback was set.
        if (againPlanRunnable != null) {
            runnable = () -> againPlanRunnable.run(addWayPointClicked);
        }
        // The switch state is read even when the restriction row is hidden, so a hidden row still
        // submits whatever onUpdateRestrictions last set.
        final boolean restrictions = restrictionsSwitch.isChecked();
        // MOTO submits the moto route copy with cc. BICYCLE submits nothing. Every other type,
        // including ELE_BIKE, takes the car path.
        if (carType == CarType.MOTO) {
            L.d(TAG(), String.format("onDestroy() moto pathStrategy:%s,restrictions:%s,carNumber:%s,motorcycleCC:%s", motoRouteStrategy, restrictions, carNumber, motorcycleCC));
            NaviDataManager.get().updateMotoAgainRouteSetting(motoRouteStrategy, restrictions, carNumber, motorcycleCC, runnable);
        } else if (carType == CarType.BICYCLE) { // 自行车暂不设置

        } else {
            // Auto cruise is written straight into car settings from the switch, even when its row
            // was hidden by applyPageType.
            NaviDataManager.setting().getCarSettings().setAutoAimless(autoCruiseSwitch.isChecked());
            L.d(TAG(), String.format("onDestroy() car pathStrategy:%s,restrictions:%s,carNumber:%s", carRouteStrategy, restrictions, carNumber));
            NaviDataManager.get().updateAgainRouteSetting(carRouteStrategy, restrictions, carNumber, runnable);
        }
    }

    @Override
    public void onLayerResult(final int requestCode, final int resultCode, @Nullable final Bundle data) {
        // Province and number are joined into one plate string, and missing keys count as empty.
        // For example, a province "A" and number "12345" give "A12345". If both are missing,
        // carNumber becomes "" and the row shows the not-set text. A missing cc resets
        // motorcycleCC to 0.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String car = data.getString("KEY_CAR_NUMBER_PROVINCE", "");
                car += data.getString("KEY_CAR_NUMBER", "");
                carNumber = car;
                onUpdateCarNumber(carNumber);
                motorcycleCC = data.getInt("KEY_MOTO_MOTORCYCLE_CC", 0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NaviDataManager.get().onUpdateLockStatus();
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        // Asks for fresh settings once the layer exists. Updates arrive through
        // navigationDataCallback, registered in onCreate, and land in onUpdateNaviSetting.
        NaviDataManager.get().refreshNavigationSetting();
    }

    /**
     * isConnect is only logged. When isNiProduct() is true, the page type is applied again,
     * because applyPageType reads forCar.isConnecting() to decide the auto cruise row.
     */
    public void onPxcConnected(boolean isConnect) {
        L.d(TAG(), " onPxcConnected() --->> isConnect = " + isConnect);
        PXCForCar forCar = PXCService.getInstance(getContext()).getPXCForCar();
        if (forCar.isNiProduct()) {
            final Bundle bundle = getArguments();
            if (bundle != null) {
                applyPageType(bundle.getInt(KEY_PAGE_TYPE));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MVWPresenter.getInstance().updatePageDomain();
    }

    @Override
    public void onThemeChanged(final Theme theme) {
        // Restyles every row for the new theme. The home and company icons repeat
        // refreshDestinations' choice between the delete and enter drawables, so a theme change
        // keeps them in step with the stored addresses.
        scrollView.setBackgroundColor(theme.color(R.color.c_popup_bg));
        strategyView.onThemeChanged(theme);

        // 地图模式
        mapModeTitle.setTextColor(theme.color(R.color.c_t1));
        mapDayView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_checked_button));
        mapNightView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_checked_button));
        mapAutoView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_checked_button));
        mapDayView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text));
        mapNightView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text));
        mapAutoView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text));

        // 播报模式
        broadcastTitle.setTextColor(theme.color(R.color.c_t1));
        broadcastDetailView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_checked_button));
        broadcastConciseView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_checked_button));
        broadcastMuteView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_checked_button));
        broadcastDetailView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text));
        broadcastConciseView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text));
        broadcastMuteView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text));

        // 路况
        trafficTitle.setTextColor(theme.color(R.color.c_t1));
        trafficSwitch.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_ic_switch));

        // 限行
        restrictionsTitle.setTextColor(theme.color(R.color.c_t1));
        restrictionsSwitch.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_ic_switch));

        // 添加车牌
        addCarNumberTitle.setTextColor(theme.color(R.color.c_t1));
        addCarNumberMore.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));
        carNumberView.setTextColor(theme.color(R.color.c_t2));

        // 车头朝向
        carModeTitle.setTextColor(theme.color(R.color.c_t1));
        headUpView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_checked_button));
        northUpView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_checked_button));
        headUpView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text));
        northUpView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text));
        car3dView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_checked_button));
        car3dView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text));

        // 添加途经点
        addWayPointView.setTextColor(theme.color(R.color.c_t1));
        addWayPointMore.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));

        // 自动巡航
        autoCruiseTitle.setTextColor(theme.color(R.color.c_t1));
        autoCruiseSwitch.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_ic_switch));
        // 微信发送目的地
        wechatSendDestinationTitle.setTextColor(theme.color(R.color.c_t1));
        wechatSendDestinationMore.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));

        // 添加家公司设置
        homeAndCompanyTitle.setTextColor(theme.color(R.color.c_t1));
        homeAndCompanyMore.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));
        homeTitle.setTextColor(theme.color(R.color.c_t1));
        homeAddress.setTextColor(theme.color(R.color.c_t2));
        homeAction.setImageDrawable(theme.drawable(getContext(), homeDestination != null ? R.drawable.theme_ivi_personal_ic_delete : R.drawable.theme_ivi_common_list_ic_enter));
        companyTitle.setTextColor(theme.color(R.color.c_t1));
        companyAddress.setTextColor(theme.color(R.color.c_t2));
        companyAction.setImageDrawable(theme.drawable(getContext(), companyDestination != null ? R.drawable.theme_ivi_personal_ic_delete : R.drawable.theme_ivi_common_list_ic_enter));
    }

    @Override
    public void onThemeModeChanged(@NonNull ThemeMode mode) {
        // Keeps the day, night and auto buttons in step when the theme mode changes elsewhere.
        onUpdateMapMode(mode);
    }

    // 自动巡航
    public void onUpdateAutoCruise(boolean isAutoAimless) {
        // An override set by the user wins when it differs. For example, with an override of true,
        // an incoming false is ignored and an incoming true is applied. The listener is attached
        // only on an applied update, so until then a toggle does not record an override.
        if (autoCruiseOverride != null && autoCruiseOverride != isAutoAimless) {
            // 不更新
        } else {
            autoCruiseSwitch.setChecked(isAutoAimless);
            autoCruiseSwitch.setOnCheckedChangedListener(autoCruiseCheckedListener);
        }
    }

    // 车头朝向、3D、2D、正北朝上
    public void onUpdateCarMode(boolean isHeadUp, boolean isHeadUp3d) {
        // 3D needs both flags. Head-up alone selects head-up. Any case without head-up selects
        // north-up, even if isHeadUp3d is true. Listeners are detached while the states change, so
        // these updates neither count in carModeClickCount nor reach carModeActionListener.
        if (isHeadUp && isHeadUp3d) {
            headUpView.setOnCheckedChangedListener(null);
            northUpView.setOnCheckedChangedListener(null);
            car3dView.setOnCheckedChangedListener(null);
            headUpView.setChecked(false);
            northUpView.setChecked(false);
            car3dView.setChecked(true);
            headUpView.setOnCheckedChangedListener(carModeCheckedListener);
            northUpView.setOnCheckedChangedListener(carModeCheckedListener);
            car3dView.setOnCheckedChangedListener(carModeCheckedListener);
        } else if (isHeadUp) {
            headUpView.setOnCheckedChangedListener(null);
            northUpView.setOnCheckedChangedListener(null);
            car3dView.setOnCheckedChangedListener(null);
            headUpView.setChecked(true);
            northUpView.setChecked(false);
            car3dView.setChecked(false);
            headUpView.setOnCheckedChangedListener(carModeCheckedListener);
            northUpView.setOnCheckedChangedListener(carModeCheckedListener);
            car3dView.setOnCheckedChangedListener(carModeCheckedListener);
        } else {
            northUpView.setOnCheckedChangedListener(null);
            headUpView.setOnCheckedChangedListener(null);
            car3dView.setOnCheckedChangedListener(null);
            northUpView.setChecked(true);
            headUpView.setChecked(false);
            car3dView.setChecked(false);
            northUpView.setOnCheckedChangedListener(carModeCheckedListener);
            headUpView.setOnCheckedChangedListener(carModeCheckedListener);
            car3dView.setOnCheckedChangedListener(carModeCheckedListener);
        }
    }

    // 车牌号
    public void onUpdateCarNumber(@Nullable final String value) {
        // A null or empty value shows the value_not_set string. restrictionsCheckedListener
        // compares the row text with that same string to decide whether to ask for a plate.
        if (value != null && value.length() > 0) {
            carNumberView.setText(value);
        } else {
            carNumberView.setText(R.string.value_not_set);
        }
    }

    // 地图模式
    public void onUpdateMapMode(final @NonNull ThemeMode mapMode) {
        // Listeners are detached during the update so the checked states pushed here are not saved
        // back as a user choice. A mode outside the three cases leaves the buttons as they were.
        mapDayView.setOnCheckedChangedListener(null);
        mapNightView.setOnCheckedChangedListener(null);
        mapAutoView.setOnCheckedChangedListener(null);
        switch (mapMode) {
            case LIGHT:
                mapDayView.setChecked(true);
                mapNightView.setChecked(false);
                mapAutoView.setChecked(false);
                break;
            case DARK:
                mapDayView.setChecked(false);
                mapNightView.setChecked(true);
                mapAutoView.setChecked(false);
                break;
            case AUTO:
                mapDayView.setChecked(false);
                mapNightView.setChecked(false);
                mapAutoView.setChecked(true);
                break;
        }
        mapDayView.setOnCheckedChangedListener(mapModeCheckedListener);
        mapNightView.setOnCheckedChangedListener(mapModeCheckedListener);
        mapAutoView.setOnCheckedChangedListener(mapModeCheckedListener);
    }

    // 更新地图模式、播报模式、车头朝向+3D+2D+正北向上、自动巡航、路况的方案
    public void onUpdateNaviSetting(final @NonNull NavigationSetting setting) {
        onUpdateMapMode(setting.getMapMode());

        broadcastDetailView.setOnCheckedChangedListener(null);
        broadcastConciseView.setOnCheckedChangedListener(null);
        broadcastMuteView.setOnCheckedChangedListener(null);
        // Codes: 0 mute, 1 detail, 2 concise, matching broadcastCheckedListener. The matching
        // view is checked and the others are unchecked. Any other code changes nothing.
        switch (setting.broadcastMode()) {
            case 0:
                broadcastMuteView.setChecked(true);
                broadcastDetailView.setChecked(false);
                broadcastConciseView.setChecked(false);
                break;
            case 1:
                broadcastDetailView.setChecked(true);
                broadcastConciseView.setChecked(false);
                broadcastMuteView.setChecked(false);
                break;
            case 2:
                broadcastConciseView.setChecked(true);
                broadcastDetailView.setChecked(false);
                broadcastMuteView.setChecked(false);
                break;
            default:
                break;
        }
        broadcastDetailView.setOnCheckedChangedListener(broadcastCheckedListener);
        broadcastConciseView.setOnCheckedChangedListener(broadcastCheckedListener);
        broadcastMuteView.setOnCheckedChangedListener(broadcastCheckedListener);
        // The orientation, auto cruise and traffic rows are refreshed after the map and broadcast
        // modes. Orientation and auto cruise come from the setting object, but traffic is read
        // from SettingsDao.
        onUpdateCarMode(setting.isHeadUp(), setting.isHeadUp_3d());
        onUpdateAutoCruise(setting.autoAimless());
        onUpdateTraffic(SettingsDao.getInstance(getContext()).queryCurrentNaviTraffic(getContext()));
    }

    // 地图模式
    public final CarModeCheckedTextView.OnCheckedChangedListener mapModeCheckedListener = new CarModeCheckedTextView.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(@NonNull CarModeCheckedTextView clickView) {
            // Only a view that became checked acts: it unchecks the other two and saves its mode.
            // If the setChecked(false) calls here re-enter this listener, they are ignored because
            // those views are no longer checked.
            if (clickView.getId() == R.id.iv_map_day) { // 地图模式：白天
                if (clickView.isChecked()) {
                    mapNightView.setChecked(false);
                    mapAutoView.setChecked(false);
                    NaviDataManager.get().setMapMode(ThemeMode.LIGHT);
                }
            } else if (clickView.getId() == R.id.iv_map_night) { // 地图模式：夜晚
                if (clickView.isChecked()) {
                    mapDayView.setChecked(false);
                    mapAutoView.setChecked(false);
                    NaviDataManager.get().setMapMode(ThemeMode.DARK);
                }
            } else if (clickView.getId() == R.id.iv_map_auto) { // 地图模式：自动
                if (clickView.isChecked()) {
                    mapDayView.setChecked(false);
                    mapNightView.setChecked(false);
                    NaviDataManager.get().setMapMode(ThemeMode.AUTO);
                }
            }
        }
    };

    // 播报模式
    public final CarModeCheckedTextView.OnCheckedChangedListener broadcastCheckedListener = new CarModeCheckedTextView.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(@NonNull CarModeCheckedTextView clickView) {
            // Detail saves 1, concise 2 and mute 0, the codes onUpdateNaviSetting maps back to
            // views. FROM_CLICK is also used for voice commands, because mvwSuccess posts real
            // clicks.
            if (clickView.isChecked()) {
                if (clickView.getId() == R.id.iv_broadcast_detail) { // 播报模式：详细
                    broadcastConciseView.setChecked(false);
                    broadcastMuteView.setChecked(false);
                    NaviDataManager.get().setBroadcastMode(1, ActionFrom.FROM_CLICK);
                } else if (clickView.getId() == R.id.iv_broadcast_concise) { // 播报模式：简洁
                    broadcastDetailView.setChecked(false);
                    broadcastMuteView.setChecked(false);
                    NaviDataManager.get().setBroadcastMode(2, ActionFrom.FROM_CLICK);
                } else if (clickView.getId() == R.id.iv_broadcast_mute) { // 播报模式：静音
                    broadcastDetailView.setChecked(false);
                    broadcastConciseView.setChecked(false);
                    NaviDataManager.get().setBroadcastMode(0, ActionFrom.FROM_CLICK);
                }
            }
        }
    };

    // 车头朝向+3D+2D+正北向上
    public final CarModeCheckedTextView.OnCheckedChangedListener carModeCheckedListener = new CarModeCheckedTextView.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(@NonNull CarModeCheckedTextView clickView) {
            // This increments on every callback, including any caused by the setChecked(false)
            // calls below. It is a count of events, not taps, and onDestroy only tests whether it
            // is at least one.
            carModeClickCount++;
            if (clickView.getId() == R.id.tv_car_headup) { // 车头朝向
                if (clickView.isChecked()) {
                    northUpView.setChecked(false);
                    car3dView.setChecked(false);
                    if (carModeActionListener != null) {
                        carModeActionListener.onCarModeClick(1);
                    }
                }
            } else if (clickView.getId() == R.id.tv_north_up) { // 正北朝上
                if (clickView.isChecked()) {
                    headUpView.setChecked(false);
                    car3dView.setChecked(false);
                    if (carModeActionListener != null) {
                        carModeActionListener.onCarModeClick(2);
                    }
                }
            } else if (clickView.getId() == R.id.tv_car_3d) { // 3D
                if (clickView.isChecked()) {
                    headUpView.setChecked(false);
                    northUpView.setChecked(false);
                    if (carModeActionListener != null) {
                        carModeActionListener.onCarModeClick(3);
                    }
                }
            }
        }
    };

    // 自动巡航
    public final CheckedImageView.OnCheckedChangedListener autoCruiseCheckedListener = new CheckedImageView.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CheckedImageView clickView) {
            // Any user toggle records the choice, so later settings updates that disagree are
            // ignored by onUpdateAutoCruise. The value itself is submitted from the switch in
            // onDestroy.
            autoCruiseOverride = clickView.isChecked();
        }
    };

    // 路况
    public void onUpdateTraffic(boolean traffic) {
        // 先设置状态再设置监听，避免触发回调
        trafficSwitch.setChecked(traffic);
        // Traffic has no override, unlike restrictions and auto cruise, so every settings update
        // rewrites this switch.
        trafficSwitch.setOnCheckedChangedListener(trafficCheckedListener);
    }

    // 路况
    public final CheckedImageView.OnCheckedChangedListener trafficCheckedListener = new CheckedImageView.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CheckedImageView clickView) {
            // Traffic is saved at once, while the restriction and route choices wait for
            // onDestroy.
            NaviDataManager.get().setNavTrafficOpen(clickView.isChecked());
        }
    };

    // 避开限行
    public final CheckedImageView.OnCheckedChangedListener restrictionsCheckedListener = new CheckedImageView.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CheckedImageView clickView) {
            // The plate row follows the switch. The toast fires only when turning restrictions on
            // while the plate row shows the not-set text. When the switch turns on, the view
            // scrolls to the bottom.
            addCarNumberLayout.setVisibility(clickView.isChecked() ? View.VISIBLE : View.GONE);
            // 车牌号未设置
            String number = carNumberView.getText().toString();
            if (MirrorNaviSettingLayer.this.getResources().getString(R.string.value_not_set).equals(number) && clickView.isChecked()) {
                MToast.show(R.string.easy_conn_please_add_car_number);
            }
            // 避开受限道路
            restrictionsOverride = clickView.isChecked();
            if (restrictionsOverride) {
                scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
            }
        }
    };

    public void onUpdateRestrictions(boolean restrictions) {
        // A user override wins when it differs from the incoming value. For example, an override
        // of true with an incoming false skips the update. Otherwise the switch, its listener and
        // the plate row visibility are set together.
        if (restrictionsOverride != null && restrictionsOverride != restrictions) {
            // 不更新
        } else {
            restrictionsSwitch.setChecked(restrictions);
            restrictionsSwitch.setOnCheckedChangedListener(restrictionsCheckedListener);
            // 车牌号
            addCarNumberLayout.setVisibility(restrictionsSwitch.isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    public void setAgainPlanRunnable(@Nullable AgainPlanRunnable<Boolean> runnable) {
        againPlanRunnable = runnable;
    }

    /**
     * Only the working copy changes, and the strategy view is not updated. Calling this after
     * onCreate replaces whatever onCreate seeded, and onDestroy submits the new value.
     */
    public void setCarRoute(PathStrategy strategy) {
        carRouteStrategy.set(strategy);
    }

    public void setMotoRoute(MotoPathStrategy strategy) {
        motoRouteStrategy.set(strategy);
    }

    public void setClickAddWayPointRunnable(@Nullable Runnable runnable) {
        addWayPointRunnable = runnable;
    }

    /**
     * Optional listener. Its onCarModeClick and onLifeCycle calls are skipped while it is null.
     */
    public OnCarModeActionListener carModeActionListener;

    public void setCarModeActionListener(@Nullable OnCarModeActionListener listener) {
        carModeActionListener = listener;
    }

    private void refreshDestinations() {
        // Index 0 is home and 1 is company, the same codes that destinationClickListener and the
        // delete dialog use. A missing item writes the not-set text and clears the field. A
        // present item is stored, and its address is written below. The icons are then picked from
        // whether each field is null.
        Context context = getContext();
        // 家
        Destination home = UserDestinationsDao.get().queryItem(context, 0);
        if (home != null) {
            homeDestination = home;
        } else {
            homeAddress.setText(getContext().getString(R.string.im_destination_not_setting));
            if (homeDestination != null) {
                homeDestination = null;
            }
        }
        // 公司
        Destination company = UserDestinationsDao.get().queryItem(context, 1);
        if (company != null) {
            companyDestination = company;
        } else {
            companyAddress.setText(getContext().getString(R.string.im_destination_not_setting));
            if (companyDestination != null) {
                companyDestination = null;
            }
        }

        // 家地址
        if (homeDestination != null) {
            homeAddress.setText(homeDestination.getDest_address());
        }
        // 公司地址
        if (companyDestination != null) {
            companyAddress.setText(companyDestination.getDest_address());
        }

        // The current theme is fetched here because this can run from the delete dialog, outside
        // onThemeChanged.
        Theme theme = ThemeManager.get().getTheme(getContext());
        homeAction.setImageDrawable(theme.drawable(getContext(), homeDestination != null ? R.drawable.theme_ivi_personal_ic_delete : R.drawable.theme_ivi_common_list_ic_enter));
        companyAction.setImageDrawable(theme.drawable(getContext(), companyDestination != null ? R.drawable.theme_ivi_personal_ic_delete : R.drawable.theme_ivi_common_list_ic_enter));
    }

    public final OnSingleClickListener destinationClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Clicking a home or company row opens search only when no address is stored. With an
            // address set, the row click does nothing, and deletion goes through the action icon.
            // The combined row opens the common info screen with editInfo set to navi.
            if (R.id.cl_home_address == v.getId()) {
                Destination destination = homeDestination;
                if (destination == null) {
                    openSearch(0);
                }
            } else if (R.id.cl_company_address == v.getId()) {
                Destination destination = companyDestination;
                if (destination == null) {
                    openSearch(1);
                }
            } else if (R.id.cl_home_and_company_address == v.getId()) {
                Bundle bundle = new Bundle();
                bundle.putString("editInfo", "navi");
                ActivityBridge.getImpl().toCommonInfoLayer(bundle, MirrorNaviSettingLayer.this.getContext());
            }

        }

        private void openSearch(int type) {
            // This acts only when the tagged layer is an AMapLayer whose top driver has a driver
            // manager, and only then does this layer finish. Otherwise the click has no visible
            // effect.
            Layer layer = LayerManager.get().findLayerByTag("AMapLayer");
            if (layer instanceof AMapLayer) {
                MirrorMapDriver mapMirrorDriver = ((AMapLayer) layer).getTopDriver();
                if (mapMirrorDriver != null && mapMirrorDriver.getDriverManager() != null) {
                    final Bundle bundle = new Bundle();
                    // search_type carries 0 for home or 1 for company into MirrorSearchDriver,
                    // alongside Type, and request code 1.
                    bundle.putInt("Type", 7);
                    bundle.putInt("search_type", type);
                    L.d(MirrorNaviSettingLayer.this.TAG(), "startForResult MirrorSearchDriver");
                    mapMirrorDriver.getDriverManager().startForResult(new MirrorSearchDriver(), bundle, 1);
                    MirrorNaviSettingLayer.this.finish();
                }
            }
        }
    };

    public final OnSingleClickListener destinationDeleteClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // -1 marks a view that is neither action icon, and nothing happens for it. No dialog
            // is shown when DialogFactory returns null.
            int type = -1;
            if (v.getId() == R.id.iv_home_address) {
                type = 0;
            } else if (v.getId() == R.id.iv_company_address) {
                type = 1;
            }
            if (type != -1) {
                final int destinationType = type;
                MirrorStandardDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                if (dialog != null) {
                    dialog.setTitle(null);
                    dialog.setContent(R.string.are_you_sure_delete);
                    dialog.setActionListener(new StandardOnActionListener() {
                        @Override
                        public void onEnterClick() {
                            // On confirm, the stored item is deleted and an EventCenter event is
                            // posted with code 1100 for home or 1101 for company.
                            // refreshDestinations then resets the text and icon.
                            UserDestinationsDao.get().delete(MirrorNaviSettingLayer.this.getContext(), destinationType);
                            DestinationUpdateEntity entity = new DestinationUpdateEntity(destinationType, -1, "");
                            EventCenter eventCenter = new EventCenter(destinationType == 0 ? 1100 : 1101, entity);
                            EventBus.getDefault().post(eventCenter);
                            refreshDestinations();
                        }
                    });
                    dialog.show();
                }
            }
        }
    };

    private void applyPageType(final int type) {
        // The switch sets each row for the page type. The rules after it then override those
        // choices for every type, so a row shown by a case can still be hidden below.
        PXCForCar forCar = PXCService.getInstance(getContext()).getPXCForCar();
        switch (type) {
            case TYPE_FOLLOW:
                homeAndCompanyLayout.setVisibility(View.VISIBLE);
                strategyView.setVisibility(View.GONE);
                mapModeLayout.setVisibility(View.VISIBLE);
                broadcastLayout.setVisibility(View.GONE);
                carModeLayout.setVisibility(View.GONE);
                restrictionsLayout.setVisibility(isRestrictionsAvailable() ? View.VISIBLE : View.GONE);
                addWayPointLayout.setVisibility(View.GONE);
                // Auto cruise on the follow page needs the current settings car type to be
                // gasoline, no connection in progress on an isNiProduct() head unit, and KeyConfig
                // support. The final check at the end of this method can still hide it.
                if (NaviDataManager.setting().getCurrentCarType() != CarType.GASOLINE_CAR) {
                    autoCruiseLayout.setVisibility(View.GONE);
                } else if (forCar.isConnecting() && forCar.isNiProduct()) {
                    // 车联网连接中不显示
                    autoCruiseLayout.setVisibility(View.GONE);
                } else {
                    if (KeyConfig.get().supportAutoCruise()) {
                        autoCruiseLayout.setVisibility(View.VISIBLE);
                    } else {
                        autoCruiseLayout.setVisibility(View.GONE);
                    }
                }
                // The send-destination row appears only when every Config, KeyConfig and PXC
                // product check here allows it.
                if (!Config.isLHU() && !Config.isFord() && KeyConfig.get().supportWechatSendDestination() && !PXCService.getInstance(getContext()).getPXCForCar().isFWNCCProduct()) {
                    wechatSendDestinationLayout.setVisibility(View.VISIBLE);
                } else {
                    wechatSendDestinationLayout.setVisibility(View.GONE);
                }
                trafficLayout.setVisibility(View.GONE);

                break;
            case TYPE_ROUTER:
                strategyView.setVisibility(View.GONE);
                mapModeLayout.setVisibility(View.VISIBLE);
                broadcastLayout.setVisibility(View.GONE);
                carModeLayout.setVisibility(View.GONE);
                restrictionsLayout.setVisibility(isRestrictionsAvailable() ? View.VISIBLE : View.GONE);
                addWayPointLayout.setVisibility(View.GONE);
                autoCruiseLayout.setVisibility(View.GONE);
                wechatSendDestinationLayout.setVisibility(View.GONE);
                trafficLayout.setVisibility(View.GONE);
                break;
            case TYPE_NAVI:
                // Bicycle and electric bike drop the strategy, restrictions and way-point rows.
                // Moto joins them only in hiding broadcast. Traffic is shown only on this page
                // type.
                if (carType == CarType.BICYCLE || carType == CarType.ELE_BIKE) {
                    strategyView.setVisibility(View.GONE);
                    restrictionsLayout.setVisibility(View.GONE);
                    addWayPointLayout.setVisibility(View.GONE);
                } else {
                    // 显示路线方案
                    strategyView.setVisibility(View.VISIBLE);
                    restrictionsLayout.setVisibility(isRestrictionsAvailable() ? View.VISIBLE : View.GONE);
                    addWayPointLayout.setVisibility(View.VISIBLE);
                }
                mapModeLayout.setVisibility(View.VISIBLE);
                broadcastLayout.setVisibility(carType == CarType.BICYCLE || carType == CarType.MOTO || carType == CarType.ELE_BIKE ? View.GONE : View.VISIBLE);
                carModeLayout.setVisibility(View.VISIBLE);
                autoCruiseLayout.setVisibility(View.GONE);
                wechatSendDestinationLayout.setVisibility(View.GONE);
                trafficLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // This applies to every page type: the way-point entry text and arrow depend only on
        // whether a runnable was supplied before this call.
        if (addWayPointRunnable != null) {
            addWayPointView.setVisibility(View.VISIBLE);
            addWayPointMore.setVisibility(View.VISIBLE);
        } else {
            addWayPointView.setVisibility(View.GONE);
            addWayPointMore.setVisibility(View.GONE);
        }
        if (Config.isLHU()) {
            restrictionsTitle.setVisibility(View.GONE);
            restrictionsSwitch.setVisibility(View.GONE);
            carNumberView.setVisibility(View.GONE);
        }
        // Moto builds whose navigation setting does not support the moto driver lose the
        // restriction row, even where isRestrictionsAvailable() allowed it.
        if ((Config.isMotorGy() || Config.isMotoOrEasyRide())
                && !NaviDataManager.get().getNavigationSetting().supportMotoDriver()) {
            restrictionsLayout.setVisibility(View.GONE);
        }
        // 不支持自动巡航时隐藏
        ConnectType connectType = ConnectType.convertType(SpUtil.getInt(getContext(), "KEY_RECORD_CONNECT_TYPE", ConnectType.STANDARD.value()));
        if (!KeyConfig.sdkConfig().supportAutoAimless()
                || connectType == ConnectType.NI || ConnectHelper.isTwicc(true)) {
            autoCruiseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 内容高度不足时缩小滚动区域高度
     */
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // If the content is shorter than 60% of the layer, the scroll area is resized to the
            // content height and anchored to the bottom. For example, with a 1000 px layer, a 500
            // px column gives a 500 px scroll area, while a 700 px column leaves it unchanged.
            // This runs on every layout pass until the listener is removed.
            int targetHeight = getView().getHeight();
            int settingHeight = naviSettingContainer.getHeight();
            if (settingHeight < targetHeight * 0.6) {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(scrollView.getLayoutParams());
                params.width = 0;
                params.height = settingHeight;
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                scrollView.setLayoutParams(params);
            }
        }
    };
    public final NavigationDataCallback navigationDataCallback = new NavigationDataCallback() {
        @Override
        public void onNavigationComplete(NavigationCompleteData data) {
            // When navigation completes with no follow-up navigation data, every layer is replaced
            // with a fresh AMapLayer, which also closes this one.
            if (data != null) {
                if (data.getAgainNaviData() == null) {
                    LayerManager.get().replaceAll(new AMapLayer());
                }
            }
        }

        @Override
        public void onUpdateNaviSetting(@NonNull NavigationSetting setting) {
            L.d(MirrorNaviSettingLayer.this.TAG(), "onUpdateNaviSetting() setting: " + setting);
            MirrorNaviSettingLayer.this.onUpdateNaviSetting(setting);
        }

        @Override
        public void onUpdateLockStatus() {
            // 不处理
        }
    };
}
