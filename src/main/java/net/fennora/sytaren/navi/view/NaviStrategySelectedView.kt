/*
 * Shows a panel of route-preference icons for either a motorcycle or a car route strategy, keeps
 * an editable strategy object in sync with the icons, and reports each user edit to a registered
 * listener. A caller first passes a strategy through setMotoPathStrategy or setCarPathStrategy,
 * which picks the visible panel and checks the matching icons. Icon changes go to handler lambdas
 * in the companion object; each handler edits the held strategy, redraws the icons from it and
 * passes the same strategy object to the listener. The car panel keeps several flags at once, with
 * some pairs made exclusive, while the motorcycle panel shows only the first true flag. External
 * code can drive the car icons through the perform methods, which click an icon only when it
 * differs from the requested state.
 */
package net.fennora.sytaren.navi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import net.fennora.sytaren.CBThreadPoolExecutor
import net.fennora.sytaren.common.entity.MotoPathStrategy
import net.fennora.sytaren.common.entity.PathStrategy
import net.fennora.sytaren.navi.R
import net.fennora.sytaren.navi.layer.view.CarModeCheckedImageView
import net.fennora.sytaren.navi.layer.view.CheckedImageView
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme

/**
 * Implements OnThemeChangedListener so theme switches can recolor the title and swap every icon
 * drawable in place.
 */
class NaviStrategySelectedView : ConstraintLayout, OnThemeChangedListener {
    private val titleText: TextView
    
    private val motoLayout: View
    private val motoSmartRecommendIcon: CarModeCheckedImageView
    private val motoAvoidCostIcon: CheckedImageView
    private val motoAvoidHighSpeedIcon: CheckedImageView
    private val motoPriorityHighSpeedIcon: CheckedImageView

    private val carLayout: View
    private val carAvoidCongestionIcon: CheckedImageView
    private val carAvoidCostIcon: CheckedImageView
    private val carAvoidHighSpeedIcon: CheckedImageView
    private val carPriorityHighSpeedIcon: CheckedImageView

    /**
     * After either setter runs, only one of these is non-null; before any setter call both are
     * null, and every handler then does nothing.
     */
    private var motoStrategy: MotoPathStrategy? = null
    private var carStrategy: PathStrategy? = null

    /**
     * Only one listener per vehicle type is kept; each setter call replaces the previous one, and
     * a null listener makes edits silent.
     */
    private var motoStrategyListener: ((MotoPathStrategy) -> Unit)? = null
    private var carStrategyListener: ((PathStrategy) -> Unit)? = null

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // The inflated layout must contain every id below, because each lookup is force-unwrapped
        // and a missing view throws during construction.
        inflate(context, R.layout.view_navi_strategy_selected, this)
        titleText = findViewById(R.id.tv_strategy_title)!!
        
        motoLayout = findViewById(R.id.cl_moto)!!
        motoSmartRecommendIcon = findViewById(R.id.iv_moto_smart_recommend)!!
        motoAvoidCostIcon = findViewById(R.id.iv_moto_avoid_cost)!!
        motoAvoidHighSpeedIcon = findViewById(R.id.iv_moto_avoid_high_speed)!!
        motoPriorityHighSpeedIcon = findViewById(R.id.iv_moto_priority_high_speed)!!

        carLayout = findViewById(R.id.cl_car)!!
        carAvoidCongestionIcon = findViewById(R.id.iv_car_avoid_congestion)!!
        carAvoidCostIcon = findViewById(R.id.iv_car_avoid_cost)!!
        carAvoidHighSpeedIcon = findViewById(R.id.iv_car_avoid_high_speed)!!
        carPriorityHighSpeedIcon = findViewById(R.id.iv_car_priority_high_speed)!!

        // Each icon passes this view and itself to a companion lambda, so the handlers can reach
        // private state without capturing an instance.
        motoSmartRecommendIcon.setOnCheckedChangedListener {
            onMotoSmartRecommendChecked(this, it)
        }
        motoAvoidCostIcon.setOnCheckedChangedListener { onMotoAvoidCostChecked(this, it) }
        motoAvoidHighSpeedIcon.setOnCheckedChangedListener { onMotoAvoidHighSpeedChecked(this, it) }
        motoPriorityHighSpeedIcon.setOnCheckedChangedListener { onMotoPriorityHighSpeedChecked(this, it) }

        carAvoidCongestionIcon.setOnCheckedChangedListener { onCarAvoidCongestionChecked(this, it) }
        carAvoidCostIcon.setOnCheckedChangedListener { onCarAvoidCostChecked(this, it) }
        carAvoidHighSpeedIcon.setOnCheckedChangedListener { onCarAvoidHighSpeedChecked(this, it) }
        carPriorityHighSpeedIcon.setOnCheckedChangedListener { onCarPriorityHighSpeedChecked(this, it) }
    }

    /**
     * Colors and drawables are taken from the given theme on every call; the checked state of the
     * icons is not touched here.
     */
    override fun onThemeChanged(theme: Theme) {
        titleText.setTextColor(theme.color(R.color.c_t1))
        
        motoSmartRecommendIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_icon_navi_suggest))
        motoAvoidCostIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_icon_navi_lesscharge))
        motoAvoidHighSpeedIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_icon_navi_avoid_high_speed))
        motoPriorityHighSpeedIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_icon_navi_priority_high_speed))

        carAvoidCongestionIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_icon_navi_avoid_congestion))
        carAvoidCostIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_icon_navi_avoid_cost))
        carAvoidHighSpeedIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_icon_navi_avoid_high_speed))
        carPriorityHighSpeedIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_icon_navi_priority_high_speed))
    }

    /**
     * The view keeps a new MotoPathStrategy filled by set() instead of holding the argument, and
     * drops any car strategy so car handlers stop acting.
     */
    fun setMotoPathStrategy(pathStrategy: MotoPathStrategy) {
        carStrategy = null
        motoStrategy = MotoPathStrategy().apply { set(pathStrategy) }
        carLayout.visibility = GONE
        motoLayout.visibility = VISIBLE
        updateMotoStrategyIcons()
    }
    
    /**
     * Mirror of setMotoPathStrategy for cars; clearing motoStrategy turns the motorcycle handlers
     * into no-ops, and showing carLayout allows the perform methods to act.
     */
    fun setCarPathStrategy(pathStrategy: PathStrategy) {
        motoStrategy = null
        carStrategy = PathStrategy().apply { set(pathStrategy) }
        motoLayout.visibility = GONE
        carLayout.visibility = VISIBLE
        updateCarStrategyIcons()
    }

    fun setOnMotoStrategyChangedListener(listener: (MotoPathStrategy) -> Unit) {
        this.motoStrategyListener = listener
    }

    fun setOnCarStrategyChangedListener(listener: (PathStrategy) -> Unit) {
        this.carStrategyListener = listener
    }

    /**
     * The check and click run inside CBThreadPoolExecutor.runOnMainThread, so the icon's state is
     * read when that block runs, not when this method is called.
     */
    fun performCarAvoidCongestionClick(enabled: Boolean?) {
        CBThreadPoolExecutor.runOnMainThread { syncCarAvoidCongestion(this, enabled) }
    }

    fun performCarAvoidCostClick(enabled: Boolean?) {
        CBThreadPoolExecutor.runOnMainThread { syncCarAvoidCost(this, enabled) }
    }

    fun performCarAvoidHighSpeedClick(enabled: Boolean?) {
        CBThreadPoolExecutor.runOnMainThread { syncCarAvoidHighSpeed(this, enabled) }
    }

    fun performCarPriorityHighSpeedClick(enabled: Boolean?) {
        CBThreadPoolExecutor.runOnMainThread { syncCarPriorityHighSpeed(this, enabled) }
    }

    /**
     * The icons follow the first true flag in the order smart recommend, avoid cost, avoid high
     * speed, priority high speed, and every other icon is unchecked; if no flag is true, the icons
     * keep their current state.
     */
    private fun updateMotoStrategyIcons() {
        motoStrategy?.let {
            if (it.isSmartRecommend) {
                motoSmartRecommendIcon.setCheckedIgnoreListener(true)
                motoAvoidCostIcon.setCheckedIgnoreListener(false)
                motoAvoidHighSpeedIcon.setCheckedIgnoreListener(false)
                motoPriorityHighSpeedIcon.setCheckedIgnoreListener(false)
            } else if (it.isAvoidCost) {
                motoAvoidCostIcon.setCheckedIgnoreListener(true)
                motoSmartRecommendIcon.setCheckedIgnoreListener(false)
                motoAvoidHighSpeedIcon.setCheckedIgnoreListener(false)
                motoPriorityHighSpeedIcon.setCheckedIgnoreListener(false)
            } else if (it.isAvoidHighSpeed) {
                motoAvoidHighSpeedIcon.setCheckedIgnoreListener(true)
                motoSmartRecommendIcon.setCheckedIgnoreListener(false)
                motoAvoidCostIcon.setCheckedIgnoreListener(false)
                motoPriorityHighSpeedIcon.setCheckedIgnoreListener(false)
            } else if (it.isPriorityHighSpeed) {
                motoPriorityHighSpeedIcon.setCheckedIgnoreListener(true)
                motoSmartRecommendIcon.setCheckedIgnoreListener(false)
                motoAvoidCostIcon.setCheckedIgnoreListener(false)
                motoAvoidHighSpeedIcon.setCheckedIgnoreListener(false)
            }
        }
    }

    /**
     * Each car icon mirrors its own flag, so several can be checked together; a null carStrategy
     * leaves the icons unchanged.
     */
    private fun updateCarStrategyIcons() {
        carStrategy?.let {
            carAvoidCongestionIcon.setCheckedIgnoreListener(it.isAvoidCongestion)
            carAvoidCostIcon.setCheckedIgnoreListener(it.isAvoidCost)
            carAvoidHighSpeedIcon.setCheckedIgnoreListener(it.isAvoidHighSpeed)
            carPriorityHighSpeedIcon.setCheckedIgnoreListener(it.isPriorityHighSpeed)
        }
    }

    // True while both this view and the car panel are visible.
    private val isCarPanelVisible: Boolean
        get() = visibility == VISIBLE && carLayout.visibility == VISIBLE

    companion object {
        /**
         * Avoid congestion is independent of the other car flags: only its own flag follows the
         * icon before the redraw and the listener call.
         */
        private val onCarAvoidCongestionChecked: (strategyView: NaviStrategySelectedView, view: CheckedImageView) -> Unit = { it, v ->
            it.carStrategy?.let { strategy ->
                strategy.isAvoidCongestion = v.isChecked
                it.updateCarStrategyIcons()
                it.carStrategyListener?.invoke(strategy)
            }
        }

        /**
         * Checking avoid cost clears priority high speed; unchecking clears nothing else. Example:
         * {cost=false, priority=true}, then cost is checked, giving {cost=true, priority=false},
         * and the redraw unchecks the priority icon.
         */
        private val onCarAvoidCostChecked: (strategyView: NaviStrategySelectedView, view: CheckedImageView) -> Unit = { it, v ->
            it.carStrategy?.let { strategy ->
                strategy.isAvoidCost = v.isChecked
                if (v.isChecked) {
                    strategy.isPriorityHighSpeed = false
                }
                it.updateCarStrategyIcons()
                it.carStrategyListener?.invoke(strategy)
            }
        }

        /**
         * Same exclusion as avoid cost: turning on avoid high speed clears priority high speed,
         * and turning it off leaves the other flags as they are.
         */
        private val onCarAvoidHighSpeedChecked: (strategyView: NaviStrategySelectedView, view: CheckedImageView) -> Unit = { it, v ->
            it.carStrategy?.let { strategy ->
                strategy.isAvoidHighSpeed = v.isChecked
                if (v.isChecked) {
                    strategy.isPriorityHighSpeed = false
                }
                it.updateCarStrategyIcons()
                it.carStrategyListener?.invoke(strategy)
            }
        }

        /**
         * Checking priority high speed clears both avoid flags. Example: {cost=true,
         * highSpeed=true, congestion=true}, then priority is checked, giving {priority=true,
         * cost=false, highSpeed=false, congestion=true}.
         */
        private val onCarPriorityHighSpeedChecked: (strategyView: NaviStrategySelectedView, view: CheckedImageView) -> Unit = { it, v ->
            it.carStrategy?.let { strategy ->
                strategy.isPriorityHighSpeed = v.isChecked
                if (v.isChecked) {
                    strategy.isAvoidCost = false
                    strategy.isAvoidHighSpeed = false
                }
                it.updateCarStrategyIcons()
                it.carStrategyListener?.invoke(strategy)
            }
        }

        /**
         * Clicks the car icon unless it already shows the requested state;
         * a null state always clicks. Only acts while the car panel is shown.
         */
        private val syncCarAvoidCongestion: (strategyView: NaviStrategySelectedView, enabled: Boolean?) -> Unit = { it, enabled ->
            if (it.isCarPanelVisible && (enabled == null || enabled != it.carAvoidCongestionIcon.isChecked)) {
                it.carAvoidCongestionIcon.performClick()
            }
        }

        /**
         * Example: enabled=false with the cost icon checked clicks it; enabled=true with it
         * checked does nothing; enabled=null clicks it whatever its state.
         */
        private val syncCarAvoidCost: (strategyView: NaviStrategySelectedView, enabled: Boolean?) -> Unit = { it, enabled ->
            if (it.isCarPanelVisible && (enabled == null || enabled != it.carAvoidCostIcon.isChecked)) {
                it.carAvoidCostIcon.performClick()
            }
        }

        /**
         * Same rule for avoid high speed; nothing happens while the view or the car panel is
         * hidden, even if the state differs.
         */
        private val syncCarAvoidHighSpeed: (strategyView: NaviStrategySelectedView, enabled: Boolean?) -> Unit = { it, enabled ->
            if (it.isCarPanelVisible && (enabled == null || enabled != it.carAvoidHighSpeedIcon.isChecked)) {
                it.carAvoidHighSpeedIcon.performClick()
            }
        }

        /**
         * Same rule for priority high speed; a click here goes through the icon's own checked
         * listener like a user tap.
         */
        private val syncCarPriorityHighSpeed: (strategyView: NaviStrategySelectedView, enabled: Boolean?) -> Unit = { it, enabled ->
            if (it.isCarPanelVisible && (enabled == null || enabled != it.carPriorityHighSpeedIcon.isChecked)) {
                it.carPriorityHighSpeedIcon.performClick()
            }
        }

        /**
         * The icon's state is ignored: whether it was checked or unchecked, smart recommend is set
         * to true and the icons are redrawn from the strategy.
         */
        private val onMotoSmartRecommendChecked: (strategyView: NaviStrategySelectedView, view: CarModeCheckedImageView) -> Unit = { it, v ->
            it.motoStrategy?.let { strategy ->
                strategy.isSmartRecommend = true
                it.updateMotoStrategyIcons()
                it.motoStrategyListener?.invoke(strategy)
            }
        }

        /**
         * Unchecking avoid cost does not leave the motorcycle strategy without a choice; it falls
         * back to setting smart recommend.
         */
        private val onMotoAvoidCostChecked: (strategyView: NaviStrategySelectedView, view: CheckedImageView) -> Unit = { it, v ->
            it.motoStrategy?.let { strategy ->
                if (v.isChecked) {
                    strategy.isAvoidCost = true
                } else {
                    strategy.isSmartRecommend = true
                }
                it.updateMotoStrategyIcons()
                it.motoStrategyListener?.invoke(strategy)
            }
        }

        /**
         * Same as avoid cost: checking sets avoid high speed, unchecking falls back to smart
         * recommend, and the redraw then applies the first-true-flag order.
         */
        private val onMotoAvoidHighSpeedChecked: (strategyView: NaviStrategySelectedView, view: CheckedImageView) -> Unit = { it, v ->
            it.motoStrategy?.let { strategy ->
                if (v.isChecked) {
                    strategy.isAvoidHighSpeed = true
                } else {
                    strategy.isSmartRecommend = true
                }
                it.updateMotoStrategyIcons()
                it.motoStrategyListener?.invoke(strategy)
            }
        }

        /**
         * Same pattern for priority high speed; the listener always receives the view's own
         * strategy instance, so a listener that keeps it sees later edits.
         */
        private val onMotoPriorityHighSpeedChecked: (strategyView: NaviStrategySelectedView, view: CheckedImageView) -> Unit = { it, v ->
            it.motoStrategy?.let { strategy ->
                if (v.isChecked) {
                    strategy.isPriorityHighSpeed = true
                } else {
                    strategy.isSmartRecommend = true
                }
                it.updateMotoStrategyIcons()
                it.motoStrategyListener?.invoke(strategy)
            }
        }
    }
}
