/*
 * Portrait resource set for SplitScreenMainView, chosen by default through
 * view_split_screen_default_port. Text sizes and colours match SplitScreenDefaultLand: t_0 for the
 * cross distance, t_1 elsewhere, c_t5 for the enter label and c_t1 elsewhere. It differs by giving
 * go-home and go-company the card3 background and by reversing all three flags. The class is
 * final, so it cannot be specialised the way the landscape variant can.
 */
package net.fennora.sytaren.mirror

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R

class SplitScreenDefaultPort @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutRes:Int = R.layout.view_split_screen_default_port
) : SplitScreenMainView(context, attrs, defStyleAttr, layoutRes) {

    /**
     * Go-home and go-company both use theme_ivi_map_bg_card3, where the landscape variant returns
     * 0 and names no background.
     */
    override fun getGoHomeBackgroundRes(): Int {
        return R.drawable.theme_ivi_map_bg_card3
    }

    override fun getGoHomeTextColorRes(): Int {
        return R.color.c_t1
    }

    override fun getGoCompanyBackgroundRes(): Int {
        return R.drawable.theme_ivi_map_bg_card3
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

    override fun getNextCrossDistanceEnterColorRes(): Int {
        return R.color.c_t5
    }

    /**
     * Same two-space-prefixed text as the landscape variant.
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
     * Dark is forced here, navigation info does not follow the main theme, and the next-cross icon
     * gets no colour filter, each the opposite of SplitScreenDefaultLand.
     */
    override fun fixUseDark(): Boolean {
        return true
    }

    override fun naviInfoThemeFollowMainTheme(): Boolean {
        return false
    }

    override fun enabledNextCrossIconColorFilter(): Boolean {
        return false
    }
}
