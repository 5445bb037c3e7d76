/*
 * Serializable banner record with separate Android and iOS image fields; every value is nullable
 * and read-only.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class MyBanner(
        val id: Int?,
        val showname: String?,
        val skiptype: Int?,
        val part: Int?,
        val skipurl: String?,
        val imgandroid: String?,
        val imgios: String?,
        val ext: String?,
        val standard: String?,
        val overstriking: String?
) : Serializable
