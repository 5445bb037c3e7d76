/*
 * Square-portrait counterpart of the phone layout. It gives SplitScreenMainView the same colors,
 * go-home and go-company values and theme flags, and differs only in the crossing-distance text
 * sizes and the label spacing. Every override returns a constant resource id, string or flag.
 */
package net.fennora.sytaren.mirror

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import net.fennora.sytaren.ec.R

/**
 * Split-screen main view in the square portrait layout.
 */
class SplitScreenSquarePort @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, @LayoutRes layoutResId: Int = R.layout.view_split_screen_square_port) : SplitScreenMainView(context, attrs, defStyleAttr, layoutResId) {

    /**
     * Sizes here are t_0 for the distance and t_1 for its label and unit, against t_7 and t_5 in
     * the phone layout.
     */
    override fun getNextCrossDistanceDimen(): Int {
        return R.dimen.t_0
    }

    override fun getNextCrossDistanceEnterDimen(): Int {
        return R.dimen.t_1
    }

    /**
     * Two leading spaces separate this label from the distance, one more than in the phone layout.
     */
    override fun getNextCrossDistanceEnterText(): String = "  进入"

    override fun getNextCrossDistanceUnitDimen(): Int {
        return R.dimen.t_1
    }

    override fun getNextRoadNameDimen(): Int {
        return R.dimen.t_1
    }

    override fun getSurplusDistanceTimeDimen(): Int {
        return R.dimen.t_1
    }

    override fun getSurplusDistanceTimeUnitDimen(): Int {
        return R.dimen.t_1
    }

    override fun getNextCrossDistanceColorRes(): Int {
        return R.color.c_t1
    }

    override fun getNextCrossDistanceEnterColorRes(): Int {
        return R.color.c_t5
    }

    override fun getSurplusDistanceTimeColorRes(): Int {
        return R.color.c_t1
    }

    override fun getSurplusDistanceTimeUnitColorRes(): Int {
        return R.color.c_t1
    }

    override fun getNextRoadNameColorRes(): Int {
        return R.color.c_t1
    }

    override fun enabledNextCrossIconColorFilter(): Boolean {
        return true
    }

    /**
     * A background id of 0 is returned for both the go-home and go-company entries rather than a
     * drawable.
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

    /** The navigation information follows the split-screen main theme instead of the system day and night theme */
    override fun naviInfoThemeFollowMainTheme(): Boolean = true

    override fun fixUseDark(): Boolean {
        return false
    }
}
