/*
 * A ConstraintLayout panel that shows either a motorcycle or a car route strategy as a set of
 * checkable buttons, and reports user edits through a callback. Callers load a strategy with
 * setCarPathStrategy or setMotoPathStrategy. Each setter builds a fresh strategy object from the
 * input, shows only the matching button group, and syncs the checks from that object. Button
 * listeners edit the held object, re-sync the checks, then pass the same object to the registered
 * callback. The performCar...Click methods let outside code drive the car buttons on the main
 * thread, but only while the car group is showing.
 */
package net.fennora.sytaren.navi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible

import net.fennora.sytaren.CBThreadPoolExecutor
import net.fennora.sytaren.common.entity.MotoPathStrategy
import net.fennora.sytaren.common.entity.PathStrategy
import net.fennora.sytaren.navi.R
import net.fennora.sytaren.navi.layer.view.CarModeCheckedTextView
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme

class NaviSimpleStrategySelectedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), OnThemeChangedListener {

    private val titleView: TextView
    private val motoLayout: View
    private val motoSmartRecommendView: CarModeCheckedTextView
    private val motoAvoidCostView: CarModeCheckedTextView
    private val motoAvoidHighSpeedView: CarModeCheckedTextView
    private val motoPriorityHighSpeedView: CarModeCheckedTextView

    private val carLayout: View
    private val carAvoidCongestionView: CarModeCheckedTextView
    private val carAvoidCostView: CarModeCheckedTextView
    private val carAvoidHighSpeedView: CarModeCheckedTextView
    private val carPriorityHighSpeedView: CarModeCheckedTextView

    /**
     * After any setter call, at most one of these two is non-null. Listeners for the other group
     * see null and do nothing, and both groups are inert until the first setter call.
     */
    private var motoStrategy: MotoPathStrategy? = null
    private var carStrategy: PathStrategy? = null

    /**
     * The callback receives the view's own held strategy object, not the one passed to the setter,
     * so a caller that keeps it will see later edits.
     */
    private var onMotoStrategyChangedListener: ((MotoPathStrategy) -> Unit)? = null
    private var onCarStrategyChangedListener: ((PathStrategy) -> Unit)? = null

    init {
        // Inflation must come before the lookups below. Each !! throws at construction if the
        // layout lacks that id.
        inflate(context, R.layout.view_navi_simple_strategy_selected, this)

        titleView = findViewById(R.id.tv_strategy_title)!!

        motoLayout = findViewById(R.id.cl_moto)!!
        motoSmartRecommendView = findViewById(R.id.iv_moto_smart_recommend)!!
        motoAvoidCostView = findViewById(R.id.iv_moto_avoid_cost)!!
        motoAvoidHighSpeedView = findViewById(R.id.iv_moto_avoid_high_speed)!!
        motoPriorityHighSpeedView = findViewById(R.id.iv_moto_priority_high_speed)!!
        motoSmartRecommendView.setCancellable(true)
        motoAvoidCostView.setCancellable(true)
        motoAvoidHighSpeedView.setCancellable(true)
        motoPriorityHighSpeedView.setCancellable(true)

        carLayout = findViewById(R.id.cl_car)!!
        carAvoidCongestionView = findViewById(R.id.iv_car_avoid_congestion)!!
        carAvoidCostView = findViewById(R.id.iv_car_avoid_cost)!!
        carAvoidHighSpeedView = findViewById(R.id.iv_car_avoid_high_speed)!!
        carPriorityHighSpeedView = findViewById(R.id.iv_car_priority_high_speed)!!
        carAvoidCongestionView.setCancellable(true)
        carAvoidCostView.setCancellable(true)
        carAvoidHighSpeedView.setCancellable(true)
        carPriorityHighSpeedView.setCancellable(true)

        // This listener ignores the button's own checked state. Any change sets isSmartRecommend,
        // and the re-sync then forces smart recommend back to checked, so tapping it while checked
        // leaves it checked.
        motoSmartRecommendView.setOnCheckedChangedListener {
            motoStrategy?.let {
                it.isSmartRecommend = true
                updateMotoStrategyChecks()
                onMotoStrategyChangedListener?.invoke(it)
            }
        }
        // Unchecking avoid cost falls back to smart recommend rather than leaving no choice.
        // Example: avoid cost is checked and the user unchecks it, so isSmartRecommend becomes
        // true. updateMotoStrategyChecks tests that flag first, so smart recommend shows checked
        // and avoid cost unchecked.
        motoAvoidCostView.setOnCheckedChangedListener {
            motoStrategy?.let {
                if (motoAvoidCostView.isChecked) {
                    it.isAvoidCost = true
                } else {
                    it.isSmartRecommend = true
                }
                // Re-sync happens before notifying, so the buttons already match the flags the
                // callback receives.
                updateMotoStrategyChecks()
                onMotoStrategyChangedListener?.invoke(it)
            }
        }
        // Same fallback rule as avoid cost. Unchecking returns the group to smart recommend.
        motoAvoidHighSpeedView.setOnCheckedChangedListener {
            motoStrategy?.let {
                if (motoAvoidHighSpeedView.isChecked) {
                    it.isAvoidHighSpeed = true
                } else {
                    it.isSmartRecommend = true
                }
                updateMotoStrategyChecks()
                onMotoStrategyChangedListener?.invoke(it)
            }
        }
        motoPriorityHighSpeedView.setOnCheckedChangedListener {
            motoStrategy?.let {
                if (motoPriorityHighSpeedView.isChecked) {
                    it.isPriorityHighSpeed = true
                } else {
                    it.isSmartRecommend = true
                }
                updateMotoStrategyChecks()
                onMotoStrategyChangedListener?.invoke(it)
            }
        }

        // Avoid congestion is a plain toggle copied from the button state, with no interaction
        // with the other three car options.
        carAvoidCongestionView.setOnCheckedChangedListener {
            carStrategy?.let {
                it.isAvoidCongestion = carAvoidCongestionView.isChecked
                updateCarStrategyChecks()
                onCarStrategyChangedListener?.invoke(it)
            }
        }
        // Checking avoid cost clears priority high speed, since the two exclude each other.
        // Unchecking avoid cost leaves priority high speed as it was. Example: priority is on and
        // the user checks avoid cost, so the flags become avoid cost true and priority false, and
        // the re-sync unchecks the priority button.
        carAvoidCostView.setOnCheckedChangedListener {
            carStrategy?.let {
                it.isAvoidCost = carAvoidCostView.isChecked
                if (carAvoidCostView.isChecked) {
                    it.isPriorityHighSpeed = false
                }
                updateCarStrategyChecks()
                onCarStrategyChangedListener?.invoke(it)
            }
        }
        // Same exclusion as avoid cost. Checking avoid high speed clears priority high speed, and
        // unchecking changes nothing else.
        carAvoidHighSpeedView.setOnCheckedChangedListener {
            carStrategy?.let {
                it.isAvoidHighSpeed = carAvoidHighSpeedView.isChecked
                if (carAvoidHighSpeedView.isChecked) {
                    it.isPriorityHighSpeed = false
                }
                updateCarStrategyChecks()
                onCarStrategyChangedListener?.invoke(it)
            }
        }
        // The reverse side of the exclusion. Checking priority high speed clears both avoid cost
        // and avoid high speed in one step, while avoid congestion is untouched.
        carPriorityHighSpeedView.setOnCheckedChangedListener {
            carStrategy?.let {
                it.isPriorityHighSpeed = carPriorityHighSpeedView.isChecked
                if (carPriorityHighSpeedView.isChecked) {
                    it.isAvoidCost = false
                    it.isAvoidHighSpeed = false
                }
                updateCarStrategyChecks()
                onCarStrategyChangedListener?.invoke(it)
            }
        }
    }

    /**
     * True only when this view and the car group are both visible. The perform methods therefore
     * do nothing while a moto strategy is loaded or the panel is hidden. isVisible checks only
     * this view's own visibility flag, not its parents.
     */
    private fun isStrategyVisible(): Boolean {
        return isVisible && carLayout.isVisible
    }

    /**
     * Builds a new PathStrategy and fills it with set, so button edits change that object rather
     * than the caller's argument. Clearing motoStrategy turns the moto listeners into no-ops.
     * Loading does not invoke the car callback.
     */
    fun setCarPathStrategy(pathStrategy: PathStrategy) {
        motoStrategy = null
        carStrategy = PathStrategy().apply { set(pathStrategy) }
        // isGone hides the moto group without keeping its layout space.
        motoLayout.isGone = true
        carLayout.isVisible = true
        updateCarStrategyChecks()
    }

    /**
     * Mirror of setCarPathStrategy. Clearing carStrategy makes the car listeners and the car
     * checks sync no-ops, and the hidden car group makes the perform methods skip.
     */
    fun setMotoPathStrategy(pathStrategy: MotoPathStrategy) {
        carStrategy = null
        motoStrategy = MotoPathStrategy().apply { set(pathStrategy) }
        carLayout.isGone = true
        motoLayout.isVisible = true
        updateMotoStrategyChecks()
    }

    /**
     * Does nothing while carStrategy is null. Each button mirrors its own flag, so several car
     * options can be checked at once.
     */
    private fun updateCarStrategyChecks() {
        carStrategy?.run {
            carAvoidCongestionView.isChecked = isAvoidCongestion
            carAvoidCostView.isChecked = isAvoidCost
            carAvoidHighSpeedView.isChecked = isAvoidHighSpeed
            carPriorityHighSpeedView.isChecked = isPriorityHighSpeed
        }
    }

    /**
     * Shows a single choice: only the first true flag, in the order smart recommend, avoid cost,
     * avoid high speed, priority high speed, is checked. Example: isSmartRecommend false,
     * isAvoidCost true and isPriorityHighSpeed true checks only avoid cost. If no flag is true,
     * the buttons keep whatever state they had.
     */
    private fun updateMotoStrategyChecks() {
        motoStrategy?.run {
            if (isSmartRecommend) {
                motoSmartRecommendView.setCheckedIgnoreListener(true)
                motoAvoidCostView.setCheckedIgnoreListener(false)
                motoAvoidHighSpeedView.setCheckedIgnoreListener(false)
                motoPriorityHighSpeedView.setCheckedIgnoreListener(false)
            } else if (isAvoidCost) {
                motoAvoidCostView.setCheckedIgnoreListener(true)
                motoSmartRecommendView.setCheckedIgnoreListener(false)
                motoAvoidHighSpeedView.setCheckedIgnoreListener(false)
                motoPriorityHighSpeedView.setCheckedIgnoreListener(false)
            } else if (isAvoidHighSpeed) {
                motoAvoidHighSpeedView.setCheckedIgnoreListener(true)
                motoSmartRecommendView.setCheckedIgnoreListener(false)
                motoAvoidCostView.setCheckedIgnoreListener(false)
                motoPriorityHighSpeedView.setCheckedIgnoreListener(false)
            } else if (isPriorityHighSpeed) {
                motoPriorityHighSpeedView.setCheckedIgnoreListener(true)
                motoSmartRecommendView.setCheckedIgnoreListener(false)
                motoAvoidCostView.setCheckedIgnoreListener(false)
                motoAvoidHighSpeedView.setCheckedIgnoreListener(false)
            }
        }
    }

    /**
     * Only one callback is held. A second call replaces the first.
     */
    fun setOnMotoStrategyChangedListener(listener: (MotoPathStrategy) -> Unit) {
        onMotoStrategyChangedListener = listener
    }

    fun setOnCarStrategyChangedListener(listener: (PathStrategy) -> Unit) {
        onCarStrategyChangedListener = listener
    }

    /**
     * The title takes a plain color, while all eight buttons get the same checked-button
     * background and a color state list, so text color follows each button's state.
     */
    override fun onThemeChanged(theme: Theme) {
        titleView.setTextColor(theme.color(R.color.c_t1))
        motoSmartRecommendView.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)
        motoAvoidCostView.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)
        motoAvoidHighSpeedView.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)
        motoPriorityHighSpeedView.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)
        carAvoidCongestionView.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)
        carAvoidCostView.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)
        carAvoidHighSpeedView.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)
        carPriorityHighSpeedView.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)
        motoSmartRecommendView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
        motoAvoidCostView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
        motoAvoidHighSpeedView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
        motoPriorityHighSpeedView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
        carAvoidCongestionView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
        carAvoidCostView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
        carAvoidHighSpeedView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
        carPriorityHighSpeedView.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
    }

    // A null value always clicks; otherwise the click only happens when the state differs.
    fun performCarAvoidCongestionClick(checked: Boolean?) {
        // Work is posted to the main thread, so visibility and the checked state are read when the
        // block runs, not when the method is called. Example: checked=true while the button is
        // already checked skips the click. checked=false on a checked button clicks it.
        CBThreadPoolExecutor.runOnMainThread {
            if (isStrategyVisible() && (checked == null || checked != carAvoidCongestionView.isChecked)) {
                // performClick goes through the view's normal click handling, the same path as a
                // user tap. Any listener rules and the car callback run as if the user had tapped.
                carAvoidCongestionView.performClick()
            }
        }
    }

    /**
     * Same contract as performCarAvoidCongestionClick, applied to the avoid cost button.
     */
    fun performCarAvoidCostClick(checked: Boolean?) {
        CBThreadPoolExecutor.runOnMainThread {
            // If this click checks avoid cost, its listener also clears priority high speed.
            if (isStrategyVisible() && (checked == null || checked != carAvoidCostView.isChecked)) {
                carAvoidCostView.performClick()
            }
        }
    }

    /**
     * Same contract as performCarAvoidCongestionClick, applied to the avoid high speed button.
     */
    fun performCarAvoidHighSpeedClick(checked: Boolean?) {
        CBThreadPoolExecutor.runOnMainThread {
            // If this click checks avoid high speed, its listener also clears priority high speed.
            if (isStrategyVisible() && (checked == null || checked != carAvoidHighSpeedView.isChecked)) {
                carAvoidHighSpeedView.performClick()
            }
        }
    }

    /**
     * Same contract as performCarAvoidCongestionClick, applied to the priority high speed button.
     */
    fun performCarPriorityHighSpeedClick(checked: Boolean?) {
        CBThreadPoolExecutor.runOnMainThread {
            // If this click checks priority high speed, its listener also clears avoid cost and
            // avoid high speed, so one external call can change three buttons.
            if (isStrategyVisible() && (checked == null || checked != carPriorityHighSpeedView.isChecked)) {
                carPriorityHighSpeedView.performClick()
            }
        }
    }

}
