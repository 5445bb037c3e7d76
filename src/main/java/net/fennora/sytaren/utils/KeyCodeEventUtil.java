/*
 * Decides whether the connected car head unit accepts BLE HID touch, keeping the answer in the
 * static tri-state supportHidTouch, where null means not yet known. Connection callbacks fill
 * bleHidStatus and projectionConnected; once both are set and the answer is still unknown,
 * checkRequestHidSupportEvent schedules a repeating probe on the main-thread handler that sends a
 * fixed screen event to the car each second. A DPAD_UP key arriving in onKeyDown ends the probe
 * with a positive answer and persists the head unit's HUID, while running out of retries records a
 * negative one. Head units saved earlier are recognized from client info without probing.
 */
package net.fennora.sytaren.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_SCREEN_EVENT;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;

import org.json.JSONArray;
import org.json.JSONException;

public class KeyCodeEventUtil {
    private static final String TAG = "KeyCodeEventUtil";
    /**
     * Count of probe runs so far; checkRequestHidSupportEvent sets it to 1 before the first run
     * and the runnable stops once it reaches 5.
     */
    public static int retryCount;
    /**
     * Main-looper handler shared by the probe; every cancel here uses
     * removeCallbacksAndMessages(null), which clears everything posted to it.
     */
    public static final Handler mWaitKeyCodeHandler = new Handler(Looper.getMainLooper());

    public static final Runnable mWaitKeyCodeRunnable = new Runnable() {
        @Override
        public void run() {
            L.d(TAG, "mWaitKeyCodeRunnable run() retryCount:" + retryCount);
            Application appContext = MainApplication.getInstance();
            PXCService pxcService = PXCService.getInstance(appContext);
            PXCBasePair pxcForCar = pxcService.getPXCForCar();
            ECP_P2C_SCREEN_EVENT recScreenEvent = new ECP_P2C_SCREEN_EVENT(appContext);
            recScreenEvent.addScreenEvent(new ECP_P2C_SCREEN_EVENT.AppScreenEvent((short) 4, 0, 0, 0, 1062));
            pxcForCar.addSendCmdIfConnected(recScreenEvent);
            retryCount++;
            // Starting from a count of 1, the event goes out on runs with counts 1, 2, 3 and 4;
            // the fourth run raises the count to 5, records that HID touch is not supported and
            // does not repost.
            if (retryCount >= 5) {
                supportHidTouch = false;
                return;
            }
            mWaitKeyCodeHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Null until decided; true from a recorded HUID or a DPAD_UP reply, false from an exhausted
     * probe or BLE HID status 2.
     */
    public static Boolean supportHidTouch = null;
    public static Boolean bleHidStatus = null;
    public static Boolean projectionConnected = null;

    @Nullable
    public static Boolean supportHidTouch() {
        return supportHidTouch;
    }

    public static void onReceiveNotifyBleHidStatus(int status) {
        L.d(TAG, "onReceiveNotifyBleHidStatus() status:" + status);
        // Status 2 settles the answer as unsupported, which also makes later
        // checkRequestHidSupportEvent calls return early; status 1 marks BLE HID ready and may
        // start the probe; any other value is only logged.
        if (status == 2) {
            supportHidTouch = false;
        } else if (status == 1) {
            bleHidStatus = true;
            checkRequestHidSupportEvent();
        }
    }

    public static void onReceiveClientInfo(@NonNull ECP_C2P_CLIENT_INFO clientInfo) {
        List<String> supportBleHidDevices = getSupportBleHidDevices();
        L.d(TAG, "onReceiveClientInfo() supportBleHidDevices:" + supportBleHidDevices);
        // A HUID saved by an earlier successful probe sets the answer directly, so
        // checkRequestHidSupportEvent returns early and no probe is sent.
        if (supportBleHidDevices.contains(clientInfo.getHUID())) {
            supportHidTouch = true;
        }
    }

    public static void onProjectionConnectStatusChange(boolean connected) {
        L.d(TAG, "onProjectionConnectStatusChange() connected:" + connected);
        if (connected) {
            projectionConnected = true;
            checkRequestHidSupportEvent();
        } else {
            // Resets to unknown, so a probe cannot start again until a new connected callback
            // arrives.
            projectionConnected = null;
        }
    }

    public static void onPxcConnectStatusChanged(boolean isBlueToothConnected) {
        L.d(TAG, "onPxcConnectStatusChanged() connected:" + isBlueToothConnected);
        if (!isBlueToothConnected) {
            // Only a disconnect clears the answer, letting the next connection decide it again; a
            // connect leaves it unchanged.
            supportHidTouch = null;
        }
    }

    //投屏 | 蓝牙 | 蓝牙BLE Hid | 下发Key_Code 事件 都支持，就交互 Hid是否可用
    public static void checkRequestHidSupportEvent() {
        L.d(TAG, "supportHidTouch() supportHidTouch:" + supportHidTouch + ", bleHidStatus:" + bleHidStatus + ", projectionConnected:" + projectionConnected);
        // Probing is skipped when the answer is already known or either prerequisite flag is still
        // null; this also guarantees that unboxing bleHidStatus and projectionConnected in the
        // condition below cannot meet null.
        if (supportHidTouch != null || bleHidStatus == null || projectionConnected == null) {
            return;
        }
        // Clears any probe already pending so two runnables never post at the same time.
        mWaitKeyCodeHandler.removeCallbacksAndMessages(null);
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        boolean wifiTransportType = PXCForCar.isWifiTransportType();
        boolean blueToothA2DPConnectedOrHeadsetConnected = BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected();
        boolean supportBleHid = pxcForCar.supportBleHid();
        boolean supportDownloadScreenEvt = pxcForCar.supportDownloadScreenEvt();
        boolean appStarted = ActivityStackManager.getInstance().isAppStarted();
        L.d(TAG, "requestHidSupportEvent() wifiTransportType:" + wifiTransportType + ",blueToothA2DPConnectedOrHeadsetConnected:" + blueToothA2DPConnectedOrHeadsetConnected + ",supportBleHid:" + supportBleHid + ", supportDownloadScreenEvt:" + supportDownloadScreenEvt + ", bleHidStatus:" + bleHidStatus + ", projectionConnected:" + projectionConnected + ", appStarted:" + appStarted);
        //Hid是否可用 需判断条件
        if (wifiTransportType && blueToothA2DPConnectedOrHeadsetConnected && supportBleHid && supportDownloadScreenEvt && bleHidStatus && projectionConnected && appStarted) {
            // All seven conditions must hold; the first probe run then comes one second later with
            // the count reset to 1.
            retryCount = 1;
            mWaitKeyCodeHandler.postDelayed(mWaitKeyCodeRunnable, 1000);
        }
    }

    public static void onKeyDown(int keyCode, KeyEvent event) {
        L.d(TAG, "onKeyDown() ->>keyCode:" + keyCode + ", event:" + event);
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // DPAD_UP is taken as the head unit's reply to the probe: pending retries are
            // cancelled and the answer becomes true.
            mWaitKeyCodeHandler.removeCallbacksAndMessages(null);
            supportHidTouch = true;
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
            // Without client info the positive answer lives only in memory and is not persisted.
            if (clientInfo != null) {
                //记录支持Ble Hid 的设备
                KeyCodeEventUtil.setSupportBleHidDevices(clientInfo.getHUID());
            }
        }
    }

    public static void onApp2Background() {
        L.d(TAG, "onApp2Background()");
        // Stops any pending probe when the app goes to the background, leaving supportHidTouch as
        // it was.
        mWaitKeyCodeHandler.removeCallbacksAndMessages(null);
    }

    public static List<String> getSupportBleHidDevices() {
        List<String> supportDevices = new ArrayList<>();
        // The preference holds a JSON array string of HUIDs; a missing or empty value yields an
        // empty list.
        String keyHashCode = SpUtil.getString(MainApplication.getInstance(), "KEY_SUPPORT_BLE_HID_TOUCH", null);
        if (keyHashCode != null && keyHashCode.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(keyHashCode);
                for (int i = 0; i < jsonArray.length(); i++) {
                    supportDevices.add(jsonArray.optString(i));
                }
            } catch (JSONException e) {
                L.e(TAG, e);
            }
        }
        return supportDevices;
    }

    public static void setSupportBleHidDevices(String hUID) {
        List<String> supportBleHidDevices = getSupportBleHidDevices();
        // Duplicates are ignored, so each HUID is stored once.
        if (supportBleHidDevices.contains(hUID)) {
            return;
        }
        supportBleHidDevices.add(hUID);
        //存储
        try {
            // The whole list is rewritten as a new JSON array, for example ["a"] plus "b" is
            // stored as ["a","b"].
            JSONArray jsonArray = new JSONArray();
            for (String supportBleHidDevice : supportBleHidDevices) {
                jsonArray.put(supportBleHidDevice);
            }
            SpUtil.put(MainApplication.getInstance(), "KEY_SUPPORT_BLE_HID_TOUCH", jsonArray.toString());
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }
}
