/*
 * Supplies the phone portrait style for the split-screen navigation info panel. It reuses the
 * landscape default layout, together with the same theme flags, zero background ids and colors as
 * SplitMapInfoDefaultLand. It differs only in larger next-cross distance sizes and in a single
 * leading space before the label text.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R

class SplitMapInfoPhonePort : SplitMapInfoView {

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

    override fun getGoHomeBackgroundRes(): Int = 0
    override fun getGoCompanyBackgroundRes(): Int = 0
    override fun getGoHomeTextColorRes(): Int = R.color.c_t1
    override fun getGoCompanyTextColorRes(): Int = R.color.c_t1

    /**
     * The next-cross distance uses t_7 and its unit and label use t_5, where both default variants
     * use t_0 and t_1.
     */
    override fun getNextCrossDistanceDimen(): Int = R.dimen.t_7

    override fun getNextCrossDistanceUnitDimen(): Int = R.dimen.t_5
    override fun getNextCrossDistanceEnterColorRes(): Int = R.color.c_t5
    override fun getNextCrossDistanceEnterDimen(): Int = R.dimen.t_5
    override fun getNextCrossDistanceEnterText(): String = " 进入"

    override fun getNextCrossDistanceColorRes(): Int = R.color.c_t1

    override fun getSurplusDistanceTimeUnitDimen(): Int = R.dimen.t_1

    override fun getSurplusDistanceTimeUnitColorRes(): Int = R.color.c_t1


}
