/*
 * Serializable holder for one nullable tftSizeType string.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class TftSizeData(
    val tftSizeType: String?
) : Serializable
