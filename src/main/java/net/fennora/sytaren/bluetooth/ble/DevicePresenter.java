/*
 * Tracks one presenter's Bluetooth LE connection state: a connecting device, a connected device
 * and the current BluetoothGatt. Subclasses implement connectDevice and onSafeError. onConnected
 * moves a device from connecting to connected and stores a binding flag through BleUtil, which
 * checkedAutoConnect reads back by address. disconnect either asks an existing gatt to disconnect
 * or calls releaseGatt, which clears both device fields, refreshes the gatt cache by reflection
 * and closes the gatt. TimeOutRunnable reports its stored error through onSafeError, and onDestroy
 * releases the gatt and drops pending main-handler work.
 */
package net.fennora.sytaren.bluetooth.ble;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.UUID;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;
import net.fennora.sytaren.bluetooth.callback.SafeCallback;
import net.fennora.sytaren.bluetooth.constant.Error;
import net.fennora.sytaren.bluetooth.utils.BleUtil;
import net.fennora.sytaren.bluetooth.utils.LogHelper;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class DevicePresenter {
    public static final String TAG = "DevicePresenter";

    protected static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * 60 * 1000 gives 60000.
     */
    protected static final long DEFAULT_TIME_OUT_TIME = 60 * 1000;

    @NonNull
    public abstract String TAG();

    @SuppressWarnings("WeakerAccess")
    @NonNull
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    // 记录已连接, 正在连接的设备
    @Nullable
    protected IDevice mConnectingDevice;
    @Nullable
    public IDevice mConnectedDevice;

    /**
     * Derived only from mConnectedDevice being non-null; onConnected sets it and releaseGatt
     * clears it.
     */
    public final boolean isConnected() {
        return this.mConnectedDevice != null;
    }

    @Nullable
    public final IDevice getConnectedDevice() {
        return this.mConnectedDevice;
    }

    public final boolean isConnecting() {
        return mConnectingDevice != null;
    }

    @Nullable
    public final IDevice getConnectingDevice() {
        return mConnectingDevice;
    }

    protected Context mContext;

    protected SafeCallback mCallback;

    public abstract void connectDevice(final IDevice bluetoothDevice);

    public abstract void onSafeError(final IErrorEvent error);

    /**
     * Returns the flag BleUtil holds for this address; onConnected sets it true and
     * disconnect(true) sets it false.
     */
    public final boolean checkedAutoConnect(@NonNull IDevice bluetoothDevice) {
        String address = bluetoothDevice.address;
        return BleUtil.getDeviceIsBinding(mContext, address);
    }

    public void onConnected(@NonNull IDevice bluetoothDevice) {
        mConnectedDevice = bluetoothDevice;
        // Clearing the connecting device here means that, right after this call, isConnecting
        // returns false and isConnected returns true.
        mConnectingDevice = null;
        BleUtil.setDeviceBinding(mContext, bluetoothDevice, true);
    }

    /**
     * Returns 1600 for a bonded device and 300 otherwise; subclasses may override it.
     */
    public int getServiceDiscoveryDelay(boolean bondedDevice) {
        // 已绑定的设备在发现服务前等待更久
        return bondedDevice ? 1600 : 300;
    }

    /**
     * With reset, the binding flag is cleared first, and when a gatt exists only its disconnect is
     * called, so device fields and the gatt stay until releaseGatt runs. Without reset,
     * releaseGatt runs at once and the binding is kept, so checkedAutoConnect still returns true.
     */
    public final void disconnect(boolean reset) {
        if (reset) {
            if (mConnectedDevice != null) {
                BleUtil.setDeviceBinding(mContext, mConnectedDevice, false);
            }

            // 如果有gatt的对象,则由系统异步处理. 没有则直接清理数据.
            if (mGatt == null) {
                releaseGatt();
            } else {
                mGatt.disconnect();
            }
        } else {
            releaseGatt();
        }
    }

    /**
     * Null is ignored, and any Throwable from close is logged instead of thrown.
     */
    public static void safeCloseGatt(@Nullable BluetoothGatt gatt) {
        if(gatt != null) {
            LogHelper.d(TAG, "close: " + gatt);
            try {
                gatt.close();
            } catch (Throwable t){
                LogHelper.e(TAG, t);
            }
        }
    }

    /**
     * 释放Gatt连接
     */
    public void releaseGatt() {
        // Delegates with newState 0.
        releaseGatt(0);
    }

    /**
     * 释放Gatt连接
     */
    public void releaseGatt(int newState) {
        // Both device fields are cleared even when there is no gatt.
        mConnectedDevice = null;
        mConnectingDevice = null;
        // 通过隐藏的 refresh() 清除gatt缓存, 然后关闭gatt
        if (mGatt != null) {
            // Locks on the class object, so releases from all presenter instances run one at a
            // time.
            synchronized (DevicePresenter.class) {
                try {
                    // refresh is looked up by name through reflection; each listed failure is only
                    // logged, and the finally block still closes the gatt and sets the field to
                    // null.
                    Method refreshMethod = BluetoothGatt.class.getMethod("refresh");
                    refreshMethod.setAccessible(true);
                    refreshMethod.invoke(mGatt);
                } catch (NullPointerException ex) {
                    LogHelper.e(TAG, ex);
                } catch (NoSuchMethodException ex) {
                    LogHelper.e(TAG, ex);
                } catch (InvocationTargetException ex) {
                    LogHelper.e(TAG, ex);
                } catch (IllegalAccessException ex) {
                    LogHelper.e(TAG, ex);
                } finally {
                    safeCloseGatt(mGatt);
                    mGatt = null;
                }
            }
        }
    }

    public void onDestroy() {
        disconnect(false);
        mMainHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("InlinedApi")
    public String getFormatStatus(int code) {
        String msg;
        switch (code) {
            case BluetoothGatt.GATT_SUCCESS:
                msg = "GATT_SUCCESS";
                break;
            case BluetoothGatt.GATT_FAILURE:
                msg = "GATT_FAILURE";
                break;
            case BluetoothGatt.GATT_READ_NOT_PERMITTED:
                msg = "GATT_READ_NOT_PERMITTED";
                break;
            case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
                msg = "GATT_WRITE_NOT_PERMITTED";
                break;
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
                msg = "GATT_INSUFFICIENT_AUTHENTICATION";
                break;
            case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
                msg = "GATT_REQUEST_NOT_SUPPORTED";
                break;
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
                msg = "GATT_INSUFFICIENT_ENCRYPTION";
                break;
            case BluetoothGatt.GATT_INVALID_OFFSET:
                msg = "GATT_INVALID_OFFSET";
                break;
            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
                msg = "GATT_INVALID_ATTRIBUTE_LENGTH";
                break;
            case BluetoothGatt.GATT_CONNECTION_CONGESTED:
                msg = "GATT_CONNECTION_CONGESTED";
                break;
            default:
                // Codes not listed fall back to their decimal text, for example 999 becomes "999".
                msg = "" + code;
                break;
        }
        return msg;
    }

    public String getFormatNewState(int newState) {
        String state;
        switch (newState) {
            case BluetoothGatt.STATE_CONNECTED:
                state = "STATE_CONNECTED";
                break;
            case BluetoothGatt.STATE_CONNECTING:
                state = "STATE_CONNECTING";
                break;
            case BluetoothGatt.STATE_DISCONNECTED:
                state = "STATE_DISCONNECTED";
                break;
            case BluetoothGatt.STATE_DISCONNECTING:
                state = "STATE_DISCONNECTING";
                break;
            default:
                // Unlisted states fall back to the number as text.
                state = "" + newState;
                break;
        }
        return state;
    }

    @NonNull
    public LinkedList<BluetoothGattCharacteristic> mDeviceInfoQueue = new LinkedList<>();

    /**
     * Inner class, so run can call the enclosing presenter's TAG and onSafeError; setError returns
     * this so the error can be set when the runnable is created.
     */
    public class TimeOutRunnable implements Runnable {
        public Error error;

        public @NonNull TimeOutRunnable setError(Error error) {
            this.error = error;
            return this;
        }

        @Override
        public void run() {
            LogHelper.d(TAG(), "connectTimeOut[error:" + error + "]");

            // The stored error is wrapped in an IErrorEvent and handed to the subclass.
            onSafeError(new IErrorEvent(error));
        }
    }

    /**
     * releaseGatt closes this gatt and sets it to null, while disconnect(true) only calls
     * disconnect on it.
     */
    @Nullable
    public BluetoothGatt mGatt;
}
