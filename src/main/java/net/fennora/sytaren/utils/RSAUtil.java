/*
 * Keeps one RSA key pair as Base64 strings in SpUtil, creating it lazily, and uses it to encrypt
 * text with the private key, decrypt that text with the public key, or decrypt raw bytes with the
 * private key. Every method that needs a key goes through getPublicKey or getPrivateKey, so
 * whichever runs first on an empty store generates the pair and saves both halves. Failures are
 * logged and turned into "", false or null instead of being thrown.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
    public static final String TAG = RSAUtil.class.getSimpleName();

    /**
     * Returns the stored public key, or on an empty store generates a 1024-bit pair and saves both
     * halves from that one generation. Failure yields an empty string, not null, so callers such
     * as decryptHuid test with TextUtils.isEmpty.
     */
    @Nullable
    public static String getPublicKey(@NonNull Context context) {
        try {
            String pubKey = SpUtil.getRSAPublicKey(context);
            if (TextUtils.isEmpty(pubKey)) {
                KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
                keyPairGenerator.initialize(1024);// 密钥长度
                KeyPair keyPair = keyPairGenerator.generateKeyPair();

                String priKey = Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP);
                SpUtil.putRSAPrivateKey(context, priKey);

                //把生成的公钥转化成Base64字符串形式
                pubKey = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
                SpUtil.putRSAPublicKey(context, pubKey);
            }
            return pubKey;
        } catch (Throwable throwable) {
            L.e(TAG, throwable);
        }
        return "";
    }

    /**
     * Mirrors getPublicKey for the private half: a missing private key regenerates the whole pair,
     * so the stored public key is overwritten and one handed out earlier no longer matches.
     */
    public static String getPrivateKey(Context context) {
        try {
            String priKey = SpUtil.getRSAPrivateKey(context);
            if (TextUtils.isEmpty(priKey)) {
                KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
                keyPairGenerator.initialize(1024);// 密钥长度
                KeyPair keyPair = keyPairGenerator.generateKeyPair();

                priKey = Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP);
                SpUtil.putRSAPrivateKey(context, priKey);

                //把生成的公钥转化成Base64字符串形式
                String rsaPublicKey = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
                SpUtil.putRSAPublicKey(context, rsaPublicKey);
            }
            return priKey;
        } catch (Throwable throwable) {
            L.e(TAG, throwable);
        }
        return "";
    }

    /**
     * Encrypts UTF-8 text with the private key under PKCS#1 v1.5 padding and returns it as
     * unwrapped Base64; decryptHuid reverses it. With a 1024-bit key one block holds at most 128 -
     * 11 = 117 bytes, so longer input makes doFinal throw and the result is "". The 128-byte
     * ciphertext becomes 172 Base64 characters.
     */
    public static String encryptHUID(@NonNull Context context, @Nullable String content) {
        if (content == null || content.length() == 0) return "";
        try {
            // 取出之前生成的私钥并将其内容转码出来
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64.decode(getPrivateKey(context), Base64.NO_WRAP));
            PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            byte[] result = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // 转化成Base64字符串输出
            String str = Base64.encodeToString(result, Base64.NO_WRAP);
            L.d(TAG, str);
            return str;
        } catch (Throwable throwable) {
            L.e(TAG, throwable);
            return "";
        }
    }

    /**
     * Base64-decodes content and decrypts it with the public key. Bad Base64, a wrong key or
     * altered ciphertext all end in the catch and return "", the same value as empty input.
     */
    public static String decryptHuid(@NonNull Context context, @Nullable String content) {
        if (content == null || content.length() == 0) return "";
        try {
            // 取出之前生成的公钥并将其内容转码出来
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            String pubKey = getPublicKey(context);
            if (TextUtils.isEmpty(pubKey)) return "";
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64.decode(pubKey, Base64.NO_WRAP));
            PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

            // 从密文字符串中将密文输出到字节数组中
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] result = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));

            // 将字节数组中的有效部分输入输出文本中
            return new String(result, StandardCharsets.UTF_8);
        } catch (Throwable throwable) {
            L.e(TAG, throwable);
            return "";
        }
    }

    /**
     * Only reports whether the first len bytes of encryptedData decrypt with the private key; the
     * plaintext is dropped after its length is logged. len must not exceed encryptedData.length,
     * and a range longer than one 128-byte block makes doFinal throw, giving false.
     */
    public static boolean decryptByPrivateKey(@NonNull Context context, @Nullable byte[] encryptedData, int len) {
        if (encryptedData == null || encryptedData.length == 0) return false;
        try {
            String priKey = getPrivateKey(context);
            if (TextUtils.isEmpty(priKey)) return false;
            // 密钥进行解码
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64.decode(priKey, Base64.NO_WRAP));
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PrivateKey privateKey = factory.generatePrivate(pkcs8KeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] result = cipher.doFinal(encryptedData, 0, len);

            // 通俗理解为解码： cipher.init(Cipher.ENCRYPT_MODE, key)用于加密
            // cipher.init(Cipher.DECRYPT_MODE, key)用于解码
            L.d(TAG, "decrypt:" + result.length);
            return true;
        } catch (Throwable throwable) {
            L.e(TAG, throwable);
            return false;
        }
    }

    /**
     * Same decryption, but returns the plaintext, or null on empty input, a missing key or any
     * failure.
     */
    public static byte[] decryptByPrivateKey1(@NonNull Context context, @Nullable byte[] encryptedData, int len) {
        if (encryptedData == null || encryptedData.length == 0) return null;
        try {
            String priKey = getPrivateKey(context);
            if (TextUtils.isEmpty(priKey)) return null;
            // 密钥进行解码
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64.decode(priKey, Base64.NO_WRAP));
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PrivateKey privateKey = factory.generatePrivate(pkcs8KeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] result = cipher.doFinal(encryptedData, 0, len);
            return result;
        } catch (Throwable throwable) {
            L.e(TAG, throwable);
            return null;
        }
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first, so 0x3A gives "3A". The &
     * 0x0f matters for negative bytes: (byte) 0xF0 is -16, -16 >> 4 sign-extends to -1, and the
     * mask brings it back to 15, 'F'.
     */
    public static String Bytes2HexString(@NonNull byte[] b) {
        byte[] buff = new byte[2 * b.length];
        for (int i = 0; i < b.length; i++) {
            buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
            buff[2 * i + 1] = hex[b[i] & 0x0f];
        }
        return new String(buff);
    }

    /**
     * Maps nibble values 0 to 15 to the ASCII bytes '0' to 'F'.
     */
    public static final byte[] hex = "0123456789ABCDEF".getBytes();
}
