/*
 * Hosts a MirrorTwinBlockDefault as a 3x1 home widget. It binds the block from widget_twin in
 * onCreate and passes destroy, display, resume and theme callbacks on to it after each base-class
 * call.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R
import net.fennora.sytaren.mirror.vm.MirrorTwinBlockDefault
import net.fennora.sytaren.theme.Theme
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.enums.WidgetSizeType

@WidgetView(key = "widget_twin", sizeTypes = [WidgetSizeType.S3_1], title = "平行世界")
class WidgetTwin @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseWidgetThemeView(context, attrs, defStyleAttr) {

    /**
     * Lateinit, so forwarding before onCreate binds it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vBlock: MirrorTwinBlockDefault

    override fun getLayoutRes(): Int {
        return R.layout.widget_twin
    }

    override fun onCreate() {
        vBlock = findViewById(R.id.twin_block)!!
    }

    override fun onDestroy() {
        super.onDestroy()
        vBlock.onDestroy()
    }

    override fun onDisplay() {
        super.onDisplay()
        // Unlike the music widgets, display is passed on as the block's own onDisplay rather than
        // onResume.
        vBlock.onDisplay()
    }

    override fun onResume() {
        super.onResume()
        vBlock.onResume()
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        vBlock.onThemeChanged(theme)
    }
}
