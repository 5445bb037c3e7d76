/*
 * Reads raw BLE advertising records (length, type, data structures) and turns them into IDevice
 * objects, or null when a record does not match. Each of the three parse methods walks the record
 * with the same loop. The loop collects the local name, the last advertised or solicited service
 * UUID and the manufacturer data, and then each method applies its own acceptance rules.
 * parseWrcDevice matches names and LIST_WRC_DEVICE, parseDevice prefers a UUID embedded in
 * manufacturer data tagged by HUD_MAGIC_NUMBER, and parseDmaDevice needs a MAC address carried in
 * manufacturer data tagged by DMA_MAGIC_NUMBER. The hex helpers serve logging and MAC formatting,
 * and no state is kept between calls.
 */
package net.fennora.sytaren.bluetooth.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.utils.LogHelper;

public class ScanParser {

    private static final String TAG = "ScanParser";

    /**
     * Service UUIDs that make parseWrcDevice accept a device. Membership is tested with
     * UUID.equals against the single UUID left after parsing, and the list built by Arrays.asList
     * cannot grow or shrink.
     */
    public static final List LIST_WRC_DEVICE;
    public static final List LIST_TPMS_DEVICE; // 胎压
    public static final List LIST_HUD_DEVICE;

    static {
        LIST_WRC_DEVICE = Arrays.asList(UUID.fromString("00001c00-d102-11e1-9b23-00025b01aab2"),
                UUID.fromString("0000474d-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00001c00-d102-11e1-9b23-000efb0000c3"),
                UUID.fromString("0000474e-0000-1000-8000-00805f9b34fb"));
        LIST_TPMS_DEVICE = Collections.singletonList(UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb")); // 胎压
        LIST_HUD_DEVICE = Collections.singletonList(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
    }

    /**
     * Classifies a record as a WRC1S or MINI device. The name comes from the advertised local name
     * or, failing that, from device.getName(), and a name starting with "JDY-" wins outright.
     * Otherwise a UUID in LIST_WRC_DEVICE gives MINI for the advertised name "YLFKmini" and WRC1S
     * for anything else, and a record with no UUID at all is accepted only under the advertised
     * name "TrlinkTag". Returns null for no match, a nameless record or any exception.
     */
    @Nullable
    public static IDevice parseWrcDevice(@NonNull BluetoothDevice device, @NonNull byte[] scanData) {
        try {
            IDevice iDevice = null;
            String device_address = device.getAddress();
            String device_name = "";
            UUID advertising_uuid = null;
            byte[] manufacturer_data = null;
            boolean support_touch = false;
            // Little-endian order makes multi-byte fields read in the byte order they are
            // advertised in.
            ByteBuffer bb = ByteBuffer.wrap(scanData).order(ByteOrder.LITTLE_ENDIAN);
            // Each structure is one length byte, one type byte and length-1 data bytes. Fewer than
            // two bytes left cannot start another one, so a single trailing byte ends the loop.
            while (bb.remaining() >= 2) {
                // The length is a signed byte. Zero marks the padding after the last structure,
                // and any value of 0x80 or more reads as negative, so both stop parsing and keep
                // what was collected so far.
                int len = bb.get();
                if (len <= 0) {
                    break;
                }
                byte type = bb.get();
                // After this decrement len counts only the data bytes, and a structure with a type
                // but no data also ends the loop.
                if (--len <= 0) {
                    break;
                }
                // A length that runs past the end of the record logs the whole record as hex and
                // stops, leaving earlier fields in effect.
                if (bb.remaining() < len) {
                    LogHelper.d(TAG, String.format("scanData format failure mac:%s adv_data:%s", device_address, bytesToHexString(scanData)));
                    break;
                }
                // Copying the data into its own array gives payload a position starting at zero
                // and an array() that holds exactly this field, which the name cases rely on.
                byte[] data = new byte[len];
                bb.get(data);
                ByteBuffer payload = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                switch (type) {
                    // The cast is needed because type is a signed byte: 0xFF as an int is 255 and
                    // would never equal the byte value -1. The full data, company identifier
                    // included, is kept, and a later 0xFF field replaces it.
                    case (byte) 0xFF: // TYPE_MANUFACTURER_SPECIFIC_DATA
                        manufacturer_data = data;
                        break;
                    case 0x03: // TYPE_16BIT_SERVICE_UUID_COMPLETE
                    case 0x02: // TYPE_16BIT_SERVICE_UUID_PARTIAL
                        // Each UUID read overwrites advertising_uuid, so only the last UUID of the
                        // last service or solicitation field survives, whatever its size.
                        while (payload.remaining() >= 2) {
                            short _uuid_16 = payload.getShort();
                            // %08x on a short formats negative values as unsigned 16-bit, so data
                            // bytes B0 FF read as 0xFFB0 and give
                            // 0000ffb0-0000-1000-8000-00805f9b34fb, the LIST_TPMS_DEVICE entry.
                            // Data 4D 47 gives the 0000474d entry of LIST_WRC_DEVICE.
                            String uuid16 = String.format("%08x-0000-1000-8000-00805f9b34fb", _uuid_16);
                            advertising_uuid = UUID.fromString(uuid16);
                        }
                        break;
                    case 0x14: // TYPE_LIST_16BIT_SERVICE_SOLICIT_UUIDS
                        while (payload.remaining() >= 2) {
                            short _uuid_16 = payload.getShort();
                            String uuid16 = String.format("%08x-0000-1000-8000-00805f9b34fb", _uuid_16);
                            advertising_uuid = UUID.fromString(uuid16);
                        }
                        break;
                    case 0x05: // TYPE_32BIT_SERVICE_UUID_COMPLETE
                    case 0x04: // TYPE_32BIT_SERVICE_UUID_PARTIAL
                        while (payload.remaining() >= 4) {
                            int _uuid_32 = payload.getInt();
                            // 32-bit values fill the first eight hex digits of the same base UUID,
                            // and a negative int is formatted as its unsigned value.
                            String uuid32 = String.format("%08x-0000-1000-8000-00805f9b34fb", _uuid_32);
                            advertising_uuid = UUID.fromString(uuid32);
                        }
                        break;
                    case 0x07: // TYPE_128BIT_SERVICE_UUID_COMPLETE
                    case 0x06: // TYPE_128BIT_SERVICE_UUID_PARTIAL
                        // 128-bit UUIDs are advertised least significant byte first, so the first
                        // little-endian long is the low half and the second the high half.
                        while (payload.remaining() >= 16) {
                            long uuid_low = payload.getLong();
                            long uuid_high = payload.getLong();
                            advertising_uuid = new UUID(uuid_high, uuid_low);
                        }
                        break;
                    case 0x15: // TYPE_LIST_128BIT_SERVICE_SOLICIT_UUIDS
                        while (payload.remaining() >= 16) {
                            long uuid_low = payload.getLong();
                            long uuid_high = payload.getLong();
                            advertising_uuid = new UUID(uuid_high, uuid_low);
                        }
                        break;
                    case 0x08: // TYPE_SHORT_LOCAL_NAME
                    case 0x09: { // TYPE_COMPLETE_LOCAL_NAME
                        try {
                            // Decodes every data byte as UTF-8, and trim drops leading and
                            // trailing characters up to U+0020, zero bytes included. A later name
                            // field, short or complete, replaces an earlier one.
                            String name = new String(payload.array(), StandardCharsets.UTF_8);
                            device_name = name.trim();
                        } catch (Exception e) {
                            LogHelper.e(TAG, e);
                        }
                        break;
                    }
                    case 0x01: // TYPE_FLAGS
                    {
                        // Flags are read and discarded; they play no part in the result.
                        if (payload.remaining() > 0) {
                            payload.get();
                        }
                        break;
                    }
                    case 0x19: // TYPE_APPEARANCE
                    {
                        if (payload.remaining() >= 2) {
                            // support_touch ends true unless the appearance value is exactly
                            // 0x200. Without a two-byte appearance field it stays false.
                            short magic_number = payload.getShort();
                            support_touch = (magic_number != 0x200);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            {
                // An advertised name takes precedence, and device.getName() is only a fallback
                // that may return null, which the next check rejects.
                String device_name_t = null;
                if (device_name.length() > 0) {
                    device_name_t = device_name;
                } else {
                    device_name_t = device.getName();
                }
                if (device_name_t != null && device_name_t.length() > 0) {
                    if (device_name_t.startsWith("JDY-")) {
                        iDevice = new IDevice(IDevice.Type.WRC1S, device, device_name_t, device_address, advertising_uuid, manufacturer_data);
                    } else if (advertising_uuid != null) {
                        if (LIST_WRC_DEVICE.contains(advertising_uuid)) {
                            // These comparisons and the constructors below use the advertised
                            // name, which is empty when the name came from device.getName(). Only
                            // the JDY- branch passes the resolved name.
                            if ("YLFKmini".equals(device_name)) {
                                iDevice = new IDevice(IDevice.Type.MINI, device, device_name, device_address, advertising_uuid, manufacturer_data);
                            } else if ("Ylfk".equals(device_name)) {
                                iDevice = new IDevice(IDevice.Type.WRC1S, device, device_name, device_address, advertising_uuid, manufacturer_data);
                            } else {
                                iDevice = new IDevice(IDevice.Type.WRC1S, device, device_name, device_address, advertising_uuid, manufacturer_data);
                            }
                        }
                    } else if (device_name.equals("TrlinkTag")) {
                        iDevice = new IDevice(IDevice.Type.WRC1S, device, device_name, device_address, advertising_uuid, manufacturer_data);
                    }
                }
                if (iDevice != null) {
                    // Set after construction, so it reflects the last appearance field seen.
                    iDevice.support_touch = support_touch;
                } else {
                    // Unmatched records are logged at verbose level with what was parsed.
                    LogHelper.v(TAG, String.format("find address:%s name:%s uuid:%s", device_address, device_name, advertising_uuid));
                }
            }
            return iDevice;
        } catch (Exception e) {
            LogHelper.e(TAG, e);
            return null;
        }
    }

    /**
     * Accepts any named record carrying a service UUID and tags it IDevice.Type.NONE. It shares
     * the field loop with parseWrcDevice but also looks inside manufacturer data whose company
     * identifier is in HUD_MAGIC_NUMBER for an embedded UUID. Once that UUID is found, parsing
     * stops and it replaces any advertised one. Appearance fields are ignored here, and null comes
     * back when the UUID or name is missing or anything throws.
     */
    @Nullable
    public static IDevice parseDevice(@NonNull BluetoothDevice device, @NonNull byte[] scanData) {
        try {
            IDevice iDevice = null;
            String device_address = device.getAddress();
            String device_name = "";
            UUID advertising_uuid = null;
            UUID hud_uuid = null;
            byte[] manufacturer_data = null;
            ByteBuffer bb = ByteBuffer.wrap(scanData).order(ByteOrder.LITTLE_ENDIAN);
            while (bb.remaining() >= 2) {
                int len = bb.get();
                if (len <= 0) {
                    break;
                }
                byte type = bb.get();
                if (--len <= 0) {
                    break;
                }
                if (bb.remaining() < len) {
                    LogHelper.d(TAG, String.format("scanData format failure mac:%s adv_data:%s", device_address, bytesToHexString(scanData)));
                    break;
                }
                byte[] data = new byte[len];
                bb.get(data);
                ByteBuffer payload = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                switch (type) {
                    case (byte) 0xFF: { // TYPE_MANUFACTURER_SPECIFIC_DATA
                        try {
                            if (payload.remaining() >= 2) {
                                // The first two data bytes are the company identifier, read
                                // little-endian and masked to an unsigned 16-bit value so it can
                                // equal the Integer entries of HUD_MAGIC_NUMBER. For example, data
                                // 4C 00 gives 0x004C.
                                int magic_number = payload.getShort() & 0xFFFF;
                                boolean has_hud_magic = HUD_MAGIC_NUMBER.contains(magic_number);
                                if (has_hud_magic) {
                                    // The rest is read as pairs of flag and length bytes, and only
                                    // flag 0x02 with a length of at least 16 is taken. Any other
                                    // pair advances by just its two bytes before the next pair is
                                    // read.
                                    while (payload.remaining() >= 2) {
                                        int _flag = payload.get();
                                        int _len = payload.get();
                                        if (_flag == 0x02 && _len >= 16) {
                                            // The embedded UUID is read most significant byte
                                            // first, unlike the advertised 128-bit UUIDs, and the
                                            // order change touches only this field's payload
                                            // buffer. Fewer than 16 bytes left here throws and is
                                            // caught below as a warning.
                                            payload.order(ByteOrder.BIG_ENDIAN);
                                            long uuid_high = payload.getLong();
                                            long uuid_low = payload.getLong();
                                            hud_uuid = new UUID(uuid_high, uuid_low);
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogHelper.w(TAG, "device: " + device + " parse manufacturer error");
                        }
                        // The raw data is kept whether or not a HUD UUID was found or reading it
                        // failed.
                        manufacturer_data = data;
                        break;
                    }
                    case 0x03: // TYPE_16BIT_SERVICE_UUID_COMPLETE
                    case 0x02: // TYPE_16BIT_SERVICE_UUID_PARTIAL
                        while (payload.remaining() >= 2) {
                            short _uuid_16 = payload.getShort();
                            String uuid16 = String.format("%08x-0000-1000-8000-00805f9b34fb", _uuid_16);
                            advertising_uuid = UUID.fromString(uuid16);
                        }
                        break;
                    case 0x14: // TYPE_LIST_16BIT_SERVICE_SOLICIT_UUIDS
                        while (payload.remaining() >= 2) {
                            short _uuid_16 = payload.getShort();
                            String uuid16 = String.format("%08x-0000-1000-8000-00805f9b34fb", _uuid_16);
                            advertising_uuid = UUID.fromString(uuid16);
                        }
                        break;
                    case 0x05: // TYPE_32BIT_SERVICE_UUID_COMPLETE
                    case 0x04: // TYPE_32BIT_SERVICE_UUID_PARTIAL
                        while (payload.remaining() >= 4) {
                            int _uuid_32 = payload.getInt();
                            String uuid32 = String.format("%08x-0000-1000-8000-00805f9b34fb", _uuid_32);
                            advertising_uuid = UUID.fromString(uuid32);
                        }
                        break;
                    case 0x07: // TYPE_128BIT_SERVICE_UUID_COMPLETE
                    case 0x06: // TYPE_128BIT_SERVICE_UUID_PARTIAL
                        while (payload.remaining() >= 16) {
                            long uuid_low = payload.getLong();
                            long uuid_high = payload.getLong();
                            advertising_uuid = new UUID(uuid_high, uuid_low);
                        }
                        break;
                    case 0x15: // TYPE_LIST_128BIT_SERVICE_SOLICIT_UUIDS
                        while (payload.remaining() >= 16) {
                            long uuid_low = payload.getLong();
                            long uuid_high = payload.getLong();
                            advertising_uuid = new UUID(uuid_high, uuid_low);
                        }
                        break;
                    case 0x08: // TYPE_SHORT_LOCAL_NAME
                    case 0x09: { // TYPE_COMPLETE_LOCAL_NAME
                        try {
                            String name = new String(payload.array(), StandardCharsets.UTF_8);
                            device_name = name.trim();
                        } catch (Exception e) {
                            LogHelper.e(TAG, e);
                        }
                        break;
                    }
                    case 0x01: // TYPE_FLAGS
                    {
                        if (payload.remaining() > 0) {
                            payload.get();
                        }
                        break;
                    }
                    case 0x19: // TYPE_APPEARANCE
                    default:
                        break;
                }
                // a UUID found in the HUD manufacturer data ends the parsing
                if (hud_uuid != null) {
                    break;
                }
            }
            {
                // without a HUD UUID the advertised service UUID is used
                UUID device_uuid = hud_uuid != null ? hud_uuid : advertising_uuid;
                String device_name_t = null;
                if (device_name.length() > 0) {
                    device_name_t = device_name;
                } else {
                    device_name_t = device.getName();
                }
                // Both a UUID and a non-empty name, advertised or from device.getName(), are
                // required, and the resolved name is what IDevice receives.
                if (device_uuid != null && device_name_t != null && device_name_t.length() > 0) {
                    iDevice = new IDevice(IDevice.Type.NONE, device, device_name_t, device_address, device_uuid, manufacturer_data);
                }
            }
            return iDevice;
        } catch (Exception e) {
            LogHelper.e(TAG, e);
            return null;
        }
    }

    /**
     * Company identifiers that mark manufacturer data as carrying a six-byte MAC address for
     * parseDmaDevice, compared as unsigned 16-bit Integers.
     */
    public static final List DMA_MAGIC_NUMBER = Arrays.asList(0xfe04, 0xfdc2);

    /**
     * Accepts a record as IDevice.Type.DMA only with a service UUID, a usable name, and
     * manufacturer data whose company identifier is in DMA_MAGIC_NUMBER followed by six bytes that
     * form a valid Bluetooth address. Here device_name holds that address text and gates the
     * result, while the advertised name goes to internal_name and becomes the device name. This
     * one is an instance method, unlike the other parsers, and it returns null on no match or any
     * exception.
     */
    @Nullable
    public IDevice parseDmaDevice(@NonNull BluetoothDevice device, @NonNull byte[] scanData) {
        try {
            IDevice iDevice = null;
            String device_address = device.getAddress();
            String device_name = "";
            String internal_name = "";
            UUID advertising_uuid = null;
            byte[] manufacturer_data = null;
            ByteBuffer bb = ByteBuffer.wrap(scanData).order(ByteOrder.LITTLE_ENDIAN);
            while (bb.remaining() >= 2) {
                int len = bb.get();
                if (len <= 0) {
                    break;
                }
                byte type = bb.get();
                if (--len <= 0) {
                    break;
                }
                if (bb.remaining() < len) {
                    LogHelper.d(TAG, String.format("scanData format failure mac:%s adv_data:%s", device_address, bytesToHexString(scanData)));
                    break;
                }
                byte[] data = new byte[len];
                bb.get(data);
                ByteBuffer payload = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                switch (type) {
                    case (byte) 0xFF: { // TYPE_MANUFACTURER_SPECIFIC_DATA
                        try {
                            if (payload.remaining() >= 2) {
                                int magic_number = payload.getShort() & 0xFFFF;
                                boolean has_dma_magic = DMA_MAGIC_NUMBER.contains(magic_number);
                                if (has_dma_magic) {
                                    // The six bytes right after the company identifier are the
                                    // MAC. parseDmaMac gives an empty string if they do not form a
                                    // valid address, and that rejects the record.
                                    if (payload.remaining() >= 6) {
                                        byte[] data_mac = new byte[6];
                                        payload.get(data_mac);
                                        device_name = parseDmaMac(data_mac);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogHelper.e(TAG, e);
                        }
                        // Each 0xFF field replaces the stored raw data, but the MAC text is
                        // replaced only by a later field that itself matches.
                        manufacturer_data = data;
                        break;
                    }
                    case 0x03: // TYPE_16BIT_SERVICE_UUID_COMPLETE
                    case 0x02: // TYPE_16BIT_SERVICE_UUID_PARTIAL
                        while (payload.remaining() >= 2) {
                            short _uuid_16 = payload.getShort();
                            String uuid16 = String.format("%08x-0000-1000-8000-00805f9b34fb", _uuid_16);
                            advertising_uuid = UUID.fromString(uuid16);
                        }
                        break;
                    case 0x14: // TYPE_LIST_16BIT_SERVICE_SOLICIT_UUIDS
                        while (payload.remaining() >= 2) {
                            short _uuid_16 = payload.getShort();
                            String uuid16 = String.format("%08x-0000-1000-8000-00805f9b34fb", _uuid_16);
                            advertising_uuid = UUID.fromString(uuid16);
                        }
                        break;
                    case 0x05: // TYPE_32BIT_SERVICE_UUID_COMPLETE
                    case 0x04: // TYPE_32BIT_SERVICE_UUID_PARTIAL
                        while (payload.remaining() >= 4) {
                            int _uuid_32 = payload.getInt();
                            String uuid32 = String.format("%08x-0000-1000-8000-00805f9b34fb", _uuid_32);
                            advertising_uuid = UUID.fromString(uuid32);
                        }
                        break;
                    case 0x07: // TYPE_128BIT_SERVICE_UUID_COMPLETE
                    case 0x06: // TYPE_128BIT_SERVICE_UUID_PARTIAL
                        while (payload.remaining() >= 16) {
                            long uuid_low = payload.getLong();
                            long uuid_high = payload.getLong();
                            advertising_uuid = new UUID(uuid_high, uuid_low);
                        }
                        break;
                    case 0x15: // TYPE_LIST_128BIT_SERVICE_SOLICIT_UUIDS
                        while (payload.remaining() >= 16) {
                            long uuid_low = payload.getLong();
                            long uuid_high = payload.getLong();
                            advertising_uuid = new UUID(uuid_high, uuid_low);
                        }
                        break;
                    case 0x08: // TYPE_SHORT_LOCAL_NAME
                    case 0x09: { // TYPE_COMPLETE_LOCAL_NAME
                        try {
                            String name = new String(payload.array(), StandardCharsets.UTF_8);
                            internal_name = name.trim();
                        } catch (Exception e) {
                            LogHelper.e(TAG, e);
                        }
                        break;
                    }
                    case 0x01: // TYPE_FLAGS
                    {
                        if (payload.remaining() > 0) {
                            payload.get();
                        }
                        break;
                    }
                    case 0x19: // TYPE_APPEARANCE
                    default:
                        break;
                }
            }
            {
                String device_name_t = null;
                if (internal_name.length() > 0) {
                    device_name_t = internal_name;
                } else {
                    device_name_t = device.getName();
                }
                // The MAC text only gates acceptance and is not passed to IDevice. The name given
                // is the advertised one or device.getName().
                if (device_name_t != null && device_name_t.length() > 0
                        && advertising_uuid != null && device_name != null && device_name.length() > 0) {
                    iDevice = new IDevice(IDevice.Type.DMA, device, device_name_t, device_address, advertising_uuid, manufacturer_data);
                }
            }
            return iDevice;
        } catch (Exception e) {
            LogHelper.e(TAG, e);
            return null;
        }
    }

    /**
     * Formats six bytes as upper-case colon-separated hex: bytes 12 34 56 78 9A BC give
     * 12:34:56:78:9A:BC. The string is returned only if BluetoothAdapter.checkBluetoothAddress
     * accepts it, and null, a length other than six or a rejected string give an empty string.
     */
    public static String parseDmaMac(byte[] macBytes) {
        if (macBytes != null && macBytes.length == 6) {
            String macStr = String.format(Locale.US, "%02X:%02X:%02X:%02X:%02X:%02X", macBytes[0], macBytes[1], macBytes[2], macBytes[3], macBytes[4], macBytes[5]);
            if (BluetoothAdapter.checkBluetoothAddress(macStr)) {
                return macStr;
            }
        }
        return "";
    }

    /**
     * Company identifiers whose manufacturer data parseDevice searches for an embedded UUID.
     */
    public static final List HUD_MAGIC_NUMBER = Arrays.asList(0x004C);

    /**
     * Turns bytes into upper-case hex, two digits each with no separators, so 0A FF gives 0AFF.
     * Null or empty input gives an empty string.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src != null && src.length > 0) {
            for (byte b : src) {
                int v = b & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(hv.toUpperCase());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Two-digit upper-case hex of one byte, masked to 0-255, so -1 gives FF and 5 gives 05.
     */
    public static String byteToHexString(byte b) {
        int bb = b & 0xFF;
        String hb = Integer.toHexString(bb);
        if (hb.length() < 2) {
            return "0" + hb.toUpperCase();
        }
        return hb.toUpperCase();
    }
}
