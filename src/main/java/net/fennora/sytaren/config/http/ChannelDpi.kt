package net.fennora.sytaren.config.http

import com.google.gson.annotations.SerializedName

/**
 * Gson model pairing a channel name with its dpi integer.
 */
data class ChannelDpi(
        @SerializedName("channel")
        val channel: String,
        @SerializedName("dpi")
        val dpi: Int
)
