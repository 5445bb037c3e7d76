/*
 * Music widget that owns a MirrorMusicBlock, rounds its corners, and keeps it in step with theme
 * changes and permission grants. initView registers both listeners and onDestroy removes them, so
 * the two must stay paired. Display, resume and a permission grant with code 1 all refresh the
 * block through its onResume, while hide and pause only log.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R
import net.fennora.sytaren.mirror.MirrorMusicBlock
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.DynamicPermissionManager
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.OutlineProvider
import net.fennora.custom.home.base.BaseWidgetView

abstract class AbstractWidgetMusic @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseWidgetView(context, attrs, defStyleAttr), OnThemeChangedListener, DynamicPermissionManager.OnPermissionGrantCallBackListener {

    lateinit var vMusicBlock: MirrorMusicBlock

    override fun initView() {
        super.initView()
        vMusicBlock = findViewById(R.id.music_block)!!
        // 圆角视图
        OutlineProvider.clipRoundRect(vMusicBlock, resources.getDimension(R.dimen.r_1))
        // vMusicBlock is assigned first since the listener callbacks below read it.
        ThemeManager.get().addThemeChangeListener(this, context)
        DynamicPermissionManager.getManager().addPermissionCallBackListener(this)
    }

    override fun onDisplay() {
        L.d(TAG, "onDisplay()")
        vMusicBlock.onResume()
    }

    override fun onHidden() {
        L.d(TAG, "onHidden()")
    }

    override fun onResume() {
        L.d(TAG, "onResume()")
        vMusicBlock.onResume()
    }

    override fun onPause() {
        L.d(TAG, "onPause()")
    }

    override fun onDestroy() {
        L.d(TAG, "onDestroy()")
        ThemeManager.get().removeThemeChangeListener(this)
        DynamicPermissionManager.getManager().removePermissionCallBackListener(this)
        vMusicBlock.onDestroy()
    }

    override fun onThemeChanged(theme: Theme) {
        // The block's background comes from the theme's split-screen block drawable before the
        // theme is passed on to the block itself.
        vMusicBlock.setBackground(theme.drawable(context, R.drawable.theme_bg_split_screen_block))
        vMusicBlock.onThemeChanged(theme)
    }


    /**
     * Any code other than 1 is ignored.
     */
    override fun callbackPermissionGrant(code: Int) {
        // 权限授予后刷新音乐控件
        if (code == 1) {
            vMusicBlock.onResume()
        }
    }

    companion object
}
