/*
 * Produces lowercase hexadecimal MD5 digests of strings, byte arrays, files and streams. Strings
 * are encoded as UTF-8 and hashed through the byte-array overload, which builds its hex from a
 * lookup table. The file and stream methods read in 8192-byte chunks and format the result with
 * convertToHex. Failures are printed and turned into an empty string, or into null for the stream
 * variant.
 */
package net.fennora.sytaren.hud.protocol.utils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Utils {

    public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    @NonNull
    public static String Md5(@NonNull String str) {
        // An empty string is returned as is, without hashing.
        if (str.length() > 0) {
            byte[] btInput = str.getBytes(StandardCharsets.UTF_8);
            return Md5(btInput);
        } else {
            return str;
        }
    }

    @NonNull
    public static String Md5(@NonNull byte[] data) {
        // Empty input and any digest failure both give an empty string.
        if (data.length > 0) {
            try {
                MessageDigest mdInst = MessageDigest.getInstance("MD5");
                mdInst.update(data);
                byte[] md = mdInst.digest();
                int j = md.length;
                char str[] = new char[j * 2];
                int k = 0;
                // A 16-byte digest yields 32 characters, high nibble first.
                for (byte byte0 : md) {
                    // 每个字节转为两位十六进制字符
                    str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                    str[k++] = hexDigits[byte0 & 0xf];
                }
                return String.valueOf(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    @NonNull
    public static String getFileMD5(@NonNull File file) {
        // Directories and missing paths give an empty string without opening anything.
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest;
        byte buffer[] = new byte[8192];
        int len;
        try (FileInputStream in = new FileInputStream(file)) {
            digest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer, 0, 8192)) != -1) {
                digest.update(buffer, 0, len);
            }
            return convertToHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getInputStreamMD5(@NonNull InputStream inputStream) {
        MessageDigest digest;
        byte buffer[] = new byte[8192];
        int len;
        // The caller's stream is closed by try-with-resources whether hashing succeeds or not.
        try (InputStream in = inputStream) {
            digest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer, 0, 8192)) != -1) {
                digest.update(buffer, 0, len);
            }
            return convertToHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes two hex digits per byte, high nibble then low. For example, 0x3C gives "3c", and byte
     * -1 gives "ff" because the sign-extended value shifted by >>> is masked back to 0xF.
     */
    public static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte aData : data) {
            int halfByte = (aData >>> 4) & 0x0F;
            int twoHalf = 0;
            do {
                if ((halfByte >= 0) && (halfByte <= 9))
                    buf.append((char) ('0' + halfByte));
                else
                    buf.append((char) ('a' + (halfByte - 10)));
                halfByte = aData & 0x0F;
            } while (twoHalf++ < 1);
        }
        return buf.toString();
    }
}
