package net.fennora.sytaren.bridge;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.utils.L;

/**
 * Forwards the Baidu map and navigation calls to BMapBridgeImpl (the Baidu module, loaded by
 * reflection) and holds the types they speak in. When the module cannot be loaded, enableBMap()
 * is false, there is no navigation, queries answer null and the vehicle is the car.
 */
public class BMapBridge implements BMapBridgeInterface {
    private static final String TAG = "BMapBridge";
    private static final String IMPL_NAME = "net.sytaren.baidumap.bridge.BMapBridgeImpl";
    private static volatile BMapBridge sInstance;
    private BMapBridgeInterface mImpl;

    @NonNull
    public static BMapBridge get() {
        if (sInstance == null) {
            synchronized (BMapBridge.class) {
                if (sInstance == null) {
                    sInstance = new BMapBridge();
                }
            }
        }
        return sInstance;
    }

    private BMapBridge() {
        // The Baidu module lives in its own package; a class named after this one plus "Impl"
        // is looked up there.
        try {
            mImpl = (BMapBridgeInterface) Class.forName(IMPL_NAME).newInstance();
        } catch (Throwable e) {
            L.e(TAG, String.format("not support %s", IMPL_NAME));
        }
    }

    /**
     * Whether the Baidu map module is there to use.
     */
    public boolean enableBMap() {
        return mImpl != null;
    }

    static void ignored(String event) {
        L.v(TAG, "ignored " + event);
    }

    /* ------------------------------------------------------------------ value conversions */

    @NonNull
    public Vehicle valueVehicleOf(int value) {
        for (Vehicle vehicle : Vehicle.values()) {
            if (vehicle.value == value) {
                return vehicle;
            }
        }
        return Vehicle.CAR;
    }

    @NonNull
    public Action valueActionOf(int value) {
        for (Action action : Action.values()) {
            if (action.value == value) {
                return action;
            }
        }
        return Action.HIDE;
    }

    @NonNull
    public NaviPreference valueNaviPreferenceOf(int value) {
        for (NaviPreference preference : NaviPreference.values()) {
            if (preference.value == value) {
                return preference;
            }
        }
        return NaviPreference.DEFAULT;
    }

    @NonNull
    public BikePreference valueBikePreferenceOf(int value) {
        for (BikePreference preference : BikePreference.values()) {
            if (preference.value == value) {
                return preference;
            }
        }
        return BikePreference.DEFAULT;
    }

    @NonNull
    public NaviPreference nameNaviPreferenceOf(@Nullable String name) {
        for (NaviPreference preference : NaviPreference.values()) {
            if (preference.name.equals(name)) {
                return preference;
            }
        }
        return NaviPreference.DEFAULT;
    }

    @NonNull
    public BikePreference nameBikePreferenceOf(@Nullable String name) {
        for (BikePreference preference : BikePreference.values()) {
            if (preference.name.equals(name)) {
                return preference;
            }
        }
        return BikePreference.DEFAULT;
    }

    /**
     * "850米" below a kilometre, "12.3公里" above.
     */
    @NonNull
    public static String formatDistance(int meters) {
        if (meters < 1000) {
            return meters + "米";
        }
        return String.format(Locale.CHINA, "%.1f公里", meters / 1000f);
    }

    /**
     * "25分钟" below an hour, "1小时5分钟" above.
     */
    @NonNull
    public static String formatTime(int seconds) {
        int minutes = (seconds + 59) / 60;
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return (minutes / 60) + "小时" + (minutes % 60) + "分钟";
    }

    @Override
    public void registerNaviViewCallBack(BMapBridge.NaviViewInterface naviViewInterface) {
        if (mImpl != null) {
            mImpl.registerNaviViewCallBack(naviViewInterface);
        }
    }

    @Override
    public void unregisterNaviViewCallBack(BMapBridge.NaviViewInterface naviViewInterface) {
        if (mImpl != null) {
            mImpl.unregisterNaviViewCallBack(naviViewInterface);
        }
    }

    @Override
    public void registerNaviStatusCallback(BMapBridge.OnNaviStatusCallback callback) {
        if (mImpl != null) {
            mImpl.registerNaviStatusCallback(callback);
        }
    }

    @Override
    public void unregisterNaviStatusCallback(BMapBridge.OnNaviStatusCallback callback) {
        if (mImpl != null) {
            mImpl.unregisterNaviStatusCallback(callback);
        }
    }

    @Override
    public void initialize(@NonNull Application application, boolean baiDu, boolean baiDuNavi, @Nullable BMapBridge.LicenseListener licenseListener) {
        if (mImpl != null) {
            mImpl.initialize(application, baiDu, baiDuNavi, licenseListener);
        }
    }

    @Override
    public void registerBikeDataCallBack(BMapBridge.BikeDataInterface bikeDataInterface) {
        if (mImpl != null) {
            mImpl.registerBikeDataCallBack(bikeDataInterface);
        }
    }

    @Override
    public void unregisterBikeDataCallBack(BMapBridge.BikeDataInterface bikeDataInterface) {
        if (mImpl != null) {
            mImpl.unregisterBikeDataCallBack(bikeDataInterface);
        }
    }

    @Override
    public void registerPreferenceCallback(BMapBridge.RoutePreferenceChangeListener callback) {
        if (mImpl != null) {
            mImpl.registerPreferenceCallback(callback);
        }
    }

    @Override
    public void unregisterPreferenceCallback(BMapBridge.RoutePreferenceChangeListener callback) {
        if (mImpl != null) {
            mImpl.unregisterPreferenceCallback(callback);
        }
    }

    @Override
    public void registerSearchResultListener(BMapBridge.OnSearchResultCallback listener) {
        if (mImpl != null) {
            mImpl.registerSearchResultListener(listener);
        }
    }

    @Override
    public void unregisterSearchResultListener(BMapBridge.OnSearchResultCallback listener) {
        if (mImpl != null) {
            mImpl.unregisterSearchResultListener(listener);
        }
    }

    @Override
    public void registerRoutePlanListener(BMapBridge.RoutePlanListener listener) {
        if (mImpl != null) {
            mImpl.registerRoutePlanListener(listener);
        }
    }

    @Override
    public void unregisterRoutePlanListener(BMapBridge.RoutePlanListener listener) {
        if (mImpl != null) {
            mImpl.unregisterRoutePlanListener(listener);
        }
    }

    @Override
    public void registerNaviDataCallBack(BMapBridge.NaviDataInterface naviDataInterface) {
        if (mImpl != null) {
            mImpl.registerNaviDataCallBack(naviDataInterface);
        }
    }

    @Override
    public void unregisterNaviDataCallBack(BMapBridge.NaviDataInterface naviDataInterface) {
        if (mImpl != null) {
            mImpl.unregisterNaviDataCallBack(naviDataInterface);
        }
    }

    @Override
    public void registerMapStatusCallback(BMapBridge.OnMapStatusCallback callback) {
        if (mImpl != null) {
            mImpl.registerMapStatusCallback(callback);
        }
    }

    @Override
    public void unregisterMapStatusCallback(BMapBridge.OnMapStatusCallback callback) {
        if (mImpl != null) {
            mImpl.unregisterMapStatusCallback(callback);
        }
    }

    @Override
    public boolean getAuthKeyResult() {
        return mImpl != null && mImpl.getAuthKeyResult();
    }

    @Override
    public void release() {
        if (mImpl != null) {
            mImpl.release();
        }
    }

    @Override
    public void loadMiniAuth(@NonNull String appKey, @NonNull String authConfig, @Nullable BMapBridge.LicenseListener licenseListener) {
        if (mImpl != null) {
            mImpl.loadMiniAuth(appKey, authConfig, licenseListener);
        }
    }

    @Override
    public boolean getAuthMiniResult() {
        return mImpl != null && mImpl.getAuthMiniResult();
    }

    @Override
    public boolean isNavigation() {
        return mImpl != null && mImpl.isNavigation();
    }

    @Override
    public @Nullable BMapBridge.NavigationInfo getNavigationInfo() {
        return mImpl != null ? mImpl.getNavigationInfo() : null;
    }

    @Override
    public @Nullable BMapBridge.BikeNaviInfo getBikeNaviInfo() {
        return mImpl != null ? mImpl.getBikeNaviInfo() : null;
    }

    @Override
    public void setVehicleType(BMapBridge.Vehicle vehicle) {
        if (mImpl != null) {
            mImpl.setVehicleType(vehicle);
        }
    }

    @Override
    public @NonNull BMapBridge.Vehicle getVehicleType() {
        // Without the Baidu module the vehicle is the car.
        return mImpl != null ? mImpl.getVehicleType() : Vehicle.CAR;
    }

    @Override
    public @Nullable BMapBridge.RoutePlanInfo getRoutePlanInfo() {
        return mImpl != null ? mImpl.getRoutePlanInfo() : null;
    }

    @Override
    public void setPreference(BMapBridge.Preference preference) {
        if (mImpl != null) {
            mImpl.setPreference(preference);
        }
    }

    @Override
    public void setPreference(String name) {
        if (mImpl != null) {
            mImpl.setPreference(name);
        }
    }

    @Override
    public void startNavigation(@Nullable BMapBridge.StartType navigationType) {
        if (mImpl != null) {
            mImpl.startNavigation(navigationType);
        }
    }

    @Override
    public void stopNavigation(@Nullable BMapBridge.StopType stopType) {
        if (mImpl != null) {
            mImpl.stopNavigation(stopType);
        }
    }

    @Override
    public void onExitRoutePlan() {
        if (mImpl != null) {
            mImpl.onExitRoutePlan();
        }
    }

    @Override
    public void planRoute(BMapBridge.RoutePlanInfo routePlanInfo) {
        if (mImpl != null) {
            mImpl.planRoute(routePlanInfo);
        }
    }

    @Override
    public void planRoute(Context context, BMapBridge.RoutePlanInfo routePlanInfo) {
        if (mImpl != null) {
            mImpl.planRoute(context, routePlanInfo);
        }
    }

    @Override
    public @Nullable BMapBridge.RoutePlanInfo getLastRoutePlan() {
        return mImpl != null ? mImpl.getLastRoutePlan() : null;
    }

    @Override
    public void onRefreshRoutePlan(Context context) {
        if (mImpl != null) {
            mImpl.onRefreshRoutePlan(context);
        }
    }

    @Override
    public void planRouteContinue(Context context, boolean autoPlan) {
        if (mImpl != null) {
            mImpl.planRouteContinue(context, autoPlan);
        }
    }

    @Override
    public void onClearRoutePlan() {
        if (mImpl != null) {
            mImpl.onClearRoutePlan();
        }
    }

    @Override
    public void setRouteMargin(int top, int right, int bottom, int left) {
        if (mImpl != null) {
            mImpl.setRouteMargin(top, right, bottom, left);
        }
    }

    @Override
    public void setRouteClickedListener(BMapBridge.RouteClickedListener onRouteClickedListener) {
        if (mImpl != null) {
            mImpl.setRouteClickedListener(onRouteClickedListener);
        }
    }

    @Override
    public void onRoutePlanSelect(int position) {
        if (mImpl != null) {
            mImpl.onRoutePlanSelect(position);
        }
    }

    @Override
    public void searchSuggestion(@NonNull String keyWord, @NonNull String cityName) {
        if (mImpl != null) {
            mImpl.searchSuggestion(keyWord, cityName);
        }
    }

    /* ------------------------------------------------------------------ enums */

    /**
     * The vehicle routes are planned for; the values are the bits of the navigation modes the
     * engine supports (1 car, 2 motorbike, 4 bike).
     */
    public enum Vehicle {
        CAR(1),
        MOTOR(2),
        BIKE(4);

        public final int value;

        Vehicle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum StartType {
        DEFAULT,
        CLICK,
        SPEECH
    }

    public enum StopType {
        DEFAULT,
        CLICK,
        SPEECH,
        AUTH
    }

    public enum RoutePlanType {
        DEFAULT,
        SPEECH,
        AUTO
    }

    public enum Action {
        SHOW(0),
        HIDE(1),
        UPDATE(2);

        public final int value;

        Action(int value) {
            this.value = value;
        }
    }

    /**
     * Why a route could not be planned.
     */
    public enum RoutePlanError {
        ERROR_UNKNOWN(-1, "算路失败"),
        ERROR_NO_NETWORK(-2, "网络不可用"),
        ERROR_LICENSE(-3, "地图未激活"),
        ERROR_MOTO_NO_UUID(-4, "未获取到摩托车设备信息"),
        ERROR_MOTO_AUTH(-5, "摩托车导航未授权"),
        ERROR_BIKE_NO_UUID(-6, "未获取到电动车设备信息"),
        ERROR_BIKE_AUTH(-7, "电动车导航未授权");

        public final int errorCode;
        public final String errorMsg;

        RoutePlanError(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * A route preference: its number (stored and sent to the engine) and its shown name.
     */
    public interface Preference {
        int getValue();

        String getName();
    }

    /**
     * Route preferences of car/motorbike navigation.
     */
    public enum NaviPreference implements Preference {
        DEFAULT(1, "智能推荐"),
        TIME_FIRST(256, "时间优先"),
        NOHIGHWAY(4, "不走高速"),
        NOTOLL(8, "少收费"),
        AVOID_TRAFFIC_JAM(16, "躲避拥堵"),
        ROAD_FIRST(512, "高速优先");

        public final int value;
        public final String name;

        NaviPreference(int value, String name) {
            this.value = value;
            this.name = name;
        }

        @Override
        public int getValue() {
            return value;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    /**
     * Route preferences of bike navigation.
     */
    public enum BikePreference implements Preference {
        DEFAULT(1, "智能推荐");

        public final int value;
        public final String name;

        BikePreference(int value, String name) {
            this.value = value;
            this.name = name;
        }

        @Override
        public int getValue() {
            return value;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    /* ------------------------------------------------------------------ data */

    /**
     * A point of a route: where it is, its name and description, and the Baidu POI uid.
     */
    public static class RoutePlanNode {
        public double latitude;
        public double longitude;
        public String name;
        public String description;
        public String uid;

        public RoutePlanNode() {
        }

        public RoutePlanNode(double latitude, double longitude, String name, String description, String uid) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
            this.description = description;
            this.uid = uid;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        @NonNull
        @Override
        public RoutePlanNode clone() {
            return new RoutePlanNode(latitude, longitude, name, description, uid);
        }

        @NonNull
        @Override
        public String toString() {
            return "RoutePlanNode{" + name + ", " + latitude + "," + longitude + "}";
        }
    }

    /**
     * A route request: start (null = where the car is), end, way points, preference and what started it.
     */
    public static class RoutePlanInfo {
        public RoutePlanNode startNode;
        public RoutePlanNode endNode;
        public List<RoutePlanNode> wayPoints;
        public Preference preference;
        public RoutePlanType routePlanType = RoutePlanType.DEFAULT;

        public RoutePlanInfo() {
        }

        public RoutePlanInfo(RoutePlanNode startNode, RoutePlanNode endNode) {
            this.startNode = startNode;
            this.endNode = endNode;
        }

        public RoutePlanNode getStartNode() {
            return startNode;
        }

        public void setStartNode(RoutePlanNode startNode) {
            this.startNode = startNode;
        }

        public RoutePlanNode getEndNode() {
            return endNode;
        }

        public void setEndNode(RoutePlanNode endNode) {
            this.endNode = endNode;
        }

        public List<RoutePlanNode> getWayPoints() {
            return wayPoints;
        }

        public void setWayPoints(List<RoutePlanNode> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public Preference getPreference() {
            return preference;
        }

        public void setPreference(Preference preference) {
            this.preference = preference;
        }

        public RoutePlanType getRoutePlanType() {
            return routePlanType;
        }

        public void setRoutePlanType(RoutePlanType routePlanType) {
            this.routePlanType = routePlanType;
        }

        public boolean hasWayPoints() {
            return wayPoints != null && !wayPoints.isEmpty();
        }
    }

    /**
     * One search suggestion or POI.
     */
    public static class SuggestionInfo {
        public String key;
        public String name;
        public String address;
        public String uid;
        public String city;
        public String district;
        public String tag;
        public double latitude;
        public double longitude;
        public String distance;
        public boolean searchForResult;

        public SuggestionInfo() {
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public boolean isSearchForResult() {
            return searchForResult;
        }

        public void setSearchForResult(boolean searchForResult) {
            this.searchForResult = searchForResult;
        }

        public boolean isLatLngValid() {
            return latitude != 0 && longitude != 0 && !Double.isNaN(latitude) && !Double.isNaN(longitude);
        }
    }

    /**
     * One lane of the lane guidance.
     */
    public static class BNavLineInfo {
        public String resName;
        public Drawable drawable;

        public BNavLineInfo() {
        }

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    /**
     * The next turn: its icon, road, distance and the guide text lines.
     */
    public static class BNaviGuideInfo {
        public Bitmap turnIcon;
        public String turnIconName;
        public String roadName;
        public int distance;
        public CharSequence firstLineText;
        public CharSequence secondLineText;
        public boolean exitRoad;

        public BNaviGuideInfo() {
        }

        public Bitmap getTurnIcon() {
            return turnIcon;
        }

        public void setTurnIcon(Bitmap turnIcon) {
            this.turnIcon = turnIcon;
        }

        public String getTurnIconName() {
            return turnIconName;
        }

        public void setTurnIconName(String turnIconName) {
            this.turnIconName = turnIconName;
        }

        public String getRoadName() {
            return roadName;
        }

        public void setRoadName(String roadName) {
            this.roadName = roadName;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public CharSequence getFirstLineText() {
            return firstLineText;
        }

        public void setFirstLineText(CharSequence firstLineText) {
            this.firstLineText = firstLineText;
        }

        public CharSequence getSecondLineText() {
            return secondLineText;
        }

        public void setSecondLineText(CharSequence secondLineText) {
            this.secondLineText = secondLineText;
        }

        public boolean isExitRoad() {
            return exitRoad;
        }

        public void setExitRoad(boolean exitRoad) {
            this.exitRoad = exitRoad;
        }
    }

    /**
     * The junction enlargement picture and its guide text.
     */
    public static class EnlargeMapInfo {
        public Action enlargeAction = Action.HIDE;
        public View enlargeMap;
        public Drawable turnIcon;
        public String remainDistance;
        public String remainUnit;
        public int progress;
        public String roadName;
        public SpannableStringBuilder spannableStringBuilder;

        public EnlargeMapInfo() {
        }

        public Action getEnlargeAction() {
            return enlargeAction;
        }

        public void setEnlargeAction(Action enlargeAction) {
            this.enlargeAction = enlargeAction;
        }

        public View getEnlargeMap() {
            return enlargeMap;
        }

        public void setEnlargeMap(View enlargeMap) {
            this.enlargeMap = enlargeMap;
        }

        public Drawable getTurnIcon() {
            return turnIcon;
        }

        public void setTurnIcon(Drawable turnIcon) {
            this.turnIcon = turnIcon;
        }

        public String getRemainDistance() {
            return remainDistance;
        }

        public void setRemainDistance(String remainDistance) {
            this.remainDistance = remainDistance;
        }

        public String getRemainUnit() {
            return remainUnit;
        }

        public void setRemainUnit(String remainUnit) {
            this.remainUnit = remainUnit;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getRoadName() {
            return roadName;
        }

        public void setRoadName(String roadName) {
            this.roadName = roadName;
        }

        public SpannableStringBuilder getSpannableStringBuilder() {
            return spannableStringBuilder;
        }

        public void setSpannableStringBuilder(SpannableStringBuilder spannableStringBuilder) {
            this.spannableStringBuilder = spannableStringBuilder;
        }
    }

    /**
     * One highway panel (exit, service area, toll gate).
     */
    public static class HighwayPanelInfo {
        public String name;
        public List<Integer> iconArray;
        public String remainDistStr;
        public int type;
        public String remainDistUnitKm;
        public int serviceAreaType;

        public HighwayPanelInfo() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Integer> getIconArray() {
            return iconArray;
        }

        public void setIconArray(List<Integer> iconArray) {
            this.iconArray = iconArray;
        }

        public String getRemainDistStr() {
            return remainDistStr;
        }

        public void setRemainDistStr(String remainDistStr) {
            this.remainDistStr = remainDistStr;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getRemainDistUnitKm() {
            return remainDistUnitKm;
        }

        public void setRemainDistUnitKm(String remainDistUnitKm) {
            this.remainDistUnitKm = remainDistUnitKm;
        }

        public int getServiceAreaType() {
            return serviceAreaType;
        }

        public void setServiceAreaType(int serviceAreaType) {
            this.serviceAreaType = serviceAreaType;
        }
    }

    /**
     * The two highway panels shown on the way.
     */
    public static class HighwayPanelModel {
        public HighwayPanelInfo topPanel;
        public HighwayPanelInfo bottomPanel;

        public HighwayPanelModel(HighwayPanelInfo topPanel, HighwayPanelInfo bottomPanel) {
            this.topPanel = topPanel;
            this.bottomPanel = bottomPanel;
        }

        public HighwayPanelInfo getTopPanel() {
            return topPanel;
        }

        public void setTopPanel(HighwayPanelInfo topPanel) {
            this.topPanel = topPanel;
        }

        public HighwayPanelInfo getBottomPanel() {
            return bottomPanel;
        }

        public void setBottomPanel(HighwayPanelInfo bottomPanel) {
            this.bottomPanel = bottomPanel;
        }
    }

    /**
     * The car position during navigation.
     */
    public static class NaviLocation {
        public double longitude;
        public double latitude;
        public float speed;
        public long time;
        public float direction;
        public double altitude;
        public float accuracy;
        public int satellitesNum;

        public NaviLocation() {
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public float getDirection() {
            return direction;
        }

        public void setDirection(float direction) {
            this.direction = direction;
        }

        public double getAltitude() {
            return altitude;
        }

        public void setAltitude(double altitude) {
            this.altitude = altitude;
        }

        public float getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(float accuracy) {
            this.accuracy = accuracy;
        }

        public int getSatellitesNum() {
            return satellitesNum;
        }

        public void setSatellitesNum(int satellitesNum) {
            this.satellitesNum = satellitesNum;
        }
    }

    /**
     * Everything the navigation shows at one moment.
     */
    public static class NavigationInfo {
        public BNaviGuideInfo naviGuideInfo;
        public List<BNavLineInfo> navLineItems;
        public Action navLineAction = Action.HIDE;
        public EnlargeMapInfo enlargeMapInfo;
        public HighwayPanelModel highwayPanelModel;
        public Action highwayAction = Action.HIDE;
        public NaviLocation location;
        public String currentRoad;
        public int remainDistance;
        public int remainTime;
        public int speed;
        public int speedLimit;

        public NavigationInfo() {
        }

        public BNaviGuideInfo getNaviGuideInfo() {
            return naviGuideInfo;
        }

        public void setNaviGuideInfo(BNaviGuideInfo naviGuideInfo) {
            this.naviGuideInfo = naviGuideInfo;
        }

        public List<BNavLineInfo> getNavLineItems() {
            return navLineItems;
        }

        public void setNavLineItems(List<BNavLineInfo> navLineItems) {
            this.navLineItems = navLineItems;
        }

        public Action getNavLineAction() {
            return navLineAction;
        }

        public void setNavLineAction(Action navLineAction) {
            this.navLineAction = navLineAction;
        }

        public EnlargeMapInfo getEnlargeMapInfo() {
            return enlargeMapInfo;
        }

        public void setEnlargeMapInfo(EnlargeMapInfo enlargeMapInfo) {
            this.enlargeMapInfo = enlargeMapInfo;
        }

        public HighwayPanelModel getHighwayPanelModel() {
            return highwayPanelModel;
        }

        public void setHighwayPanelModel(HighwayPanelModel highwayPanelModel) {
            this.highwayPanelModel = highwayPanelModel;
        }

        public Action getHighwayAction() {
            return highwayAction;
        }

        public void setHighwayAction(Action highwayAction) {
            this.highwayAction = highwayAction;
        }

        public NaviLocation getLocation() {
            return location;
        }

        public void setLocation(NaviLocation location) {
            this.location = location;
        }

        public String getCurrentRoad() {
            return currentRoad;
        }

        public void setCurrentRoad(String currentRoad) {
            this.currentRoad = currentRoad;
        }

        public int getRemainDistance() {
            return remainDistance;
        }

        public void setRemainDistance(int remainDistance) {
            this.remainDistance = remainDistance;
        }

        public int getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(int remainTime) {
            this.remainTime = remainTime;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public int getSpeedLimit() {
            return speedLimit;
        }

        public void setSpeedLimit(int speedLimit) {
            this.speedLimit = speedLimit;
        }

        public String getRemainDistanceStr() {
            return formatDistance(remainDistance);
        }

        public String getRemainTimeStr() {
            return formatTime(remainTime);
        }
    }

    /**
     * The turn icon of bike navigation.
     */
    public static class IBikeRouteIconInfo {
        public Drawable iconDrawable;
        public String iconName;

        public IBikeRouteIconInfo() {
        }

        public Drawable getIconDrawable() {
            return iconDrawable;
        }

        public void setIconDrawable(Drawable iconDrawable) {
            this.iconDrawable = iconDrawable;
        }

        public String getIconName() {
            return iconName;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }
    }

    /**
     * Ride figures of bike navigation.
     */
    public static class IBikeRouteDetailInfo {
        public double altitude;
        public double avSpeed;
        public double diffAltitude;
        public double speed;
        public double maxSpeed;

        public IBikeRouteDetailInfo() {
        }

        public double getAltitude() {
            return altitude;
        }

        public void setAltitude(double altitude) {
            this.altitude = altitude;
        }

        public double getAvSpeed() {
            return avSpeed;
        }

        public void setAvSpeed(double avSpeed) {
            this.avSpeed = avSpeed;
        }

        public double getDiffAltitude() {
            return diffAltitude;
        }

        public void setDiffAltitude(double diffAltitude) {
            this.diffAltitude = diffAltitude;
        }

        public double getSpeed() {
            return speed;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        public double getMaxSpeed() {
            return maxSpeed;
        }

        public void setMaxSpeed(double maxSpeed) {
            this.maxSpeed = maxSpeed;
        }
    }

    /**
     * The simple map of bike navigation: the next guide point and the road to it.
     */
    public static class IBikeSimpleMapInfo {
        public int distToNextGP;
        public String nextRouteName;
        public boolean nextStepTurnMsg;
        public int paragraphLength;
        public int remainDistance;
        public int remainTime;

        public IBikeSimpleMapInfo() {
        }

        public int getDistToNextGP() {
            return distToNextGP;
        }

        public void setDistToNextGP(int distToNextGP) {
            this.distToNextGP = distToNextGP;
        }

        public String getNextRouteName() {
            return nextRouteName;
        }

        public void setNextRouteName(String nextRouteName) {
            this.nextRouteName = nextRouteName;
        }

        public boolean isNextStepTurnMsg() {
            return nextStepTurnMsg;
        }

        public void setNextStepTurnMsg(boolean nextStepTurnMsg) {
            this.nextStepTurnMsg = nextStepTurnMsg;
        }

        public int getParagraphLength() {
            return paragraphLength;
        }

        public void setParagraphLength(int paragraphLength) {
            this.paragraphLength = paragraphLength;
        }

        public int getRemainDistance() {
            return remainDistance;
        }

        public void setRemainDistance(int remainDistance) {
            this.remainDistance = remainDistance;
        }

        public int getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(int remainTime) {
            this.remainTime = remainTime;
        }
    }

    /**
     * Everything bike navigation shows at one moment.
     */
    public static class BikeNaviInfo {
        public IBikeRouteIconInfo routeIconInfo;
        public IBikeRouteDetailInfo bikeRouteDetailInfo;
        public IBikeSimpleMapInfo bikeSimpleMapInfo;
        public String guideOne;
        public String guideTwo;
        public int remainDistance;
        public String remainDistanceStr;
        public int remainTime;
        public String remainTimeStr;

        public BikeNaviInfo() {
        }

        public IBikeRouteIconInfo getRouteIconInfo() {
            return routeIconInfo;
        }

        public void setRouteIconInfo(IBikeRouteIconInfo routeIconInfo) {
            this.routeIconInfo = routeIconInfo;
        }

        public IBikeRouteDetailInfo getBikeRouteDetailInfo() {
            return bikeRouteDetailInfo;
        }

        public void setBikeRouteDetailInfo(IBikeRouteDetailInfo bikeRouteDetailInfo) {
            this.bikeRouteDetailInfo = bikeRouteDetailInfo;
        }

        public IBikeSimpleMapInfo getBikeSimpleMapInfo() {
            return bikeSimpleMapInfo;
        }

        public void setBikeSimpleMapInfo(IBikeSimpleMapInfo bikeSimpleMapInfo) {
            this.bikeSimpleMapInfo = bikeSimpleMapInfo;
        }

        public String getGuideOne() {
            return guideOne;
        }

        public void setGuideOne(String guideOne) {
            this.guideOne = guideOne;
        }

        public String getGuideTwo() {
            return guideTwo;
        }

        public void setGuideTwo(String guideTwo) {
            this.guideTwo = guideTwo;
        }

        public int getRemainDistance() {
            return remainDistance;
        }

        public void setRemainDistance(int remainDistance) {
            this.remainDistance = remainDistance;
        }

        public String getRemainDistanceStr() {
            return remainDistanceStr;
        }

        public void setRemainDistanceStr(String remainDistanceStr) {
            this.remainDistanceStr = remainDistanceStr;
        }

        public int getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(int remainTime) {
            this.remainTime = remainTime;
        }

        public String getRemainTimeStr() {
            return remainTimeStr;
        }

        public void setRemainTimeStr(String remainTimeStr) {
            this.remainTimeStr = remainTimeStr;
        }
    }

    /* ------------------------------------------------------------------ listeners */

    /**
     * Result of the Baidu licence (key or mini auth).
     */
    public interface LicenseListener {
        void onSuccess(boolean isStateValidated);

        void onError(int errorCode, String msg);
    }

    /**
     * Clicks and moves on the Baidu navigation view.
     */
    public interface NaviViewInterface {
        default void onMainInfoPanCLick() {
            ignored("NaviViewInterface.onMainInfoPanCLick");
        }

        default void onNaviTurnClick() {
            ignored("NaviViewInterface.onNaviTurnClick");
        }

        default void onFullViewButtonClick(boolean isFull) {
            ignored("NaviViewInterface.onFullViewButtonClick");
        }

        default void onFullViewWindowClick(boolean show) {
            ignored("NaviViewInterface.onFullViewWindowClick");
        }

        default void onNaviBackClick() {
            ignored("NaviViewInterface.onNaviBackClick");
        }

        default void onBottomBarClick(int action) {
            ignored("NaviViewInterface.onBottomBarClick");
        }

        default void onNaviSettingClick() {
            ignored("NaviViewInterface.onNaviSettingClick");
        }

        default void onRefreshBtnClick() {
            ignored("NaviViewInterface.onRefreshBtnClick");
        }

        default void onZoomLevelChange(int level) {
            ignored("NaviViewInterface.onZoomLevelChange");
        }

        default void onMapClicked(double x, double y) {
            ignored("NaviViewInterface.onMapClicked");
        }

        default void onMapMoved() {
            ignored("NaviViewInterface.onMapMoved");
        }

        default void onFloatViewClicked() {
            ignored("NaviViewInterface.onFloatViewClicked");
        }
    }

    /**
     * Start and end of a Baidu navigation.
     */
    public interface OnNaviStatusCallback {
        default void onNaviStart(StartType startType) {
            ignored("OnNaviStatusCallback.onNaviStart");
        }

        default void onNaviExit(StopType stopType) {
            ignored("OnNaviStatusCallback.onNaviExit");
        }

        default void onExitRoutePlan() {
            ignored("OnNaviStatusCallback.onExitRoutePlan");
        }

        default void onRefuseProtocol() {
            ignored("OnNaviStatusCallback.onRefuseProtocol");
        }

        default void onHomeClick(int action) {
            ignored("OnNaviStatusCallback.onHomeClick");
        }
    }

    /**
     * Progress of a route planning.
     */
    public interface RoutePlanListener {
        default void onRoutePlanStart() {
            ignored("RoutePlanListener.onRoutePlanStart");
        }

        default void onRoutePlanSuccess() {
            ignored("RoutePlanListener.onRoutePlanSuccess");
        }

        default void onRoutePlanFailed(RoutePlanError routePlanError) {
            ignored("RoutePlanListener.onRoutePlanFailed");
        }

        default void onParseRouteSuccess() {
            ignored("RoutePlanListener.onParseRouteSuccess");
        }

        default void onWayPointClicked(int index, RoutePlanNode wayPoint) {
            ignored("RoutePlanListener.onWayPointClicked");
        }
    }

    /**
     * The route preference changed.
     */
    public interface RoutePreferenceChangeListener {
        void onRoutePreferenceChange();
    }

    /**
     * A planned route was tapped on the map.
     */
    public interface RouteClickedListener {
        void routeClicked(int routeIndex);
    }

    /**
     * The Baidu map loaded or resumed.
     */
    public interface OnMapStatusCallback {
        void onMapLoaded(int mapType, long timeStamp);

        default void onMapResume(int mapType) {
            ignored("OnMapStatusCallback.onMapResume");
        }
    }

    /**
     * Results of a suggestion search.
     */
    public interface OnSearchResultCallback {
        void onGetPoiDetailResult(@NonNull String key, @NonNull List<SuggestionInfo> results);
    }

    /**
     * Guidance of Baidu bike navigation.
     */
    public interface BikeDataInterface {
        default void onRouteGuideIconInfoUpdate(IBikeRouteIconInfo iconInfo) {
            ignored("BikeDataInterface.onRouteGuideIconInfoUpdate");
        }

        default void onRouteGuideIconUpdate(Drawable drawable) {
            ignored("BikeDataInterface.onRouteGuideIconUpdate");
        }

        default void onRoadGuideTextUpdate(CharSequence guideOne, CharSequence guideTwo) {
            ignored("BikeDataInterface.onRoadGuideTextUpdate");
        }

        default void onRemainDistanceUpdate(CharSequence distance) {
            ignored("BikeDataInterface.onRemainDistanceUpdate");
        }

        default void onRemainDistanceUpdate(int distance) {
            ignored("BikeDataInterface.onRemainDistanceUpdate");
        }

        default void onRemainTimeUpdate(CharSequence time) {
            ignored("BikeDataInterface.onRemainTimeUpdate");
        }

        default void onRemainTimeUpdate(int time) {
            ignored("BikeDataInterface.onRemainTimeUpdate");
        }

        default void onGpsStatusChange(CharSequence text, Drawable drawable) {
            ignored("BikeDataInterface.onGpsStatusChange");
        }

        default void onRouteFarAway(CharSequence text, Drawable drawable) {
            ignored("BikeDataInterface.onRouteFarAway");
        }

        /** The bike route is being planned again after leaving it. */
        default void onRoutePlanYawing(CharSequence text, Drawable drawable) {
            ignored("BikeDataInterface.onRoutePlanYawing");
        }

        default void onGetRouteDetailInfo(IBikeRouteDetailInfo detailInfo) {
            ignored("BikeDataInterface.onGetRouteDetailInfo");
        }

        default void onSimpleMapInfoUpdate(IBikeSimpleMapInfo info) {
            ignored("BikeDataInterface.onSimpleMapInfoUpdate");
        }

        default void onArriveDest() {
            ignored("BikeDataInterface.onArriveDest");
        }

        default void onReRouteComplete() {
            ignored("BikeDataInterface.onReRouteComplete");
        }

        default void onNaviExit() {
            ignored("BikeDataInterface.onNaviExit");
        }

        default void onVibrate() {
            ignored("BikeDataInterface.onVibrate");
        }

        default void onNaviLocationUpdate() {
            ignored("BikeDataInterface.onNaviLocationUpdate");
        }
    }

    /**
     * Guidance data of Baidu car/motorbike navigation.
     */
    public interface NaviDataInterface {
        default void onGuideInfoUpdate(@NonNull BNaviGuideInfo info) {
            ignored("NaviDataInterface.onGuideInfoUpdate");
        }

        default void onEnlargeMapUpdate(EnlargeMapInfo enlargeMapInfo) {
            ignored("NaviDataInterface.onEnlargeMapUpdate");
        }

        default void onSpeedUpdate(int speed, int speedLimit) {
            ignored("NaviDataInterface.onSpeedUpdate");
        }

        default void onRoadNameUpdate(String roadName) {
            ignored("NaviDataInterface.onRoadNameUpdate");
        }

        default void onRemainInfoUpdate(int remainDistance, int remainTime) {
            ignored("NaviDataInterface.onRemainInfoUpdate");
        }

        default void onHighWayInfoUpdate(int action, HighwayPanelModel highwayPanelModel) {
            ignored("NaviDataInterface.onHighWayInfoUpdate");
        }

        /** The highway panel as its icon type and the name of the next highway. */
        default void onHighWayInfoUpdate(int highwayIconType, String nextHighWayName) {
            ignored("NaviDataInterface.onHighWayInfoUpdate");
        }

        default void onMainSideBridgeUpdate(int mainSideBridgeState) {
            ignored("NaviDataInterface.onMainSideBridgeUpdate");
        }

        default void onLaneInfoUpdate(int action, List<BNavLineInfo> laneLines) {
            ignored("NaviDataInterface.onLaneInfoUpdate");
        }

        default void onLocationChange(NaviLocation location) {
            ignored("NaviDataInterface.onLocationChange");
        }

        default void onViaListRemainInfoUpdate(int[] remainDistance, int[] remainTime) {
            ignored("NaviDataInterface.onViaListRemainInfoUpdate");
        }

        default void onFastExitWayInfoUpdate(int fastExitIconState, String fastExitLabel, int restDistanceMeter, String unit) {
            ignored("NaviDataInterface.onFastExitWayInfoUpdate");
        }

        default void onDayNightChanged(int index) {
            ignored("NaviDataInterface.onDayNightChanged");
        }

        default void onRoadConditionInfoUpdate(double distance, String path) {
            ignored("NaviDataInterface.onRoadConditionInfoUpdate");
        }

        default void onOverSpeed(int speed, int overSpeedPercentage) {
            ignored("NaviDataInterface.onOverSpeed");
        }

        default void onArriveDestination() {
            ignored("NaviDataInterface.onArriveDestination");
        }

        default void onArrivedWayPoint(int wayPointIndex) {
            ignored("NaviDataInterface.onArrivedWayPoint");
        }

        default void onMapStateChange(int state) {
            ignored("NaviDataInterface.onMapStateChange");
        }

        default void onStartYawing(String routePlanStrategy) {
            ignored("NaviDataInterface.onStartYawing");
        }

        default void onYawingSuccess() {
            ignored("NaviDataInterface.onYawingSuccess");
        }

        default void onYawingArriveViaPoint(int wayPointIndex) {
            ignored("NaviDataInterface.onYawingArriveViaPoint");
        }

        default void onNotificationShow(String text) {
            ignored("NaviDataInterface.onNotificationShow");
        }

        default void onHeavyTraffic() {
            ignored("NaviDataInterface.onHeavyTraffic");
        }

        default void onNaviGuideEnd() {
            ignored("NaviDataInterface.onNaviGuideEnd");
        }

        default void onMainRouteChange(int mainSideBridgeState) {
            ignored("NaviDataInterface.onMainRouteChange");
        }

        default void onPreferChanged(int prefer) {
            ignored("NaviDataInterface.onPreferChanged");
        }

        default void onGuideModeChanged(int guideMode) {
            ignored("NaviDataInterface.onGuideModeChanged");
        }

        default void onGuideViewModeChanged(int guideViewMode) {
            ignored("NaviDataInterface.onGuideViewModeChanged");
        }

        default void onVoiceModeChanged(int voiceMode) {
            ignored("NaviDataInterface.onVoiceModeChanged");
        }

        default void onDiyVoiceModeChanged(int diyVoiceMode) {
            ignored("NaviDataInterface.onDiyVoiceModeChanged");
        }

        default void onFullViewModeChanged(int viewMode) {
            ignored("NaviDataInterface.onFullViewModeChanged");
        }

        default void onAutoScaleChanged(boolean isAutoScale) {
            ignored("NaviDataInterface.onAutoScaleChanged");
        }

        default void onRoadEnlargeViewChanged(boolean isRoadEnlarge) {
            ignored("NaviDataInterface.onRoadEnlargeViewChanged");
        }

        default void onCarLogoToEndRedLineChanged(boolean isAllEndRedLine) {
            ignored("NaviDataInterface.onCarLogoToEndRedLineChanged");
        }
    }
}
