package net.fennora.sytaren.mirror

import android.content.Context
import android.util.AttributeSet
import net.fennora.sytaren.ec.R

/**
 * Landscape navigation bar for split-screen mode, ahjh01 layout.
 */
class SplitScreenNavigationLandBar_ahjh01 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SplitScreenNavigationBar(context, attrs, defStyleAttr, R.layout.view_split_screen_navigation_bar_land_ahjh01)
