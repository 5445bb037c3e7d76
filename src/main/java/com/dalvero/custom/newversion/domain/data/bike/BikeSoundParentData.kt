/*
 * Pairs a change flag with a mutable list of power-on sound entries.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class BikeSoundParentData(var change: Boolean, var powerOnSound: MutableList<BikeSoundData>)
