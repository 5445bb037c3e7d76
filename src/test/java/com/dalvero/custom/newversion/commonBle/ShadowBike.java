package com.dalvero.custom.newversion.commonBle;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant;
import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum;
import com.dalvero.custom.newversion.commonBle.bleRsa.AES128;
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * A bike controller over Robolectric's Bluetooth shadows: a device named DalveRo-Smart with the fff0 service
 * (fff1 notify, fff2 write). It records what the app writes, decrypts the app's command frames with the app's own
 * AES128 for this MAC, and answers with a frame the same codec builds, as notifications of fff1.
 */
public final class ShadowBike {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String mac;
    public final BluetoothDevice device;
    public BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    public ShadowBike(String mac, String name) {
        this.mac = mac;
        BluetoothAdapter adapter = ApplicationProvider.getApplicationContext()
                .getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
    }

    /**
     * The app's bike link as the bike home leaves it: BleDeviceConstant's BtDevice for this MAC and user, connected,
     * notifications open and the handshake answered.
     */
    public BtDevice connectApp(String userId) {
        BtDevice bikeDevice = new BtDevice();
        BleDeviceConstant.INSTANCE.setBikeDevice(bikeDevice);
        bikeDevice.setMac(mac, false);
        bikeDevice.setUserId(userId);
        bikeDevice.setBleConnectListener((status, data) -> {
            if (status == BleStatusEnum.ON_NOTIFY_SUCCESS) bikeDevice.handshake((s, d) -> { });
        });
        bikeDevice.connectBle();
        settle();
        comeUp();
        settle();
        answer("+OK");
        return bikeDevice;
    }

    /** Once the app has called connectGatt: the bike offers its service and the link comes up. */
    public void comeUp() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new Recorder(app));
        shadowOf(gatt).notifyConnection(mac);
    }

    /** The text of the last command frame the app wrote to fff2, decrypted with the app's AES128. */
    public String lastCommand() {
        byte[] stream = written.toByteArray();
        byte[] last = null;
        for (int at = 0; at + 6 <= stream.length; ) {
            int total = ((stream[at + 4] & 0xff) << 8 | (stream[at + 5] & 0xff)) + 8;
            if (at + total > stream.length) break;
            last = Arrays.copyOfRange(stream, at, at + total);
            at += total;
        }
        if (last == null) return null;
        AES128 aes = new AES128();
        aes.setMacAddress(mac, false);
        String hex = aes.decrypt(Arrays.copyOfRange(last, 6, last.length - 2));
        return ParseUtils.INSTANCE.hexToUTF8(hex.substring(8));
    }

    /** The bike answers with this text in a frame as the app's codec builds it, as 20-byte notifications. */
    public void answer(String text) {
        deliver(frame(text));
    }

    /** An answer whose check byte (XOR) does not match its content, as a garbled transmission gives. */
    public void answerGarbled(String text) {
        byte[] frame = frame(text);
        frame[frame.length - 2] ^= 0x5A;
        deliver(frame);
    }

    /**
     * The bike passes a reading on as it came (the charger's data frames): plain bytes in a frame with the codec's
     * head, length and check byte.
     */
    public void answerPlain(String payloadHex) {
        AES128 aes = new AES128();
        String head = aes.getHeadHex("00", ParseUtils.INSTANCE.toHex(payloadHex.length() / 2), "F5");
        byte check = aes.XOR(ParseUtils.INSTANCE.hexToByteArray(head + payloadHex));
        deliver(ParseUtils.INSTANCE.hexToByteArray(head + payloadHex + String.format("%02X", check & 0xff) + "0D"));
    }

    private byte[] frame(String text) {
        AES128 aes = new AES128();
        aes.setMacAddress(mac, false);
        return ParseUtils.INSTANCE.hexToByteArray(aes.getOrderHex("00", text, false, null, null, "F5"));
    }

    private void deliver(byte[] frame) {
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        for (int from = 0; from < frame.length; from += 20) {
            callback.onCharacteristicChanged(gatt, notify, Arrays.copyOfRange(frame, from, Math.min(frame.length, from + 20)));
        }
        settle();
    }

    /** Runs what is due on the main looper, and the short delays (MTU, service pick) the BLE code waits. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits (up to 5 s) for work on other threads, running the main looper (and its clock) meanwhile. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private final class Recorder extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Recorder(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (c.getUuid().equals(WRITE)) written.writeBytes(c.getValue());
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            app.onCharacteristicChanged(g, c, value);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }
    }
}
