/*
 * Adapts MirrorCheckedDialog button clicks to MusicPlaying. Cancel forwards the isClickList flag
 * fixed at construction and ignores the checkbox state. Enter forwards the checkbox state together
 * with the from value.
 */
package net.fennora.sytaren.music.manager

import net.fennora.sytaren.common.base.mirror.MirrorCheckedDialog

class MusicPlayingCheckedDialogListener internal constructor(private val musicPlaying: MusicPlaying,
                                                             private val from: String,
                                                             private val isClickList: Boolean) : MirrorCheckedDialog.OnActionListener() {
    override fun onCancelClick(checked: Boolean) {
        musicPlaying.onCancleClick(isClickList)
    }

    override fun onEnterClick(checked: Boolean) {
        musicPlaying.onEnterClick(checked, from)
    }
}
