/*
 * Holds one bike trip's summary as mutable properties, all nullable strings except the integer
 * mileage, and implements java.io.Serializable so the whole object can be serialized.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class BikeTripInfoData(
        var date: String? = null,
        @JvmField var id: String? = null,
        var createtime: String? = null,
        @JvmField var starttime: String? = null,
        @JvmField var endtime: String? = null,
        @JvmField var startaddress: String? = null,
        @JvmField var endaddress: String? = null,
        @JvmField var mileage: Int = 0,
        @JvmField var runtimes: String? = null,
        @JvmField var iccid: String? = null,
        @JvmField var carbonemission: String? = null,
        @JvmField var avgspeed: String? = null//平均速度
): Serializable {
    /**
     * date 为空时返回 true
     */
    fun isSection(): Boolean {
        // Null counts as no date as well as an empty string, so an instance built with default
        // values is treated as a section.
        return date.isNullOrEmpty()
    }
}
