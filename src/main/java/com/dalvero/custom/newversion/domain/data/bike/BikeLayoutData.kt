/*
 * Holds one bike's layout settings as an immutable value that Java serialization can write and
 * read; it has no behaviour beyond the generated equals, hashCode, toString, copy and component
 * functions.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

/**
 * Nullable parameters without defaults must still be passed. Of the non-null parameters, only
 * userId and share lack defaults. Serializing an instance also needs every BikeFunction, TripLast
 * and ShareUserList it holds to be serializable.
 */
data class BikeLayoutData(
    val bikeImg: String?, val connectType: String?,val voiceControlValue:Int?,val gpsId:String?, val btMac: String?,
    val code16: String?, val tftWifiMac: String?, val tftBtMac: String?, val indexBaseFunctions: List<BikeFunction>?,
    val smart: Int = 0, val platform: String?, val chassisNumber: String?, val tripLast: TripLast?,
    val tripType: String?, val trip: String?,val socShow: Int? = 0, val model: String?,val nikeName:String?,
    val location: Boolean = false, val userId: String,
    val baseControlModules: List<BikeFunction>?,val share:Boolean,
    val shareUser: List<ShareUserList>?, val ctrVersion: String?, val  shareUserCount: Int? = 0,
    val ownerName:String?, val bluetoothRssi: String?, val pocketSensorShow: Boolean = false,
    val tpms: Int? = 0,
    val mileageShow: Int? = 0,
    val install4GShow: Boolean = false,
    val aiYuanGenie: Int = 0,
    val bailianEncryptKey: String?, val bailianExpiresTime:Long?,
    val isnfc: Boolean = false,
    val bleMac10: String?

) : Serializable
