package com.dalvero.custom.newversion.domain.data.bike

/**
 * <p>
 *     百炼key
 * </p>
 */

data class BailianKeyData(
    val encryptKey: String?,
    val expiresTime: Long?
): java.io.Serializable
