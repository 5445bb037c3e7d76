package com.dalvero.custom.newversion.utils.common

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 数字格式化工具
 */
object MyNumberUtils {

    /**
     * 按格式保留小数，例如 ("#.#", 5.0) 得到 "5.0"，("#.#", 25.04) 得到 "25.0"
     *
     * @param pattern DecimalFormat 格式，小数位数即保留的位数
     * @param value   数值
     */
    fun double2String(pattern: String, value: Double): String {
        val format = DecimalFormat(pattern)
        format.roundingMode = RoundingMode.HALF_UP
        format.minimumIntegerDigits = 1
        format.minimumFractionDigits = format.maximumFractionDigits
        return format.format(value)
    }
}
