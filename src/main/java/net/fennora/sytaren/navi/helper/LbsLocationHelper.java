/*
 * Runs a one-shot LBS location request and retries it after failures until one succeeds or destroy
 * is called. startLbsLocation creates a main-looper handler. Each error posts a retry a second
 * later for as long as that handler exists. A success unregisters the listener, drops the handler
 * and reports the location to the driver first and then to the callback.
 */
package net.fennora.sytaren.navi.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.navi.driver.BaseMapDriver;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;

public class LbsLocationHelper {
    private BaseMapDriver driver;
    private Handler handler;
    private Runnable retryRunnable;
    /**
     * Not cleared on success, so a later call to startLbsLocation() without an argument reports to
     * the same callback.
     */
    private Callback callback;

    public interface Callback {
        void onLbsLocationSuccess(LocationInfo info);
    }

    private LocationProviderProxy.ILocationListener lbsListener = new LocationProviderProxy.ILocationListener() {
        @Override
        public void onLbsLocationProvider(@NonNull LocationInfo locationInfo) {
            // Unregistered first, so further results from the provider no longer reach this
            // listener.
            LocationProviderProxy.get().removeLbsLocationProviderListener(lbsListener);
            //handle registered msg
            if (handler != null) {
                handler.removeCallbacks(retryRunnable);
                handler = null;
                retryRunnable = null;
            }
            if (driver != null) {
                driver.onLbsLocationSuccess(locationInfo);
            }

            if(callback != null) {
                callback.onLbsLocationSuccess(locationInfo);
            }
        }

        @Override
        public void onLocationError(int errorCode, String errorMsg) {
            // A null handler means location was never started, already succeeded or was destroyed,
            // so the error is ignored. Otherwise the runnable is created once and reused. Any
            // pending retry is removed before reposting, so at most one retry waits at a time.
            if (handler != null) {
                if (retryRunnable == null) {
                    retryRunnable = new Runnable() {
                        @Override
                        public void run() {
                            LocationProviderProxy.get().startLbsOnce(lbsListener);
                        }
                    };
                } else {
                    handler.removeCallbacks(retryRunnable);
                }
                handler.postDelayed(retryRunnable, 1000L);
            }
        }
    };

    public LbsLocationHelper(@Nullable Context context) {
    }

    public void setCurrentDriver(BaseMapDriver driver) {
        this.driver = driver;
    }

    public void startLbsLocation(Callback callback) {
        this.callback = callback;
        startLbsLocation();
    }

    public void startLbsLocation() {
        // Restarting cancels a pending retry before the new request, so two requests are not
        // issued at once.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            handler.removeCallbacks(retryRunnable);
        }

        LocationProviderProxy.get().startLbsOnce(lbsListener);
    }

    /**
     * Detaches the driver and the callback, cancels any scheduled retry and unregisters the listener.
     */
    public void destroy() {
        driver = null;
        callback = null;
        if (handler != null) {
            handler.removeCallbacks(retryRunnable);
            handler = null;
            retryRunnable = null;
        }
        LocationProviderProxy.get().removeLbsLocationProviderListener(lbsListener);
    }
}
