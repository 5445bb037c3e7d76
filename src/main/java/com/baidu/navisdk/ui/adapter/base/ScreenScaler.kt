/*
 * Derives one multiplier from the current display and applies it to dp values, pixel counts,
 * floats and dimension resources. Both the constructor and updateOrientation run initParams, which
 * stores resources and density before deriving the multiplier. Orientation must therefore be set
 * before initParams runs, so that the matching custom proportion applies. Only short screens get a
 * multiplier other than 1.
 */
package com.baidu.navisdk.ui.adapter.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import androidx.annotation.DimenRes
import com.baidu.navisdk.util.common.NavLogger
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class ScreenScaler(
    context: Context,
    private var orientation: Int,
    private val isShort: Boolean,
    private val proportions: Pair<Float, Float>?
) {

    private lateinit var resources: Resources
    private var scaleFactor = 1f
    private var density = 1f

    init {
        initParams(context)
    }

    private fun initParams(context: Context) {
        resources = context.resources

        val displayMetrics = context.resources.displayMetrics
        density = displayMetrics.density
        val swFactor = calculateScaleFactor(displayMetrics)

        // 短屏数据的缩放系数
        scaleFactor = if (isShort) {
            // For example, a swFactor of 1.0 gives 0.96 here. On other screens the display-derived
            // factor is computed and logged but not applied.
            swFactor * 0.96f
        } else {
            1f
        }

        val logger = NavLogger.PRO_NAV
        if (logger.isEnabled()) {
            val message = "initParams: $displayMetrics, $scaleFactor, $swFactor"
            logger.e("BNScreenUISize", message)
        }
    }

    // Diagonal screen size in inches
    private fun calculateInches(metrics: DisplayMetrics): Float {
        val widthInches = metrics.widthPixels / metrics.xdpi
        val heightInches = metrics.heightPixels / metrics.ydpi
        return sqrt(widthInches * widthInches + heightInches * heightInches)
    }

    private fun calculateScaleFactor(metrics: DisplayMetrics): Float {
        val smallestWidthDp = (min(metrics.widthPixels, metrics.heightPixels) / metrics.density + 0.5f).toInt()

        val actualWidthPixels = metrics.widthPixels
        val actualHeightPixels = metrics.heightPixels
        val inchSize = calculateInches(metrics)
        val actualMetricsWidth = actualWidthPixels / metrics.density
        val actualMetricsHeight = actualHeightPixels / metrics.density

        // Smallest side in dp: 1080x2340 pixels at density 3 gives 360, so swFactor below is 1.0.
        val actualSmallestWidthDp = min(actualMetricsWidth, actualMetricsHeight)

        // Scale relative to a 360dp smallest-width baseline
        var swFactor = actualSmallestWidthDp / 360f
        // The inch and pixel factors only feed the log message.
        val inchFactor = inchSize / 5f
        val rcpPixelsFactor = min(
            max(actualHeightPixels, actualWidthPixels) / 1920f,
            min(actualHeightPixels, actualWidthPixels) / 1080f
        )

        val logger = NavLogger.PRO_NAV
        if (logger.isEnabled()) {
            val message = buildString {
                append("calculateScaleFactor: ")
                append("widthDp:$actualMetricsWidth, ")
                append("heightDp:$actualMetricsHeight, ")
                append("sw:$actualSmallestWidthDp, ")
                append("swFactor:$swFactor, ")
                append("inchFactor:$inchFactor, ")
                append("pxFactor:$rcpPixelsFactor, ")
                append("densityDpiFactor:${metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()}, ")
                append("smallestWidthDp:$smallestWidthDp ")
                append("orientation:$orientation, ")
                append("customFactor:$proportions")
            }
            logger.e("BNScreenUISize", message)
        }

        if (logger.isEnabled()) {
            logger.e("BNScreenUISize", "calculateScaleFactor: configuration: ${resources.configuration}")
        }

        // Custom proportions multiply the factor by their second value in landscape and by their
        // first otherwise; null leaves it unchanged.
        proportions?.let { factor ->
            swFactor *= if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                factor.second
            } else {
                factor.first
            }
        }

        if (logger.isEnabled()) {
            logger.e("BNScreenUISize", "calculateScaleFactor: final swFactor: $swFactor")
        }

        return swFactor
    }

    fun scaleDp(baseDp: Int): Int {
        // Stays in dp units: 100 at factor 0.96 gives 96, truncated toward zero.
        return (baseDp * scaleFactor).toInt()
    }

    fun scalePixels(pixels: Int): Int {
        // The input is treated as dp and converted to pixels: with factor 0.96 and density 3, 100
        // becomes 288.
        return (pixels * scaleFactor * density).toInt()
    }

    fun scaleFloat(dp: Float): Float {
        return dp * scaleFactor * density
    }

    fun getScaledDimension(@DimenRes res: Int): Int {
        // The resource size is already in pixels, so density is not applied a second time.
        return (resources.getDimensionPixelSize(res) * scaleFactor).toInt()
    }

    fun updateOrientation(context: Context, orientation: Int) {
        // Set before initParams so calculateScaleFactor picks the proportion for the new
        // orientation; density and metrics are also re-read from the given context.
        this.orientation = orientation
        initParams(context)
    }
}
