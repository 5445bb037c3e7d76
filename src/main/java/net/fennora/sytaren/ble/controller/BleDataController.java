/*
 * Acts as a single shared hub between decoded BLE commands and the app side. The command* methods
 * record device capabilities in vanCapability, forward work to BleBridge.getImpl(), or fan events
 * out to the registered OnBleToAppCallBack listeners. When needCompatible matches the connected
 * HUD, weather and time go out as one burst of three sends spaced 2000 ms apart instead of a
 * single send. Flags keep each burst from running more than once until release(). Repeating work
 * runs on Handlers bound to the main looper, and release() resets that state so the next session
 * starts over.
 */
package net.fennora.sytaren.ble.controller;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble.bean.ConsumeOilHistoryInfo;
import net.fennora.sytaren.ble.listener.OnBleToAppCallBack;
import net.fennora.sytaren.ble.model.Packet;
import net.fennora.sytaren.ble.model.PacketAppMessageRequest;
import net.fennora.sytaren.ble.model.PacketSyncTimeResponse;
import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bridge.BleBridge;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TimeUtils;

public class BleDataController {
    private static BleDataController instance;

    /**
     * The constructor is private, so get() is the only way to obtain an instance. Building the
     * single instance also sets Packet's byte-order flag to false as a side effect.
     */
    private BleDataController() {
        Packet.setBigEndian(false);
    }

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both saw null from each building an instance.
     */
    public static BleDataController get() {
        if (instance == null) {
            synchronized (BleDataController.class) {
                if (instance == null) {
                    instance = new BleDataController();
                }
            }
        }
        return instance;
    }

    /**
     * Starts with both flags false and appCodes null; the keyboard, phone-ring and app-message
     * commands fill it in, and release() leaves it as it is.
     */
    public VANCapability vanCapability = new VANCapability();

    public static class VANCapability {
        public boolean phoneCall;
        public boolean keyboard;
        public int[] appCodes;

        private VANCapability() {
            phoneCall = false;
            keyboard = false;
        }
    }

    /**
     * Counts weather commands in compatible mode and stops at 2, the value at which closeNotify
     * runs.
     */
    private int notifyCount = 0;

    private void closeNotify() {
        L.d(TAG, "closeNotify()");
        BleDispatcher.get().switchNotify(false);
    }

    /**
     * Returns true only when a HUD is connected, its uuid is non-null and the uuid's string equals
     * the fixed UUID below. A null device or uuid yields a null address, which TextUtils.equals
     * treats as unequal.
     */
    private boolean needCompatible() {
        IDevice device = BleDispatcher.get().getHudConnectedDevice();
        L.d(TAG, "needCompatible  device == " + device);
        String address = (device != null && device.uuid != null) ? device.uuid.toString() : null;
        return TextUtils.equals(address, "0000ffd1-0000-1000-8000-00805f9b34fb");
    }

    public void updateCompass() {
    }

    public synchronized void clearConsumeOilHistoryCache() {
        consumeOilHistory.clear();
    }

    public void commandAltitude() {
        if (needCompatible()) {
            return;
        }
        sendAltitude(false);
    }

    public void commandAppMessage(Packet packet) {
        // The cast assumes a PacketAppMessageRequest; any other Packet subtype throws
        // ClassCastException here.
        vanCapability.appCodes = ((PacketAppMessageRequest) packet).getAppCodes();
    }

    public void commandCompass() {
        updateCompass();
    }

    public void commandKeyboard() {
        vanCapability.keyboard = true;
    }

    public void commandLocation() {
        sendLocation();
    }

    public void commandPhoneRing() {
        vanCapability.phoneCall = true;
    }

    /**
     * In compatible mode the time goes out as one three-send burst, and once timeSynced is set
     * later calls return at once. Otherwise every call sends the time once.
     */
    public void commandSyncTime() {
        if (needCompatible()) {
            if (timeSynced) {
                return;
            }
            startSyncRetry();
        } else {
            sendSyncTime();
        }
    }

    /**
     * 此处为蓝牙协议的指令分发器
     */
    public void commandVan(HashMap<Byte, Integer> sparseArray) {
        // Listeners run in registration order on the caller's thread. Adding or removing a
        // listener inside a callback would make this for-each throw
        // ConcurrentModificationException.
        for (OnBleToAppCallBack listener : listeners) {
            listener.onChanged(sparseArray);
        }
    }

    public void commandWeather() {
        if (needCompatible()) {
            // Trace: the first call moves notifyCount from 0 to 1, and the second moves it from 1
            // to 2 and closes notify. After that the test fails, so closeNotify runs once until
            // resetNotifyState.
            if (notifyCount <= 1) {
                notifyCount++;
                if (notifyCount == 2) {
                    closeNotify();
                }
            }
            if (weatherSent) {
                return;
            }
            // Both start methods have their own guards, so repeated weather commands do not
            // restart the burst or post the four-hour timer twice.
            startWeatherSend();
            startWeatherTimer();
        } else {
            sendWeather();
        }
    }

    public void commandConsumeOilHistory(String content) {
        addConsumeOilHistory(GsonUtils.parseArray(content, ConsumeOilHistoryInfo.class));
    }

    public void commandConsumeOilHistory(List<ConsumeOilHistoryInfo> historyInfoList) {
        addConsumeOilHistory(historyInfoList);
    }

    public void commandTheme() {
    }

    /**
     * Appends to the in-memory cache, then saves the whole accumulated list rather than just
     * logList. It saves only when the newest cached entry is dated today. Entries are not
     * deduplicated, and a null list still runs the check on what is already cached.
     */
    public void addConsumeOilHistory(List<ConsumeOilHistoryInfo> logList) {
        Gson gson = new Gson();
        if (logList != null) {
            consumeOilHistory.addAll(logList);
        }
        // An empty cache has no last entry, so returning here avoids reading index -1.
        if (consumeOilHistory.size() < 1) {
            return;
        }
        ConsumeOilHistoryInfo last = consumeOilHistory.get(consumeOilHistory.size() - 1);
        if (!TimeUtils.isToday(last.getDate())) {
            return;
        }
        String list = gson.toJson(consumeOilHistory);
        L.d(TAG, "saveList  == " + new Gson().toJson(consumeOilHistory));
        BleBridge.getImpl().saveConsumeOilHistory(list);
    }

    private static final String TAG = "BleDataController";
    private final List<OnBleToAppCallBack> listeners = new ArrayList<>();

    public void addListener(OnBleToAppCallBack listener) {
        listeners.add(listener);
    }

    public void removeListener(OnBleToAppCallBack listener) {
        listeners.remove(listener);
    }

    private void sendAltitude(boolean loadFromLocal) {
        BleBridge.getImpl().sendAltitude(loadFromLocal);
    }

    public void sendLocation() {
        BleBridge.getImpl().sendLocation();
    }

    private void sendSyncTime() {
        L.d(TAG, "sendSyncTime() ");
        TimeZone tz = TimeZone.getDefault();
        // Adding the zone's offset at this moment, daylight saving included, gives local wall-clock
        // milliseconds rather than UTC. At UTC+8 this adds 28,800,000 ms.
        long now = System.currentTimeMillis();
        long timeMill = now + tz.getOffset(now);
        new PacketSyncTimeResponse(timeMill);
    }

    public void sendWeather() {
        BleBridge.getImpl().sendWeatherLive();
    }

    /**
     * This flag stops startWeatherTimer from posting weatherRunnable twice, which would double the
     * send rate.
     */
    private boolean weatherTimerRunning = false;
    private Handler weatherHandler;
    /**
     * 4 * 3600 * 1000 = 14,400,000 ms, which is four hours.
     */
    private int weatherInterval = 4 * 3600 * 1000;
    /**
     * Sends the weather, then re-posts itself, so it repeats every interval until stopWeatherTimer
     * removes it. The first send comes one full interval after the timer starts.
     */
    private Runnable weatherRunnable = new Runnable() {
        @Override
        public void run() {
            sendWeather();
            weatherHandler.postDelayed(weatherRunnable, weatherInterval);
        }
    };

    private void startWeatherTimer() {
        if (weatherTimerRunning) {
            return;
        }
        if (weatherHandler == null) {
            // Created lazily on the main looper, so the runnable and the fields it touches run on
            // the main thread.
            weatherHandler = new Handler(Looper.getMainLooper());
        }
        weatherTimerRunning = true;
        weatherHandler.postDelayed(weatherRunnable, weatherInterval);
    }

    private void stopWeatherTimer() {
        if (weatherHandler != null && weatherRunnable != null) {
            weatherTimerRunning = false;
            weatherHandler.removeCallbacks(weatherRunnable);
        }
    }

    private boolean timeSynced = false;
    private boolean weatherSent = false;
    private int weatherSendTimes = 0;
    private Handler weatherSendHandler;
    /**
     * post() runs the first send at once, and 2000 ms re-posts add sends at 2 and 4 seconds. After
     * the third send, weatherSent becomes true and the runnable stops re-posting.
     */
    private Runnable weatherSendRunnable = new Runnable() {
        @Override
        public void run() {
            sendWeather();
            weatherSendTimes++;
            L.d(TAG, "weatherSendTimes == " + weatherSendTimes);
            if (weatherSendTimes >= 3) {
                weatherSent = true;
                weatherSendHandler.removeCallbacks(this);
            } else {
                weatherSendHandler.postDelayed(this, 2000);
            }
        }
    };

    private void startWeatherSend() {
        // A count above zero means a burst has already run at least once, so this stays one-shot
        // until release() sets the count back to 0.
        if (weatherSendTimes > 0) {
            return;
        }
        if (weatherSendHandler == null) {
            weatherSendHandler = new Handler(Looper.getMainLooper());
        }
        weatherSendHandler.post(weatherSendRunnable);
    }


    private int syncTimeInterval = 183300;
    private Handler syncTimeHandler;
    /**
     * Sends the time and re-posts itself every syncTimeInterval ms until stopSyncTimeTimer removes
     * it.
     */
    private Runnable syncTimeRunnable = new Runnable() {
        @Override
        public void run() {
            sendSyncTime();
            syncTimeHandler.postDelayed(this, syncTimeInterval);
        }
    };

    private void stopSyncTimeTimer() {
        if (syncTimeHandler != null && syncTimeRunnable != null) {
            syncTimeHandler.removeCallbacks(syncTimeRunnable);
        }
    }

    private int syncRetryCount = 0;
    private Handler syncRetryHandler;
    /**
     * Follows the same three-send, 2000 ms pattern as the weather burst. After the third send
     * timeSynced becomes true, which makes commandSyncTime return early.
     */
    private Runnable syncRetryRunnable = new Runnable() {
        @Override
        public void run() {
            sendSyncTime();
            syncRetryCount++;
            L.d(TAG, "syncTims == " + syncRetryCount);
            if (syncRetryCount >= 3) {
                timeSynced = true;
                syncRetryHandler.removeCallbacks(this);
            } else {
                syncRetryHandler.postDelayed(this, 2000);
            }
        }
    };

    private void startSyncRetry() {
        if (syncRetryCount > 0) {
            return;
        }
        if (syncRetryHandler == null) {
            syncRetryHandler = new Handler(Looper.getMainLooper());
        }
        syncRetryHandler.post(syncRetryRunnable);
    }

    public void onBleHandShakeResponse(String result) {
        if (listeners != null) {
            for (OnBleToAppCallBack listener : listeners) {
                listener.onBleHandsInfo(result);
            }
        } else {
            L.e(TAG, "listeners = null");
        }
    }

    public void onReceiveVanReportSupportMode() {
        if (listeners != null) {
            for (OnBleToAppCallBack listener : listeners) {
                listener.onReceiveVanReportSupportMode();
            }
        } else {
            L.e(TAG, "listeners = null");
        }

    }


    private final List<ConsumeOilHistoryInfo> consumeOilHistory = new ArrayList<>();

    /**
     * 10 * 60 * 1000 = 600,000 ms, which is ten minutes.
     */
    private int timingMissionInterval = 10 * 60 * 1000;

    private Handler timingHandler;

    /**
     * Sends the altitude with loadFromLocal false and re-posts itself. The first send comes ten
     * minutes after startTimingMission.
     */
    private Runnable timingMissionRunnable = new Runnable() {
        @Override
        public void run() {
            sendAltitude(false);
            timingHandler.postDelayed(this, timingMissionInterval);
        }
    };

    private boolean altitudeRunning = false;
    private boolean timingMissionStarted = false;
    private int sentAltTimes = 0;
    private Handler altitudeRetryHandler;
    /**
     * Sends the altitude with loadFromLocal true three times, 2000 ms apart, then sets
     * altitudeRunning and stops re-posting.
     */
    private Runnable altitudeRetryRunnable = new Runnable() {
        @Override
        public void run() {
            sendAltitude(true);
            sentAltTimes++;
            L.d(TAG, "sentAltTimes == " + sentAltTimes);
            if (sentAltTimes >= 3) {
                altitudeRunning = true;
                altitudeRetryHandler.removeCallbacks(this);
            } else {
                Handler handler = altitudeRetryHandler;
                Runnable r = this;
                int time = 2000;
                handler.postDelayed(r, time);
            }
        }
    };

    public void sendVanReportSupportMode(byte[] data) {
        BleBridge.getImpl().sendVanReportSupportMode(data);
    }

    public void startTimingMission() {
        // The flag stops a second call from posting another copy of the runnable.
        // stopAltTimingMission clears the flag, so the mission can start again.
        if (timingMissionStarted) {
            return;
        }
        if (timingHandler == null) {
            timingHandler = new Handler(Looper.getMainLooper());
        }
        timingMissionStarted = true;
        timingHandler.postDelayed(timingMissionRunnable, timingMissionInterval);
    }

    public void stopAltTimingMission() {
        if (timingHandler != null && timingMissionRunnable != null) {
            timingMissionStarted = false;
            timingHandler.removeCallbacks(timingMissionRunnable);
        }
    }

    /**
     * Resets the burst counters and the timeSynced and weatherSent flags, so the compatible-mode
     * bursts can run again. It also stops the sync, weather and altitude timers and clears the
     * notify count and the oil history cache. Listeners and vanCapability are kept.
     */
    public void release() {
        timeSynced = false;
        weatherSent = false;
        weatherSendTimes = 0;
        syncRetryCount = 0;
        sentAltTimes = 0;
        stopSyncTimeTimer();
        stopWeatherTimer();
        stopAltTimingMission();
        resetNotifyState();
        clearConsumeOilHistoryCache();
    }

    public void resetNotifyState() {
        this.notifyCount = 0;
    }

    public void verifyResult(boolean verify, String extra) {
        if (listeners != null) {
            for (OnBleToAppCallBack listener : listeners) {
                listener.verifyResult(verify, extra);
            }
        } else {
            L.e(TAG, "listeners = null");
        }
    }
}
