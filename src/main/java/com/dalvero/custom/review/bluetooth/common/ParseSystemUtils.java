/*
 * Converts between byte arrays, hex text, character codes and the colon-separated and decimal
 * forms of a MAC address. All methods are static and keep no state. Malformed input to the parsing
 * methods raises unchecked exceptions. parseHexStr2Byte returns null for empty input, and
 * getLast4str returns an empty string for input shorter than four characters.
 */
package com.dalvero.custom.review.bluetooth.common;

import java.math.BigInteger;
import java.util.Locale;

public abstract class ParseSystemUtils {

    public static String parseByte2HexStr(byte[] buf) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes "ff"; single
            // digits are then padded, so 0x0A gives "0A".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        String returnHex = sb.toString().replace(":","");
        return returnHex;
    }

    /**
     * 将hex字符串转换成字节数组
     *
     * @param inHex 待转换的Hex字符串
     * @return 转换后的字节数组
     */
    public static byte[] parseHexStr2Byte(String inHex) {
        if (inHex.isEmpty()) {
            return null;
        }
        // An odd-length string loses its last digit because length / 2 rounds down: "ABC" yields
        // one byte, 0xAB.
        byte[] result = new byte[inHex.length() / 2];
        for (int i = 0; i < inHex.length() / 2; i++) {
            int high = Integer.parseInt(inHex.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(inHex.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }


    // 把字符串转换成16进制的字符串
    public static String convertStringToHex(String str) {

        char[] chars = str.toCharArray();

        StringBuilder hex = new StringBuilder();
        for (char aChar : chars) {
            // Each char gives its code in hex without padding, so codes below 16 give one digit: a
            // newline gives "a".
            hex.append(Integer.toHexString((int) aChar));
        }

        return hex.toString();
    }

    // 把16进制字符串转换成正常字符串
    public static String hexToString(String hex) {

        int count = hex.length() / 2;
        byte[] bytes = new byte[count];

        // 每两个字符为一个字节
        for (int i = 0; i < count; i++) {
            int start = i * 2;
            bytes[i] = (byte) Integer.parseInt(hex.substring(start, start + 2), 16);
        }

        // Bytes are decoded with the platform default charset.
        return new String(bytes);
    }

    /**
     * 注意：字节数组长度不足4位，则切割时就不要指定生僻下标，而用int a = byteArray[0] << 8定义
     * byte数组转 为 int
     */
    public static int byteArrayToInt(byte[] b)  {
        // 4 bytes
        return (b[3] & 0xff) | (b[2] & 0xff) << 8 | (b[1] & 0xff) << 16 | (b[0] & 0xff) << 24;
    }

    /**
     * 12键盘格式MAC转换
     */
    public static String dec2mac(String dec) {
        //将十进制字符串转为16进制字符串
        BigInteger bi = new BigInteger(dec);
        // Example: "1" becomes hex "1", is padded to 000000000001, then grouped as
        // 00:00:00:00:00:01.
        StringBuilder hex = new StringBuilder(bi.toString(16));
        System.out.println("hex:" + hex);
        //补0操作，如果mac地址第一个字节是以0开头，那么计算16进制的时候就会省略那个0，这个时候转为字符串的时候就会少一个字节
        if (hex.length() < 12) {
            int padding = 12 - hex.length();
            for (int i = 0; i < padding; i++) {
                hex.insert(0, "0");
            }
        }
        String newMac = hex.toString().replaceAll("(.{2})", ":$1").substring(1).toUpperCase(Locale.ROOT);
        return newMac;

    }

    public static String mac2dec(String mac) {
        String newMac = mac.replace(":", "");
        System.out.println("newMac:" + newMac);

        // Colons are stripped before parsing as base 16; any other non-hex character throws
        // NumberFormatException.
        BigInteger bi = new BigInteger(newMac, 16);
        StringBuilder dec = new StringBuilder(bi.toString());
        //补0操作，如果mac地址是以0开头，转为十进制必然会少一个字符，这里补0
        if(dec.length() <15){
            int padding = 15 - dec.length();
            for (int i = 0; i < padding; i++) {
                dec.insert(0,"0");
            }
        }
        System.out.println("mac2dec:" + dec);
        return dec.toString();
    }
    public static String getLast4str(String mac){
        // Inputs shorter than four characters return an empty string; "AA:BB:CC" returns "B:CC".
        if (mac.length() < 4){
            return "";
        }

        return mac.substring(mac.length() - 4);
    }
}
