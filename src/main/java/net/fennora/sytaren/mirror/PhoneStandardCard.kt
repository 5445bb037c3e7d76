/*
 * A themed card view that inflates phone_standard_card and holds its icon, title, description,
 * action, more-icon and root layout children. At construction it paints them from the current
 * Theme and then registers with ThemeManager, so later theme changes repaint them through
 * onThemeChanged. onDestroy must be called to unregister. Each text setter accepts either a string
 * resource id or a plain string.
 */
package net.fennora.sytaren.mirror

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import net.fennora.sytaren.ec.R
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager

class PhoneStandardCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), OnThemeChangedListener {

    private val iconView: ImageView
    private val titleView: TextView
    private val descriptionView: TextView
    private val actionView: TextView
    private val moreIconView: ImageView
    private val rootLayout: ConstraintLayout

    init {
        inflate(context, R.layout.phone_standard_card, this)
        iconView = findViewById(R.id.iv_icon)!!
        titleView = findViewById(R.id.tv_title)!!
        descriptionView = findViewById(R.id.tv_description)!!
        actionView = findViewById(R.id.tv_action)!!
        moreIconView = findViewById(R.id.iv_more)!!
        rootLayout = findViewById(R.id.cl_root)!!
        // Applying the current theme here gives the card its colours at once, without waiting for
        // a change event. Registering afterwards keeps those colours in step.
        val theme = ThemeManager.get().getTheme(context)
        onThemeChanged(theme)
        ThemeManager.get().addThemeChangeListener(context, this)
    }
    /**
     * Unregisters with the same context used in init. Without this call the card stays registered
     * and keeps receiving theme changes.
     */
    fun onDestroy() {
        ThemeManager.get().removeThemeChangeListener(context, this)
    }

    /**
     * Rebuilds the background and more-icon drawables and the text colours from the given theme.
     * The icon set through setIcon is not reloaded here, so it keeps the theme that was current
     * when it was set.
     */
    override fun onThemeChanged(theme: Theme) {
        rootLayout.background = theme.drawable(context, R.drawable.phone_card_bg)
        titleView.setTextColor(theme.color(R.color.P_Text_main))
        descriptionView.setTextColor(theme.color(R.color.P_Text_scend))
        actionView.setTextColor(theme.color(R.color.P_Text_scend))
        moreIconView.setImageDrawable(theme.drawable(context, R.drawable.home_common_ic_enter))
    }

    fun setActionText(resId: Int) {
        actionView.text = context.getText(resId)
    }

    fun setActionText(actionText: String) {
        actionView.text = actionText
    }

    fun setActionVisibility(visibility: Int) {
        actionView.visibility = visibility
    }

    fun setDescription(resId: Int) {
        descriptionView.text = context.getText(resId)
    }

    fun setDescription(description: String) {
        descriptionView.text = description
    }

    fun setDescriptionVisibility(visibility: Int) {
        descriptionView.visibility = visibility
    }

    /**
     * The drawable is resolved through the theme current at call time rather than loaded as a
     * plain image resource.
     */
    fun setIcon(resId: Int) {
        iconView.setImageDrawable(ThemeManager.get().getTheme(context).drawable(context, resId))
    }

    fun setMoreIconVisibility(visibility: Int) {
        moreIconView.visibility = visibility
    }

    fun setTitle(resId: Int) {
        titleView.text = context.getText(resId)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    companion object

}
