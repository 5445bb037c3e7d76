/*
 * Decodes payloads received from the HUD into configuration objects, a settings map and handshake
 * beans. Each static method reads one raw payload on its own, with no shared state. Binary layouts
 * are checked against a minimum length first, and optional trailing blocks are read only when the
 * payload is long enough. Text slots are decoded as UTF-8 and trimmed, which also strips NUL
 * padding.
 */
package net.fennora.sytaren.hud.protocol;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.fennora.sytaren.hud.protocol.bean.AppMessageConfig;
import net.fennora.sytaren.hud.protocol.bean.BleHandShakeInnerResponse;
import net.fennora.sytaren.hud.protocol.bean.BleHandShakeOldResponse;
import net.fennora.sytaren.hud.protocol.bean.BleHandShakeOuterResponse;
import net.fennora.sytaren.hud.protocol.bean.BleHandShakeResponse;
import net.fennora.sytaren.hud.protocol.utils.ByteUtils;
import net.fennora.sytaren.hud.protocol.utils.HudProtocolLogger;

import org.json.JSONException;
import org.json.JSONObject;

class CommandReceiveParser {

    /**
     * New protocol: one flag byte, 1 meaning on, sets all four categories together, and an empty
     * payload turns them off. Older protocol: at least four bytes read as a little-endian int, bit
     * 0 SMS, bit 1 social, bit 2 call, other always on; {5,0,0,0} gives SMS and call on, social
     * off. Fewer than four bytes returns null.
     */
    public static AppMessageConfig parseAppMessageConfig(byte[] data, boolean supportAppMessageNew) {
        AppMessageConfig appMessageConfig;
        if (supportAppMessageNew) {
            boolean enabled = (data.length > 0) && (data[0] == 1);
            appMessageConfig = new AppMessageConfig(enabled, enabled, enabled, enabled);
        } else {
            if (data.length >= 4) {
                ByteBuffer wrap = ByteBuffer.wrap(data);
                wrap.order(ByteOrder.LITTLE_ENDIAN);
                int anInt = wrap.getInt();
                boolean sms = (anInt & 0x01) == 0x01;
                boolean call = (anInt >>2 & 0x01) == 0x01;
                boolean social = (anInt >>1 & 0x01) == 0x01;
                boolean other = true;
                appMessageConfig = new AppMessageConfig(sms, call, social, other);
            } else {
                return null;
            }
        }
        HudProtocolLogger.d("parseAppMessageConfig(): " + appMessageConfig);
        return appMessageConfig;
    }

    /**
     * Only an exactly one-byte payload is read, true when that byte is 0; any other length, empty
     * included, returns true.
     */
    public static boolean parseCallConfig(byte[] data) {
        HudProtocolLogger.d("parseCallConfig() " + ByteUtils.join(",", data));
        if (data.length == 1) {
            return data[0] == 0;
        }
        return true;
    }

    /**
     * UTF-8 JSON; missing keys give "" or 0, and malformed JSON is logged and returns a response
     * built with 48 and no fields set.
     */
    public static BleHandShakeResponse parseHandShakeOlder(byte[] data) {

        BleHandShakeOldResponse response = new BleHandShakeOldResponse(48);
        try {
            String json = new String(data, StandardCharsets.UTF_8);
            JSONObject jsonObject = new JSONObject(json);
            String uuid = jsonObject.optString("uuid");
            response.setUuid(uuid);
            int supportFunction = jsonObject.optInt("supportFunction");
            response.setSupportFunction(supportFunction);
            String pwd = jsonObject.optString("pwd");
            response.setPwd(pwd);
            int blesdk = jsonObject.optInt("blesdk");
            response.setBlesdk(blesdk);
        } catch (JSONException e) {
            HudProtocolLogger.e("e = " + e);
        }
        return response;
    }

    /**
     * Needs 100 bytes: key, uuid and pwd in 32-byte text slots, then a 4-byte flavor integer;
     * shorter input is logged and nothing is set.
     */
    public static BleHandShakeResponse parseHandShakeOuter(byte[] data) {
        BleHandShakeOuterResponse response = new BleHandShakeOuterResponse(88);
        if (data.length >= 32 * 3 + 4) {
            byte[] bytes32 = new byte[32];
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            ((Buffer) byteBuffer).rewind();
            byteBuffer.get(bytes32, 0, 32);
            String key = new String(bytes32, StandardCharsets.UTF_8).trim();
            response.setKey(key);
            byteBuffer.get(bytes32, 0, 32);
            String uuid = new String(bytes32, StandardCharsets.UTF_8).trim();
            response.setUuid(uuid);
            byteBuffer.get(bytes32, 0, 32);
            String pwd = new String(bytes32, StandardCharsets.UTF_8).trim();
            response.setPwd(pwd);
            byteBuffer.get(bytes32, 0, 4);
            int flavor = ByteUtils.getInt(bytes32);
            response.setFlavor(flavor);
            // The extended block needs 166 bytes: 16, 24 and 24 bytes read into scratch only to
            // skip them, then a 2-byte MTU.
            if(data.length >= 32 * 3 + 4 + 16 + 24*2 + 2){
                byteBuffer.get(bytes32, 0, 16);
                byteBuffer.get(bytes32, 0, 24);
                byteBuffer.get(bytes32, 0, 24);
                byteBuffer.get(bytes32, 0 , 2);
                // bytes32 is reused, so its upper bytes still hold leftovers from the skipped
                // reads; zeroing them leaves only the MTU bytes for getInt.
                bytes32[2] = bytes32[3] = 0;
                int mtu = ByteUtils.getInt(bytes32);
                response.setMtu(mtu);
                HudProtocolLogger.d("setMtu() "+ByteUtils.toHexString(bytes32[0])+", "+ByteUtils.toHexString(bytes32[1]));
            }
            HudProtocolLogger.d("parseHandShakeOuter() "+ response);
        } else {
            HudProtocolLogger.e("parseHandShakeOuter error ! data = " + Arrays.toString(data));
        }
        return response;
    }

    public static BleHandShakeResponse parseHandShakeInner(byte[] data) {
        BleHandShakeInnerResponse response = new BleHandShakeInnerResponse(89);
        // The base layout is 74 bytes: 4-byte channel, 32-byte uuid and pwd, a 4-byte support
        // mask, and single blesdk and wpn bytes.
        if (data.length >= 4 + 32 * 2 + 4 + 1 + 1) {
            byte[] bytes32 = new byte[32];
            byte[] bytes4 = new byte[4];
            byte[] bytes16 = new byte[16];
            byte[] bytes24 = new byte[24];
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            ((Buffer) byteBuffer).rewind();
            byteBuffer.get(bytes4, 0, 4);
            int channel = ByteUtils.getInt(bytes4);
            response.setChannel(channel);
            byteBuffer.get(bytes32, 0, 32);
            String uuid = new String(bytes32, StandardCharsets.UTF_8).trim();
            response.setUuid(uuid);
            byteBuffer.get(bytes32, 0, 32);
            String pwd = new String(bytes32, StandardCharsets.UTF_8).trim();
            response.setPwd(pwd);
            byteBuffer.get(bytes4, 0, 4);
            int supportFunction = ByteUtils.getInt(bytes4);
            response.setSupportFunction(supportFunction);
            byte retVal = byteBuffer.get();
            response.setBlesdk(retVal);
            byte retVal2 = byteBuffer.get();
            response.setWpn(retVal2);
            // The tail needs 142 bytes and carries flavor as 4-byte text, unlike the outer
            // handshake's integer, then car brand, model and config in 16-, 24- and 24-byte slots.
            if (data.length >= 4 + 32 * 2 + 4 + 1 + 1 + 4 + 16 + 24 * 2) {
                byteBuffer.get(bytes4, 0, 4);
                String flavor = new String(bytes4, StandardCharsets.UTF_8).trim();
                response.setFlavor(flavor);
                byteBuffer.get(bytes16, 0, 16);
                String carBrand = new String(bytes16, StandardCharsets.UTF_8).trim();
                response.setCarBrand(carBrand);
                byteBuffer.get(bytes24, 0, 24);
                String carModel = new String(bytes24, StandardCharsets.UTF_8).trim();
                response.setCarModel(carModel);
                byteBuffer.get(bytes24, 0, 24);
                String carConfig = new String(bytes24, StandardCharsets.UTF_8).trim();
                response.setCarConfig(carConfig);
            }
        } else {
            HudProtocolLogger.e("parseHandShakeOuter error ! data = " + Arrays.toString(data));
        }
        return response;
    }

    /**
     * Every path fills hudOpened, maxNaviIcon and function. Under three bytes, a single byte sets
     * hudOpened with maxNaviIcon 53, while zero or two bytes give hudOpened 1 and maxNaviIcon
     * 0xFFFF_FFFF, which is -1 as an int.
     */
    @NonNull
    public static Map<String, Integer> parseNaviHud(byte[] data) {
        HudProtocolLogger.d("parseNaviHud  data = " + Arrays.toString(data));
        Map<String, Integer> map = new HashMap<>();
        if (data.length < 3) {
            byte[] remindTypeArray = new byte[4];
            if (data.length == 1) {
                remindTypeArray[0] = data[0];
                remindTypeArray[1] = remindTypeArray[2] = remindTypeArray[3] = 0;
                int remindType = ByteUtils.getInt(remindTypeArray);
                map.put("hudOpened", remindType);
                map.put("maxNaviIcon", 53);
            } else {
                map.put("hudOpened", 1);
                map.put("maxNaviIcon", 0xFFFF_FFFF);
            }
            map.put("function", 0);
            return map;
        }
        byte[] remindTypeArray = new byte[4];
        byte[] maxCountArray = new byte[4];
        remindTypeArray[0] = data[0];
        remindTypeArray[1] = remindTypeArray[2] = remindTypeArray[3] = 0;
        maxCountArray[0] = data[1];
        maxCountArray[1] = data[2];
        maxCountArray[2] = maxCountArray[3] = 0;
        int remindType = ByteUtils.getInt(remindTypeArray);
        int maxNaviStatus = ByteUtils.getInt(maxCountArray);
        map.put("hudOpened", remindType);
        map.put("maxNaviIcon", maxNaviStatus);
        // function needs bytes 3 and 4, so it is read only from five bytes up; three or four bytes
        // report 0.
        if (data.length > 4) {
            byte[] naviFunction = new byte[4];
            naviFunction[0] = data[3];
            naviFunction[1] = data[4];
            naviFunction[2] = naviFunction[3] = 0;
            int function = ByteUtils.getInt(naviFunction);
            map.put("function", function);
        } else {
            map.put("function", 0);
        }
        return map;
    }
}
