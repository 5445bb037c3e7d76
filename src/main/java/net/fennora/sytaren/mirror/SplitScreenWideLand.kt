/*
 * Landscape split-screen view with no code of its own; it reuses SplitScreenDefaultLand and
 * defaults layoutRes to the wide layout.
 */
package net.fennora.sytaren.mirror

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R

class SplitScreenWideLand @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, layoutRes: Int = R.layout.view_split_screen_wide_land) : SplitScreenDefaultLand(context, attrs, defStyleAttr, layoutRes)
