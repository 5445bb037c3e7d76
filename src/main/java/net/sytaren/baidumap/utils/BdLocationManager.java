/*
 * Keeps one shared Baidu location session and turns its fixes into cached fields, MyLocationData
 * snapshots and listener callbacks. Adding a listener through the register or add methods calls
 * startLocation. Removing one stops the client once the three lists counted by isListenersEmpty
 * are empty. startLocationOnce instead configures a single-fix client. Each accepted fix in
 * MyLocationListener updates the fields and builds a snapshot carrying the compass direction from
 * onSensorChanged, then fans out to API listeners, throttled callbacks, signal callbacks and
 * one-shot listeners. stopLocation saves the last snapshot and city to preferences, and
 * startLocation reloads them and replays the cached snapshot before live fixes arrive.
 */
package net.sytaren.baidumap.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.inter.ApiLocationCallBack;
import net.sytaren.baidumap.inter.BdGetLocationCallBack;
import net.sytaren.baidumap.inter.BdLocationCallBack;
import net.sytaren.baidumap.model.CommonLocationData;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SensorEventListener so the orientation sensor registered in initSensor drives
 * onSensorChanged; all state lives in the single instance returned by get().
 */
public class BdLocationManager implements SensorEventListener {
    private static final String TAG = "BdLocationManager";
    /**
     * Volatile so the double-checked locking in get() never hands out a partly constructed
     * instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile BdLocationManager mInstance;
    /**
     * The one listener registered on every LocationClient created here; stopLocation unregisters
     * this same object.
     */
    private final MyLocationListener myListener = new MyLocationListener();

    private LocationClient mLocClient;//定位SDK的核心类
    /**
     * Latest snapshot, from a live fix, a sensor-driven rebuild or the preference cache; null
     * until one of those, which isEmptyLocationNode and getCurrentLocation test.
     */
    private MyLocationData myLocationData;
    /**
     * Rebuilt on each accepted fix and cleared in stopLocation, so getLocationNode returns null
     * between sessions.
     */
    private BNRoutePlanNode locationPlanNode;

    private SensorManager mSensorManager;//定义Sensor管理器
    /**
     * True while the running client was configured by startLocationOnce; startLocation checks it
     * to reconfigure the client for periodic fixes even when it is already started.
     */
    private boolean mOnceClient = false;
    //临时存储器
    private int lastX = 0;//上一个x坐标
    /**
     * Whole degrees from the orientation sensor, written into every snapshot built here.
     */
    private int mCurrentDirection = 0;//当前的方向
    /**
     * Latitude and longitude stay 0.0 until the first accepted live fix, and the 0/0 pair means
     * "no live fix yet" to getCurrentLat, getCurrentLon and onSensorChanged.
     */
    private double mCurrentLat = 0.0; //纬度
    private double mCurrentLon = 0.0; //经度
    private double mAltitude = 0.0; //高度
    private float mCurrentAccracy;// 定位精度
    private String mAddress;// 地址
    private int mSatelliteNumber; // 可见卫星数目 GPS定位结果时，返回GPS可见卫星数目；网络定位结果时，表示定位所用基站数目
    private String mCurrentCity = "";// 当前城市
    private String mCurrentDistrict = "";// 当前区域
    private String mCurrentTown = ""; // 当前乡镇
    private String mCurrentAdCode; /* 行政区划代码 */
    private String mProvince = ""; /*省份*/

    /**
     * Copy-on-write so callBackLocation can iterate while listeners register or unregister from
     * inside a callback.
     */
    private final List<ApiLocationCallBack> locationListeners = new CopyOnWriteArrayList<>();

    /**
     * Point last reported through onLocationChange; it starts at (0,0), so the first fix is
     * measured against that origin.
     */
    private double mLastLatitude = 0.0;
    private double mLastLongitude = 0.0;

    /**
     * 位置更新监听
     */
    private final ListenerImp<BdLocationCallBack> locationCallBack = new ListenerImp<>();
    /**
     * Persistent listeners told on every accepted live fix; counted by isListenersEmpty.
     */
    private final ListenerImp<BdGetLocationCallBack> getLocationCallBackList = new ListenerImp<>();
    /**
     * One-shot listeners from startLocationOnce; isListenersEmpty ignores them, so they alone do
     * not keep the client running.
     */
    private final ListenerImp<BdGetLocationCallBack> mLbsListenerContainer = new ListenerImp<>();

    /**
     * elapsedRealtime in milliseconds of the last pass through onLocationChanged that was not
     * throttled.
     */
    private long lastLocationChangedTime = 0;

    /**
     * Keys for the snapshot JSON and city written by saveCacheLocation and read by
     * loadCacheLocation and getCurrentCity.
     */
    private static final String SP_KEY_BD_LOCATION = "sp_key_bd_location";
    private static final String SP_KEY_BD_CITY = "sp_key_bd_city";

    /*信号强弱变化的回调接口*/
    @NonNull
    private final List<LocationCallback> mLocationCallbackList = new ArrayList<>();

    /**
     * Private so get() is the only way to obtain an instance.
     */
    private BdLocationManager() {
    }

    public static BdLocationManager get() {
        if (mInstance == null) {
            synchronized (BdLocationManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (mInstance == null) {
                    mInstance = new BdLocationManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The sensor listener is registered only while mSensorManager is null. Later calls keep that
     * registration until stopLocation releases it.
     */
    private void initSensor(Context context) {
        L.d(TAG, "init: ");
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // TYPE_ORIENTATION reports azimuth in degrees in values[0], which onSensorChanged
            // reads through DATA_X.
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(
                    Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Delegates to stopLocation, so it also writes the cache and sends onLocationStatus(false)
     * when a client exists.
     */
    public void release() {
        stopLocation();
    }

    /**
     * The listener is queued before the permission check, so it is kept even without permission.
     * It is notified by the next fix from any running client and removed just before that.
     */
    public void startLocationOnce(Context context, BdGetLocationCallBack listener) {
        mLbsListenerContainer.addListener(listener);
        // Proceeds when either fine or background location is granted; only when both are denied
        // is the client left alone.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            L.e(TAG, "startLocationOnce  no ->  don't startLocationOnce");
        } else {
            L.e(TAG, "startLocationOnce  yes ->   startLocationOnce");
            try {
                // The client and its listener are created once and shared with startLocation.
                if (mLocClient == null) {
                    mLocClient = new LocationClient(context);
                    mLocClient.registerLocationListener(myListener);
                }
                // An already running client, periodic or single, is left as is; the queued
                // listener is served by its next accepted fix.
                if (!mLocClient.isStarted()) {
                    initSensor(context);
                    LocationClientOption option = new LocationClientOption();
                    // 打开GPS
                    option.setOpenGps(true);
                    // 设置坐标类型
                    option.setCoorType(SytarenBaiduMapSdk.get().getCoordType());
                    //定位一次
                    option.setOnceLocation(true);
                    // Marks the client as single-shot so a later startLocation reconfigures it
                    // with a scan interval.
                    mOnceClient = true;
                    //地址信息
                    option.setIsNeedAddress(true);
                    //高精度
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    option.setIsNeedAltitude(true);
                    // Options must be applied before start() so this run uses single-fix mode.
                    mLocClient.setLocOption(option);
                    mLocClient.start();
                    L.d(TAG, "LocationClient start getVersion : " + mLocClient.getVersion());
                }
            } catch (Exception e) {
                // Failures are only logged; the listener queued above stays queued.
                L.e(TAG, "init: e " + e);
            }
        }
    }

    /**
     * Starts or reconfigures the shared client to deliver a fix every 1000 ms, under the same
     * either-permission rule as startLocationOnce.
     */
    public void startLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            L.e(TAG, "getLocation  no ->  don't startLocation");
        } else {
            L.e(TAG, "getLocation  yes ->   startLocation");
            L.ps(TAG, "startLocation: mLocClient = " + mLocClient);
            // Runs on every permitted call, even with a running client, so each call replays the
            // cached snapshot to API listeners with isLastLocation true.
            loadCacheLocation(context);
            try {
                if (mLocClient == null) {
                    mLocClient = new LocationClient(context);
                    mLocClient.registerLocationListener(myListener);
                }
                // Reconfigures when no client is running or when the running one is single-shot.
                if (!mLocClient.isStarted() || mOnceClient) {
                    initSensor(context);
                    // Cleared so later calls see a periodic client and skip reconfiguration.
                    mOnceClient = false;
                    LocationClientOption option = new LocationClientOption();
                    // 打开GPS
                    option.setOpenGps(true);
                    // 设置坐标类型
                    option.setCoorType(SytarenBaiduMapSdk.get().getCoordType());
                    //定位间隔1秒
                    option.setScanSpan(1000);
                    //地址信息
                    option.setIsNeedAddress(true);
                    //高精度
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    option.setIsNeedAltitude(true);
                    mLocClient.setLocOption(option);
                    mLocClient.start();
                    L.d(TAG, "LocationClient start getVersion : " + mLocClient.getVersion());

                    // onLocationStatus(true) is sent only when the client is configured here, not
                    // when it was already running periodically.
                    locationCallBack.notifyAll(callBack -> callBack.onLocationStatus(true));
                }
            } catch (Exception e) {
                L.e(TAG, "init: e " + e);
            }
        }
    }

    /**
     * Tears down the session but keeps myLocationData and the current fields, so getters keep
     * returning the last values.
     */
    public void stopLocation() {
        L.d(TAG, "stopLocation");
        // Runs first, while myLocationData is still set and whether or not a client exists.
        saveCacheLocation();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            // Nulling the manager lets the next initSensor register the sensor again.
            mSensorManager = null;
        }
        if (mLocClient != null) {
            // The false status is sent only when a client existed.
            locationCallBack.notifyAll(callBack -> callBack.onLocationStatus(false));
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
            mLocClient = null;
            locationPlanNode = null;
            L.d(TAG, "set locationPlanNode null");
        }
    }

    /**
     * Counts three listener sets; one-shot listeners and signal callbacks are not counted.
     */
    public boolean isListenersEmpty() {
        return locationCallBack.size() == 0 && locationListeners.size() == 0
                && getLocationCallBackList.size() == 0;
    }

    /**
     * Only logs.
     */
    public void enableLocInForeground() {
        L.d(TAG, "enableLocInForeground");
    }

    public void disableLocInForeground() {
        L.d(TAG, "disableLocInForeground");
    }

    /**
     * Prefers the live latitude; with no live fix (0/0) it falls back to the snapshot, for example
     * one loaded from cache, and returns 0.0 if there is none.
     */
    public double getCurrentLat() {
        double lat = mCurrentLat;
        if (mCurrentLat == 0 && mCurrentLon == 0) {
            if (myLocationData != null) {
                lat = myLocationData.latitude;
            }
        }
        return lat;
    }

    /**
     * Same fallback as getCurrentLat, for longitude.
     */
    public double getCurrentLon() {
        if (mCurrentLat == 0 && mCurrentLon == 0) {
            if (myLocationData != null) {
                return myLocationData.longitude;
            }
        }
        return mCurrentLon;
    }

    public double getAltitude() {
        return mAltitude;
    }

    public int getCurrentDirection() {
        return mCurrentDirection;
    }

    public String getAddress() {
        return mAddress;
    }

    /**
     * Reloads the city from preferences when empty, then falls back through district, town and
     * finally "北京"; with an empty city and district "海淀区" it returns "海淀区".
     */
    @NonNull
    public String getCurrentCity() {
        if (TextUtils.isEmpty(mCurrentCity)) {
            mCurrentCity = SpUtil.getString(BMapAuthManager.get().getContext(), SP_KEY_BD_CITY, null);
        }
        return !TextUtils.isEmpty(mCurrentCity) ? mCurrentCity : (!TextUtils.isEmpty(mCurrentDistrict) ? mCurrentDistrict : !TextUtils.isEmpty(mCurrentTown) ? mCurrentTown : "北京");
    }

    public String getCurrentDistrict() {
        return mCurrentDistrict;
    }

    public String getCurrentTown() {
        return mCurrentTown;
    }

    public String getCurrentAdCode() {
        return mCurrentAdCode;
    }

    public String getProvince() {
        return mProvince;
    }

    public BNRoutePlanNode getLocationNode() {
        return locationPlanNode;
    }

    public MyLocationData getMyLocationData() {
        return myLocationData;
    }

    /**
     * Wraps the snapshot in an Android Location with provider "BDL"; altitude comes from
     * mAltitude, which only live fixes set. Returns null with no snapshot.
     */
    public Location getCurrentLocation() {
        if (myLocationData != null) {
            final Location bdLocation = new Location("BDL");
            bdLocation.setLatitude(myLocationData.latitude);
            bdLocation.setLongitude(myLocationData.longitude);
            bdLocation.setSpeed(myLocationData.speed);
            bdLocation.setBearing(myLocationData.direction);
            bdLocation.setAccuracy(myLocationData.accuracy);
            bdLocation.setAltitude(getAltitude());
            return bdLocation;
        }
        return null;
    }

    /**
     * Unlike getCurrentLat, reads only the snapshot and returns 0 when there is none.
     */
    public double getLatitude() {
        if (myLocationData != null) {
            return myLocationData.latitude;
        }
        return 0;
    }

    public double getLongitude() {
        if (myLocationData != null) {
            return myLocationData.longitude;
        }
        return 0;
    }

    public boolean isEmptyLocationNode() {
        return myLocationData == null;
    }

    public void registerListener(ApiLocationCallBack listener) {
        L.d(TAG, "registerListener: listener = " + listener);
        // Null is ignored and duplicates are not added, but every non-null call, new or repeated,
        // reaches startLocation.
        if (listener != null) {
            if (!locationListeners.contains(listener)) {
                locationListeners.add(listener);
            }
            L.d(TAG, "registerListener: l = " + locationListeners.size());
            if (locationListeners.size() > 0) {
                startLocation(MainApplication.getInstance());
            }
        }
    }

    public void unRegisterListener(ApiLocationCallBack listener) {
        L.d(TAG, "unRegisterListener: listener = " + listener);
        if (listener != null) {
            locationListeners.remove(listener);
            L.d(TAG, "unRegisterListener: l = " + locationListeners.size());
            // Stops only when a client exists and all three counted lists are empty.
            if (mLocClient != null && isListenersEmpty()) {
                L.d(TAG, "unRegisterListener mLocClient != null");
                stopLocation();
            }
        }
    }

    /**
     * Runs the throttled BdLocationCallBack path first, then tells every API listener;
     * isLastLocation is true only for the cached replay.
     */
    private void callBackLocation(MyLocationData myLocationData, boolean isLastLocation) {
        onLocationChanged(myLocationData);
        for (ApiLocationCallBack listener : locationListeners) {
            listener.onReceiveLocation(myLocationData, isLastLocation);
        }
    }

    /**
     * Notifies BdLocationCallBack listeners with no more than one pass per 800 ms; fixes inside
     * the window are dropped, not deferred.
     */
    private void onLocationChanged(MyLocationData myLocationData) {
        if (locationCallBack.size() == 0) {
            return;
        }
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastLocationChangedTime > 800) {
            lastLocationChangedTime = currentTime;
            // Distance is measured from the last reported point, not the previous fix, so small
            // steps add up until one pass exceeds 5.
            LatLng lastLatLng = new LatLng(mLastLatitude, mLastLongitude);
            double distance = DistanceUtil.getDistance(
                    lastLatLng, new LatLng(myLocationData.latitude, myLocationData.longitude));
            L.d(TAG, "onLocationChanged distance=" + distance);
            // A distance of 3 fires only onLocationChange2 and leaves the reference point
            // unchanged; a distance of 7 fires both.
            if (distance > 5) {
                mLastLatitude = myLocationData.latitude;
                mLastLongitude = myLocationData.longitude;
                // mCurrentAdCode comes from the last live fix, also when this runs from the sensor
                // path.
                locationCallBack.notifyAll(callBack -> callBack.onLocationChange(
                        myLocationData.latitude, myLocationData.longitude, mCurrentAdCode));
            }

            if (distance >= 2) {
                CommonLocationData commonLocationData = new CommonLocationData(myLocationData.latitude, myLocationData.longitude,
                        myLocationData.speed, myLocationData.direction, myLocationData.accuracy, myLocationData.satellitesNum);
                locationCallBack.notifyAll(callBack -> callBack.onLocationChange2(commonLocationData));
            }
        }
    }

    public void addCallbackListener(BdLocationCallBack listener) {
        locationCallBack.addListener(listener);
        // Each add starts or refreshes location, as registerListener does.
        if (locationCallBack.size() > 0) {
            startLocation(MainApplication.getInstance());
        }
    }

    public void removeCallbackListener(BdLocationCallBack listener) {
        locationCallBack.removeListener(listener);
        if (mLocClient != null && isListenersEmpty()) {
            stopLocation();
        }
    }

    public void addLocationCallBack(BdGetLocationCallBack listener) {
        getLocationCallBackList.addListener(listener);
        if (getLocationCallBackList.size() > 0) {
            startLocation(MainApplication.getInstance());
        }
    }

    /**
     * Overload chosen by argument type; this one removes from the persistent get-location list.
     */
    public void removeCallbackListener(BdGetLocationCallBack listener) {
        getLocationCallBackList.removeListener(listener);
        if (mLocClient != null && isListenersEmpty()) {
            stopLocation();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Compared with the previous event's value, not with the last value acted on.
        double x = event.values[SensorManager.DATA_X];
        if (Math.abs(x - lastX) > 2.0) {
            // Truncated to whole degrees before use.
            mCurrentDirection = (int) x;
            // Before the first live fix the direction is stored but no snapshot is built.
            if (mCurrentLat == 0 && mCurrentLon == 0) {
                return;
            }
            L.d(TAG, "onSensorChanged() lastX=" + lastX + " , mCurrentDirection=" + mCurrentDirection);
            // The rebuilt snapshot carries only accuracy, direction, latitude and longitude; speed
            // and satellite count are not set here.
            myLocationData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    .direction(mCurrentDirection)
                    .latitude(mCurrentLat)
                    .longitude(mCurrentLon)
                    .build();
            callBackLocation(myLocationData, false);
        }
        // Updated on every event, so slow drift never crosses the threshold: from 10 to 11.5 gives
        // lastX 11, then 13 minus 11 is 2, which is not above 2.
        lastX = (int) x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensorEvent, int sensorAccuracy) {
        L.d(TAG, "onAccuracyChanged() sensorAccuracy=" + sensorAccuracy);
    }

    /**
     * True from 5 satellites up; 0 before the first live fix gives false.
     */
    public boolean ifSignalIsGood() {
        return mSatelliteNumber > 4;
    }

    /**
     * Called after every accepted live fix with the current ifSignalIsGood value, not only when it
     * flips.
     */
    public interface LocationCallback {
        void onSignalLevelChanged(boolean isGoodSignal);
    }

    /**
     * 缓存位置
     */
    private void saveCacheLocation() {
        // The city is written even without a snapshot, and getCurrentCity may supply its "北京"
        // fallback, which is then stored.
        String locationJson = null;
        if (myLocationData != null) {
            locationJson = convertJson(myLocationData);
        }
        if (!TextUtils.isEmpty(locationJson)) {
            SpUtil.put(MainApplication.getInstance(), SP_KEY_BD_LOCATION, locationJson);
        }
        //储存城市
        SpUtil.put(MainApplication.getInstance(), SP_KEY_BD_CITY, getCurrentCity());
    }

    /**
     * 获取缓存位置
     */
    private void loadCacheLocation(Context context) {
        // Replaces any existing snapshot with the cached one and replays it to listeners as a
        // last-known location.
        String locationJson = SpUtil.getString(context, SP_KEY_BD_LOCATION, null);
        if (!TextUtils.isEmpty(locationJson)) {
            myLocationData = convertLocation(locationJson);
            if (myLocationData != null) {
                callBackLocation(myLocationData, true);
            }
        }
        String cachedCity = SpUtil.getString(context, SP_KEY_BD_CITY, null);
        // An empty cache leaves the current city as it was.
        if (!TextUtils.isEmpty(cachedCity)) {
            mCurrentCity = cachedCity;
        }
    }

    @Nullable
    private String convertJson(@Nullable final MyLocationData myLocationData) {
        // Writes six fields, but convertLocation reads back only accuracy, direction, latitude and
        // longitude.
        if (myLocationData != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("latitude", myLocationData.latitude);
                jsonObject.put("longitude", myLocationData.longitude);
                jsonObject.put("speed", myLocationData.speed);
                jsonObject.put("direction", myLocationData.direction);
                jsonObject.put("accuracy", myLocationData.accuracy);
                jsonObject.put("satellitesNum", myLocationData.satellitesNum);
                return jsonObject.toString();
            } catch (JSONException e) {
                L.e(TAG, e.toString());
            }
        }
        return null;
    }

    @Nullable
    private MyLocationData convertLocation(@Nullable final String mLocationValue) {
        // Missing numeric fields read through optDouble become NaN, while a missing direction
        // makes getInt throw; that, like malformed JSON, is caught and gives null.
        try {
            if (mLocationValue != null && mLocationValue.length() > 0) {
                JSONObject jSONObject = new JSONObject(mLocationValue);
                return new MyLocationData.Builder()
                        .accuracy((float) jSONObject.optDouble("accuracy"))
                        .direction(jSONObject.getInt("direction"))
                        .latitude(jSONObject.optDouble("latitude"))
                        .longitude(jSONObject.optDouble("longitude"))
                        .build();
            }
        } catch (Exception e) {
            L.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Plain list: duplicates are kept, and each entry is called once per accepted fix.
     */
    public void addLocationCallback(LocationCallback callback) {
        mLocationCallbackList.add(callback);
        L.d(TAG, "addLocationCallback: " + callback);
    }

    public void removeLocationCallback(LocationCallback callback) {
        mLocationCallbackList.remove(callback);
        L.d(TAG, "removeLocationCallback: " + callback);
    }

    /*******
     *
     * 实现定位回调监听
     *
     */

    public class MyLocationListener implements BDLocationListener {
        /**
         * Private so only the enclosing manager creates it, as its myListener field.
         */
        private MyLocationListener() {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            L.d(TAG, "onReceiveLocation: location = " + GsonUtils.toJson(location));
            // A null client means stopLocation ran, so late deliveries are dropped.
            if (location == null || mLocClient == null) {
                L.e(TAG, "location==nul or mLocClient==null");
                return;
            }
            // Only network and GPS fix types pass; any other type is ignored.
            if (!(location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeGpsLocation)) {
                L.e(TAG, "location.getLocType() is " + location.getLocType());
                return;
            }
            // A 0/0 fix is rejected because 0/0 already means "no fix" to the getters and the
            // sensor path.
            if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
                L.e(TAG, "getLatitude is 0 and getLongitude is 0");
                return;
            }
            mCurrentLat = location.getLatitude();
            mProvince = location.getProvince();
            mCurrentLon = location.getLongitude();
            mAltitude = location.getAltitude();
            // Altitudes within 1e-10 of zero are stored as exactly 0.0.
            if (Math.abs(mAltitude) < 1.e-10) {
                mAltitude = 0.0;
            }
            if (location.getAddress() != null) {
                mAddress = location.getAddress().address;
            }
            mCurrentCity = location.getCity();
            mCurrentDistrict = location.getDistrict();
            mCurrentTown = location.getTown();
            mCurrentAdCode = location.getAdCode();
            mCurrentAccracy = location.getRadius();
            mSatelliteNumber = location.getSatelliteNumber();

            myLocationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .speed(location.getSpeed())
                    .satellitesNum(location.getSatelliteNumber())
                    .build();
            // Listeners run before locationPlanNode is rebuilt, so during their callbacks
            // getLocationNode still returns the previous node.
            callBackLocation(myLocationData, false);

            locationPlanNode = new BNRoutePlanNode.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            L.d(TAG, "onReceiveLocation: mCurrentAccracy=" + mCurrentAccracy
                    + " ,mSatelliteNumber=" + mSatelliteNumber
                    + " ,mCurrentDirection=" + mCurrentDirection
                    + " ,mCurrentCity=" + mCurrentCity
                    + " , mCurrentDistrict=" + mCurrentDistrict
                    + " , mCurrentTown=" + mCurrentTown);
            if (mLocClient != null && mLocClient.getLastKnownLocation() != null) {
                L.d(TAG, "onReceiveLocation: gpsAccuracyStatus="
                        + mLocClient.getLastKnownLocation().getGpsAccuracyStatus()
                        + " gnssAccuracyStatus=" + mLocClient.getLastKnownLocation().getGnssAccuracyStatus());
            }
            // Signal listeners run before the get-location and one-shot listeners.
            for (LocationCallback callback : mLocationCallbackList) {
                callback.onSignalLevelChanged(ifSignalIsGood());
            }
            getLocationCallBackList.notifyAll(callBack -> callBack.onLocationChange(mCurrentLat, mCurrentLon, mCurrentAdCode));
            // One-shot listeners get only the first accepted fix: each is removed before it is told.
            mLbsListenerContainer.notifyAll(callBack -> {
                mLbsListenerContainer.removeListener(callBack);
                callBack.onLocationChange(mCurrentLat, mCurrentLon, mCurrentAdCode);
            });

            // With no persistent listeners left, a session started only by startLocationOnce stops
            // after its first accepted fix.
            if (mLocClient != null && isListenersEmpty()) {
                stopLocation();
            }
        }
    }

}
