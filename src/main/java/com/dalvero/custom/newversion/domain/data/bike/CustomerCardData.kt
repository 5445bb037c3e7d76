/*
 * Wraps a single nullable, mutable status flag; null differs from false.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class CustomerCardData(
    var status: Boolean?
)
