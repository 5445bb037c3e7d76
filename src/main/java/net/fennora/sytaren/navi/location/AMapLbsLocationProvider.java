/*
 * Gets one-shot locations from an AMap client for the LBS listener in the base class, and calls
 * the inherited startOnce whenever a validated cellular or Wi-Fi network becomes available. The
 * constructor creates the client and listener, then registers the network callback. startLocating
 * configures and starts a single latest fix; LocationListener hands each result to
 * onLocationResult and calls stopLbs when that reports the lookup done. quit2 tears down both the
 * client and the callback. The client stays null if construction failed, so each use is guarded,
 * and the networkCallback field links registration to quit2 so only one callback is registered at
 * a time.
 */
package net.fennora.sytaren.navi.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.httpapi.SystemProp;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;

class AMapLbsLocationProvider extends LbsLocationProvider {
    public AMapLocationClient locationClient;
    public AMapLocationListener locationListener;

    public ConnectivityManager.NetworkCallback networkCallback;

    public AMapLbsLocationProvider(Context context, ILbsLocationListener listener) {
        super(context, listener);
        try {
            // Construction can throw; with a null client every locating method does nothing.
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            L.e("AMapLbsLocationProvider", e);
        }
        this.locationListener = new LocationListener();

        // Registered for the provider's whole life, so a network coming up later triggers
        // startOnce; only quit2 unregisters it.
        registerNetworkCallback();
    }

    @Override
    public final void quit2() {
        // Order: base teardown, then stop requests and detach the listener, then release the
        // client, then unregister the callback.
        super.quit2();
        stopLocating();
        if (null != locationClient) {
            locationClient.onDestroy();
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivityManager && null != networkCallback) {
            try {
                // A failed unregister is only logged; the field is still cleared, so a later
                // registerNetworkCallback can register afresh.
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                L.e("AMapLbsLocationProvider", e);
            }
            networkCallback = null;
        }
    }

    @Override
    public final void startLocating() {
        if (null != locationClient) {
            locationClient.setLocationListener(this.locationListener);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        // The debug inner-GPS flag picks device-sensor mode and allows mock locations; otherwise
        // battery-saving mode is used and mocks are rejected.
        if (DebugManager.get().isEnableNaviInnerGps()) {
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        } else {
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        }
        // A single fix per call, asking for the latest one, with caching off so a stale cached
        // result is not handed back.
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        option.setInterval(1000);
        option.setNeedAddress(true);
        option.setMockEnable(DebugManager.get().isEnableNaviInnerGps());
        option.setHttpTimeOut(8000);
        option.setLocationCacheEnable(false);
        option.setSensorEnable(true);
        if (null != locationClient) {
            // Any request still running is stopped before the new options are applied, so calling
            // this again restarts the lookup.
            locationClient.stopLocation();
            locationClient.setLocationOption(option);
            locationClient.startLocation();
        }
    }

    @Override
    public final void cancelRequest() {
    }

    @Override
    public final void stopLocating() {
        if (null != locationClient) {
            // The listener is detached here, and startLocating attaches it again, so stop and
            // start can alternate.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stopLocation();
        }
    }

    /**
     * Unlike the GPS provider, this is not gated on an earlier fix; it returns the client's last
     * known location only when its coordinates are valid, else null.
     */
    public final AMapLocation getLastLocation3() {
        if (null != locationClient) {
            AMapLocation lastKnownLocation = locationClient.getLastKnownLocation();
            L.v("AMapLbsLocationProvider", "getLastLocation() lastKnownLocation: " + lastKnownLocation);
            if (lastKnownLocation != null && GeneralUtil.isCoordinateValid(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude())) {
                return lastKnownLocation;
            }
        }
        return null;
    }

    public final void registerNetworkCallback() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Skipped outside the main process or when there is no ConnectivityManager;
        // networkCallback then stays null and quit2 has nothing to unregister.
        if (connectivityManager == null || !SystemProp.isMainProcess(mContext)) {
            return;
        }
        // Matches networks that use either transport and have been validated.
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The null check keeps repeated calls from registering a second callback.
        if (null == networkCallback) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @SuppressLint("MissingPermission")
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    // onAvailable arrives on a connectivity callback thread; the work is posted so
                    // startOnce runs on the main thread.
                    CBThreadPoolExecutor.runOnMainThread(() -> handleNetworkAvailable(network));

                }

                public final void handleNetworkAvailable(Network network) {
                    ConnectivityManager connectivityManager = (ConnectivityManager)
                            mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (null == connectivityManager) {
                        return;
                    }

                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                    // Capabilities are null if the network was lost before this ran; nothing is
                    // started then.
                    if (null == networkCapabilities) {
                        return;
                    }
                    L.d("AMapLbsLocationProvider", "onAvailable() hasCapability NET_CAPABILITY_VALIDATED: " +
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
                    startOnce();
                }
            };

            try {
                connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
            } catch (Exception e) {
                L.e("AMapLbsLocationProvider", e);
            }
        }
    }

    public class LocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // onLocationResult decides whether this result ends the lookup; only then is stopLbs
            // called.
            boolean done = onLocationResult(location);
            if (done) {
                stopLbs();
            }
        }
    }
}
