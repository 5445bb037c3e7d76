/*
 * Sets up the square portrait version of the split-screen map info panel. It passes the
 * split_mapinfo_default layout to SplitMapInfoView as defStyleRes. Each override returns a fixed
 * value: forced dark is off, the next-cross icon colour filter is on, and the navigation info
 * follows the main theme.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R

class SplitMapInfoSquarePort @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = R.layout.split_mapinfo_default
) : SplitMapInfoView(context, attrs, defStyleAttr, defStyleRes) {

    override fun fixUseDark(): Boolean = false

    override fun enabledNextCrossIconColorFilter(): Boolean = true
    override fun getGoHomeBackgroundRes(): Int = 0
    override fun getGoHomeTextColorRes(): Int = R.color.c_t1
    /**
     * 0 is never a valid Android resource id, so no background resource is named for either
     * shortcut.
     */
    override fun getGoCompanyBackgroundRes(): Int = 0
    override fun getGoCompanyTextColorRes(): Int = R.color.c_t1

    override fun getNextRoadNameDimen(): Int = R.dimen.t_1
    override fun getNextRoadNameColorRes(): Int = R.color.c_t1

    /**
     * The next-cross distance uses t_0 here, but SplitMapSmallLand uses t_10 for it.
     */
    override fun getNextCrossDistanceDimen(): Int = R.dimen.t_0
    override fun getNextCrossDistanceColorRes(): Int = R.color.c_t1
    override fun getNextCrossDistanceUnitDimen(): Int = R.dimen.t_1
    /**
     * The two leading spaces are part of the returned string.
     */
    override fun getNextCrossDistanceEnterText(): String = "  进入"
    /**
     * The label colour is c_t5 here and c_t2 in SplitMapSmallLand.
     */
    override fun getNextCrossDistanceEnterColorRes(): Int = R.color.c_t5
    override fun getNextCrossDistanceEnterDimen(): Int = R.dimen.t_1
    override fun getSurplusDistanceTimeDimen(): Int  = R.dimen.t_1
    override fun getSurplusDistanceTimeColorRes(): Int  = R.color.c_t1
    override fun getSurplusDistanceTimeUnitColorRes(): Int = R.color.c_t1
    override fun getSurplusDistanceTimeUnitDimen(): Int  = R.dimen.t_1

    override fun naviInfoThemeFollowMainTheme(): Boolean = true
}
