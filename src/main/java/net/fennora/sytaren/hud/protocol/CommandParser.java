/*
 * Encodes outgoing HUD data into Command objects. Each static method turns a bean or raw bytes
 * into a payload and passes it to Command.createCommand with a one-byte command type. Text goes
 * through ByteUtils.string2Bytes with a per-field limit and is usually preceded by a length byte,
 * while fixed-width slots rely on the zero fill of a new array. No state is shared between calls.
 * The navigation payload has two layouts picked by caller flags, and its arrival fields depend on
 * the device clock and default time zone at call time.
 */
package net.fennora.sytaren.hud.protocol;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.fennora.sytaren.hud.protocol.bean.AppMessage;
import net.fennora.sytaren.hud.protocol.bean.CallInfo;
import net.fennora.sytaren.hud.protocol.bean.EC_BTP_P2C_EXTEND_CLIENT_INFO;
import net.fennora.sytaren.hud.protocol.bean.GpsInfo;
import net.fennora.sytaren.hud.protocol.bean.NaviInfo;
import net.fennora.sytaren.hud.protocol.bean.PhoneInfo;
import net.fennora.sytaren.hud.protocol.bean.VerifyResult;
import net.fennora.sytaren.hud.protocol.bean.WeatherInfo;
import net.fennora.sytaren.hud.protocol.utils.ByteUtils;
import net.fennora.sytaren.hud.protocol.utils.HudProtocolLogger;

final class CommandParser {

    /**
     * 导航数据
     */
    public static Command createNaviInfoCommand(NaviInfo info, boolean supportNaviFunctionMsg, boolean supportNaviDestination) {
        // Fields are converted up front so both layouts below copy the same arrays. Remaining
        // seconds feed two forms: a formatted arrival timestamp here and, in the extended layout,
        // a whole-minute count.
        byte cross = (byte) info.getCrossCode();
        byte[] crossDestDis = ByteUtils.int2Bytes(info.getCrossDestDis());
        byte[] roadName = ByteUtils.string2Bytes(info.getRoadName(), 60);
        byte[] currentSpeed = ByteUtils.int2Bytes((int) info.getSpeed());
        byte[] remainDis = ByteUtils.int2Bytes(info.getRemainDis());
        byte[] arrivalTime = ByteUtils.string2Bytes(getArrivalTime(info.getRemainTime()), 19);
        byte[] naviDestination = ByteUtils.string2Bytes(info.getNaviDestination(), 60);
        byte[] data;
        if (supportNaviFunctionMsg) {
            // The destination block, a length byte plus its text, is added only when the receiver
            // supports it, so the array grows by 1 + destination length or by nothing.
            int naviDestinationLength = supportNaviDestination ? 1 + naviDestination.length : 0;
            // The 36 fixed bytes are status, cross code, the road-name length byte, the three
            // int2Bytes values, the 19-byte arrival text and the 2-byte minute count.
            data = new byte[36 + roadName.length + naviDestinationLength];
            // Remaining time goes out as whole minutes in a little-endian short, dropping leftover
            // seconds; 3725 s gives 62, written as {62, 0}.
            byte[] remindTimeBytes = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) (info.getRemainTime() / 60)).array();
            HudProtocolLogger.d("createNaviInfoCommand  minute = " + Arrays.toString(remindTimeBytes)
                + "  supportNaviDestination = " + supportNaviDestination
            );
            data[0] = info.getStatus();
            data[1] = cross;
            System.arraycopy(crossDestDis, 0, data, 2, crossDestDis.length);
            // The road name starts right after its length byte, so every later offset shifts with
            // the name's length.
            data[2 + crossDestDis.length] = ((byte) roadName.length);
            int index = 3+ crossDestDis.length;
            System.arraycopy(roadName, 0, data, index, roadName.length);
            index += roadName.length;
            System.arraycopy(currentSpeed, 0, data, index, currentSpeed.length);
            index += currentSpeed.length;
            System.arraycopy(remainDis, 0, data, index, remainDis.length);
            index += remainDis.length;
            System.arraycopy(arrivalTime, 0, data, index, arrivalTime.length);
            index += arrivalTime.length;
            System.arraycopy(remindTimeBytes, 0, data, index, remindTimeBytes.length);
            index += remindTimeBytes.length;
            if (supportNaviDestination) {
                data[index] = ((byte) naviDestination.length);
                System.arraycopy(naviDestination, 0, data, index+1, naviDestination.length);
            }
        } else {
            // The legacy layout carries the arrival clock time as separate hour and minute bytes
            // instead of text; a zero remaining time gives null, which is sent as 00:00.
            int[] hourMinute = getArrivalHourMinute(info.getRemainTime());
            HudProtocolLogger.d("  createNaviInfoCommand  temp = " + Arrays.toString(hourMinute));
            byte hour = (byte) (hourMinute == null ? 0 : hourMinute[0]);
            byte minute = (byte) (hourMinute == null ? 0 : hourMinute[1]);
            // Sized as status and cross (2), three 4-byte integers, one road-name length byte, the
            // name, and 2 bytes for hour and minute.
            data = new byte[2 + 4 + 4 + 1 + roadName.length + 4 + 2];
            data[0] = info.getStatus();
            data[1] = cross;
            System.arraycopy(crossDestDis, 0, data, 2, crossDestDis.length);
            data[2 + crossDestDis.length] = ((byte) roadName.length);
            int index = 3 + crossDestDis.length;
            System.arraycopy(roadName, 0, data, index, roadName.length);
            index += roadName.length;
            System.arraycopy(currentSpeed, 0, data, index, currentSpeed.length);
            index += currentSpeed.length;
            System.arraycopy(remainDis, 0, data, index, remainDis.length);
            // Hour and minute are written after remainDis without advancing index, so they fill
            // the last two bytes.
            data[index + remainDis.length] = hour;
            data[index + remainDis.length + 1] = minute;
        }
        return Command.createCommand((byte) 20, data);
    }

    /**
     * Returns now plus remainSecond as "dd.MM.yyyy HH:mm:ss" in the default time zone, or "0" when
     * nothing remains; 90 s at 10:00:00 ends in "10:01:30". Multiplying by 1000L keeps the sum in
     * long arithmetic so large second counts do not overflow int.
     */
    public static String getArrivalTime(int remainSecond) {
        if (remainSecond == 0) return "0";
        long nowTime = System.currentTimeMillis() + remainSecond * 1000L;
        DateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        Date date = new Date(nowTime);
        HudProtocolLogger.d("  getArrivalTime = " + simpleDateFormat.format(date));
        return simpleDateFormat.format(date);
    }

    /**
     * Gives the arrival clock time as {hour, minute} in 24-hour form, or null for zero seconds;
     * 1200 s at 23:50 wraps past midnight to {0, 10}.
     */
    public static int[] getArrivalHourMinute(int remainSecond) {
        if (remainSecond == 0) return null;
        long nowTime = System.currentTimeMillis() + remainSecond * 1000L;
        DateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date(nowTime);
        HudProtocolLogger.d("  getArrivalHourMinute = " + simpleDateFormat.format(date));
        String[] split = simpleDateFormat.format(date).split(":");
        return new int[]{TextUtils.isEmpty(split[0]) ? 0 : Integer.parseInt(split[0]), TextUtils.isEmpty(split[1]) ? 0 : Integer.parseInt(split[1])};
    }

    /**
     * Ends navigation with a one-byte type-20 payload whose byte, the status slot of the
     * navigation layouts, is 53.
     */
    public static Command createNaviEndCommand() {
        byte[] data = new byte[1];
        data[0] = 53;
        return Command.createCommand((byte) 20, data);
    }

    /**
     * APP消息
     *
     */
    public static Command createAppMessageCommand(AppMessage appMessage) {
        // A null or empty title selects the older layout: a one-byte code, the message length
        // byte, then the message.
        if (TextUtils.isEmpty(appMessage.getTitle())) {
            byte[] message = ByteUtils.string2Bytes(appMessage.getMessage(), 120);
            byte[] data = new byte[message.length + 2];
            data[0] = appMessage.getCode();
            data[1] = (byte) message.length;
            System.arraycopy(message, 0, data, 2, message.length);
            return Command.createCommand((byte) 34, data);
        } else {
            // With a title the code is the getCodeNew integer, followed by the length-prefixed
            // message and then the length-prefixed title; the 4 in the size is the code's width.
            byte[] title = ByteUtils.string2Bytes(appMessage.getTitle(), 120);
            byte[] message = ByteUtils.string2Bytes(appMessage.getMessage(), 120);
            byte[] data = new byte[4 + message.length + 2 + title.length];
            byte[] codeByte = ByteUtils.int2Bytes(appMessage.getCodeNew());
            System.arraycopy(codeByte, 0, data, 0, codeByte.length);
            int index = codeByte.length;
            data[index] = (byte) message.length;
            System.arraycopy(message, 0, data, index + 1, message.length);
            index += 1 + message.length;
            data[index] = (byte) title.length;
            System.arraycopy(title, 0, data, index + 1, title.length);
            return Command.createCommand((byte) 34, data);
        }
    }

    /**
     * APP消息(new)
     *
     */
    public static Command createAppMessageCommandNew(AppMessage appMessage) {
        // App name, title and message each get a length byte, in that order, in a buffer sized
        // exactly to them, so array() returns the full payload.
        byte[] appName = ByteUtils.string2Bytes(appMessage.getAppName(), 120);
        byte[] title = ByteUtils.string2Bytes(appMessage.getTitle(), 120);
        byte[] message = ByteUtils.string2Bytes(appMessage.getMessage(), 120);
        ByteBuffer byteBuffer = ByteBuffer.allocate(1 + appName.length + 1 + title.length + 1 + message.length);
        byteBuffer.put((byte) appName.length);
        byteBuffer.put(appName);
        byteBuffer.put((byte) title.length);
        byteBuffer.put(title);
        byteBuffer.put((byte) message.length);
        byteBuffer.put(message);
        return Command.createCommand((byte) 99, byteBuffer.array());
    }

    /**
     * 天气数据
     *
     */
    public static Command createWeatherInfoCommand(WeatherInfo weatherInfo) {
        byte[] cityName = ByteUtils.string2Bytes(weatherInfo.getName(), 60);
        // A length byte, the name, then five single-byte readings; a 5-byte name gives 11 bytes,
        // type code at index 6 and humidity at 10. index is the name length, not its end, which is
        // why the offsets below start at +1.
        byte[] data = new byte[cityName.length + 6];
        data[0] = (byte) cityName.length;
        System.arraycopy(cityName, 0, data, 1, cityName.length);
        int index = cityName.length;
        data[index + 1] = (byte) weatherInfo.getTypeCode();
        data[index + 2] = (byte) weatherInfo.getWindLevel();
        data[index + 3] = (byte) weatherInfo.getWindDirection();
        // The byte cast keeps only the low 8 bits, so -5 goes out as 0xFB.
        data[index + 4] = (byte) weatherInfo.getTemperature();
        data[index + 5] = (byte) weatherInfo.getHumidity();
        return Command.createCommand((byte) 2, data);
    }

    /**
     * Same payload as createWeatherInfoCommand, sent under type 86.
     */
    public static Command createWeatherInfoNewCommand(WeatherInfo weatherInfo) {
        byte[] cityName = ByteUtils.string2Bytes(weatherInfo.getName(), 60);
        byte[] data = new byte[cityName.length + 6];
        data[0] = (byte) cityName.length;
        System.arraycopy(cityName, 0, data, 1, cityName.length);
        int index = cityName.length;
        data[index + 1] = (byte) weatherInfo.getTypeCode();
        data[index + 2] = (byte) weatherInfo.getWindLevel();
        data[index + 3] = (byte) weatherInfo.getWindDirection();
        data[index + 4] = (byte) weatherInfo.getTemperature();
        data[index + 5] = (byte) weatherInfo.getHumidity();
        return Command.createCommand((byte) 86, data);
    }

    public static Command createAltitudeCommand(int altitude){
        return Command.createCommand((byte) 7, ByteUtils.int2Bytes(altitude));
    }

    /**
     * The call state doubles as the command type: 32 sends the length-prefixed content, 33 an
     * empty payload, and any other state returns null, which callers must check.
     */
    public static Command createCallInfoCommand(CallInfo callInfo) {
        if (callInfo.getState() == 32) {
            byte[] number = ByteUtils.string2Bytes(callInfo.getContent(), 120);
            byte[] data = new byte[1 + number.length];
            data[0] = (byte) number.length;
            System.arraycopy(number, 0, data, 1, number.length);
            return Command.createCommand((byte) 32, data);
        } else if (callInfo.getState() == 33) {
            return Command.createCommand((byte) 33, new byte[0]);
        }
        return null;
    }

    /**
     * 蓝牙鉴权消息
     *
     */
    public static Command createHandShakeCommand(PhoneInfo phoneInfo) {
        return Command.createCommand((byte) 48, phoneInfo.toJsonByte());
    }

    /**
     * Parses dotted-quad text into four bytes, masking each part to 8 bits so 300 becomes 44. Any
     * failure, including null input, fewer than four parts or a non-numeric part, is caught and
     * logged; bytes parsed before it are kept and the rest stay 0, so "10.0.x.1" yields {10, 0, 0,
     * 0}.
     */
    public static byte[] ipToBytes(String ip) {
        byte[] s = new byte[4];
        try {
            String[] split = ip.split("\\.");
            s[0] = (byte) (Integer.parseInt(split[0]) & 0xff);
            s[1] = (byte) (Integer.parseInt(split[1]) & 0xff);
            s[2] = (byte) (Integer.parseInt(split[2]) & 0xff);
            s[3] = (byte) (Integer.parseInt(split[3]) & 0xff);
        } catch (Exception e) {
            HudProtocolLogger.e(" invalid ip = " + ip);
        }
        return s;
    }

    /**
     * Lays out a 32-byte phone-name slot, a count byte at 32 and one 8-byte address/mask pair per
     * entry from 33; two entries give 49 bytes, the second pair at 41 and 45.
     */
    public static Command createClientInfoCommand(EC_BTP_P2C_EXTEND_CLIENT_INFO clientInfo){
        List<EC_BTP_P2C_EXTEND_CLIENT_INFO.ClientNetInfo> clientNetInfos = clientInfo.getClientNetInfos();
        byte clientNetInfoSize = (byte) clientNetInfos.size();
        byte[] data = new byte[32 + 1 + clientNetInfoSize*8];
        byte[] phoneName = ByteUtils.string2Bytes(clientInfo.getPhoneName(), 32);
        System.arraycopy(phoneName, 0, data, 0, phoneName.length);
        data[32] = clientNetInfoSize;
        for (int i=0; i<clientNetInfos.size(); i++) {
            EC_BTP_P2C_EXTEND_CLIENT_INFO.ClientNetInfo clientNetInfo = clientNetInfos.get(i);
            // Skipped entries still count toward the size byte, so their slot stays zero and later
            // entries keep position i.
            if (clientNetInfo == null) continue;
            String addressIpV4 = clientNetInfo.getAddressIpV4();
            String mask = clientNetInfo.getMask();
            if (addressIpV4 == null || mask == null) continue;
            // each entry is 8 bytes: 4 bytes address followed by 4 bytes mask
            byte[] addressByte = ipToBytes(addressIpV4);
            System.arraycopy(addressByte, 0, data, 33 + 8*i, addressByte.length);
            byte[] maskByte = ipToBytes(mask);
            System.arraycopy(maskByte, 0, data, 33 + 8*i + 4, maskByte.length);
        }
        return Command.createCommand((byte) 84, data);
    }

    /**
     * time
     */
    public static Command createTimeCommand(String timeZone) {
        // The whole payload is the time-zone text, with no length byte.
        byte[] data = ByteUtils.string2Bytes(timeZone, 120);
        return Command.createCommand((byte) 85, data);
    }

    /**
     * virtual touch
     *
     */
    public static Command createVirtualCommand(byte[] data) {
        return Command.createCommand((byte) 100, data);
    }

    /**
     * transparent transmission
     */
    public static Command createTransparentCommand(byte[] data) {
        return Command.createCommand((byte) 102, data);
    }

    /**
     * gps
     * 手机-hud，gps定位数据
     */
    public static Command createGPSCommand(GpsInfo gpsInfo) {
        // Coordinates are written as decimal text into three 12-byte slots at 0, 12 and 24,
        // zero-filled when shorter, then the name length byte at 36 and the name from 37.
        byte[] locationName = ByteUtils.string2Bytes(gpsInfo.getLocationName(), 64);
        byte[] data = new byte[12 * 3 + 1 + locationName.length];
        byte[] longitude = ByteUtils.string2Bytes(String.valueOf(gpsInfo.getLongitude()), 12);
        System.arraycopy(longitude, 0, data, 0, longitude.length);
        byte[] latitude = ByteUtils.string2Bytes(String.valueOf(gpsInfo.getLatitude()), 12);
        System.arraycopy(latitude, 0, data, 12, latitude.length);
        byte[] altitude = ByteUtils.string2Bytes(String.valueOf(gpsInfo.getAltitude()), 12);
        System.arraycopy(altitude, 0, data, 24, altitude.length);
        data[12 * 3] = (byte) locationName.length;
        System.arraycopy(locationName, 0, data, 12 * 3 + 1, locationName.length);
        return Command.createCommand((byte) 87, data);
    }

    /**
     * verify
     * 发送虚拟核验结果
     */
    public static Command createVerifyResultCommand(VerifyResult verifyResult){
        // The license byte leads and the message fills the rest, with no length byte.
        byte[] msg = ByteUtils.string2Bytes(verifyResult.getMsg(), 120);
        byte[] data = new byte[1 + msg.length];
        data[0] = verifyResult.getLicense();
        System.arraycopy(msg, 0, data, 1, msg.length);
        return Command.createCommand((byte) 96, data);
    }
}
