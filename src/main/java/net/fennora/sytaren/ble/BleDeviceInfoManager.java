package net.fennora.sytaren.ble;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.utils.L;

/**
 * Single store for the current device's uuid, protocol choice and net connect type, plus names the
 * user refused. Its timer runs on the main looper.
 */
public class BleDeviceInfoManager {
    private final static String TAG = "BleDeviceInfoManager";
    private static BleDeviceInfoManager instance;

    public interface TimeCallBack {
        void onTiming(int time);

        void onTimeOut();
    }

    private boolean useNewProtocol = false;
    private String deviceUuid = "";
    /**
     * -3 is the reset value, restored by clearDeviceCache.
     */
    private int netConnectType = -3;
    private List refuseList = new ArrayList();
    private int currentTime = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Ticks come 1000 ms apart with currentTime 0, 1, 2; the fourth tick sees 3 and ends
            // the timer. stopTimer runs before the reset because it reads currentTime to detect
            // the timeout.
            int time = currentTime;
            if (time >= 3) {
                stopTimer();
                currentTime = 0;
                return;
            }
            if (timeCallBack != null) {
                timeCallBack.onTiming(currentTime);
            }
            currentTime++;
            handler.postDelayed(this, 1000);
        }
    };
    private TimeCallBack timeCallBack;

    public static BleDeviceInfoManager get() {
        if (instance == null) {
            synchronized (BleDeviceInfoManager.class) {
                if (instance == null) {
                    instance = new BleDeviceInfoManager();
                }
            }
        }

        return instance;
    }


    // 以此前缀开头的设备必须使用新协议
    private boolean isNewProtocolUuid(String deviceName) {
        boolean mustNewProtocol = false;
        if (TextUtils.isEmpty(deviceName)) {
            L.d(TAG, "checkUuidMustNewProtocol uuid is null");
            return false;
        }
        mustNewProtocol = deviceName.startsWith("00006967");
        L.d(TAG, "startWith : " + mustNewProtocol);
        return mustNewProtocol;
    }


    public void addRefuseListDevice(String model) {
        // Null or empty names are ignored; duplicates are kept.
        if (!TextUtils.isEmpty(model)) {
            refuseList.add(model);
        }

    }

    public void addUserRefuseConnect() {
        addRefuseListDevice(deviceUuid);
    }

    public void clearDeviceCache() {
        L.d(TAG, "clearDeviceCache");
        deviceUuid = "";
        netConnectType = -3;
        useNewProtocol = false;
        currentTime = 0;
    }


    public int getNetConnectType() {
        return netConnectType;
    }


    public boolean isUserRefuseConnect() {
        // Empty names never enter the list, so an empty uuid never counts as refused.
        for (Object object : refuseList) {
            String deviceName = (String) object;
            if (TextUtils.equals(deviceName, deviceUuid)) {
                return true;
            }
        }
        return false;
    }

    public boolean needNewProtocol() {
        return useNewProtocol;
    }


    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setNetConnectType(int netConnectType) {
        this.netConnectType = netConnectType;
    }


    public void setUseNewProtocol(boolean useNewProtocol) {
        L.d(TAG, "setUseNewProtocol  useNewProtocol : " + useNewProtocol);
        // A prefixed uuid forces the new protocol whatever the argument.
        if (isNewProtocolUuid(deviceUuid)) {
            this.useNewProtocol = true;
        } else {
            this.useNewProtocol = useNewProtocol;
        }
    }

    public void startTimer(TimeCallBack callBack) {
        // For prefixed uuids the protocol is fixed, so no timer is started.
        if (isNewProtocolUuid(deviceUuid)) return;
        timeCallBack = callBack;
        handler.postDelayed(timerTask, 1000);
    }

    public void stopTimer() {
        L.d(TAG, "stopTimer  current_time = " + currentTime);
        handler.removeCallbacks(timerTask);
        // Stopping before three ticks keeps the new protocol. Three or more ticks counts as a
        // refusal: the device is checked again and onTimeOut fires.
        boolean isUserRefuseNet = false;
        if (currentTime >= 3) {
            isUserRefuseNet = true;
        }
        setUseNewProtocol(!isUserRefuseNet);
        if (isUserRefuseNet) {
            BleDispatcher.get().verifyValid(BleDispatcher.get().getHudConnectedDevice());
            if (timeCallBack != null) {
                timeCallBack.onTimeOut();
            }

        }
    }
}
