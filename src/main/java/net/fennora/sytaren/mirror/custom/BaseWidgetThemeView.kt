/*
 * Themed card base: initView runs the subclass onCreate, registers for theme changes and clips the
 * view to rounded corners, and onDestroy unregisters.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.OutlineProvider
import net.fennora.custom.home.base.BaseWidgetView

/**
 * @see OnThemeChangedListener  监听主题
 *
 */
abstract class BaseWidgetThemeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseWidgetView(context, attrs, defStyleAttr), OnThemeChangedListener {

    override fun initView() {
        super.initView()
        // onCreate runs before registration, so subclass setup is in place before any theme
        // callback.
        onCreate()
        ThemeManager.get().addThemeChangeListener(this, context)
        OutlineProvider.clipRoundRect(this, resources.getDimension(R.dimen.r_2))
    }

    override fun onThemeChanged(theme: Theme) {
        //主题切换
        L.d(TAG, "onThemeRefresh --> 组件主题变化:  " + theme.type())
        // The background is taken from ThemeManager's current theme for this context; the theme
        // argument is used only for the log line.
        background = ThemeManager.get().getTheme(context).drawable(context, R.drawable.theme_bg_card_group_bg)
    }

    abstract fun onCreate()


    override fun onDestroy() {
        super.onDestroy()
        ThemeManager.get().removeThemeChangeListener(this)
    }
}
