/*
 * Records a navigation trip's footprint and turns it into a completion summary. onNavigationStart
 * resets the singleton's per-trip state, fills the file paths and stores the planned route
 * figures. onLocationMove then thins incoming fixes, encodes the kept ones as geohashes in
 * geoHashBuffer, and flushes them to the footprint file every few seconds while updating the
 * stored record. onNavigationComplete flushes what remains, rereads every point, sums the
 * travelled distance and fills a completion request. lastLocation, maxSpeed and geoHashBuffer are
 * reset only in onNavigationStart, so a trip's moves rely on it having run first.
 */
package net.fennora.sytaren.navi.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.io.File;
import java.util.List;

import net.fennora.sytaren.amap3d.database.FootMarkUiHelper;
import net.fennora.sytaren.amap3d.database.dao.UserFootMarkDao;
import net.fennora.sytaren.amap3d.database.model.FootMarkModel;
import net.fennora.sytaren.amap3d.util.UserFootMarkUtil;
import net.fennora.sytaren.common.httpapi.model.RoutePath;
import net.fennora.sytaren.common.httpapi.request.NaviCompleteRequest;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.geohash.GeoHash;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.NetUtils;

public class UserFootMarkHelper {

    /**
     * Shared instance created by the first getInstance call; every trip uses the same fields
     * below.
     */
    public static UserFootMarkHelper instance = null;
    /**
     * 上一次保存脚印的时间
     */
    public long lastSaveTime;
    /**
     * 上一个坐标点时间戳
     */
    public long lastLocationTime;

    /**
     * Paths of the route-plan, footprint and GPS-test files under the footmark directory; filled
     * by onNavigationStart or onNavigationComplete when empty and then kept.
     */
    public String routePlanPath;
    public String footMarkPath;
    public String gpsTestPath;


    /**
     * 上一次的坐标点缓存
     */
    public AMapNaviLocation lastLocation;

    /**
     * geohash
     */
    public String geoHashBuffer;


    /**
     * 全程最大速度
     */
    public float maxSpeed;

    public static UserFootMarkHelper getInstance() {
        if (instance == null) {
            synchronized (UserFootMarkHelper.class) {
                if (instance == null) {
                    instance = new UserFootMarkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Delegates to the DAO with no navigation code argument; onNavigationComplete calls it on each
     * of its early returns.
     */
    public void clear() {
        UserFootMarkDao.get().clearOnNavigationCode();
    }

    public synchronized void onLocationMove(Context mapView, @NonNull String onNavigationCode, @NonNull AMapNaviLocation aMapNaviLocation, @Nullable String destinationName) {
        if (TextUtils.isEmpty(onNavigationCode)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Whole seconds since the epoch: lastSaveTime and the stored start and end times use this
        // unit, while the one-second throttle uses milliseconds.
        long saveTime = currentTime / 1000;
        // The first fix after onNavigationStart only seeds the reference point and both timers; no
        // geohash is stored for it.
        if (this.lastLocation == null) {
            this.lastLocationTime = currentTime;
            this.lastSaveTime = saveTime;
            this.lastLocation = aMapNaviLocation;
            return;
        }

        // Accepts at most one fix per second; e.g. with fixes arriving 1000 ms and 1600 ms after
        // the last accepted one, the second is dropped. lastLocationTime advances before the speed
        // and distance checks, so a fix rejected there still restarts the window.
        boolean canAddPoint = (currentTime - lastLocationTime) >= 1000;
        if (!canAddPoint) {
            return;
        }
        this.lastLocationTime = currentTime;
        // 3.6 is the km/h to m/s factor, so 36 becomes 10; maxSpeed is kept in this unit.
        float currentSpeed = aMapNaviLocation.getSpeed() / 3.6f;
        // A non-positive speed only moves the reference point, so a stopped vehicle adds no
        // points.
        if (currentSpeed <= 0) {
            this.lastLocation = aMapNaviLocation;
            return;
        }
        //最大速度
        this.maxSpeed = this.maxSpeed > currentSpeed ? this.maxSpeed : currentSpeed;
        NaviLatLng preLegCoord = lastLocation.getCoord();
        NaviLatLng curLegCoord = aMapNaviLocation.getCoord();
        if (preLegCoord == null || curLegCoord == null) {
            this.lastLocation = aMapNaviLocation;
            return;
        }
        float twoPointDis = MapUtil.calculateTowPointDistance(preLegCoord, curLegCoord);
        // 相邻点距离小于2米则忽略
        if (twoPointDis < 2.0f) {
            // lastLocation is left unchanged here, so slow movement is measured from the last kept
            // point and gets stored once the gap reaches 2 m.
            return;
        }
        // 12-character geohash; together with its trailing comma each entry adds 13 characters to
        // the buffer.
        String geoHash = GeoHash.withCharacterPrecision(curLegCoord.getLatitude(),
                curLegCoord.getLongitude(), 12).toBase32();
        if (TextUtils.isEmpty(geoHash)) {
            this.lastLocation = aMapNaviLocation;
            return;
        }
        this.lastLocation = aMapNaviLocation;
        geoHashBuffer = geoHashBuffer + geoHash + ",";
        // Flushes once 5 seconds have passed since the last save or the buffer reaches 120
        // characters; at 13 characters per entry the length rule fires on the tenth buffered point
        // (9 × 13 = 117, 10 × 13 = 130).
        boolean arrivePoint = (saveTime - this.lastSaveTime) >= 5
                || geoHashBuffer.length() >= 120;
        if (arrivePoint) {
            // Only the code, max speed, end time and, when given, the destination name are set;
            // the other fields keep the model's defaults.
            final FootMarkModel footMarkModel = new FootMarkModel();
            footMarkModel.setNavigation_code(onNavigationCode);
            footMarkModel.setMax_speed(this.maxSpeed);
            if (destinationName != null && destinationName.length() > 0) {
                footMarkModel.setDestination_name(destinationName);
            }
            footMarkModel.setNavigation_end_time(saveTime);
            UserFootMarkDao.get().updateOnLocationMove(mapView, footMarkModel);
            // Appends the buffer to the footprint file under the navigation code, then empties it
            // so each point is written once.
            UserFootMarkUtil.writeToSdCard(mapView, footMarkPath, onNavigationCode, geoHashBuffer);
            geoHashBuffer = "";
            this.lastSaveTime = saveTime;
        }
    }


    public static void onNavigationYawCalculateSuccess(String naviCode, @NonNull AMapNaviPath aMapNaviPath, @NonNull List<AMapNaviGuide> amapNaviGuideList) {

    }

    /**
     * Per-trip state is reset before the empty-code check, so a stale lastLocation or buffer from
     * an earlier trip is dropped even when no record is created.
     */
    public synchronized void onNavigationStart(@NonNull Context mapView, int orderId, String onNavigationCode, @NonNull AMapNaviPath aMapNaviPath) {
        this.lastLocation = null;
        this.maxSpeed = 0f;
        this.geoHashBuffer = "";
        // Start time in seconds; it is also the first reference for the 5-second flush rule and is
        // stored as the navigation start time.
        this.lastSaveTime = System.currentTimeMillis() / 1000;
        if (TextUtils.isEmpty(routePlanPath)) {
            File file = new File(FileStorageManager.getFootMarkDir(), "route_plan");
            routePlanPath = file.getAbsolutePath();
        }
        if (TextUtils.isEmpty(footMarkPath)) {
            File file = new File(FileStorageManager.getFootMarkDir(), "foot_mark");
            footMarkPath = file.getAbsolutePath();
        }
        if (TextUtils.isEmpty(gpsTestPath)) {
            File file = new File(FileStorageManager.getFootMarkDir(), "gps_test");
            gpsTestPath = file.getAbsolutePath();
        }
        if (TextUtils.isEmpty(onNavigationCode)) {
            return;
        }
        final FootMarkModel footMarkModel = new FootMarkModel();
        footMarkModel.setNavigation_code(onNavigationCode);
        footMarkModel.setEst_distance(aMapNaviPath.getAllLength());
        footMarkModel.setEst_toll_cost(aMapNaviPath.getTollCost());
        footMarkModel.setEst_time(aMapNaviPath.getAllTime());
        footMarkModel.setRoute_type(UserFootMarkUtil.getRouteType(aMapNaviPath.getRouteType()));
        String originName = MapUtil.getOriginName(aMapNaviPath);
        footMarkModel.setOrigin_name(originName);
        footMarkModel.setOrder_id(orderId);
        footMarkModel.setNavigation_start_time(this.lastSaveTime);

        // Stores the planned distance, toll, time, route type, origin name and order id as the
        // trip's initial record.
        UserFootMarkDao.get().addRoutePlanInfo(mapView, footMarkModel);
    }

    public interface OnCompleteFinish {
        void onCompleteFinish(FootMarkModel model);
    }

    /**
     * 导航结束，统计足迹
     */
    public void onNavigationComplete(@NonNull Context ctx, String naviCode, String poiId, int orderId, @NonNull OnCompleteFinish finish) {
        //初始化文件路径
        if (TextUtils.isEmpty(routePlanPath)) {
            File file = new File(FileStorageManager.getFootMarkDir(), "route_plan");
            routePlanPath = file.getAbsolutePath();
        }
        if (TextUtils.isEmpty(footMarkPath)) {
            File file = new File(FileStorageManager.getFootMarkDir(), "foot_mark");
            footMarkPath = file.getAbsolutePath();
        }
        if (TextUtils.isEmpty(gpsTestPath)) {
            File file = new File(FileStorageManager.getFootMarkDir(), "gps_test");
            gpsTestPath = file.getAbsolutePath();
        }
        // Points still held in memory since the last flush are appended before reading.
        synchronized (this) {
            // Runs under the same lock as onLocationMove, so a concurrent fix cannot append to the
            // buffer between the write and the reset.
            if (!TextUtils.isEmpty(geoHashBuffer)) {
                UserFootMarkUtil.writeToSdCard(ctx, footMarkPath, naviCode, geoHashBuffer);
                geoHashBuffer = "";
            }
        }
        //获取实时的足迹数据，如果不正确那么数据作废
        String points = UserFootMarkUtil.getFootMarkGeoHashStrPointsByNative(footMarkPath, naviCode);
        // No stored points means no usable trip: the record is deleted and the callback receives
        // null.
        if (points == null || points.length() == 0) {
            UserFootMarkDao.get().delete(ctx, naviCode);
            finish.onCompleteFinish(null);
            clear();
            return;
        }

        // Each flushed entry ends in a comma; e.g. "a,b," becomes "a,b", which is also the text
        // later sent as all points.
        while (points.endsWith(",")) {
            points = points.substring(0, points.length() - 1);
        }
        String[] footMarkPoints = points.split(",");
        float realDistance = 0f;
        LatLng prePoint = null;
        // Sums straight-line distances between consecutive decodable points; a null decode is
        // skipped and the next good point joins the previous good one, e.g. A, bad, B adds only
        // A→B.
        for (String geoHashStr : footMarkPoints) {
            LatLng currentPoint = UserFootMarkUtil.getLatLngPoint(geoHashStr);
            if (currentPoint != null) {
                if (prePoint != null) {
                    realDistance += AMapUtils.calculateLineDistance(prePoint, currentPoint);
                }
                prePoint = currentPoint;
            }
        }
        // The DAO receives the measured distance together with the ids; a null result ends the
        // trip without a summary.
        final FootMarkModel footMarkModel = UserFootMarkDao.get().queryItem(ctx, poiId, orderId, realDistance, naviCode);
        if (footMarkModel == null) {
            finish.onCompleteFinish(null);
            clear();
            return;
        }
        footMarkModel.setRealAllGeoHashPoints(points);
        // The callback gets the model before the distance and speed check below, so a caller can
        // see a trip that is then deleted.
        finish.onCompleteFinish(footMarkModel);
        boolean needIgnore = footMarkModel.getDistance() <= 500 || footMarkModel.getMax_speed() <= 0;
        //距离小于500米，或者速度小于等于0的，不算一个完整的足迹，直接剔除
        if (needIgnore) {
            UserFootMarkDao.get().delete(ctx, naviCode);
            clear();
            return;
        }
        FootMarkUiHelper.resetAllField();
        //判断网络
        boolean networkOpen = NetUtils.isOpenNetWork(ctx);
        // Without a network a toast is shown and no request is built; the record is not deleted on
        // this path.
        if (!networkOpen) {
            CToast.show(R.string.stander_network_avoid);
            clear();
            return;
        }
        NaviCompleteRequest naviCompleteRequest = new NaviCompleteRequest();
        naviCompleteRequest.setNavi_code(naviCode);
        naviCompleteRequest.setEst_distance(footMarkModel.getEst_distance());
        naviCompleteRequest.setEst_toll_cost(footMarkModel.getEst_toll_cost());
        naviCompleteRequest.setEst_time(footMarkModel.getEst_time());
        naviCompleteRequest.setRoute_type(footMarkModel.getRoute_type());
        // Planned route points live in the route-plan file under "key_" and "all_" plus the
        // navigation code; a RoutePath is attached only when at least one of them is non-empty.
        String uriPoint = UserFootMarkUtil.getFootMarkGeoHashStrPointsByNative(routePlanPath, "key_" + naviCode);
        String avoidPoint = UserFootMarkUtil.getFootMarkGeoHashStrPointsByNative(routePlanPath, "all_" + naviCode);
        RoutePath routePath = null;
        if (!TextUtils.isEmpty(uriPoint)) {
            routePath = new RoutePath();
            routePath.setKey(uriPoint);
        }
        if (!TextUtils.isEmpty(avoidPoint)) {
            if (routePath == null) {
                routePath = new RoutePath();
            }
            routePath.setAll(avoidPoint);
        }
        if (routePath != null) {
            naviCompleteRequest.setRoute_path(routePath);
        }
        // Origin and destination come from the first and last recorded geohashes, paired with the
        // stored names, not from the planned route.
        naviCompleteRequest.setOrigin(UserFootMarkUtil.getHttpNaviPoint(footMarkPoints[0],
                footMarkModel.getOrigin_name()));
        naviCompleteRequest.setDestination(UserFootMarkUtil.getHttpNaviPoint(footMarkPoints[footMarkPoints.length - 1],
                footMarkModel.getDestination_name()));
        naviCompleteRequest.setSpend_time(footMarkModel.getSpend_time());
        naviCompleteRequest.setDistance(footMarkModel.getDistance());
        naviCompleteRequest.setReplan_count(footMarkModel.getRe_plan_count());
        naviCompleteRequest.setAvg_sph(footMarkModel.getAvg_sph());
        naviCompleteRequest.setMax_sph(footMarkModel.getMax_speed());
        naviCompleteRequest.setComplete_type(footMarkModel.getComplete_type());
        naviCompleteRequest.setStart_time(footMarkModel.getNavigation_start_time());
        naviCompleteRequest.setAll_points(points);
    }
}
