/*
 * Landscape split-screen navigation bar that rearranges its buttons with ConstraintSets according
 * to the result of getSpeechVisibility. Both sets are snapshotted from the inflated layout at
 * construction. refreshSpeechVisible edits one of them, applies it, then lets the parent refresh
 * the speech and twin-space views.
 */
package net.fennora.sytaren.mirror

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.utils.L

/**
 * Landscape navigation bar for split-screen mode.
 */
class SplitScreenNavigationLandBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SplitScreenNavigationBar(context, attrs, defStyleAttr, R.layout.view_split_screen_navigation_bar_land) {

    private val defaultConstraints = ConstraintSet()
    private val speechVisibleConstraints = ConstraintSet()

    /**
     * Both snapshots start identical and are edited in place on every refresh, so each edit must
     * give the same result when it is repeated.
     */
    init {
        defaultConstraints.clone(this)
        speechVisibleConstraints.clone(this)
    }

    /**
     * update Speech's visible
     */
    override fun refreshSpeechVisible() {
        val visibility = getSpeechVisibility(context)
        L.ps("SplitScreenNavigationBar", "refreshSpeechVisible() visibility: $visibility")

        val constraints = if (visibility == View.VISIBLE) {
            defaultConstraints.clear(R.id.iv_menu, ConstraintSet.TOP)
            defaultConstraints
        } else {
            // Pins iv_navi to the parent top as the head of a spread chain and hangs iv_menu below
            // iv_mirror.
            speechVisibleConstraints.clear(R.id.iv_navi, ConstraintSet.TOP)
            speechVisibleConstraints.connect(R.id.iv_navi, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            speechVisibleConstraints.setVerticalChainStyle(R.id.iv_navi, ConstraintSet.CHAIN_SPREAD)
            speechVisibleConstraints.clear(R.id.iv_menu, ConstraintSet.TOP)
            speechVisibleConstraints.connect(R.id.iv_menu, ConstraintSet.TOP, R.id.iv_mirror, ConstraintSet.BOTTOM)
            speechVisibleConstraints
        }

        // applyTo also writes the child visibility captured in the clone, so the parent refreshes
        // run afterwards to keep their visibility changes.
        constraints.applyTo(this)
        super.refreshSpeechVisible()
        super.refreshTwinSpaceVisible()
    }

}
