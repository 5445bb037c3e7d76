/*
 * Shows a 3x1 phone mirror widget that hosts a MirrorPhone from its layout. onCreate binds it, and
 * theme changes are forwarded to it after the base class handles them.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.mirror.MirrorPhone
import net.fennora.sytaren.theme.Theme
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.enums.WidgetSizeType

@WidgetView(key = "widget_mirror", title = "镜像", sizeTypes = [WidgetSizeType.S3_1])
class WidgetMirror @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseWidgetThemeView(context, attrs, defStyleAttr) {

    lateinit var mirrorPhone:                   MirrorPhone

    override fun getLayoutRes(): Int {
        return R.layout.widget_mirror
    }

    override fun onCreate() {
        // The layout's block view must be a MirrorPhone, or the assignment fails. If
        // onThemeChanged runs before onCreate, the lateinit field throws.
        mirrorPhone                            = findViewById(R.id.block)!!
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        mirrorPhone.onThemeChanged(theme)
    }
}
