/*
 * Builds hex-string command frames for a Bluetooth link and decrypts replies, using AES in ECB
 * mode with PKCS7 padding. The key is the password's hex followed by the stored MAC, so setMac
 * should run before encrypting or decrypting; the MAC also goes into the handshake text. Each
 * encrypt path puts epoch seconds in hex before the payload and encrypts it. It then wraps the
 * ciphertext as header + ciphertext + one-byte XOR checksum + 0D. All state is static, so every
 * caller shares one password and one MAC.
 */
package com.dalvero.custom.review.bluetooth.dalvero;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public abstract class AES128 {
    /**
     * Its hex form is the first part of the AES key built by getKeyByte.
     */
    public static String mPassword = "<PASSWORD>";
    public static String macAddress = "";
    public static byte[] mMac;

    /**
     * Null or empty input returns early and keeps the previous MAC; otherwise colons are stripped,
     * e.g. AA:BB:CC:DD:EE:FF is stored as AABBCCDDEEFF.
     */
    public static void setMac(String macAddressStr) {
        if(TextUtils.isEmpty(macAddressStr))
            return;
        macAddress = macAddressStr.replace(":", "");
        mMac = getMacFromString(macAddressStr);
    }

    public static byte[] getMacFromString(String mac) {
        String newMacAddress = mac.replace(":", "");
        return ParseSystemUtils.parseHexStr2Byte(newMacAddress);
    }

    /**
     * Cipher.init rejects AES keys other than 16, 24 or 32 bytes, so the password hex plus the MAC
     * must decode to one of those sizes.
     */
    public static byte[] getKeyByte() {
        // 密钥 = 密码的十六进制 + 去掉冒号的MAC地址
        String macHexStr = ParseSystemUtils.convertStringToHex(mPassword);
        macHexStr += macAddress;
        return ParseSystemUtils.parseHexStr2Byte(macHexStr);
    }

    /**
     * battary is appended as given, so it must already be hex; the XOR checksum covers header and
     * ciphertext but not itself or the trailing 0D.
     */
    public static String encryptShakeHands(String battary, String profile) {
        String contentHex = getPreHandshakeText("AT+HELLO=", battary, profile);
        Log.e("contentHex", contentHex);
        String contentEncryptHex = encryptCommon(ParseSystemUtils.parseHexStr2Byte(contentHex));
        Log.e("encryptShakeHands", "contentEncryptHex：" + contentEncryptHex);
        // The length field is the ciphertext byte count in unpadded hex: a 20-byte plaintext pads
        // to 32 bytes, toHexString(32) is "20", so the header becomes 09F500010020.
        String headHex = getHeadHex(Integer.toHexString(ParseSystemUtils.parseHexStr2Byte(contentEncryptHex).length));
        Log.e("encryptShakeHands", "headHex：" + headHex);
        String byte_XOR = headHex + contentEncryptHex;
        String XORHex = ParseSystemUtils.parseByte2HexStr(new byte[]{XOR(ParseSystemUtils.parseHexStr2Byte(byte_XOR))});
        Log.e("encryptShakeHands", "XORHex：" + XORHex);
        String data = headHex + contentEncryptHex + XORHex + "0D";
        Log.e("encryptShakeHands", "data：" + data);
        return data;
    }

    /**
     * Same framing as the handshake, but the payload is only the timestamp, the command text as
     * hex and 0D.
     */
    public static String encryptCommonOperation(String code) {
        String contentHex = getPreText(code);
        String contentEncryptHex = encryptCommon(ParseSystemUtils.parseHexStr2Byte(contentHex));
        String headHex = getHeadHex(Integer.toHexString(ParseSystemUtils.parseHexStr2Byte(contentEncryptHex).length));
        String byte_XOR = headHex + contentEncryptHex;
        String XORHex = ParseSystemUtils.parseByte2HexStr(new byte[]{XOR(ParseSystemUtils.parseHexStr2Byte(byte_XOR))});
        return headHex + contentEncryptHex + XORHex + "0D";
    }

    /**
     * 为OTA指令追加异或校验和结束符0D
     * @param code 十六进制指令
     * @return 追加校验后的十六进制指令
     */
    public static String xorOta(String code) {
        // No encryption and no header: the checksum covers the given bytes only, e.g. the checksum
        // of 0102 is 03.
        return code + ParseSystemUtils.parseByte2HexStr(new byte[]{XOR(ParseSystemUtils.parseHexStr2Byte(code))}) +
                "0D";
    }

    /**
     * Identical to encryptCommonOperation except that the header comes from getBikeInfoHeadHex,
     * which builds the same header as getHeadHex.
     */
    public static String encryptBikeInfoOperation(String code) {
        String contentHex = getPreText(code);
        String contentEncryptHex = encryptCommon(ParseSystemUtils.parseHexStr2Byte(contentHex));
        String headHex = getBikeInfoHeadHex(Integer.toHexString(ParseSystemUtils.parseHexStr2Byte(contentEncryptHex).length));
        String byte_XOR = headHex + contentEncryptHex;
        String XORHex = ParseSystemUtils.parseByte2HexStr(new byte[]{XOR(ParseSystemUtils.parseHexStr2Byte(byte_XOR))});
        return headHex + contentEncryptHex + XORHex + "0D";
    }

    public static String encryptCommon(byte[] txt) {
        // addProvider does nothing when BouncyCastle is already installed, so repeated calls do
        // not add duplicates.
        Security.addProvider(new BouncyCastleProvider());

        byte[] keyarray = getKeyByte();
        SecretKeySpec key = new SecretKeySpec(keyarray, "AES");

        byte[] result;
        try {
            // ECB with PKCS7 padding yields a multiple of 16 bytes, at least 16, and adds a full
            // extra block when the input is already aligned.
            Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding");
            c.init(Cipher.ENCRYPT_MODE, key);
            result = c.doFinal(txt);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike decrypt, a failure here is thrown rather than returned as an empty string, so
            // no caller frames a missing ciphertext.
            throw new IllegalStateException("AES encrypt failed", e);
        }

        return ParseSystemUtils.parseByte2HexStr(result);
    }

    public static String getPreHandshakeText(String code, String battary, String profile) {
        long now = TimeUtils.getNowMills();
        // Epoch seconds in lowercase hex with no zero padding.
        String nowTime = Long.toHexString(now/1000);
        String text = nowTime + ParseSystemUtils.convertStringToHex(code) + macAddress + battary + ParseSystemUtils.convertStringToHex(profile) + "0D";
        return text;
    }

    public static String getPreText(String code) {
        long now = TimeUtils.getNowMills();
        String nowTime = Long.toHexString(now/1000);
        String text = nowTime + ParseSystemUtils.convertStringToHex(code) + "0D";
        return text;
    }

    /**
     * For ciphertexts of 16 to 240 bytes, the appended length is two hex digits.
     */
    public static String getHeadHex(String hexContentLength) {
        String head = "09F5000100";
        head += hexContentLength;
        return head;
    }
    public static String getBikeInfoHeadHex(String hexContentLength) {
        String head = "09F5000100";
        head += hexContentLength;
        return head;
    }

    public static String decrypt(String data) {
        // No provider is registered here; the cipher comes from whatever providers are installed,
        // including BouncyCastle once encryptCommon has run.
        byte[] keyarray = getKeyByte();

        // The decoded bytes must be a whole number of 16-byte blocks with valid padding, or
        // doFinal throws and an empty string is returned.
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
        // The int accumulator takes sign-extended bytes, but the final cast keeps only the low 8
        // bits, so the result matches a byte-wise XOR: 09 and F5 give FC, and an empty array gives
        // 0.
        int XOR = 0;
        for (int i = 0; i < bytes.length; i++) {
            XOR ^= bytes[i];
        }

        return (byte) XOR;
    }

    public static String hexByte2Binary(String hex) {
        // Throws NumberFormatException for non-hex input.
        int in = Integer.valueOf(hex, 16);
        String binary = Integer.toBinaryString(in);

        int len = binary.length();
        // Left-pads to 8 bits, e.g. 0A becomes 1010 and then 00001010; values above FF keep their
        // longer form.
        if (len < 8) {
            for (int i = 0; i < 8 - len; i++) {
                binary = "0" + binary;
            }
        }
        return binary;
    }

}
