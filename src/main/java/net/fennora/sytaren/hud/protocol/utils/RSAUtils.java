/*
 * Applies RSA with PKCS#1 padding using public keys, either one obtained from the native
 * hud_protocol library or raw key bytes supplied by the caller. Each call builds a fresh
 * KeyFactory, X.509 key spec and Cipher, then runs a single doFinal over the whole input. If any
 * step throws, the method logs and returns null, so callers must check for null.
 */
package net.fennora.sytaren.hud.protocol.utils;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAUtils {
    public static String LOG_TAG = "RSAUtils";

    static {
        // Runs once when the class is first initialized, so the native library is loaded before
        // getLicensePubKey is called.
        try {
            System.loadLibrary( "hud_protocol");
        } catch ( Exception e ) {
            HudProtocolLogger.e(e.getMessage());
        }
    }

    /**
     * Implemented in the native library; its result is Base64-decoded without line wrapping and
     * parsed as an X.509 public key.
     */
    private native static String getLicensePubKey();


    /**
     * desc:用公钥对数据进行解密
     *
     * @param data 密文
     */
    public static byte[] decrypt(byte[] data) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode( getLicensePubKey(), Base64.NO_WRAP )));
            // 解密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // The whole input goes through one doFinal, so it must fit a single RSA block for the
            // key size; otherwise the exception path returns null.
            return cipher.doFinal(data);
        } catch ( Exception e ) {
            Log.e(LOG_TAG, e.getMessage());
            return null;
        }
    }

    /**
     * desc:用公钥对数据进行加密
     *
     * @param data 原文
     */
    public static byte[] encrypt(byte[] data) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode( getLicensePubKey(), Base64.NO_WRAP )));
            // 加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch ( Exception e ) {
            Log.d(LOG_TAG, e.getMessage());
            return null;
        }
    }

    public static byte[] encryptforwifi(byte[] data, byte[] pubkey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // Unlike encrypt, pubkey here is already the encoded X.509 key bytes, not Base64 text.
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(pubkey));
            // 加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch ( Exception e ) {
            Log.d(LOG_TAG, e.getMessage());
            return null;
        }
    }

    public static byte[] decryptforwifi(byte[] data, byte[] pubkey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // Same key handling as encryptforwifi, but the cipher runs in decrypt mode.
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(pubkey));
            // 解密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch ( Exception e ) {
            Log.d(LOG_TAG, e.getMessage());
            return null;
        }
    }

}
