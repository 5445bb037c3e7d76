package net.fennora.sytaren.music.qq;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.utils.L;

/**
 * The QQ Music open-id handshake: the caller's text is encrypted with this app's RSA private key,
 * QQ Music's answer is decrypted with it, and QQ Music's signature over the nonce is checked with
 * QQ Music's public key. Both keys are issued by QQ Music to the app (Base64, see RSAUtils); this
 * build carries none, so encryption gives null and every signature check fails.
 */
public class OpenIDHelper {
    private static final String TAG = "OpenIDHelper";

    /**
     * This app's RSA private key (PKCS#8, Base64) as issued for the QQ Music open API.
     */
    public static String APP_PRIVATE_KEY = "";

    /**
     * QQ Music's RSA public key (X.509, Base64).
     */
    public static String QQ_MUSIC_PUBLIC_KEY = "";

    /**
     * text encrypted with the app's private key, Base64; null when it cannot be encrypted.
     */
    @Nullable
    public static String getEncryptString(String text) {
        if (TextUtils.isEmpty(APP_PRIVATE_KEY) || text == null) {
            L.w(TAG, "getEncryptString() no app key");
            return null;
        }
        try {
            byte[] encrypted = RSAUtils.encryptByPrivateKey(text.getBytes(StandardCharsets.UTF_8), APP_PRIVATE_KEY);
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            L.e(TAG, e);
            return null;
        }
    }

    /**
     * QQ Music's Base64 answer decrypted with the app's private key; null when it cannot be.
     */
    @Nullable
    public static String decryptQQMEncryptString(@Nullable String encrypted) {
        if (TextUtils.isEmpty(APP_PRIVATE_KEY) || TextUtils.isEmpty(encrypted)) {
            return null;
        }
        try {
            byte[] data = RSAUtils.decryptByPrivateKey(Base64.decode(encrypted, Base64.DEFAULT), APP_PRIVATE_KEY);
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            L.e(TAG, e);
            return null;
        }
    }

    /**
     * True only when sign is QQ Music's valid signature of nonce.
     */
    public static boolean checkQMSign(@Nullable String sign, @Nullable String nonce) {
        if (TextUtils.isEmpty(QQ_MUSIC_PUBLIC_KEY) || TextUtils.isEmpty(sign) || nonce == null) {
            return false;
        }
        try {
            return RSAUtils.verify(nonce.getBytes(StandardCharsets.UTF_8), QQ_MUSIC_PUBLIC_KEY, sign);
        } catch (Exception e) {
            L.e(TAG, e);
            return false;
        }
    }
}
