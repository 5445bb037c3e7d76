/*
 * Computes MD5 digests of strings, byte arrays, files and streams and renders each 16-byte result
 * as 32 lowercase hex characters. String input is encoded as UTF-8 first. Files and streams are
 * read in 8192-byte blocks. Failures are passed to L.e and yield an empty string, except in the
 * stream variant, which returns null.
 */
package net.fennora.sytaren.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Utils {

    public static final String TAG = MD5Utils.class.getSimpleName();

    /**
     * Null or empty input returns an empty string without hashing.
     */
    public static @NonNull String Md5(@Nullable String str) {
        if (str == null || str.length() <= 0) return "";
        try {
            // 生成一个实现指定摘要算法的 MessageDigest 对象。
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算字符串的 MD5 摘要
            byte[] bs = md.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bs) {
                // Each byte is masked to the range 0 to 255 and split into its high and low
                // nibble. For example, byte -1 becomes 255, giving hexDigits[15] twice, which is
                // "ff".
                sb.append(hexDigits[(b & 0xff) / 16]).append(hexDigits[(b & 0xff) % 16]);
            }
            return sb.toString();
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return "";
    }

    /**
     * Same hex encoding as the string overload, applied to raw bytes. An empty array returns an
     * empty string.
     */
    public static @NonNull String Md5(@NonNull byte[] bytes) {
        if (bytes.length <= 0) return "";
        try {
            // 生成一个实现指定摘要算法的 MessageDigest 对象。
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算字节数组的 MD5 摘要
            byte[] bs = md.digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bs) {
                sb.append(hexDigits[(b & 0xff) / 16]).append(hexDigits[(b & 0xff) % 16]);
            }
            return sb.toString();
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return "";
    }

    public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns an empty string when the path is not a regular file, such as a directory or a
     * missing path. The try-with-resources closes the stream whether reading succeeds or throws.
     */
    public static @NonNull String getFileMD5(@NonNull File file) {
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest;
        byte[] buffer = new byte[8192];
        int len;
        try (FileInputStream in = new FileInputStream(file)) {
            digest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer, 0, 8192)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            return convertToHex(bytes);
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return "";
    }

    /**
     * Writes the high nibble, then the low nibble, for each byte; the loop body runs twice because
     * twoHalfs goes from 0 to 1. Masking the shifted value with 0x0F keeps a negative byte in 0 to
     * 15. For example, 0xA5 gives 10, written as 'a', then 5, written as '5'.
     */
    public static String convertToHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int twoHalfs = 0;
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9))
                    buf.append((char) ('0' + halfbyte));
                else
                    buf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = data[i] & 0x0F;
            } while (twoHalfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Reads the stream to its end and closes it after a successful read, so the caller hands over
     * the stream. On any exception it returns null, not an empty string.
     */
    public static String getInputStreamMD5(@NonNull InputStream inputStream) {
        MessageDigest md5;
        byte[] buffer = new byte[8192];
        int len;
        try {
            md5 = MessageDigest.getInstance("MD5");
            while ((len = inputStream.read(buffer, 0, 8192)) != -1) {
                md5.update(buffer, 0, len);
            }
            inputStream.close();
            byte[] bytes = md5.digest();
            return convertToHex(bytes);
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return null;
    }
}
