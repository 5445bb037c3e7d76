/*
 * Pairs a validity option's name with whether that option is currently selected.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class ShareValidityData(
    var name: String,
    var isSelected: Boolean
)
