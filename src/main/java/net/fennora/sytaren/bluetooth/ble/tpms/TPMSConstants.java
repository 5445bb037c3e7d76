package net.fennora.sytaren.bluetooth.ble.tpms;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * GATT ids of the tyre pressure monitor: its data service is the one it advertises (0xFFB0, see
 * ScanParser) with 0xFFB1 for writing instructions and 0xFFB2 for notifications; battery and
 * device information are the standard GATT services (0x180F, 0x180A) and characteristics.
 */
interface TPMSConstants {
    UUID SERVICE_UUID_BATTERY = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_UUID_BATTERY = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    UUID SERVICE_UUID_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_UUID_DEVICE_NAME = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_UUID_MANUFACTURER_NAME = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_UUID_FIRMWARE_REVISION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    UUID SERVICE_UUID_WRITE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_UUID_WRITE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    UUID SERVICE_UUID_NOTIFY = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_UUID_NOTIFY = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    List<UUID> LIST_DEVICE_CHARACTERISTIC_INFORMATION = Arrays.asList(CHARACTERISTIC_UUID_BATTERY,
            CHARACTERISTIC_UUID_DEVICE_NAME, CHARACTERISTIC_UUID_FIRMWARE_REVISION, CHARACTERISTIC_UUID_MANUFACTURER_NAME);
}
