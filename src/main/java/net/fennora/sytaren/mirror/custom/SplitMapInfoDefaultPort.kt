/*
 * Supplies the portrait default style for the split-screen navigation info panel: it passes the
 * portrait layout to SplitMapInfoView, does not follow the main theme, fixes dark use and turns
 * off the next-cross icon color filter. Both go-home and go-company buttons get the card3 themed
 * background; sizes and colors otherwise match the landscape default.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R

class SplitMapInfoDefaultPort : SplitMapInfoView {

    /**
     * Defaults to the portrait layout, unlike the other two variants, which default to
     * split_mapinfo_default.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, layoutId: Int = R.layout.split_mapinfo_default_port)
            : super(context, attrs, defStyle, layoutId)

    /**
     * These three flags are the inverse of the values in both other variants.
     */
    override fun naviInfoThemeFollowMainTheme(): Boolean = false
    override fun fixUseDark(): Boolean = true
    override fun enabledNextCrossIconColorFilter(): Boolean = false

    override fun getSurplusDistanceTimeDimen(): Int = R.dimen.t_1

    override fun getNextRoadNameColorRes(): Int = R.color.c_t1
    override fun getSurplusDistanceTimeColorRes(): Int = R.color.c_t1

    override fun getNextRoadNameDimen(): Int = R.dimen.t_1

    override fun getGoHomeBackgroundRes(): Int = R.drawable.theme_ivi_map_bg_card3
    override fun getGoCompanyBackgroundRes(): Int = R.drawable.theme_ivi_map_bg_card3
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
