package net.fennora.sytaren.mirror

import android.content.Context
import android.util.AttributeSet
import net.fennora.sytaren.ec.R

/**
 * Portrait motorcycle navigation bar for split-screen mode.
 */
class SplitScreenNavigationMotoBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SplitScreenNavigationBar(context, attrs, defStyleAttr, R.layout.view_split_screen_navigation_bar_moto_port)
