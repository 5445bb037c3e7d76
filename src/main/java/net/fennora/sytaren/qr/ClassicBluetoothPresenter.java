/*
 * Connects a classic Bluetooth device by MAC through the shared build-net helper and turns its
 * progress into UI: the connecting dialog, closing the QR fragment once the device is found or
 * connected, and an error screen or toast on failure. A null MAC only closes the QR fragment and
 * starts nothing.
 */
package net.fennora.sytaren.qr;

import android.content.Context;
import android.os.Bundle;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.fragment.WifiDirectErrorFragment;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

public class ClassicBluetoothPresenter implements ClassicBluetoothBuildNetHelper.OnConnectResultListener {

    public void connectByClassicBluetooth(String classicBluetoothMac) {
        DebugLogStrings.log("connectByClassicBluetooth = ", classicBluetoothMac, "ClassicBluetoothPresenter");
        if (classicBluetoothMac == null) {
            BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
            if (fragment instanceof HWQrFragment) {
                fragment.finish();
            }
            L.d("ClassicBluetoothPresenter", "finish");
            return;
        }
        // Registers itself as the listener before starting, so progress from this run reaches this
        // presenter.
        ClassicBluetoothBuildNetHelper.getInstance().setConnectStart(this);
        ClassicBluetoothBuildNetHelper.getInstance().autoConnectClassicBluetooth(classicBluetoothMac);
    }

    @Override
    public void showLoading(int type) {
        // The type is only logged; both loading types show the same connecting dialog.
        L.d("ClassicBluetoothPresenter", "showLoading type = " + type);
        ActivityBridge.getImpl().showConnectingDialog();
    }

    @Override
    public void dismissLoading() {
        L.ps("ClassicBluetoothPresenter", "dismissDialog");
        ActivityBridge.getImpl().dismissConnectingDialog();
    }

    @Override
    public void onSuccess() {
        L.d("ClassicBluetoothPresenter", "onSuccess");
    }

    @Override
    public void onFail(int errorCode, String errorMessage) {
        L.d("ClassicBluetoothPresenter", "onFail code = " + errorCode + ", message = " + errorMessage);
        BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
        if (fragment instanceof HWQrFragment) {
            fragment.finish();
        }
        L.d("ClassicBluetoothPresenter", "finish");
        if (errorCode == 3 || errorCode == 2) {
            Context context = MainApplication.getInstance();
            // Picks the text inserted into the message: the common text for stand or neutral
            // configs, otherwise the NI text when the project type is VIRTUAL_MAP, else the
            // standard text.
            boolean isCommonType = Config.isStand() || Config.isNeutral();
            boolean isNI = KeyConfig.sdkConfig().getProjectType() == ProjectionType.VIRTUAL_MAP.value();
            String type = isCommonType ? context.getString(R.string.common_type) : (isNI ? context.getString(net.fennora.sytaren.common.R.string.ni_type) : context.getString(net.fennora.sytaren.common.R.string.standard_type));
            String commonErrorStr = String.format(context.getString(R.string.classic_bluetooth_connect_for_build_net_fail), type);
            Bundle bundle = new Bundle();
            bundle.putString("commonErrorStr", commonErrorStr);
            ActivityBridge.getImpl().addFragment(new WifiDirectErrorFragment(), bundle);
        } else if (errorCode == 4) {
            MToast.show(R.string.connect_fail_try_again);
        }
    }

    @Override
    public void onFoundTargetDevice(String macAddress) {
        L.d("ClassicBluetoothPresenter", "onFoundTargetDevice mac = " + macAddress);
        BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
        if (fragment instanceof HWQrFragment) {
            fragment.finish();
        }
        L.d("ClassicBluetoothPresenter", "finish");
    }

    @Override
    public void onBluetoothConnected() {
        BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
        if (fragment instanceof HWQrFragment) {
            fragment.finish();
        }
        L.d("ClassicBluetoothPresenter", "finish");
    }

    public void onDestroy() {

    }

}
