package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

/**
 * 满意度
 */
data class SatisFaction(
    val showname: String?,
    val skipurl: String?
) : Serializable
