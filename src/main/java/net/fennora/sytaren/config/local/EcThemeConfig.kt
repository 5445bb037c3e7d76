package net.fennora.sytaren.config.local

import com.google.gson.annotations.SerializedName

/**
 * Custom theme of a key config ("themes"): the assets directory and the dark and light theme files in it.
 */
data class EcThemeConfig constructor(
        @SerializedName("assetsDir")
        val assetsDir: String?,
        @SerializedName("darkAssetsFileName")
        val darkAssetsFileName: String?,
        @SerializedName("lightAssetsFileName")
        val lightAssetsFileName: String?,
        @SerializedName("defaultThemeDark")
        val defaultThemeDark: Boolean?
)
