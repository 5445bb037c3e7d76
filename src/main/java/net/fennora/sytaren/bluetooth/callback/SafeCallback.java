/*
 * Wraps client-supplied Bluetooth event listeners behind four Binder stub objects, one per device
 * kind (Wrc, TPMS, Dma, Hud), which the constructor builds once and wrc(), tpms(), dma() and hud()
 * hand out. The setters store the listeners, and the Wrc and Hud stubs read the stored listener
 * each time an event arrives. A listener can therefore be set, replaced or cleared after its stub
 * has been passed to the remote side, without registering the stub again. The Wrc and Hud stubs
 * pass each event on only when a listener is set, and they log a RemoteException from the listener
 * instead of letting it reach the Binder caller. onWrcKeyEvent differs: it returns the listener's
 * answer, returns false when no listener is set, and lets RemoteException propagate.
 */
package net.fennora.sytaren.bluetooth.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IDmaDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;
import net.fennora.sytaren.bluetooth.bean.ITPMSDevice;
import net.fennora.sytaren.bluetooth.utils.LogHelper;

public class SafeCallback {
    /**
     * Log tag used by every catch block and by the warning in onWrcKeyEvent; the field is public
     * and not final, so assigning it changes the tag for later logs.
     */
    public String TAG = SafeCallback.class.getSimpleName();
    /**
     * Built in the constructor and returned by wrc(); the stub keeps a reference to this outer
     * object so it can read mWrcCallback.
     */
    public InnerWrcCallback mInnerWrcCallback;
    /**
     * Read by InnerWrcCallback each time an event arrives; while it is null, Wrc events are
     * dropped and onWrcKeyEvent answers false.
     */
    public IWrcCallback mWrcCallback;
    public InnerTPMSCallback mInnerTPMSCallback;
    public ITPMSCallback mTPMSCallback;
    public InnerDmaCallback mInnerDmaCallback;
    public IDmaCallback mDmaCallback;
    public InnerHudCallback mInnerHudCallback;
    /**
     * Read by InnerHudCallback each time an event arrives; while it is null, Hud events are
     * dropped without any log.
     */
    public IHudCallback mHudCallback;

    public SafeCallback() {
        mInnerWrcCallback = new InnerWrcCallback();
        mInnerTPMSCallback = new InnerTPMSCallback();
        mInnerDmaCallback = new InnerDmaCallback();
        mInnerHudCallback = new InnerHudCallback();
    }

    /**
     * Replaces the listener with no locking, and the next Wrc event goes to the new one; passing
     * null stops forwarding but keeps the stub registered.
     */
    public void setWrcCallback(IWrcCallback callback) {
        mWrcCallback = callback;
    }

    /**
     * Same contract as setWrcCallback, for the listener read by InnerHudCallback.
     */
    public void setHudCallback(IHudCallback callback) {
        mHudCallback = callback;
    }

    public void setTPMSCallback(ITPMSCallback callback) {
        mTPMSCallback = callback;
    }

    public void setDmaCallback(IDmaCallback callback) {
        mDmaCallback = callback;
    }

    /** wrc callback */
    @NonNull
    public InnerWrcCallback wrc() {
        // Returns the same instance on every call, so registering the result twice hands the
        // remote side one Binder object, not two.
        return mInnerWrcCallback;
    }

    /**
     * A non-static inner class, so each method reads the outer mWrcCallback at call time rather
     * than a copy taken when the stub was created.
     */
    public class InnerWrcCallback extends IWrcCallback.Stub {

        /**
         * Returns the outer listener, not this stub, and may return null when no listener has been
         * set.
         */
        public IWrcCallback getWrcCallBack() {
            return mWrcCallback;
        }

        @Override
        public void onStartScan() {
            // Every void event below follows this shape: a null check, then the forwarded call,
            // with a RemoteException caught and logged so that it never reaches the process that
            // invoked this stub.
            try {
                if (mWrcCallback != null) {
                    mWrcCallback.onStartScan();
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }

        }

        @Override
        public void onScanDevice(IDevice bluetoothDevice, boolean isBleDevice) {
            try {
                if (mWrcCallback != null) {
                    mWrcCallback.onScanDevice(bluetoothDevice, isBleDevice);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public void onStopScan() {
            try {
                if (mWrcCallback != null) {
                    mWrcCallback.onStopScan();
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public void onScanError(String scanError) {
            try {
                if (mWrcCallback != null) {
                    mWrcCallback.onScanError(scanError);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public void onDeviceConnected(IDevice device) {
            try {
                if (mWrcCallback != null) {
                    mWrcCallback.onDeviceConnected(device);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public void onDeviceDisconnected(IDevice device, int errorCode) {
            try {
                if (mWrcCallback != null) {
                    mWrcCallback.onDeviceDisconnected(device, errorCode);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }

        }

        @Override
        public void onError(IErrorEvent errorEvent) {
            try {
                if (mWrcCallback != null) {
                    mWrcCallback.onError(errorEvent);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public void onRegisterNotification(IDevice device) {
            try {
                if (mWrcCallback != null) {
                    mWrcCallback.onRegisterNotification(device);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public void onReadDeviceInfo(IDevice device) {
            try {
                if (mWrcCallback != null) {
                    mWrcCallback.onReadDeviceInfo(device);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public boolean onWrcKeyEvent(int keyCode, int deltaTime) throws RemoteException {
            // The field is copied into a local once, so the null check and the call below use the
            // same listener even if setWrcCallback runs in between.
            IWrcCallback callback = mWrcCallback;
            if (callback != null) {
                // The listener's boolean answer is returned as given. For example, a listener that
                // returns true for keyCode 5 with deltaTime 120 makes this method return true.
                return callback.onWrcKeyEvent(keyCode, deltaTime);
            } else {
                // Reached when no listener is set; after the warning, control falls through to
                // return false.
                LogHelper.w(TAG, "mWrcCallback is null!");
            }
            return false;
        }
    }

    /** tpms callback */
    @NonNull
    public InnerTPMSCallback tpms() {
        // Returns the TPMS stub created in the constructor, the same instance on every call.
        return mInnerTPMSCallback;
    }

    public class InnerTPMSCallback extends ITPMSCallback.Stub {

        @Override
        public void onStartScan() {

        }

        @Override
        public void onScanDevice(IDevice bluetoothDevice, boolean isBleDevice) {

        }

        @Override
        public void onStopScan() {

        }

        @Override
        public void onScanError(String scanError) {

        }

        @Override
        public void onDeviceConnected(IDevice device) {

        }

        @Override
        public void onDeviceDisconnected(IDevice device, int errorCode) {

        }

        @Override
        public void onError(IErrorEvent errorEvent) {

        }

        @Override
        public void onTyreDataChanged(ITPMSDevice device) {

        }

        @Override
        public void onReadDeviceInfo(ITPMSDevice device) {

        }

        @Override
        public void onTyreChange(boolean isTyreChange) {

        }

        @Override
        public void onTyreStudySuccess(ITPMSDevice device) {

        }

        @Override
        public void onDeviceActionError(int errorCode) {

        }

        @Override
        public void onDeviceNoConnected() {

        }
    }

    /** dma callback */
    @NonNull
    public InnerDmaCallback dma() {
        // Returns the Dma stub created in the constructor, the same instance on every call.
        return mInnerDmaCallback;
    }

    public class InnerDmaCallback extends IDmaCallback.Stub {

        @Override
        public void onStartScan() {

        }

        @Override
        public void onScanDevice(IDevice device, boolean isBleDevice) {

        }

        @Override
        public void onStopScan() {

        }

        @Override
        public void onScanError(String scanError) {

        }

        @Override
        public void onDeviceConnected(IDevice device) {

        }

        @Override
        public void onDeviceDisconnected(IDevice device, int errorCode) {

        }

        @Override
        public void onError(IErrorEvent errorEvent) {

        }

        @Override
        public void onVerifySuccess(IDmaDevice dmaDevice) {

        }

        @Override
        public void onStartRecord() {

        }

        @Override
        public void onStopRecord() {

        }

        @Override
        public void onRecordAudio(byte[] bytes) {

        }
    }

    /** hud callback */
    @NonNull
    public InnerHudCallback hud() {
        // Returns the Hud stub created in the constructor, the same instance on every call.
        return mInnerHudCallback;
    }

    /**
     * Forwards through mHudCallback with the same null-check and log-on-RemoteException shape as
     * InnerWrcCallback, but over a wider set of events that also carry GATT characteristics and
     * bonding state.
     */
    public class InnerHudCallback extends IHudCallback.Stub {

        /**
         * Returns the outer listener, not this stub, and may return null.
         */
        public IHudCallback getHudCallBack() {
            return mHudCallback;
        }

        @Override
        public void onStartScan() {
            try {
                if (mHudCallback != null) {
                    mHudCallback.onStartScan();
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }

        }

        @Override
        public void onScanDevice(IDevice bluetoothDevice, boolean isBleDevice) {
            try {
                if (mHudCallback != null) {
                    mHudCallback.onScanDevice(bluetoothDevice, isBleDevice);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public void onStopScan() {
            try {
                if (mHudCallback != null) {
                    mHudCallback.onStopScan();
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public void onScanError(String scanError) {
            try {
                if (mHudCallback != null) {
                    mHudCallback.onScanError(scanError);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public void onDeviceConnected(IDevice device, BluetoothDevice bluetoothDevice) {
            try {
                if (mHudCallback != null) {
                    mHudCallback.onDeviceConnected(device, bluetoothDevice);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public void onDeviceDisconnected(IDevice device, int errorCode) {
            try {
                if (mHudCallback != null) {
                    mHudCallback.onDeviceDisconnected(device, errorCode);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }

        }

        @Override
        public void onError(IErrorEvent errorEvent) {
            try {
                if (mHudCallback != null) {
                    mHudCallback.onError(errorEvent);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        /**
         * The valid flag and the characteristic are passed through untouched; this class neither
         * checks nor changes them.
         */
        @Override
        public void onServicesDiscovered(IDevice bd, BluetoothGattCharacteristic bgc,
                                         boolean valid) {
            try {
                if (mHudCallback != null) {
                    mHudCallback.onServicesDiscovered(bd, bgc, valid);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public void onReadDeviceInfo(IDevice device) {
            try {
                if (mHudCallback != null) {
                    mHudCallback.onReadDeviceInfo(device);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
            try {
                if (mHudCallback != null) {
                    mHudCallback.onCharacteristicWrite(characteristic);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }

        }

        @Override
        public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
            try {
                if (mHudCallback != null) {
                    mHudCallback.onCharacteristicRead(characteristic);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] arr,
                                            int len, boolean successfully) {
            try {
                if (mHudCallback != null) {
                    mHudCallback.onCharacteristicChanged(characteristic, arr, len, successfully);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public void onBondingRequired(BluetoothDevice bluetoothDevice,
                                      BluetoothGattCharacteristic characteristic) {
            try {
                if (mHudCallback != null) {
                    mHudCallback.onBondingRequired(bluetoothDevice, characteristic);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public void onBonded(BluetoothDevice bluetoothDevice,
                             BluetoothGattCharacteristic characteristic, boolean successfully) {
            try {
                if (mHudCallback != null) {
                    mHudCallback.onBonded(bluetoothDevice, characteristic, successfully);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }

        @Override
        public void onBondingFailed(BluetoothDevice bluetoothDevice,
                                    BluetoothGattCharacteristic characteristic) {
            try {
                if (mHudCallback != null) {
                    mHudCallback.onBondingFailed(bluetoothDevice, characteristic);
                }
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
            }
        }
    }
}
