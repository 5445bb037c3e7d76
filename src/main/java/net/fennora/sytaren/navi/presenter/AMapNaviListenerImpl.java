/*
 * Receives navigation SDK callbacks, logs most of them (often as JSON built by reflection from the
 * SDK object), and forwards most of them to an INaviDataManager. Location and inner navi-info
 * updates are throttled to at most one per 800 ms through two timestamps that onStartNavi resets
 * to zero, and a location's speed is adjusted before it is forwarded. Route-calculation results
 * get readable error-code and route-type labels added to their log output, and null results are
 * neither logged nor forwarded. Interval camera data is written to the NaviInfoManagerHelper
 * singleton before the data manager sees it, and several callbacks only log.
 */
package net.fennora.sytaren.navi.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPathSituationInfo;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviCongestionInfo;
import com.amap.api.navi.model.NaviPath;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.IntLogger;
import net.fennora.sytaren.navi.helper.NaviInfoManagerHelper;
import net.fennora.sytaren.navi.presenter.inter.INaviDataManager;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides selected callbacks of AMapNaviListenerAdapter; the two timestamp fields are
 * per-instance state shared by onStartNavi, onLocationChange and onInnerNaviInfoUpdate.
 */
class AMapNaviListenerImpl extends AMapNaviListenerAdapter {

    private static final String TAG = "AMapNaviListenerImpl";

    /**
     * Receiver of every forwarded callback; it is never null-checked here, so a listener built
     * with null throws NullPointerException on the first callback that forwards.
     */
    public final INaviDataManager dataManager;
    /**
     * Time in ms of the last location passed on; it starts at construction time, so locations
     * within 800 ms of construction are dropped until onStartNavi sets it to 0.
     */
    public long lastLocationTime = System.currentTimeMillis();
    /**
     * Time in ms of the last inner navi-info update passed on; it is initialised and reset in the
     * same way as lastLocationTime.
     */
    public long lastInnerNaviInfoTime = System.currentTimeMillis();

    public AMapNaviListenerImpl(final INaviDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * Maps a route-calculation error code to a label with a Chinese explanation, used only for
     * logging; any code without a case, such as 0, 1 or 5, yields an empty string, while 13 yields
     * the INVALID_USER_KEY text.
     */
    private static String getErrorDescription(int errorCode) {
        String tmp = "";
        switch (errorCode) {
            case 2:
                tmp = "ERROR_CONNECTION(网络超时或网络失败)";
                break;
            case 4:
                tmp = "ERROR_PROTOCOL(请求协议非法)";
                break;
            case 3:
                tmp = "ERROR_STARTPOINT(起点错误)";
                break;
            case 6:
                tmp = "ERROR_ENDPOINT(终点错误)";
                break;
            case 7:
                tmp = "ERROR_ENCODER(算路服务端编码失败)";
                break;
            case 8:
                tmp = "ERROR_PREVIEW(路径数据缺乏预览数据)";
                break;
            case 9:
                tmp = "ERROR_BUF(Buf数据格式错误)";
                break;
            case 10:
                tmp = "ERROR_NOROADFORSTARTPOINT(起点没有找到道路)";
                break;
            case 11:
                tmp = "ERROR_NOROADFORENDPOINT(终点没有找到道路)";
                break;
            case 12:
                tmp = "ERROR_NOROADFORWAYPOINT(途径点没有找到道路)";
                break;
            case 13:
                tmp = "INVALID_USER_KEY(用户key非法或过期（请检查key是否正确）)";
                break;
            case 17:
                tmp = "OVER_QUOTA(请求超出配额)";
                break;
            case 18:
                tmp = "INVALID_PARAMS(请求参数非法)";
                break;
            case 28:
                tmp = "ERROR_NAVI_PARAMS(调用直接导航 没有算路 参数错误，缺失有效的导航路径，无法开始导航)";
                break;
            case 22:
                tmp = "INVALID_USER_SCODE(MD5安全码未通过验证,需要开发者判定key绑定的SHA1,package是否与sdk包里的一致)";
                break;
            case 23:
                tmp = "ACCESS_TOO_FREQUENT(单位时间内访问过于频繁)";
                break;
            case 24:
                tmp = "USERKEY_PLAT_NOMATCH(请求中使用的key与绑定平台不符，例如：开发者申请的是js api的key，却用来调web服务接口)";
                break;
            case 19:
                tmp = "UNKNOWN_ERROR(未知错误(可能是由于连接的网络无法访问外网))";
                break;
            case 20:
                tmp = "ERROR_DISTANCE(起点/终点/途经点的距离太长(驾车距离>6000km，步行距离>100km，骑行距离>1200km))";
                break;
            case 21:
                tmp = "ERROR_WAYPOINT(途经点错误)";
                break;
            case 25:
                tmp = "OUT_OF_SERVICE(使用路径规划服务接口时可能出现该问题，规划点（包括起点、终点、途经点）不在中国陆地范围内)";
                break;
            case 26:
                tmp = "OVER_DIRECTION_RANGE(使用路径规划服务接口时可能出现该问题，路线计算失败，通常是由于道路起点和终点距离过长导致)";
                break;
            case 2999:
                tmp = "NEWER_PLANNING_TASK_WORKING(有新的独立算路任务在进行中导致本次独立算路失败)";
                break;
            case 29:
                tmp = "MISMATCH_WITH_NAVIGATION(路径规划与当前导航状态不匹配)";
                break;
            default:
                break;

        }
        return tmp;
    }

    /**
     * The default branch is written first but still applies only to values with no case, so 0, 5
     * or 8 all give ROUTE_TYPE_COMMON while 2 gives ROUTE_TYPE_TMC; the result is never empty.
     */
    private static String getRouteTypeDescription(int calcRouteType) {
        String tmp = "";
        switch (calcRouteType) {
            default:
                tmp = "ROUTE_TYPE_COMMON(直接算路)";
                break;
            case 2:
                tmp = "ROUTE_TYPE_TMC(拥堵重算)";
                break;
            case 1:
                tmp = "ROUTE_TYPE_YAW(偏航重算)";
                break;
            case 3:
                tmp = "ROUTE_TYPE_CHANGE_STRATEGE(更改算路策略)";
                break;
            case 4:
                tmp = "ROUTE_TYPE_PARALLEL_ROAD(平行路切换引起的重算)";
                break;
            case 9:
                tmp = "ROUTE_TYPE_CHANGE_JNYPNT(行程点改变引起的重算)";
                break;
            case 10:
                tmp = "ROUTE_TYPE_UPDATE_CITY_DATA(城市数据更新引起的重算)";
                break;
            case 7:
                tmp = "ROUTE_TYPE_DAMAGED_ROAD(道路关闭引起的重算)";
                break;
            case 12:
                tmp = "ROUTE_TYPE_MANUAL_REFRESH(主动刷新引起的重算)";
                break;
            case 11:
                tmp = "ROUTE_TYPE_LIMIT_FOR_BID(限时禁行引起的重算)";
                break;
            case 6:
                tmp = "ROUTE_TYPE_LIMIT_LINE(道路限行引起的重算(车牌限行))";
                break;
            case 200:
                tmp = "ROUTE_TYPE_PUSH_DATE(外部Push路线算路)";
                break;
            case 16:
                tmp = "ROUTE_TYPE_DISPATCH(交警调度请求路线)";
                break;
            case 14:
                tmp = "ROUTE_TYPE_MUTIROUTE_REQUEST(导航中请求多备选路线)";
                break;
        }
        return tmp;
    }

    /**
     * Converts each element with getJsonObject, in order; a null or empty array gives an empty
     * JSONArray and a null element becomes an empty object, so callers can log without null
     * checks.
     */
    @NonNull
    public static JSONArray getJsonArray(@Nullable Object[] objects) {
        final JSONArray result = new JSONArray();
        if (objects != null && objects.length > 0) {
            for (Object object : objects) {
                result.put(getJsonObject(object));
            }
        }
        return result;
    }

    @NonNull
    public static JSONObject getJsonObject(@Nullable Object object) {
        final JSONObject result = new JSONObject();
        if (object == null) return result;

        final Class<?> aClass = object.getClass();
        final Field[] declaredFields = aClass.getDeclaredFields();
        for (Field field : declaredFields) {
            // Static fields are skipped so constants stay out of the output; setAccessible lets
            // private fields of SDK classes be read.
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            try {
                final Object o = field.get(object);
                // Null fields are left out and arrays are wrapped in a JSONArray; any exception
                // while reading or putting one field is printed and that field skipped, so the
                // remaining fields are still collected.
                if (o != null) {
                    if (o.getClass().isArray()) {
                        result.put(field.getName(), new JSONArray(o));
                    } else {
                        result.put(field.getName(), o);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final Class<?> superclass = aClass.getSuperclass();
        // Comparing the simple name to Object stops here for classes that extend java.lang.Object
        // directly; otherwise the parent's instance fields are added afterwards and replace any
        // same-named key written from the subclass.
        if (superclass != null && !superclass.getSimpleName().equals("Object")) {
            final Field[] superDeclaredFields = superclass.getDeclaredFields();
            for (Field field : superDeclaredFields) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                try {
                    final Object o = field.get(object);
                    result.put(field.getName(), o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;

    }

    /**
     * 地图关闭放大显示
     */
    @Override
    public void hideCross() {
        L.d(TAG, "hideCross()->>");
        dataManager.onHideCross();
    }

    /**
     * 地图关闭车道信息显示
     */
    @Override
    public void hideLaneInfo() {
        L.d(TAG, "hideLaneInfo()->>");
        dataManager.onHideLaneInfo();
    }

    /**
     * 地图关闭路口模型图显示
     */
    @Override
    public void hideModeCross() {
        L.d(TAG, "hideModeCross()->>");
        dataManager.onHideModeCross();
    }

    /**
     * 到达目的地
     */
    @Override
    public void onArriveDestination() {
        L.d(TAG, "onArriveDestination()->>");
        dataManager.onArriveDestination();
    }

    /**
     * 路线计算失败
     */
    @Override
    public void onCalculateRouteFailure(@Nullable AMapCalcRouteResult aMapCalcRouteResult) {
        // The JSON dump serves only the debug log; a JSONException while formatting is printed and
        // does not prevent the forwarding below.
        if (aMapCalcRouteResult != null) {
            try {
                final JSONObject jsonObject = getJsonObject(aMapCalcRouteResult);
                jsonObject.put("errorCodeDesc", getErrorDescription(aMapCalcRouteResult.getErrorCode()));
                jsonObject.put("calRouteTypeDesc", getRouteTypeDescription(aMapCalcRouteResult.getCalcRouteType()));
                L.d(TAG, "onCalculateRouteFailure() ->> " + jsonObject.toString(2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A null result is dropped here, so onRouteFailure only ever receives a non-null result.
        if (aMapCalcRouteResult == null) return;
        dataManager.onRouteFailure(aMapCalcRouteResult);

    }

    /**
     * 多路径算路成功回调
     */
    @Override
    public void onCalculateRouteSuccess(@Nullable AMapCalcRouteResult aMapCalcRouteResult) {
        if (aMapCalcRouteResult != null) {
            try {
                final JSONObject jsonObject = getJsonObject(aMapCalcRouteResult);
                jsonObject.put("errorCodeDesc", getErrorDescription(aMapCalcRouteResult.getErrorCode()));
                jsonObject.put("calRouteTypeDesc", getRouteTypeDescription(aMapCalcRouteResult.getCalcRouteType()));
                L.d(TAG, "onCalculateRouteSuccess() ->> " + jsonObject.toString(2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // As with failures, a null result stops here, so onPlanMultipleRoutesSuccess only ever
        // receives a non-null result.
        if (aMapCalcRouteResult == null) return;
        dataManager.onPlanMultipleRoutesSuccess(aMapCalcRouteResult);
    }

    /**
     * 模拟导航停止后的回调函数。
     */
    @Override
    public void onEndEmulatorNavi() {
        L.d(TAG, "onEndEmulatorNavi()->>");
        dataManager.onEmulatorNavigationFinish();
    }

    /**
     * 文字播报
     */
    @Override
    public void onGetNavigationText(int type, @Nullable String s) {
        // Only the log label depends on type; an unknown type logs an empty label, yet the raw
        // type and the text, which may be null, are still forwarded unchanged.
        String tmp = "";
        switch (type) {
            case 1:
                tmp = "NAVIINFO_TEXT(导航中引导信息播报)";
                break;
            case 2:
                tmp = "NAVI_START_TEXT(导航开始信息播报)";
                break;
            case 3:
                tmp = "NAVI_END_TEXT(导航结束信息播报)";
                break;
            case 4:
                tmp = "CUSTOM_TTS_TEXT(自定义语音播报)";
                break;
            case 5:
                tmp = "INTERRUPT_CURRENT(打断当前播报)";
                break;
            case 6:
                tmp = "NAVI_YAW(导航偏航提示播报)";
                break;
            default:
                break;
        }
        L.d(TAG, "onGetNavigationText()->>" +
                "type:" + tmp +
                " text:" + s);
        dataManager.onPlayNavigationText(type, s);
    }

    /**
     * 判断GPS信号是否减弱 接口
     */
    @Override
    public void onGpsSignalWeak(boolean isWeak) {
        BooleanLogger.log("onGpsSignalWeak()->> ret:", isWeak, TAG);
        dataManager.onGpsSignalWeak(isWeak);
    }

    /**
     * 导航创建失败时的回调函数
     */
    @Override
    public void onInitNaviFailure() {
        // Failure is only logged at error level; nothing is forwarded, so the data manager is not
        // told when navigation creation fails.
        L.e(TAG, "onInitNaviFailure()->>");
    }

    /**
     * 导航创建成功时的回调函数
     */
    @Override
    public void onInitNaviSuccess() {
        L.d(TAG, "onInitNaviSuccess()->>");
    }

    /**
     * 导航信息更新回调函数
     */
    @Override
    public void onInnerNaviInfoUpdate(@Nullable InnerNaviInfo innerNaviInfo) {
        if (innerNaviInfo == null) return;
        long now = System.currentTimeMillis();
        // 800ms 内只处理一次
        if ((lastInnerNaviInfoTime == 0) || (now - lastInnerNaviInfoTime > 800)) {
            lastInnerNaviInfoTime = now;
            L.v(TAG, "onInnerNaviInfoUpdate() -> " + getJsonObject(innerNaviInfo));
            dataManager.onNaviInfoUpdate(innerNaviInfo);
        }
    }

    /**
     * 定位回调函数，若导航开始之后定位发生变化时，会回调该函数
     */
    @Override
    public void onLocationChange(@Nullable AMapNaviLocation aMapNaviLocation) {
        if (aMapNaviLocation == null) return;
        long now = System.currentTimeMillis();
        // 800ms 内只处理一次
        if ((lastLocationTime == 0) || (now - lastLocationTime > 800)) {
            lastLocationTime = now;
            L.v(TAG, "onLocationChange()->> " + getJsonObject(aMapNaviLocation));
            // The speed is changed in place on the SDK object after the raw value was logged
            // above: 20 becomes (20 - 3) * 1.1 = 18.7, 2 becomes -1.1 and is clamped to 0, 40 is
            // above 33 and passes unchanged, and 33 itself gives exactly 33, so there is no jump
            // at the threshold.
            float speed = aMapNaviLocation.getSpeed();
            // 速度不超过33时修正为 (speed - 3) * 1.1，结果不小于0
            if (speed <= 33) {
                speed = (float) ((speed - 3) * 1.1);
            }
            aMapNaviLocation.setSpeed(speed < 0 ? 0 : speed);
            dataManager.onLocationChange(aMapNaviLocation);
        }
    }

    /**
     * 前方异常路线上报回调函数
     *
     * @param aMapNaviRouteNotifyData 前方路况信息广播
     */
    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        // Only logged; the route notification is not forwarded to the data manager.
        L.d(TAG, "onNaviRouteNotify()->> " + getJsonObject(aMapNaviRouteNotifyData));
    }

    /**
     * 播放提示音回调
     */
    @Override
    public void onPlayRing(int type) {
        IntLogger.log("onPlayRing()->>type:", type, TAG);
        dataManager.onPlayRing(type);
    }

    /**
     * 规避拥堵TMC路况，算路成功的回调
     */
    @Override
    public void onReCalculateRouteForTrafficJam() {
        super.onReCalculateRouteForTrafficJam();
        L.d(TAG, "onReCalculateRouteForTrafficJam()->>");
        dataManager.onReCalculateRouteForTrafficJam();
    }

    /**
     * 偏离导航路线时，重算路线的回调
     */
    @Override
    public void onReCalculateRouteForYaw() {
        L.d(TAG, "onReCalculateRouteForYaw()->>");
        dataManager.onReCalculateRouteForYaw();
    }

    /**
     * 选择的路经改变
     */
    @Override
    public void onSelectRouteId(int routeId) {
        // Only logged; the selected route id is not forwarded.
        IntLogger.log("onSelectRouteId()->> routeID: ", routeId, TAG);
    }

    /**
     * 服务区信息更新回调
     */
    @Override
    public void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] aMapServiceAreaInfos) {
        // Forwarded without logging; the array may be null and is passed on as received.
        dataManager.onServiceAreaUpdate(aMapServiceAreaInfos);
    }

    /**
     * 导航停止回调
     */
    @Override
    public void onStopNavi() {
        L.v(TAG, "onStopNavi()->> ");
    }

    /**
     * 建议变更主路径
     */
    @Override
    public void onSuggestChangePath(long newPathID, long oldPathID, int changedCount, String changedInfo) {
        // Only logs the suggestion as JSON; nothing is forwarded, so the data manager learns of no
        // path change from this callback.
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("newPathID", newPathID);
            jsonObject.put("oldPathID", oldPathID);
            jsonObject.put("saveTime", changedCount);
            jsonObject.put("roadName", changedInfo);
            L.d(TAG, "onSuggestChangePath()->> " + jsonObject.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 交通拥堵状态更新回调接口
     */
    @Override
    public void onTrafficStatusUpdate() {
        dataManager.onTrafficStatusUpdate();
    }

    /**
     * 更新当前GPS信号强度。
     */
    @Override
    public void onUpdateGpsSignalStrength(int gpsSignalStrength) {
        IntLogger.log("onUpdateGpsSignalStrength()->> gpsSignalStrength: ", gpsSignalStrength, TAG);
    }

    /**
     * 路况信息更新回调
     */
    @Override
    public void onUpdatePathSituation(AMapNaviPathSituationInfo[] infos) {
        // getJsonArray tolerates a null array for the log, but the data manager receives infos
        // exactly as given, null included.
        L.d(TAG, "onUpdatePathSituation()->> " + getJsonArray(infos));
        dataManager.onUpdatePathSituation(infos);
    }

    @Override
    public void onUpdateTmcStatus(@Nullable NaviCongestionInfo congestionInfo) {
        try {
            // getJsonObject turns a null congestion info into an empty object, so only toString(2)
            // can throw here; the info is logged and not forwarded.
            L.d(TAG, "onUpdateTmcStatus()->> " + getJsonObject(congestionInfo).toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在GPS导航，EMULATOR模拟导航时，驾车到达一个路口,或有路口进行提示时调用
     */
    @Override
    public void showCross(@Nullable AMapNaviCross aMapNaviCross) {
        L.d(TAG, "showCross()->> " + getJsonObject(aMapNaviCross));
        dataManager.onShowCross(aMapNaviCross);
    }

    @Override
    public void showLaneInfo(@Nullable AMapLaneInfo aMapLaneInfo) {
        L.d(TAG, "showLaneInfo()->> " + getJsonObject(aMapLaneInfo));
        dataManager.onShowLaneInfo(aMapLaneInfo);
    }

    /**
     * 更新路口模型图，GPS实时导航,模拟导航回调函数
     */
    @Override
    public void showModeCross(@Nullable AMapModelCross aMapModelCross) {
        // Logs only the length of picBuf1, using 0 when the model or its buffer is null, then
        // forwards the model, which may itself be null.
        IntLogger.log("showModeCross()->> picBuf1.length: ", aMapModelCross == null || aMapModelCross.getPicBuf1() == null ? 0 : aMapModelCross.getPicBuf1().length, TAG);
        dataManager.onShowModeCross(aMapModelCross);
    }

    @Override
    public void updateBackupPath(NaviPath[] naviPaths) {
        try {
            // Null or empty input returns before anything is logged; each path is reduced to its
            // id, total length and total time, and the paths are not forwarded.
            if (naviPaths == null || naviPaths.length <= 0) return;
            final JSONArray jsonArray = new JSONArray();
            for (NaviPath naviPath : naviPaths) {
                final JSONObject item = new JSONObject();
                item.put("pathId", naviPath.getPathId());
                item.put("allLength", naviPath.getAllLength());
                item.put("allTime", naviPath.getAllTime());
                jsonArray.put(item);
            }

            L.d(TAG, "updateBackupPath()->> " + jsonArray.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateCameraInfo(@Nullable AMapNaviCameraInfo[] aMapNaviCameraInfos) {
        L.d(TAG, "updateCameraInfo aMapNaviCameraInfos()->> " + getJsonArray(aMapNaviCameraInfos));
        dataManager.updateCameraInfo(aMapNaviCameraInfos);
    }

    @Override
    public void updateIntervalCameraInfo(@Nullable AMapNaviCameraInfo startCameraInfo, @Nullable AMapNaviCameraInfo endCameraInfo, int status) {
        L.d(TAG, "updateIntervalCameraInfo startCameraInfo()->> " + getJsonObject(startCameraInfo) + ", endCameraInfo ()->>" + getJsonObject(endCameraInfo) + ", status = " + status);
        // The singleton is updated before the data manager is called, so code reached from
        // updateIntervalCameraInfo already sees the new start camera, end camera and status; null
        // cameras are stored as given.
        NaviInfoManagerHelper.getInstance().setStartCameraInfo(startCameraInfo);
        NaviInfoManagerHelper.getInstance().setEndCameraInfo(endCameraInfo);
        NaviInfoManagerHelper.getInstance().setStatus(status);
        dataManager.updateIntervalCameraInfo(startCameraInfo, endCameraInfo, status);
    }

    /**
     * 导航启动回调函数。
     */
    @Override
    public void onStartNavi(int type) {
        // The type label is only for logging; -1 maps to NONE, an unknown type logs an empty
        // label, and the raw type is what gets forwarded.
        String tmp = "";
        switch (type) {
            case 1:
                tmp = "GPS";
                break;
            case 2:
                tmp = "EMULATOR";
                break;
            case 3:
                tmp = "CRUISE";
                break;
            case -1:
                tmp = "NONE";
                break;
            default:
                break;
        }
        L.d(TAG, "onStartNavi() -->> naviType:" + tmp);
        // Zeroing both timestamps lets the next location and navi-info update pass the 800 ms
        // throttle at once, whatever arrived before the start.
        this.lastLocationTime = 0;
        this.lastInnerNaviInfoTime = 0;
        dataManager.onStartNavigation(type);
    }
}
