/*
 * Fronts the BdLocationManager singleton: the position getters delegate to it, and
 * addCityCodeCallback runs one city-code request that ends in a BaiduCallBack success or error.
 * Each request first drops the previous listener and queued retry and resets retrying, then either
 * fails at once without network or registers a location callback. A non-null city code stores the
 * province, city name and adcode through SpUtil and reports success. A null code queues
 * checkCityCode once, 5000 ms later, which reports an error only if the adcode is still empty.
 */
package net.fennora.sytaren.baidumap;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import net.sytaren.baidumap.inter.BdGetLocationCallBack;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BaiduCallBack;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

public class BMapLocationController {
    public BdGetLocationCallBack locationCallBack;
    /**
     * Created lazily by get under the class lock; the outer null check skips locking once the
     * instance exists.
     */
    public static BMapLocationController instance;
    /**
     * Set by the first null city code of a request, and cleared on success, on checkCityCode's
     * error or by a new request. While it is true, further null codes schedule nothing.
     */
    public boolean retrying = false;
    /**
     * Kept so the next addCityCodeCallback can cancel a retry still queued from the previous
     * request.
     */
    private Runnable pendingRetry;

    public static BMapLocationController get() {

        if (instance == null) {
            synchronized (BMapLocationController.class) {
                if (instance == null) {
                    instance = new BMapLocationController();
                }
            }
        }
        return instance;
    }

    public synchronized void addCityCodeCallback(final BaiduCallBack callback) {
        BdLocationManager.get().removeCallbackListener(locationCallBack);
        locationCallBack = null;
        if (pendingRetry != null) {
            CBThreadPoolExecutor.removeOnMainDelayRunnable(pendingRetry);
            pendingRetry = null;
        }
        retrying = false;
        // Without network the error is reported before any listener is registered, and the
        // previous request was already cancelled above.
        final boolean isNet = NetUtils.isOpenNetWork(MainApplication.getInstance());
        if(!isNet) {
            callback.isError();
            return;
        }

        // Runs checkCityCode 5000 ms after the first null code. If the adcode is still empty it
        // unregisters the listener and reports an error; otherwise it does nothing, and success can
        // only come from a later location callback.
        final Runnable retryRunnable = new Runnable() {
            @Override
            public void run() {
                checkCityCode(callback);
            }
        };
        pendingRetry = retryRunnable;
        locationCallBack = new BdGetLocationCallBack() {

            @Override
            public void onLocationChange(double latitude, double longitude, String cityCode) {
                StringLogger.log("cityCode:", cityCode, "BMapLocationController");
                // Only null counts as missing here, whereas checkCityCode tests the manager's
                // adcode with TextUtils.isEmpty.
                if (cityCode != null) {
                    retrying = false;
                    BdLocationManager.get().removeCallbackListener(locationCallBack);
                    CBThreadPoolExecutor.removeOnMainDelayRunnable(retryRunnable);
                    locationCallBack = null;
                    // These values come from BdLocationManager, not from the callback arguments;
                    // cityCode itself is only logged.
                    SpUtil.put(MainApplication.getInstance(),"province",BdLocationManager.get().getProvince());
                    SpUtil.put(MainApplication.getInstance(),"cityName",BdLocationManager.get().getCurrentCity());
                    SpUtil.put(MainApplication.getInstance(),"districtCode",BdLocationManager.get().getCurrentAdCode());
                    callback.isSuccess();
                  return;
                }
                // Example: a null code at 0 ms queues the retry for 5000 ms. Another null at 1000
                // ms finds retrying true and queues nothing.
                if (!retrying) {
                    retrying = true;
                    CBThreadPoolExecutor.runOnMainThread(retryRunnable, 5000l);
                }
            }
        };
        BdLocationManager.get().addLocationCallBack(locationCallBack);
    }

    /**
     * When the adcode is non-empty this changes nothing, so retrying stays true and the request
     * schedules no further retry.
     */
    public final void checkCityCode(final BaiduCallBack callback) {
        if (TextUtils.isEmpty(getCityCode())) {
            BdLocationManager.get().removeCallbackListener(locationCallBack);
            locationCallBack = null;
            callback.isError();
            retrying = false;
        }
    }

    @Nullable
    public String getCityCode() {
        return BdLocationManager.get().getCurrentAdCode();
    }

    public double getLatitude() {
        return BdLocationManager.get().getLatitude();
    }

    public double getLongitude() {
        return BdLocationManager.get().getLongitude();
    }

    public int getDirection() {
        return BdLocationManager.get().getCurrentDirection();
    }

    public String getProvince() {
        return BdLocationManager.get().getProvince();
    }

    public String getCurrentCity() {
        return BdLocationManager.get().getCurrentCity();
    }

    public String getDistrict() {
        return BdLocationManager.get().getCurrentDistrict();
    }

    public double getAltitude() {
        return BdLocationManager.get().getAltitude();
    }

    /**
     * Returns the same adcode as getCityCode.
     */
    @Nullable
    public String getLatCode() {
        return BdLocationManager.get().getCurrentAdCode();
    }

    public void startLocation(Context context) {
        BdLocationManager.get().startLocation(context);
    }

    /**
     * Starts location only when the manager reports an empty location node, whereas startLocation
     * starts it unconditionally.
     */
    public void startLocationIfEmpty(Context context) {
        if (BdLocationManager.get().isEmptyLocationNode()) {
            BdLocationManager.get().startLocation(context);
        }
    }
}
