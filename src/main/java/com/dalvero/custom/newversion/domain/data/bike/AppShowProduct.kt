/*
 * Serializable product entry with name, image, content, original and current price, and redirect.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class AppShowProduct(
    val id: Int?,
    val productname: String?,
    val productimage: String?,
    val content: String?,
    val original: Double?,
    val current: Double?,
    val redirect: String?
) : java.io.Serializable
