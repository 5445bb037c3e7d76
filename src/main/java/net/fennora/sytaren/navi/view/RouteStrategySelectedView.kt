/*
 * Shows the chosen route preference for either motorbike or car routing and lets the user change
 * it. A collapsed row holds a one-line summary, and tapping it swaps to an options panel. The
 * close icon swaps back, and each swap is reported through the detail-visibility callback. A
 * caller must first hand in a strategy with setMotoPathStrategy or setCarPathStrategy, because
 * every toggle listener returns early while the matching strategy field is null. Each toggle edits
 * the held strategy, calls updateMotoSummary or updateCarSummary to re-sync the buttons and
 * summary text, and then passes that same held object to the registered change callback.
 */
package net.fennora.sytaren.navi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import net.fennora.sytaren.CBThreadPoolExecutor
import net.fennora.sytaren.common.entity.MotoPathStrategy
import net.fennora.sytaren.common.entity.PathStrategy
import net.fennora.sytaren.common.view.OnSingleClickListener
import net.fennora.sytaren.navi.R
import net.fennora.sytaren.navi.layer.view.CarModeCheckedTextView
import net.fennora.sytaren.navi.layer.view.CheckedTextView
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.utils.OrientationManager
import net.fennora.sytaren.utils.OutlineProvider

class RouteStrategySelectedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), OnThemeChangedListener {

    /**
     * Receives the held motoStrategy object itself after every moto toggle, not a separate
     * instance.
     */
    private var onMotoStrategyChanged: ((MotoPathStrategy) -> Unit)? = null
    private var onCarStrategyChanged: ((PathStrategy) -> Unit)? = null
    /**
     * Null until setMotoPathStrategy runs, and reset to null by setCarPathStrategy, so at most one
     * of motoStrategy and carStrategy is non-null after either setter.
     */
    private var motoStrategy: MotoPathStrategy? = null
    private var carStrategy: PathStrategy? = null
    /**
     * Invoked with true when the options panel opens and false when the close icon hides it;
     * nothing is sent on first layout.
     */
    private var onStrategyDetailVisibilityChanged: ((visibility: Boolean) -> Unit)? = null

    private val currentStrategyView: View
    private val currentStrategyText: TextView
    private val forbiddenText: TextView

    private val strategyPanel: View
    private val strategyTitle: TextView
    private val closeIcon: ImageView

    private val motoPanel: View
    private val motoSmartRecommend: CarModeCheckedTextView
    private val motoAvoidCost: CheckedTextView
    private val motoAvoidHighSpeed: CheckedTextView
    private val motoPriorityHighSpeed: CheckedTextView

    private val carPanel: View
    private val carAvoidCongestion: CheckedTextView
    private val carAvoidCost: CheckedTextView
    private val carAvoidHighSpeed: CheckedTextView
    private val carPriorityHighSpeed: CheckedTextView

    init {
        // The landscape and portrait layouts must both contain every id looked up below, since
        // each lookup is forced non-null.
        if (OrientationManager.get().isLand(context)) {
            View.inflate(context, R.layout.view_route_strategy_selected_land, this)
        } else {
            View.inflate(context, R.layout.view_route_strategy_selected, this)
        }

        // The !! turns a missing id into an exception during construction rather than a later null
        // access.
        currentStrategyView = findViewById(R.id.v_current_strategy)!!
        currentStrategyText = findViewById(R.id.tv_current_strategy)!!
        findViewById<ImageView>(R.id.iv_current_strategy)
        forbiddenText = findViewById(R.id.tv_forbidden)!!
        // Rounds the forbidden label's corners using the r_4 dimension.
        OutlineProvider.clipRoundRect(forbiddenText, R.dimen.r_4)

        strategyPanel = findViewById(R.id.cl_strategy)!!
        strategyTitle = findViewById(R.id.tv_strategy_title)!!
        closeIcon = findViewById(R.id.iv_strategy_close)!!

        motoPanel = findViewById(R.id.cl_moto)!!
        motoSmartRecommend = findViewById(R.id.tv_moto_smart_recommend)!!
        motoAvoidCost = findViewById(R.id.tv_moto_avoid_cost)!!
        motoAvoidHighSpeed = findViewById(R.id.tv_moto_avoid_high_speed)!!
        motoPriorityHighSpeed = findViewById(R.id.tv_moto_priority_high_speed)!!

        carPanel = findViewById(R.id.cl_car)!!
        carAvoidCongestion = findViewById(R.id.tv_car_avoid_congestion)!!
        carAvoidCost = findViewById(R.id.tv_car_avoid_cost)!!
        carAvoidHighSpeed = findViewById(R.id.tv_car_avoid_high_speed)!!
        carPriorityHighSpeed = findViewById(R.id.tv_car_priority_high_speed)!!

        // Only this row and the close icon move between the collapsed and expanded states; the two
        // panels are never visible together through these handlers.
        currentStrategyView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                currentStrategyView.visibility = GONE
                strategyPanel.visibility = VISIBLE
                onStrategyDetailVisibilityChanged?.invoke(true)
            }
        })

        closeIcon.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                strategyPanel.visibility = GONE
                currentStrategyView.visibility = VISIBLE
                onStrategyDetailVisibilityChanged?.invoke(false)
            }
        })

        // The new checked state is ignored: any change sets isSmartRecommend to true, and
        // updateMotoSummary then decides which moto button shows as checked.
        motoSmartRecommend.setOnCheckedChangedListener { _: CarModeCheckedTextView ->
            val strategy: MotoPathStrategy = motoStrategy ?: return@setOnCheckedChangedListener
            strategy.isSmartRecommend = true
            updateMotoSummary()
            onMotoStrategyChanged?.invoke(strategy)
        }

        // Checking sets isAvoidCost; unchecking does not clear it but sets isSmartRecommend
        // instead, which outranks every other flag in updateMotoSummary. The two remaining moto
        // toggles below follow the same pattern for their own flags.
        motoAvoidCost.setOnCheckedChangedListener { v: CheckedTextView ->
            val strategy: MotoPathStrategy = motoStrategy ?: return@setOnCheckedChangedListener
            if (v.isChecked) {
                strategy.isAvoidCost = true
            } else {
                strategy.isSmartRecommend = true
            }
            updateMotoSummary()
            onMotoStrategyChanged?.invoke(strategy)
        }

        motoAvoidHighSpeed.setOnCheckedChangedListener { v: CheckedTextView ->
            val strategy: MotoPathStrategy = motoStrategy ?: return@setOnCheckedChangedListener
            if (v.isChecked) {
                strategy.isAvoidHighSpeed = true
            } else {
                strategy.isSmartRecommend = true
            }
            updateMotoSummary()
            onMotoStrategyChanged?.invoke(strategy)
        }

        motoPriorityHighSpeed.setOnCheckedChangedListener { v: CheckedTextView ->
            val strategy: MotoPathStrategy = motoStrategy ?: return@setOnCheckedChangedListener
            if (v.isChecked) {
                strategy.isPriorityHighSpeed = true
            } else {
                strategy.isSmartRecommend = true
            }
            updateMotoSummary()
            onMotoStrategyChanged?.invoke(strategy)
        }

        // Avoid-congestion is independent: it copies the button state and touches no other flag.
        carAvoidCongestion.setOnCheckedChangedListener { v: CheckedTextView ->
            val strategy = carStrategy ?: return@setOnCheckedChangedListener
            strategy.isAvoidCongestion = v.isChecked
            updateCarSummary()
            onCarStrategyChanged?.invoke(strategy)
        }

        // Avoid-cost may combine with avoid-high-speed but not with priority-high-speed, so
        // checking it clears that flag; unchecking leaves the others alone.
        carAvoidCost.setOnCheckedChangedListener { v: CheckedTextView ->
            val strategy = carStrategy ?: return@setOnCheckedChangedListener
            strategy.isAvoidCost = v.isChecked
            if (v.isChecked) strategy.isPriorityHighSpeed = false
            updateCarSummary()
            onCarStrategyChanged?.invoke(strategy)
        }

        carAvoidHighSpeed.setOnCheckedChangedListener { v: CheckedTextView ->
            val strategy = carStrategy ?: return@setOnCheckedChangedListener
            strategy.isAvoidHighSpeed = v.isChecked
            if (v.isChecked) strategy.isPriorityHighSpeed = false
            updateCarSummary()
            onCarStrategyChanged?.invoke(strategy)
        }

        // Priority-high-speed excludes both avoid flags. For example, with avoid-cost and
        // avoid-high-speed on, checking this clears both, and updateCarSummary then unchecks those
        // two buttons and rebuilds the summary.
        carPriorityHighSpeed.setOnCheckedChangedListener { v: CheckedTextView ->
            val strategy = carStrategy ?: return@setOnCheckedChangedListener
            strategy.isPriorityHighSpeed = v.isChecked
            if (v.isChecked) {
                strategy.isAvoidCost = false
                strategy.isAvoidHighSpeed = false
            }
            updateCarSummary()
            onCarStrategyChanged?.invoke(strategy)
        }

        // Labels are set in code after the listeners, so both layouts share the same wording;
        // avoid-cost uses a separate moto string.
        motoSmartRecommend.setText(R.string.path_strategy_smart_recommend)
        motoAvoidCost.setText(R.string.path_strategy_avoid_cost_moto)
        motoAvoidHighSpeed.setText(R.string.path_strategy_avoid_high_speed)
        motoPriorityHighSpeed.setText(R.string.path_strategy_priority_high_speed)
        carAvoidCongestion.setText(R.string.path_strategy_avoid_congestion)
        carAvoidCost.setText(R.string.path_strategy_avoid_cost)
        carAvoidHighSpeed.setText(R.string.path_strategy_avoid_high_speed)
        carPriorityHighSpeed.setText(R.string.path_strategy_priority_high_speed)
    }

    fun setOnStrategyDetailVisibilityListener(onStrategyDetailVisibilityChanged: (Boolean) -> Unit) {
        this.onStrategyDetailVisibilityChanged = onStrategyDetailVisibilityChanged
    }

    fun setOnMotoStrategyChangedListener(onMotoStrategyChanged: (strategy: MotoPathStrategy) -> Unit) {
        this.onMotoStrategyChanged = onMotoStrategyChanged
    }

    fun setOnCarStrategyChangedListener(onCarStrategyChanged: (strategy: PathStrategy) -> Unit) {
        this.onCarStrategyChanged = onCarStrategyChanged
    }

    /**
     * Builds a fresh MotoPathStrategy filled through set, so toggles edit that new object rather
     * than the argument; it switches the options panel to the moto buttons and refreshes the
     * summary.
     */
    fun setMotoPathStrategy(pathStrategy: MotoPathStrategy) {
        carStrategy = null
        motoStrategy = MotoPathStrategy().also { it.set(pathStrategy) }
        carPanel.visibility = GONE
        motoPanel.visibility = VISIBLE
        updateMotoSummary()
    }

    /**
     * Car counterpart of setMotoPathStrategy: clears the moto strategy, shows only the car
     * buttons, and refreshes the car summary.
     */
    fun setCarPathStrategy(pathStrategy: PathStrategy) {
        motoStrategy = null
        carStrategy = PathStrategy().also { it.set(pathStrategy) }
        motoPanel.visibility = GONE
        carPanel.visibility = VISIBLE
        updateCarSummary()
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE.
     */
    fun setForbiddenVisibility(visibility: Int) {
        forbiddenText.visibility = visibility
    }

    /**
     * Re-applies every themed colour and drawable; the moto and car buttons share one colour state
     * list and one checked background.
     */
    override fun onThemeChanged(theme: Theme) {
        currentStrategyView.background = theme.drawable(context, R.drawable.theme_ivi_map_bg_tab_card)
        currentStrategyText.setTextColor(theme.color(R.color.c_t1))
        forbiddenText.setTextColor(theme.color(R.color.c_t14))
        forbiddenText.setBackgroundColor(theme.color(R.color.c_w_r))

        strategyPanel.background = theme.drawable(context, R.drawable.theme_ivi_map_bg_tab_card)
        strategyTitle.setTextColor(theme.color(R.color.c_t1))
        closeIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_common_title_ic_close))

        motoSmartRecommend.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
        motoAvoidCost.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
        motoAvoidHighSpeed.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
        motoPriorityHighSpeed.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
        motoSmartRecommend.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)
        motoAvoidCost.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)
        motoAvoidHighSpeed.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)
        motoPriorityHighSpeed.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)

        carAvoidCongestion.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
        carAvoidCost.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
        carAvoidHighSpeed.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
        carPriorityHighSpeed.setTextColor(theme.colorStateList(R.color.theme_color_navi_setting_title_text))
        carAvoidCongestion.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)
        carAvoidCost.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)
        carAvoidHighSpeed.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)
        carPriorityHighSpeed.background = theme.drawable(context, R.drawable.theme_bg_navi_checked_button)
    }

    /**
     * Both conditions are evaluated, because and does not short-circuit; it is true only while the
     * options panel is open and the car options are showing, so the programmatic clicks below do
     * nothing in moto mode or while collapsed.
     */
    private fun isStrategyPanelVisible(): Boolean {
        return (strategyPanel.visibility == VISIBLE) and (carPanel.visibility == VISIBLE)
    }

    /**
     * First pushes all four car flags back onto the buttons through setCheckedIgnoreListener, so
     * flags cleared by another toggle's rule also show as unchecked. It then collects the label of
     * each set flag in a fixed order: congestion, cost, high speed, priority.
     */
    private fun updateCarSummary() {
        val strategy: PathStrategy = carStrategy ?: return
        val summaryParts: ArrayList<String?> = ArrayList()
        carAvoidCongestion.setCheckedIgnoreListener(strategy.isAvoidCongestion)
        carAvoidCost.setCheckedIgnoreListener(strategy.isAvoidCost)
        carAvoidHighSpeed.setCheckedIgnoreListener(strategy.isAvoidHighSpeed)
        carPriorityHighSpeed.setCheckedIgnoreListener(strategy.isPriorityHighSpeed)

        if (strategy.isAvoidCongestion) {
            summaryParts.add(context.getString(R.string.path_strategy_avoid_congestion))
        }
        if (strategy.isAvoidCost) {
            summaryParts.add(context.getString(R.string.path_strategy_avoid_cost))
        }
        if (strategy.isAvoidHighSpeed) {
            summaryParts.add(context.getString(R.string.path_strategy_avoid_high_speed))
        }
        if (strategy.isPriorityHighSpeed) {
            summaryParts.add(context.getString(R.string.path_strategy_priority_high_speed))
        }

        // Several options: join them with "+" and show only the first characters
        val summary = if (summaryParts.size > 1) {
            // Each part is followed by a plus sign, so two labels come out as first+second+,
            // including a trailing plus.
            var joined = "";
            for (part in summaryParts) {
                joined += "${part}+";
            }
            // Only the first six characters of the joined text are kept, followed by three dots; a
            // twelve-character join shows its first six characters and then the dots.
            joined.substring(0,6) + "..."
        } else if (summaryParts.size > 0) {
            summaryParts[0]
        } else {
            // With no car flag set, the summary falls back to the smart-recommend text even though
            // the car panel has no such button.
            context.getString(R.string.path_strategy_smart_recommend)
        }
        currentStrategyText.text = summary
    }

    private fun updateMotoSummary() {
        val strategy: MotoPathStrategy = motoStrategy ?: return
        // Moto options are resolved by fixed precedence: smart recommend, then avoid cost, then
        // avoid high speed, then priority high speed. The first set flag becomes the only checked
        // button and supplies the summary; if no flag is set, no button state changes and the
        // summary is empty.
        val summary: String = if (strategy.isSmartRecommend) {
            motoSmartRecommend.setCheckedIgnoreListener(true)
            motoAvoidCost.setCheckedIgnoreListener(false)
            motoAvoidHighSpeed.setCheckedIgnoreListener(false)
            motoPriorityHighSpeed.setCheckedIgnoreListener(false)
            context.getString(R.string.path_strategy_smart_recommend)
        } else if (strategy.isAvoidCost) {
            motoAvoidCost.setCheckedIgnoreListener(true)
            motoSmartRecommend.setCheckedIgnoreListener(false)
            motoAvoidHighSpeed.setCheckedIgnoreListener(false)
            motoPriorityHighSpeed.setCheckedIgnoreListener(false)
            context.getString(R.string.path_strategy_avoid_cost_moto)
        } else if (strategy.isAvoidHighSpeed) {
            motoAvoidHighSpeed.setCheckedIgnoreListener(true)
            motoSmartRecommend.setCheckedIgnoreListener(false)
            motoAvoidCost.setCheckedIgnoreListener(false)
            motoPriorityHighSpeed.setCheckedIgnoreListener(false)
            context.getString(R.string.path_strategy_avoid_high_speed)
        } else if (strategy.isPriorityHighSpeed) {
            motoPriorityHighSpeed.setCheckedIgnoreListener(true)
            motoSmartRecommend.setCheckedIgnoreListener(false)
            motoAvoidCost.setCheckedIgnoreListener(false)
            motoAvoidHighSpeed.setCheckedIgnoreListener(false)
            context.getString(R.string.path_strategy_priority_high_speed)
        } else {
            ""
        }
        currentStrategyText.text = summary
    }

    // Clicks only while the car options are shown and the requested state differs (null always toggles)
    fun performCarAvoidCongestionClick(checked: Boolean?) {
        // The visibility and checked-state test runs inside the posted block, so it reads the
        // panel and button state when the block runs, not when this method is called.
        CBThreadPoolExecutor.runOnMainThread {
            if (isStrategyPanelVisible() && (checked == null || checked != carAvoidCongestion.isChecked)) {
                carAvoidCongestion.performClick()
            }
        }
    }

    /**
     * Same guard as the avoid-congestion version, acting on the avoid-cost button.
     */
    fun performCarAvoidCostClick(checked: Boolean?) {
        CBThreadPoolExecutor.runOnMainThread {
            if (isStrategyPanelVisible() && (checked == null || checked != carAvoidCost.isChecked)) {
                carAvoidCost.performClick()
            }
        }
    }

    /**
     * Same guard as the avoid-congestion version, acting on the avoid-high-speed button.
     */
    fun performCarAvoidHighSpeedClick(checked: Boolean?) {
        CBThreadPoolExecutor.runOnMainThread {
            if (isStrategyPanelVisible() && (checked == null || checked != carAvoidHighSpeed.isChecked)) {
                carAvoidHighSpeed.performClick()
            }
        }
    }

    /**
     * Same guard as the avoid-congestion version, acting on the priority-high-speed button.
     */
    fun performCarPriorityHighSpeedClick(checked: Boolean?) {
        CBThreadPoolExecutor.runOnMainThread {
            if (isStrategyPanelVisible() && (checked == null || checked != carPriorityHighSpeed.isChecked)) {
                carPriorityHighSpeed.performClick()
            }
        }
    }


}
