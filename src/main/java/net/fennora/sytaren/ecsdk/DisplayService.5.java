package net.fennora.sytaren.ecsdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.List;
import java.util.Objects;
import net.fennora.sytaren.AppStackChecker;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.RunnableWithName;
import net.fennora.sytaren.RunnableWithParameter;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.common.MediaBitmapCache;
import net.fennora.sytaren.common.base.IBaseActivityImpl;
import net.fennora.sytaren.common.base.MCUDataConfig;
import net.fennora.sytaren.common.base.MCUMediaDataCache;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.ReflectUtil;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk.ECSDKService;
import net.fennora.sytaren.sdk_communication.FennoRaRVHelper;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_APPSTATUS_SCREEN_LOCKED;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_APPSTATUS_SCREEN_UNLOCKED;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MirrorCoverImageManager;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

public class DisplayService implements ScreenBrightnessUtils.OnScreenStateUpdateListener {

    /**
     * Shared static task; it always sends the page list with the application instance, not with
     * any one DisplayService.
     */
    public static final Runnable sendPageListRunnable =
            () -> sendPageListWithSubThread(MainApplication.getInstance());

    public final IBaseActivityImpl baseActivity;


    public boolean enabled = true;
    public Bitmap bitmap;

    @Nullable
    protected Bitmap mRawLockerBitmap = null;
    protected Bitmap mRawDrivingBitmap = null;

    public static class SyncScreenStatusHandler extends Handler {

        public SyncScreenStatusHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final int SCREEN_OFF = 2;           //硬件层的锁屏
            final int SCREEN_USER_PRESENT = 3;  //硬件层的解锁
            SendCmdProcessor processor;
            // Only message codes 2 and 3 produce a command; any other what returns without sending
            // anything.
            switch (msg.what) {
                case SCREEN_OFF:
                    processor = new ECP_P2C_APPSTATUS_SCREEN_LOCKED(MainApplication.getInstance());
                    break;
                case SCREEN_USER_PRESENT:
                    processor = new ECP_P2C_APPSTATUS_SCREEN_UNLOCKED(MainApplication.getInstance());
                    break;
                default:
                    return;
            }
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(processor);
        }
    }






    /**
     * 蓝牙连接MAC信息
     */
    public static final class MacInfo {
        public final String address;
        public final String label;
        public final String address2;

        public MacInfo(String address, String label, String address2) {
            this.address = address;
            this.label = label;
            this.address2 = address2;
        }

        /**
         * Equality and hash use only address and address2, so two infos that differ only in label
         * are the same key.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MacInfo macInfo = (MacInfo) o;
            return Objects.equals(address, macInfo.address) && Objects.equals(address2, macInfo.address2);
        }

        @Override
        public int hashCode() {
            return Objects.hash(address, address2);
        }
    }

    /**
     * 蓝牙连接状态 Runnable
     */
    @SuppressLint("MissingPermission")
    public class BluetoothStateRunnable implements RunnableWithParameter<MacInfo> {
        public MacInfo macInfo;
        public int maxTry;

        @Override
        public MacInfo getParameter() {
            return macInfo;
        }

        @Override
        public void run() {
            L.d("DisplayService", "BluetoothStateRunnable: run: mMaxTry=" + maxTry +" hash=" + hashCode());
            // setParameter starts maxTry at 2, and each pass past the goal-device check takes one.
            // A task therefore runs at most three times: the passes at 2 and 1 may reschedule, and
            // the pass that finds 0 reports not connected with 4098.
            if (maxTry == 0) {
                sendHuBtNotMatch(DisplayService.this);
                ReflectUtil.onReceiveBluetoothIsConnected(false);
                sendMacPhoneState(DisplayService.this, 4098, macInfo);
                return;
            }

            final BluetoothAdapter defaultBluetoothAdapter = BluetoothUtil.getDefaultBluetoothAdapter();
            // A missing or disabled adapter and a missing permission both return before maxTry is
            // touched and never reschedule, so the task ends on this single report.
            if (defaultBluetoothAdapter == null || !defaultBluetoothAdapter.isEnabled()) {
                L.w("DisplayService", "BluetoothStateRunnable: mBluetoothAdapter is null");
                sendHuBtNotMatch(DisplayService.this);
                sendMacPhoneState(DisplayService.this, 4097, macInfo);
                return;
            }

            if (needBluetoothPermission()) { // 这里需要判断一下是否有权限
                sendHuBtNotMatch(DisplayService.this);
                sendMacPhoneState(DisplayService.this, 4096, macInfo);
                ReflectUtil.onReceiveRequestBluetoothPermission(macInfo.label);

                L.w("DisplayService", "BluetoothStateRunnable: Bluetooth check Permission not grant");
                return;
            }

            // Check Goal Bluetooth Connect
            if (BluetoothAutoLinkHelper.getInstance().isGoalDeviceConnect(macInfo.address2)) {
                // A goal-device match does not use up a retry. Removal from the pending tasks
                // matches on address and address2 only, because MacInfo equality ignores label.
                getPendingTasks(DisplayService.this).remove(macInfo);
                ReflectUtil.onReceiveBluetoothIsConnected(true);
                sendMacPhoneState(DisplayService.this, 4099, macInfo);

                L.w("DisplayService", "BluetoothStateRunnable: Bluetooth isGoalDeviceConnect");
                return;
            }

            // 记录重试次数
            maxTry--;

            // Check setProfile Connected (profile 4, A2DP, HEADSET)
            if (checkProfileConnected(defaultBluetoothAdapter, 4) &&
                    checkProfileConnected(defaultBluetoothAdapter, BluetoothProfile.A2DP) &&
                    checkProfileConnected(defaultBluetoothAdapter, BluetoothProfile.HEADSET)) {

                // 没连上的时候, 就延迟检测
                L.d("DisplayService", "BluetoothStateRunnable: getProfileConnectionState != STATE_CONNECTED, executeDelay 200");
                // checkProfileConnected returns true only for a disconnected profile, and && stops
                // at the first false. So the task reschedules after 2000 ms only when profile 4,
                // A2DP and HEADSET are all disconnected. The first connected one in that order
                // settles the result through its proxy callback, and the profiles after it are not
                // checked.
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this, 2000);
            }
        }

        // Returns true when the profile is not connected; otherwise checks the connected devices asynchronously
        // and returns false.
        public final boolean checkProfileConnected(BluetoothAdapter defaultBluetoothAdapter, final int setProfile) {

            if (defaultBluetoothAdapter.getProfileConnectionState(setProfile) != BluetoothProfile.STATE_CONNECTED) {
                L.d("DisplayService", "BluetoothStateRunnable: getProfileConnectionState == STATE_DISCONNECT setProfile = " + setProfile);
                return true;
            }

            L.d("DisplayService", "BluetoothStateRunnable: getProfileConnectionState == STATE_CONNECTED");
            //getProfileProxy
            BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    L.d("DisplayService", "BluetoothStateRunnable: setProfile onServiceConnected: profile=" + profile
                            + " ,setProfile=" + setProfile);
                    boolean findMatch = false;

                    try {
                        // A callback for a different profile leaves findMatch false, so it reports
                        // not connected.
                        if (profile == setProfile) {
                            L.d("DisplayService", "BluetoothStateRunnable: profile==BluetoothProfile.setProfile");
                            try {
                                List<BluetoothDevice> devices = proxy.getConnectedDevices();
                                if (devices != null && devices.size() > 0) {
                                    for (BluetoothDevice device : devices) {
                                        L.d("DisplayService", "BluetoothStateRunnable: check bt mac:" + device.getAddress() + " == " + macInfo.address2);
                                        // Addresses are compared without regard to case, so upper-
                                        // and lower-case forms of the same MAC match.
                                        if (device.getAddress().equalsIgnoreCase(macInfo.address2)) {
                                            findMatch = true;
                                            break;
                                        }
                                    }
                                } else {
                                    L.w("DisplayService", "BluetoothStateRunnable: proxy.getConnectedDevices.size = " + (devices == null ? null : devices.size()));
                                }
                            } catch (Exception e) {
                                L.e("DisplayService", "getConnectedDevices error:" + e);
                                // If reading the proxy's devices throws, the helper's own
                                // connection state for address2 decides the match.
                                findMatch = BluetoothAutoLinkHelper.getInstance().getBlueToothConnectStateSafely(macInfo.address2);
                            }
                        } else {
                            L.w("DisplayService", "BluetoothStateRunnable: profile!=BluetoothProfile.setProfile");
                        }
                    } finally {
                        L.d("DisplayService", "BluetoothStateRunnable: setProfile onServiceConnected: findMatch=" + findMatch);
                        // Closing in finally releases the proxy on every path, including a throw
                        // while reading devices.
                        defaultBluetoothAdapter.closeProfileProxy(profile, proxy);

                        if (findMatch) {
                            getPendingTasks(DisplayService.this).remove(macInfo);
                            ReflectUtil.onReceiveBluetoothIsConnected(true);
                            sendMacPhoneState(DisplayService.this, 4099, macInfo);
                        } else {
                            sendHuBtNotMatch(DisplayService.this);
                            ReflectUtil.onReceiveBluetoothIsConnected(false);
                            sendMacPhoneState(DisplayService.this, 4098, macInfo);
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    L.w("DisplayService", "BluetoothStateRunnable: A2DP onServiceDisconnected:");
                }
            };
            try {
                // When no proxy is bound, no callback will come, so not connected is reported here
                // at once. Either way the method returns false, so no retry is scheduled.
                if (!defaultBluetoothAdapter.getProfileProxy(MainApplication.getInstance(), serviceListener, setProfile)) {
                    L.w("DisplayService", "BluetoothStateRunnable: getProfileProxy by BluetoothProfile.A2DP return false ");
                    sendHuBtNotMatch(DisplayService.this);
                    ReflectUtil.onReceiveBluetoothIsConnected(false);
                    sendMacPhoneState(DisplayService.this, 4098, macInfo);
                } else {
                    L.d("DisplayService", "BluetoothStateRunnable: getProfileProxy by BluetoothProfile.setProfile return true ");
                }
            } catch (Throwable t) {
                L.e("DisplayService", t, "mBluetoothAdapter.getProfileProxy by BluetoothProfile.setProfile exception");
                sendHuBtNotMatch(DisplayService.this);
                ReflectUtil.onReceiveBluetoothIsConnected(false);
                sendMacPhoneState(DisplayService.this, 4098, macInfo);
            }
            // false ends the caller's && chain and skips its reschedule. The outcome is left to
            // the callback or to the failure report above.
            return false;
        }

        @Override
        public void setParameter(MacInfo parameter) {
            this.macInfo = parameter;
            this.maxTry = 2;
            L.d("DisplayService", "BluetoothStateRunnable: setParameter: macInfo=" + parameter +" ,hash=" + hashCode());
        }
    }



    public class StartDrivingOverlayRunnable extends RunnableWithName {

        public boolean running = false;
        public StartDrivingOverlayRunnable(String name) { super(name); }
        @Override
        public void run() {
            // running is set here and cleared in the outer finally, so an early return or a throw
            // never leaves it stuck. A call made while a run is in progress returns at once.
            if (running) {
                return;
            }
            running = true;
            try {
                if (!MediaProjectService.getInstance().isTrueMirror()) {
                    return;
                }

                if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                    return;
                }

                if (!MediaProjectService.isDataReceiving()) {
                    return;
                }

                Context context = MainApplication.getInstance();

                // The raw cover is decoded once and kept. If decoding yields null, this run ends
                // and the next run tries again.
                if(mRawDrivingBitmap == null) {
                    mRawDrivingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_drive_cover);
                }
                if(mRawDrivingBitmap == null) {
                    return;
                }

                final Bitmap drivingBitmap = MirrorCoverImageManager.fillDrivingCoverBitmap(
                        context,
                        mRawDrivingBitmap);

                try {
                    L.d("DisplayService", "send Driving Bitmap");
                    FennoRaRVHelper.getInstance().startOverLay(4);
                    FennoRaRVHelper.getInstance().sendImg(4, drivingBitmap);

                } finally {
                    // The filled copy goes back to the cache after sending, even if sending
                    // throws; the raw bitmap is kept for reuse.
                    MediaBitmapCache.pushBackBitmaptoCache(drivingBitmap);
                }
            } finally {
                running = false;
            }
        }
    }

    public class StartOverlayRunnable extends RunnableWithName {

        public boolean running = false;
        public StartOverlayRunnable(String name) { super(name); }

        @Override
        public void run()  {
            // These two skips come before running is set, so they return without touching the
            // flag.
            if (ECSDKService.getInstance().showThirdAppImageToCar()) {
                L.v("DisplayService", "third app show, skip send Locked Bitmap");
                return;
            } else if (MediaProjectService.getInstance().canUseSystemVirtualDisplay()) {
                L.v("DisplayService", "system virtual display show, skip send Locked Bitmap");
                return;
            } else {
                if (running) {
                    return;
                }
                running = true;
            }
            try {
                if (!ScreenBrightnessUtils.isScreenOffOrLocked()) {
                    return;
                }

                if (!MediaProjectService.isDataReceiving()) {
                    return;
                }

                Context context = MainApplication.getInstance();

                if (mRawLockerBitmap == null) {
                    mRawLockerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_ivi_common_img_locker);
                }

                final boolean connecting = getPxcForMCULite(DisplayService.this).isConnecting();
                final Bitmap bitmap;
                if (connecting) {
                    final MCUDataConfig config = MCUMediaDataCache.getInstance().getDataConfig();
                    // While the lite link is connecting, a missing data config gives a null
                    // bitmap, which is skipped below.
                    bitmap = config != null ? MediaBitmapCache.fillLockedBitmap(
                            context,
                            mRawLockerBitmap,
                            config.width, config.height
                    ) : null;
                } else {
                    bitmap = MediaBitmapCache.fillLockedBitmap(
                            context,
                            mRawLockerBitmap);
                }

                if (bitmap == null) {
                    L.e("DisplayService", "skip send Locked Bitmap is null");
                    return;
                }

                try {
                    L.d("DisplayService", "send Locked Bitmap");
                    if (connecting) {
                        MCUMediaDataCache.getInstance().setLockBitmap(bitmap, 1);
                    } else {
                        // In floating-mirror mode the float cover is built once and reused. The
                        // freshly filled bitmap is not sent, but it still goes back to the cache
                        // in the finally.
                        if (getPxcForCar(DisplayService.this).supportFloatingMirror() && OpenMirrorAppBridge.getImpl().isFloatMirror()) {
                            if (getBitmap(DisplayService.this) == null) {
                                setBitmap(DisplayService.this, MirrorCoverImageManager.fillFloatLockedBitmap());
                            }

                            // Driving overlay 4 is stopped before lock overlay Integer.MAX_VALUE
                            // is started and filled.
                            FennoRaRVHelper.getInstance().stopOverLay(4);
                            FennoRaRVHelper.getInstance().startOverLay(Integer.MAX_VALUE);
                            FennoRaRVHelper.getInstance().sendImg(Integer.MAX_VALUE, getBitmap(DisplayService.this));
                        } else {
                            FennoRaRVHelper.getInstance().stopOverLay(4);
                            FennoRaRVHelper.getInstance().startOverLay(Integer.MAX_VALUE);
                            FennoRaRVHelper.getInstance().sendImg(Integer.MAX_VALUE, bitmap);
                        }
                    }

                    // Set Has Lock Image Now.
                    AppStackChecker.getInstance().setFirstLockMessageSend();
                } finally {
                    MediaBitmapCache.pushBackBitmaptoCache(bitmap);
                }
            } finally {
                running = false;
            }
        }
    }

    public class StopOverlayRunnable extends RunnableWithName {

        public boolean running = false;
        public StopOverlayRunnable(String name) { super(name); }

        @Override
        public void run() {
            if (running) {
                return;
            }

            running = true;

            try {
                final boolean screenOff = ScreenBrightnessUtils.isScreenOffOrLocked();
                L.d("DisplayService", getName() + " screenOffOrLocked: " + screenOff);

                // While the screen is still off or locked, the lock image stays and nothing is
                // cleared.
                if (screenOff) {
                    return;
                }

                // The lite link clears its lock bitmap with flag 0, the counterpart of
                // setLockBitmap(bitmap, 1) in StartOverlayRunnable. Otherwise lock overlay
                // Integer.MAX_VALUE is stopped.
                if (getPxcForMCULite(DisplayService.this).isConnecting()) {
                    MCUMediaDataCache.getInstance().setLockBitmap(null, 0);
                } else {
                    FennoRaRVHelper.getInstance().stopOverLay(Integer.MAX_VALUE);
                }

                // This runs only after the lock image has been cleared, and the presentation is
                // invalidated on the main thread.
                CBThreadPoolExecutor.runOnMainThread(this::invalidatePresentation);

            } finally {
                running = false;
            }
        }

        public final void invalidatePresentation() {
            final MirrorBasePresentation presentation = getBaseActivity(DisplayService.this).getPresentation();
            // With no presentation there is nothing to redraw.
            if (presentation != null) {
                L.d("DisplayService", "invalidate presentation: " + presentation.TAG());
                presentation.invalidate();
            }
        }
    }

    public final VmAppListStatusCallback vmAppListStatusCallback;
    public MusicPlayerStatusManager musicPlayerStatusManager;
}
