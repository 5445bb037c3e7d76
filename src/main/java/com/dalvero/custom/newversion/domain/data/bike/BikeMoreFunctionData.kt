/*
 * Groups FunctionItem entries under a label and display name; only functions is reassignable.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class BikeMoreFunctionData(
    val label:String?,
    val showName:String?,
    var functions:MutableList<FunctionItem>?,
): Serializable
