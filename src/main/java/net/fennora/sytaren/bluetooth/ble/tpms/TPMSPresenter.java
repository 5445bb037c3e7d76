/*
 * Drives a Bluetooth Low Energy tyre-pressure sensor: it opens a GATT connection, finds the
 * battery, notify, write and information characteristics, turns on notifications, and then
 * exchanges framed commands with the device. Commands are Instruct objects built by TPMSParser and
 * kept in INSTRUCT_QUEEN. write() sends the head of that queue. Each checked notification whose
 * first payload byte is not 0x01 sends the next command, and a frame that fails its check resends
 * the last one. A single reusable timeout, posted on a private background handler, guards
 * connecting and service discovery. init must run before any other call, because it creates that
 * handler and the parser.
 */
package net.fennora.sytaren.bluetooth.ble.tpms;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.UUID;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;
import net.fennora.sytaren.bluetooth.bean.ITPMSDevice;
import net.fennora.sytaren.bluetooth.bean.ITyre;
import net.fennora.sytaren.bluetooth.ble.DevicePresenter;
import net.fennora.sytaren.bluetooth.callback.SafeCallback;
import net.fennora.sytaren.bluetooth.constant.Error;
import net.fennora.sytaren.bluetooth.constant.Toggle;
import net.fennora.sytaren.bluetooth.constant.Unit;
import net.fennora.sytaren.bluetooth.utils.BleUtil;
import net.fennora.sytaren.bluetooth.utils.ConcurrentLinkedList;
import net.fennora.sytaren.bluetooth.utils.LogHelper;
import net.fennora.sytaren.bluetooth.utils.TPMSUtil;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class TPMSPresenter extends DevicePresenter implements TPMSConstants {
    /**
     * Builds outgoing instructs, parses incoming frames and stores phone-side preferences; it is
     * created in init with the same callback the presenter reports to.
     */
    public TPMSParser mParser;
    /**
     * Runs on the HandlerThread started in init, so the timeouts and the delayed first command run
     * off the main thread.
     */
    public Handler mHandler;
    public BluetoothGattCharacteristic mNotifyCharacteristic;  // 低功耗蓝牙:通知机制特征值
    public BluetoothGattCharacteristic mWriteCharacteristic;   // 低功耗蓝牙:写机制特征值
    /**
     * The head is the next command to send; failed or retried writes are put back with addFirst so
     * they keep their place ahead of later commands.
     */
    public final ConcurrentLinkedList<Instruct> INSTRUCT_QUEEN = new ConcurrentLinkedList<>(); // 指令队列
    public DevicePresenter.TimeOutRunnable mTimeOutRunnable;   // 超时任务(连接超时,搜索Service超时)
    /**
     * The last instruct that writeCharacteristic accepted; writeAgain resends it when the device's
     * reply fails verify.
     */
    public Instruct mCurrentWriteInstruct;

    /**
     * Call once before connecting: every later path uses mHandler, mParser or mTimeOutRunnable
     * without a null check.
     */
    public void init(Context context, @NonNull SafeCallback callback) {
        mContext = context;
        mCallback = callback;
        mTimeOutRunnable = new TimeOutRunnable();
        HandlerThread thread = new HandlerThread(TAG());
        thread.start();
        mHandler = new Handler(thread.getLooper());
        mParser = new TPMSParser(callback);
    }

    @Override
    public void connectDevice(@NonNull final IDevice device) {
        // With Bluetooth off, the error is reported at once and nothing is posted.
        if (BleUtil.isBluetoothEnabled()) {
            // Closes any earlier connection before the new one starts, so two GATT clients never
            // run side by side.
            if (mGatt != null) {
                safeCloseGatt(mGatt);
                mGatt = null;
            }
            // The connect itself runs on the main handler; if mMainHandler is null the request is
            // silently dropped.
            if (mMainHandler != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.d(TAG(), "connectTPMSDevice:" + device.getJson());
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(device.address);
                        mConnectingDevice = device;
                        if (mGatt != null) {
                            safeCloseGatt(mGatt);
                        }
                        // autoConnect is false, so this is a direct connection attempt rather than
                        // a background wait for the device.
                        mGatt = bluetoothDevice.connectGatt(mContext, false, mGattCallback);
                        // The same runnable serves every timeout, so removing it first cancels any
                        // pending one before the new 60 second deadline with the connect-timeout
                        // error is armed.
                        mHandler.removeCallbacks(mTimeOutRunnable);
                        mHandler.postDelayed(mTimeOutRunnable.setError(Error.ERROR_CONNECT_TIME_OUT), 60000L);
                    }
                });
            }
        } else {
            mCallback.tpms().onError(new IErrorEvent(Error.BLUETOOTH_DISABLE));
        }
    }

    @Override
    public void onSafeError(IErrorEvent errorEvent) {
        // Tears the connection down before reporting, so the listener sees the error only after
        // the link is released.
        disconnect(false);
        mCallback.tpms().onError(errorEvent);
    }

    @Override
    public void onConnected(@NonNull IDevice device) {
        super.onConnected(device);
        // Tells the parser which device frames now belong to, after the base class has handled the
        // connection.
        mParser.onConnected((ITPMSDevice) mConnectedDevice);
    }

    @Override
    public void releaseGatt(int errorCode) {
        super.releaseGatt(errorCode);
        // Resets the parser's per-connection state whenever the GATT is released, on both error
        // and normal disconnects.
        mParser.onDisconnected();
    }

    /**
     * Runs on the Bluetooth binder thread, so work that must not run there is handed to
     * mMainHandler or mHandler.
     */
    public BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogHelper.d(TAG(), "onTPMSConnectionStateChange()->status:" + status + " newState:" + newState);
            // Any state change ends the pending connect timeout, whether the change is a success
            // or a failure.
            mHandler.removeCallbacks(mTimeOutRunnable);
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        // 连接失败
                        onSafeError(new IErrorEvent(status));
                    } else {
                        // Service discovery is delayed 600 ms after connecting, then guarded by
                        // its own 60 second timeout; a GATT released in the meantime is reported
                        // as ERROR_GATT_NULL.
                        if (mMainHandler != null) {
                            mMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mGatt == null) {
                                        onSafeError(new IErrorEvent(Error.ERROR_GATT_NULL));
                                    } else {
                                        mGatt.discoverServices();
                                        LogHelper.d(TAG(), "discoverServices()");
                                        mHandler.removeCallbacks(mTimeOutRunnable);
                                        mHandler.postDelayed(mTimeOutRunnable.setError(Error.ERROR_DISCOVER_SERVICE_TIME_OUT), 60000L);
                                    }
                                }
                            }, 600);
                        }
                    }
                    break;
                // Other states, such as connecting or disconnecting, are ignored.
                case BluetoothProfile.STATE_DISCONNECTED:
                    releaseGatt();
                    // The device is taken after releaseGatt, and getITPMSDevice falls back to the
                    // connecting device when none is marked connected.
                    mCallback.tpms().onDeviceDisconnected(getITPMSDevice(), status);
                    break;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogHelper.d(TAG(), "onTPMSServicesDiscovered()->status:" + status);
            // Ends the discovery timeout armed in onConnectionStateChange.
            mHandler.removeCallbacks(mTimeOutRunnable);
            // A copy of the connecting device is used for the connected callbacks.
            IDevice tpmsDevice = new ITPMSDevice((ITPMSDevice) mConnectingDevice);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // 搜索服务失败
                onSafeError(new IErrorEvent(status));
            } else {
                // Order matters here: parseGattServices finds the notify and write characteristics
                // that registerNotification and write need, onConnected comes before
                // setDeviceSettings so that call has a device to fill, and queryDeviceInfo sends
                // the commands seeded during parsing.
                if (mGatt != null) parseGattServices(mGatt.getServices());
                if (registerNotification(true)) {
                    onConnected(tpmsDevice);
                    LogHelper.d(TAG(), "tpms name :" + tpmsDevice.name);
                    setDeviceSettings();
                    mCallback.tpms().onDeviceConnected(tpmsDevice);
                    queryDeviceInfo();
                } else {
                    onSafeError(new IErrorEvent(Error.ERROR_REGISTER_NOTIFY));
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                UUID uuid = characteristic.getUuid();
                byte[] value = characteristic.getValue();
                // Reads that arrive with no connected device or with an empty value are logged and
                // dropped, and they do not advance the info queue.
                if (mConnectedDevice == null || value == null || value.length <= 0) {
                    LogHelper.e(TAG(), "mConnectedDevice:" + mConnectedDevice);
                    return;
                }
                if (LIST_DEVICE_CHARACTERISTIC_INFORMATION.contains(uuid)) {
                    // 特征值读取(包括电池、固件等)
                    if (uuid.equals(CHARACTERISTIC_UUID_BATTERY)) {
                        // 读取电池信息
                        LogHelper.d(TAG(), String.format("onCharacteristicRead()->>battery:%s", TPMSUtil.bytesToHexString(value)));
                    } else if (uuid.equals(CHARACTERISTIC_UUID_DEVICE_NAME)) {
                        // 读取设备名称信息
                        LogHelper.d(TAG(), String.format("onCharacteristicRead()->>name:%s", TPMSUtil.bytesToHexString(value)));
                    } else if (uuid.equals(CHARACTERISTIC_UUID_FIRMWARE_REVISION)) {
                        // 读取固件信息
                        LogHelper.d(TAG(), String.format("onCharacteristicRead()->>firmware_revision:%s", TPMSUtil.bytesToHexString(value)));
                    } else if (uuid.equals(CHARACTERISTIC_UUID_MANUFACTURER_NAME)) {
                        // 读取厂商信息
                        LogHelper.d(TAG(), String.format("onCharacteristicRead()->>manufacturer_name:%s", TPMSUtil.bytesToHexString(value)));
                    }
                    // Information reads are chained one at a time: each finished read starts the
                    // next from mDeviceInfoQueue, because BluetoothGatt runs one operation at a
                    // time.
                    if (!mDeviceInfoQueue.isEmpty() && mGatt != null) {
                        mGatt.readCharacteristic(mDeviceInfoQueue.remove());
                    }
                } else {
                    // Any other characteristic's value is handed to the parser as device data.
                    LogHelper.d(TAG(), "onCharacteristicRead()->value:[" + TPMSUtil.getBytesHexString(value) + "] string:" + TPMSUtil.bytesToHexString(value));
                    mParser.parse(value);
                }
            } else {
                LogHelper.e(TAG(), "status:" + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic) {
            UUID uuid = characteristic.getUuid();
            byte[] value = characteristic.getValue();
            // Only non-empty values from the notify characteristic are handled.
            if (value == null || value.length <= 0 || !CHARACTERISTIC_UUID_NOTIFY.equals(uuid))
                return;
            try {
                // verify throws ValueIllegalException on a bad header, length or checksum, which
                // leads to writeAgain below.
                byte[] verified = verify(value);
                if (verified == null || verified.length <= 0) return;
                // verified[2] is the first payload byte, and it always exists because verify
                // requires a frame length of at least 1. Any value but 0x01 sends the next queued
                // instruct.
                if (verified[2] != 0x01) write();
                mParser.parse(value);
            } catch (ValueIllegalException e) {
                LogHelper.e(TAG(), e);
                writeAgain();
            }
        }
    };

    /**
     * Builds the per-connection lookup tables: it keeps the battery, notify, write and
     * firmware-revision characteristics and ignores every other service.
     */
    public final void parseGattServices(List<BluetoothGattService> gattServices) {
        BluetoothGattCharacteristic batteryCharacteristic = null;
        BluetoothGattCharacteristic firmwareRevisionCharacteristic = null;
        for (BluetoothGattService gattService : gattServices) {
            UUID tpmsServiceUuid = gattService.getUuid();
            LogHelper.d(TAG(), "serviceUuid:" + tpmsServiceUuid);
            List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
            LogHelper.d(TAG(), "characteristicSize:" + characteristics.size());
            if (SERVICE_UUID_BATTERY.equals(tpmsServiceUuid)) {
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    UUID uuid = characteristic.getUuid();
                    if (CHARACTERISTIC_UUID_BATTERY.equals(uuid)) {
                        batteryCharacteristic = characteristic;
                        // Only the first matching characteristic in a service is kept.
                        break;
                    }
                }
            } else if (SERVICE_UUID_NOTIFY.equals(tpmsServiceUuid)) {
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    UUID uuid = characteristic.getUuid();
                    if (CHARACTERISTIC_UUID_NOTIFY.equals(uuid)) {
                        mNotifyCharacteristic = characteristic;
                        break;
                    }
                }
            } else if (SERVICE_UUID_WRITE.equals(tpmsServiceUuid)) {
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    UUID uuid = characteristic.getUuid();
                    if (CHARACTERISTIC_UUID_WRITE.equals(uuid)) {
                        mWriteCharacteristic = characteristic;
                        // WRITE_TYPE_DEFAULT asks for a write with response, so the next write
                        // waits for the device to acknowledge this one.
                        mWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                        break;
                    }
                }
            } else if (SERVICE_UUID_INFORMATION.equals(tpmsServiceUuid)) {
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    UUID uuid = characteristic.getUuid();
                    // No break here, so if the characteristic appears more than once the last
                    // match wins.
                    if (CHARACTERISTIC_UUID_FIRMWARE_REVISION.equals(uuid)) {
                        firmwareRevisionCharacteristic = characteristic;
                    }
                }
            }
        }
        // Both queues are rebuilt from scratch on each discovery, so entries from an earlier
        // connection never carry over.
        mDeviceInfoQueue.clear();
        // Battery is queued before firmware revision, so it is read first.
        if (batteryCharacteristic != null)
            mDeviceInfoQueue.add(batteryCharacteristic);
        if (firmwareRevisionCharacteristic != null)
            mDeviceInfoQueue.add(firmwareRevisionCharacteristic);
        INSTRUCT_QUEEN.clear();
        // Seeds the startup commands: a tyre-ID query, then a settings query, which
        // queryDeviceInfo starts sending.
        INSTRUCT_QUEEN.add(mParser.getQueryIdInstruct());
        INSTRUCT_QUEEN.add(mParser.getQuerySettingInstruct());
    }

    @Override
    public @NonNull
    String TAG() {
        return "TPMSPresenter";
    }

    /**
     * Returns true only when local notification setup, the descriptor value and the descriptor
     * write request all succeed.
     */
    public final boolean registerNotification(boolean isRegister) {
        try {
            if (mGatt != null && mNotifyCharacteristic != null) {
                if ((mNotifyCharacteristic.getPermissions() | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    // Turns notifications on or off locally, and the client configuration
                    // descriptor write below asks the device itself to start or stop sending them.
                    boolean registerNotify = mGatt.setCharacteristicNotification(mNotifyCharacteristic, isRegister);
                    BluetoothGattDescriptor bluetoothGattDescriptor = mNotifyCharacteristic.getDescriptor(DESCRIPTOR_UUID);
                    boolean result = bluetoothGattDescriptor.setValue(isRegister
                            ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    // A false here means the descriptor write was not queued, and the caller
                    // treats that as ERROR_REGISTER_NOTIFY.
                    return mGatt.writeDescriptor(bluetoothGattDescriptor) && result && registerNotify;
                }
            }
        } catch (NullPointerException e) {
            // A missing descriptor makes getDescriptor return null; the exception is caught here
            // and the method returns false.
            LogHelper.e(TAG(), e);
        }
        return false;
    }

    // 查询设备信息
    public final void queryDeviceInfo() {
        // The first command goes out 600 ms later on mHandler; later commands are driven by
        // notifications.
        if (INSTRUCT_QUEEN.isEmpty()) return;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                write();
            }
        }, 600);
    }

    /**
     * Returns a copy, taken from the connected device if set, else the connecting one, else null.
     */
    public final ITPMSDevice getITPMSDevice() {
        if (mConnectedDevice == null) {
            return mConnectingDevice == null ? null : new ITPMSDevice((ITPMSDevice) mConnectingDevice);
        } else {
            return new ITPMSDevice((ITPMSDevice) mConnectedDevice);
        }
    }

    /**
     * Copies the phone-side preferences (alarm sound, vibration, pressure unit) from the parser's
     * storage into the connected device's settings.
     */
    public final void setDeviceSettings() {
        if (mConnectedDevice != null) {
            ITPMSDevice device = (ITPMSDevice) mConnectedDevice;
            device.setPhoneAlarmSound(mParser.getAlarmSound(mContext));
            device.setPhoneAlarmVibration(mParser.getAlarmVibration(mContext));
            device.setPressureUnit(mParser.getPressureUnit(mContext));
        }
    }

    /**
     * Appends the query behind any pending commands and writes, so it may not be the command that
     * goes out now.
     */
    public void queryTyreId() {
        INSTRUCT_QUEEN.add(mParser.getQueryIdInstruct());
        write();
    }

    public void querySetting() {
        INSTRUCT_QUEEN.add(mParser.getQuerySettingInstruct());
        write();
    }

    /**
     * Alarm sound is a phone-side setting: it is stored by the parser and pushed to listeners, and
     * nothing is written to the device.
     */
    public void setAlarmSound(boolean open) {
        if (mConnectedDevice == null) {
            mCallback.tpms().onDeviceNoConnected();
        } else {
            mParser.setAlarmSound(mContext, open);
            ITPMSDevice device = (ITPMSDevice) mConnectedDevice;
            device.getSettings().phoneAlarmSound = open ? Toggle.OPEN : Toggle.CLOSE;
            mCallback.tpms().onTyreDataChanged(device);
        }
    }

    public void setAlarmVibration(boolean open) {
        if (mConnectedDevice == null) {
            mCallback.tpms().onDeviceNoConnected();
        } else {
            mParser.setAlarmVibration(mContext, open);
            if (mConnectedDevice != null) {
                ITPMSDevice device = (ITPMSDevice) mConnectedDevice;
                device.getSettings().phoneAlarmVibration = open ? Toggle.OPEN : Toggle.CLOSE;
                mCallback.tpms().onTyreDataChanged(device);
            }
        }
    }

    /**
     * Unlike the phone alarm settings, this one goes to the device as a command.
     */
    public void setObdAlarmSound(boolean open) {
        if (mConnectedDevice == null) {
            mCallback.tpms().onDeviceNoConnected();
        } else {
            if (open) {
                INSTRUCT_QUEEN.add(mParser.getVoiceAlarmOpenInstruct());
            } else {
                INSTRUCT_QUEEN.add(mParser.getVoiceAlarmCloseInstruct());
            }
            write();
        }
    }

    /**
     * The pressure unit is phone-side only: it is stored and reported, and no command is sent.
     */
    public void changePressureUnit(int pressureUnit) {
        if (mConnectedDevice == null) {
            mCallback.tpms().onDeviceNoConnected();
        } else {
            mParser.setPressureUnit(mContext, pressureUnit);
            if (mConnectedDevice != null) {
                ITPMSDevice device = (ITPMSDevice) mConnectedDevice;
                device.getSettings().pressureUnit = Unit.getUnit(pressureUnit);
                mCallback.tpms().onTyreDataChanged(device);
            }
        }
    }

    public void changeHighPressureThreshold(int currentThreshold) {
        if (mConnectedDevice == null) {
            mCallback.tpms().onDeviceNoConnected();
        } else {
            // The int is cast to a byte, so values outside -128..127 wrap; for example 300 becomes
            // 44.
            INSTRUCT_QUEEN.add(mParser.getChangeHighPressureThresholdInstruct((byte) currentThreshold));
            write();
        }
    }

    public void changeLowPressureThreshold(int currentThreshold) {
        if (mConnectedDevice == null) {
            mCallback.tpms().onDeviceNoConnected();
        } else {
            INSTRUCT_QUEEN.add(mParser.getChangeLowPressureThresholdInstruct((byte) currentThreshold));
            write();
        }
    }

    public void changeTemperatureThreshold(int currentThreshold) {
        if (mConnectedDevice == null) {
            mCallback.tpms().onDeviceNoConnected();
        } else {
            INSTRUCT_QUEEN.add(mParser.getChangeTemperatureThresholdInstruct((byte) currentThreshold));
            write();
        }
    }

    public void changeTyre(@NonNull ITyre changeTyre, @NonNull ITyre targetTyre) {
        if (mConnectedDevice == null) {
            mCallback.tpms().onDeviceNoConnected();
        } else {
            // Both commands are queued together, so the ID query runs right after the swap and
            // reports the new positions.
            INSTRUCT_QUEEN.add(mParser.getChangeTyreInstruct(changeTyre, targetTyre));
            // 交换后需要查询一边
            INSTRUCT_QUEEN.add(mParser.getQueryIdInstruct());
            write();
        }
    }

    public void autoStudyTyre(@NonNull ITyre tyre) {
        if (mConnectedDevice == null) {
            mCallback.tpms().onDeviceNoConnected();
        } else {
            // Queues the device command that starts auto-study for the given tyre, then writes.
            INSTRUCT_QUEEN.add(mParser.getAutoStudyInstruct(tyre));
            write();
        }
    }

    public void cancelAutoStudyTyre(@NonNull ITyre tyre) {
        if (mConnectedDevice == null) {
            mCallback.tpms().onDeviceNoConnected();
        } else {
            // Queues the device command that cancels auto-study for the given tyre, then writes.
            INSTRUCT_QUEEN.add(mParser.getCancelAutoStudyInstruct(tyre));
            write();
        }
    }

    public void resetDefault() {
        if (mConnectedDevice == null) {
            mCallback.tpms().onDeviceNoConnected();
        } else {
            // Resets the unit to BAR on the phone, then queues the high 30, low 20 and temperature
            // 70 thresholds. Only the first goes out now, and the others follow as notifications
            // come in.
            ITPMSDevice device = (ITPMSDevice) mConnectedDevice;
            mParser.setPressureUnit(mContext, Unit.BAR.value);
            device.getSettings().pressureUnit = Unit.BAR;
            INSTRUCT_QUEEN.add(mParser.getChangeHighPressureThresholdInstruct((byte) 30));
            INSTRUCT_QUEEN.add(mParser.getChangeLowPressureThresholdInstruct((byte) 20));
            INSTRUCT_QUEEN.add(mParser.getChangeTemperatureThresholdInstruct((byte) 70));
            write();
        }
    }

    /**
     * Sends at most one instruct per call. If writeCharacteristic refuses it, for example because
     * another GATT operation is still running, it goes back to the front so it is tried first next
     * time.
     */
    public final void write() {
        if (!INSTRUCT_QUEEN.isEmpty()) {
            Instruct instruct = INSTRUCT_QUEEN.poll();
            // When the GATT or write characteristic is missing, the polled instruct is not put
            // back.
            if (mGatt != null && mWriteCharacteristic != null && instruct != null) {
                LogHelper.d(TAG(), "APP-TPMS:->" + instruct.action.describe + " ["
                        + TPMSUtil.getBytesHexString(instruct.value) + "]");
                mWriteCharacteristic.setValue(instruct.value);
                if (mGatt.writeCharacteristic(mWriteCharacteristic)) {
                    mCurrentWriteInstruct = instruct;
                } else {
                    INSTRUCT_QUEEN.addFirst(instruct);
                }
            }
        }
    }

    /**
     * Puts the last accepted instruct back at the head and sends it again.
     */
    public final void writeAgain() {
        if (mCurrentWriteInstruct != null) {
            INSTRUCT_QUEEN.addFirst(mCurrentWriteInstruct);
            write();
        }
    }

    /**
     * Checks a raw notification laid out as head, length, payload. The head must be -4, the
     * payload is length bytes starting at index 2, and its last byte must equal the XOR of length,
     * head and the other payload bytes. Bytes after the frame are ignored.
     */
    public static byte[] verify(byte[] srcBytes) throws ValueIllegalException {
        LogHelper.d("TPMSPresenter", "TPMS-APP:->[" + TPMSUtil.getBytesHexString(srcBytes) + "]");
        byte head = srcBytes[0];
        if (head != -4) throw new ValueIllegalException("head format error:" + TPMSUtil.byteToHexString(srcBytes[0]));
        // 帧长度
        byte frameLength = 0;
        byte[] frame;
        try {
            // A negative length fails the array allocation, and a length longer than the data
            // fails the copy; both are turned into ValueIllegalException.
            frameLength = srcBytes[1];
            frame = new byte[frameLength];
            System.arraycopy(srcBytes, 2, frame, 0, frameLength);
        } catch (Exception e) {
            LogHelper.e("TPMSPresenter", e);
            throw new ValueIllegalException("frameLength error:" + frameLength);
        }
        // A zero length copies nothing, so it is rejected here before frame[frameLength - 1] is
        // read.
        if (frameLength <= 0) throw new ValueIllegalException("frameLength error:" + frameLength);
        // 校验和
        byte sourceVerify = frame[frameLength - 1];
        // 计算校验和
        byte calculateVerify = (byte) (frameLength ^ head);
        for (int i = 0; i < frameLength - 1; i++) {
            calculateVerify ^= frame[i];
        }
        if (sourceVerify != calculateVerify) {
            throw new ValueIllegalException("verify error sourceVerify:" + sourceVerify + " calculateVerify:" + calculateVerify);
        }
        // 获取帧数据
        byte[] headBytes = new byte[]{head, frameLength};
        // Returns the head and length bytes followed by the payload, so payload bytes start at
        // index 2.
        return TPMSParser.mergeBytes(headBytes, frame);
    }
}
