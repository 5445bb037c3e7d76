/*
 * Encrypts text with AES in CBC mode and returns it as Base64, deriving both cipher inputs from
 * one key string. getKey builds a 16-byte AES key from the MD5 digest of the key's UTF-8 bytes.
 * getIv takes characters 16 to 31 of MD5Utils.Md5(key) as IV bytes, and aesEncrypt combines the
 * two with PKCS7 padding.
 */
package net.fennora.sytaren.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MidetoSignature {
    public static String aesEncrypt(String key, String content) throws Exception {
        Key keySpec = getKey(key);
        Cipher enCodeFormat = Cipher.getInstance("AES/CBC/PKCS7Padding");
        enCodeFormat.init(Cipher.ENCRYPT_MODE, keySpec, getIv(key));
        // content.getBytes() uses the platform default charset, unlike the explicit UTF-8 used for
        // the key.
        byte[] result = enCodeFormat.doFinal(content.getBytes());
        // Base64 flag 2 is NO_WRAP, so the output is a single line with no line breaks.
        return Base64.encodeToString(result, 2);
    }

    public static Key getKey(String strKey) {
        try {
            MessageDigest keyGen = MessageDigest.getInstance("MD5");
            byte[] keyBytes = keyGen.digest(strKey.getBytes(StandardCharsets.UTF_8));
            return new SecretKeySpec(keyBytes, "AES");
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static IvParameterSpec getIv(String key) {
        String strIv = MD5Utils.Md5(key);
        byte[] ivBytes = new byte[0];
        // When that string is shorter than 32 characters the IV stays empty, and Cipher.init in
        // aesEncrypt then rejects it for CBC.
        if (strIv.length() >= 32) {
            ivBytes = strIv.substring(16, 32).getBytes(StandardCharsets.UTF_8);
        }
        return new IvParameterSpec(ivBytes, 0, ivBytes.length);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is erased at runtime, so the original Throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(th), and nothing is
        // ever returned.
        throw (T) th;
    }
}
