/*
 * Bluetooth helpers for the phone side. They check whether a headset or A2DP device is connected
 * and whether the PXCForCar peer supports Bluetooth calls. They also show dialogs that suggest
 * switching to A2DP or turning Bluetooth on. Dialogs come from DialogFactory. Confirming the
 * Bluetooth dialog sends an ECP_P2C_CAR_BLUETOOTH_SETTING command through PXCForCar when
 * supportBTSetting allows it. The A2DP tip stays hidden for good once the user confirms it with
 * the checkbox ticked.
 */
package net.fennora.sytaren.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorCheckedDialog;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.inter.BlueToothPhoneAction;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.logging.LogBoolean;
import net.fennora.sytaren.logging.PxcHelper;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CAR_BLUETOOTH_SETTING;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;

public class BlueToothPhoneTools implements BlueToothPhoneAction {
    private static final String TAG = "BlueToothPhoneTools";

    public static boolean isClientConnected() {
        // Either a headset-profile or an A2DP connection counts as connected.
        boolean isConnected = BluetoothUtil.isBlueToothHeadsetConnected() ||
                BluetoothUtil.isBlueToothA2DPConnected();
        LogBoolean.log("isClientConnected: ", isConnected, TAG);
        return isConnected;
    }

    public static boolean isClientSupportBTCall() {
        PXCService pxcService = PXCService.getInstance(MainApplication.getInstance());
        PXCForCar pxcForCar = pxcService.getPXCForCar();
        boolean isSupportBTCall = pxcForCar.isSupportBTCall();
        LogBoolean.log("isClientSupportBTCall: ", isSupportBTCall, TAG);
        return isSupportBTCall;
    }

    public static void showSwitchA2DPDialog() {
        // The tip shows only when both allow it. The local preference defaults to true, so it
        // shows until dismissed with the box ticked. PXCForCar's shouldShowSwitchBtA2dpTip must
        // also return true.
        boolean show = SpUtil.getBoolean(MainApplication.getInstance(), "sp_show_switch_a2dp_dialog", true);
        PXCForCar pxcForCar = PxcHelper.getPxcForCar();
        boolean channelShow = pxcForCar.shouldShowSwitchBtA2dpTip();
        L.d("BlueToothPhoneTools", "showSwitchA2DPDialog : show = " + show + ", channelShow = " + channelShow);
        if (!show || !channelShow) return;
        try {
            // createDialog may return null, in which case nothing is shown. Exceptions while
            // building or showing are logged, not rethrown.
            MirrorCheckedDialog checkedDialog = DialogFactory.createDialog(MirrorCheckedDialog.class);
            if (checkedDialog != null) {
                // SD14、SD17、SD18 渠道使用渠道专用提示
                boolean isUseAdapter = !(pxcForCar.channelSD14() || pxcForCar.channelSD17() || pxcForCar.channelSD18());
                checkedDialog.setContent(isUseAdapter ? R.string.switch_a2dp_tip : R.string.switch_a2dp_tip_channel);
                checkedDialog.setCheckedTxt(R.string.next_time_not_notify);
                // The checkbox starts ticked, so pressing the button without unticking it turns
                // the tip off for later calls.
                checkedDialog.setChecked(true);

                checkedDialog.setCenterEnterText(R.string.i_know);
                checkedDialog.setActionListener(new MirrorCheckedDialog.OnActionListener() {
                    @Override
                    public void onEnterClick(boolean isChecked) {
                        // Confirming with the box unticked leaves the preference true, so the tip
                        // appears again next time.
                        if (isChecked) {
                            SpUtil.put(MainApplication.getInstance(), "sp_show_switch_a2dp_dialog", false);
                        }
                    }
                });

                checkedDialog.show();
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
    }

    public static void enableBlueToothOpen(@NonNull Activity activity) {
       // Asks RecordManager to enable Bluetooth only when it is currently off.
       if (!isBlueToothOpen()){
           RecordManager.enableBlueTooth(activity);
       }
    }

    public static boolean isAndroid12PermissionNotGrant() {
        // Bluetooth runtime permissions were introduced in Android 12 (S), so below that this
        // always reports false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }

        // Uses the same permission group 11 that showBlueToothDialog requests, so the check and
        // the request cover the same permissions.
        String[] request = PermissionCheck.getRequestPermissions(11);
        return ! PermissionCheck.checkPermissionGrant(request);
    }

    public static boolean isBlueToothOpen() {
        return BluetoothUtil.isBlueToothOpen();
    }

    public static void showBlueToothDialog(int type) {
        // For type 1, missing permissions are requested and no dialog is shown in that call. The
        // grant result is only logged, so the dialog appears only on a later call. Type 1 runs on
        // the caller's thread, type 0 is posted to the main thread, and any other value does
        // nothing.
        if (1 == type) {
            if (isAndroid12PermissionNotGrant()) {
                PermissionCheck.startCheckPermission(11,
                        (granted) -> {
                            LogBoolean.log("bluetooth connect permission grant = ", granted, TAG);
                        });
            } else {
                try {
                    MirrorStandardDialog mirrorStandardDialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                    if (mirrorStandardDialog != null) {
                        mirrorStandardDialog.setContent(R.string.open_bluetooth_title);
                        mirrorStandardDialog.setCenterEnterText(R.string.im_sure);
                        mirrorStandardDialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                            @Override
                            public void onCenterEnterClick() {
                                super.onCenterEnterClick();
                                Application application = MainApplication.getInstance();
                                PXCService pxcService = PXCService.getInstance(application);
                                PXCForCar pxcForCar = pxcService.getPXCForCar();
                                // The command is queued only when the peer reports
                                // Bluetooth-setting support; otherwise the click is only logged.
                                if (pxcForCar.supportBTSetting()) {
                                    pxcForCar.addSendCmdIfConnected(new ECP_P2C_CAR_BLUETOOTH_SETTING(application));
                                } else {
                                    L.d(TAG, "not supportBTSetting");
                                }
                            }
                        });

                        mirrorStandardDialog.show();
                    }
                } catch (Exception e) {
                    L.e(TAG, e.getMessage());
                }
            }
        } else if (0 == type) {
            // Runs on the main thread and takes its dialog from createPhoneDialog. This branch
            // does no permission check and has no try/catch around the dialog.
            CBThreadPoolExecutor.runOnMainThread(() -> {
                MirrorStandardDialog mirrorStandardDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                if (mirrorStandardDialog != null) {
                    mirrorStandardDialog.setContent(R.string.open_bluetooth_title);
                    // This listener overrides onCenterEnterClick without calling super, unlike the
                    // type 1 listener.
                    mirrorStandardDialog.setActionListener(new StandardDialog.OnActionListener() {
                        @Override
                        public void onCenterEnterClick() {
                            Application application = MainApplication.getInstance();
                            PXCService pxcService = PXCService.getInstance(application);
                            PXCForCar pxcForCar = pxcService.getPXCForCar();
                            if (pxcForCar.supportBTSetting()) {
                                pxcForCar.addSendCmdIfConnected(new ECP_P2C_CAR_BLUETOOTH_SETTING(application));
                            } else {
                                L.d(TAG, "not supportBTSetting");
                            }
                        }
                    });

                    mirrorStandardDialog.show();
                }
            });
        }
    }

}
