/*
 * Demo 3x1 widget under key "test" that shows one TextView from widget_test_demo with rounded
 * corners. initView binds the view, attaches a click handler that only logs, and registers the
 * widget with ThemeManager and DynamicPermissionManager. Both resulting callbacks have empty
 * bodies, so no theme or permission event changes what is shown.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import net.fennora.sytaren.ec.R
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.DynamicPermissionManager
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.OutlineProvider
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.base.BaseWidgetView
import net.fennora.custom.home.enums.WidgetSizeType

@WidgetView(key = "test", sizeTypes = [WidgetSizeType.S3_1], title = "测试")
class WidgetTest @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseWidgetView(context, attrs, defStyleAttr), OnThemeChangedListener, DynamicPermissionManager.OnPermissionGrantCallBackListener {

    lateinit var vBlock: TextView

    /**
     * Empty, so a permission grant of any type leaves the widget unchanged.
     */
    override fun callbackPermissionGrant(type: Int) {}

    override fun getLayoutRes(): Int {
        return R.layout.widget_test_demo
    }

    override fun initView() {
        super.initView()
        // The !! throws if the layout lacks a view with id block.
        vBlock = findViewById(R.id.block)!!
        vBlock.setOnClickListener { v -> L.d("tdev", "点击了整体.....") }
        OutlineProvider.clipRoundRect(vBlock, resources.getDimension(R.dimen.r_2))

        ThemeManager.get().addThemeChangeListener(this, context)
        DynamicPermissionManager.getManager().addPermissionCallBackListener(this)
    }

    override fun onThemeChanged(theme: Theme) {

    }
}
