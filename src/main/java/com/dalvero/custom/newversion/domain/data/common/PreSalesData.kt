/*
 * Holds a name and url pair, both nullable but without defaults.
 */
package com.dalvero.custom.newversion.domain.data.common

data class PreSalesData (
    val name: String?,
    val url: String?
)
