package net.fennora.sytaren.hud.protocol;

import android.location.Location;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Commands of the compatible (older) BLE HUD protocol, the same frames the BLE module's Packet
 * classes build: '$', command, length, data, XOR check, '\n', with big-endian numbers. The
 * command numbers are the ones the HUD uses for its requests (WrapperDataCallback): 1 time,
 * 3 location, 4 theme, 8 compass, 20 guide, 35 keyboard, 49 VAN supported modes, 80 build net,
 * 81 build net finished, 82 phone AP info.
 */
final class CommandCompatibleParser {
    public static final byte COMMAND_SYNC_TIME = 1;
    public static final byte COMMAND_LOCATION = 3;
    public static final byte COMMAND_THEME = 4;
    public static final byte COMMAND_COMPASS = 8;
    public static final byte COMMAND_GUIDE = 20;
    public static final byte COMMAND_KEYBOARD = 35;
    public static final byte COMMAND_VAN_REPORT_SUPPORT_MODE = 49;
    public static final byte COMMAND_BUILD_NET = 80;
    public static final byte COMMAND_BUILD_NET_FINISH = 81;
    public static final byte COMMAND_NOTIFY_AP_INFO = 82;

    private CommandCompatibleParser() {
    }

    @NonNull
    public static Command createSyncTime(long timeMillis) {
        return Command.createCommand(COMMAND_SYNC_TIME, ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).putLong(timeMillis).array());
    }

    /**
     * Longitude then latitude, each as the raw bits of the double.
     */
    @NonNull
    public static Command createLocation(@NonNull Location location) {
        ByteBuffer buffer = ByteBuffer.allocate(16).order(ByteOrder.BIG_ENDIAN);
        buffer.putLong(Double.doubleToRawLongBits(location.getLongitude()));
        buffer.putLong(Double.doubleToRawLongBits(location.getLatitude()));
        return Command.createCommand(COMMAND_LOCATION, buffer.array());
    }

    @NonNull
    public static Command createTheme(int theme) {
        return Command.createCommand(COMMAND_THEME, new byte[]{(byte) theme});
    }

    @NonNull
    public static Command createCompass(int compass) {
        return Command.createCommand(COMMAND_COMPASS, ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).putShort((short) compass).array());
    }

    @NonNull
    public static Command createGuide() {
        return Command.createCommand(COMMAND_GUIDE, new byte[0]);
    }

    @NonNull
    public static Command createKeyboard() {
        return Command.createCommand(COMMAND_KEYBOARD, new byte[0]);
    }

    @NonNull
    public static Command createVanReportSupportMode(@NonNull byte[] modes) {
        return Command.createCommand(COMMAND_VAN_REPORT_SUPPORT_MODE, modes);
    }

    @NonNull
    public static Command createBuildNet() {
        return Command.createCommand(COMMAND_BUILD_NET, new byte[0]);
    }

    @NonNull
    public static Command createNotifyBuildNetFinish() {
        return Command.createCommand(COMMAND_BUILD_NET_FINISH, new byte[0]);
    }

    /**
     * The phone AP as JSON bytes.
     */
    @NonNull
    public static Command createNotifyApInfo(@NonNull byte[] apInfoJson) {
        return Command.createCommand(COMMAND_NOTIFY_AP_INFO, apInfoJson);
    }
}
