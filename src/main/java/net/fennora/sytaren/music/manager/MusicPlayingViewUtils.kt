/*
 * Static helpers that resolve a play URL for xmly and radio playback, and retry the daily-listen
 * list for xmly. Both read the current MusicPlaying from MusicPlayingManager and subscribe a
 * source call to an observer class that finishes the work. XmlyPlayUrlObserver hides the loading
 * UI and answers the callback, and DailyListenObserver replaces the playlist.
 */
package net.fennora.sytaren.music.manager

import android.app.Application
import android.text.TextUtils
import net.fennora.sytaren.CBThreadPoolExecutor
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.common.base.MediaProjectService
import net.fennora.sytaren.common.base.mirror.LayerManager
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils
import net.fennora.sytaren.common.utils.SytarenDialogUtil
import net.fennora.sytaren.music.data.source.MusicSource
import net.fennora.sytaren.music.data.source.http.HttpSource
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.NetUtils

class MusicPlayingViewUtils {
    companion object {
        const val TAG = "MusicPlayingViewUtils"

        /**
         * The callback is answered at once in two cases: with an empty string when the type is not
         * xmly or radio, or with the URL itself when it is usable. Otherwise the observer answers
         * it later, after fetching by trackId.
         */
        fun requestXMLYPlayUrl(url: String?, trackId: String?, callable: Callback<String>) {
            val musicPlayType = MusicPlayingManager.get().musicPlaying.currentMusicType
            val hasToken = url?.contains("token=") ?: false
            val application: Application = MainApplication.getInstance()
            // needRefreshAccessToken is consulted only when the URL carries a token. A null or
            // empty URL therefore skips that check but still takes the fetch path.
            val needRefreshAccessToken = hasToken && HttpSource.needRefreshAccessToken(application)
            L.d(TAG, "requestXMLYPlayUrl() type:$musicPlayType, needRefreshAccessToken:$needRefreshAccessToken")
            if (musicPlayType != "xmly" && musicPlayType != "radio") {
                callable.callback("")
                return
            }
            if (!TextUtils.isEmpty(url) && !needRefreshAccessToken) {
                callable.callback(url!!)
                return
            }
            // Loading is shown on the main thread. In split-screen mode nothing is shown when
            // there is no top layer, yet the observer still calls dismiss.
            CBThreadPoolExecutor.runOnMainThread {
                if (MediaProjectService.getInstance().isSplitScreenMode) {
                    val topMirrorLayer = LayerManager.get().top
                    if (topMirrorLayer != null) {
                        MirrorLoadingUtils.show(topMirrorLayer.context)
                    }
                } else {
                    SytarenDialogUtil.show()
                }
            }
            MusicSource.get().getPlayInfo(trackId).subscribe(XmlyPlayUrlObserver(callable))
        }

        fun retryXMLYDailyListen() {
            val musicPlaying = MusicPlayingManager.get().musicPlaying
            val type = musicPlaying.currentMusicType
            if (type != "xmly") {
                L.d(TAG, "retryXMLYDailyListen() type is not xmly or radio")
                return
            }
            if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                L.d(TAG, "retryXMLYDailyListen() !NetUtils.isOpenNetWork(MainApplication.getInstance())")
                return
            }
            // A null playing album passes this check, so a retry also runs when no album is set.
            val dailyListenAlbumId = musicPlaying.playingAudioAlbum
            if (dailyListenAlbumId != null && dailyListenAlbumId.id != "1000000002") {
                L.d(TAG, "retryXMLYDailyListen() id != MusicConstants.DAILY_LISTEN_ALBUM_ID")
                return
            }
            MusicSource.get().dailyListen.subscribe(DailyListenObserver(musicPlaying))
        }
    }
}
