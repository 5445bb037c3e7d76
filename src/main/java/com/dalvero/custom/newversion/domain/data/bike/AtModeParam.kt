/*
 * Serializable, mutable pair of a mode name and its parameter string.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class AtModeParam(
    var modeName: String?,
    var modeParam: String?
) : Serializable
