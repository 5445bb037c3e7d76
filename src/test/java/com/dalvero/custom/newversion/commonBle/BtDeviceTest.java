package com.dalvero.custom.newversion.commonBle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.dalvero.custom.newversion.commonBle.bleConfig.BleConfigManager;
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant;
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum;
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum;
import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum;
import com.dalvero.custom.newversion.commonBle.bleListener.ScanBleListener;
import com.dalvero.custom.newversion.eventbus.EventBusMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localdevice.LocalBike;

/**
 * From the calls the bike home makes (BikeHomeFragment's startScan, initBleDevice, handshakeBle, setBikePower and
 * its queue events): the scan finds the DalveRo-Smart bike, the app connects, opens notifications, shakes hands and
 * powers the bike on; the bike's answers (LocalBike, its controller) decide what the home is told.
 */
@RunWith(RobolectricTestRunner.class)
public class BtDeviceTest {
    private static final String MAC = "C4:DE:E2:10:20:30";

    private final BtDevice bikeDevice = new BtDevice();
    private final List<BleStatusEnum> states = new ArrayList<>();
    private final List<BleOrderStatusEnum> power = new ArrayList<>();

    /** The bike home's part: what its onMessageEvent does for the queue's handshake (1003) and power-on (1014). */
    public class Home {
        @Subscribe
        public void onMessageEvent(EventBusMsg msg) {
            BtDevice bike = BleDeviceConstant.INSTANCE.getBikeDevice();
            if (msg.getEventBusType() == 1003) bike.handshake((status, data) -> { });
            if (msg.getEventBusType() == 1014) bike.openPower((status, data) -> power.add(status));
        }
    }

    private final Home home = new Home();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(home);
        BleManager.getInstance().destroy();
        BleDeviceConstant.INSTANCE.setBikeDevice(null);
    }

    @Test
    public void homeFindsConnectsAndPowersOnTheBike() throws Exception {
        LocalBike bike = new LocalBike(MAC, "DalveRo-Smart-2030");
        new LocalBike("11:22:33:44:55:66", "Other-Lock");
        bike.power = false;
        EventBus.getDefault().register(home);
        BleDeviceConstant.INSTANCE.setBikeDevice(bikeDevice);
        bikeDevice.setMac(MAC, false);
        bikeDevice.setUserId("100001");
        List<Boolean> connectedAtNotify = new ArrayList<>();
        bikeDevice.setBleConnectListener((status, data) -> {
            states.add(status);
            if (status == BleStatusEnum.ON_NOTIFY_SUCCESS) {
                connectedAtNotify.add(BleDeviceConstant.INSTANCE.bleIsConnect());
                bikeDevice.addOrderQueue(BleFunctionEnum.HANDSHAKE);
            }
        });

        // What the phone's radio hears nearby: another BLE device and the bike.
        List<String> scanned = new ArrayList<>();
        BleConfigManager.INSTANCE.scanBleTimeOut(new ScanBleListener() {
            @Override
            public void scanDevice(BleDevice device) {
                scanned.add(device.getMac());
                if (device.getMac().equals(bikeDevice.getMac())) {
                    BleConfigManager.INSTANCE.stopScanDevice();
                    bikeDevice.connectBle();
                }
            }

            @Override
            public void scanFinish(List<BleDevice> devices) {
            }
        }, 10_000, "DalveRo-Smart");
        LocalBike.await(() -> !scanned.isEmpty());
        assertEquals(List.of(MAC), scanned);

        // The bike comes up, the app opens notifications (not yet connected) and shakes hands; the bike takes it.
        LocalBike.settle();
        assertEquals(List.of(BleStatusEnum.ON_STAR, BleStatusEnum.STAR, BleStatusEnum.SUCCESS,
                BleStatusEnum.ON_NOTIFY_SUCCESS), states);
        assertEquals(List.of(false), connectedAtNotify);
        String hello = bike.commands.get(0);
        assertTrue(hello, hello.startsWith("AT+HELLO=") && hello.endsWith("100001"));
        assertEquals("100001", bike.user);
        assertTrue(BleDeviceConstant.INSTANCE.bleIsConnect());

        // The home's power toggle while connected queues ACC_ON; the bike takes the command and confirms it.
        bikeDevice.addOrderQueue(BleFunctionEnum.ACC_ON);
        LocalBike.settle();
        assertEquals("AT+ACC=ON", bike.lastCommand());
        assertTrue(bike.power);
        assertEquals(List.of(BleOrderStatusEnum.SUCCESS), power);
        assertTrue(bikeDevice.getBleQueueManager().getControlOrder().isEmpty());
    }

    /** The bike home's switch (setBikeLayoutData) while the first bike's link is still coming up. */
    @Test
    public void aBikeChosenWhileAnotherComesUpGetsTheHandshake() {
        LocalBike first = new LocalBike(MAC, "DalveRo-Smart-2030");
        LocalBike chosen = new LocalBike("C4:DE:E2:10:20:31", "DalveRo-Smart-2031");
        EventBus.getDefault().register(home);
        BleDeviceConstant.INSTANCE.setBikeDevice(bikeDevice);
        bikeDevice.setMac(MAC, false);
        bikeDevice.setUserId("100001");
        bikeDevice.setBleConnectListener((status, data) -> {
            if (status == BleStatusEnum.ON_NOTIFY_SUCCESS) bikeDevice.addOrderQueue(BleFunctionEnum.HANDSHAKE);
        });
        bikeDevice.connectBle();
        shadowOf(Looper.getMainLooper()).runOneTask();

        bikeDevice.disConnect();
        bikeDevice.setMac("", false);
        bikeDevice.setMac(chosen.mac, false);
        LocalBike.settle();
        bikeDevice.connectBle();
        LocalBike.settle();

        assertEquals(List.of(), first.commands);
        assertTrue(chosen.commands.toString(), !chosen.commands.isEmpty() && chosen.commands.get(0).startsWith("AT+HELLO="));
        assertEquals("100001", chosen.user);
        assertTrue(BleDeviceConstant.INSTANCE.bleIsConnect());
    }

    /** The home and the more-functions page both shake hands on the queue's 1003: the bike takes two whole commands. */
    @Test
    public void twoCommandsSentAtOnceReachTheBikeOneAfterTheOther() {
        LocalBike bike = new LocalBike(MAC, "DalveRo-Smart-2030");
        BtDevice device = bike.connectApp("100001");
        bike.commands.clear();
        device.handshake((status, data) -> { });
        device.handshake((status, data) -> { });
        LocalBike.settle();
        assertEquals(List.of("AT+HELLO=100001", "AT+HELLO=100001"), bike.commands);
    }

    @Test
    public void refusedOrGarbledAnswersFailTheCommandAndFreeTheQueue() {
        LocalBike bike = new LocalBike(MAC, "DalveRo-Smart-2030");
        BtDevice device = bike.connectApp("100001");
        EventBus.getDefault().register(home);

        // a flat battery can't power the bike on: the bike refuses
        bike.power = false;
        bike.battery = 0;
        device.addOrderQueue(BleFunctionEnum.ACC_ON);
        LocalBike.settle();
        assertFalse(bike.power);
        bike.battery = 60;
        bike.garbled = true;
        device.addOrderQueue(BleFunctionEnum.ACC_ON);
        LocalBike.settle();
        assertEquals(List.of("AT+ACC=ON", "AT+ACC=ON"), bike.commands.subList(1, 3));

        assertEquals(List.of(BleOrderStatusEnum.FAIL, BleOrderStatusEnum.FAIL), power);
        assertTrue(device.getBleQueueManager().getControlOrder().isEmpty());
        assertTrue(BleDeviceConstant.INSTANCE.bleIsConnect());
    }

    /** An answer whose notification carries bytes past its frame's length (09 head, length 2 at bytes 4-5, 10 bytes). */
    @Test
    public void anAnswerWithBytesPastItsLengthCompletesAndTheNextIsRead() {
        BlePacket packet = new BlePacket();
        byte[] frame = {0x09, 0x01, 0x02, 0x03, 0x00, 0x02, 0x11, 0x22, 0x33, 0x0D};
        byte[] padded = Arrays.copyOf(frame, 12);
        packet.receiveBleData(padded);
        assertEquals(2, packet.getStatus());
        assertEquals(Arrays.toString(frame), Arrays.toString(packet.getBleData()));

        // as BtDevice does once it has taken the frame: the next answer starts a new frame
        packet.setStatus(0);
        packet.receiveBleData(frame);
        assertEquals(2, packet.getStatus());
        assertEquals(Arrays.toString(frame), Arrays.toString(packet.getBleData()));
    }
}
