/*
 * Decodes device replies into Java values. Each method taking receiveData first stores the raw
 * bytes in the shared static mReceiveData, and getLength, getByte, getWord, getInteger and getJSON
 * read whichever array was stored last, so it must be set before they are used. Vehicle data is a
 * run of key bytes, each followed by a 1, 2 or 4 byte little-endian value. Oil history is a run of
 * 4-byte day records returned as a JSON list. Network-status and handshake replies are UTF-8 JSON
 * text, returned as is or mapped to beans with Gson.
 */
package net.fennora.sytaren.hud.protocol;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.fennora.sytaren.hud.protocol.bean.BuildNetStatusInfo;
import net.fennora.sytaren.hud.protocol.bean.ConsumeOilHistoryInfo;
import net.fennora.sytaren.hud.protocol.bean.HandShakeRespInfo;
import net.fennora.sytaren.hud.protocol.utils.HudProtocolLogger;

public class CommandCompatibleReceiveParser {
    public static byte[] mReceiveData;

    /**
     * 解析车联网实时数据或非实时数据
     *
     * @param receiveData data from device
     * @return HashMap
     */
    public static HashMap<Byte, Integer> getVanRealtimeOrNoneRealTimeData(byte[] receiveData) {
        HudProtocolLogger.d("receiveData" + Arrays.toString(receiveData));
        mReceiveData = receiveData;
        HashMap<Byte, Integer> dataMap = new HashMap<>();
        int i = 0;
        // Each pass reads one key byte and then that key's value. An unknown key consumes only
        // itself, so the bytes after it are read as keys, and a value that runs past the end makes
        // getByte throw ArrayIndexOutOfBoundsException.
        while (i < getLength()) {
            Byte commandKey = (byte) getByte(i++);
            switch (commandKey) {
                case 0x01:
                case 0x02:
                case 0x03:
                case 0x04:
                case 0x0C:
                case 0x0D:
                case 0x0F:
                case 0x10:
                case 0x11:
                case 0x1C:
                case 0x1E:
                case 0x20:
                    // Two-byte little-endian value: key 0x01 followed by 0x34 0x12 stores 0x1234,
                    // that is 4660.
                    dataMap.put(commandKey, getWord(i));
                    i += 2;
                    break;
                case 0x05:
                case 0x0A:
                case 0x0B:
                case 0x0E:
                    // Four-byte little-endian value, lowest byte first.
                    dataMap.put(commandKey, getInteger(i));
                    i += 4;
                    break;
                case 0x12:
                case 0x13:
                case 0x14:
                case 0x15:
                case 0x16:
                case 0x17:
                case 0x18:
                case 0x19:
                case 0x1F:
                case 0x06:
                case 0x07:
                case 0x08:
                case 0x09:
                    // One unsigned byte, 0 to 255.
                    dataMap.put(commandKey, getByte(i));
                    i += 1;
                    break;
                default:
                    break;
            }
        }
        return dataMap;
    }

    /**
     * 获取油耗历史数据
     *
     * @param receiveData data from device
     * @return string
     */
    public static String getOilHistoryInfo(byte[] receiveData) {
        mReceiveData = receiveData;
        List<ConsumeOilHistoryInfo> list = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();

        // Every 4 bytes become 8 hex digits for one day record, so 00 0A 00 64 gives "000A0064"; 1
        // to 3 leftover bytes at the end are dropped.
        for (int i = 0; i < getLength(); i++) {
            stringBuilder.append(String.format("%02X", getByte(i)));
            if (((i + 1) % 4) == 0 && (i + 1) >= 4) {
                ConsumeOilHistoryInfo info = getDayData(stringBuilder.toString());
                list.add(info);
                stringBuilder = new StringBuilder();
            }
        }
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    /**
     * 获取车机联网状态
     *
     * @param receiveData data from device
     * @return BuildNetStatusInfo
     */
    @Nullable
    public static BuildNetStatusInfo getBuildNetInfo(byte[] receiveData) {
        mReceiveData = receiveData;
        Gson gson = new Gson();
        try {
            // Malformed JSON is caught and logged, and the method then returns null.
            return gson.fromJson(CommandCompatibleReceiveParser.getJSON(), BuildNetStatusInfo.class);
        } catch (Exception e) {
            HudProtocolLogger.e(e.getMessage());
        }
        return null;
    }

    /**
     * 获取联网状态的返回值
     *
     * @param receiveData data from device
     * @return JSON
     */
    public static String getCarNetInfo(byte[] receiveData) {
        mReceiveData = receiveData;
        return CommandCompatibleReceiveParser.getJSON();
    }

    /**
     * 解析握手协议
     *
     * @param receiveData data from device
     * @return HandShakeRespInfo
     */
    public static HandShakeRespInfo parseHandShake(byte[] receiveData) {
        mReceiveData = receiveData;
        Gson gson = new Gson();
        // Unlike getBuildNetInfo, Gson exceptions here reach the caller.
        return gson.fromJson(getJSON(), HandShakeRespInfo.class);
    }

    /**
     * get json string
     *
     * @return json
     */
    public static String getJSON() {
        // Decodes the whole last stored array as UTF-8.
        return new String(mReceiveData, 0, mReceiveData.length, StandardCharsets.UTF_8);
    }


    /**
     * get a day consume info.
     *
     * @param data data from device
     * @return ConsumeOilHistoryInfo
     */
    public static ConsumeOilHistoryInfo getDayData(String data) {
        ConsumeOilHistoryInfo info = new ConsumeOilHistoryInfo();
        // The first 4 hex digits are a day offset and the next 4 the consumption: "000A0064" gives
        // offset 10 and value 100.
        String date = data.substring(0, 4);
        String oil = data.substring(4, 8);

        try {
            info.setDate(calDate(date));
            info.setOilConsume(hex2Dec(oil));
        } catch (ParseException e) {
            // If the date cannot be computed, neither field is set and the info is still returned.
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Cal new date.
     *
     * @param hexData data from device
     * @return String time
     */
    public static String calDate(String hexData) throws ParseException {
        // Counts days from 2020-01-01 in the default time zone, so offset 0x000A gives 2020-01-11.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = format.parse("2020-01-01");
        return format.format(addDate(startDate, hex2Dec(hexData)));
    }

    /**
     * Add days time.
     *
     * @param date date time
     * @param day  days ago
     * @return String time
     */
    public static Date addDate(Date date, long day) {
        long time = date.getTime(); // 得到指定日期的毫秒数
        day = day * 24 * 60 * 60 * 1000; // 要加上的天数转换成毫秒数
        time += day; // 相加得到新的毫秒数
        return new Date(time); // 将毫秒数转换成日期
    }

    /**
     * Return decimal value of given hex value.
     *
     * @param hex hex hexadecimal value.
     * @return decimal value.
     */
    public static long hex2Dec(String hex) {
        // Non-hex input throws NumberFormatException.
        return Long.parseLong(hex, 16);
    }

    public static int getLength() {
        return mReceiveData.length;
    }

    public static int getByte(int offset) {
        // Masks to an unsigned value, so byte -1 reads as 255.
        return mReceiveData[offset] & 0xFF;
    }

    public static int getInteger(int offset) {
        // Little-endian: 78 56 34 12 gives 0x12345678; a top byte of 0x80 or more makes the result
        // negative.
        return (getByte(offset) & 0xFF) | (getByte(offset + 1) & 0xFF) << 8 |
                (getByte(offset + 2) & 0xFF) << 16 | (getByte(offset + 3) & 0xFF) << 24;
    }

    public static int getWord(int offset) {
        // Little-endian unsigned 16-bit value, 0 to 65535.
        return (getByte(offset) & 0xFF) | (getByte(offset + 1) << 8 & 0xFF00);
    }
}
