package com.dalvero.custom.newversion.utils.common

/**
 * 手机号工具
 */
object MyPhoneUtils {

    /**
     * 手机号脱敏，11 位号码中间四位显示为 *，例如 13812345678 -> 138****5678；其他长度原样返回
     */
    @JvmStatic
    fun processPhoneNumber(phone: String?): String {
        if (phone == null) return ""
        return if (phone.length == 11) {
            phone.substring(0, 3) + "****" + phone.substring(7)
        } else {
            phone
        }
    }
}
