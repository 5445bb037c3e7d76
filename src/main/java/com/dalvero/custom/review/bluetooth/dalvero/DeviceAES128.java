/*
 * Instance-based frame builder and decryptor that holds its own MAC, so each object can serve one
 * device while all share the password read from MyBleDevice. The key is that password's hex
 * followed by the stored MAC, so setMac should be called before encrypting or decrypting. Frames
 * are timestamp-prefixed payloads, AES/ECB encrypted, then wrapped as header + ciphertext + XOR
 * checksum + 0D. Encryption failures are printed and yield the encoding of an empty byte array
 * instead of an exception.
 */
package com.dalvero.custom.review.bluetooth.dalvero;

import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;
import com.dalvero.custom.review.bluetooth.bleDevice.MyBleDevice;
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class DeviceAES128 {
    public String TAG = DeviceAES128.class.getSimpleName();
    public String macAddress = "";
    public byte[] mMac;

    public DeviceAES128 () {

    }

    /**
     * No empty check here: a null argument throws NullPointerException, and an empty one leaves an
     * empty MAC, so the key is the password alone.
     */
    public void setMac(String macAddressStr) {
        macAddress = macAddressStr.replace(":", "");
        mMac = getMacFromString(macAddressStr);
    }

    public byte[] getMacFromString(String mac) {
        String newMacAddress = mac.replace(":", "");
        return ParseSystemUtils.parseHexStr2Byte(newMacAddress);
    }

    /**
     * The password is read on every call, so a change to MyBleDevice.mPassword affects the next
     * frame.
     */
    public byte[] getKeyByte() {
        // 密钥 = 密码的十六进制 + 去掉冒号的MAC地址
        String macHexStr = ParseSystemUtils.convertStringToHex(MyBleDevice.mPassword);
        macHexStr += macAddress;
        return ParseSystemUtils.parseHexStr2Byte(macHexStr);
    }

    /**
     * Argument order differs from getPreHandshakeText: toBluetoothName is inserted raw after the
     * MAC and must already be hex, while code and profile are hex-encoded.
     */
    public String encryptShakeHands(String toBluetoothName, String code, String profile) {
        String contentHex = getPreHandshakeText(code, toBluetoothName, profile);
        Log.e("contentHex", contentHex);
        String contentEncryptHex = encryptCommon(ParseSystemUtils.parseHexStr2Byte(contentHex));
        Log.e("encryptShakeHands", "contentEncryptHex：" + contentEncryptHex);
        // A 48-byte ciphertext gives the length field 30 and the header 09F500010030.
        String headHex = getHeadHex(Integer.toHexString(ParseSystemUtils.parseHexStr2Byte(contentEncryptHex).length));
        Log.e("encryptShakeHands", "headHex：" + headHex);
        String byte_XOR = headHex + contentEncryptHex;
        String XORHex = ParseSystemUtils.parseByte2HexStr(new byte[]{XOR(ParseSystemUtils.parseHexStr2Byte(byte_XOR))});
        Log.e("encryptShakeHands", "XORHex：" + XORHex);
        String data = headHex + contentEncryptHex + XORHex + "0D";
        Log.e("encryptShakeHands", "data：" + data);
        return data;
    }

    public String encryptCommonOperation(String code) {
        String contentHex = getPreText(code);
        String contentEncryptHex = encryptCommon(ParseSystemUtils.parseHexStr2Byte(contentHex));
        String headHex = getHeadHex(Integer.toHexString(ParseSystemUtils.parseHexStr2Byte(contentEncryptHex).length));
        String byte_XOR = headHex + contentEncryptHex;
        String XORHex = ParseSystemUtils.parseByte2HexStr(new byte[]{XOR(ParseSystemUtils.parseHexStr2Byte(byte_XOR))});
        return headHex + contentEncryptHex + XORHex + "0D";
    }

    public String encryptCommon(byte[] txt) {
        // Once BouncyCastle is present, Security.addProvider ignores repeated registration.
        Security.addProvider(new BouncyCastleProvider());

        byte[] keyarray = getKeyByte();
        SecretKeySpec key = new SecretKeySpec(keyarray, "AES");

        // Stays empty when init or doFinal throws, so framing continues with a zero-length
        // ciphertext.
        byte[] result = new byte[0];
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding");
            c.init(Cipher.ENCRYPT_MODE, key);
            result = c.doFinal(txt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ParseSystemUtils.parseByte2HexStr(result);
    }

    public String getPreHandshakeText(String code, String toBluetoothName, String profile) {
        long now = TimeUtils.getNowMills();
        String nowTime = Long.toHexString(now/1000);
        String text = nowTime + ParseSystemUtils.convertStringToHex(code) + macAddress + toBluetoothName + ParseSystemUtils.convertStringToHex(profile) + "0D";
        return text;
    }

    public String getPreText(String code) {
        long now = TimeUtils.getNowMills();
        String nowTime = Long.toHexString(now/1000);
        String text = nowTime + ParseSystemUtils.convertStringToHex(code) + "0D";
        return text;
    }

    /**
     * final, so a subclass cannot change the header layout.
     */
    public final String getHeadHex(String hexContentLength) {
        String head = "09F5000100";
        head += hexContentLength;
        return head;
    }

    public String decrypt(String data) {
        // Returns an empty string on any cipher failure, including bad padding or input that is
        // not whole 16-byte blocks.
        byte[] keyarray = getKeyByte();

        byte[] dataByte = ParseSystemUtils.parseHexStr2Byte(data);
        byte[] result;

        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding");
            SecretKeySpec key = new SecretKeySpec(keyarray, "AES");
            c.init(Cipher.DECRYPT_MODE, key);
            result = c.doFinal(dataByte);
        } catch (Exception e) {
            Log.e("error", e.getMessage());
            e.printStackTrace();
            return "";
        }
        return ParseSystemUtils.parseByte2HexStr(result);
    }

    /**
     * 字节进行XOR操作
     * @param bytes byte[]
     * @return byte
     */
    public static byte XOR(byte[] bytes) {
        // Only the low 8 bits of the running XOR are returned; an empty array yields 0.
        int XOR = 0;
        for (int i = 0; i < bytes.length; i++) {
            XOR ^= bytes[i];
        }

        return (byte) XOR;
    }

}
