/*
 * Builds encrypted command frames using AES in ECB mode with PKCS7 padding, keyed by a static
 * password joined with the device MAC. Each encrypt method first assembles a hex plaintext that
 * begins with the current Unix time in seconds and ends with 0D, then encrypts it through
 * encryptCommon. It wraps the hex ciphertext as a fixed head plus length, the ciphertext, one XOR
 * check byte and a trailing 0D. setMac must run before any encryption, because the key and the
 * handshake plaintext both read the shared static MAC hex.
 */
package com.dalvero.custom.review.bluetooth.cabinet;

import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public abstract class CabinetAES128 {
    /**
     * 密码
     */
    public static String mPassword = "XXXXXXXXXX";
    /**
     * 蓝牙地址
     */
    public static String macAddress = "";

    public static byte[] mMac;

    /**
     * 设置Mac
     */
    public static void setMac(String mac) {
        // Both forms drop the colons, so an address of six colon-separated byte pairs becomes 12
        // hex digits, or 6 bytes.
        macAddress = mac.replace(":", "");
        mMac = getMacFromString(mac);
    }

    public static byte[] getMacFromString(String mac) {
        return ParseSystemUtils.parseHexStr2Byte(mac.replace(":", ""));
    }


    /**
     * 获取加密key
     *
     * @return key
     */
    public static byte[] getKeyByte() {
        //密码的十六进制 + 蓝牙地址
        return ParseSystemUtils.parseHexStr2Byte(ParseSystemUtils.convertStringToHex(mPassword) + macAddress);
    }

    /**
     * 握手
     *
     * @param command 命令
     * @return 加密的内容
     */
    public static String encryptShakeHands(String hexData, String command) {
        String headHex;
        //构建内容
        String contentHex = getPreHandshakeText("AT+HELLO=", hexData, command);
        Log.e("contentHex", contentHex);
        //内容加密
        String contentEncryptHex = encryptCommon(ParseSystemUtils.parseHexStr2Byte(contentHex));
        Log.e("encryptShakeHands", "contentEncryptHex：" + contentEncryptHex);
        //Hex方式获取加密后的内容长度
        String lengthHex = Integer.toHexString(ParseSystemUtils.parseHexStr2Byte(contentEncryptHex).length);
        //获取加密后内容的头部
        headHex = getHeadHex(lengthHex);
        Log.e("encryptShakeHands", "headHex：" + headHex);
        //计算异或值
        String XORHex = ParseSystemUtils.parseByte2HexStr(new byte[]{XOR(ParseSystemUtils.parseHexStr2Byte(headHex + contentEncryptHex))});
        Log.e("encryptShakeHands", "XORHex：" + XORHex);
        //构建数据 头部+内容+异或+0D
        String data = headHex + contentEncryptHex + XORHex + "0D";
        Log.e("encryptShakeHands", "data：" + data);
        return data;
    }

    /**
     * 公用操作
     *
     * @param command 命令
     * @return 加密的内容
     */
    public static String encryptCommonOperation(String command) {
        String headHex;
        //构建内容
        String contentHex;
        //内容加密
        String contentEncryptHex;
        //Hex方式获取加密后内容的长度
        String lengthHex;

        // This plaintext holds only the timestamp and the command text, without the MAC that the
        // handshake includes.
        contentHex = getPreText(command);

        contentEncryptHex = encryptCommon(ParseSystemUtils.parseHexStr2Byte(contentHex));

        lengthHex = Integer.toHexString(ParseSystemUtils.parseHexStr2Byte(contentEncryptHex).length);
        headHex = getHeadHex(lengthHex);
        // Same framing as encryptShakeHands: head with length, ciphertext, XOR of head plus
        // ciphertext, then 0D.
        return headHex + contentEncryptHex + ParseSystemUtils.parseByte2HexStr(new byte[]{XOR(ParseSystemUtils.parseHexStr2Byte(headHex + contentEncryptHex))}) + "0D";
    }

    /**
     * 公用操作（附带时间）
     *
     * @param command  命令
     * @param utcDelay 时间戳
     * @return 加密的内容
     */
    public static String encryptCommonOrderChargeTimeOperation(String command, long utcDelay) {
        String headHex;
        //构建内容
        String contentHex;
        //内容加密
        String contentEncryptHex;
        //Hex方式获取加密后内容的长度
        String lengthHex;

        // Differs from encryptCommonOperation only in the plaintext, which appends the delay value
        // after the command.
        contentHex = getPreOrderChargeTimeText(command, utcDelay);
        Log.e("encryptCommonOperation", "contentHex：" + contentHex);
        Log.e("encryptCommonOperation", "str:" + ParseSystemUtils.hexToString(contentHex));
        Log.e("encryptCommonOperation", "str1:" + ParseSystemUtils.hexToString(contentHex.replace("0D", "")));

        contentEncryptHex = encryptCommon(ParseSystemUtils.parseHexStr2Byte(contentHex));
        Log.e("encryptCommonOperation", "contentEncryptHex：" + contentEncryptHex);

        lengthHex = Integer.toHexString(ParseSystemUtils.parseHexStr2Byte(contentEncryptHex).length);
        headHex = getHeadHex(lengthHex);
        Log.e("encryptCommonOperation", "headHex：" + headHex);
        return headHex + contentEncryptHex + ParseSystemUtils.parseByte2HexStr(new byte[]{XOR(ParseSystemUtils.parseHexStr2Byte(headHex + contentEncryptHex))}) + "0D";
    }

    /**
     * 公用加密
     *
     * @param data 未加密的数据
     * @return 加密的内容
     */
    public static String encryptCommon(byte[] data) {
        // Registers BouncyCastle so that the PKCS7Padding transformation resolves;
        // Security.addProvider changes nothing and returns -1 when a provider with that name is
        // already installed, so repeated calls do not stack.
        Security.addProvider(new BouncyCastleProvider());
        String encryptData = "";
        byte[] keyBytes = getKeyByte();
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        byte[] encryptBytes = new byte[0];

        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            // On any failure encryptBytes stays an empty array, so the caller receives the hex of
            // zero bytes and still builds a frame around it.
            encryptBytes = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        encryptData = ParseSystemUtils.parseByte2HexStr(encryptBytes);
        Log.e("tag", "加密之后内容：" + encryptData);
        // Decrypts the new ciphertext again only to log it; the result is not used.
        Log.e("tag", "解密之后内容：" + decrypt(encryptData));
        return encryptData;
    }

    /**
     * 握手内容预定义
     *
     * @param aim     目标
     * @param command 命令
     * @return 预定义的内容
     */
    public static String getPreHandshakeText(String aim, String hexData, String command) {
        // Plaintext order: timestamp seconds in hex, aim text as hex, MAC hex, hexData as given
        // since it is already hex, command text as hex, then 0D.
        return Long.toHexString(TimeUtils.getNowMills() / 1000) + ParseSystemUtils.convertStringToHex(aim) + macAddress + hexData + ParseSystemUtils.convertStringToHex(command) + "0D";
    }

    /**
     * 公共内容预定义
     *
     * @param command 命令
     * @return 预定义的内容
     */
    public static String getPreText(String command) {
        return Long.toHexString(TimeUtils.getNowMills() / 1000) + ParseSystemUtils.convertStringToHex(command) + "0D";
    }

    /**
     * 公共内容预定义
     *
     * @param command 命令
     * @return 预定义的内容
     */
    public static String getPreOrderChargeTimeText(String command, long utenDelay) {
        long nowSeconds = TimeUtils.getNowMills() / 1000;
        String nowMills = Long.toHexString(nowSeconds);
        // The delay becomes hex digits, which are then converted again as text, unlike the
        // timestamp, which goes in as raw hex. For example, 300 becomes 12c and is sent as the hex
        // of those three characters.
        String utenDelaHex = Long.toHexString(utenDelay);
        Log.e("ChargeTimeText1", nowSeconds + "");
        Log.e("ChargeTimeText2", utenDelay + "");
        return nowMills + ParseSystemUtils.convertStringToHex(command) + ParseSystemUtils.convertStringToHex(utenDelaHex) + "0D";
    }

    /**
     * 获取加密后的头部
     *
     * @param lengthHex 数据长度
     * @return 返回头部
     */
    public static String getHeadHex(String lengthHex) {
        // The length digits are appended to this fixed prefix as given, so their digit count sets
        // the head length.
        String headHex = "09F5000100";
        return headHex + lengthHex;
    }

    /**
     * 解密
     *
     * @param data 未解密的内容
     * @return 返回解密后的内容
     */
    public static String decrypt(String data) {
        byte[] keyBytes = getKeyByte();
        String decryptedData = "";
        // Takes hex ciphertext and returns the plaintext as hex, or an empty string when
        // decryption throws, such as on a wrong key or bad padding.
        byte[] dataBytes = ParseSystemUtils.parseHexStr2Byte(data);

        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decryptedBytes = cipher.doFinal(dataBytes);
            decryptedData = ParseSystemUtils.parseByte2HexStr(decryptedBytes);
        } catch (Exception e) {
            System.out.println("error:" + e.getMessage());
            e.printStackTrace();
        }
        return decryptedData;
    }

    /**
     * 数据的XOR算法（异或）
     */
    public static byte XOR(byte[] inData) {
        int len = inData.length;
        // Folding from 0 means an empty array gives 0; for example, {0x09, 0xF5} gives 0xFC.
        byte result = 0;
        for (int i = 0; i < len; i++) {
            result ^= inData[i];
        }
        return result;
    }
}
