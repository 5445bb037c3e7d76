/*
 * Base for GPS location providers. It owns a dedicated handler thread that runs start and stop
 * requests one at a time, and it forwards fixes and satellite counts to an IGpsLocationListener.
 * requestStart and requestStop check permissions and isAvailable on the caller's thread, clear
 * pending messages and post message 1 or 2. GpsLocationHandler then calls the subclass's start or
 * stop on that thread, and uses started so each runs only when the state changes. Message 3 queues
 * a stop and, one second later, a start. Subclasses call notifyLocation and notifySatellites from
 * their callbacks, and destroy quits the thread, after which posted requests no longer run.
 */
package net.fennora.sytaren.navi.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import com.amap.api.location.AMapLocation;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public abstract class GpsLocationProvider {
    protected static final int MIN_DISTANCE = 1;

    public Handler handler;
    @NonNull
    protected Context mContext;
    public IGpsLocationListener listener;
    /**
     * Only the handler thread changes started, so duplicate start messages never call start twice
     * in a row.
     */
    public AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Set by notifyLocation and never cleared here; subclasses use it to gate last-known-location
     * lookups.
     */
    public AtomicBoolean hasLocation = new AtomicBoolean(false);

    public GpsLocationProvider(Context context, IGpsLocationListener listener) {
        this.mContext = context;
        this.listener = listener;
        if (handler == null) {
            // One thread per provider; the handler reaches the provider through a weak reference
            // and ignores messages once it is gone.
            HandlerThread thread = new HandlerThread("GpsLocation");
            thread.setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
            thread.start();
            handler = new GpsLocationHandler(this, thread.getLooper());
        }
    }

    public abstract void start();

    public abstract void stop();

    public abstract boolean isAvailable();

    public abstract String getTag();

    public void destroy() {
        L.d(getTag(), "destroy");
        if (handler != null) {
            // Pending start, stop and restart messages are dropped before the looper quits, so
            // none of them runs after destroy.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
        }
    }

    public final void ensureLooper() {
        handler.getLooper();
    }

    public final void requestStart() {
        boolean permitted;
        try {
            // Fine and coarse location must both be granted; if the check throws it counts as
            // denied and the listener gets -1001.
            permitted = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PermissionChecker.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PermissionChecker.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            // a failed check counts as missing permission
            permitted = false;
        }
        try {
            if (!permitted) {
                listener.onLocationError(-1001, "无定位权限");
                return;
            }
            if (isAvailable()) {
                // Clearing the queue first means the latest request wins: a queued stop, or the
                // delayed start of a restart, is dropped and only this start message is left.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(1);
            } else {
                listener.onLocationError(-1002, "无GPS定位类型");
            }
        } catch (Exception e) {
            // Any exception from isAvailable or from posting is reported as -1003 with its
            // message.
            L.e(getTag(), e);
            listener.onLocationError(-1003, e.getMessage());
        }
    }

    public final void requestStop() {
        boolean permitted;
        try {
            // Mirrors requestStart, including both permission checks, but posts message 2.
            permitted = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PermissionChecker.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PermissionChecker.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            // a failed check counts as missing permission
            permitted = false;
        }
        try {
            if (!permitted) {
                listener.onLocationError(-1001, "无定位权限");
                return;
            }
            if (isAvailable()) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(2);
            } else {
                listener.onLocationError(-1002, "无GPS定位类型");
            }
        } catch (Exception e) {
            L.e(getTag(), e);
            listener.onLocationError(-1003, e.getMessage());
        }
    }

    public final void notifyLocation(AMapLocation location) {
        // Set before the listener is called, so a last-location lookup made from inside the
        // callback already sees a fix.
        hasLocation.set(true);
        listener.onLocationProvider(location);
    }

    public final void notifySatellites(int count) {
        listener.onGpsSatellitesUpdate(count);
    }

    public static class GpsLocationHandler extends WeakReferenceHandler<GpsLocationProvider> {

        public GpsLocationHandler(GpsLocationProvider reference, Looper looper) {
            super(reference, looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // If the provider has been collected, the message is ignored.
            GpsLocationProvider reference = mWeakReferenceInstance.get();
            if (reference == null)
                return;
            switch (msg.what) {
                case 1: {
                    try {
                        // started is set before start() runs, so if start() throws the state still
                        // reads started and further start messages are skipped until a stop
                        // message clears it.
                        if (!reference.started.get()) {
                            reference.started.set(true);
                            reference.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 2: {
                    try {
                        if (reference.started.get()) {
                            reference.started.set(false);
                            reference.stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 3: {
                    try {
                        // Restart: the stop runs next and the start follows 1000 ms later; a
                        // requestStart or requestStop in between clears both.
                        this.sendEmptyMessage(2);
                        this.sendEmptyMessageDelayed(1, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    /**
     * notifyLocation passes an AMapLocation, so overload resolution always picks the AMapLocation
     * overload of onLocationProvider here.
     */
    public interface IGpsLocationListener {

        void onLocationError(int code, String msg);

        void onLocationProvider(@NonNull Location location);

        void onLocationProvider(@NonNull AMapLocation location);

        void onGpsSatellitesUpdate(int satellitesCount);
    }
}
