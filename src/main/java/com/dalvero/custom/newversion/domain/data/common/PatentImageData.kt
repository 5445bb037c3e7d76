/*
 * Serializable image record: id is required, video defaults to false, and all other fields may be
 * null.
 */
package com.dalvero.custom.newversion.domain.data.common

import java.io.Serializable

data class PatentImageData(
    val id: Long,
    val showname: String?,
    val skiptype: Int?,
    val part: Int?,
    val skipurl: String?,
    val imgios: String?,
    val imgandroid: String?,
    val ext: String?,
    val video: Boolean = false
) : Serializable
