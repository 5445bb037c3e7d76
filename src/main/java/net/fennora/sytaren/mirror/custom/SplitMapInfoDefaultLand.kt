/*
 * Supplies the landscape default style for the split-screen navigation info panel: it passes the
 * default layout to SplitMapInfoView and answers its styling hooks with flags and resource ids.
 * This variant follows the main theme, keeps the next-cross icon color filter, returns 0 for both
 * destination backgrounds, and uses t_0 and t_1 sizes for the next-cross distance.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R

class SplitMapInfoDefaultLand : SplitMapInfoView {

    /**
     * The layoutId default lets an XML or code caller substitute another layout while keeping
     * these styles.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, layoutId: Int = R.layout.split_mapinfo_default)
            : super(context, attrs, defStyle, layoutId)

    override fun naviInfoThemeFollowMainTheme(): Boolean = true
    override fun fixUseDark(): Boolean = false
    override fun enabledNextCrossIconColorFilter(): Boolean = true

    override fun getSurplusDistanceTimeDimen(): Int = R.dimen.t_1

    override fun getNextRoadNameColorRes(): Int = R.color.c_t1
    override fun getSurplusDistanceTimeColorRes(): Int = R.color.c_t1

    override fun getNextRoadNameDimen(): Int = R.dimen.t_1

    /**
     * Returns 0 instead of a drawable id for both destination buttons, where the portrait default
     * uses card3.
     */
    override fun getGoHomeBackgroundRes(): Int = 0
    override fun getGoCompanyBackgroundRes(): Int = 0
    override fun getGoHomeTextColorRes(): Int = R.color.c_t1
    override fun getGoCompanyTextColorRes(): Int = R.color.c_t1

    override fun getNextCrossDistanceDimen(): Int = R.dimen.t_0

    override fun getNextCrossDistanceUnitDimen(): Int = R.dimen.t_1
    override fun getNextCrossDistanceEnterColorRes(): Int = R.color.c_t5
    override fun getNextCrossDistanceEnterDimen(): Int = R.dimen.t_1
    override fun getNextCrossDistanceEnterText(): String = "  进入"

    override fun getNextCrossDistanceColorRes(): Int = R.color.c_t1

    override fun getSurplusDistanceTimeUnitDimen(): Int = R.dimen.t_1

    override fun getSurplusDistanceTimeUnitColorRes(): Int = R.color.c_t1
}
