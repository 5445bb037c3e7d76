/*
 * Confirming the standard dialog starts QPlayController's download, using the context of the given
 * MusicPlaying. No other button is handled here.
 */
package net.fennora.sytaren.music.manager

import net.fennora.sytaren.common.dialog.StandardDialog
import net.fennora.sytaren.music.data.source.local.QPlayController

class MusicPlayingDownloadListener internal constructor(private val musicPlaying: MusicPlaying) : StandardDialog.OnActionListener() {
    override fun onEnterClick() {
        QPlayController.downloadQQMusic(musicPlaying.context)
    }
}
