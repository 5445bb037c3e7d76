package com.dalvero.custom.review.bluetooth.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.dalvero.custom.review.bluetooth.common.BindBikeBleConstant;
import com.dalvero.custom.review.bluetooth.common.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindBikeBleCommonManagerTest {

    private static final String MAC = "00:11:22:33:44:55";

    @Test
    public void bikeLinkMadeOverGattCountsAsConnectedUntilDisconnectBle() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        BleManager.getInstance().init(app);

        List<BleDevice> connected = new ArrayList<>();
        BluetoothGatt gatt = BleManager.getInstance().connect(MAC, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt g, int status) {
                connected.add(bleDevice);
            }

            @Override
            public void onDisConnected(boolean active, BleDevice device, BluetoothGatt g, int status) {
            }
        });
        // The bike offers its service and the link comes up; FastBle then discovers the services.
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(
                UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();

        BindBikeBleConstant.myBleDevice = connected.get(0);
        BindBikeBleConstant.MAC = MAC;
        BindBikeBleConstant.connectStatus = 3;
        assertTrue(BindBikeBleCommonManager.isConnected());

        BindBikeBleCommonManager.disconnectBle();
        shadowOf(gatt).notifyDisconnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(BindBikeBleConstant.myBleDevice);
        assertFalse(BleManager.getInstance().isConnected(MAC));
    }

    @Test
    public void chunkWithLengthByteAbove0x7FIsDroppedAndNextPacketAssembles() {
        Packet p = new Packet();
        p.receivePacket(new byte[]{9, 0, 0, 0, 0, (byte) 0x80}); // a noisy chunk: 8 + 128 bytes is more than the buffer
        byte[] ok = new byte[20];
        ok[0] = 9;
        ok[5] = 12; // 8 + 12 = 20 bytes
        p.receivePacket(ok);
        assertEquals(2, p.getStatus()); // without the mend: stuck at 1, length -120
        assertEquals(20, p.getPacketLength());
    }
}
