package net.fennora.sytaren.config.http

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one keyed flag: a boolean value plus optional child code strings.
 */
data class Parameter(
        @SerializedName("children")
        val children: List<String>?,
        @SerializedName("key")
        val key: String,
        @SerializedName("value")
        val value: Boolean
)
