/*
 * Checks strings against fixed patterns: 11 digits starting with 1 and then 3 to 9, or six
 * two-digit hex groups joined by colons in either letter case.
 */
package com.dalvero.custom.newversion.utils.common

object RegexUtils {

    fun isMobile(phone: String): Boolean {
        val phoneRegx = "^1[3-9]\\d{9}$"
        return Regex(phoneRegx).matches(phone)
    }

    fun isBleMac(mac: String):Boolean{
        val regx = "^([0-9A-Fa-f]{2}:){5}([0-9A-Fa-f]{2})$"
        return Regex(regx).matches(mac)
    }

}
