/*
 * Records the app window size from an activity's display metrics. When that size changes, it reads
 * the full display size and decides whether a navigation bar takes part of the screen.
 */
package com.baidu.navisdk.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager
import com.baidu.navisdk.util.screen.ScreenSizeProvider

class ScreenSizeHolder : ScreenSizeProvider {

    private var displayMetrics: DisplayMetrics? = null

    override var widthPixels: Int = 0
        private set(value) {
            field = value
        }

    override var heightPixels: Int = 0
        private set(value) {
            field = value
        }

    private var realWidth: Int = 0

    private var realHeight: Int = 0

    private var hasNavigationBar: Boolean = false

    override fun init(activity: Activity?, orientation: Int) {
        // A null activity leaves every recorded value as it was.
        if (activity == null) {
            return
        }

        displayMetrics = activity.resources.displayMetrics

        val currentDisplayMetrics = displayMetrics
        if (currentDisplayMetrics == null) {
            return
        }

        val newWidthPixels = currentDisplayMetrics.widthPixels
        val newHeightPixels = currentDisplayMetrics.heightPixels

        // Both sizes start at 0, so the first call with a real window always passes; later calls
        // with an unchanged size skip the window-manager query.
        if (newWidthPixels != widthPixels || newHeightPixels != heightPixels) {
            widthPixels = newWidthPixels
            heightPixels = newHeightPixels

            val densityPixels = currentDisplayMetrics.density
            val densityDpi = currentDisplayMetrics.densityDpi

            val realMetrics = DisplayMetrics()
            val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRealMetrics(realMetrics)

            realWidth = realMetrics.widthPixels
            realHeight = realMetrics.heightPixels

            // Any gap between full display and window counts as a navigation bar, measured along
            // width in landscape or height otherwise; for example, 2400 real against 2280 window
            // height in portrait sets it true.
            hasNavigationBar = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                realWidth > widthPixels
            } else {
                realHeight > heightPixels
            }
        }
    }
}
