/*
 * Routes location fixes from two AMap-backed providers, one for GPS and one for LBS, to registered
 * listeners and to shared preferences. init creates both providers, wired to the gpsListener and
 * lbsListener callbacks, plus a main-thread Handler. Provider callbacks convert or enrich each fix
 * and then post listener notification to the main thread. GPS listeners stay registered until
 * stopGps, while an LBS listener is dropped after one delivered fix. Each delivered LBS fix is
 * also saved under the "share_data" preferences and announced with an ACTION_LOCATION_SUCCESS
 * broadcast, and most getters read those saved values back; sendImCurrentLocation and
 * sendImGpsLocation report positions over IM.
 */
package net.fennora.sytaren.navi.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.geohash.GeoHash;
import net.fennora.sytaren.im.IStore;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;

public final class LocationProviderProxy {

    public static final boolean ENABLE_GPRMC = false;
    /**
     * Process-wide singleton created lazily by get() and reset to null by destroy(), so a later
     * get() builds a fresh instance whose providers stay null until init runs again.
     */
    public static LocationProviderProxy instance;

    public AMapLbsLocationProvider lbsProvider;
    public AMapGpsLocationProvider gpsProvider;
    public Handler mainHandler;
    /**
     * Last speed passed to setSpeed or taken from a navigation fix in sendImGpsLocation, which
     * stores it before its division by 3.6.
     */
    public float speed;
    /**
     * Satellite count from the latest onGpsSatellitesUpdate callback, stored on the calling thread
     * and read back by getmSatellites.
     */
    public int satellites;
    /**
     * Latest altitude reported by either provider; it stays 0 until a fix with altitude arrives,
     * and fixes without altitude leave it unchanged.
     */
    public Double nearestAltitude = 0d;
    public static final String ACTION_LOCATION_SUCCESS = "ACTION_LOCATION_SUCCESS";

    /**
     * Minimum satellite count for a GPS fix to be delivered to gpsListeners; a fix with 3
     * satellites is still logged and can update nearestAltitude, but reaches no listener.
     */
    public static final int GPS_STRONG_SIZE = 4;

    public int mCacheSatellites = 0;

    public String endPointName;


    /**
     * Receives callbacks from the GPS provider created in init; every listener notification is
     * posted to mainHandler, so ILocationListener callbacks run on the main thread.
     */
    public GpsLocationProvider.IGpsLocationListener gpsListener = new GpsLocationProvider.IGpsLocationListener() {
        @Override
        public void onLocationProvider(@NonNull Location location) {
        // Converts the platform fix into AMap coordinates in place; if the converter returns null
        // or not exactly two values, the original coordinates pass through unchanged.
        double[] ds = CoordinateConverter.androidGpsConvertAMap(MainApplication.getInstance(), location.getLatitude(), location.getLongitude());
        if (ds != null && ds.length == 2) {
            location.setLatitude(ds[0]);
            location.setLongitude(ds[1]);
        }

        // Hands the converted fix to the AMapLocation overload, so platform fixes go through the
        // same satellite filter, logging and altitude update.
        onLocationProvider(new AMapLocation(location));
    }

        @Override
        public void onGpsSatellitesUpdate(int numSatellites) {
            satellites = numSatellites;
            mainHandler.post(() -> notifyGpsSatellites(numSatellites));
        }

        @Override
        public void onLocationProvider(@NonNull AMapLocation location) {
            int satellite = location.getSatellites();
            if (satellite >= GPS_STRONG_SIZE) {
                mainHandler.post(() -> notifyGpsListeners(location));
            }
            try {
                // Builds a log-only copy that puts the satellite count first, followed by every
                // key of the fix's JSON form; the location itself is not changed.
                JSONObject copy = new JSONObject();
                copy.put("satellites", satellite);
                JSONObject jsonObject = location.toJson(1);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    copy.put(key, jsonObject.opt(key));
                }
                L.v("LocationProviderProxy", String.format("onGpsLocationProvider() l:%s , use inner gps : %s", copy, DebugManager.get().isEnableNaviInnerGps()));

                // Altitude is taken from every GPS fix that has one, including fixes below the
                // satellite threshold.
                if (location.hasAltitude()) {
                    nearestAltitude = location.getAltitude();

                }
            } catch (Exception e) {
                // A JSON failure only skips the logging and the altitude update; the listener
                // notification was already posted above.
                L.e("LocationProviderProxy", e);
            }
        }

        @Override
        public void onLocationError(int errorCode, String msg) {
            L.d("LocationProviderProxy", "onLocationError  code == " + errorCode + "  message == " + msg);
            mainHandler.post(() -> notifyGpsError(errorCode, msg));
        }

        public final void notifyGpsSatellites(int satellites) {
            for (ILocationListener l : gpsListeners) {
                l.onGpsSatellitesUpdate(satellites);
            }
        }

        public final void notifyGpsListeners(AMapLocation l) {
            for (ILocationListener listener : gpsListeners) {
                listener.onGpsLocationProvider(l);
            }
        }

        public final void notifyGpsError(int errorCode, String message) {
            for (ILocationListener l : LocationProviderProxy.this.gpsListeners) {
                l.onLocationError(errorCode, message);
            }
        }
    };
    /**
     * Receives callbacks from the LBS provider; every fix ends in sendLocationResult2, either
     * directly or after a reverse-geocode lookup decides to send it.
     */
    public LbsLocationProvider.ILbsLocationListener lbsListener = new LbsLocationProvider.ILbsLocationListener() {
        @Override
        public void onLocationProvider(@NonNull Location location) {
        double[] ds = CoordinateConverter.androidGpsConvertAMap(MainApplication.getInstance(), location.getLatitude(), location.getLongitude());
        if (ds != null && ds.length == 2) {
            location.setLatitude(ds[0]);
            location.setLongitude(ds[1]);
        }

        // The fixed "SUCCESS" message never starts with LOCATION_TYPE_GPS, so converted platform
        // fixes skip the address lookup and are sent directly.
        onLocationProvider(new AMapLocation(location), "SUCCESS");
    }

        // Merges a reverse-geocode result into the fix and decides whether to send it. With code 0
        // the address fields are copied, but cityCode and adCode are only filled when the fix
        // lacks them. Code 1 drops the fix without saving or notifying. Any other code sends the
        // fix with its own address fields unchanged.
        public final void applyAddressInfo(AMapLocation location, LocationInfo info) {
            if (info.code == 0) {
                location.setProvince(info.province);
                location.setCity(info.city);
                location.setDistrict(info.district);
                location.setStreet(info.street);
                location.setNumber(info.streetNum);
                location.setPoiName(info.poiName);
                if (TextUtils.isEmpty(location.getCityCode())) {
                    location.setCityCode(info.cityCode);
                }
                if (TextUtils.isEmpty(location.getAdCode())) {
                    location.setAdCode(info.adCode);
                }
                if (TextUtils.isEmpty(location.getDistrict())) {
                    location.setDistrict(info.district);
                }
                L.d("LocationProviderProxy", "反查 location = " + location.toJson(1));
            }

            if (info.code != 1) {
                sendLocationResult2(location);
            } else {
                L.d("LocationProviderProxy", " skip sendLocationResult() when pre query!");
            }
        }

        @SuppressLint("CheckResult")
        @Override
        public void onLocationProvider(@NonNull AMapLocation location, String msg) {
            L.v("LocationProviderProxy", String.format("onLbsLocationProvider() l:%s msg:%s", location.toJson(1), msg));
            // A fix whose message starts with LOCATION_TYPE_GPS is reverse-geocoded
            // asynchronously, so its delivery happens later from the subscription callback rather
            // than during this call.
            if (msg.startsWith("LOCATION_TYPE_GPS")) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // The returned subscription is not kept, so the lookup cannot be cancelled here
                // and applyAddressInfo runs whenever the result arrives.
                BaseSearchModel.getAddressByPoint(MainApplication.getInstance(), latLng)
                        .subscribe(info -> applyAddressInfo(location, info));
            } else {
                sendLocationResult2(location);
            }
        }

        @Override
        public void onLocationError(int errorCode, String msg) {
            // LBS listeners stay registered after an error, so they still receive the next
            // successful fix.
            mainHandler.post(() -> notifyLbsError(errorCode, msg));
        }

        public final void notifyLbsListeners(AMapLocation l) {
            // The loop runs over a snapshot of the CopyOnWriteArrayList, so removing entries
            // inside it does not disturb the iteration.
            for (ILocationListener listener : LocationProviderProxy.this.lbsListeners) {
                lbsListeners.remove(listener);
                // Each listener gets its own LocationInfo built from the same fix.
                listener.onLbsLocationProvider(new LocationInfo(l));
            }
            // LBS listeners are one-shot: each notified listener is removed before it gets the fix,
            // so callers must register again through startLbsOnce for each request. Errors do not
            // remove them.
        }

        public final void notifyLbsError(int errorCode, String message) {
            for (ILocationListener l : lbsListeners) {
                l.onLocationError(errorCode, message);
            }
        }

        // Last step for every delivered LBS fix, in this order: save to preferences, broadcast on
        // the calling thread, record altitude, then notify listeners on the main thread. The
        // broadcast intent carries no data, so the fix is only available through the saved
        // preferences and the listeners.
        public final void sendLocationResult2(AMapLocation l) {
            saveLocation(l);
            Intent intent = new Intent(ACTION_LOCATION_SUCCESS);
            MainApplication.getInstance().sendBroadcast(intent);
            if (l.hasAltitude()) {
                nearestAltitude = l.getAltitude();
            }
            mainHandler.post(() -> notifyLbsListeners(l));
        }
    };

    /**
     * Writes the fix into the "share_data" preferences read by the getters. Text fields are
     * written only when non-empty, so a fix without a city keeps the previously saved cityName;
     * latitude, longitude and the toStr form are written on every call. apply() updates the
     * in-memory preferences at once and writes to disk in the background.
     */
    public void saveLocation(AMapLocation l) {
        SharedPreferences.Editor editor = MainApplication.getInstance().getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
        L.d("LocationProviderProxy", "location ==  " + l.toStr());
        String cityCode = l.getCityCode();
        if (cityCode != null && !(cityCode.length() <= 0)) {
            editor.putString("cityCode", cityCode);
        }
        String cityName = l.getCity();
        if (cityName != null && !(cityName.length() <= 0)) {
            editor.putString("cityName", cityName);
        }
        String district = l.getDistrict();
        if (district != null && !(district.length() <= 0)) {
            editor.putString("district", district);
        }
        String districtCode = l.getAdCode();
        if (districtCode != null && !(districtCode.length() <= 0)) {
            editor.putString("districtCode", districtCode);
        }
        String province = l.getProvince();
        if (province != null && !(province.length() <= 0)) {
            editor.putString("province", province);
        }
        String address = l.getAddress();
        if (address != null && !(address.length() <= 0)) {
            editor.putString("address", address);
        }
        String country = l.getCountry();
        if (country != null && !(country.length() <= 0)) {
            editor.putString("country", country);
        }

        String street = l.getStreet();
        if (street != null && !(street.length() <= 0)) {
            editor.putString("street", street);
        }

        String streetNum = l.getStreetNum();
        if (streetNum != null && !(streetNum.length() <= 0)) {
            editor.putString("streetNum", streetNum);
        }
        String poiName = l.getPoiName();
        if (poiName != null && !(poiName.length() <= 0)) {
            editor.putString("poiName", poiName);
        }
        editor.putString("latitude", String.valueOf(l.getLatitude()));
        editor.putString("longitude", String.valueOf(l.getLongitude()));
        editor.putString("location", l.toStr());
        editor.apply();
    }

    /**
     * CopyOnWriteArrayList lets listeners register or unregister from any thread while main-thread
     * notification loops are iterating.
     */
    public CopyOnWriteArrayList<ILocationListener> lbsListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<ILocationListener> gpsListeners = new CopyOnWriteArrayList<>();


    /**
     * Creates the instance on first call; the whole method is synchronized on the class, so
     * concurrent first calls receive the same object.
     */
    public synchronized static LocationProviderProxy get() {
        if (instance == null) {
            synchronized (LocationProviderProxy.class) {
                if (instance == null) {
                    instance = new LocationProviderProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Releases both providers and all listeners and clears the singleton, so later get() calls
     * return a new instance with no providers. Saved preferences are kept, so the text getters
     * still return the last saved location.
     */
    public void destroy() {
        if (lbsProvider != null) {
            lbsProvider.quit2();
            lbsProvider = null;
        }

        if (gpsProvider != null) {
            gpsProvider.destroy();
            gpsProvider = null;
        }

        lbsListeners.clear();
        gpsListeners.clear();

        instance = null;
    }

    /**
     * Returns the AMapLocation toStr form saved by saveLocation, or null if no LBS fix has been
     * saved yet.
     */
    public String getAMapLocationString() {
        return getShareDataString("location");
    }

    public String getAddress() {
        return getShareDataString("address");
    }

    public String getCityCode() {
        return getShareDataString("cityCode");
    }

    public String getCityName() {
        return getShareDataString("cityName");
    }

    /**
     * Prefers the GPS provider's last fix. Only when that is missing does it fall back to the LBS
     * provider's last fix, and in that case it also requests a fresh one-shot LBS fix, even when a
     * cached one was found. Returns null when neither provider exists or has a fix; a fix fetched
     * by startOnce reaches listeners later, not this return value.
     */
    public synchronized @Nullable
    LocationInfo getCurrentLocation() {
        LocationInfo info = null;
        if (gpsProvider != null) {
            Location gpsLocation = gpsProvider.getLastLocation2();
            if (gpsLocation != null) {
                info = new LocationInfo(gpsLocation);
            }
        }

        if (info == null && lbsProvider != null) {
            AMapLocation lbsLocation = lbsProvider.getLastLocation3();
            if (lbsLocation != null) {
                info = new LocationInfo(lbsLocation);
            }

            lbsProvider.startOnce();
        }

        return info;
    }

    public String getCountry() {
        return getShareDataString("country");
    }

    public String getDistrict() {
        return getShareDataString("district");
    }

    public String getDistrictCode() {
        return getShareDataString("districtCode");
    }

    public String getEndPointName() {
        return endPointName;
    }

    /**
     * Returns 0 when no fix has been saved; otherwise it parses the String.valueOf text written by
     * saveLocation, so "31.2304" becomes 31.2304.
     */
    public double getLatitude() {
        String value = getShareDataString("latitude");
        if (value == null) {
            L.e("LocationProviderProxy", "getLatitude: latitude = " + null);
            return 0;
        }
        return Double.valueOf(value);
    }

    public double getLongitude() {
        String value = getShareDataString("longitude");
        if (value == null) {
            L.e("LocationProviderProxy", "getLongitude: longitude = " + null);
            return 0;
        }
        return Double.valueOf(value);
    }

    public Double getNearestAltitude() {
        return nearestAltitude;
    }

    public String getPoiName() {
        return getShareDataString("poiName");
    }

    public String getProvince() {
        return getShareDataString("province");
    }

    public float getSpeed() {
        return speed;
    }

    public String getStreet() {
        return getShareDataString("street");
    }

    public String getStreetNum() {
        return getShareDataString("streetNum");
    }

    public int getmCacheSatellites() {
        return mCacheSatellites;
    }

    public int getmSatellites() {
        return satellites;
    }

    /**
     * Creates the providers and main-thread handler only when NaviBridge reports navigation
     * enabled. Otherwise they stay null, the start and stop calls reach no provider, and
     * getCurrentLocation returns null. Provider callbacks post to mainHandler, which is only
     * assigned here.
     */
    public void init(@NonNull Context context) {
        if (NaviBridge.getImpl().enableNavi()) {
            lbsProvider = new AMapLbsLocationProvider(context, lbsListener);
            gpsProvider = new AMapGpsLocationProvider(context, gpsListener);
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Lets a caller drop a listener registered by startLbsOnce before its fix arrives; null is
     * ignored.
     */
    public void removeLbsLocationProviderListener(@Nullable ILocationListener listener) {
        if (listener != null) {
            lbsListeners.remove(listener);
        }
    }

    /**
     * Restarts GPS with a stop followed by a start on the provider; registered GPS listeners are
     * left in place.
     */
    public synchronized void resumeGps() {
        L.d("LocationProviderProxy", "resumeGps()");
        if (gpsProvider != null) {
            gpsProvider.requestStop();
            gpsProvider.requestStart();
        }
    }

    /**
     * Reports the current location over IM only when the store exists and has location reporting
     * switched on. Angle and speed are truncated to int, so 87.9 degrees is sent as 87, and the
     * position is encoded as a 12-character base32 geohash.
     */
    public synchronized void sendImCurrentLocation() {
        // get location info
        LocationInfo l = getCurrentLocation();
        // send im
        if (null != l) {
            double latitude = l.latitude;
            double longitude = l.longitude;
            int direction = (int) l.angle;
            int speed = (int) l.speed;
            IStore store = ImDispatcher.get().getStore();
            if (store != null && store.isReportLocation()) {
                String hash = GeoHash.withCharacterPrecision(latitude, longitude, 12).toBase32();
                if (!TextUtils.isEmpty(hash)) {
                    ImDispatcher.get().location(latitude, longitude, hash, direction, speed);
                }
            }
        }
    }

    /**
     * Reports a navigation fix over IM, using the same store check and 12-character geohash as
     * sendImCurrentLocation; fixes without coordinates are ignored and leave the speed field
     * unchanged.
     */
    public synchronized void sendImGpsLocation(@NonNull AMapNaviLocation info) {
        NaviLatLng coord = info.getCoord();
        if (coord != null) {
            speed = info.getSpeed();
            double latitude = coord.getLatitude();
            double longitude = coord.getLongitude();
            int direction = (int) info.getBearing();
            // The IM report gets the saved speed divided by 3.6, the km/h to m/s factor, then
            // truncated, so 72 becomes 20, while the speed field keeps 72.
            int speed1 = (int) (speed / 3.6f);
            IStore store = ImDispatcher.get().getStore();
            if (store != null && store.isReportLocation()) {
                String hash = GeoHash.withCharacterPrecision(latitude, longitude, 12).toBase32();
                if (!TextUtils.isEmpty(hash)) {
                    ImDispatcher.get().location(latitude, longitude, hash, direction, speed1);
                }
            }
        }
    }

    public void setEndPointName(String endPointName) {
        this.endPointName = endPointName;
    }

    public synchronized void setSpeed(float speed) {
        L.d("LocationProviderProxy", "timeOut setSpeed:" + speed);
        this.speed = speed;
    }

    public void setmCacheSatellites(int mCacheSatellites) {
        this.mCacheSatellites = mCacheSatellites;
    }

    /**
     * Adds the listener at most once and asks the shared GPS provider to start; a null listener
     * only starts the provider. Fixes then arrive through gpsListener until stopGps.
     */
    public synchronized void startGps(@Nullable ILocationListener listener) {
        L.d("LocationProviderProxy", "startGps()");
        if (listener != null && !gpsListeners.contains(listener)) {
            gpsListeners.add(listener);
        }
        if (gpsProvider != null) {
            gpsProvider.requestStart();
        }
    }

    /**
     * Requests an LBS fix without registering a listener; the fix is still saved and broadcast.
     */
    public void startLbsOnce() {
        this.startLbsOnce(null);
    }

    /**
     * Removes the listener and stops the shared GPS provider, even if other GPS listeners remain
     * registered.
     */
    public synchronized void stopGps(@Nullable ILocationListener listener) {
        L.d("LocationProviderProxy", "stopGps()");
        if (listener != null) {
            gpsListeners.remove(listener);
        }
        if (gpsProvider != null) {
            gpsProvider.requestStop();
        }
    }

    /**
     * Reads an int "altitude" key from the same preferences, returning 0 when it is absent.
     */
    public int getAltitude() {
        return MainApplication.getInstance().getSharedPreferences("share_data", Context.MODE_PRIVATE).getInt("altitude", 0);
    }

    /**
     * Shared reader behind the text getters; returns null for any key that was never saved.
     */
    public static String getShareDataString(String key) {
        return MainApplication.getInstance().getSharedPreferences("share_data", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Gated by CustomMadeManager's supportNavi rather than the NaviBridge flag checked in init.
     * When navigation is supported, the listener is registered once and removed after its first
     * fix. When it is not, the listener gets error -1 synchronously and is never registered.
     */
    public void startLbsOnce(@Nullable ILocationListener listener) {
        L.d("LocationProviderProxy", "startLbsOnce()");
        if (CustomMadeManager.config().supportNavi()) {
            if (listener != null && !lbsListeners.contains(listener)) {
                lbsListeners.add(listener);
            }
            if (lbsProvider != null) {
                L.d("LocationProviderProxy", "mLbsLocationProvider.startLbsOnce()");
                lbsProvider.startOnce();
            }
        } else {
            if (listener != null) {
                listener.onLocationError(-1, "not support navi ");
            }
        }
    }

    /**
     * Base class with empty callbacks, so a listener overrides only the events it needs; GPS
     * callbacks arrive through gpsListeners and onLbsLocationProvider through lbsListeners.
     */
    public static abstract class ILocationListener {
        public void onLocationError(int errorCode, String msg) {
        }

        public void onGpsSwitchOpen() {
        }

        public void onGpsSwitchClose() {
        }

        public void onGpsSatellitesUpdate(int numSatellites) {
        }

        public void onGpsLocationProvider(@NonNull AMapLocation location) {
        }

        public void onLbsLocationProvider(@NonNull LocationInfo info) {
        }
    }
}
