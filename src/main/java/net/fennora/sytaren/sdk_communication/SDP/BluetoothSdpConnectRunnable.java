/*
 * Runs one pass over a shared, deduplicated set of Bluetooth devices on the app thread pool,
 * through the single shared instance. If the network build has already finished, it sends a
 * build-succeeded message to each device. Otherwise it asks the devices one at a time for Wi-Fi
 * Direct info and stops at the first one that answers with status 0 or 1. mRunning is set for the
 * length of a pass, and the device set is emptied when the pass ends.
 */
package net.fennora.sytaren.sdk_communication.SDP;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;

public class BluetoothSdpConnectRunnable implements Runnable {
    public static final BluetoothSdpConnectRunnable S_INSTANCE = new BluetoothSdpConnectRunnable();
    /**
     * Set at the start of run and cleared in its finally block, and start reads it to refuse a
     * second pass while one is active.
     */
    public final AtomicBoolean mRunning = new AtomicBoolean(false);

    /**
     * Guarded by its own monitor. Callers add to it between passes, and each pass clears it.
     */
    public final List<BluetoothDevice> sDevices = new ArrayList<>();

    public boolean mBuildNetFinishResult;
    public String mDeviceName;

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public void setBuildNetFinishResult(boolean buildNetFinishResult) {
        mBuildNetFinishResult = buildNetFinishResult;
    }

    /**
     * A device already in the list is skipped, so calling this twice with the same device still
     * queues it once.
     */
    public void setBluetoothDevice(List<BluetoothDevice> devices) {
        synchronized (sDevices) {
            for (BluetoothDevice device : devices) {
                if (!sDevices.contains(device))
                    sDevices.add(device);
            }
        }
    }

    public static BluetoothSdpConnectRunnable getInstance() {
        return S_INSTANCE;
    }

    @Override
    public void run() {
        mRunning.set(true);
        final String TAG = "BluetoothSdpConnectRunnable";
        try {
            List<BluetoothDevice> devices;
            synchronized (sDevices) {
                L.d(TAG, "run ->>> mBuildNetFinishResult:" + mBuildNetFinishResult + ", sDevices:" + sDevices);
                // Works on a snapshot so that callers can add devices while the Bluetooth calls
                // run without disturbing the loop.
                devices = new ArrayList<>(sDevices);
            }
            // The flag is read once, so every device in this pass takes the same branch even if
            // the flag changes during the pass.
            boolean buildNetFinishResult = mBuildNetFinishResult;
            Application application = MainApplication.getInstance();
            String imei = AppUtil.getImei(application);
            String appName = AppUtil.getPackageName();
            int n;
            JSONObject responseInfoFromSdpServer;
            for (int i = 0; i < devices.size(); i ++) {
                BluetoothDevice device = devices.get(i);
                if (buildNetFinishResult) {
                    SdpBluetoothUtil.sendBuildNetSucceedToCar(application, device);
                } else {
                    responseInfoFromSdpServer = SdpBluetoothUtil.connectToBtAndGetWifiDirectInfo(application, device, imei, mDeviceName, appName);
                    if (responseInfoFromSdpServer != null) {
                        // A reply without a status reads as -100, which matches neither case, so
                        // the loop goes on to the next device.
                        n = responseInfoFromSdpServer.optInt("status", -100);
                        // Status 0 means the network is already built: mirroring is allowed and no
                        // other device is tried.
                        if (n == 0) {
                            L.d(TAG, "network build success wait MDNS");
                            PXCService.getInstance(application).getPXCForCar().mPxcCallback.setAllowMirror(true);
                            break;
                        } else if (n == 1) {
                            SdpBluetoothUtil.onReceiveWifiInfoFromSdp(application, device, responseInfoFromSdpServer);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on exception. The device list is cleared here too, so devices
            // added while the pass was running are dropped as well.
            mRunning.set(false);
            synchronized (sDevices) {
                sDevices.clear();
            }
        }
    }

    public boolean isRunning() {
        return mRunning.get();
    }

    /**
     * Returns false without queuing when a pass is active. Otherwise it first removes any delayed
     * copy of this runnable from the pool, so that only the immediate run goes ahead.
     */
    public boolean start() {
        if (mRunning.get()){
            L.e("BluetoothSdpConnectRunnable", "skip by running! device count:" + sDevices.size());
            return false;
        }
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(this);
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(this);
        return true;
    }
}
