/*
 * Landscape resource set for SplitScreenMainView. Each override returns a layout-independent
 * resource id or a flag for the go-home, go-company, next-road, next-cross and remaining
 * distance/time elements. Because the class is open, a subclass can reuse these choices with
 * another layoutRes. Unlike SplitScreenDefaultPort, it gives go-home and go-company no background
 * and lets the navigation info follow the main theme.
 */
package net.fennora.sytaren.mirror

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R

open class SplitScreenDefaultLand @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutRes: Int = R.layout.view_split_screen_default_land
) : SplitScreenMainView(context, attrs, defStyleAttr, layoutRes) {

    /**
     * 0 is not a valid resource id, so no background drawable is named. The go-company background
     * below is also 0.
     */
    override fun getGoHomeBackgroundRes(): Int {
        return 0
    }

    override fun getGoHomeTextColorRes(): Int {
        return R.color.c_t1
    }

    override fun getGoCompanyBackgroundRes(): Int {
        return 0
    }

    override fun getGoCompanyTextColorRes(): Int {
        return R.color.c_t1
    }

    override fun getNextRoadNameDimen(): Int {
        return R.dimen.t_1
    }

    override fun getNextRoadNameColorRes(): Int {
        return R.color.c_t1
    }

    /**
     * The cross distance is the only text sized t_0; every other size here is t_1.
     */
    override fun getNextCrossDistanceDimen(): Int {
        return R.dimen.t_0
    }

    override fun getNextCrossDistanceColorRes(): Int {
        return R.color.c_t1
    }

    override fun getNextCrossDistanceUnitDimen(): Int {
        return R.dimen.t_1
    }

    override fun getNextCrossDistanceEnterDimen(): Int {
        return R.dimen.t_1
    }

    /**
     * The enter label is the only text coloured c_t5; all other text colours are c_t1.
     */
    override fun getNextCrossDistanceEnterColorRes(): Int {
        return R.color.c_t5
    }

    /**
     * The returned text includes two leading spaces.
     */
    override fun getNextCrossDistanceEnterText(): String = "  进入"

    override fun getSurplusDistanceTimeDimen(): Int {
        return R.dimen.t_1
    }

    override fun getSurplusDistanceTimeColorRes(): Int {
        return R.color.c_t1
    }

    override fun getSurplusDistanceTimeUnitDimen(): Int {
        return R.dimen.t_1
    }

    override fun getSurplusDistanceTimeUnitColorRes(): Int {
        return R.color.c_t1
    }

    /**
     * The three flags are the reverse of the portrait variant: dark is not forced, navigation info
     * follows the main theme, and the next-cross icon colour filter is on.
     */
    override fun fixUseDark(): Boolean {
        return false
    }

    override fun naviInfoThemeFollowMainTheme(): Boolean {
        return true
    }

    override fun enabledNextCrossIconColorFilter(): Boolean {
        return true
    }
}
