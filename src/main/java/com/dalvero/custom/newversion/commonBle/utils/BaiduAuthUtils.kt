/*
 * Checks a JSON authorization string. It reads ak and device_id, builds an AES key from the first
 * ten characters of device_id plus a fixed suffix, and decrypts ak as hex with AES/ECB/NoPadding.
 * It then strips trailing zero bytes and calls onSuccess when a non-empty value results. Every
 * failure (bad JSON, missing or short fields, decryption error, empty result) is only logged, and
 * the callback is never called.
 */
package com.dalvero.custom.newversion.commonBle.utils

import com.dalvero.custom.newversion.commonLog.LogUtils
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

/**
 * Description:百度调用权限
 */

object BaiduAuthUtils {

    private const val DEVICE_ID_CUT_LENGTH = 10
    private const val AES_KEY_ASCII = "+BDmap"

    fun parseAndAuth(jsonStr: String, callback: BaiduAuthCallback) {
        try {
            val json = JSONObject(jsonStr)
            val ak = json.optString("ak")
            val deviceId = json.optString("device_id")

            // optString returns an empty string for a missing key, so a missing ak fails here; the
            // length check also keeps the substring below in range.
            if (ak.isNullOrEmpty() || deviceId.length < DEVICE_ID_CUT_LENGTH) {
                // JSON字段缺失或不合规
                LogUtils.sInstance.logE("BaiduAuthUtils","BaiduAuth","鉴权失败","JSON字段缺失或不合规")
                return
            }

            // 截取 device_id 前 DEVICE_ID_CUT_LENGTH 位 + "+BDmap"作为 AES key
            val aesKey = deviceId.substring(0, DEVICE_ID_CUT_LENGTH) + AES_KEY_ASCII

            // Ten characters plus the six-character suffix make 16 characters, which is 16 UTF-8
            // bytes and so an AES-128 key when the prefix is ASCII. Non-ASCII characters lengthen
            // the key, cipher.init throws, and the result is null.
            val decryptedAK = decryptBaiduAK(ak, aesKey)
            if (decryptedAK.isNullOrEmpty()) {
                // AK解密失败
                LogUtils.sInstance.logE("BaiduAuthUtils","BaiduAuth","鉴权失败","AK解密失败")
                return
            }

            // The decrypted AK is masked as *** in the log.
            LogUtils.sInstance.logE("BaiduAuthUtils","BaiduAuth", arrayOf("deviceId","解密后AK"), arrayOf<Any>(deviceId, "***"))

            invokeBaiduSdkAuth(decryptedAK, deviceId, callback)

        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.sInstance.logE("BaiduAuthUtils","BaiduAuth","鉴权失败","JSON解析异常: ${e.message}")
        }
    }

    /**
     * AES 128 ECB NoPadding 解密
     */
    fun decryptBaiduAK(encryptedHex: String, keyStr: String): String? {
        return try {
            // 1. 16进制字符串转byte[]
            val encryptedBytes = toHexByteArray(encryptedHex)

            // 2. 生成AES密钥
            val keySpec = SecretKeySpec(keyStr.toByteArray(Charsets.UTF_8), "AES")

            // 3. 初始化AES解密
            val cipher = Cipher.getInstance("AES/ECB/NoPadding")
            // NoPadding needs whole 16-byte blocks, meaning a hex length that is a multiple of 32;
            // otherwise doFinal throws and null is returned.
            cipher.init(Cipher.DECRYPT_MODE, keySpec)

            // 4. 解密
            val decryptedBytes = cipher.doFinal(encryptedBytes)

            // 5. 去除0x00填充
            var length = decryptedBytes.size
            // For example, 16 bytes holding "abc" then 13 zeros leave length 3; an all-zero block
            // gives an empty string, which parseAndAuth rejects.
            while (length > 0 && decryptedBytes[length - 1] == 0.toByte()) {
                length--
            }
            val validBytes = decryptedBytes.copyOfRange(0, length)

            // 6. byte[]转UTF-8字符串
            String(validBytes, Charsets.UTF_8)

        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.sInstance.logE("BaiduAuthUtils","BaiduAuth","鉴权失败","解密异常: ${e.message}")
            null
        }
    }

    /**
     * 16进制字符串转byte数组
     */
    fun toHexByteArray(hex: String): ByteArray {
        // An odd-length string drops its last character, so "0A1" gives the single byte 0x0A;
        // toInt(16) then toByte turns "ff" into -1.
        val len = hex.length / 2
        val result = ByteArray(len)
        for (i in 0 until len) {
            val start = i * 2
            result[i] = hex.substring(start, start + 2).toInt(16).toByte()
        }
        return result
    }

    /**
     * 鉴权回调，直接回调成功
     */
    fun invokeBaiduSdkAuth(ak: String, deviceId: String, callback: BaiduAuthCallback) {
        // Reports success synchronously on the calling thread without passing ak or deviceId on.
        callback.onSuccess()
    }

    interface BaiduAuthCallback {
        fun onSuccess()
    }
}
