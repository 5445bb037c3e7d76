/*
 * Scales dp values, pixel counts, floats and dimension resources through a ScreenScaler. When a
 * key is given, it also multiplies the result by that key's factor from the scales map. The
 * orientation field decides whether the landscape or portrait factor is used. updateParams changes
 * it together with the scaler's orientation.
 */
package com.baidu.navisdk.ui.adapter

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.DimenRes
import com.baidu.navisdk.model.datastruct.ScaleConfig
import com.baidu.navisdk.ui.adapter.base.ScreenScaler
import com.baidu.navisdk.ui.adapter.dimen.DimenScaler

class DimenAdapter(
        context: Context,
        private var orientation: Int,
        isShort: Boolean,
        private val scales: HashMap<String, ScaleConfig>?,
        proportions: Pair<Float, Float>?
) : DimenScaler {

    private val scaler = ScreenScaler(context,orientation,isShort,proportions)

    override fun getDimensionPixelSize(@DimenRes res: Int) = scaler.getScaledDimension(res)

    override fun scaleDp(key: String?, dp: Int): Int {
        val size = scaler.scaleDp(dp)
        if (key.isNullOrEmpty()) {
            return size
        }

        // A keyed factor that truncates the result to 0, such as size 3 with factor 0.2 giving
        // 0.6, falls back to the unkeyed size so the dimension never collapses.
        val newSize = (size * getScale(key)).toInt()
        return if (newSize == 0) {
            size
        } else {
            newSize
        }
    }

    override fun updateParams(context: Context, orientation: Int) {
        // Orientation is updated here as well as in the scaler; otherwise keyed lookups would keep
        // using the old landscape or portrait entry.
        this@DimenAdapter.orientation = orientation
        scaler.updateOrientation(context, orientation)
    }

    override fun scalePixels(key: String?, input: Int): Int {
        val size = scaler.scalePixels(input)
        if (key.isNullOrEmpty()) {
            return size
        }

        val newSize = (size * getScale(key)).toInt()
        return if (newSize == 0) {
            size
        } else {
            newSize
        }
    }

    override fun scalePixels(input: Int): Int {
        return scaler.scalePixels(input)
    }

    override fun scaleFloat(input: Float): Float {
        return scaler.scaleFloat(input)
    }

    override fun getScaledDimension(key: String?, @DimenRes res: Int): Int {
        val size = scaler.getScaledDimension(res)
        if (key.isNullOrEmpty()) {
            return size
        }

        val newSize = (size * getScale(key)).toInt()
        return if (newSize == 0) {
            size
        } else {
            newSize
        }
    }

    override fun scaleFloat(key: String?, dp: Float): Float {
        val size = scaler.scaleFloat(dp)
        if (key.isNullOrEmpty()) {
            return size
        }

        // No zero fallback here, since the float result is not truncated.
        return size * getScale(key)
    }

    fun getScale(key: String?): Float {
        return resolveScale(key, orientation)
    }

    /**
     * Returns 1 for an empty key, a null or empty map, a missing key or a missing orientation
     * entry. Any factor at or below 0 or above 10 also becomes 1, so 12 yields 1 while 0.8 is
     * kept.
     */
    private fun resolveScale(key: String?, orientation: Int): Float {
        return when {
            key.isNullOrEmpty() -> 1f
            scales.isNullOrEmpty() -> 1f
            else -> {
                val size = scales!![key]
                when (orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> size?.landscape
                    else -> size?.portrait
                }
                ?: 1f
            }
        }.let { size ->
            if (size <= 0.0f || size > 10.0f) {
                1.0f
            } else {
                size
            }
        }
    }
}
