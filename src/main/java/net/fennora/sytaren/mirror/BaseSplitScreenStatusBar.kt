/*
 * Declares an abstract ConstraintLayout base for split-screen status bars: subclasses must handle
 * destroy, theme change and resume, and may override the marquee start and stop hooks, which do
 * nothing by default.
 */
package net.fennora.sytaren.mirror

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import net.fennora.sytaren.theme.Theme

abstract class BaseSplitScreenStatusBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Starts as USED_TYPE_NONE; each constant below adds one to the previous, so NONE is -1, HOME
     * is 0 and LAYER is 1.
     */
    var usedType = USED_TYPE_NONE

    companion object {
        const val USED_TYPE_NONE = -1
        const val USED_TYPE_HOME = USED_TYPE_NONE + 1
        const val USED_TYPE_LAYER = USED_TYPE_HOME + 1
    }

    abstract fun onDestroy()
    abstract fun onThemeChanged(theme: Theme)
    abstract fun onResume()

    open fun startGoldFingerMarquee() {}

    open fun stopGoldFingerMarquee() {}
}
