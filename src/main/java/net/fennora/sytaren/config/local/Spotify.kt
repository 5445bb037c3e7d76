/*
 * Holds a Spotify client id and redirect URI, each nullable, as Gson reads them from JSON.
 */
package net.fennora.sytaren.config.local

import com.google.gson.annotations.SerializedName

data class Spotify(
    @SerializedName("spotifyClientId")
    val spotifyClientId: String?,
    @SerializedName("spotifyRedirectUri")
    val spotifyRedirectUri: String?
)
