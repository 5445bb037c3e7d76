/*
 * Demo 3x6 widget that reuses the widget_test_demo layout and overwrites its text with a 3*6 label
 * after binding. initView also adds a click handler that only logs, rounds the view's corners and
 * registers for theme and permission callbacks, whose handlers are both empty. onDestroy runs the
 * base teardown and then logs.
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

@WidgetView(key = "test3", sizeTypes = [WidgetSizeType.S3_6], title = "测试3")
class WidgetTest_36 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseWidgetView(context, attrs, defStyleAttr), OnThemeChangedListener, DynamicPermissionManager.OnPermissionGrantCallBackListener {

    lateinit var vBlock: TextView

    override fun callbackPermissionGrant(type: Int) {

    }

    override fun getLayoutRes(): Int {
        return R.layout.widget_test_demo
    }

    override fun initView() {
        super.initView()
        vBlock = findViewById(R.id.block)!!
        // Set after findViewById, so this text replaces whatever the shared layout gives the block
        // view.
        vBlock.text = "测试3*6"
        vBlock.setOnClickListener { v -> L.d("tdev", "点击了整体.....") }
        OutlineProvider.clipRoundRect(vBlock, resources.getDimension(R.dimen.r_2))

        ThemeManager.get().addThemeChangeListener(this, context)
        DynamicPermissionManager.getManager().addPermissionCallBackListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        L.d("tdevfdf", "onDestroy.....")
    }

    /**
     * Empty, so theme changes never restyle the text view.
     */
    override fun onThemeChanged(theme: Theme) {

    }
}
