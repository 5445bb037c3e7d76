/*
 * Builds an RSA public key from X.509-encoded bytes and runs a single PKCS#1 v1.5 cipher pass over
 * the data, in encrypt or decrypt mode. Each call parses the key and creates a new Cipher, so
 * calls share no state.
 */
package cn.dalvero.lyva.ble.bleRsa

import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

object RSACoder {
    /**
     * 用公钥加密数据
     * @param data 需要加密的数据
     * @param keyBytes 公钥
     * @return 加密后的数据
     */
    @JvmStatic
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptByPublicKey(data: ByteArray, keyBytes: ByteArray): ByteArray {
        // The bytes must be a DER SubjectPublicKeyInfo. Other formats fail in generatePublic with
        // InvalidKeySpecException.
        val x509KeySpec = X509EncodedKeySpec(keyBytes)
        val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")// 获取密钥工厂
        val key: PublicKey = keyFactory.generatePublic(x509KeySpec)// 生成公钥对象
        // With RSA, ECB means one block and no chaining. A 2048-bit key takes at most 256 − 11 =
        // 245 bytes of input, and larger data throws IllegalBlockSizeException.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // The output always has the modulus length, for example 256 bytes for a 2048-bit key.
        return cipher.doFinal(data)
    }

    /**
     * 用公钥解密数据
     * @param data 需要解密的数据
     */
    @JvmStatic
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decryptByPublicKey(data: ByteArray,  keyBytes: ByteArray): ByteArray {
        val x509KeySpec = X509EncodedKeySpec(keyBytes)
        val keyFactory: KeyFactory = KeyFactory.getInstance("RSA") // 获取密钥工厂
        val key: PublicKey = keyFactory.generatePublic(x509KeySpec)// 生成公钥对象
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, key)
        // The input must be one full block of the modulus length. A failed padding check throws
        // BadPaddingException.
        return cipher.doFinal(data)
    }
}
