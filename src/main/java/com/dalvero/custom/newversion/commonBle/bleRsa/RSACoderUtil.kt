/*
 * Wraps RSACoder public-key operations in UTF-8 and Base64 handling, decoding the public key from
 * Base64 on every call. KEY_RSA_PUBLICK is read through a getter, so a server.rsa.key system
 * property takes effect on the next call.
 */
package com.dalvero.custom.newversion.commonBle.bleRsa

import cn.dalvero.lyva.ble.bleRsa.RSACoder
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * rsa工具类
 **/
@OptIn(ExperimentalEncodingApi::class)
object RSACoderUtil {
    // RSA 公钥
    private const val KEY_RSA_PUBLICK_DEFAULT = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIesp48AvPsGb2vkDIXX6rZfUsXMCwdKJpb2tLu74NtvpUKfWRao/mhya+aT2+lq0irS6GHGcSyKsznEBoTdCCMCAwEAAQ=="

    // 服务器的公钥；系统属性 server.rsa.key 设置时（本地服务器代替后台）用它
    internal val KEY_RSA_PUBLICK: String get() = System.getProperty("server.rsa.key") ?: KEY_RSA_PUBLICK_DEFAULT

    /**
     * 使用公钥加密
     */
    fun encryptByPublicKey(data: String): String {
        // The plaintext is encoded as UTF-8 before RSACoder sees it, and the result comes back as
        // standard padded Base64.
        val byteData = RSACoder.encryptByPublicKey(data.toByteArray(Charsets.UTF_8),
            Base64.decode(KEY_RSA_PUBLICK))
        return Base64.encode(byteData)
    }

    /**
     * 使用公钥解密
     */
    fun decryptByPublicKey(data: String): String {
        // Base64.decode throws IllegalArgumentException for invalid input; the returned bytes are
        // read as UTF-8.
        val byteData = RSACoder.decryptByPublicKey(Base64.decode(data),
            Base64.decode(KEY_RSA_PUBLICK))
        return String(byteData, Charsets.UTF_8)
    }
}
