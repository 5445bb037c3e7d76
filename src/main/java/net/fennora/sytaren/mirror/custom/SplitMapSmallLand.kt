/*
 * Sets up the small landscape version of the split-screen map info panel on the
 * split_mapinfo_small layout. It overrides the same SplitMapInfoView hooks as
 * SplitMapInfoSquarePort. Only the next-cross distance size (t_10) and the enter-label colour
 * (c_t2) differ; every other value matches.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R

class SplitMapSmallLand @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = R.layout.split_mapinfo_small
) : SplitMapInfoView(context, attrs, defStyleAttr, defStyleRes) {
    override fun fixUseDark(): Boolean = false

    override fun enabledNextCrossIconColorFilter(): Boolean = true
    /**
     * A 0 return names no drawable, because 0 is never a valid Android resource id.
     */
    override fun getGoHomeBackgroundRes(): Int = 0
    override fun getGoHomeTextColorRes(): Int = R.color.c_t1
    override fun getGoCompanyBackgroundRes(): Int = 0
    override fun getGoCompanyTextColorRes(): Int = R.color.c_t1

    override fun getNextRoadNameDimen(): Int = R.dimen.t_1
    override fun getNextRoadNameColorRes(): Int = R.color.c_t1

    override fun getNextCrossDistanceDimen(): Int = R.dimen.t_10
    override fun getNextCrossDistanceColorRes(): Int = R.color.c_t1
    override fun getNextCrossDistanceUnitDimen(): Int = R.dimen.t_1
    /**
     * The string keeps its two leading spaces exactly as written.
     */
    override fun getNextCrossDistanceEnterText(): String = "  进入"
    override fun getNextCrossDistanceEnterColorRes(): Int = R.color.c_t2
    override fun getNextCrossDistanceEnterDimen(): Int = R.dimen.t_1
    override fun getSurplusDistanceTimeDimen(): Int  = R.dimen.t_1
    override fun getSurplusDistanceTimeColorRes(): Int  = R.color.c_t1
    override fun getSurplusDistanceTimeUnitColorRes(): Int = R.color.c_t1
    override fun getSurplusDistanceTimeUnitDimen(): Int  = R.dimen.t_1

    override fun naviInfoThemeFollowMainTheme(): Boolean = true
}
