/*
 * Base activity that shows and hides the Wi-Fi connecting, mirroring and BLE loading dialogs,
 * keeps a fragment back stack, and sends setting and HUD-state events to registered listeners. In
 * onCreate it installs its own wifiDirectCallBack and wifiNetworkOwnerCallback into shared
 * singletons, so the most recently created BaseActivity receives connection events. onDestroy
 * either hands these callbacks to the BaseActivity now on top or clears them. Dialog changes go
 * through CBThreadPoolExecutor.runOnMainThread and share the connectingDialog and mirroringDialog
 * fields, which the callbacks reach through the static accessors. The key, navigation and
 * projection hooks are empty or return false or 0, so subclasses pick the ones they need.
 */
package net.fennora.sytaren.common.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.CrashReport;
import net.fennora.sytaren.ble.listener.OnWrcKeyListener;
import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.logging.LogBoolean;
import net.fennora.sytaren.logging.LogInt;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.inter.BaseHomeListener;
import net.fennora.sytaren.common.base.inter.BaseNaviListener;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingDialog;
import net.fennora.sytaren.common.dialog.OnDismissListener;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.common.inter.IHudStateChangedListener;
import net.fennora.sytaren.common.inter.ISettingChangeListener;
import net.fennora.sytaren.common.inter.ProActionListener;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WifiNetworkOwner;
import net.fennora.sytaren.utils.WifiNetworkOwnerCallback;
import net.fennora.sytaren.view.DangerousPermissionView;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends BaseProjectableActivity implements OnWrcKeyListener, BaseHomeListener, BaseNaviListener {

    /**
     * At most one connecting dialog exists at a time: showConnectingDialog returns early while
     * this is non-null, and it goes back to null through dismissConnectingDialog or the dialog's
     * own dismiss listener.
     */
    public MirrorLoadingDialog connectingDialog;
    /**
     * Reused across shows by showMirroringDialogOnMain; only hideMirroringDialog or
     * clearMirroringDialog set it back to null.
     */
    public MirrorLoadingDialog mirroringDialog;
    public boolean oldEasyConnect = false;
    protected boolean isStop;
    /**
     * Maps a setting name to its listeners; setOnSettingChangeListener appends without duplicates
     * and onSettingChange notifies them in insertion order.
     */
    public HashMap<String, List<ISettingChangeListener>> settingChangeListeners = new HashMap<>();

    /**
     * Kept free of duplicates (by equals) in addHudStateChangedListener and notified in insertion
     * order by dispatchHudStateChanged.
     */
    public ArrayList<IHudStateChangedListener> hudStateChangedListeners = new ArrayList<>();

    /**
     * When BLE auto-connect starts, the Wi-Fi connecting and mirroring dialogs are removed first,
     * so only the BLE loading dialog is on screen.
     */
    protected BleConnectHelper.BleAutoConnectStateListener bleAutoConnectCallBack = new BleConnectHelper.BleAutoConnectStateListener() {
        // Null means no BLE dialog is showing; the dismiss listener sets it back to null, so the
        // next startBleConnect builds a new dialog.
        public MirrorLoadingDialog bleLoadingDialog = null;

        @Override
        public void startBleConnect() {
            // The mirroring dialog has no dismiss listener that clears the field, so the field is
            // cleared explicitly after dismiss.
            if (getMirroringDialog(BaseActivity.this) != null) {
                getMirroringDialog(BaseActivity.this).dismiss();
                clearMirroringDialog(BaseActivity.this);
            }
            if (getConnectingDialog(BaseActivity.this) != null) {
                getConnectingDialog(BaseActivity.this).dismiss();
                clearConnectingDialog(BaseActivity.this);
            }
            if (bleLoadingDialog == null) {
                L.d("BaseActivity", "ble loading startListen ");
                // DialogFactory may return null; then nothing is shown and the field stays null,
                // so a later call tries again.
                bleLoadingDialog = DialogFactory.createDialog(getBaseContext(), MirrorLoadingDialog.class);
                if (bleLoadingDialog != null) {
                    bleLoadingDialog.setCanceledOnTouchOutside(false);
                    bleLoadingDialog.setContent(getString(R.string.wifi_direct_connecting));
                    bleLoadingDialog.setOnDismissListener(v -> bleLoadingDialog = null);
                    bleLoadingDialog.show();
                }
            } else {
                L.d("BaseActivity", "already listen");
            }
        }

        @Override
        public void stopBleConnect() {
            // Only dismisses; the field reset happens in the dismiss listener set in
            // startBleConnect.
            if (bleLoadingDialog != null && bleLoadingDialog.isShowing()) {
                bleLoadingDialog.dismiss();
            }
        }
    };


    /**
     * These accessors only read or drop the reference; the clear methods do not dismiss anything,
     * so callers dismiss first, as startBleConnect does.
     */
    public static MirrorLoadingDialog getMirroringDialog(BaseActivity activity) {
        return activity.mirroringDialog;
    }

    public static void clearMirroringDialog(BaseActivity activity) {
        activity.mirroringDialog = null;
    }

    public static MirrorLoadingDialog getConnectingDialog(BaseActivity activity) {
        return activity.connectingDialog;
    }

    public static void clearConnectingDialog(BaseActivity activity) {
        activity.connectingDialog = null;
    }

    public void OnOldEasyConnect(boolean isOldEndec) {
        oldEasyConnect = isOldEndec;
    }

    /**
     * Written by showConnectingDialog from its isInSystem argument. The network-owner callback
     * passes true, so its connecting dialog is closed in onPause; the Wi-Fi Direct callback passes
     * false, so its dialog survives a pause.
     */
    public boolean dismissConnectingOnPause = false;

    public final boolean isOldECConnected() {
        return oldEasyConnect;
    }

    /**
     * Pins fontScale to 1.0 so the system font-size setting never enlarges this activity's text.
     * For example, a configuration with fontScale 1.3 is reset to 1.0 and pushed back with
     * updateConfiguration; at 1.0 nothing is updated.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null) {
                if (configuration.fontScale != 1.0f) {
                    configuration.fontScale = 1.0f;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
            }
        }
        return resources;
    }

    public boolean isStop() {
        return isStop;
    }

    public @NonNull
    ProActionListener getProActionListener() {
        return null;
    }

    @Override
    public void onNavigationMapFragmentCreate() {
    }

    @CallSuper
    public void _onResume() {
        L.d("BaseActivity", "_onResume()");
    }

    /**
     * The activity registers itself as a listener for "screen_always_light", so onSettingChange
     * with that name reaches it. Installing both callbacks here replaces those of any earlier
     * BaseActivity, because both helpers hold a single callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBridge.getImpl().setFragmentActivity(this, getFragmentContainerId());
        setOnSettingChangeListener("screen_always_light", this);
        WifiDirectConnectHelper.getInstance(this).setCallBack(wifiDirectCallBack);
        WifiNetworkOwner.getInstance().setWifiNetworkOwnerCallback(wifiNetworkOwnerCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a connecting dialog opened with isInSystem true is closed when the activity pauses.
        if (dismissConnectingOnPause) {
            dismissConnectingDialog();
        }
    }

    public void refreshConnectState() {
    }

    public void onReceiveClientInfo(ECP_C2P_CLIENT_INFO ecp_c2P_client_info) {
    }

    public void onReceiveClientInfoEnd() {
    }

    public void onProjectionTypeChanged(@NonNull ProjectionType projectionType) {
    }

    /**
     * A null listener is ignored. An existing list only gains the listener if it is not already in
     * it; a missing key or a null list gets a new one-element list. For example, registering the
     * same listener twice for "screen_always_light" leaves a single entry.
     */
    public void setOnSettingChangeListener(@NonNull String settingName, @Nullable ISettingChangeListener onSettingChangeListener) {
        if (onSettingChangeListener != null) {
            List<ISettingChangeListener> settingChangeListenerList = null;
            if (settingChangeListeners.containsKey(settingName)) {
                settingChangeListenerList = settingChangeListeners.get(settingName);
                if (settingChangeListenerList != null && !settingChangeListenerList.contains(onSettingChangeListener)) {
                    settingChangeListenerList.add(onSettingChangeListener);
                }
            }
            // Covers both a key that was never registered and a key mapped to null.
            if (settingChangeListenerList == null) {
                settingChangeListenerList = new ArrayList<>();
                settingChangeListenerList.add(onSettingChangeListener);
                settingChangeListeners.put(settingName, settingChangeListenerList);
            }
        }
    }

    public void onSettingChange(String settingName, int value) {
        if (settingChangeListeners.containsKey(settingName)) {
            List<ISettingChangeListener> settingChangeListenerList = settingChangeListeners.get(settingName);
            if (settingChangeListenerList != null) {
                // Each listener runs in its own try block, and its Throwable is logged and
                // reported to CrashReport, so one failing listener does not stop the rest.
                for (ISettingChangeListener listener : settingChangeListenerList) {
                    try {
                        listener.onSettingChangeListener(settingName, value);
                    } catch (Throwable e) {
                        L.e("BaseActivity", e);
                        CrashReport.postCatchedException(e);
                    }
                }
            }
        }
    }

    public @Nullable
    double[] getLocation() {
        return null;
    }

    public void onProjectionDataStartTransfer() {
    }

    public void onProjectionStatusChanged(boolean isInProgress) {
    }

    public boolean isLHUReversing() {
        return false;
    }


    public @Nullable
    MirrorBasePresentation getPresentation() {
        return null;
    }

    public void closeCarPage(int reason) {
    }

    public void shortCutStartFragment(int shortCutType) {
    }

    public void shortCutStartSpecialFragment(int shortCutType) {
    }

    /**
     * Returns mCoverRoot, inherited from BaseProjectableActivity.
     */
    public View getRootView() {
        return mCoverRoot;
    }

    /**
     * Default 0, passed to ActivityBridge in onCreate and onDestroy; subclasses with a fragment
     * container override it.
     */
    public int getFragmentContainerId() {
        return 0;
    }

    /**
     * Container view id used by addFragment's transaction; the base value is 0.
     */
    public int getContainerId() {
        return 0;
    }

    public void addFragment(@NonNull BaseFragment fragment) {
        addFragment(fragment, null);
    }

    /**
     * Synchronized on the activity. Order of steps: skip a fragment of the same class as the top
     * one; pop back to a fragment already added; otherwise merge the arguments, add it with its
     * self tag, commit, and then pause the fragment it covered. Any Throwable is caught and only
     * its message is logged.
     */
    public synchronized final void addFragment(@NonNull BaseFragment fragment, @Nullable Bundle bundle) {
        try {
            if (getTopFragment() != null && fragment != null && TextUtils.equals(getTopFragment().getClass().getName(), fragment.getClass().getName())) {
                String name = getTopFragment().getClass().getName();
                // Only a fragment with this exact class name may be stacked on top of another
                // instance of its own class.
                if (!TextUtils.equals(name, "net.fennora.sytaren.qr.HWQrFragment")) {
                    L.d("BaseActivity", "getTopFragment().getClass().getName() == " + getTopFragment().getClass().getName());
                    return;
                }
            }
            if (fragment.isAdded()) {
                popFragmentTo(fragment);
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                int backStackCount = fragmentManager.getBackStackEntryCount();
                // The previous top is read before the new transaction so that it names the
                // fragment being covered.
                Fragment topFragment = backStackCount > 0 ? fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(backStackCount - 1).getName()) : null;
                // Existing arguments are kept, and keys in bundle overwrite matching keys; the
                // bundle becomes the arguments only if there were none.
                if (bundle != null) {
                    Bundle argument = fragment.getArguments();
                    if (argument == null) {
                        fragment.setArguments(bundle);
                    } else {
                        argument.putAll(bundle);
                    }
                }
                @SuppressLint("CommitTransaction") FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(getContainerId(), fragment, fragment.getSelfTag());
                // The back-stack entry name equals the fragment tag; getTopFragment and
                // popFragmentTo rely on this to find fragments by entry name.
                transaction.addToBackStack(fragment.getSelfTag());
                // Allows the commit even after state has been saved. The commit itself runs
                // asynchronously, so the back-stack count does not change until the transaction
                // executes.
                transaction.commitAllowingStateLoss();
                // A null previous top fails instanceof, so nothing is paused for the first
                // fragment.
                if (topFragment instanceof BaseFragment) {
                    ((BaseFragment) topFragment)._onPause();
                }
            }
        } catch (Throwable e) {
            L.e("BaseActivity", e.getMessage());
        }
    }

    @Override
    public void back2Home() {
    }

    /**
     * Looks up the fragment whose tag equals the name of the last back-stack entry; returns null
     * for an empty stack or when no fragment holds that tag.
     */
    @Nullable
    public BaseFragment getTopFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        if (backStackCount == 0) {
            return null;
        }
        return (BaseFragment) fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(backStackCount - 1).getName());
    }

    /**
     * Pops entries from the top until the entry at index i carries the target's tag, but never
     * pops index 0. Example: for stack [A,B,C,D] and target B, D and C are popped, leaving [A,B];
     * if the target is absent, only A remains. popBackStackImmediate runs synchronously, so the
     * entry at i is always the current top.
     */
    public void popFragmentTo(@NonNull BaseFragment targetFragment) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            int stackCount = fm.getBackStackEntryCount();
            if (stackCount == 0) {
                return;
            }
            for (int i = stackCount - 1; i > 0; i--) {
                String backTag = fm.getBackStackEntryAt(i).getName();
                if (targetFragment.getSelfTag().equals(backTag)) {
                    return;
                } else {
                    fm.popBackStackImmediate();
                }
            }
        } catch (Exception e) {
            L.e("BaseActivity", e);
        }
    }

    @Override
    public void onNaviSettingChanged(PathStrategy strategy, boolean mute, boolean forecast) {
    }

    /**
     * When connectingDialog exists, its state alone decides the result and the mirroring dialog is
     * not checked.
     */
    public boolean isConnectingDialogShowing() {
        if (connectingDialog != null) return connectingDialog.isShowing();
        if (mirroringDialog != null) return mirroringDialog.isShowing();
        return false;
    }


    @Override
    public boolean onMiniLeftKey(int event) {
        return false;
    }

    @Override
    public int onMiniCenterKey(int event) {
        return 0;
    }

    @Override
    public boolean onMiniRightKey(int event) {
        return false;
    }

    @Override
    public boolean onLeftUpKey(int event) {
        return false;
    }

    @Override
    public boolean onLeftDownKey(int event) {
        return false;
    }

    @Override
    public int onCenterKey(int event) {
        return 0;
    }

    @Override
    public boolean onRightUpKey(int event) {
        return false;
    }

    @Override
    public boolean onRightDownKey(int event) {
        return false;
    }

    /**
     * Installed into WifiDirectConnectHelper in onCreate; turns Wi-Fi Direct events into dialog
     * changes and toasts on this activity.
     */
    public final WifiDirectCallBack wifiDirectCallBack = new WifiDirectCallBack() {
        @Override
        public void dismissSytarenDialog() {
            // -1 closes the connecting dialog without a toast.
            SytarenDialogUtil.dismiss();
            showConnectResultToast(-1);
        }

        @Override
        public void stopWifiDirectExecutor() {
            L.d("BaseActivity", "stopBackgroundScanner");
        }

        @Override
        public void showConnectingDialog() {
            BaseActivity.this.showConnectingDialog(false);
        }

        @Override
        public void dismissConnectDialog() {
            showConnectResultToast(-1);
        }

        @Override
        public void connectFailed(String deviceName) {
            // Under Config.isMotoOrEasyRide the dialog is closed and a toast is always shown.
            // Otherwise a toast appears only if a connecting dialog existed, using CToast.show
            // with the resolved string.
            if (Config.isMotoOrEasyRide()) {
                showConnectResultToast(R.string.wifi_direct_cannot_connect_no_name);
            } else {
                if (getConnectingDialog(BaseActivity.this) != null) {
                    showConnectResultToast(-1);
                    CToast.show(getString(R.string.wifi_direct_cannot_connect_no_name));
                }
            }
        }

        @Override
        public void reconnectTimeoutRunnableRun(int type) {
            // Only types 6 and 2 react, each closing the connecting dialog with its own message;
            // any other type does nothing at all.
            switch (type) {
                case 6:
                    showConnectResultToast(R.string.wifi_direct_cannot_connect_no_name);
                    break;
                case 2:
                    showConnectResultToast(R.string.wifi_cannot_connect);
            }
        }

        @Override
        public void postEventBusDeviceChange() {
            // Subscribers receive this as a String event on the default EventBus.
            EventBus.getDefault().post("wifi_direct_device_change");
        }

        // -1 only dismisses the connecting dialog without showing a toast
        public final void showConnectResultToast(int resId) {
            // dismissConnectingDialog posts its own work to the main thread, and the toast is also
            // shown through runOnMainThread.
            dismissConnectingDialog();
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if (resId != -1) {
                    CToast.show(resId);
                }
            });
        }

        @Override
        public void mMirrorTimeoutRunnableRun() {
            // The failure toast appears only if the mirroring dialog was actually showing;
            // otherwise the timeout is just logged.
            if (getMirroringDialog(BaseActivity.this) == null || !getMirroringDialog(BaseActivity.this).isShowing()) {
                L.d("BaseActivity", "mirroring dialog is already dismiss");
            } else {
                dismissMirrorLoadingDialog();
                CToast.show(R.string.wait_mirroring_failed);
            }
        }

        @Override
        public void showMirrorLoadingDialog(String address) {
            // Three guards run before the dialog is shown: the address is in ClientVerify's refuse
            // list, there is no base context, or the car connection of PXCService is still
            // connecting.
            if (ClientVerify.isInRefuseWlanList(address)) {
                L.e("BaseActivity", "ClientVerify.isInRefuseWlanList(address)");
                return;
            }

            Context context = getBaseContext();
            if (context == null) {
                L.e("BaseActivity", "context == nul");
                return;
            }

            PXCService pxcService = PXCService.getInstance(context);
            if (pxcService.getPXCForCar().isConnecting()) {
                L.e("BaseActivity", "pxcForCar.isConnecting()");
                return;
            }

            BaseActivity.showMirroringDialog(BaseActivity.this);

        }

        @Override
        public void dismissMirrorLoadingDialog() {
            BaseActivity.dismissMirroringDialog(BaseActivity.this);
        }

        @Override
        public void onWifiDirectChange(boolean isChangedStatus) {
            BaseActivity.this.onWifiDirectChange(isChangedStatus);
        }
    };

    /**
     * Installed into WifiNetworkOwner in onCreate. It opens the connecting dialog with isInSystem
     * true, so a user dismiss does not cancel Wi-Fi Direct and a pause closes the dialog.
     */
    public final WifiNetworkOwnerCallback wifiNetworkOwnerCallback = new WifiNetworkOwnerCallback() {
        @Override
        public void apConnectResult(boolean isConnected, String bluetoothAdress) {
            // Only a failed result produces feedback, a phone toast; a successful one is ignored
            // here.
            if (!isConnected) {
                MToast.showPhone(R.string.connect_fail_try_again);
            }
        }

        @Override
        public void dismissConnectingDialog() {
            BaseActivity.this.dismissConnectingDialog();
        }

        @Override
        public void showConnectingDialog() {
            BaseActivity.this.showConnectingDialog(true);
        }

        @Override
        public void showMirroringDialog() {
            BaseActivity.showMirroringDialog(BaseActivity.this);
        }

        @Override
        public void dismissMirroringDialog() {
            BaseActivity.dismissMirroringDialog(BaseActivity.this);

        }

        @Override
        public void onMirroringTimeout() {
            MToast.showPhone(R.string.wait_mirroring_failed);
        }
    };

    /**
     * Returns early if the dialog is already showing and otherwise reuses or creates it. It cannot
     * be closed by back or by an outside touch, so only hideMirroringDialog or a timeout removes
     * it.
     */
    private void showMirroringDialogOnMain() {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mirroringDialog != null && mirroringDialog.isShowing()) {
                L.i("BaseActivity", "mirroring dialog is showing");
                return;
            }
            if (mirroringDialog == null) {
                mirroringDialog = DialogFactory.createPhoneDialog(MirrorLoadingDialog.class);
            }
            if (mirroringDialog != null) {
                L.d("BaseActivity", "showMirrorLoadingDialog");
                mirroringDialog.setCancelable(false);
                mirroringDialog.setCanceledOnTouchOutside(false);
                mirroringDialog.setContent(getString(R.string.wait_for_mirroring));
                mirroringDialog.show();
            }
        });
    }

    /**
     * Runs on the main thread and drops the reference after dismiss; the dialog's own listener
     * also clears the field if it still points to the same dialog.
     */
    public void dismissConnectingDialog() {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (connectingDialog != null) {
                connectingDialog.dismiss();
                connectingDialog = null;
            }
        });
    }

    private void hideMirroringDialog() {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mirroringDialog != null) {
                mirroringDialog.dismiss();
                mirroringDialog = null;
            }
        });
    }

    /**
     * Static wrappers let the callbacks and other classes reach the private main-thread helpers.
     */
    public static void dismissMirroringDialog(BaseActivity activity) {
        activity.hideMirroringDialog();
    }

    public void onWifiDirectChange(boolean isChangedWifiName) {
    }

    /**
     * dismissConnectingOnPause is updated even when a dialog already exists. The early return also
     * covers a dialog that exists but is no longer showing.
     */
    public void showConnectingDialog(boolean isInSystem) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            dismissConnectingOnPause = isInSystem;
            if (connectingDialog != null) {
                L.d("BaseActivity", "connect dialog is showing: " + connectingDialog);
                return;
            }
            connectingDialog = DialogFactory.createDialog(getBaseContext(), MirrorLoadingDialog.class);

            if (connectingDialog != null) {
                // Captured so the dismiss listener clears the field only if it still refers to
                // this dialog, not to a newer one created after it.
                final MirrorLoadingDialog dialog = connectingDialog;
                L.d("BaseActivity", "showConnectingDialog");
                connectingDialog.setCanceledOnTouchOutside(false);
                connectingDialog.setContent(getString(R.string.wifi_direct_connecting));
                connectingDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(int type) {
                        LogInt.log("onDismiss() dismissType:", type, "BaseActivity");
                        if (connectingDialog == dialog) {
                            connectingDialog = null;
                        }
                        // dismiss type 2: the user cancelled the Wi-Fi Direct connection
                        if (!isInSystem && type == 2) {
                            // Only for a dialog from the Wi-Fi Direct path (isInSystem false):
                            // delayed tasks are removed, auto-connect is reset, the connection is
                            // cancelled through the service, and the handler is cancelled and told
                            // to stop waiting.
                            WifiDirectHandler.getInstance(getBaseContext()).removeAllDelayRunnable();
                            WifiDirectHandler.getInstance(getBaseContext()).resetAutoConnectState();
                            WifiDirectService.cancelConnect(getBaseContext(), null);
                            WifiDirectHandler.getInstance(getBaseContext()).cancel(true);
                            WifiDirectHandler.getInstance(getBaseContext()).setQuitWait(true);
                        }
                    }
                });
                connectingDialog.show();
            }
        });
    }

    public static void showMirroringDialog(BaseActivity activity) {
        activity.showMirroringDialogOnMain();
    }

    public void onHudConnected(@NonNull IDevice iDevice) {

    }

    public void onHudDisconnected(@Nullable IDevice iDevice, int code) {

    }

    /**
     * Duplicates are checked with equals.
     */
    public void addHudStateChangedListener(IHudStateChangedListener hudStateChangedListener) {
        if (!hudStateChangedListeners.contains(hudStateChangedListener)) {
            hudStateChangedListeners.add(hudStateChangedListener);
        }
    }

    public void dispatchHudStateChanged(IDevice iDevice, boolean connected) {
        // Unlike onSettingChange, exceptions are not caught here, so a listener that throws ends
        // the loop and the exception reaches the caller.
        for (IHudStateChangedListener hudStateChangedListener : hudStateChangedListeners) {
            hudStateChangedListener.onHudStateChanged(iDevice, connected);
        }
    }

    public void showDangerPermission(DangerousPermissionView view, int type) {
    }

    public void dismissOperateOnPhone(boolean isLanding) {
    }

    public void onStatementPageFinish() {

    }

    public void stopVRFromPXC(boolean isShowTip) {
    }

    /**
     * Clearing the shared singleton callbacks happens only when the new top activity is not a
     * BaseActivity. Otherwise the callbacks of the top BaseActivity are installed again, so it
     * keeps receiving events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The top activity is read after super.onDestroy.
        boolean isTopActivityBase = ActivityStackManager.getInstance().getTopActivity() instanceof BaseActivity;
        LogBoolean.log("isTopActivityBase = ", isTopActivityBase, "BaseActivity");
        if (!isTopActivityBase) {
            WifiDirectConnectHelper.getInstance(this).setCallBack(null);
            WifiNetworkOwner.getInstance().setWifiNetworkOwnerCallback(null);
            // The front-app record and ActivityBridge are released only when no BaseActivity is on
            // top.
            CheckFrontAppUtils.setCurrentActivity(null);
            ActivityBridge.getImpl().release();
        } else {
            BaseActivity top = (BaseActivity) ActivityStackManager.getInstance().getTopActivity();
            // The top BaseActivity's fragment container is registered with ActivityBridge again,
            // along with both callbacks.
            ActivityBridge.getImpl().setFragmentActivity(top, top.getFragmentContainerId());
            WifiDirectConnectHelper.getInstance(top).setCallBack(top.wifiDirectCallBack);
            WifiNetworkOwner.getInstance().setWifiNetworkOwnerCallback(top.wifiNetworkOwnerCallback);
        }

    }

    /**
     * Null or empty names return false. Any exception from getApplicationInfo, including a package
     * that is not installed, also gives false; otherwise the result is true.
     */
    public static boolean checkPackage(@NonNull Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
