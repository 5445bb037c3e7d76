/*
 * Wraps one nullable, mutable integer status in a data class.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class CustomerCardDataV2(
    var status: Int?
)
