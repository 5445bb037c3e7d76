/*
 * Turns connection outcomes into stored connect records and analytics actions, and ConnectBridge
 * forwards its callbacks here. Each failure callback logs, adds a failed ConnectRecord with an
 * EcConnectError description to the shared ConnectRecordStore, and most also send an action with
 * success "0" and that description as error_code. Most callbacks return early while
 * PxcConnectionChecker reports a connection in progress. onPortUsed, onConnectSuccess,
 * onDisconnect and onTimeout skip that gate. QR successes count only when WifiDirectConnectHelper
 * marked them as QR-initiated.
 */
package net.fennora.sytaren.bridge;

import android.app.Application;
import android.os.Build;

import java.util.HashMap;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.WifiDirectConnectHelper;
import net.fennora.sytaren.common.field.EcConnectError;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.PxcConnectionChecker;
import net.fennora.sytaren.system.ConnectRecord;
import net.fennora.sytaren.system.ConnectRecordStore;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;

/**
 * Has only the implicit public no-arg constructor, which ConnectBridge's reflective newInstance
 * call relies on.
 */
public class ConnectBridgeImpl implements ConnectBridgeInterface {
    // 用于记录端口占用错误是否已上报，防止重复上报
    private static boolean portUsedReported = false;


    /**
     * True while PxcConnectionChecker reports a connection in progress. Gated callbacks then
     * return before logging, storing or sending anything.
     */
    private static boolean isReportSuppressed() {
        return PxcConnectionChecker.isPxcConnecting();
    }

    @Override
    public void onP2pNotFound() {
        if (isReportSuppressed()) return;
        L.d("ConnectBridgeImpl", "onP2pNotFound");
        ConnectRecordStore store = ConnectRecordStore.getInstance();
        // The leading 1 is shared by the P2P, mDNS and flavor-mismatch records. AP failures pass 2
        // and USB records pass 3, while port, reject and QR-success records use the constructor
        // without that number.
        store.addRecord(new ConnectRecord(
                1,
                System.currentTimeMillis(),
                false,
                EcConnectError.toDescription(12289)));
        // The same EcConnectError code feeds both the record and the analytics map. Changing one
        // without the other would make the two reports disagree.
        HashMap<String, String> errParam = new HashMap<>();
        errParam.put("success", "0");
        errParam.put("error_code", EcConnectError.toDescription(12289));
        MobclickAgent.onAction(NewMotion.QR_CONNECT_RESULT, errParam);
    }

    @Override
    public void onP2pConnectFailed() {
        if (isReportSuppressed()) return;
        L.d("ConnectBridgeImpl", "onP2pConnectFailed");
        ConnectRecordStore store = ConnectRecordStore.getInstance();
        store.addRecord(new ConnectRecord(
                1,
                System.currentTimeMillis(),
                false,
                EcConnectError.toDescription(12290)));
        HashMap<String, String> errParam = new HashMap<>();
        errParam.put("success", "0");
        errParam.put("error_code", EcConnectError.toDescription(12290));
        MobclickAgent.onAction(NewMotion.QR_CONNECT_RESULT, errParam);
    }

    @Override
    public void onMDNSNotFound() {
        if (isReportSuppressed()) return;
        L.d("ConnectBridgeImpl", "onMDNSNotFound");
        ConnectRecordStore store = ConnectRecordStore.getInstance();
        store.addRecord(new ConnectRecord(
                1,
                System.currentTimeMillis(),
                false,
                EcConnectError.toDescription(20480)));
        HashMap<String, String> errParam = new HashMap<>();
        errParam.put("success", "0");
        errParam.put("error_code", EcConnectError.toDescription(20480));
        MobclickAgent.onAction(NewMotion.QR_CONNECT_RESULT, errParam);
    }

    @Override
    public void onMDNSConnectFailed() {
        if (isReportSuppressed()) return;
        L.d("ConnectBridgeImpl", "onMDNSConnectFailed");
        ConnectRecordStore store = ConnectRecordStore.getInstance();
        store.addRecord(new ConnectRecord(
                1,
                System.currentTimeMillis(),
                false,
                EcConnectError.toDescription(20481)));
        HashMap<String, String> errParam = new HashMap<>();
        errParam.put("success", "0");
        errParam.put("error_code", EcConnectError.toDescription(20481));
        MobclickAgent.onAction(NewMotion.QR_CONNECT_RESULT, errParam);
    }

    @Override
    public void onApConnectFailed(String bssid) {
        if (isReportSuppressed()) return;
        L.d("ConnectBridgeImpl", "onApConnectFailed");
        ConnectRecordStore store = ConnectRecordStore.getInstance();
        store.addRecord(new ConnectRecord(
                2,
                System.currentTimeMillis(),
                false,
                EcConnectError.toDescription(12293)));
        HashMap<String, String> errParam = new HashMap<>();
        errParam.put("success", "0");
        errParam.put("error_code", EcConnectError.toDescription(12293));
        MobclickAgent.onAction(NewMotion.QR_CONNECT_RESULT, errParam);
    }

    @Override
    public void onPortUsed() {
        // Checked first and without isReportSuppressed, so the first port conflict is recorded
        // even during a Pxc connection. Every later call only logs, because nothing in this class
        // sets the flag back to false.
        if (portUsedReported) {
            L.d("ConnectBridgeImpl", "onPortUsed: already reported, skip");
            return;
        }
        portUsedReported = true;
        L.d("ConnectBridgeImpl", "onPortUsed");
        ConnectRecordStore store = ConnectRecordStore.getInstance();
        // No analytics action is sent for a port conflict, only the record.
        store.addRecord(new ConnectRecord(
                System.currentTimeMillis(),
                false,
                EcConnectError.toDescription(8192)));
    }

    @Override
    public void onFlavorNotMatch() {
        if (isReportSuppressed()) return;
        L.d("ConnectBridgeImpl", "onFlavorNotMatch");
        ConnectRecordStore store = ConnectRecordStore.getInstance();
        // Only a record is added for a flavor mismatch, with no analytics action. onConnectReject
        // below does the same.
        store.addRecord(new ConnectRecord(
                1,
                System.currentTimeMillis(),
                false,
                EcConnectError.toDescription(24576)));
    }

    @Override
    public void onConnectReject() {
        if (isReportSuppressed()) return;
        L.d("ConnectBridgeImpl", "onConnectReject");
        ConnectRecordStore store = ConnectRecordStore.getInstance();
        store.addRecord(new ConnectRecord(
                System.currentTimeMillis(),
                false,
                EcConnectError.toDescription(24578)));
    }

    @Override
    public void onUsbConnectFailed() {
        if (isReportSuppressed()) return;
        L.d("ConnectBridgeImpl", "onUsbConnectFailed");
        ConnectRecordStore store = ConnectRecordStore.getInstance();
        store.addRecord(new ConnectRecord(
                3,
                System.currentTimeMillis(),
                false,
                EcConnectError.toDescription(16386)));
        HashMap<String, String> errParam = new HashMap<>();
        errParam.put("success", "0");
        errParam.put("error_code", EcConnectError.toDescription(16386));
        MobclickAgent.onAction(NewMotion.USB_CONNECT_RESULT, errParam);
    }

    @Override
    public void onConnectSuccess(boolean isQrConnect) {
        // For QR connects, a success counts only if WifiDirectConnectHelper flagged the attempt as
        // QR-initiated. Otherwise it returns before any record or analytics.
        if (isQrConnect) {
            Application ctx = MainApplication.getInstance();
            boolean isQrInitiated = WifiDirectConnectHelper.getInstance(ctx).isQrInitiated();
            DebugLogBool.log("onConnectSuccess isQrInitiated = ", isQrInitiated, "ConnectBridgeImpl");
            if (!isQrInitiated) {
                return;
            }
            // Clearing the flag means that a repeated success callback for the same attempt is
            // dropped by the check above.
            WifiDirectConnectHelper.getInstance(ctx).resetQrInitiated();
        }
        // USB successes, where isQrConnect is false, skip the flag check entirely.
        handleConnectSuccess(isQrConnect);
    }

    private static void handleConnectSuccess(boolean isQrConnect) {
        L.d("ConnectBridgeImpl", "handleConnectSuccess: " + isQrConnect);
        HashMap<String, String> map;
        map = new HashMap<>();
        map.put("success", "1");
        // success is "1" here, against "0" on the failure paths. The action goes to the QR or the
        // USB result event, matching the flag.
        MobclickAgent.onAction(isQrConnect ? NewMotion.QR_CONNECT_RESULT :
                NewMotion.USB_CONNECT_RESULT, map);
        ConnectRecord record;
        if (isQrConnect) {
            // QR successes use the constructor without the leading number. USB successes pass 3,
            // the same as onUsbConnectFailed.
            record = new ConnectRecord(System.currentTimeMillis(), true, null);
        } else {
            record = new ConnectRecord(3, System.currentTimeMillis(), true, null);
        }
        ConnectRecordStore.getInstance().addRecord(record);
    }

    @Override
    public void onDisconnect(String reason) {
        L.d("ConnectBridgeImpl", "onDisconnect: " + reason);
        HashMap<String, String> map = new HashMap<>();
        // reason goes into the map exactly as given. HashMap also accepts a null value.
        map.put("reason", reason);
        MobclickAgent.onAction(NewMotion.MIRROR_CONNECT_DISCONNECT, map);
    }

    @Override
    public void onTimeout() {
        L.d("ConnectBridgeImpl", "onTimeout");
        HashMap<String, String> map = new HashMap<>();
        String channel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
        map.put("connect_channel", channel);
        // Brand and model are joined by one space, so a brand "Foo" with model "Bar" is sent as
        // "Foo Bar".
        map.put("phone", Build.BRAND + " " + Build.MODEL);
        MobclickAgent.onAction(NewMotion.MIRROR_CONNECT_TIME_OUT, map);
    }
}
