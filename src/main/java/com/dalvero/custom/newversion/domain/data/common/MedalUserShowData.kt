/*
 * Serializable value carrying a nullable image string, count and string list.
 */
package com.dalvero.custom.newversion.domain.data.common

import java.io.Serializable

data class MedalUserShowData(
    val light2Image: String?,
    val count: Int?,
    val imageList: MutableList<String>?
) : Serializable
