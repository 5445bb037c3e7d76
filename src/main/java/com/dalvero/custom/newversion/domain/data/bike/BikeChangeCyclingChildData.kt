/*
 * Holds one cycling record, or a section-header row when it has no date, and can go through Java
 * serialization as a whole.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class BikeChangeCyclingChildData(
    var date: String? = null,
    @JvmField var createtime: String? = null,
    @JvmField var endtime: String? = null,
    @JvmField var runtimes: String? = null,
    @JvmField var mileage: Int = 0,
    var startaddress: String? = null,
    var endaddress: String? = null,
    var startlongitude: Double = 0.0,
    var startlatitude: Double = 0.0,
    var carbonemission: String? = null,
    @JvmField var avgspeed: String? = null
) : Serializable {

    /**
     * 是否是 空 部分
     * */
    var isSection: Boolean = false

    init {
        // isSection is set only here, so `date = null` or `""` gives true. Setting date afterwards
        // leaves it stale. As a body property, it is left out of equals, hashCode and copy
        // arguments.
        isSection = date.isNullOrEmpty()
    }
}
