/*
 * Phone-portrait split-screen main view that only supplies SplitScreenMainView with styling:
 * dimension and color resource ids for the next-crossing distance, the road name and the remaining
 * distance and time. It also supplies the label text after the crossing distance and the theme
 * flags. Nothing is computed; each override returns a fixed value.
 */
package net.fennora.sytaren.mirror

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import net.fennora.sytaren.ec.R

/**
 * Split-screen main view in the phone portrait layout.
 */
class SplitScreenPhonePort @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, @LayoutRes layoutResId: Int = R.layout.view_split_screen_phone_port) : SplitScreenMainView(context, attrs, defStyleAttr, layoutResId) {

    /**
     * The crossing distance uses t_7 while its label and unit share t_5, so the number and its
     * suffix get separate sizes.
     */
    override fun getNextCrossDistanceDimen(): Int {
        return R.dimen.t_7
    }

    override fun getNextCrossDistanceEnterDimen(): Int {
        return R.dimen.t_5
    }

    /**
     * The label carries one leading space to separate it from the distance text.
     */
    override fun getNextCrossDistanceEnterText(): String = " 进入"

    override fun getNextCrossDistanceUnitDimen(): Int {
        return R.dimen.t_5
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
     * Both the go-home and go-company backgrounds return 0 instead of a drawable id, while their
     * text uses c_t1.
     */
    override fun getGoHomeBackgroundRes(): Int = 0

    override fun getGoHomeTextColorRes(): Int = R.color.c_t1

    override fun getGoCompanyBackgroundRes(): Int = 0

    override fun getGoCompanyTextColorRes(): Int = R.color.c_t1

    /** The navigation information follows the split-screen main theme instead of the system day and night theme */
    override fun naviInfoThemeFollowMainTheme(): Boolean = true

    override fun fixUseDark(): Boolean {
        return false
    }
}
