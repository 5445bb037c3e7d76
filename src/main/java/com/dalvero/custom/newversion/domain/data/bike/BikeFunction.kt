/*
 * Holds one bike function entry as a nullable, serializable value; only inside can be reassigned
 * after construction.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class BikeFunction(
    val module:String?,
    val label:String?,
    val name:String?,
    var inside:String?,
    val sort:Int?,
    val smarttype:Int?,
    val describe:String?,
    val remark:String?
): Serializable
