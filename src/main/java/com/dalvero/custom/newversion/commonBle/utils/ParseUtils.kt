/*
 * Converts between integers, byte arrays, hex text and MAC address forms, high byte or digit
 * first, with no state. The byte and string converters are member extensions, and the plain
 * functions near the end wrap them one-to-one.
 */
package com.dalvero.custom.newversion.commonBle.utils

import java.math.BigInteger
import java.util.Locale

object ParseUtils {
    const val TAG = "ParseUtils"

    /**
     * Keeps only the low 16 bits, high byte first: 0x1234 gives [0x12, 0x34], and 70000 (0x11170)
     * gives [0x11, 0x70].
     */
    fun toByteArray2(iSource: Int): ByteArray {
        val bLocalArr = ByteArray(2)
        bLocalArr[0] = (iSource shr 8 and 0xFF).toByte()
        bLocalArr[1] = (iSource and 0xFF).toByte()

        return bLocalArr
    }

    /**
     * All 32 bits, high byte first: 258 gives [0x00, 0x00, 0x01, 0x02].
     */
    fun toByteArray4(iSource: Int): ByteArray {
        val bLocalArr = ByteArray(4)
        bLocalArr[0] = (iSource shr 24 and 0xFF).toByte()
        bLocalArr[1] = (iSource shr 16 and 0xFF).toByte()
        bLocalArr[2] = (iSource shr 8 and 0xFF).toByte()
        bLocalArr[3] = (iSource and 0xFF).toByte()

        return bLocalArr
    }

    /**
     * Lowercase and left-padded to at least four digits: 255 gives "00ff", while 0x12345 keeps
     * five digits; the Long form below does not pad.
     */
    fun toHex(number: Int): String {
        var hexString = number.toString(16)
        // 在左侧补充0以确保字符串为4位
        while (hexString.length < 4) {
            hexString = "0$hexString"
        }
        return hexString
    }

    fun toHex(number: Long): String {
        return number.toString(16)
    }

    /**
     * Masking with 0xFF stops negative bytes from sign-extending: [0x01, 0x02] gives 258, an empty
     * array gives 0, and past four bytes the earliest ones shift out.
     */
    fun ByteArray.toIntBE(): Int {
        var index = 0
        for (b in this) {
            index = (index shl 8) or (b.toInt() and 0xFF)
        }
        return index
    }

    /**
     * Both bounds are inclusive because IntRange is closed, so from 1 to 2 returns two bytes;
     * out-of-range bounds throw.
     */
    fun ByteArray.subByteArray(from: Int, to: Int): ByteArray {
        return this.slice(IntRange(from, to)).toByteArray()
    }


    /**
     * 转成大写十六进制文本
     */
    fun ByteArray.toHex(): String {
        val stringBuffer = StringBuffer()
        for (byte in this) {
            // The mask maps a negative byte into 0..255 before formatting, and single digits get a
            // leading zero, so [0x0A, 0xFF] gives "0AFF".
            var intStr = Integer.toHexString(byte.toInt() and 0xFF)
            if (intStr.length == 1) {
                intStr = "0$intStr"
            }
            intStr = intStr.uppercase(Locale.getDefault())
            stringBuffer.append(intStr)
        }
        return stringBuffer.toString().replace(":", "")
    }

    /**
     * 字节转十六进制
     *
     * @param b 需要进行转换的byte字节
     * @return 转换后的Hex字符串
     */
    fun toHex(b: Byte): String {
        return String.format("%02X", byteToInt(b))
    }

    /**
     * 十六进制转UTF8
     */
    fun String.hexToUTF8(): String {
        // Two hex digits make one byte; an odd trailing digit is ignored because the length is
        // halved.
        val byteArray = ByteArray(this.length / 2)
        for (i in byteArray.indices) {
            byteArray[i] = this.substring(2 * i, 2 * i + 2).toInt(16).toByte()
        }
        return String(byteArray)
    }

    /**
     * 转十六进制
     */
    fun String.toHex(): String {
        val builder = StringBuilder()
        for (c in this.toCharArray()) {
            builder.append(Integer.toHexString(c.code))
        }
        return builder.toString()
    }

    /**
     * 十六进制转字节数组
     */
    fun String.hexToByteArray(): ByteArray {
        var i: Int
        val j: Int
        // Each byte is the high digit times 16 plus the low digit: "1aff" gives [0x1A, 0xFF];
        // non-hex text throws NumberFormatException.
        val byteArray = ByteArray(this.length / 2)
        var k = 0
        j = this.length / 2
        while (k in 0..<j) {
            i = this.substring(k * 2, k * 2 + 1).toInt(16)
            i = i * 16
            i += this.substring(k * 2 + 1, k * 2 + 2).toInt(16)
            byteArray[k] = i.toByte()
            k++
        }
        return byteArray
    }

    /**
     * dec to mac
     */
    fun String.decToMac(): String {
        // Example: "1" becomes hex "1" and is padded to twelve digits; the regex then puts a colon
        // before each pair and substring(1) drops the first colon, giving "00:00:00:00:00:01".
        val hexMac = BigInteger(this).toString(16)
        val stringBuilder = StringBuilder(hexMac)
        if (stringBuilder.length < 12) {
            val count = 12 - stringBuilder.length
            for (i in 0..<count) {
                stringBuilder.insert(0, "0")
            }
        }
        val replace = stringBuilder.toString().replace(("(.{2})").toRegex(), ":$1").substring(1)
        return replace.uppercase(Locale.ROOT)
    }

    /**
     * dec to hex
     */
    fun String.decMacToHex(): String {
        // Text that is not a decimal integer gives "" rather than throwing; "255" gives
        // "0000000000FF".
        return try {
            val bigInt = BigInteger(this)
            bigInt.toString(16).padStart(12, '0').uppercase(Locale.getDefault())
        } catch (e: NumberFormatException) {
            ""
        }
    }

    /**
     * mac to dec
     */
    fun String.macToDec(): String {

        // Colons are removed before hex parsing, and the decimal is padded to 15 digits, the width
        // of the largest six-byte value: "00:00:00:00:00:FF" gives "000000000000255".
        val replace = this.uppercase(Locale.ROOT).replace(":", "")
        val bigInteger = BigInteger(replace, 16)
        val stringBuilder = StringBuilder(bigInteger.toString())

        if (stringBuilder.length < 15) {
            val count = 15 - stringBuilder.length
            for (i in 0..<count) {
                stringBuilder.insert(0, "0")
            }
        }
        println("mac2dec:$stringBuilder")

        return stringBuilder.toString()
    }

    // Plain-call forms of the extensions above, as the BLE code calls them (ParseUtils.hexToByteArray(hex)).
    @JvmName("hexToByteArrayOf")
    fun hexToByteArray(hex: String): ByteArray = hex.hexToByteArray()

    /**
     * A member extension compiles to a JVM method that takes the receiver as its first parameter.
     * Without its own JVM name, each wrapper would clash with the extension of the same name.
     */
    @JvmName("toHexOf")
    fun toHex(bytes: ByteArray): String = bytes.toHex()

    @JvmName("hexToUTF8Of")
    fun hexToUTF8(hex: String): String = hex.hexToUTF8()

    @JvmName("decToMacOf")
    fun decToMac(dec: String): String = dec.decToMac()

    // A missing number is as unreadable as a non-numeric one: "" like decMacToHex gives for bad input.
    @JvmName("decMacToHexOf")
    fun decMacToHex(dec: String?): String = dec?.decMacToHex() ?: ""

    @JvmName("macToDecOf")
    fun macToDec(mac: String): String = mac.macToDec()

    @JvmName("toIntBEOf")
    fun toIntBE(bytes: ByteArray): Int = bytes.toIntBE()

    @JvmName("subByteArrayOf")
    fun subByteArray(bytes: ByteArray, from: Int, to: Int): ByteArray = bytes.subByteArray(from, to)

    /**
     * Reads the byte as unsigned, so -1 gives 255.
     */
    fun byteToInt(b: Byte): Int {
        return b.toInt() and 0xff
    }
}
