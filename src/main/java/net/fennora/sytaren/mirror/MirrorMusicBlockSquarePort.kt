/*
 * Square portrait variant of MirrorMusicBlock that adds no behaviour and only sets
 * mirror_music_block_square_port as its default layout, with @JvmOverloads generating the shorter
 * constructors.
 */
package net.fennora.sytaren.mirror

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R

@SuppressLint("NonConstantResourceId")
class MirrorMusicBlockSquarePort @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        layoutId: Int = R.layout.mirror_music_block_square_port,
) : MirrorMusicBlock(
    context, attrs, defStyleAttr, layoutId
)
