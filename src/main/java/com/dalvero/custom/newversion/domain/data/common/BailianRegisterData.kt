/*
 * Holds nullable registration strings, each defaulting to null, and a registration flag that
 * defaults to false.
 */
package com.dalvero.custom.newversion.domain.data.common

data class BailianRegisterData(
    var deviceName: String? = null,
    var nonce: String? = null,
    var responseTime: String? = null,
    var signature: String? = null,
    var isRegister: Boolean = false
)
