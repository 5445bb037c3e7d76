/*
 * Two mutable, non-null flags, jiuchangOTA and bikeOTA, both required at construction.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class OtaTypeData(
        var jiuchangOTA: Boolean,
        var bikeOTA: Boolean
)
