/*
 * Data class holding one mutable, non-null string field, mapEncryptInfo.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class MapEncryptData(
        var mapEncryptInfo: String
)
