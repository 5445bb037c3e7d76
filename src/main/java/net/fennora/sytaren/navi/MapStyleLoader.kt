/*
 * Applies a custom AMap style read from two asset files under assetsDir: load reads both into
 * memory through readAssetBytes and hands them to the map only when both come back non-empty.
 */
package net.fennora.sytaren.navi

import android.content.Context

import com.amap.api.maps.AMap
import com.amap.api.maps.model.CustomMapStyleOptions

import java.io.ByteArrayOutputStream
import java.io.File

class MapStyleLoader(val context: Context, val assetsDir: String) {


    /**
     * Copies the whole asset into a byte array in 1024-byte chunks. Any exception, such as a
     * missing file, yields null instead of propagating.
     */
    private fun readAssetBytes(context: Context, fileName: String): ByteArray? {
        return try {
            context.assets.open(fileName).use { `is` ->
                ByteArrayOutputStream().use { bos ->
                    val buffer = ByteArray(1024)
                    var len: Int
                    while (`is`.read(buffer).also { len = it } != -1) {
                        bos.write(buffer, 0, len)
                    }
                    bos.toByteArray()
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    fun load(aMap: AMap) {
        val mapStyleFile = assetsDir + File.separator + "style.data"
        val mapStyleFileExtra = assetsDir + File.separator + "style_extra.data"
        val styleData = readAssetBytes(context, mapStyleFile)
        val styleDataExtra = readAssetBytes(context, mapStyleFileExtra)
        // If either file is missing or empty, nothing is set and the map keeps its current style.
        if (styleData != null && styleData.isNotEmpty() && styleDataExtra != null && styleDataExtra.isNotEmpty()) {
            val cmo = CustomMapStyleOptions()
            cmo.isEnable = true
            cmo.styleData = styleData
            cmo.styleExtraData = styleDataExtra
            aMap.setCustomMapStyle(cmo)
        }
    }
}
