/*
 * Holds QQMusic app credentials as three nullable strings that Gson fills from matching JSON keys.
 */
package net.fennora.sytaren.config.local

import com.google.gson.annotations.SerializedName

data class QQMusic(
    @SerializedName("appId")
    val appId: String?,
    @SerializedName("privateKey")
    val privateKey: String?,
    @SerializedName("publicKey")
    val publicKey: String?
)
