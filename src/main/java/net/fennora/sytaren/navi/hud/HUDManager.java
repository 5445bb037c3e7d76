/*
 * Turns navigation, call and end-of-route events into framed byte packets for a head-up display
 * reached through BleDispatcher, and maps navigation turn-icon codes onto codes the display can
 * draw. Each frame starts with 0x24, a command byte and a byte holding the frame length, then
 * carries its payload and ends with a check byte from HUDNaviInfoBean.bccCheck. appendLineFeed
 * then adds a trailing 0x0A, and sendHudBytes hands the frame over. The two send-icon converters
 * read a ceiling: maxNaviIcon for the BLE path and the maximum reported by PXCService for the PXC
 * path. Codes that exceed that ceiling become 0. The event senders do nothing while no HUD is
 * connected.
 */
package net.fennora.sytaren.navi.hud;

import android.text.TextUtils;

import com.amap.api.navi.model.NaviInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fennora.sytaren.baidumap.IntLogger;
import net.fennora.sytaren.baidumap.layer.MapLogUtil;
import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

public class HUDManager {
    /**
     * Highest icon code the connected HUD accepts for BLE sends. At -1, convertBleSendIcon turns
     * every non-negative code into 0. Values above 53 switch that method to the larger table.
     */
    public static int maxNaviIcon = -1;

    /**
     * Bit flags of HUD features read by the isSupport methods: bit 0 is load, bit 1 is line and
     * bit 2 is destination.
     */
    public static int supportFunction = 0;


    /**
     * Resets only maxNaviIcon; supportFunction keeps its value.
     */
    public static void clearCache() {
        maxNaviIcon = -1;
    }

    /**
     * Table used when maxNaviIcon is 53 or less: codes 0, 20, 65 and 66 become 9, and codes 21 to
     * 24 become 11.
     */
    public static final Map<Integer, Integer> convertOldSendIcon = new HashMap<Integer, Integer>() {
        {
            put(0, 9);
            put(20, 9);
            put(21, 11);
            put(22, 11);
            put(23, 11);
            put(24, 11);
            put(65, 9);
            put(66, 9);
        }
    };
    /**
     * Each putAndReturn stores its value under the key returned by the call nested inside it, then
     * returns its own last argument. The innermost call puts 0→9 and returns 17, so the next call
     * puts 17→58 and returns 18, and so on. The resulting pairs are 17–20→58–61, 21–24→54–57,
     * 25–28→62–65, 44–54→66–76 and 65→51, and the outer put adds 66→52.
     */
    public static final Map<Integer, Integer> convertSendIcon = new HashMap<Integer, Integer>() {
        {
            // 链式填充：每一层先执行 put(key, value)，其返回值作为外层的 key
            put(MapPutHelper.putAndReturn(51, this,
                            MapPutHelper.putAndReturn(76, this,
                                            MapPutHelper.putAndReturn(75, this,
                                                            MapPutHelper.putAndReturn(74, this,
                                                                    MapPutHelper.putAndReturn(73, this,
                                                                            MapPutHelper.putAndReturn(72, this,
                                                                                    MapPutHelper.putAndReturn(71, this,
                                                                                            MapPutHelper.putAndReturn(70, this,
                                                                                                    MapPutHelper.putAndReturn(69, this,
                                                                                                            MapPutHelper.putAndReturn(68, this,
                                                                                                                    MapPutHelper.putAndReturn(67, this,
                                                                                                                            MapPutHelper.putAndReturn(66, this,
                                                                                                                                    MapPutHelper.putAndReturn(65, this,
                                                                                                                                            MapPutHelper.putAndReturn(64, this,
                                                                                                                                                    MapPutHelper.putAndReturn(63, this,
                                                                                                                                                            MapPutHelper.putAndReturn(62, this,
                                                                                                                                                                    MapPutHelper.putAndReturn(57, this,
                                                                                                                                                                            MapPutHelper.putAndReturn(56, this,
                                                                                                                                                                                    MapPutHelper.putAndReturn(55, this,
                                                                                                                                                                                            MapPutHelper.putAndReturn(54, this,
                                                                                                                                                                                                    MapPutHelper.putAndReturn(61, this,
                                                                                                                                                                                                            MapPutHelper.putAndReturn(60, this,
                                                                                                                                                                                                                    MapPutHelper.putAndReturn(59, this,
                                                                                                                                                                                                                            MapPutHelper.putAndReturn(58, this,
                                                                                                                                                                                                                                    MapPutHelper.putAndReturn(9, this, 0, 17), 18), 19), 20), 21), 22), 23), 24), 25), 26), 27), 28), 44), 45), 46), 47), 48), 49), 50), 51), 52), 53), 54), 65), 66), 52);
        }
    };

    /**
     * Declared as a raw Map, hence the cast in convertPxcShowIcon.
     */
    public static final Map convertShowIcon = new HashMap<Integer, Integer>() {
        {
            put(0, 9);
            put(65, 25);
            put(66, 26);
        }
    };

    public static void sendNaving(NaviInfo naviInfo) {
        if (BleDispatcher.get().isHudConnected() && naviInfo != null) {
            HUDNaviInfoBean bean = new HUDNaviInfoBean();
            bean.naviStatus = 51;
            // Uses the BLE converter, so the turn code depends on maxNaviIcon having been set
            // beforehand.
            bean.naviTurnCode = (byte) convertBleSendIcon(naviInfo.getIconType());
            bean.naviTurnDestDis = naviInfo.getCurStepRetainDistance();
            byte[] naviNameBytes = naviInfo.getNextRoadName().getBytes(StandardCharsets.UTF_8);
            // The road name is capped by UTF-8 byte count, not characters: a 70-byte name keeps
            // its first 60 bytes.
            int naviNameLength = 60;
            if (naviNameBytes.length < 60) {
                naviNameLength = naviNameBytes.length;
            }
            byte[] naviNameResult = new byte[naviNameLength];
            System.arraycopy(naviNameBytes, 0, naviNameResult, 0, naviNameLength);
            bean.naviNameLength = (byte) naviNameLength;
            bean.naviName = naviNameResult;
            bean.naviSpeed = naviInfo.getCurrentSpeed();
            bean.naviRemainMilea = naviInfo.getPathRetainDistance();
            // Remaining seconds become whole minutes, then hours and minutes: 4000 s gives 66 min,
            // which is hour 1 and minute 6.
            int retainTime = (int) (naviInfo.getPathRetainTime() / 60f);
            bean.hour = (byte) Math.floor((float) retainTime / 60);
            bean.minute = (byte) (retainTime % 60);
            byte[] temBytes = bean.toByteArray();
            // The frame is 0x24, command 0x14, length, bean payload and check byte. The length
            // byte counts all of these but not the line feed added later, and the (byte) cast
            // keeps only its low 8 bits.
            byte[] bytes = new byte[temBytes.length + 4];
            bytes[0] = 0x24;
            bytes[1] = 0x14;
            bytes[2] = (byte) bytes.length;
            System.arraycopy(temBytes, 0, bytes, 3, temBytes.length);
            // The check byte covers the bytes before it, so it must be written after the header
            // and payload are in place.
            bytes[bytes.length - 1] = HUDNaviInfoBean.bccCheck(bytes, 0, bytes.length - 1);

            L.v("HUDManager", String.format("HudSerial::ParseNavigation,state=%s,direction=%s,subDistance=%s,dest=%s,speed=%s,distance=%s,hour=%s,minute=%s", Integer.toHexString(bean.naviStatus),
                    bean.naviTurnCode,
                    bean.naviTurnDestDis,
                    naviInfo.getNextRoadName(),
                    bean.naviSpeed,
                    bean.naviRemainMilea,
                    bean.hour,
                    bean.minute));
            // The line feed is appended before the hex dump, so the log shows the exact bytes that
            // are sent.
            bytes = appendLineFeed(bytes);
            StringBuilder temStr = new StringBuilder();
            if (bytes.length > 0) {
                for (byte b : bytes) {
                    // Masking with 0xFF prints negative bytes as 80–ff instead of sign-extended
                    // hex, and single digits get a leading 0.
                    String s = Integer.toHexString(b & 0xFF);
                    if (s.length() < 2) {
                        temStr.append(0);
                    }
                    temStr.append(s.toLowerCase()).append(" ");
                }
            }
            L.v("HUDManager", temStr.toString());
            sendHudBytes(bytes);
        }
    }

    public static void sendNaviEnd() {
        if (BleDispatcher.get().isHudConnected()) {
            // A one-byte payload 0x35 gives a fixed 5-byte frame, which is why the length byte is
            // hard-coded.
            byte[] temBytes = {0x35};
            byte[] bytes = new byte[5];
            bytes[0] = 0x24;
            bytes[1] = 0x14;
            bytes[2] = 0x05;
            System.arraycopy(temBytes, 0, bytes, 3, temBytes.length);
            bytes[bytes.length - 1] = HUDNaviInfoBean.bccCheck(bytes, 0, bytes.length - 1);
            bytes = appendLineFeed(bytes);
            // The end frame is sent three times in a row, with no delivery check between sends.
            for (int i = 0; i < 3; i++) {
                sendHudBytes(bytes);
            }
        }
    }

    public static int convertPxcSendIcon(int typeId) {
        int iconId = 0;
        int maxNaviIconPXC = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getHudMaxNaviIcon();
        // Motorcycle configurations and HUDs with a maximum above 19 use convertSendIcon, with the
        // PXC maximum as the ceiling. With a maximum of 60, code 20 maps to 61 and drops to 0,
        // while an unmapped 5 passes through.
        if (Config.isMotoOrEasyRide() || Config.isMotorGy() || maxNaviIconPXC > 19) {
            Integer integer = convertSendIcon.get(typeId);
            if (integer == null) {
                if (typeId <= maxNaviIconPXC) {
                    iconId = typeId;
                }
            } else if (integer <= maxNaviIconPXC) {
                iconId = integer;
            }
            MapLogUtil.log(new StringBuilder("convertPxcSendIcon maxNaviIconPXC=").append(maxNaviIconPXC).append(" ,original=").append(typeId).append(" ,type="), iconId, "HUDManager");
            return iconId;
        }
        L.d("HUDManager", "convertPxcSendIcon maxNaviIconPXC=" + maxNaviIconPXC + " ,original=" + typeId);
        // Other HUDs take only codes 1–19. Codes 0, 20, 65 and 66 become 9, and anything else
        // falls back to 0 through iconId.
        if (typeId == 20 || typeId == 0 || typeId == 65 || typeId == 66) { // 这些类型统一转换为 9
            typeId = 9;
        } else if (typeId > 0 && typeId <= 19) {
            // 保持原值
        } else {
            typeId = iconId;
        }

        return typeId;
    }


    public static int convertPxcShowIcon(int typeId) {
        Integer result;
        // Motorcycle configurations remap 0, 65 and 66 through convertShowIcon and set any other
        // code above 24 to 0. Smaller unmapped codes, negatives included, pass through unchanged.
        if (Config.isMotoOrEasyRide() || Config.isMotorGy()) {

            result = (Integer) convertShowIcon.get(typeId);
            if (result == null) {
                if (typeId > 24) {
                    typeId = 0;
                }
            } else {
                typeId = result;
            }

        } else {
            // Other configurations apply the same 1–19 rule as the PXC send path, with every other
            // code becoming 0.
            if (typeId == 20 || typeId == 0 || typeId == 65 || typeId == 66) { // 这些类型统一转换为 9
                typeId = 9;
            } else if (typeId > 0 && typeId <= 19) {
                // 保持原值
            } else {
                typeId = 0;
            }
        }
        IntLogger.log("convertPxcShowIcon: vresult = ", typeId, "HUDManager");
        return typeId;
    }

    public static int convertBleSendIcon(int typeId) {
        Integer integer = null;
        // A maximum above 53 selects the newer table. With maxNaviIcon 60, code 21 maps to 54;
        // with 30, the older table maps it to 11.
        if (maxNaviIcon > 53) {
            integer = convertSendIcon.get(typeId);
        } else {
            integer = convertOldSendIcon.get(typeId);
        }
        // A mapped code above the maximum and an unmapped code above it both become 0. The log
        // below therefore shows the possibly reset typeId rather than the input.
        if (integer != null && integer > maxNaviIcon) {
            integer = null;
            typeId = 0;
        } else if (integer == null && typeId > maxNaviIcon) {
            typeId = 0;
        }
        L.d("HUDManager", "convertBleSendIcon maxNaviIcon=" + maxNaviIcon + " ,original=" + typeId + " ,convertType=" + integer);
        if (integer == null) {
            return typeId;
        }
        return integer.intValue();
    }

    public static void sendPhoneRing(String callNumber) {
        if (BleDispatcher.get().isHudConnected()) {
            // A null or empty number is still sent, as a frame with a zero length byte and no
            // digits.
            if (callNumber == null || callNumber.length() <= 0) {
                callNumber = "";
            }
            byte[] contentBytes = callNumber.getBytes(StandardCharsets.UTF_8);
            // The payload is a length byte followed by the UTF-8 digits. The length is cast to a
            // byte, so only its low 8 bits are kept.
            byte[] datas = new byte[contentBytes.length + 1];
            datas[0] = (byte) contentBytes.length;
            System.arraycopy(contentBytes, 0, datas, 1, contentBytes.length);
            datas = buildPacket(0x20, datas);
            datas = appendLineFeed(datas);
            sendHudBytes(datas);
        }
    }

    public static void sendPhoneEnd() {
        if (BleDispatcher.get().isHudConnected()) {
            // With no content this yields the 4-byte frame 0x24, 0x21, 0x04 and the check byte.
            byte[] datas = buildPacket(0x21, null);
            datas = appendLineFeed(datas);
            sendHudBytes(datas);
        }
    }



    /**
     * 发送HUD 字节数据
     *
     * @param buff 数据中含有连续的 0D 0A 时不发送
     */
    public static void sendHudBytes(byte[] buff) {
        // 检查是否出现连续的 0D 0A
        String lastOne = "";
        // Compares each byte with the one before it as two-digit hex strings. On the first 0D
        // followed by 0A, the whole buffer is discarded without sending. Every frame ends with the
        // 0x0A from appendLineFeed, so a frame whose check byte is 0x0D also meets this rule.
        for (int i = 0; i < buff.length; i++) {
            if (i == 0) {
                lastOne = String.format("%02X", buff[i]);
            } else {
                String nowOne = String.format("%02X", buff[i]);
                if (TextUtils.equals(lastOne, "0D") && TextUtils.equals(nowOne, "0A")) {
                    return;
                }
                lastOne = nowOne;
            }
        }

        BleDispatcher.get().sendHudInfo(buff);
    }


    /**
     * Returns a new array one byte longer that ends in 0x0A; the input array is not modified.
     */
    public static byte[] appendLineFeed(byte[] datas) {
        byte[] newDatas = new byte[datas.length + 1];
        System.arraycopy(datas, 0, newDatas, 0, datas.length);
        newDatas[datas.length] = 0x0A;
        return newDatas;
    }

    /**
     * Builds the header 0x24, the command and the total length, places any content from index 3,
     * then adds a check byte. Null or empty content yields a 4-byte frame, and 3 content bytes
     * give a 7-byte frame with length byte 7.
     */
    public static byte[] buildPacket(int command, byte[] content) {
        byte[] datas;
        if (content != null && content.length > 0) {
            datas = new byte[content.length + 4];
        } else {
            datas = new byte[4];
        }
        datas[0] = 0x24;
        datas[1] = (byte) command;
        datas[2] = (byte) datas.length;
        if (content != null && content.length > 0) {
            System.arraycopy(content, 0, datas, 3, content.length);
        }
        datas[datas.length - 1] = HUDNaviInfoBean.bccCheck(datas, 0, datas.length - 1);
        return datas;
    }


    /**
     * Each check tests one bit of supportFunction: with supportFunction 5, load and destination
     * report true and line reports false.
     */
    public static boolean isSupportNaviHudLoad() {
        return (supportFunction & 1) == 1;
    }

    public static boolean isSupportNaviHudLine() {
        return (supportFunction & 2) == 2;
    }

    public static boolean isSupportNaviHudDestination() {
        return (supportFunction & 4) == 4;
    }

}
