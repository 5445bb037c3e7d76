/*
 * Relays live navigation data from the map bridge to a connected car and, when enabled, over BLE.
 * The callbacks registered in init write into one shared NaviInfo. Most updates then call
 * sendNaviInfo2, which sends at most once per 500 ms while the bridge is navigating, fills in the
 * destination and pushes a HUD command. Remaining-distance, speed and simple-map updates also
 * re-arm a 3-second main-thread refresh loop. Lane and junction pictures are drawn into bitmaps
 * and sent under their own 500 ms throttles. When navigation ends, a stop status goes out, both
 * pictures are hidden and NaviInfo is replaced.
 */
package net.fennora.sytaren.baidumap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.trinea.android.common.util.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BleRespBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.navi.hud.HUDManager;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_NAVI_STATUS;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PHONE_HUDINFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PHONE_HUDINFO_ROAD_JUNCTION_PICTURE;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.BitmapCompressUtils;
import net.fennora.sytaren.utils.ImageUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.UmengStatisticsUtil;

/**
 * 百度地图导航数据控制类
 */
public class BMapDataController {
    private static final String TAG = "BMapDataController";
    /**
     * Minimum gap in milliseconds between sends. HUD text, lane pictures and junction pictures
     * each keep their own timestamp, so one kind never delays another.
     */
    private static final long SEND_HUD_INFO_TIME_INTERVAL = 500L;
    /**
     * Destinations longer than this are cut to their first 30 characters. For example, a
     * 45-character name keeps only indexes 0 to 29.
     */
    private static final int MAX_DESTINATION_LENGTH = 30;
    
    /**
     * Holder idiom: the instance is built when this nested class is first initialized, on the
     * first getInstance call, and JVM class initialization ensures that happens once.
     */
    public static class BMapDataControllerHolder {
        private static final BMapDataController instance = new BMapDataController();
        
        public static BMapDataController getInstance() {
            return instance;
        }
    }
    
    /**
     * Shorthand for the holder's getInstance; both return the same object.
     */
    public static BMapDataController get() {
        return BMapDataControllerHolder.getInstance();
    }
    
    /**
     * Mutable snapshot of the latest guidance values. Callbacks fill it piece by piece, and
     * sendNaviInfo2 reads it as a whole.
     */
    public static final class NaviInfo {
        /**
         * HUD icon code mapped from baiduIconName; it is set to 0 whenever the icon name is empty.
         */
        private int crossCode;
        private String baiduIconName;
        /**
         * Distance to the next maneuver. In bike navigation it may first be rounded down by
         * onSimpleMapInfoUpdate.
         */
        private int crossDestDis;
        private String roadName;
        /**
         * Car updates clamp this to zero or above; bike route details are copied without clamping.
         */
        private float speed;
        private int remainDis;
        private int remainTime;
        private String turnIconName;
        
        /**
         * Rewritten from the route plan on every throttled send, and possibly blanked again just
         * before the BLE send.
         */
        private String naviDestination;
        
        public String getBaiduIconName() {
            return baiduIconName;
        }
        
        public int getCrossCode() {
            return crossCode;
        }
        
        public int getCrossDestDis() {
            return crossDestDis;
        }
        
        public String getNaviDestination() {
            return naviDestination;
        }
        
        public int getRemainDis() {
            return remainDis;
        }
        
        public int getRemainTime() {
            return remainTime;
        }
        
        public String getRoadName() {
            return roadName;
        }
        
        public float getSpeed() {
            return speed;
        }
        
        public String getTurnIconName() {
            return turnIconName;
        }
        
        public void setBaiduIconName(String baiduIconName) {
            this.baiduIconName = baiduIconName;
        }
        
        public void setCrossCode(int crossCode) {
            this.crossCode = crossCode;
        }
        
        public void setCrossDestDis(int crossDestDis) {
            this.crossDestDis = crossDestDis;
        }
        
        public void setNaviDestination(String naviDestination) {
            this.naviDestination = naviDestination;
        }
        
        public void setRemainDis(int remainDis) {
            this.remainDis = remainDis;
        }
        
        public void setRemainTime(int remainTime) {
            this.remainTime = remainTime;
        }
        
        public void setRoadName(String roadName) {
            this.roadName = roadName;
        }
        
        public void setSpeed(float speed) {
            this.speed = speed;
        }
        
        public void setTurnIconName(String turnIconName) {
            this.turnIconName = turnIconName;
        }
        
        @Override
        public String toString() {
            return "NaviInfo{" + "crossCode=" + crossCode + ", baiduIconName='" + baiduIconName + '\'' + ", crossDestDis=" + crossDestDis + ", roadName='" + roadName + '\'' + ", speed=" + speed + ", remainDis=" + remainDis + ", remainTime=" + remainTime + ", turnIconName='" + turnIconName + '\'' + ", naviDestination='" + naviDestination + '\'' + '}';
        }
    }
    
    /**
     * Shared by all callbacks and the send path. sendNaviEnd2 swaps in a fresh instance, so values
     * from one session do not carry into the next.
     */
    private NaviInfo naviInfo = new NaviInfo();
    private BMapNaviStatusCallback naviStatusCallback;
    private BMapSendBleCallback sendBleCallback;
    /**
     * Gates both BLE sends, navi info and navi end. The setter is the place that also notifies
     * sendBleCallback.
     */
    private boolean canStartSendBleHudInfo = false;
    private BMapNaviDataInterface naviDataInterface;
    private BMapBikeDataInterface bikeDataInterface;
    /**
     * Because this starts at construction time, the first send waits until 500 ms after the
     * controller exists. sendDefaultNaviInfo sets it to 0 to force the next send through.
     */
    private long lastNaviInfoSentTime = System.currentTimeMillis();
    /**
     * Throttle timestamp for junction pictures only; it is updated in sendRoadPicture2Car.
     */
    private long lastRoadPictureTime = System.currentTimeMillis();
    /**
     * Throttle timestamp for lane pictures only; it is updated in sendLaneGuidancePicture2Car.
     */
    private long lastLaneGuidanceTime = System.currentTimeMillis();
    /**
     * Captures the text after a leading 到达, 到 or 沿. Since 到达 is tried first, "到达X" yields "X" and
     * not "达X".
     */
    private final Pattern destinationPrefixPattern = Pattern.compile("^(?:到达|到|沿)(.*)$");
    
    public BMapDataController() {
    }
    
    /**
     * Unregisters only the callbacks that init created. Null fields are skipped, so calling this
     * without init just checks the flag.
     */
    public void destroy() {
        if (NaviBridge.getImpl().enableBaidu()) {
            if (naviStatusCallback != null) {
                BdNaviDataManager.get().unregisterNaviStatusCallback(naviStatusCallback);
            }
            if (naviDataInterface != null) {
                BMapBridge.get().unregisterNaviDataCallBack(naviDataInterface);
            }
            if (bikeDataInterface != null) {
                BMapBridge.get().unregisterBikeDataCallBack(bikeDataInterface);
            }
        }
    }
    
    /**
     * Creates and registers the status, car and bike callbacks only when enableBaidu is true.
     * Otherwise nothing is registered and no navigation data reaches this class.
     */
    public void init() {
        if (NaviBridge.getImpl().enableBaidu()) {
            naviStatusCallback = new BMapNaviStatusCallback();
            BdNaviDataManager.get().registerNaviStatusCallback(naviStatusCallback);
            naviDataInterface = new BMapNaviDataInterface();
            bikeDataInterface = new BMapBikeDataInterface();
            BMapBridge.get().registerNaviDataCallBack(naviDataInterface);
            BMapBridge.get().registerBikeDataCallBack(bikeDataInterface);
        }
    }
    
    public boolean isCanStartSendBleHudInfo() {
        return canStartSendBleHudInfo;
    }
    
    /**
     * Re-announces the current state to the car. While navigating, it zeroes lastNaviInfoSentTime
     * so the throttle passes (now minus 0 exceeds 500), sends the start status, and then sends
     * info and starts the 3-second loop. Otherwise it runs the full end sequence. It does nothing
     * when the custom configuration reports no Baidu navigation support.
     */
    public void sendDefaultNaviInfo() {
        if (!CustomMadeManager.get().getNonNullResponse().supportBaiduNavi()) {
            return;
        }
        L.d(TAG, "sendDefaultNaviInfo");
        if (BMapBridge.get().isNavigation()) {
            lastNaviInfoSentTime = 0;
            sendNaviStart();
            scheduleNaviInfoRefresh();
        } else {
            sendNaviEnd2();
        }
    }
    
    public void setBMapSendBleCallback(BMapSendBleCallback sendBleCallback) {
        this.sendBleCallback = sendBleCallback;
    }
    
    public interface BMapSendBleCallback {
        /**
         * 导航开启后更改是否开启
         */
        void onStartSendBleChange(boolean enable);
    }
    
    /**
     * The callback fires on every call, even when the value has not changed.
     */
    public void setCanStartSendBleHudInfo(boolean canStartSendBleHudInfo) {
        L.d(TAG, "setCanStartSendBleHudInfo :  canStartSendBleHudInfo = " + canStartSendBleHudInfo);
        this.canStartSendBleHudInfo = canStartSendBleHudInfo;
        if (sendBleCallback != null) {
            sendBleCallback.onStartSendBleChange(canStartSendBleHudInfo);
        }
    }
    
    /**
     * Optional receiver for the debug line built in sendNaviInfo2, which always passes an empty
     * error argument.
     */
    @Nullable
    private HudDebugListener hudDebugListener;
    
    public void setHudDebugListener(@Nullable HudDebugListener hudDebugListener) {
        this.hudDebugListener = hudDebugListener;
    }
    
    public interface HudDebugListener {
        void onHudInfoChange(String log, String error);
    }
    
    /**
     * Car-navigation listener. Only the guide, remaining-info, speed, guide-end, lane and
     * enlarge-map callbacks act; every other override is empty.
     */
    public final class BMapNaviDataInterface implements BMapBridge.NaviDataInterface {
        @Override
        public void onYawingSuccess() {
            
        }
        
        @Override
        public void onMapStateChange(int state) {
            
        }
        
        @Override
        public void onOverSpeed(int speed, int overSpeedPercentage) {
            
        }
        
        @Override
        public void onArrivedWayPoint(int wayPointIndex) {
            
        }
        
        @Override
        public void onArriveDestination() {
            
        }
        
        @Override
        public void onStartYawing(String routePlanStrategy) {
            
        }
        
        @Override
        public void onGuideViewModeChanged(int guideMode) {
            
        }
        
        @Override
        public void onAutoScaleChanged(boolean isAutoScale) {
            
        }
        
        @Override
        public void onYawingArriveViaPoint(int wayPointIndex) {
            
        }
        
        @Override
        public void onVoiceModeChanged(int voiceMode) {
            
        }
        
        @Override
        public void onFullViewModeChanged(int viewMode) {
            
        }
        
        @Override
        public void onPreferChanged(int prefer) {
            
        }
        
        @Override
        public void onNotificationShow(String text) {
            
        }
        
        @Override
        public void onViaListRemainInfoUpdate(int remainDistance[],
                                              int remainTime[]) {
            
        }
        
        @Override
        public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo info) {
            // An empty or null icon name maps to crossCode 0; otherwise the code comes from the
            // icon mapping utility. This goes through requestNaviInfoSend, so the refresh timer is
            // not restarted.
            naviInfo.setTurnIconName(info.getTurnIconName());
            String turnIconName = info.getTurnIconName();
            L.d(TAG, "BMapNaviDataInterface turnIconName=" + turnIconName);
            naviInfo.setBaiduIconName(turnIconName);
            naviInfo.setCrossCode(StringUtils.isEmpty(turnIconName) ? 0
                    : BMapHudIconChangeUtil.Companion.getBaiduHudIconCode(turnIconName));
            naviInfo.setCrossDestDis(info.getDistance());
            naviInfo.setRoadName(info.getRoadName());
            requestNaviInfoSend();
        }
        
        @Override
        public void onRemainInfoUpdate(int remainDistance, int remainTime) {
            // Unlike guide updates, this goes through requestNaviInfoRefresh, which also restarts
            // the 3-second timer.
            naviInfo.setRemainDis(remainDistance);
            naviInfo.setRemainTime(remainTime);
            requestNaviInfoRefresh();
        }
        
        @Override
        public void onSpeedUpdate(int currentSpeed, int overSpeedPercentage) {
            // Negative speeds are stored as 0; for example, -3 is sent as 0.
            int speed = currentSpeed;
            if (speed < 0) {
                speed = 0;
            }
            naviInfo.setSpeed(speed);
            requestNaviInfoRefresh();
        }
        
        @Override
        public void onNaviGuideEnd() {
            // Guide end triggers the same sequence as exiting navigation.
            sendNaviEnd2();
        }
        
        @Override
        public void onRoadNameUpdate(String roadName) {
            
        }
        
        @Override
        public void onMainRouteChange(int mainSideBridgeState) {
            
        }
        
        @Override
        public void onMainSideBridgeUpdate(int mainSideBridgeState) {
            
        }
        
        @Override
        public void onHighWayInfoUpdate(int highwayIconType, String nextHighWayName) {
            
        }
        
        @Override
        public void onFastExitWayInfoUpdate(int fastExitIconState, String fastExitLabel,
                                            int restDistanceMeter, String unit) {
            
        }
        
        @Override
        public void onLaneInfoUpdate(int isReverseRoad, List<BMapBridge.BNavLineInfo> laneLineLists) {
            // An isReverseRoad value of 2 hides the lane picture; any other value draws and sends
            // it.
            sendLaneGuidancePicture2Car(isReverseRoad, laneLineLists);
        }
        
        @Override
        public void onRoadConditionInfoUpdate(double distance, String path) {
            
        }
        
        @Override
        public void onGuideModeChanged(int guideMode) {
            
        }
        
        @Override
        public void onRoadEnlargeViewChanged(boolean isRoadEnlarge) {
            
        }
        
        @Override
        public void onDiyVoiceModeChanged(int diyVoiceMode) {
            
        }
        
        @Override
        public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo info) {
            // A null info is ignored, so the current junction picture stays as it is.
            if (info != null) {
                sendRoadPicture2Car(info.getEnlargeAction(), info.getEnlargeMap());
            }
        }
        
        @Override
        public void onCarLogoToEndRedLineChanged(boolean isAllEndRedLine) {
            
        }
        
        @Override
        public void onHeavyTraffic() {
            
        }
        
        @Override
        public void onDayNightChanged(int index) {
        
        }
        
        @Override
        public void onLocationChange(BMapBridge.NaviLocation naviLocation) {
        
        }
    }
    
    /**
     * Bike listener. It writes to the same NaviInfo and uses the same send path as car navigation,
     * and it keeps nextRouteName as a fallback road name.
     */
    public final class BMapBikeDataInterface implements BMapBridge.BikeDataInterface {
        
        // 存储下一路段的名称，初始为空字符串
        private String nextRouteName = "";
        
        @Override
        public void onRemainDistanceUpdate(int distance) {
            // Only stores the distance. It reaches the car on the next send, which is triggered by
            // another update or by the refresh loop.
            L.d(TAG, "BMapBikeDataInterface remainDistance=" + distance);
            naviInfo.setRemainDis(distance);
        }
        
        @Override
        public void onRemainTimeUpdate(int time) {
            
            // Stored without triggering a send, like the distance above.
            naviInfo.setRemainTime(time);
        }
        
        public boolean containsNumber(String input) {
            // Returns true when any character is a digit: "G15" is true, while null and "" are
            // false.
            if (input == null || input.isEmpty()) {
                return false;
            }
            // 正则表达式匹配任意位置包含数字的情况
            return input.matches(".*\\d.*");
        }
        
        @Override
        public void onRouteGuideIconInfoUpdate(BMapBridge.IBikeRouteIconInfo iBikeRouteIconInfo) {
            // If the stored road name is the weak-GPS text, the GPS icon replaces the reported
            // one, so crossCode follows that icon.
            String iconName = iBikeRouteIconInfo.getIconName();
            if ("GPS信号弱".equals(naviInfo.getRoadName())) {
                L.d(TAG, "GPS信号弱" + "  图标  ");
                iconName = "bsdk_drawable_rg_ic_gps.png";
            }
            
            naviInfo.setBaiduIconName(iconName);
            naviInfo.setCrossCode(StringUtils.isEmpty(iconName) ? 0
                    : BMapHudIconChangeUtil.Companion.getBaiduHudIconCode(iconName));
            L.d(TAG, "BMapBikeDataInterface iconName=" + iconName + naviInfo);
            requestNaviInfoSend();
        }
        
        @Override
        public void onRoadGuideTextUpdate(CharSequence startName, CharSequence endName) {
            // 如果startName是GPS信号弱，图表也变为GPS信号弱
            if ("GPS信号弱".equals(startName)) {
                // Weak-GPS start text also forces the GPS icon and its code, so the icon changes
                // without waiting for an icon update.
                naviInfo.setBaiduIconName("bsdk_drawable_rg_ic_gps.png");
                naviInfo.setCrossCode(StringUtils.isEmpty("bsdk_drawable_rg_ic_gps.png") ? 0
                        : BMapHudIconChangeUtil.Companion.getBaiduHudIconCode(
                                "bsdk_drawable_rg_ic_gps.png"));
                L.d(TAG, "GPS信号弱" + "  诱导信息  ");
            }
            
            // 潜在起点和终点
            String potentialStart = extractDestination(startName);
            // The road name is chosen in this order: text after a prefix in startName, then in
            // endName, then nextRouteName, then 当前道路. For example, "沿A路" with "到达B" gives "A路".
            // With no prefix in either and an empty nextRouteName, the result is 当前道路.
            if (TextUtils.isEmpty(potentialStart)) {
                potentialStart = extractDestination(endName);
            }
            String finalStart = TextUtils.isEmpty(potentialStart) ? nextRouteName : potentialStart;
            
            // 如果finalStart为空字符串， 则设置为当前道路
            if (TextUtils.isEmpty(finalStart)) {
                finalStart = "当前道路";
            }
            
            naviInfo.setRoadName(finalStart);
            L.d(TAG, "BMapBikeDataInterface guideOne=" + startName + " guideTwo=" + endName + naviInfo);
            requestNaviInfoSend();
        }
        
        @Override
        public void onArriveDest() {
            //到达目的地后隐藏诱导面板
            L.d(TAG, "BMapBikeDataInterface onArriveDest ");
            // Arrival runs the full end sequence, which hides the guidance on the car.
            sendNaviEnd2();
        }
        
        @Override
        public void onGetRouteDetailInfo(BMapBridge.IBikeRouteDetailInfo iBikeRouteDetailInfo) {
            // Speed is only stored; no send is triggered here.
            naviInfo.setSpeed((float) iBikeRouteDetailInfo.getSpeed());
        }
        
        @Override
        public void onSimpleMapInfoUpdate(BMapBridge.IBikeSimpleMapInfo iBikeSimpleMapInfo) {
            int distToNextGP = iBikeSimpleMapInfo.getDistToNextGP();
            // Distances over 1000 m whose last two digits are 50 or more are lowered by 50. For
            // example, 1270 becomes 1220, while 1230 and 980 stay unchanged.
            if (distToNextGP > 1000 && distToNextGP % 100 >= 50) {
                distToNextGP -= 50;
            }
            int paragraphLength = iBikeSimpleMapInfo.getParagraphLength();
            // Saved for onRoadGuideTextUpdate, which falls back to it when neither guide text has
            // a prefix.
            nextRouteName = iBikeSimpleMapInfo.getNextRouteName();
            L.d(TAG, "BMapBikeDataInterface distToNextGP=" + distToNextGP + " paragraphLength=" + paragraphLength + " nextRouteName=" + nextRouteName);
            naviInfo.setCrossDestDis(distToNextGP);
            requestNaviInfoRefresh();
        }
    }
    
    /**
     * Sends (subject to the 500 ms throttle) and restarts the 3-second loop. Removing the pending
     * runnable first keeps only one copy queued.
     */
    private void requestNaviInfoRefresh() {
        sendNaviInfo2();
        CBThreadPoolExecutor.removeOnMainDelayRunnable(refreshRunnable);
        if (BMapBridge.get().isNavigation()) {
            CBThreadPoolExecutor.runOnMainThread(refreshRunnable, 3000L);
        }
    }
    
    /**
     * Sends without touching the refresh timer.
     */
    private void requestNaviInfoSend() {
        sendNaviInfo2();
    }
    
    /**
     * Each run sends and then posts itself again after 3000 ms while isNavigation is true. Once
     * navigation stops, the next run does not repost, and the loop ends.
     */
    private final Runnable refreshRunnable = this::scheduleNaviInfoRefresh;
    
    private void scheduleNaviInfoRefresh() {
        sendNaviInfo2();
        CBThreadPoolExecutor.removeOnMainDelayRunnable(refreshRunnable);
        if (BMapBridge.get().isNavigation()) {
            CBThreadPoolExecutor.runOnMainThread(refreshRunnable, 3000L); //每3秒刷新方面速度剩余时间等变化
        }
    }
    
    /**
     * Status 1 (not navigating) carries only the status and is queued without a validity check.
     * Status 0 carries the icon code, the current road from the bridge, the next road from
     * naviInfo, distances, time and destination, and is queued only if isValid passes. The current
     * road stays unset when the bridge returns no navigation info.
     */
    private void sendHudInfo(boolean isNavigation) {
        final PXCBasePair pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        if (pxcForCar.isConnecting()) {
            ECP_P2C_PHONE_HUDINFO cmd = new ECP_P2C_PHONE_HUDINFO(MainApplication.getInstance());
            ECP_P2C_PHONE_HUDINFO.HUDINFO data = new ECP_P2C_PHONE_HUDINFO.HUDINFO();
            if (!isNavigation) {
                data.setStatus(1); //非导航状态
                cmd.setHudinfo(data);
                pxcForCar.addSendCmdIfConnected(cmd);
            } else {
                data.setStatus(0); //导航状态
                data.setNaviIcon(naviInfo.getCrossCode());
                BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
                if (navigationInfo != null) {
                    data.setCurrentRoad(navigationInfo.getCurrentRoad());
                }
                data.setNextRoad(naviInfo.getRoadName());
                data.setRoadRemainingDistance(naviInfo.getCrossDestDis());
                data.setDestinationRemainingDistance(naviInfo.getRemainDis());
                data.setDestinationRemainingTime(naviInfo.getRemainTime());
                data.setNaviDestination(naviInfo.getNaviDestination());
                cmd.setHudinfo(data);
                if (cmd.isValid()) {
                    pxcForCar.addSendCmdIfConnected(cmd);
                }
            }
        }
    }
    
    private void sendNaviStart() {
        L.d(TAG, "sendNaviStart");
        L.d(TAG, "sendNavigationStatus2Car() isNavigation =" + true);
        final PXCBasePair pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        // With no car link there is nothing to announce, and no HUD info follows.
        if (!pxcForCar.isConnecting()) {
            return;
        }
        ECP_P2C_NAVI_STATUS navi = new ECP_P2C_NAVI_STATUS(MainApplication.getInstance());
        navi.setNaviStatus(true);
        pxcForCar.addSendCmdIfConnected(navi);
    }
    
    /**
     * Runs in this order: stop status, non-navigation HUD info, hide junction picture, hide lane
     * picture, reset NaviInfo, then BLE end if enabled. The hides check only the connection, not
     * the picture-enable flags that gate showing.
     */
    private void sendNaviEnd2() {
        L.d(TAG, "sendNaviEnd");
        L.d(TAG, "sendNavigationStatus2Car() isNavigation =" + false);
        final PXCBasePair pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        if (pxcForCar.isConnecting()) {
            ECP_P2C_NAVI_STATUS navi = new ECP_P2C_NAVI_STATUS(MainApplication.getInstance());
            navi.setNaviStatus(false);
            pxcForCar.addSendCmdIfConnected(navi);
        }
        sendHudInfo(false);
        L.d(TAG, "sendHideRoadPicture2Car");
        final PXCBasePair pxcPair3 = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        if (pxcPair3.isConnecting()) {
            ECP_P2C_PHONE_HUDINFO_ROAD_JUNCTION_PICTURE pictureCommand =
                    new ECP_P2C_PHONE_HUDINFO_ROAD_JUNCTION_PICTURE(MainApplication.getInstance());
            pictureCommand.hide();
            pxcPair3.addSendCmdIfConnected(pictureCommand);
        }
        L.d(TAG, "sendHideLaneGuidancePicture2Car");
        final PXCBasePair pxcPair4 = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        if (pxcPair4.isConnecting()) {
            ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE pictureCommand =
                    new ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE(MainApplication.getInstance());
            pictureCommand.hide();
            pxcPair4.addSendCmdIfConnected(pictureCommand);
        }
        // The reset comes after the hide commands. The next session starts from zeros and nulls,
        // so the BLE check in sendNaviInfo2 skips sends until guidance data arrives.
        naviInfo = new NaviInfo();
        if (canStartSendBleHudInfo) {
            BleRespBridge.getImpl().sendNaviEnd();
        }
    }
    
    private void sendNaviInfo2() {
        long currentTime = System.currentTimeMillis();
        // Nothing happens unless more than 500 ms have passed and the bridge is navigating. The
        // timestamp moves only when a send happens, so dropped calls do not push the next send
        // back.
        if (currentTime - lastNaviInfoSentTime > SEND_HUD_INFO_TIME_INTERVAL && BMapBridge.get().isNavigation()) {
            String destination;
            BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
            // Uses the end node's name, falling back to its description. The destination is empty
            // when the route plan or end node is missing, or when both fields are empty.
            if (routePlanInfo != null && routePlanInfo.endNode != null && (!TextUtils.isEmpty(routePlanInfo.endNode.name) ||
                    !TextUtils.isEmpty(routePlanInfo.endNode.description))) {
                destination = TextUtils.isEmpty(routePlanInfo.endNode.name) ? routePlanInfo.endNode.description : routePlanInfo.endNode.name;
                if (destination.length() > MAX_DESTINATION_LENGTH) {
                    destination = destination.substring(0, MAX_DESTINATION_LENGTH);
                }
            } else {
                destination = "";
            }
            naviInfo.setNaviDestination(destination);
            L.d(TAG, "sendNaviInfo:" + naviInfo);
            lastNaviInfoSentTime = currentTime;
            sendHudInfo(true);
            if (canStartSendBleHudInfo) {
                // For BLE, the destination is cleared when the HUD cannot show it, unless the
                // debug icon option is on. This clears the shared NaviInfo, but the next send
                // refills it from the route plan.
                if (!HUDManager.isSupportNaviHudDestination() && !DebugManager.get().isShowHudIcon()) {
                    naviInfo.setNaviDestination("");
                }
                // BLE is skipped when there is no icon code, no distance and no road name, for
                // example right after a reset.
                if (naviInfo.getCrossCode() != 0 || naviInfo.getCrossDestDis() != 0 || !TextUtils.isEmpty(naviInfo.getRoadName())) {
                    BleRespBridge.getImpl().sendNaviInfo(naviInfo.getCrossCode(), naviInfo.getCrossDestDis(),
                            naviInfo.getRoadName(), naviInfo.getSpeed(), naviInfo.getRemainDis(), naviInfo.getRemainTime(),
                            naviInfo.getNaviDestination());
                }
            }
            //屏显支持图标种类
            int maxNaviIcon = HUDManager.maxNaviIcon;
            String baiduIconName = naviInfo.getBaiduIconName();
            // The log shows the code recomputed from the icon name beside the stored crossCode, so
            // a mismatch between them is visible.
            String allBaiduIcon = String.valueOf(BMapHudIconChangeUtil.Companion.getAllHudIcon(naviInfo.getBaiduIconName()));
            String code = BMapHudIconChangeUtil.Companion.getBaiduHudIconCode(naviInfo.getBaiduIconName()) + "->" +
                    naviInfo.getCrossCode();
            String log = "max:" + maxNaviIcon + " icon: " + baiduIconName + " 原始:" + allBaiduIcon + " ->" + code +
                    " " + naviInfo.getCrossDestDis() + " 米 " + naviInfo.getRoadName();
            L.d(TAG, "sendNaviInfo()  :" + log);
            if (hudDebugListener != null) {
                hudDebugListener.onHudInfoChange(log, "");
            }
        }
    }
    
    private String extractDestination(CharSequence instruction) {
        // Returns the trimmed text after the prefix. It returns null for null or empty input, for
        // text without a prefix, or when nothing follows the prefix. "到达 " returns an empty
        // string, which callers treat the same as null through TextUtils.isEmpty.
        if (instruction == null || TextUtils.isEmpty(instruction)) {
            return null;
        }
        Matcher matcher = destinationPrefixPattern.matcher(instruction);
        if (matcher.find()) {
            String candidate = matcher.group(1);
            if (!TextUtils.isEmpty(candidate)) {
                return candidate.trim();
            }
        }
        return null;
    }
    
    private void sendLaneGuidancePicture2Car(final int isReverseRoad, final List<BMapBridge.BNavLineInfo> bNavLineItems) {
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        // Returns when the car is not connected or lane picture download is disabled, so neither
        // show nor hide is sent.
        if (!pxcForCar.isConnecting() || !pxcForCar.isEnableDownloadLaneGuidancePicture()) {
            L.w(TAG, "sendLaneGuidancePicture2Car: !(pxcForCar.isConnecting() && pxcForCar.isEnableDownloadLaneGuidancePicture())");
            return;
        }
        if (isReverseRoad == 2) {
            L.d(TAG, "sendHideLaneGuidancePicture2Car");
            final PXCBasePair pxcPair = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            if (pxcPair.isConnecting()) {
                ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE command =
                        new ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE(MainApplication.getInstance());
                command.hide();
                pxcPair.addSendCmdIfConnected(command);
            }
        } else {
            long currentTime = System.currentTimeMillis();
            // Only drawing is throttled; hide commands always go through. The timestamp is set
            // even when the list turns out to be empty.
            if (currentTime - lastLaneGuidanceTime > SEND_HUD_INFO_TIME_INTERVAL) {
                lastLaneGuidanceTime = currentTime;
                if (bNavLineItems != null && bNavLineItems.size() != 0) {
                    // The width is the sum of the intrinsic widths, and the height is taken from
                    // the last drawable. For example, widths of 40, 40 and 60 give a
                    // 140-pixel-wide bitmap.
                    int totalWidth = 0, totalHeight = 0;
                    for (BMapBridge.BNavLineInfo info : bNavLineItems) {
                        Drawable drawable = info.getDrawable();
                        totalWidth += drawable.getIntrinsicWidth();
                        totalHeight = drawable.getIntrinsicHeight();
                    }
                    Bitmap bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    int currentX = 0;
                    // Drawables are placed side by side from the left: with the widths above, the
                    // bounds are 0-40, 40-80 and 80-140.
                    for (BMapBridge.BNavLineInfo info : bNavLineItems) {
                        Drawable drawable = info.getDrawable();
                        int width = drawable.getIntrinsicWidth();
                        int height = drawable.getIntrinsicHeight();
                        int left = currentX;
                        int top = 0;
                        int right = currentX + width;
                        int bottom = height;
                        drawable.setBounds(left, top, right, bottom);
                        drawable.draw(canvas);
                        currentX = right;
                    }
                    // Detaches the bitmap from the canvas before it is handed to the command.
                    canvas.setBitmap(null);
                    L.d(TAG, "sendShowLaneGuidancePicture2Car bitmap=" + bitmap);
                    PXCBasePair pxcPair = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
                    if (pxcPair.isConnecting()) {
                        ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE command =
                                new ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE(MainApplication.getInstance());
                        command.show(bitmap);
                        pxcPair.addSendCmdIfConnected(command);
                    }
                } else {
                    L.e(TAG, "sendLaneGuidancePicture2Car bNavLineItems is null or size == 0");
                }
            }
        }
    }
    
    private void sendRoadPicture2Car(final BMapBridge.Action action, final View bitmap) {
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        // Returns when the car is not connected or junction picture download is disabled.
        if (!pxcForCar.isConnecting() || !pxcForCar.isDownloadRoadPicture2Car()) {
            L.w(TAG, "sendRoadPicture2Car: !(pxcForCar.isConnecting() && pxcForCar.isDownloadRoadPicture2Car())");
            return;
        }
        // Hide requests skip the 500 ms throttle.
        if (action == BMapBridge.Action.HIDE) {
            L.d(TAG, "sendHideRoadPicture2Car");
            final PXCBasePair pxcPair = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            if (pxcPair.isConnecting()) {
                ECP_P2C_PHONE_HUDINFO_ROAD_JUNCTION_PICTURE command =
                        new ECP_P2C_PHONE_HUDINFO_ROAD_JUNCTION_PICTURE(MainApplication.getInstance());
                command.hide();
                pxcPair.addSendCmdIfConnected(command);
            }
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastRoadPictureTime > SEND_HUD_INFO_TIME_INTERVAL) {
                lastRoadPictureTime = currentTime;
                // Only an ImageView produces a picture. Other views are ignored, but the throttle
                // timestamp has already moved forward.
                if (bitmap instanceof ImageView) {
                    Bitmap image = ImageUtils.drawableToBitmap(((ImageView) bitmap).getDrawable());
                    if (image == null) {
                        L.e(TAG, "sendRoadPicture2Car bitmap==null");
                        return;
                    }
                    L.d(TAG, "sendShowRoadPicture2Car bitmap=" + image);
                    final PXCBasePair pxcPair = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
                    if (pxcPair.isConnecting()) {
                        // Scaling with factor 0.5 happens only after the connection check, so no
                        // scaling work is done while disconnected.
                        image = BitmapCompressUtils.scaleBitmap(image, 0.5f);
                        ECP_P2C_PHONE_HUDINFO_ROAD_JUNCTION_PICTURE command =
                                new ECP_P2C_PHONE_HUDINFO_ROAD_JUNCTION_PICTURE(MainApplication.getInstance());
                        command.show(image);
                        pxcPair.addSendCmdIfConnected(command);
                    }
                }
            }
        }
    }
    
    /**
     * Start sends the navigation-on status and logs a start-navigation event when channel
     * parameters exist. Exit runs the end sequence, and the other callbacks are empty.
     */
    public final class BMapNaviStatusCallback implements BMapBridge.OnNaviStatusCallback {
        
        @Override
        public void onNaviStart(BMapBridge.StartType type) {
            sendNaviStart();
            Map<String, String> paramsWidthChannel = UmengStatisticsUtil.getParamsWithChannel();
            if (paramsWidthChannel != null) {
                MobclickAgent.onAction(NewMotion.START_NAVIGATION, paramsWidthChannel);
            }
        }
        
        @Override
        public void onNaviExit(BMapBridge.StopType type) {
            sendNaviEnd2();
        }
        
        @Override
        public void onRefuseProtocol() {
        
        }
        
        @Override
        public void onExitRoutePlan() {
        
        }
        
        @Override
        public void onHomeClick(int parkIndex) {
        
        }
    }
}
