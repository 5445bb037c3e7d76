/*
 * Builds and parses encrypted command frames for a BLE device, using AES in ECB mode with PKCS7
 * padding and a key made of a fixed prefix followed by the device MAC digits. setMacAddress must
 * run before any encrypt, decrypt or getOrderHex call, because getKeyByte reads macAddress each
 * time. getOrderHex stamps a plain or handshake payload with the current Unix seconds and ends it
 * with 0D. It then encrypts the payload, puts a header carrying the ciphertext length in front,
 * and appends an XOR check byte and a final 0D. getOrderGroup and xorOta build unencrypted
 * payloads with the same XOR-and-0D tail.
 */
package com.dalvero.custom.newversion.commonBle.bleRsa

import android.util.Log
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils.hexToByteArray
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils.toHex
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils
import java.security.Security
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.jce.provider.BouncyCastleProvider

class AES128 {
    val TAG = "AES128"
    /**
     * The setter is private, so only setMacAddress changes this; for example "AA:BB:CC:DD:EE:FF"
     * is stored as "AABBCCDDEEFF".
     */
    var macAddress = "" //去掉所有的:
        private set
    private var macByteArray: ByteArray? = null
    var isWatch: Boolean = false

    fun setMacAddress(macAddress: String,isWatch:Boolean = false) {
        this.macAddress = macAddress.replace(":", "")
        // Must follow the assignment above, because getMacFromString reads the new macAddress.
        this.macByteArray = getMacFromString()
        this.isWatch = isWatch
    }

    fun getMacFromString(): ByteArray{
        return macAddress.replace(":", "").hexToByteArray()
    }

    /**
     * 获取用于加解密的密钥
     * @return 密钥的字节数组
     */
    fun getKeyByte(): ByteArray {
        val reverseMac = "216CAA0AF5"

        // The key is the hex form of the fixed prefix followed by the colon-free MAC hex, so
        // devices with different MACs get different keys.
        val result = "${reverseMac.toHex()}$macAddress"
        return result.hexToByteArray()
    }

    /**
     * @signalling 信令
     * @order 指令
     * */
    fun getOrderHex(signalling:String, order:String, handShake: Boolean = false, random: String? = null, key:String? = null,addressHex:String = "F5"):String{
        LogUtils.sInstance.logE(TAG,"getOrderHex", "order", order.toString())
        var contentHex: String
        // In handshake mode random and key must be non-null; the !! operators throw
        // NullPointerException otherwise.
        if(handShake) {
            //源数据
            contentHex = this.getHandShakeContent(order, random!!, key!!)
        } else {
            contentHex = this.getCommonContent(order)
        }
        //源数据(加密前)
        LogUtils.sInstance.logE(TAG, "getOrderHex", "contentHex", contentHex)
        //源数据(加密后)
        val contentEncryptHex = this.encrypt(contentHex.hexToByteArray())
        // With PKCS7 padding the ciphertext is always a multiple of 16 bytes: a 9-byte payload
        // encrypts to 16 bytes and a 16-byte payload to 32. If encryption fails, the hex is empty
        // and the length field becomes the hex of 0.
        LogUtils.sInstance.logE(TAG, "getOrderHex", "contentEncryptHex", contentEncryptHex)
        //消息头
        val headHex = this.getHeadHex(signalling, ParseUtils.toHex(contentEncryptHex.hexToByteArray().size), addressHex)
        // The length passed in counts ciphertext bytes, not hex characters, so 32 hex characters
        // give 16.
        LogUtils.sInstance.logE(TAG, "getOrderHex", "headHex", headHex)
        //校验位
        val xorHex = (byteArrayOf(this.XOR((headHex + contentEncryptHex).hexToByteArray()))).toHex()
        // The check byte covers header and ciphertext only; the trailing 0D added next lies
        // outside it.
        LogUtils.sInstance.logE(TAG, "getOrderHex", "xorHex", xorHex)
        //数据
        val data = headHex + contentEncryptHex + xorHex + "0D"
        LogUtils.sInstance.logE(TAG, "getOrderHex", "data", data)
        return data
    }

    /**
     * 获取握手的下发内容
     * @order 指令
     * @random 随机数（16进制）
     */
    fun getHandShakeContent(order: String, random: String,key: String) : String{
        val timeStamp = TimeUtils.getNowMills() / 1000 //时间戳
        // order and key go through toHex, while random is inserted unchanged and must already be
        // hex; the MAC digits come straight from macAddress.
        return "${ParseUtils.toHex(timeStamp)}${order.toHex()}$macAddress$random${key.toHex()}0D"
    }

    /**
     * 获取一般性的下发内容
     * @order 指令
     */
    fun getCommonContent(order: String) : String{
        val timeStamp = TimeUtils.getNowMills() / 1000 //时间戳
        // Unlike the handshake body, the timestamp here is java.lang.Long.toHexString output,
        // lowercase with no leading zeros: 255 gives ff and 4096 gives 1000.
        return "${java.lang.Long.toHexString(timeStamp)}${order.toHex()}0D"
    }

    /**获取消息头
     * @signalling 信令
     * @length 数据包长度
     * @addressHex 地址
     * */
    fun getHeadHex(signalling:String, length:String, addressHex:String) : String{
        // Layout is fixed 09, addressHex (default F5), signalling, fixed 01, then length; each
        // part is pasted as given, so callers must supply correctly sized hex.
        return "09$addressHex${signalling}01$length"
    }

    /**
     * 解密
     * @hexData 密文
     * @return 解密的字符串
     */
    fun decrypt(hexData: String): String {
        // The hex input becomes bytes first, and the result is the hex of the plaintext bytes, not
        // readable text.
        return this.decrypt(hexData.hexToByteArray())
    }

    /**
     * 解密
     * @byteContent 密文
     * @return 解密的字符串
     */
    fun decrypt(byteContent: ByteArray): String {
        val keyByte = getKeyByte()
        try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS7Padding")
            val secretKeySpec = SecretKeySpec(keyByte, "AES")
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
            // doFinal checks and strips the PKCS7 padding; a wrong key or corrupt data throws, and
            // the method then returns an empty string.
            val decrypt = cipher.doFinal(byteContent)
            return decrypt.toHex()
        } catch (e: Exception) {
            Log.e("error", e.message!!)
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 加密
     * @byteContent 源数据
     * @return 加密内容
     */
    fun encrypt(byteContent: ByteArray): String {
        // Registers Bouncy Castle on every call before requesting the PKCS7Padding transformation;
        // addProvider does nothing when a provider with that name is already installed.
        Security.addProvider(BouncyCastleProvider())
        val keyByte = getKeyByte()
        val sm4 = SecretKeySpec(keyByte, "AES")

        var result: ByteArray? = null
        try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS7Padding")
            cipher.init(Cipher.ENCRYPT_MODE, sm4)
            result = cipher.doFinal(byteContent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty string means the cipher threw.
        return if (result != null) result.toHex() ?: "" else ""
    }


    // XOR校验
    fun XOR(data: ByteArray): Byte {
        // Folds every byte into one value, and an empty array gives 0. Sign extension from toInt
        // only sets high bits that toByte drops, so 0x09 xor 0xF5 gives 0xFC.
        var check = 0
        for (i in data.indices) {
            check = check xor data[i].toInt()
        }
        return check.toByte()
    }

    /**
     * 16进制转字符串  例"02" --> "00000010"
     *
     * @param hex 16进制字符串
     * @return
     */
    fun hexByte2Binary(hex: String): String {
        if (hex.isEmpty()) return ""

        // Only exactly two characters are accepted; non-hex characters make toInt throw
        // NumberFormatException.
        if (hex.length != 2) return ""

        val intValue = hex.toInt(16)
        var strBinary = Integer.toBinaryString(intValue)

        val length = strBinary.length
        // For example "0F" gives "1111", padded to "00001111"; "A5" already gives eight digits,
        // "10100101".
        if (length < 8) {
            strBinary = strBinary.padStart(8, '0')
        }
        return strBinary
    }

    /**
     * 不带消息头（信令）的下发内容：源数据 + XOR校验位 + 0D
     * @content 下发的文本（如公钥）
     * @return 要发送的字节
     */
    fun getOrderGroup(content: String): ByteArray {
        // The content goes through toHex, xorOta appends the check byte and 0D, and the whole
        // string becomes raw bytes, with no header or encryption.
        return xorOta(content.toHex()).hexToByteArray()
    }

    //ota-xor校验
    //拼接上XOR
    fun xorOta(dataHex:String):String{
        // Both hex conversions here use ParseSystemUtils rather than ParseUtils.
        val xorHex = ParseSystemUtils.parseByte2HexStr(byteArrayOf(this.XOR(ParseSystemUtils.parseHexStr2Byte(dataHex))))
        return "$dataHex$xorHex"+"0D"
    }

}
