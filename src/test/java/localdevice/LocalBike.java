package localdevice;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvero.custom.newversion.commonBle.BtDevice;
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant;
import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum;
import com.dalvero.custom.newversion.commonBle.bleRsa.AES128;
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the bike's BLE controller (the device), on the test class path: built on Robolectric's Bluetooth
 * shadows, used by ProgramStart and the tests. The bike is in range from its creation (the phone's scans find it by its
 * name) and comes up when the app connects to it: it offers the fff0 service (fff1 notify, fff2 write), decrypts each
 * command frame the app writes with the app's own AES128 for its MAC and answers, as notifications of fff1, from its
 * own state (power, defence, the settings it holds, battery, charger, what its charger and meter stored), in frames
 * the same codec builds.
 */
public final class LocalBike {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String mac;
    public final BluetoothDevice device;
    private BluetoothGatt gatt;
    // what the bike holds: switched on (as a rider does with the key to bind it), no defence, keyless unlock off at the
    // standard distance, the standard power mode
    public boolean power = true;
    /** 0 none, 1 with alarm (voice), 2 silent. */
    public int defence;
    public int finds;
    public String user;
    /** The settings the bike keeps, as its commands name them ("AT+NAME=value" sets, "AT+NAME" reads). */
    public final Map<String, String> settings = new LinkedHashMap<>();
    public int battery = 80, batteryTemp = 25;
    private int rssi = -55;
    /** The charger the bike knows (12 hex digits, null: none), whether it is plugged in, what it has charged (Wh), the time it has left (s). */
    public String charger;
    public boolean chargerOnline;
    public int charged, chargeSecondsLeft;
    /** The sessions the charger (or the bike's SOE battery) stored, oldest first, as LocalServer's addStoredCharge gives them: each handed over once. */
    public final List<Map<String, Object>> storedCharges = new ArrayList<>();
    /** The samples the bike's meter recorded while riding, oldest first, as LocalServer's addStoredRide gives them: each handed over once. */
    public final List<Map<String, Object>> storedRides = new ArrayList<>();
    /** The start-up sounds the bike holds, by their index (2 hex digits): each sound's id (8 hex digits). */
    public final Map<String, String> sounds = new LinkedHashMap<>();
    /** The index of the sound it plays on start-up ("00": its own). */
    public String sound = "00";
    /** Its controller's version (4 hex digits: the major and the minor byte) and fault bits (its block's byte 15). */
    public String controller = "0000";
    public int faults;
    /** Its meter's product id (8 hex digits) and firmware version (4 hex digits; null: no meter answers), and the one
     *  being written over BLE with the number of its blocks. */
    public String product, firmware;
    private String upgrading;
    private int upgradeBlocks;
    /** A sound the app is installing: its id, its length, the bytes come so far. */
    private String installing;
    private int installLength;
    private final ByteArrayOutputStream install = new ByteArrayOutputStream();
    /** Every command the bike took, in order (text commands as their text, without the trailing CR). */
    public final List<String> commands = new ArrayList<>();
    /** A disturbed link: answers arrive with a wrong check byte. */
    public boolean garbled;
    private boolean held;
    private final List<byte[]> heldAnswers = new ArrayList<>();

    private BluetoothGattCharacteristic notify;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int taken;
    private final Handler main = new Handler(Looper.getMainLooper());

    public LocalBike(String mac, String name) {
        this.mac = mac;
        settings.put("ENABLE_HID_KEY", "OFF");
        settings.put("HID_KEY_DISTANCE_LEVEL", "1");
        settings.put("MODE_VERSION", "1,100,25,30");
        BluetoothAdapter adapter = ApplicationProvider.getApplicationContext()
                .getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, rssi, 0));
        shadowOf(device).setGattConnectionInterceptor(g -> main.post(() -> comeUp(g)));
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
        return bikeDevice;
    }

    /** Once the app has called connectGatt: the bike offers its service and the link comes up. */
    private void comeUp(BluetoothGatt g) {
        gatt = g;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).setRssi(rssi);
        written.reset();
        taken = 0;
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new Recorder(app));
        shadowOf(gatt).notifyConnection(mac);
    }

    /** The phone lists the bond and reports it, if the app asked for one. */
    private void paired() {
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) return;
        BluetoothAdapter adapter = ApplicationProvider.getApplicationContext()
                .getSystemService(BluetoothManager.class).getAdapter();
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        ApplicationProvider.getApplicationContext().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
    }

    /** The signal the phone reads from the bike (dBm). */
    public void setRssi(int rssi) {
        this.rssi = rssi;
        if (gatt != null) shadowOf(gatt).setRssi(rssi);
    }

    /** The text of the last command the bike took. */
    public String lastCommand() {
        return commands.isEmpty() ? null : commands.get(commands.size() - 1);
    }

    /** The bike is busy: it takes commands but keeps its answers until release(). */
    public void hold() {
        held = true;
    }

    public void release() {
        held = false;
        for (byte[] answer : heldAnswers) deliver(answer);
        heldAnswers.clear();
        settle();
    }

    /** Takes the frames the app has written so far (09 head, length at bytes 4-5, check byte, 0D) and answers each. */
    private void take() {
        byte[] stream = written.toByteArray();
        while (taken + 6 <= stream.length) {
            if (stream[taken] != 0x09) {
                taken++;
                continue;
            }
            int total = ((stream[taken + 4] & 0xff) << 8 | (stream[taken + 5] & 0xff)) + 8;
            if (taken + total > stream.length) return;
            byte[] frame = Arrays.copyOfRange(stream, taken, taken + total);
            taken += total;
            byte[] answer = answer(frame);
            if (answer == null) continue;
            if (garbled) answer[answer.length - 2] ^= 0x5A;
            if (held) heldAnswers.add(answer);
            else main.post(() -> deliver(answer));
        }
    }

    /** What the bike does with one command frame, and the frame it answers with. */
    private byte[] answer(byte[] frame) {
        if ((frame[1] & 0xff) == 0xFB && (frame[2] & 0xff) >= 0xF0) return soundFrame(frame);
        if ((frame[1] & 0xff) == 0xF5 && (frame[2] & 0xff) >= 0xF1) return firmwareFrame(frame);
        if ((frame[2] & 0xff) == 0xF0 && frame.length == 8) {
            // the firmware query (sent plain): version, product id, firmware, whether an update is pending
            commands.add("OTA_VERSION");
            if (firmware == null) return null;
            return plain("09", "F0", "0102030A" + product + "000000000000" + firmware + "00", "0D");
        }
        AES128 aes = new AES128();
        aes.setMacAddress(mac, false);
        String hex = aes.decrypt(Arrays.copyOfRange(frame, 6, frame.length - 2));
        if (hex.length() < 8) return text("+ERROR");
        String command = ParseUtils.INSTANCE.hexToUTF8(hex.substring(8)).replaceAll("\r$", "");
        commands.add(command);
        if (command.startsWith("AT+HELLO=")) {
            // time, "AT+HELLO=", the bike's MAC, 01 owner / 02 shared key, the user id, 0D
            String body = hex.substring(8 + 18, hex.length() - 2);
            if (!body.toUpperCase().startsWith(aes.getMacAddress().toUpperCase())) return text("+ERROR");
            user = ParseUtils.INSTANCE.hexToUTF8(body.substring(14));
            commands.set(commands.size() - 1, "AT+HELLO=" + user);
            return text("+OK");
        }
        String name = command.startsWith("AT+") ? command.substring(3).split("=")[0] : "";
        String value = command.contains("=") ? command.substring(command.indexOf('=') + 1) : null;
        switch (name) {
            case "ALARM_INFO":
                // the bike's status: bit 0 of byte 6 power, byte 9 defence, byte 10 battery, byte 13 locked
                byte[] status = new byte[14];
                status[6] = (byte) (power ? 1 : 0);
                status[9] = (byte) defence;
                status[10] = (byte) battery;
                status[13] = (byte) (defence != 0 ? 1 : 0);
                return encrypted("09", status, "0D");
            case "VER02":
                // the controller's block (5B..5D): byte 12 the power mode, byte 15 fault bits, bytes 16-17 its version
                byte[] block = new byte[18];
                block[12] = (byte) Integer.parseInt(settings.get("MODE_VERSION").split(",")[0]);
                block[15] = (byte) faults;
                block[16] = (byte) Integer.parseInt(controller.substring(0, 2), 16);
                block[17] = (byte) Integer.parseInt(controller.substring(2), 16);
                return encrypted("5B", block, "5D");
            case "ACC":
                if (value == null) return text("+ACC=" + (power ? "ON" : "OFF"));
                // a flat battery can't power the bike on
                if (value.equals("ON") && battery == 0) return text("+ERROR");
                power = value.equals("ON");
                return text("+OK");
            case "DEFENCE":
                defence = value.equals("VOICE") ? 1 : value.equals("SILENCE") ? 2 : 0;
                return text("+OK");
            case "FIND":
                finds++;
                return text("+OK");
            case "SADDLE":
                return text("+OK");
            case "BTNET_INFO":
                return text("+BTNET_INFO=1," + (charger == null ? "000000000000" : charger) + ","
                        + (charger != null && chargerOnline ? 1 : 0) + ",0");
            case "CHARGER_INFO":
                if (charger == null || !chargerOnline) return text("+ERROR");
                return chargerReading();
            // what the charger and the meter stored: how many are left, then the oldest each time (passed on plain)
            case "CHARGER_INFO_HISTORY_COUNT":
                return text("+CHARGER_INFO_HISTORY_COUNT=" + storedCharges.size());
            case "CHARGER_INFO_HISTORY_ITEM":
                return storedCharges.isEmpty() ? text("+ERROR") : plain("09", "00", chargerFrame("03", session(storedCharges.remove(0))), "0D");
            case "DISPLAY_INFO_HISTORY_COUNT":
                return text("+DISPLAY_INFO_HISTORY_COUNT=" + storedRides.size());
            case "DISPLAY_INFO_HISTORY_ITEM":
                return storedRides.isEmpty() ? text("+ERROR") : plain("09", "00", ParseUtils.INSTANCE.toHex(ride(storedRides.remove(0))), "0D");
            case "BOND":
                // pairing mode: the bike takes the phone's pairing request (the app's createBond() then bonds them),
                // and a moment later the phone lists the bond
                settings.put(name, value);
                shadowOf(device).setCreatedBond(true);
                main.postDelayed(this::paired, 500);
                return text("+OK");
            case "DIY_VOICE": {
                // "01,<index>,<id>": the sound to play on start-up, one it holds (index 00: its own)
                String[] chosen = value.split(",");
                if (!chosen[1].equals("00") && !chosen[2].equalsIgnoreCase(sounds.get(chosen[1]))) return text("+ERROR");
                sound = chosen[1];
                return text("+OK");
            }
            case "DELETE_DIY_VOICE":
                // "<index>,<id>" (index 00: all of them)
                if (value.startsWith("00,")) sounds.clear();
                else sounds.remove(value.split(",")[0]);
                if (!sounds.containsKey(sound)) sound = "00";
                return text("+OK");
            case "ADDRESS":
                // binding a charger: "1,1,<its MAC>"
                charger = value.substring(value.lastIndexOf(',') + 1);
                return text("+OK");
            case "":
                return text("+ERROR");
            default:
                if (value != null) {
                    settings.put(name, value);
                    return text("+OK");
                }
                return settings.containsKey(name) ? text("+" + name + "=" + settings.get(name)) : text("+ERROR");
        }
    }

    /**
     * The firmware upgrade's frames (sent plain): its start (F1: "BINDP", its version, 00, its length, blocks and CRC),
     * then its blocks (F2), each answered with the blocks taken and 00; after the last one the bike runs the new version.
     */
    private byte[] firmwareFrame(byte[] frame) {
        String hex = ParseUtils.INSTANCE.toHex(frame).toUpperCase();
        if ((frame[2] & 0xff) == 0xF1) {
            upgrading = hex.substring(30, 34);
            upgradeBlocks = Integer.parseInt(hex.substring(44, 48), 16);
            commands.add("OTA_APPLY=" + upgrading);
            return plain("09", "F1", "00", "0D");
        }
        int block = Integer.parseInt(hex.substring(12, 16), 16);
        if (block + 1 == upgradeBlocks) firmware = upgrading;
        return plain("09", "F2", String.format("%04X00", block + 1), "0D");
    }

    /**
     * The sound frames (sent plain): the list query (F0), answered with the count and each sound's index and id; a
     * sound's install announced (F1: "WAFPL", its id, 00, its length, blocks and CRC); its blocks (F2: the block's
     * number, then its bytes), each answered with the blocks taken and 00; the last one files the sound under the first
     * free index.
     */
    private byte[] soundFrame(byte[] frame) {
        String hex = ParseUtils.INSTANCE.toHex(frame).toUpperCase();
        if ((frame[2] & 0xff) == 0xF0) {
            commands.add("SOUND_LIST");
            StringBuilder list = new StringBuilder(String.format("%02X", sounds.size()));
            sounds.forEach((index, id) -> list.append(index).append(id));
            return plain("09", "F0", list.toString(), "0D");
        }
        if ((frame[2] & 0xff) == 0xF1) {
            installing = hex.substring(26, 34);
            installLength = Integer.parseInt(hex.substring(36, 44), 16);
            install.reset();
            commands.add("SOUND_INSTALL=" + installing);
            return plain("09", "F1", "00", "0D");
        }
        int block = Integer.parseInt(hex.substring(12, 16), 16);
        install.write(frame, 8, frame.length - 10);
        int index = 1;
        while (sounds.containsKey(String.format("%02X", index))) index++;
        if (install.size() == installLength) sounds.put(String.format("%02X", index), installing);
        return plain("09", "F2", String.format("%04X00", block + 1), "0D");
    }

    /**
     * The charger's reading as the bike passes it on (plain, not encrypted): 5 bytes ahead, 44 bytes of readings
     * (battery temperature at 18-19 in tenths +50, state at 25, Wh charged at 26-27, time left +4500 s at 40-41,
     * battery level at 43), 2 after.
     */
    private byte[] chargerReading() {
        byte[] data = new byte[44];
        int temp = (batteryTemp + 50) * 10, left = chargeSecondsLeft + 4500;
        data[18] = (byte) (temp >> 8);
        data[19] = (byte) temp;
        data[25] = 1;
        data[26] = (byte) (charged >> 8);
        data[27] = (byte) charged;
        data[40] = (byte) (left >> 8);
        data[41] = (byte) left;
        data[43] = (byte) battery;
        return plain("09", "00", chargerFrame("02", data), "0D");
    }

    /**
     * A stored session in the charger's 44 bytes: its end (s) at 0-3, the highest battery and charger temperatures
     * at 18-19 and 20-21 (tenths +50), finished (0x11) at 25, Wh at 26-27, minutes at 28-29, the level before and
     * after at 42 and 43.
     */
    private static byte[] session(Map<String, Object> charge) {
        byte[] data = new byte[44];
        try {
            long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) charge.get("endtime")).getTime() / 1000;
            put16(data, 0, (int) (end >> 16));
            put16(data, 2, (int) end);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        put16(data, 18, (number(charge, "maxbatterytemperature") + 50) * 10);
        put16(data, 20, (number(charge, "maxchargertemperature") + 50) * 10);
        data[25] = 0x11;
        put16(data, 26, number(charge, "capacity"));
        put16(data, 28, number(charge, "chargeduration"));
        data[42] = (byte) number(charge, "minelectric");
        data[43] = (byte) number(charge, "maxelectric");
        return data;
    }

    /** A ride sample in 17 bytes: time (s), speed (tenths of km/h), power (W), gear, slope (tenths of a degree), temperature, nitro, odometer (m). */
    private static byte[] ride(Map<String, Object> sample) {
        byte[] data = new byte[17];
        long time = (Long) sample.get("samplingTime") / 1000;
        int mileage = (Integer) sample.get("mileage");
        put16(data, 0, (int) (time >> 16));
        put16(data, 2, (int) time);
        put16(data, 4, (int) Math.round((Double) sample.get("speed") * 10));
        put16(data, 6, (Integer) sample.get("power"));
        data[8] = (byte) (int) (Integer) sample.get("gear");
        put16(data, 9, (int) Math.round((Double) sample.get("slope") * 10));
        data[11] = (byte) (int) (Integer) sample.get("sensorTemperature");
        data[12] = (byte) (int) (Integer) sample.get("n2Flag");
        put16(data, 13, mileage >> 16);
        put16(data, 15, mileage);
        return data;
    }

    private static int number(Map<String, Object> values, String key) {
        return Integer.parseInt(String.valueOf(values.get(key)));
    }

    private static void put16(byte[] data, int at, int value) {
        data[at] = (byte) (value >> 8);
        data[at + 1] = (byte) value;
    }

    /** A block as the charger sends it: AA, its type and command (02 a reading, 03 a stored session), the length, the block, its sum. */
    private static String chargerFrame(String command, byte[] data) {
        int sum = 0;
        StringBuilder hex = new StringBuilder("AA01" + command).append(String.format("%04X", data.length));
        for (byte b : data) {
            hex.append(String.format("%02X", b & 0xff));
            sum += b & 0xff;
        }
        return hex.append(String.format("%04X", sum & 0xffff)).toString();
    }

    private byte[] text(String text) {
        AES128 aes = new AES128();
        aes.setMacAddress(mac, false);
        return ParseUtils.INSTANCE.hexToByteArray(aes.getOrderHex("00", text, false, null, null, "F5"));
    }

    private byte[] encrypted(String head, byte[] content, String tail) {
        AES128 aes = new AES128();
        aes.setMacAddress(mac, false);
        String time = String.format("%08X", System.currentTimeMillis() / 1000);
        System.arraycopy(ParseUtils.INSTANCE.hexToByteArray(time), 0, content, 0, 4);
        return plain(head, "00", aes.encrypt(content), tail);
    }

    /** A frame with the codec's head, length and check byte around this payload. */
    private static byte[] plain(String head, String signalling, String payloadHex, String tail) {
        AES128 aes = new AES128();
        String frame = head + aes.getHeadHex(signalling, ParseUtils.INSTANCE.toHex(payloadHex.length() / 2), "F5").substring(2)
                + payloadHex;
        byte check = aes.XOR(ParseUtils.INSTANCE.hexToByteArray(frame));
        return ParseUtils.INSTANCE.hexToByteArray(frame + String.format("%02X", check & 0xff) + tail);
    }

    private void deliver(byte[] frame) {
        if (gatt == null) return;
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        for (int from = 0; from < frame.length; from += 20) {
            callback.onCharacteristicChanged(gatt, notify, Arrays.copyOfRange(frame, from, Math.min(frame.length, from + 20)));
        }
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
            app.onCharacteristicWrite(g, c, status);
            if (c.getUuid().equals(WRITE)) {
                written.writeBytes(c.getValue());
                take();
            }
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
