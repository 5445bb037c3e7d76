/*
 * Hashes a string with SHA-256 and renders the 32-byte digest as 64 lowercase hex characters,
 * returning null when the algorithm is unavailable.
 */
package com.dalvero.custom.review.bluetooth.enctyption;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256加密算法
 */
public abstract class Sha256Utils {
    /**
     * 将字符串进行sha256加密后并加密成十六进制
     *
     * @param content 加密前字符串
     * @return String，算法不可用时为null
     */
    public static String getSHA256ToStr(String content) {
        MessageDigest messageDigest;
        String encodeStr = null;
        try {
            // 生成sha256加密
            messageDigest = MessageDigest.getInstance("SHA-256");
            // 加密的字节数组
            byte[] hash = messageDigest.digest(content.getBytes());
            encodeStr = byte2Hex(hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     * 将字节数组数据转换为十六进制
     *
     * @param bytes byte[]
     * @return String
     */
    private static String byte2Hex(byte[] bytes) {
        StringBuilder stringBuffer = new StringBuilder();
        String temp;
        for (byte aByte : bytes) {
            // Masking with 0xFF maps negative bytes to 0–255, so toHexString never emits a
            // sign-extended ffffff prefix.
            temp = Integer.toHexString(aByte & 0xFF);
            if (temp.length() == 1) {
                //如果为1位，则在前面补充一个零，变为两位
                stringBuffer.append("0");
            }
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }

}
