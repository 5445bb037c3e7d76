package net.fennora.sytaren.bluetooth.ble.wrc;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * GATT ids of the wireless remote controller: the key services are the ones remotes advertise
 * (see ScanParser), each with its key notification characteristic (the service id + 1); device
 * information is the standard GATT service 0x180A with the software revision 0x2A28.
 */
interface WrcConstants {
    UUID SERVICE_UUID_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_UUID_SOFTWARE_REVISION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    List<UUID> LIST_SERVICE_UUID_NOTIFY = Arrays.asList(
            UUID.fromString("00001c00-d102-11e1-9b23-00025b01aab2"),
            UUID.fromString("0000474d-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("00001c00-d102-11e1-9b23-000efb0000c3"),
            UUID.fromString("0000474e-0000-1000-8000-00805f9b34fb"));
    List<UUID> LIST_CHARACTERISTIC_UUID_NOTIFY = Arrays.asList(
            UUID.fromString("00001c01-d102-11e1-9b23-00025b01aab2"),
            UUID.fromString("0000474f-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("00001c01-d102-11e1-9b23-000efb0000c3"),
            UUID.fromString("00004750-0000-1000-8000-00805f9b34fb"));
}
