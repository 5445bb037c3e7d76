/*
 * Wraps a MirrorMusicBlock as a 3x1 home widget. It inflates a fixed layout, binds the block in
 * onCreate, and passes destroy, display, resume and theme callbacks on to it after the base class
 * runs.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R
import net.fennora.sytaren.mirror.MirrorMusicBlock
import net.fennora.sytaren.theme.Theme
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.enums.WidgetSizeType

@WidgetView(key = "widget_music", sizeTypes = [WidgetSizeType.S3_1], title = "音乐")
class WidgetMusic @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseWidgetThemeView(context, attrs, defStyleAttr){

    override fun getLayoutRes(): Int {
        return R.layout.widget_music_default_land
    }

    /**
     * Lateinit, so any relay below that runs before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vMusicBlock: MirrorMusicBlock

    override fun onCreate() {
        // The !! throws if the layout has no music_block view.
        vMusicBlock = findViewById(R.id.music_block)!!
    }

    override fun onDestroy() {
        super.onDestroy()
        vMusicBlock.onDestroy()
    }

    override fun onDisplay() {
        super.onDisplay()
        // Display is relayed as onResume, so the block gets no separate display call.
        vMusicBlock.onResume()
    }

    override fun onResume() {
        super.onResume()
        vMusicBlock.onResume()
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        vMusicBlock.onThemeChanged(theme)
    }
}
