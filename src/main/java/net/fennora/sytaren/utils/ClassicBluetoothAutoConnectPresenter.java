/*
 * Handles the results of a classic Bluetooth connect attempt. Only the loading callbacks have an
 * effect: they show or dismiss the connecting dialog through ActivityBridge. The other callbacks
 * just log, and the public first flag is only read and written through its getter and setter.
 */
package net.fennora.sytaren.utils;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.qr.ClassicBluetoothBuildNetHelper;

public class ClassicBluetoothAutoConnectPresenter implements ClassicBluetoothBuildNetHelper.OnConnectResultListener {
    private final static String TAG = "ClassicBluetoothAutoConnectPresenter";
    /**
     * Public and mutable, so callers can change it directly as well as through setFirst; it starts
     * as true.
     */
    public boolean first = true;

    @Override
    public void onFoundTargetDevice(String macAddress) {
        L.d(TAG, "onFoundTargetDevice mac = " + macAddress);
    }

    @Override
    public void showLoading(int type) {
        L.d(TAG, "showLoading type = " + type);
        ActivityBridge.getImpl().showConnectingDialog();
    }

    @Override
    public void dismissLoading() {
        L.d(TAG, "dismissLoading");
        ActivityBridge.getImpl().dismissConnectingDialog();
    }

    public boolean isFirst() {
        return first;
    }

    @Override
    public void onBluetoothConnected() {
        L.d(TAG, "onBluetoothConnected");
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        L.d(TAG, "onFail code = " + errorCode + ", message = " + errorMsg);
    }

    @Override
    public void onSuccess() {
        L.d(TAG, "onSuccess");
    }

    public void setFirst(boolean first) {
        this.first = first;
    }


}
