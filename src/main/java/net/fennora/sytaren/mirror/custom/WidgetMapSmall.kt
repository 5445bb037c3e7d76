/*
 * Shows a 3x1 small map widget that wraps a SplitMapSmallLand from its layout. onCreate binds that
 * view. Destroy, display, hidden, resume and theme callbacks each run the base handling first and
 * then forward to the wrapped view.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.theme.Theme
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.enums.WidgetSizeType

@WidgetView(key = "widget_map", title = "小地图", sizeTypes = [WidgetSizeType.S3_1])
class WidgetMapSmall @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseWidgetThemeView(context, attrs, defStyleAttr) {

    lateinit var blockView:                   SplitMapSmallLand

    override fun getLayoutRes(): Int {
        return R.layout.widget_map_small_layout
    }

    override fun onCreate() {
        // v_block must exist in widget_map_small_layout. blockView is lateinit, so the forwarding
        // methods throw if they are called before onCreate.
        blockView                            = findViewById(R.id.v_block)!!
    }

    override fun onDestroy() {
        super.onDestroy()
        blockView.onDestroy()
    }

    override fun onDisplay() {
        super.onDisplay()
        blockView.onDisplay()
    }

    override fun onHidden() {
        super.onHidden()
        blockView.onHidden()
    }

    override fun onResume() {
        super.onResume()
        blockView.onResume()
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        blockView.onThemeChanged(theme)
    }

}
