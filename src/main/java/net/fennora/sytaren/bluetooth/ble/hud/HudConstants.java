package net.fennora.sytaren.bluetooth.ble.hud;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * GATT ids of the BLE HUD. The HUD service is the one HUDs advertise (0xFFF0, see ScanParser);
 * its characteristics follow the usual layout of that service: 0xFFF1 notify/write (protocol v1),
 * 0xFFF1 notify and 0xFFF2 write (v2), 0xFFF3 notify (v3). Device information is the standard
 * GATT service 0x180A with the software revision 0x2A28.
 */
interface HudConstants {
    List<UUID> HUD_UUID_SERVICE = Collections.singletonList(uuid16(0xFFF0));
    List<UUID> HUD_UUID_NOTIFICATION_WRITE_CHARACTERISTIC_V1 = Collections.singletonList(uuid16(0xFFF1));
    List<UUID> HUD_UUID_NOTIFICATION_CHARACTERISTIC_V2 = Collections.singletonList(uuid16(0xFFF1));
    List<UUID> HUD_UUID_WRITE_CHARACTERISTIC_V2 = Collections.singletonList(uuid16(0xFFF2));
    List<UUID> HUD_UUID_NOTIFICATION_CHARACTERISTIC_V3 = Collections.singletonList(uuid16(0xFFF3));
    List<UUID> SERVICE_UUID_INFORMATION = Arrays.asList(uuid16(0x180A));
    List<UUID> CHARACTERISTIC_UUID_SOFTWARE_REVISION = Arrays.asList(uuid16(0x2A28));

    /**
     * A 16-bit Bluetooth SIG id on the base UUID 0000xxxx-0000-1000-8000-00805f9b34fb.
     */
    static UUID uuid16(int id) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id));
    }
}
