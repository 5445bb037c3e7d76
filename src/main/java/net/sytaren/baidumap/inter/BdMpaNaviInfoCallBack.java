/*
 * Receives callbacks from the Baidu navigation SDK, converts the SDK structures into one shared
 * BMapBridge.NavigationInfo snapshot, and forwards each event to every registered
 * NaviDataInterface. Road name, remaining info, highway, enlarge-map and speed events are
 * delivered on the main thread: they run inline when already there and are otherwise posted
 * through the main-looper Handler. Most other events are forwarded on whatever thread the SDK
 * calls from. Guide-info and lane updates are converted at once under the object's lock, then
 * debounced: each one cancels the pending Runnable and reposts it 100 ms later. release(), which
 * onNaviGuideEnd calls, cancels those Runnables and resets the snapshot.
 */
package net.sytaren.baidumap.inter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.struct.BNHighwayPanelInfo;
import com.baidu.navisdk.adapter.struct.BNHighwayPanelModel;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNavLineItem;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;
import com.baidu.navisdk.adapter.struct.GuidePanelMessage;
import com.baidu.navisdk.util.jar.JarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.model.NavigationInfo;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BMapBridge.BNaviGuideInfo;
import net.fennora.sytaren.bridge.BMapBridge.HighwayPanelInfo;
import net.fennora.sytaren.bridge.BMapBridge.NaviDataInterface;
import net.fennora.sytaren.bridge.BMapBridge.NaviLocation;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

/**
 * navi info callback
 */
public class BdMpaNaviInfoCallBack extends IBNaviListener {
    private final String TAG = BdMpaNaviInfoCallBack.class.getSimpleName();

    // 定义通用的正则表达式,用于匹配字符串中的所有内容，分别是数字（包括小数）和单位两部分，以及特殊的非数字和单位的内容
    private final Pattern ENLARGE_PATTERN = Pattern.compile("(\\d+(?:\\.\\d+)?)([^\\d\\s]+)(\\s*)(.*)");

    /**
     * Matches "现在", optional whitespace, then captures the rest in group 2. convertEnlargeMap uses
     * it only when ENLARGE_PATTERN finds no number-plus-unit. find() is not anchored, so the word
     * can appear anywhere in the text.
     */
    private final static Pattern NOW_PATTERN = Pattern.compile("现在(\\s*)(.*)");

    /**
     * Bound to the main looper. It serves both the thread hops in the SDK callbacks and the
     * delayed, debounced guide and lane dispatches.
     */
    @NonNull
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Iteration in every dispatch loop works on a snapshot of the list, so a listener added or
     * removed during a dispatch does not throw, and the change takes effect from the next event.
     */
    private final List<NaviDataInterface> interfaces = new CopyOnWriteArrayList<>();
    /**
     * Starts true. onDayNightChanged applies a theme only while this is true, and resets it to
     * true whenever it skips. setUpdateTheme(false) therefore suppresses exactly one theme change.
     */
    private final AtomicBoolean updateTheme = new AtomicBoolean(true);

    /**
     * Stays 0 until setNaviStart is called. In that case the elapsed time in onDayNightChanged is
     * the whole epoch time, so the 1000 ms guard always passes.
     */
    private long mLastNaviStartTime;

    /**
     * Debounce window in milliseconds for the guide-info and lane Runnables. Updates arriving
     * closer together than this collapse into one delivery.
     */
    private static final int NAVI_DATA_DELAY = 100;

    /**
     * Decoded once from the application resources. convertGuideInfo substitutes it whenever the
     * SDK's turn icon name is exactly "turn_front.png".
     */
    private final Bitmap bitmapTurnFront;

    /**
     * The one mutable snapshot shared by every converter and dispatcher. getNavigationInfo hands
     * out this same instance, so holders see later updates and the reset done by release().
     */
    private final BMapBridge.NavigationInfo naviInfo = new BMapBridge.NavigationInfo();

    /**
     * Needs MainApplication's instance to exist already, because the front-turn bitmap is decoded
     * from its resources here.
     */
    public BdMpaNaviInfoCallBack() {
        super();
        Resources resources = MainApplication.getInstance().getResources();
        bitmapTurnFront = BitmapFactory.decodeResource(resources, R.drawable.nsdk_drawable_rg_ic_turn_along);
        L.d(TAG, "BdMpaNaviInfoCallBack init");
    }

    /**
     * Registration is skipped when an equal listener is already present, so one listener receives
     * each event once.
     */
    public void addDataOutputInterface(BMapBridge.NaviDataInterface naviDataInterface){
        if (!interfaces.contains(naviDataInterface)) {
            L.d(TAG, "addDataOutputInterface: " + naviDataInterface);
            interfaces.add(naviDataInterface);
        }
    }

    /**
     * Passing false makes the next onDayNightChanged skip the theme switch. Listeners still
     * receive the day/night callback.
     */
    public void setUpdateTheme(boolean updateTheme) {
        this.updateTheme.set(updateTheme);
    }

    /**
     * Marks the start time. Day/night changes reported within 1000 ms after this do not change the
     * app theme.
     */
    public void setNaviStart() {
        mLastNaviStartTime = System.currentTimeMillis();
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeDataOutputInterface(BMapBridge.NaviDataInterface naviDataInterface){
        L.d(TAG, "removeDataOutputInterface: " + naviDataInterface);
        interfaces.remove(naviDataInterface);
    }

    /**
     * Cancels both debounced Runnables first, so neither can deliver data after the snapshot is
     * reset. Each sub-object is recreated lazily by its converter on the next update. The lane and
     * highway actions are set to HIDE rather than null because the lane Runnable reads
     * navLineAction.value.
     */
    public void release() {
        mMainHandler.removeCallbacks(callback_onGuideInfoUpdateRunnable);
        mMainHandler.removeCallbacks(callback_onLaneInfoUpdateRunnable);

        if (naviInfo.naviGuideInfo != null){
            naviInfo.naviGuideInfo = null;
        }

        if (naviInfo.navLineItems != null){
            // The list is cleared before it is dropped. The lane Runnable passes this very list to
            // listeners, so any listener still holding it sees it emptied.
            naviInfo.navLineItems.clear();
            naviInfo.navLineItems = null;
        }
        naviInfo.navLineAction = BMapBridge.Action.HIDE;

        if (naviInfo.enlargeMapInfo != null){
            // Fields are cleared and the action set to HIDE before the object is dropped.
            // Listeners that kept the EnlargeMapInfo from an earlier callback therefore see an
            // empty, hidden state.
            naviInfo.enlargeMapInfo.enlargeMap = null;
            naviInfo.enlargeMapInfo.turnIcon = null;
            naviInfo.enlargeMapInfo.remainDistance = null;
            naviInfo.enlargeMapInfo.remainUnit = null;
            naviInfo.enlargeMapInfo.progress = 0;
            naviInfo.enlargeMapInfo.roadName = null;
            naviInfo.enlargeMapInfo.spannableStringBuilder = null;
            naviInfo.enlargeMapInfo.enlargeAction = BMapBridge.Action.HIDE;
            naviInfo.enlargeMapInfo = null;
        }

        if (naviInfo.highwayPanelModel != null){
            // Detaches both panels so a listener holding the old model no longer sees stale top or
            // bottom data.
            naviInfo.highwayPanelModel.setTopPanel(null);
            naviInfo.highwayPanelModel.setBottomPanel(null);
            naviInfo.highwayPanelModel = null;
        }

        if (naviInfo.location != null){
            naviInfo.location = null;
        }
        naviInfo.highwayAction = BMapBridge.Action.HIDE;
        naviInfo.currentRoad = null;
        naviInfo.remainDistance = 0;
        naviInfo.remainTime = 0;
        naviInfo.speed = 0;
        naviInfo.speedLimit = 0;
    }

    /**
     * Returns the live snapshot, not a copy. A caller reading it from another thread may see
     * fields mid-update.
     */
    @NonNull
    public BMapBridge.NavigationInfo getNavigationInfo(){
        return naviInfo;
    }

    /**
     * When called off the main thread the name is captured in the posted lambda, so the value
     * dispatched is the one received.
     */
    @Override
    public void onRoadNameUpdate(String name) {
        L.d(TAG, "onRoadNameUpdate: name = " + name+" ,onMainThread()="+onMainThread());
        if (onMainThread()){
            callback_onRoadNameUpdate(name);
        }else {
            mMainHandler.post(() -> callback_onRoadNameUpdate(name));
        }
    }

    /**
     * Like onRoadNameUpdate, both values reach callback_onRemainInfoUpdate on the main thread.
     */
    @Override
    public void onRemainInfoUpdate(int remainDistance, int remainTime) {
        L.d(TAG, "onRemainInfoUpdate: remainDistance = " + remainDistance + "  remainTime = " + remainTime+" ,onMainThread()="+onMainThread());
        if (onMainThread()){
            callback_onRemainInfoUpdate(remainDistance, remainTime);
        }else {
            mMainHandler.post(() -> callback_onRemainInfoUpdate(remainDistance, remainTime));
        }
    }

    @Override
    public void onViaListRemainInfoUpdate(int[] ints, int[] ints1) {
        L.d(TAG, "onViaListRemainInfoUpdate: ints = " + Arrays.toString(ints) + " ints1 = " + Arrays.toString(ints1));
        callback_onViaListRemainInfoUpdate(ints, ints1);
    }

    /**
     * The conversion runs on the calling thread, before any delay. Example: three updates 30 ms
     * apart each cancel the previous post, and one dispatch fires 100 ms after the third. It
     * carries the third update's data, since the Runnable reads naviInfo when it runs.
     */
    @Override
    public void onGuideInfoUpdate(BNaviInfo bNaviInfo, GuidePanelMessage guidePanelMessage) {
        L.d(TAG, "onGuideInfoUpdate: [bNaviInfo] " + GsonUtils.toJson(bNaviInfo)+" ,guidePanelMessage:"+guidePanelMessage+" ,onMainThread()="+onMainThread());
        convertGuideInfo(bNaviInfo, guidePanelMessage);
        mMainHandler.removeCallbacks(callback_onGuideInfoUpdateRunnable);
        mMainHandler.postDelayed(callback_onGuideInfoUpdateRunnable, NAVI_DATA_DELAY);
    }

    /**
     * The SDK's model object is captured in the lambda and copied into the snapshot only when the
     * post runs on the main thread.
     */
    @Override
    public void onHighWayPanelUpdate(Action action, BNHighwayPanelModel bnHighwayPanelModel) {
        L.d(TAG, "onHighWayPanelUpdate: [action, bnHighwayPanelModel] action = " + action+" , bnHighwayPanelModel="+GsonUtils.toJson(bnHighwayPanelModel));
        if (onMainThread()){
            callback_onHighWayInfoUpdate(action, bnHighwayPanelModel);
        }else {
            mMainHandler.post(() -> callback_onHighWayInfoUpdate(action, bnHighwayPanelModel));
        }
    }

    @Override
    public void onFastExitWayInfoUpdate(Action action, String name, int distance, String id) {
        L.d(TAG, "onFastExitWayInfoUpdate: [action, s, var, s1] ");
        callback_onFastExitWayInfoUpdate(action, name, distance, id);
    }

    /**
     * The conversion happens on the calling thread before the hop. If two updates arrive before
     * the posts run, both posts deliver the newer state, because callback_onEnlargeMapUpdate reads
     * naviInfo when it runs.
     */
    @Override
    public void onEnlargeMapUpdate(Action action, View enlargeMap, String remainDistance, int progress, String roadName, Bitmap turnIcon, SpannableStringBuilder spannableStringBuilder) {
        L.d(TAG, "onEnlargeMapUpdate action=" + action + ",view="+enlargeMap+ " ,remainDistance="+remainDistance+" ,progress="+progress+", roadName="+roadName+" ,spannableStringBuilder="+spannableStringBuilder +" ,onMainThread()="+onMainThread());
        convertEnlargeMap(action, enlargeMap, remainDistance, progress, roadName, turnIcon, spannableStringBuilder);
        if (onMainThread()){
            callback_onEnlargeMapUpdate();
        }else {
            mMainHandler.post(this::callback_onEnlargeMapUpdate);
        }
    }

    /**
     * The theme comes from the SDK's stored day/night setting for the current vehicle type, not
     * from the dayNightMode argument. That argument only decides the 0/1 value passed to
     * listeners.
     */
    @Override
    public void onDayNightChanged(DayNightMode dayNightMode) {
        int vehicleType = BdMapSettingManager.toBDVehicleType(BdMapSettingManager.getInstance().getVehicleType());
        int mode = BaiduNaviManagerFactory.getProfessionalNaviSettingManager().getDayNightMode(vehicleType);
        // Example: setNaviStart at T and this callback at T+800 gives 800. That is not greater
        // than 1000, so the theme is left as it is.
        long time = System.currentTimeMillis() - mLastNaviStartTime;
        L.d(TAG, "onDayNightChanged: [dayNightMode] " + dayNightMode+" ,mode="+mode+", updateThemeOnce="+ updateTheme.get() +" ,time = "+time);
        if (updateTheme.get() && time > 1000L) {
            // Setting values 3, 2 and 1 map to DARK, LIGHT and AUTO. Any other value leaves the
            // theme unchanged, and updateTheme is not reset on that path.
            if (mode == 3) {
                ThemeSetting.setMapMode(MainApplication.getInstance(), ThemeMode.DARK);
            }else if (mode == 2) {
                ThemeSetting.setMapMode(MainApplication.getInstance(), ThemeMode.LIGHT);
            }else if (mode == 1) {
                ThemeSetting.setMapMode(MainApplication.getInstance(), ThemeMode.AUTO);
            }
        }else {
            // Reached both when updateTheme was false and during the first second after
            // setNaviStart. In either case the flag is set back to true for the next change.
            updateTheme.set(true);
        }
        // callback
        callback_onDayNightChanged(dayNightMode);
    }

    /**
     * The items are serialized to JSON once per listener in callback_onRoadConditionInfoUpdate.
     */
    @Override
    public void onRoadConditionInfoUpdate(double progress, List<BNRoadCondition> items) {
        L.d(TAG, "onRoadConditionInfoUpdate: [progress, items] progress=" + progress );
        // callback
        callback_onRoadConditionInfoUpdate(progress, items);
    }

    @Override
    public void onMainSideBridgeUpdate(int type) {
        L.d(TAG, "onMainSideBridgeUpdate: [type] type=" + type);
        // callback
        callback_onMainSideBridgeUpdate(type);
    }

    /**
     * Conversion happens immediately under the lock; delivery is debounced exactly like
     * onGuideInfoUpdate.
     */
    @Override
    public void onLaneInfoUpdate(Action action, List<BNavLineItem> list) {
        L.d(TAG, "onLaneInfoUpdate: [action, list] action=" + action + " , size=" + (list != null ? list.size() : 0)+" ,onMainThread()="+onMainThread());
        convertLaneInfoUpdate(action, list);
        mMainHandler.removeCallbacks(callback_onLaneInfoUpdateRunnable);
        mMainHandler.postDelayed(callback_onLaneInfoUpdateRunnable, NAVI_DATA_DELAY);
    }

    /**
     * The speed limit is clamped in callback_onSpeedUpdate, after the hop.
     */
    @Override
    public void onSpeedUpdate(int speed, int speedLimit) {
        L.d(TAG, "onSpeedUpdate: [speed, speedLimit] speed=" + speed + " , speedLimit=" + speedLimit+" ,onMainThread()="+onMainThread());
        if (onMainThread()){
            callback_onSpeedUpdate(speed, speedLimit);
        }else {
            mMainHandler.post(() -> callback_onSpeedUpdate(speed, speedLimit));
        }
    }

    @Override
    public void onOverSpeed(int speed, int speedLimit) {
        L.d(TAG, "onOverSpeed: [speed, speedLimit] speed=" + speed + ", speedLimit=" + speedLimit);
        callback_onOverSpeed(speed, speedLimit);
    }

    @Override
    public void onArriveDestination() {
        L.d(TAG, "onArriveDestination: [] ");
        callback_onArriveDestination();
    }

    @Override
    public void onArrivedWayPoint(int index) {
        L.d(TAG, "onArrivedWayPoint: [var] index=" + index);
        callback_onArrivedWayPoint(index);
    }

    @Override
    public void onLocationChange(BNaviLocation bNaviLocation) {
        L.d(TAG, "onLocationChange: [bNaviLocation] = " + GsonUtils.toJson(bNaviLocation));
        callback_onLocationChange(bNaviLocation);
    }

    @Override
    public void onMapStateChange(MapStateMode mapStateMode) {
        L.d(TAG, "onMapStateChange: [mapStateMode] ");
        callback_onMapStateChange(mapStateMode);
    }

    @Override
    public void onStartYawing(String flag) {
        L.d(TAG, "onStartYawing: [s] s=" + flag);
        callback_onStartYawing(flag);
    }

    @Override
    public void onYawingSuccess() {
        L.d(TAG, "onYawingSuccess: [] ");
        callback_onYawingSuccess();
    }

    @Override
    public void onYawingArriveViaPoint(int index) {
        L.d(TAG, "onYawingArriveViaPoint: [index] index=" + index);
        callback_onYawingArriveViaPoint(index);
    }

    @Override
    public void onNotificationShow(String msg) {
        L.d(TAG, "onNotificationShow: [s] s=" + msg);
        callback_onNotificationShow(msg);
    }

    @Override
    public void onHeavyTraffic() {
        L.d(TAG, "onHeavyTraffic: [] ");
        callback_onHeavyTraffic();
    }

    /**
     * Order matters here. The status listener learns of the exit first. release() then cancels
     * pending guide and lane posts and resets the snapshot, and the other NavigationInfo store is
     * cleared. Listeners get onNaviGuideEnd last, so any read of getNavigationInfo inside it sees
     * the reset state.
     */
    @Override
    public void onNaviGuideEnd() {
        L.d(TAG, "onNaviGuideEnd: [] ");
        EngineBaiduBridge.getImpl().onPlayTTSText("导航结束", 1, "");
        BdNaviDataManager.get().getNaviStatusListener().onNaviExit();
        release();
        NavigationInfo.getNaviGationInfo().clear();
        callback_onNaviGuideEnd();
    }

    @Override
    public void onMainRouteChange(int type) {
        L.d(TAG, "onMainRouteChange: [type] type=" + type);
        callback_onMainRouteChange(type);
    }

    @Override
    public void onPreferChanged(int preferType) {
        L.d(TAG, "onPreferChanged: [preferType] preferType=" + preferType);
        callback_onPreferChanged(preferType);
    }

    @Override
    public void onGuideModeChanged(int mode) {
        L.d(TAG, "onGuideModeChanged: [mode] mode=" + mode);
        callback_onGuideModeChanged(mode);
    }

    @Override
    public void onGuideViewModeChanged(int mode) {
        L.d(TAG, "onGuideViewModeChanged: [mode] mode=" + mode);
        callback_onGuideViewModeChanged(mode);
    }

    @Override
    public void onVoiceModeChanged(int mode) {
        L.d(TAG, "onVoiceModeChanged: [mode] mode=" + mode);
        callback_onVoiceModeChanged(mode);
    }

    @Override
    public void onDiyVoiceModeChanged(int mode) {
        L.d(TAG, "onDiyVoiceModeChanged: [mode] mode=" + mode);
        callback_onDiyVoiceModeChanged(mode);
    }

    @Override
    public void onFullViewModeChanged(int mode) {
        L.d(TAG, "onFullViewModeChanged: [mode] mode=" + mode);
        callback_onFullViewModeChanged(mode);
    }

    @Override
    public void onAutoScaleChanged(boolean isOpen) {
        L.d(TAG, "onAutoScaleChanged: [isOpen] isOpen=" + isOpen);
        callback_onAutoScaleChanged(isOpen);
    }

    @Override
    public void onRoadEnlargeViewChanged(boolean isOpen) {
        L.d(TAG, "onRoadEnlargeViewChanged: [isOpen] isOpen=" + isOpen);
        callback_onRoadEnlargeViewChanged(isOpen);
    }

    @Override
    public void onCarLogoToEndRedLineChanged(boolean isOpen) {
        L.d(TAG, "onCarLogoToEndRedLineChanged: [isOpen] isOpen=" + isOpen);
        callback_onCarLogoToEndRedLineChanged(isOpen);
    }

    @Override
    public void onRemainLightsUpdate(int remainLights, int viaRemainLights) {
        L.d(TAG, "onRemainLightsUpdate: [remainLights, viaRemainLights] remainLights=" + remainLights + ", viaRemainLights=" + viaRemainLights);
        callback_onRemainLightsUpdate(remainLights, viaRemainLights);
    }

    public void callback_onRemainLightsUpdate(int remainLights, int viaRemainLights) {

    }

    /**
     * The snapshot is updated before dispatch, so a listener that reads getNavigationInfo inside
     * the callback sees the new name.
     */
    public void callback_onRoadNameUpdate(String name) {
        naviInfo.setCurrentRoad(name);
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onRoadNameUpdate(name);
        }
    }

    /**
     * Both values are stored before the listeners run, so the snapshot and the callback arguments
     * agree.
     */
    public void callback_onRemainInfoUpdate(int remainDistance, int remainTime) {
        naviInfo.setRemainDistance(remainDistance);
        naviInfo.setRemainTime(remainTime);
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onRemainInfoUpdate(remainDistance, remainTime);
        }
    }

    public void callback_onViaListRemainInfoUpdate(int[] ints, int[] ints1) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onViaListRemainInfoUpdate(ints, ints1);
        }
    }

    /**
     * Here this is the enclosing callback object, the same monitor the synchronized converters
     * use. A conversion on the SDK thread therefore cannot interleave with this dispatch.
     * Listeners receive the live BNaviGuideInfo instance.
     */
    public final Runnable callback_onGuideInfoUpdateRunnable = () -> {
        synchronized (this) {
            for (NaviDataInterface naviInfoInterface : interfaces) {
                naviInfoInterface.onGuideInfoUpdate(naviInfo.getNaviGuideInfo());
            }
        }
    };

    /**
     * 替换导航引导文字中的距离部分：
     * 1. 当前导航距离为 0 时，返回“现在”；
     * 2. 如果能匹配到数字+单位，用 info.getDistance() 替换数字（超过 1000 米或原单位为公里时转换为公里）；
     * 3. 如果匹配不到，则保持原样。
     */
    private SpannableStringBuilder replaceFirstDistance(
            @NonNull SpannableStringBuilder ssb,
            @Nullable BNaviInfo info
    ) {
        // toString drops all spans. Every rewritten result is plain text, and only the null-info
        // and no-match paths return the original styled builder.
        String ssbText = ssb.toString();
        if (null == info) {
            return ssb;
        }
        // 1、优先取当前导航距离
        int distanceInMeters = info.getDistance();
        String formattedDistance;
        // The whole line becomes "现在" and any road text after the distance is dropped.
        if (distanceInMeters == 0) {
            formattedDistance = "现在";
            return new SpannableStringBuilder(formattedDistance);
        }

        Matcher matcher = null;
        // 2、正则匹配
        matcher = ENLARGE_PATTERN.matcher(ssbText);

        // Example: info distance 1500, text "800米 进入辅路": metersToKmStr(1500) plus "公里" replaces
        // "800米". With distance 600 and text "1.2公里 前方": unit "公里" gives metersToKmStr(600) in
        // place of "1.2", keeping "公里". With distance 600 and text "800米" the result is "600米".
        if (matcher.find()) {
            String originalUnit = matcher.group(2);
            String formattedNumber;
            if (distanceInMeters >= 1000) {
                formattedNumber = DistanceUtil.metersToKmStr(distanceInMeters);
            } else {
                if (originalUnit != null && originalUnit.startsWith("公里")) {
                    formattedNumber = DistanceUtil.metersToKmStr(distanceInMeters);
                } else {
                    formattedNumber = String.valueOf(distanceInMeters);
                }
            }
            String finalString;
            // At 1000 m or more with a non-kilometre unit, the number and a following "米" are
            // replaced together by the kilometre string plus "公里". Group 2 holds every non-digit,
            // non-space character after the number, so that run ends only at whitespace or a
            // digit. In every other case, only the number is replaced and the original unit text
            // is kept.
            if (distanceInMeters >= 1000 && originalUnit != null && !originalUnit.startsWith("公里")) {
                finalString = ssbText.replaceFirst("\\d+(?:\\.\\d+)?米?", formattedNumber + "公里");
            } else {
                // This pattern replaces the first number in the whole text. It does not have to be
                // the same number that ENLARGE_PATTERN found.
                finalString = ssbText.replaceFirst("\\d+(?:\\.\\d+)?", formattedNumber);
            }

            return new SpannableStringBuilder(finalString);
        } else {
            // 3、实在没匹配到，直接返回原始 ssb
            return ssb;
        }
    }

    /**
     * The guide object is reused across updates. A field whose new value is missing keeps its old
     * one: an empty icon name, a null bitmap, or a panel with only one line leaves the previous
     * icon name, icon or second line in place.
     */
    private synchronized void convertGuideInfo(@Nullable BNaviInfo bNaviInfo, @Nullable GuidePanelMessage guidePanelMessage) {
        if (naviInfo.naviGuideInfo == null) {
            naviInfo.naviGuideInfo = new BNaviGuideInfo();
        }
        if (bNaviInfo != null) {
            naviInfo.naviGuideInfo.setRoadName(bNaviInfo.getRoadName());
            naviInfo.naviGuideInfo.setDistance(bNaviInfo.getDistance());
            String iconName = bNaviInfo.getTurnIconName();
            if (!TextUtils.isEmpty(iconName)) {
                // Example: "turn_left.png" is stored as "turn_left".
                naviInfo.naviGuideInfo.setTurnIconName(iconName.replaceAll(".png", ""));
            }
            Bitmap bitmap = bNaviInfo.turnIcon;
            if (bitmap != null) {
                naviInfo.naviGuideInfo.setTurnIcon(bitmap);
            }
            // The raw name, extension included, is compared here. Because this runs after the SDK
            // bitmap is stored, the local bitmap wins for this icon.
            if ("turn_front.png".equals(iconName)) {
                naviInfo.naviGuideInfo.setTurnIcon(bitmapTurnFront);
            }
        }
        if (guidePanelMessage != null) {
            try {
                // 按照换行符进行拆分
                List<SpannableStringBuilder> lines = BdMapUtils.splitByNewline(guidePanelMessage.getStringBuilder());
                for (int i = 0; i < lines.size(); i++) {
                    L.d(TAG, "convertGuideInfo: 行[" + i + "]=[" + lines.get(i).toString() + "]");
                }
                if (!lines.isEmpty()) {
                    // Only the first line gets the distance rewrite. With a null bNaviInfo it is
                    // stored unchanged.
                    SpannableStringBuilder s = replaceFirstDistance(lines.get(0), bNaviInfo);
                    naviInfo.naviGuideInfo.setFirstLineText(s);
                    // 判断是否出现了下匝道的情况
                    naviInfo.naviGuideInfo.setExitRoad(s.toString().contains("驶出"));
                    L.d(TAG, "convertGuideInfo: firstLineText=[" + s.toString() + "]");
                }
                if (lines.size() > 1) {
                    naviInfo.naviGuideInfo.setSecondLineText(lines.get(1));
                    L.d(TAG, "convertGuideInfo: secondLineText=[" + lines.get(1).toString() + "]");
                }
            } catch (Exception e) {
                // Any line already stored before the exception is kept; the rest of the guide
                // object is unchanged.
                L.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * SHOW, UPDATE and HIDE map to 0, 1 and 2, and any other action falls back to 0. Existing
     * panel objects are updated field by field. A panel missing from the SDK model becomes null,
     * and a null model clears both panels. Listeners receive the int action and the shared model
     * instance.
     */
    public void callback_onHighWayInfoUpdate(Action action, BNHighwayPanelModel bnHighwayPanelModel) {

        int actionInt = 0;
        if (action == Action.SHOW) {
            actionInt = 0;
        } else if (action == Action.UPDATE) {
            actionInt = 1;
        } else if (action == Action.HIDE) {
            actionInt = 2;
        }
        naviInfo.setHighwayAction(BMapBridge.get().valueActionOf(actionInt));
        if (naviInfo.highwayPanelModel == null) {
            // Created once with two empty panels. Later updates reuse it until release() drops it.
            naviInfo.highwayPanelModel = new BMapBridge.HighwayPanelModel(new BMapBridge.HighwayPanelInfo(), new BMapBridge.HighwayPanelInfo());
        }
        if (bnHighwayPanelModel != null) {
            BNHighwayPanelInfo top = bnHighwayPanelModel.getTopPanel();
            HighwayPanelInfo topOld = naviInfo.highwayPanelModel.getTopPanel();
            if (top != null) {
                if (topOld == null) {
                    topOld = new HighwayPanelInfo();
                }
                topOld.setName(top.getName());
                topOld.setIconArray(top.getIconArray());
                topOld.setRemainDistStr(top.getRemainDistStr());
                topOld.setType(top.getType());
                topOld.setRemainDistUnitKm(top.getRemainDistUnitKm());
                topOld.setServiceAreaType(top.getServiceAreaType());
            } else {
                topOld = null;
            }
            naviInfo.highwayPanelModel.setTopPanel(topOld);

            BNHighwayPanelInfo bottom = bnHighwayPanelModel.getBottomPanel();
            HighwayPanelInfo bottomOld = naviInfo.highwayPanelModel.getBottomPanel();
            if (bottom != null) {
                if (bottomOld == null) {
                    bottomOld = new HighwayPanelInfo();
                }
                bottomOld.setName(bottom.getName());
                bottomOld.setIconArray(bottom.getIconArray());
                bottomOld.setRemainDistStr(bottom.getRemainDistStr());
                bottomOld.setType(bottom.getType());
                bottomOld.setRemainDistUnitKm(bottom.getRemainDistUnitKm());
                bottomOld.setServiceAreaType(bottom.getServiceAreaType());
            } else {
                bottomOld = null;
            }
            naviInfo.highwayPanelModel.setBottomPanel(bottomOld);
        } else {
            naviInfo.highwayPanelModel.setTopPanel(null);
            naviInfo.highwayPanelModel.setBottomPanel(null);
        }

        // 高速信息
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onHighWayInfoUpdate(actionInt, naviInfo.highwayPanelModel);
        }
    }

    /**
     * Uses the same 0/1/2 action mapping as the highway panel but stores nothing in the snapshot.
     */
    public void callback_onFastExitWayInfoUpdate(Action action, String name, int distance, String id) {
        int actionInt = 0;
        if (action == Action.SHOW) {
            actionInt = 0;
        } else if (action == Action.UPDATE) {
            actionInt = 1;
        } else if (action == Action.HIDE) {
            actionInt = 2;
        }
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onFastExitWayInfoUpdate(actionInt, name, distance, id);
        }
    }

    /**
     * 转换放大图信息：隐藏时清空；否则优先从引导文字中解析距离、单位、路名和转向图标，
     * 没有引导文字时使用回调给出的剩余距离、路名和转向图片。
     */
    public synchronized void convertEnlargeMap(Action action, View enlargeMap, String remainDistance, int progress, String roadName, Bitmap turnIcon, SpannableStringBuilder spannableStringBuilder) {
        // The info object is reused. If the text matches neither pattern, the previous distance,
        // unit and road name stay in place.
        if (naviInfo.enlargeMapInfo == null) {
            naviInfo.enlargeMapInfo = new BMapBridge.EnlargeMapInfo();
        }
        int actionInt = 0;
        if (action == Action.SHOW) {
            actionInt = 0;
        } else if (action == Action.UPDATE) {
            actionInt = 1;
        } else if (action == Action.HIDE) {
            actionInt = 2;
        }
        naviInfo.enlargeMapInfo.setEnlargeAction(BMapBridge.get().valueActionOf(actionInt));
        // A hidden enlarge map clears every field and returns before any parsing. The HIDE action
        // itself stays set so callback_onEnlargeMapUpdate still dispatches it.
        if (action == Action.HIDE) {
            naviInfo.enlargeMapInfo.setEnlargeMap(null);
            naviInfo.enlargeMapInfo.setRemainDistance(null);
            naviInfo.enlargeMapInfo.setRemainUnit(null);
            naviInfo.enlargeMapInfo.setProgress(0);
            naviInfo.enlargeMapInfo.setRoadName(null);
            naviInfo.enlargeMapInfo.setTurnIcon(null);
            naviInfo.enlargeMapInfo.setSpannableStringBuilder(null);
            return;
        } else {
            // 保留view
            naviInfo.enlargeMapInfo.setEnlargeMap(enlargeMap);
            naviInfo.enlargeMapInfo.setProgress(progress);
            naviInfo.enlargeMapInfo.setSpannableStringBuilder(spannableStringBuilder);
        }
        try {
            // The turn icon is cleared first, so text without an ImageSpan leaves the icon null.
            if (spannableStringBuilder != null && !TextUtils.isEmpty(spannableStringBuilder)) {
                naviInfo.enlargeMapInfo.setTurnIcon(null);
                // Example: "1.2公里 进入辅路" gives number "1.2", unit "公里" and road "进入辅路". Group 2
                // runs up to a space or digit, so "300米进入辅路" gives unit "米进入辅路" and an empty road
                // name.
                Matcher matcher = ENLARGE_PATTERN.matcher(spannableStringBuilder.toString());
                Matcher nowMatcher = NOW_PATTERN.matcher(spannableStringBuilder.toString());
                if (matcher.find()) {
                    String number = matcher.group(1);
                    String unit = matcher.group(2);
                    String name = matcher.group(4);
                    naviInfo.enlargeMapInfo.setRemainDistance(number);
                    naviInfo.enlargeMapInfo.setRemainUnit(unit);
                    naviInfo.enlargeMapInfo.setRoadName(name);
                } else if (nowMatcher.find()) {
                    nowMatcher.group(1);
                    String nowName = nowMatcher.group(2);
                    naviInfo.enlargeMapInfo.setRemainDistance(null);
                    naviInfo.enlargeMapInfo.setRemainUnit(null);
                    naviInfo.enlargeMapInfo.setRoadName(nowName);
                }
                // All spans are fetched and the first ImageSpan found supplies the turn icon; any
                // later ones are ignored.
                Object[] imageSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), Object.class );
                for (Object span : imageSpans) {
                    if (span instanceof ImageSpan) {
                        ImageSpan imageSpan = (ImageSpan) span;
                        Drawable drawable = imageSpan.getDrawable();
                        naviInfo.enlargeMapInfo.setTurnIcon(drawable);
                        break;
                    }
                }
            } else {
                // Without guide text the callback's distance string is used. "0" clears distance
                // and unit.
                if ("0".equals(remainDistance)) {
                    naviInfo.enlargeMapInfo.setRemainDistance(null);
                    naviInfo.enlargeMapInfo.setRemainUnit(null);
                } else {
                    try {
                        // Example: "1500" gives metersToKmStr(1500) with "公里"; "300" stays "300"
                        // with "米". A non-integer or null string throws NumberFormatException and
                        // is stored as is with "米".
                        int meters = Integer.parseInt(remainDistance);
                        if (meters >= 1000) {
                            String kmStr = DistanceUtil.metersToKmStr(meters);
                            naviInfo.enlargeMapInfo.setRemainDistance(kmStr);
                            naviInfo.enlargeMapInfo.setRemainUnit("公里");
                        } else {
                            naviInfo.enlargeMapInfo.setRemainDistance(remainDistance);
                            naviInfo.enlargeMapInfo.setRemainUnit("米");
                        }
                    } catch (NumberFormatException e) {
                        naviInfo.enlargeMapInfo.setRemainDistance(remainDistance);
                        naviInfo.enlargeMapInfo.setRemainUnit("米");
                    }
                }
                naviInfo.enlargeMapInfo.setRoadName(roadName);
                naviInfo.enlargeMapInfo.setTurnIcon(new BitmapDrawable(JarUtils.getResources(), turnIcon));
            }
        } catch (Exception e) {
            // Any failure while parsing keeps the callback's road name and clears the distance,
            // unit and icon, so stale parsed values are not shown.
            naviInfo.enlargeMapInfo.setRoadName(roadName);
            naviInfo.enlargeMapInfo.setRemainDistance(null);
            naviInfo.enlargeMapInfo.setRemainUnit(null);
            naviInfo.enlargeMapInfo.setTurnIcon(null);
            L.e(TAG, "convertEnlargeMap: e " + e);
        }

    }

    /**
     * 将 ImageView 的背景和图片转换为 LayerDrawable；没有背景时只复制图片
     */
    @Nullable
    private Drawable convertImageView(@NonNull ImageView imageView) {
        // Copies come from each drawable's constant state, so the returned layers are new
        // instances rather than the view's own drawables. Without an image that has a constant
        // state it returns null, even when a background exists.
        Drawable background = imageView.getBackground();
        Drawable drawable = imageView.getDrawable();
        if (background != null && background.getConstantState() != null && drawable != null && drawable.getConstantState() != null) {
            Drawable[] layers = new Drawable[2];
            layers[0] = background.getConstantState().newDrawable(); // Background drawable
            layers[1] = drawable.getConstantState().newDrawable(); // The actual image
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            layerDrawable.setId(0, android.R.id.background); // Background layer
            layerDrawable.setId(1, android.R.id.progress); // Image layer
            L.d(TAG, "convertImageView: [background, drawable] " + background.getConstantState() + " , " + drawable.getConstantState());
            return layerDrawable;
        } else if (drawable != null && drawable.getConstantState() != null) {
            L.d(TAG, "convertImageView: [drawable] " + drawable.getConstantState());
            return drawable.getConstantState().newDrawable();
        } else {
            return null;
        }
    }

    /**
     * Nothing is sent after release() has dropped the info object or before any action was set.
     * Listeners receive the live, shared object.
     */
    private void callback_onEnlargeMapUpdate() {
        BMapBridge.EnlargeMapInfo enlargeMapInfo = naviInfo.enlargeMapInfo;
        if (enlargeMapInfo == null || enlargeMapInfo.enlargeAction == null) {
            return;
        }
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onEnlargeMapUpdate(enlargeMapInfo);
        }
    }

    /**
     * DAY is sent as 0 and every other mode as 1.
     */
    public void callback_onDayNightChanged(DayNightMode dayNightMode) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onDayNightChanged(dayNightMode == DayNightMode.DAY ? 0 : 1);
        }
    }

    public void callback_onRoadConditionInfoUpdate(double progress, List<BNRoadCondition> items) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            // The list is serialized once per listener, so each receives its own JSON string.
            naviInfoInterface.onRoadConditionInfoUpdate(progress, GsonUtils.toJson(items));
        }
    }

    public void callback_onMainSideBridgeUpdate(int type) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onMainSideBridgeUpdate(type);
        }
    }

    /**
     * Synchronized on the same monitor as convertLaneInfoUpdate. navLineAction is always set
     * before this runs, since only convertLaneInfoUpdate posts it and release() sets HIDE. The
     * live list is passed, so it changes under listeners that keep it.
     */
    public final Runnable callback_onLaneInfoUpdateRunnable = () -> {
        synchronized (this) {
            if (naviInfo.navLineItems != null) {
                L.d(TAG, "callback_onLaneInfoUpdateRunnable: [action, list] action=" + naviInfo.navLineAction + " , size=" + naviInfo.navLineItems.size());
            }
            for (NaviDataInterface naviInfoInterface : interfaces) {
                naviInfoInterface.onLaneInfoUpdate(naviInfo.navLineAction.value, naviInfo.navLineItems);
            }
        }
    };

    /**
     * The list is rebuilt only for SHOW or UPDATE with a non-empty list. HIDE, any other action,
     * or a null or empty list empties it. Null items are skipped and logged, so the list can be
     * shorter than the SDK's list.
     */
    public synchronized void convertLaneInfoUpdate(Action action, List<BNavLineItem> list) {
        if (naviInfo.navLineItems == null) {
            naviInfo.navLineItems = new ArrayList<>();
        }
        int actionInt = 0;
        if (action == Action.SHOW) {
            actionInt = 0;
        } else if (action == Action.UPDATE) {
            actionInt = 1;
        } else if (action == Action.HIDE) {
            actionInt = 2;
        }
        naviInfo.setNavLineAction(BMapBridge.get().valueActionOf(actionInt));
        if (list != null && list.size() != 0 && (action == Action.SHOW || action == Action.UPDATE)) {
            naviInfo.navLineItems.clear();
            for (BNavLineItem lineItem : list) {
                if (lineItem == null) {
                    L.e(TAG, "callback_onLaneInfoUpdate item is NUll");
                    continue;
                }

                BMapBridge.BNavLineInfo bnaviLineInfo = new BMapBridge.BNavLineInfo();
                bnaviLineInfo.setResName(lineItem.getResName());
                // Each item gets a new drawable made from the SDK drawable's constant state rather
                // than the SDK's own instance.
                bnaviLineInfo.setDrawable(lineItem.getDrawable().getConstantState().newDrawable());
                naviInfo.navLineItems.add(bnaviLineInfo);
            }
        } else {
            // hide
            naviInfo.navLineItems.clear();
        }
    }

    /**
     * A limit of 140 or more is replaced by -1 in both the snapshot and the listener call.
     * Example: 150 gives -1, and 120 is passed through unchanged.
     */
    public void callback_onSpeedUpdate(int speed, int speedLimit) {
        naviInfo.setSpeed(speed);
        if (speedLimit >= 140) {
            naviInfo.setSpeedLimit(-1);
        } else {
            naviInfo.setSpeedLimit(speedLimit);
        }
        for (NaviDataInterface naviInfoInterface : interfaces) {
            if (speedLimit >= 140) {
                naviInfoInterface.onSpeedUpdate(speed, -1);
            } else {
                naviInfoInterface.onSpeedUpdate(speed, speedLimit);
            }
        }
    }

    public void callback_onOverSpeed(int speed, int speedLimit) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onOverSpeed(speed, speedLimit);
        }
    }

    public void callback_onArriveDestination() {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onArriveDestination();
        }
    }

    public void callback_onArrivedWayPoint(int index) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onArrivedWayPoint(index);
        }
    }

    /**
     * One NaviLocation is created once and then overwritten field by field. Every listener
     * receives that same instance on each update.
     */
    public void callback_onLocationChange(BNaviLocation bNaviLocation) {
        if (naviInfo.location == null) {
            naviInfo.location = new NaviLocation();
        }
        naviInfo.location.setLongitude(bNaviLocation.getLongitude());
        naviInfo.location.setLatitude(bNaviLocation.getLatitude());
        naviInfo.location.setSpeed(bNaviLocation.getSpeed());
        naviInfo.location.setTime(bNaviLocation.getTime());
        naviInfo.location.setDirection(bNaviLocation.getDirection());
        naviInfo.location.setAltitude(bNaviLocation.getAltitude());
        naviInfo.location.setAccuracy(bNaviLocation.getAccuracy());
        naviInfo.location.setSatellitesNum(bNaviLocation.getSatellitesNum());

        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onLocationChange(naviInfo.location);
        }
    }

    /**
     * NAVING is sent as 0 and every other map state as 1.
     */
    public void callback_onMapStateChange(MapStateMode mapStateMode) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onMapStateChange(mapStateMode == MapStateMode.NAVING ? 0 : 1);
        }
    }

    public void callback_onStartYawing(String flag) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onStartYawing(flag);
        }
    }

    public void callback_onYawingSuccess() {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onYawingSuccess();
        }
    }

    public void callback_onYawingArriveViaPoint(int index) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onYawingArriveViaPoint(index);
        }
    }

    public void callback_onNotificationShow(String msg) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onNotificationShow(msg);
        }
    }

    public void callback_onHeavyTraffic() {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onHeavyTraffic();
        }
    }

    public void callback_onNaviGuideEnd() {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onNaviGuideEnd();
        }
    }

    public void callback_onMainRouteChange(int type) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onMainRouteChange(type);
        }
    }

    public void callback_onPreferChanged(int preferType) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onPreferChanged(preferType);
        }
    }

    public void callback_onGuideModeChanged(int mode) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onGuideModeChanged(mode);
        }
    }

    public void callback_onGuideViewModeChanged(int mode) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onGuideViewModeChanged(mode);
        }
    }

    public void callback_onVoiceModeChanged(int mode) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onVoiceModeChanged(mode);
        }
    }

    public void callback_onDiyVoiceModeChanged(int mode) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onDiyVoiceModeChanged(mode);
        }
    }

    public void callback_onFullViewModeChanged(int mode) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onFullViewModeChanged(mode);
        }
    }

    public void callback_onAutoScaleChanged(boolean isOpen) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onAutoScaleChanged(isOpen);
        }
    }

    public void callback_onRoadEnlargeViewChanged(boolean isOpen) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onRoadEnlargeViewChanged(isOpen);
        }
    }

    public void callback_onCarLogoToEndRedLineChanged(boolean isOpen) {
        for (NaviDataInterface naviInfoInterface : interfaces) {
            naviInfoInterface.onCarLogoToEndRedLineChanged(isOpen);
        }
    }

    /**
     * Compares the current thread with the main looper's thread; the SDK callbacks use this to
     * choose between running inline and posting.
     */
    public static boolean onMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
