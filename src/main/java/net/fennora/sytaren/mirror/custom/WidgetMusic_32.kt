/*
 * Shows a MirrorMusicBlock as a 3x2 widget whose layout depends on the host context and the mirror
 * screen type. initView binds the block, rounds it and registers for permission callbacks, and
 * onDestroy unregisters and destroys it. Display, resume and a type-1 grant all call the block's
 * onResume, while hide and pause only log.
 */
package net.fennora.sytaren.mirror.custom

import android.app.Activity
import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R
import net.fennora.sytaren.mirror.MirrorMusicBlock
import net.fennora.sytaren.utils.ChannelUtil
import net.fennora.sytaren.utils.DynamicPermissionManager
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.OrientationManager
import net.fennora.sytaren.utils.OutlineProvider
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.base.BaseWidgetView
import net.fennora.custom.home.enums.WidgetSizeType

@WidgetView(key = "widget_music_32", sizeTypes = [WidgetSizeType.S3_2], title = "音乐32")
class WidgetMusic_32 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseWidgetView(context, attrs, defStyleAttr), DynamicPermissionManager.OnPermissionGrantCallBackListener {
    lateinit var vMusicBlock: MirrorMusicBlock

    override fun callbackPermissionGrant(type: Int) {
        // Only grant type 1 resumes the block; every other type is ignored.
        if (type == 1) {
            vMusicBlock.onResume()
        }
    }

    override fun getLayoutRes(): Int {
        // Checks run in order, so an Activity context wins over screen type. Screen type 4 gives
        // square_port outside an Activity when isAHJH01Channel is false. Types 0 and 1 give
        // widget_music_3_2. Type 4 on that channel, any type other than 0, 1 or 4, and any
        // Activity context all give default_port.
        val layoutId: Int
        val screenType = OrientationManager.get().getMirrorScreenType(context)
        if (context is Activity) {
            layoutId = R.layout.widget_music_default_port
        } else if (screenType == 4 && !ChannelUtil.isAHJH01Channel()) {
            layoutId = R.layout.widget_music_square_port
        } else if (screenType == 1 || screenType == 0) {
            layoutId = R.layout.widget_music_3_2
        } else {
            layoutId = R.layout.widget_music_default_port
        }
        return layoutId
    }

    override fun initView() {
        super.initView()
        vMusicBlock = findViewById(R.id.music_block)!!
        OutlineProvider.clipRoundRect(vMusicBlock, resources.getDimension(R.dimen.r_2))
        DynamicPermissionManager.getManager().addPermissionCallBackListener(this)
    }

    override fun onDestroy() {
        L.d(TAG, "onDestroy()")
        // Removes the listener added in initView before the block is torn down.
        DynamicPermissionManager.getManager().removePermissionCallBackListener(this)
        vMusicBlock.onDestroy()
    }

    override fun onDisplay() {
        L.d(TAG, "onDisplay()")
        vMusicBlock.onResume()
    }

    override fun onHidden() {
        L.d(TAG, "onHidden()")
    }

    override fun onPause() {
        L.d(TAG, "onPause()")
    }

    override fun onResume() {
        L.d(TAG, "onResume()")
        vMusicBlock.onResume()
    }
}
