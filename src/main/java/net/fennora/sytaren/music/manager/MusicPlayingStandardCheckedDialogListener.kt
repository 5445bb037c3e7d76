/*
 * Does the same forwarding as the mirror dialog listener, but for StandardCheckedDialog. Cancel
 * passes only the construction-time isClickList flag, and enter passes the checkbox state plus the
 * from value to MusicPlaying.
 */
package net.fennora.sytaren.music.manager

import net.fennora.sytaren.common.dialog.StandardCheckedDialog

class MusicPlayingStandardCheckedDialogListener internal constructor(private val musicPlaying: MusicPlaying,
                                                                     private val from: String,
                                                                     private val isClickList: Boolean) : StandardCheckedDialog.OnActionListener() {
    override fun onCancelClick(checked: Boolean) {
        musicPlaying.onCancleClick(isClickList)
    }

    override fun onEnterClick(checked: Boolean) {
        musicPlaying.onEnterClick(checked, from)
    }
}
