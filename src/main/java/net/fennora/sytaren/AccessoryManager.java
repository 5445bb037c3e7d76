/*
 * Manages one USB accessory connection: it finds an attached accessory, checks it against an XML
 * filter, gets permission, opens its file descriptor and hands it to JAdbd, then tears it down on
 * detach, power loss or error. The shared instance holds the open accessory and its descriptor,
 * and while either is non-null no second open is allowed. A successful open sets pxcPending and
 * schedules a 60-second timeoutTask. onPxcConnected or closeAccessory cancels that task; if
 * neither runs first, the task reports a failed USB connection. Failures reach the registered
 * UsbConnectCallback on the main thread through onConnectFailed.
 */
package net.fennora.sytaren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;

import java.io.File;
import java.net.InetAddress;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.ConnectBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.DebugLogBuilderString;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.ReflectUtil;
import net.fennora.sytaren.fragment.UsbConnectFragment;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PendingIntentUtil;

public class AccessoryManager {
    public static final String TAG = "AccessoryManager";
    /**
     * Created eagerly and returned by getInstance. The receiver's broadcast handling acts on this
     * instance through getInstance.
     */
    public static final AccessoryManager instance = new AccessoryManager();

    /**
     * Gives a no-op default so subclasses override only the failures they care about.
     */
    public static abstract class UsbConnectCallback {
        public void usbConnectFail(int errCode, String errMsg) {
        }
    }

    /**
     * -1 means unset, and openAccessory then falls back to R.xml.accessory_filter.
     */
    public int xmlResId = -1;
    /**
     * Together with accessoryDescriptor this marks an accessory as open. openAccessory and
     * onReceiveIntent refuse to open another while either is non-null, and closeAccessory clears
     * both.
     */
    public UsbAccessory accessory;
    public ParcelFileDescriptor accessoryDescriptor;
    /**
     * Volatile because it is read and written from broadcast callbacks, the JAdbd listener and the
     * delayed timeout task. It is true only between a successful openAccessory and PXC connecting,
     * a close, or the timeout firing.
     */
    public volatile boolean pxcPending = false;
    /**
     * Non-null while registered, and registerAccessoryReceiver checks this to avoid registering
     * twice.
     */
    public AccessoryReceiver accessoryReceiver;
    public UsbConnectCallback connectCallback;

    public void setAccessoryXmlFile(@XmlRes int res) {
        DebugLogInt.log("setAccessoryXmlFile() res:", res, TAG);
        this.xmlResId = res;
    }

    @NonNull
    public static AccessoryManager getInstance() {
        return instance;
    }

    public void setUsbConnectCallback(UsbConnectCallback callback) {
        connectCallback = callback;
        L.d(TAG, "setUsbConnectCallback: " + callback);
    }

    // Reports a failed USB connection when PXC has not connected within the delay
    public final Runnable timeoutTask = this::resetPendingState;

    /**
     * Body of the timeout: it clears the pending flag and reports failure through ConnectBridge,
     * but it does not close the accessory itself.
     */
    public final void resetPendingState() {
        pxcPending = false;
        ConnectBridge.getImpl().onUsbConnectFailed();
    }

    /**
     * Reached on the main thread through onConnectFailed, which posts it only when a callback has
     * been set.
     */
    public final void notifyConnectFail(int errCode, String errMsg) {
        connectCallback.usbConnectFail(errCode, errMsg);
    }

    /**
     * Walks the filter XML event by event and returns true at the first usb-accessory tag whose
     * model and manufacturer match the accessory, ignoring case. For example, model="X1" matches
     * an accessory model of "x1". A null accessory or parser gives false. Any exception is logged
     * and reported and also gives false, and the finally block closes the parser on every path.
     */
    public static boolean matchesAccessoryFilter(UsbAccessory accessory, int accessoryFilterResId) {
        XmlResourceParser xml = null;
        try {
            Resources res = MainApplication.getInstance().getResources();
            xml = res.getXml(accessoryFilterResId);
            if (xml != null && accessory != null) {
                while (true) {
                    if (xml.getEventType() == XmlResourceParser.END_DOCUMENT) {
                        return false;
                    }
                    if (xml.getEventType() == XmlResourceParser.START_TAG && "usb-accessory".equals(xml.getName())) {
                        String modelWanted = "";
                        String manufacturerWanted = "";
                        for (int i = 0; i < xml.getAttributeCount(); i++) {
                            if ("model".equalsIgnoreCase(xml.getAttributeName(i))) {
                                modelWanted = xml.getAttributeValue(i);
                            } else if ("manufacturer".equalsIgnoreCase(xml.getAttributeName(i))) {
                                manufacturerWanted = xml.getAttributeValue(i);
                            }
                            L.d(TAG, xml.getAttributeName(i) + " = " + xml.getAttributeValue(i));
                        }
                        if (modelWanted != null && manufacturerWanted != null
                                && modelWanted.equalsIgnoreCase(accessory.getModel())
                                && manufacturerWanted.equalsIgnoreCase(accessory.getManufacturer())) {
                            return true;
                        }
                    }
                    // Moves to the next parse event; the END_DOCUMENT check at the loop head ends
                    // the scan when no tag matched.
                    xml.next();
                }
            }
        } catch (Throwable t) {
            L.e(TAG, t);
            CrashReport.postCatchedException(t);
        } finally {
            if (xml != null) {
                xml.close();
            }
        }
        return false;
    }

    /**
     * Logs close failures instead of rethrowing them, so the error paths that call this can go on
     * to report the failure.
     */
    private static void closeDescriptor(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (Throwable t) {
            L.e(TAG, t);
        }
    }

    /**
     * Handles the custom permission result plus the accessory-detach, device-detach and
     * power-disconnect broadcasts. It is an inner class so discoverAfterPermissionDenied can reach
     * the outer manager.
     */
    public class AccessoryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(@NonNull Context context, @NonNull Intent intent) {
            String action = intent.getAction();
            L.c(TAG, "AccessoryReceiver.onReceive: " + intent);
            boolean closed = false;
            // The receiver is dropped before it acts on the result. A successful open registers a
            // fresh receiver through openAccessory, so detach broadcasts are still heard.
            if ("net.fennora.sytaren.action.USB_PERMISSION".equals(action)) {
                // Locks on the receiver object. Each registration creates a new receiver, so this
                // only orders broadcasts delivered to the same receiver.
                synchronized (this) {
                    unregisterAccessoryReceiver(AccessoryManager.getInstance(), context);
                    UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (accessory != null) {
                            openAccessoryFromManager(AccessoryManager.getInstance(), context, accessory);
                        }
                    } else {
                        L.d(TAG, "permission denied for accessory=" + accessory);
                        // On denial, falls back to any other listed accessory that already has
                        // permission.
                        discoverAfterPermissionDenied(context);
                    }
                }
                ClientVerify.clearRefuseList();
                CustomChargeManger.getInstance().clearPXCState(false);
            } else if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {

            } else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
                synchronized (this) {
                    unregisterAccessoryReceiver(AccessoryManager.getInstance(), context);
                    // closed becomes true only when a descriptor was open and PXC was connecting;
                    // that value drives the toast at the end.
                    closed = AccessoryManager.getInstance().closeAccessory();
                }
                ClientVerify.clearRefuseList();

                PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
                ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
                if (clientInfo != null) {
                    int transportType = clientInfo.getTransportType();
                    // Only transport types 0 and 1 release a connecting PXC session, clear its
                    // state and close the media socket.
                    if (transportType == 0 || transportType == 1) {
                        L.d(TAG, "close adb connection");
                        if (pxcForCar.isConnecting()) {
                            pxcForCar.release();
                        }
                        CustomChargeManger.getInstance().clearPXCState(false);
                        MediaProjectService.getInstance().stopAndCloseSocket();
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                ClientVerify.clearRefuseList();
                // Unlike accessory detach, this branch leaves the receiver registered.
                closed = AccessoryManager.getInstance().closeAccessory();
                CustomChargeManger.getInstance().clearPXCState(false);
            } else if (Intent.ACTION_POWER_DISCONNECTED.equalsIgnoreCase(action)) {
                ClientVerify.clearRefuseList();
                closed = AccessoryManager.getInstance().closeAccessory();
                L.c(TAG, "ACTION_POWER_DISCONNECTED show DisconnectToast: " + closed);
                CustomChargeManger.getInstance().clearPXCState(false);

                PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
                ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
                if (clientInfo != null) {
                    int transportType = clientInfo.getTransportType();
                    InetAddress remote = pxcForCar.getRemoteAddress();
                    // A missing remote address or host string becomes "", which never equals the
                    // loopback literal, so that case skips the teardown below.
                    String host = remote != null ? (remote.getHostAddress() != null ? remote.getHostAddress() : "") : "";
                    // On power loss, the PXC session is torn down only for transport type 0 with a
                    // loopback remote host.
                    if (transportType == 0 && "127.0.0.1".equals(host)) {
                        L.d(TAG, "close adb connection");
                        if (pxcForCar.isConnecting()) {
                            pxcForCar.release();
                        }
                        MediaProjectService.getInstance().stopAndCloseSocket();
                    }
                }
            }
            // Every branch that closes the accessory shares this single toast decision.
            if (closed) {
                Toast.makeText(context, R.string.usb_disconnect, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Tries each listed accessory that already has permission and stops at the first one that
         * opens. Accessories without permission are skipped rather than prompted again.
         */
        public final void discoverAfterPermissionDenied(final Context context) {
            final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            if (usbManager == null) {
                L.e(TAG, "discoverByPermissionDenied: usbManager is null");
                return;
            }
            UsbAccessory[] accessories = usbManager.getAccessoryList();
            DebugLogBuilderInt.log(new StringBuilder("discoverByPermissionDenied: getAccessoryList accessories length="), accessories == null ? 0 : accessories.length, TAG);
            if (accessories != null && accessories.length > 0) {
                for (UsbAccessory accessory : accessories) {
                    if (usbManager.hasPermission(accessory)) {
                        if (openAccessoryFromManager(AccessoryManager.this, context, accessory)) {
                            break;
                        }
                    }
                }
            }
        }
    }

    public AccessoryManager() {
    }

    public static boolean openAccessoryFromManager(AccessoryManager instance, Context context, UsbAccessory accessory) {
        return instance.openAccessory(context, accessory);
    }

    /**
     * A failed unregister, for example a receiver that was never registered, is logged. The field
     * is cleared either way, so the next register call creates a new receiver.
     */
    public static void unregisterAccessoryReceiver(AccessoryManager manager, Context context) {
        try {
            context.getApplicationContext().unregisterReceiver(manager.accessoryReceiver);
        } catch (Throwable t) {
            L.e(TAG, t);
        }
        manager.accessoryReceiver = null;
    }

    /**
     * For each listed accessory: if it lacks permission, it requests permission and stops, and the
     * answer arrives as the custom broadcast. If it has permission, it tries to open it and stops
     * on success. The receiver is registered afterwards in every case where a UsbManager exists;
     * if an open already registered it, the null check makes this a no-op.
     */
    public final void discoverAccessory(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            L.e(TAG, "discoverAccessory: usbManager is null");
            return;
        }
        UsbAccessory[] accessories = usbManager.getAccessoryList();
        DebugLogBuilderInt.log(new StringBuilder("discoverAccessory: getAccessoryList accessories length="), accessories == null ? 0 : accessories.length, TAG);
        if (accessories != null && accessories.length > 0) {
            for (UsbAccessory accessory : accessories) {
                if (!usbManager.hasPermission(accessory)) {
                    L.d(TAG, "discoverAccessory: requestPermission");
                    Intent intent = new Intent("net.fennora.sytaren.action.USB_PERMISSION");
                    usbManager.requestPermission(accessory, PendingIntentUtil.getBroadcast(context, 0, intent));
                    break;
                }
                if (openAccessory(context, accessory)) {
                    break;
                }
            }
        }
        registerAccessoryReceiver(context);
    }

    /**
     * Guards run in this order: null accessory, filter mismatch, an accessory already open, then
     * no UsbManager. Each one returns false without changing state.
     */
    public final boolean openAccessory(final Context context, UsbAccessory accessory) {
        L.c(TAG, "openAccessory: " + accessory);
        if (accessory == null) {
            return false;
        }
        int xmlId = xmlResId == -1 ? R.xml.accessory_filter : xmlResId;
        if (!matchesAccessoryFilter(accessory, xmlId)) {
            L.d(TAG, "openAccessory: accessory properties are not matched");
            return false;
        }
        // This runs after the filter check, so a second matching accessory is rejected while one
        // is open.
        if (this.accessory != null || accessoryDescriptor != null) {
            L.ps(TAG, "openAccessory: accessory is online, do not need to reopen it");
            return false;
        }
        // The log path is set only when the debug flag asks for it; otherwise JAdbd gets null.
        String jadbdLogPath = DebugManager.get().isWriteAoaLog() ? new File(FileStorageManager.getLogDir(), "jadbd.log").getAbsolutePath() : null;
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            L.e(TAG, "openAccessory: usbManager is null");
            return false;
        }
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = usbManager.openAccessory(accessory);
            if (descriptor == null) {
                L.e(TAG, "openAccessory: failed to open accessory=" + accessory);
                return false;
            }
            // A result of 0 means success. On any other value the descriptor is closed here,
            // because it has not yet been stored in the fields that closeAccessory releases.
            int ret = JAdbd.getInstance().initJAdbd(descriptor, new JAdbd.JAdbdListener() {
                // Throttles toasts for errors other than 9005 and 9019. Errors at t and t+500 ms
                // show one toast, and a further one at t+1500 ms shows a second.
                public long lastToastTime;

                @Override
                public void onError(int code, String error) {
                    L.c(TAG, "JAdbdErrorListener.onEvent code=" + code + "," + error);
                    // codes 9005 and 9019 open the USB connect page instead of showing a toast
                    if (code == 9005 || code == 9019) {
                        if (Config.isSdk()) {
                            L.e(TAG, "sdk skip jump to UsbConnectFragment");
                        } else {
                            CBThreadPoolExecutor.runOnMainThread(() -> {
                                L.d(TAG, "jump to UsbConnectFragment ");
                                if (!(ActivityBridge.getImpl().getTopFragment() instanceof UsbConnectFragment)) {
                                    ActivityBridge.getImpl().addFragment(new UsbConnectFragment());
                                }
                            });
                        }
                    } else if (System.currentTimeMillis() - lastToastTime > 1000) {
                        CBThreadPoolExecutor.runOnMainThread(() -> Toast.makeText(context, context.getString(R.string.usb_disconnect),
                                Toast.LENGTH_LONG).show());
                        lastToastTime = System.currentTimeMillis();
                    }

                    // Closing here also cancels a pending timeout and clears the accessory fields
                    // before the failure is reported.
                    closeAccessory();

                    PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
                    ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
                    if (clientInfo != null) {
                        int transportType = clientInfo.getTransportType();
                        if (transportType == 0 ||
                                transportType == 1) {
                            MediaProjectService.getInstance().stopAndCloseSocket();
                        }
                    }

                    onConnectFailed(code, error, "initJAdbd onError");
                }

                @Override
                public void onUuidReceived(String uuid) {
                    ClientVerify.setCarUUID(uuid);
                }
            }, jadbdLogPath);
            if (ret != 0) {
                L.c(TAG, "openAccessory: initJAdbd failed");
                closeDescriptor(descriptor);
                onConnectFailed(-1, "initJAdbd failed", "initJAdbd failed");
                return false;
            }
            L.c(TAG, "openAccessory: initJAdbd ok");
            // The fields are set only after JAdbd starts, so any earlier failure leaves the
            // manager free to try again.
            this.accessory = accessory;
            this.accessoryDescriptor = descriptor;
            this.pxcPending = true;
            // Removes any earlier timeout before scheduling the new one, so at most one is
            // pending; 60 * 1000 is 60000 ms.
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(timeoutTask);
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(timeoutTask, 60 * 1000);
            ReflectUtil.ecStartPXCByAccessory();
            registerAccessoryReceiver(context);
            WifiDirectService.mAutoConnect = true;
            ClientVerify.clearRefuseList();
            return true;
        } catch (Throwable t) {
            L.e(TAG, t);
            // If a later step threw after the descriptor was stored, closeAccessory owns it, so
            // only a descriptor not yet stored is closed here.
            if (descriptor != null && descriptor != accessoryDescriptor) {
                closeDescriptor(descriptor);
            }
        }
        return false;
    }

    /**
     * Always logs the failure with its source, but notifies the callback only if one is set, and
     * then only on the main thread.
     */
    public final void onConnectFailed(int errCode, String errMsg, String from) {
        DebugLogBuilderString.log(new StringBuilder("usbConnectFail: [").append(errCode).append("] ").append(errMsg).append(" ,from="), from, TAG);
        if (connectCallback != null) {
            CBThreadPoolExecutor.runOnMainThread(() -> notifyConnectFail(errCode, errMsg));
        }
    }

    /**
     * Registers on the application context so the registration does not depend on the caller's
     * lifetime. The filter covers the custom permission action and the three disconnect
     * broadcasts.
     */
    public final void registerAccessoryReceiver(Context context) {
        if (accessoryReceiver == null) {
            accessoryReceiver = new AccessoryReceiver();
            IntentFilter accessoryFilter = new IntentFilter("net.fennora.sytaren.action.USB_PERMISSION");
            accessoryFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
            accessoryFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            accessoryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.getApplicationContext().registerReceiver(accessoryReceiver, accessoryFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.getApplicationContext().registerReceiver(accessoryReceiver, accessoryFilter);
            }
        }
    }

    /**
     * If a connection is pending, it cancels the timeout and reports failure first. It reads
     * isConnecting before releasing JAdbd and returns that value only when a descriptor was
     * actually open. That way callers toast only when a live session dropped. A second call finds
     * the descriptor null and returns false, and an exception is logged and also returns false.
     */
    public boolean closeAccessory() {
        L.d(TAG, "closeAccessory:" + accessory);
        if (pxcPending) {
            pxcPending = false;
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(timeoutTask);
            ConnectBridge.getImpl().onUsbConnectFailed();
        }
        try {
            boolean show = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting();
            JAdbd.getInstance().releaseJAdbd();
            this.accessory = null;
            if (this.accessoryDescriptor != null) {
                this.accessoryDescriptor.close();
                this.accessoryDescriptor = null;
                return show;
            }
        } catch (Throwable t) {
            L.e(TAG, t);
        }
        return false;
    }

    /**
     * Connection arrived in time, so the pending timeout is cancelled without reporting failure.
     */
    public void onPxcConnected() {
        if (pxcPending) {
            pxcPending = false;
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(timeoutTask);
        }
    }

    /**
     * An attach intent carrying an accessory is opened at once if permitted. Otherwise the
     * receiver is registered and permission is requested, unless an accessory is already open. An
     * attach with no accessory extra, or any action when fromActOnCreate is true, falls through to
     * discoverAccessory. Other actions not from onCreate are ignored.
     */
    public void onReceiveIntent(@NonNull Context context, @NonNull Intent intent, boolean fromActOnCreate) {
        String action = intent == null ? "" : intent.getAction();
        L.d(TAG, "onReceiveIntent: " + action + ", fromOnCreate=" + fromActOnCreate);
        if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {
            if (this.accessory != null || accessoryDescriptor != null) {
                L.d(TAG, "onReceiveIntent: accessory is online, do not need to reopen it");
                return;
            }
            UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
            if (accessory != null) {
                UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                if (usbManager == null) {
                    L.e(TAG, "onReceiveIntent: usbManager is null");
                    return;
                }
                L.d(TAG, "onReceiveIntent() accessory:" + accessory);
                if (usbManager.hasPermission(accessory)) {
                    openAccessory(context, accessory);
                } else {
                    L.d(TAG, "onReceiveIntent() requestPermission");
                    registerAccessoryReceiver(context);
                    Intent s_intent = new Intent("net.fennora.sytaren.action.USB_PERMISSION");
                    usbManager.requestPermission(accessory, PendingIntentUtil.getBroadcast(context, 0, s_intent));
                }
                return;
            }
        } else if (!fromActOnCreate) {
            return;
        }
        discoverAccessory(context);
    }

    /**
     * Returns -1 when there is no UsbManager and -2 for a null accessory or a failed open. It
     * returns 0 when the accessory opened and 1 when permission was requested, in which case the
     * result later arrives through the receiver.
     */
    public int openAccessoryFromVivo(@NonNull Context context, @Nullable UsbAccessory usbAccessory) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            L.e(TAG, "openAccessoryFromVivo: usbManager is null");
            return -1;
        }
        if (usbAccessory == null) {
            L.e(TAG, "openAccessoryFromVivo: accessory is null");
            return -2;
        }
        if (usbManager.hasPermission(usbAccessory)) {
            return openAccessory(context, usbAccessory) ? 0 : -2;
        } else {
            L.d(TAG, "openAccessoryFromVivo: requestPermission");
            registerAccessoryReceiver(context);
            Intent intent = new Intent("net.fennora.sytaren.action.USB_PERMISSION");
            usbManager.requestPermission(usbAccessory, PendingIntentUtil.getBroadcast(context, 0, intent));
            return 1;
        }
    }
}
