package net.fennora.sytaren.music.manager

import android.text.TextUtils

import java.io.File

import net.fennora.sytaren.CBThreadPoolExecutor
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.common.utils.SpMusicUtil
import net.fennora.sytaren.music.MusicPlayerStatusManager
import net.fennora.sytaren.music.R
import net.fennora.sytaren.music.data.model.AudioAlbum
import net.fennora.sytaren.music.data.model.AudioInfo
import net.fennora.sytaren.music.data.source.db.DbSource
import net.fennora.sytaren.music.player.PlayerEvents
import net.fennora.sytaren.music.player.PlayerStates
import net.fennora.sytaren.music.utils.CBMusicUtils
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_INTERRUPT
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_MUSIC_DATA
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_STOP
import net.fennora.sytaren.sdk_communication.PXCService
import net.fennora.sytaren.utils.ChannelUtil
import net.fennora.sytaren.utils.GsonUtils
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.NetUtils
import net.fennora.sytaren.utils.PermissionCheck

private const val TAG = "MusicPlaying"

/**
 * 监听音乐事件
 */
class MusicPlayerEvents(private val playing: MusicPlaying) : PlayerEvents {
    val state: PlayerStates = PlayerStates()

    /**
     * Returns true when the value is zero or negative, or when the current track is "local"
     * (matched case-sensitively) and its stored duration is positive and larger than the value.
     * onPlayUpdate passes the reported duration in here.
     */
    fun isModifyPercent(position: Long): Boolean {
        if (position <= 0) return true
        playing.mPlayingAudioInfo?.let {
            if (TextUtils.equals(it.type, "local") && it.duration > 0 && it.duration > position) {
                return true
            }
        }
        return false
    }

    fun isYJK03(): Boolean {
        // True only for link channel "18103".
        return "18103" == ChannelUtil.getLinkChannel(MainApplication.getInstance())
    }

    override fun onBuffering(percent: Int) {
        playing.mMainHandler.post {
            for (callback in playing.callBackList) {
                callback?.playingBufferProgress(percent)
            }
        }
    }

    override fun onCompletion(playedMillis: Long, playedSeconds: Long) {
        L.e(TAG, "------onCompletion---------")
        // An album with an empty list shows an error and never auto-advances.
        if (playing.mPlayingAlbum != null && playing.playingList.size == 0) {
            playing.mMainHandler.post {
                MusicPlaying.showToast(playing.context.getString(R.string.music_playing_list_error))
            }
            return
        }
        playing.mMainHandler.post {
            // Advances only if playing is still flagged when the posted block runs.
            if (MusicPlayerStatusManager.isOriginalPlaying()) {
                playing.autoPlayNext(5)
            } else {
                L.i(TAG, "music playing is stop")
            }
        }
    }

    override fun onError(errorCode: Int) {
        L.ps(TAG, "onError() errorCode: $errorCode")
        playing.mMainHandler.post {
            // The playing flag is cleared first, so an onCompletion handled later on the main
            // thread will not auto-advance.
            MusicPlayerStatusManager.setOriginalPlaying(false, "AUDIOFOCUS_LOSS")
            playing.dismissLoadingDialog()
            var message: String = playing.context.getResources().getString(R.string.playing_error)
            playing.mPlayingAudioInfo?.let {
                // For these codes, the URL is recorded as unsupported and the playing list is
                // saved under that source's key. A local URL is recorded only when the permission
                // check passes, and the local list has null entries removed before saving.
                if (errorCode == -9999 || errorCode == -3) {
                    val mCurrentMusicType: String = playing.currentMusicType
                    if ("local".equals(mCurrentMusicType, ignoreCase = true)) {
                        if (!PermissionCheck.checkPermissionGrant(PermissionCheck.getRequestPermissions(16))) {
                            L.e(TAG, "skip addLocalMusicFileToUnsupportList it: $it")
                        } else {
                            SpMusicUtil.addLocalMusicFileToUnsupportList(playing.context, it.play_url)
                        }
                    } else {
                        SpMusicUtil.addLocalMusicFileToUnsupportList(playing.context, it.play_url)
                    }
                    if ("qplay".equals(mCurrentMusicType, ignoreCase = true)) {
                        SpMusicUtil.put(playing.context, "SP_QQ_PLAYING_LIST", GsonUtils.toJson(playing.playingList))
                    } else if ("local".equals(mCurrentMusicType, ignoreCase = true)) {
                        SpMusicUtil.put(playing.context, "SP_PLAYING_LIST", GsonUtils.toJson(CBMusicUtils.removeNullObject(playing.playingList)))
                    } else if ("xmly".equals(mCurrentMusicType, ignoreCase = true)) {
                        SpMusicUtil.put(playing.context, "SP_XMLY_PLAYING_LIST", GsonUtils.toJson(playing.playingList))
                    } else if ("radio".equals(mCurrentMusicType, ignoreCase = true)) {
                        SpMusicUtil.put(playing.context, "SP_RADIO_PLAYING_LIST", GsonUtils.toJson(playing.playingList))
                    }
                } else if (errorCode == -1) {
                    // The bounds check guards removeAt. removeAudioInfo then runs with the same
                    // index on a list that is already one item shorter.
                    if (playing.position >= 0 && playing.position <= playing.playingList.size - 1) {
                        playing.playingList.removeAt(playing.position)
                        playing.removeAudioInfo(it, playing.position)
                    }
                }
            }
            // The music type is read again here, after the list handling above.
            val mCurrentMusicType = playing.currentMusicType
            when (errorCode) {
                -3 -> {
                    // With more than one item, and a source other than xmly, playback skips to the
                    // next item. With one item or none, a different message is shown and nothing
                    // advances. An xmly list with several items gets only the generic message.
                    if (playing.playingList.size > 1 && !"xmly".equals(mCurrentMusicType, ignoreCase = true)) {
                        message += ":" + playing.context.getResources().getString(R.string.playing_error_format_not_support)
                        playing.autoPlayNext(5)
                    } else if (1 >= playing.playingList.size) {
                        message += ":" + playing.context.getResources().getString(R.string.playing_error_format_not_support_2)
                    }
                }

                -2 -> {
                    // When xmly has an album, the UI progress is reset and the message is emptied,
                    // so no toast appears.
                    if ("xmly".equals(mCurrentMusicType, ignoreCase = true)) {
                        if (playing.mPlayingAlbum != null) {
                            for (callback in playing.callBackList) {
                                MusicPlaying.hlsError = false
                                callback?.playingLength(0)
                                callback?.playingProgress(0, 0)
                                callback?.playingPause(false)
                            }
                            message = ""
                        }
                    } else {
                        message += ":" + playing.context.getResources().getString(R.string.playing_error_url_invalid)
                        playing.autoPlayNext(5)
                    }
                }

                -1 -> {
                    message += ":" + playing.context.getResources().getString(R.string.playing_error_file_not_exist)
                    // Because of the removal above, an empty list here means the failed item was
                    // the last one, so playback pauses.
                    if (playing.playingList.isEmpty()) {
                        playing.playPause("HTTP_ERROR")
                        onPause(mCurrentMusicType)
                    } else {
                        playing.autoPlayNext(5)
                    }
                }

                -4 -> {
                    // This replaces the message entirely instead of appending to it.
                    message = playing.context.getResources().getString(R.string.stander_network_avoid)
                    playing.playPause("HTTP_ERROR")
                    onPause(mCurrentMusicType)
                    playing.mPlayingAlbum?.let {
                        // For this one album id, when the network is available, the message
                        // becomes "URL invalid" and a retry is started.
                        if ("xmly".equals(it.source, ignoreCase = true) && TextUtils.equals(it.id, "1000000002")
                            && NetUtils.isOpenNetWork(MainApplication.getInstance())
                        ) {
                            message = playing.context.getResources().getString(R.string.playing_error_url_invalid)
                            MusicPlayingViewUtils.retryXMLYDailyListen()
                        }
                    }
                }

                -9998 -> {
                    // The flag stays set until a later onPlay, onPlayUpdate or a -2 reset clears
                    // it. A retry message is queued after HLS_EXCEPTION_RETRY_DURATION, and no
                    // toast is shown.
                    MusicPlaying.hlsError = true
                    onPause(mCurrentMusicType)
                    playing.mMainHandler.post {
                        for (callback in playing.callBackList) {
                            callback?.onHlsException()
                        }
                    }
                    playing.mMainHandler.sendEmptyMessageDelayed(MusicPlaying.HLS_EXCEPTION_RETRY, MusicPlaying.HLS_EXCEPTION_RETRY_DURATION)
                    message = ""
                }

                -9997 -> {
                    message = playing.context.getString(R.string.radio_source_error)
                    playing.playPause("HTTP_ERROR")
                    onPause(mCurrentMusicType)
                }

                else -> {
                    message += ":" + playing.context.getResources().getString(R.string.playing_error_unknown)
                }
            }
            // Branches that empty the message suppress the toast.
            if (!TextUtils.isEmpty(message)) {
                MusicPlaying.showToast(message)
            }
        }
    }

    override fun onLoading(showLoading: Boolean) {
        playing.mMainHandler.post {
            if (showLoading) {
                playing.showDialog()
            } else {
                playing.dismissLoadingDialog()
            }
        }
    }

    override fun onPause(playSource: String?) {
        L.d(TAG, "------onPause---------OriginalPlaying:" + MusicPlayerStatusManager.isOriginalPlaying() + ",type:" + playSource)
        // onPlayUpdate checks for 4 and calls onResume when the player is still playing. onResume
        // sets 3.
        state.set(4)
        playing.mMainHandler.post {
            L.d(TAG, "callBackList size: " + playing.callBackList.size)
            for (callback in playing.callBackList) {
                callback?.let {
                    L.d(TAG, "callBackList name: " + it.javaClass.name + "@" + Integer.toHexString(it.hashCode()))
                    it.playingPause(MusicPlayerStatusManager.isOriginalPlaying())
                }
            }
        }
        CustomAudioManager.get().updatePlaybackState(2, MusicServiceManager.get().currentPosition)
        CustomAudioManager.get().sendMusicStateByPXC(2, playing.mPlayingAudioInfo, playing.playingAudioAlbum, MusicServiceManager.get().duration)
        val pxcService: PXCService = PXCService.getInstance(playing.context)
        // Only when phone music is being sent to the car. Unsent music data is dropped, and an
        // interrupt is queued. For qplay, a stop is also queued after any unsent copy of it is
        // removed.
        if (pxcService.getPXCForCar().isPhoneMusicAudioDownload2Car()) {
            pxcService.getPXCForCar().removeNotSendFromQueue(ECP_P2C_AUDIO_MUSIC_DATA::class.java)
            val audioType: ECP_AUDIO_TYPE = ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC
            pxcService.getPXCForCar().addSendCmdIfConnected(ECP_P2C_AUDIO_INTERRUPT(playing.context, audioType))
            if ("qplay".equals(playSource, ignoreCase = true)) {
                val it = ECP_P2C_AUDIO_STOP(playing.context)
                it.setAudioType(audioType)
                pxcService.getPXCForCar().removeNotSendFromQueue(it)
                pxcService.getPXCForCar().addSendCmdIfConnected(it)
            }
        }
    }

    override fun onPlay() {
        // Nothing is restored or resumed unless both the track and the album are set.
        if (playing.mPlayingAudioInfo == null || playing.mPlayingAlbum == null) {
            return
        }
        val audioInfo: AudioInfo? = playing.mPlayingAudioInfo
        val mPlayingAlbum: AudioAlbum? = playing.mPlayingAlbum

        val recoverySongId: String = audioInfo!!.getId()
        val recoveryPercent: Int
        val recoveryPosition: Long
        if ("local".equals(mPlayingAlbum!!.source, ignoreCase = true)) {
            L.d(TAG, "get tempPosition from SP_PLAYING_INFO_CURRENT_TMS")
            recoveryPercent = SpMusicUtil.getInt(playing.context, "SP_PLAYING_INFO_PERCENT", 0)
            recoveryPosition = SpMusicUtil.getLong(playing.context, "SP_PLAYING_INFO_CURRENT_TMS", 0L)
        } else if ("qplay".equals(mPlayingAlbum.source, ignoreCase = true)) {
            recoveryPercent = SpMusicUtil.getInt(playing.context, "SP_QQ_PLAYING_INFO_PERCENT", 0)
            recoveryPosition = SpMusicUtil.getLong(playing.context, "SP_QQ_PLAYING_INFO_CURRENT_TMS", 0L)
        } else {
            recoveryPosition = DbSource.get().getPlayedSeconds(recoverySongId) * 1000L
            val percent: Double = (recoveryPosition.toDouble()) / (playing.mTotalTime.toDouble())
            // A track within 3000 ms of its end counts as finished. With mTotalTime 180000 and a
            // stored position of 178500, the gap is 1500, so the percent is 100 and no seek
            // happens.
            recoveryPercent = if (playing.mTotalTime - recoveryPosition < 3000) 100 else percent.toInt()
        }
        L.d(TAG, "-----onPlay--------(playingAudioInfoDirectly = " + recoverySongId + ", tempPercent = " + recoveryPercent + ", tempPosition = " + recoveryPosition + ", duration = " + audioInfo.duration + ", mTotalTime = " + playing.mTotalTime + ")")
        L.d(TAG, "last played song id: " + playing.mLastSongId)
        // Seeks only when there is no previous song, the song is the same as before, or the source
        // is xmly, and only while the saved percent is 0 to 99.
        if ((TextUtils.isEmpty(playing.mLastSongId) || TextUtils.equals(playing.mLastSongId, recoverySongId) ||
                    "xmly".equals(mPlayingAlbum.source, ignoreCase = true)) && recoveryPercent in 0..99
        ) {
            MusicServiceManager.get().seekTo(recoveryPosition)
        }
        // Updated after the check above, so that check compares against the previous song.
        playing.mLastSongId = recoverySongId
        // For non-local albums, the per-album volume saved under MUSIC_VOLUME_ plus the album id
        // (default 1.0) is applied as the change rate, and the base volume is reset to 1.0.
        if (!"local".equals(mPlayingAlbum.source, ignoreCase = true)) {
            val volume: Float = SpMusicUtil.getFloat(playing.context, "MUSIC_VOLUME_" + mPlayingAlbum.getId(), 1.0f)
            MusicServiceManager.get().setVolumeChangeRate(volume)
            MusicServiceManager.get().setVolume(1.0f)
        }
        MusicPlaying.hlsError = false
        onResume()
    }

    override fun onPlayUpdate(url: String?, percent: Int, position: Long, duration: Long) {
        if (playing.mPlayingAudioInfo == null) {
            L.e(TAG, "mPlayingAudioInfo is null")
            return
        }
        val mPlayingAudioInfo: AudioInfo? = playing.mPlayingAudioInfo
        // A local track with no URL, or with a file that no longer exists, is skipped instead of
        // updated.
        if (TextUtils.equals(mPlayingAudioInfo!!.type, "local")) {
            if (url == null) {
                playing.autoPlayNext(5)
                return
            }
            if (!File(url).exists()) {
                L.ps(TAG, "local file not exist, stop playing")
                playing.autoPlayNext(5)
                return
            }
        }
        var percent = percent
        var duration = duration
        // Replaces the player's values with the track's stored duration when isModifyPercent
        // allows it. For example, a stored duration of 240000 with position 60000 gives percent
        // 25. The non-zero check keeps the division safe.
        if (isModifyPercent(duration) && mPlayingAudioInfo.duration != 0L) {
            percent = (100 * position / mPlayingAudioInfo.duration).toInt()
            duration = mPlayingAudioInfo.duration
        }
        // Progress is saved per source. xmly saves no current position, and other sources save
        // nothing.
        playing.mPlayingAlbum?.let {
            if ("local".equals(it.source, ignoreCase = true)) {
                SpMusicUtil.put(playing.context, "SP_PLAYING_INFO_TOTAL_TMS", duration)
                SpMusicUtil.put(playing.context, "SP_PLAYING_INFO_PERCENT", percent)
                SpMusicUtil.put(playing.context, "SP_PLAYING_INFO_CURRENT_TMS", position)
            } else if ("qplay".equals(it.source, ignoreCase = true)) {
                SpMusicUtil.put(playing.context, "SP_QQ_PLAYING_INFO_TOTAL_TMS", duration)
                SpMusicUtil.put(playing.context, "SP_QQ_PLAYING_INFO_PERCENT", percent)
                SpMusicUtil.put(playing.context, "SP_QQ_PLAYING_INFO_CURRENT_TMS", position)
            } else if ("xmly".equals(it.source, ignoreCase = true)) {
                SpMusicUtil.put(playing.context, "SP_XMLY_PLAYING_INFO_TOTAL_TMS", duration)
                SpMusicUtil.put(playing.context, "SP_XMLY_PLAYING_INFO_PERCENT", percent)
            }
            // These vals capture the final values for the block that runs on the main thread.
            val fixPercent: Int = percent
            val fixPosition: Long = position
            val fixDuration: Long = duration
            CBThreadPoolExecutor.runOnMainThread {
                for (callback in playing.callBackList) {
                    MusicPlaying.hlsError = false
                    callback?.playingProgress(fixPosition, fixPercent)
                    callback?.playingLength(fixDuration)
                }
            }
            if (MusicServiceManager.get().isPlaying) {
                // The position is not pushed for an album named "radio", or when isYJK03 is true.
                if ("radio" != it.name && !isYJK03()) {
                    CustomAudioManager.get().updatePlaybackPosition(position)
                }
                // Resends resume when the player reports playing after a pause or stop set state
                // 4.
                if (state.get() == 4) {
                    L.d(TAG, "onPlayUpdate change playing state when music is playing ")
                    onResume()
                }
            }
        }
    }

    override fun onResume() {
        L.d(TAG, "===onResume======")
        state.set(3)
        playing.mMainHandler.post {
            L.d(TAG, "callBackList size: " + playing.callBackList.size)
            for (callback in playing.callBackList) {
                callback?.let {
                    it.playingResume()
                    it.playingBegin(playing.mPlayingAlbum, playing.mPlayingAudioInfo)
                    L.d(TAG, "callBackList name: " + it.javaClass.name + "@" + Integer.toHexString(it.hashCode()))
                }
            }
        }
        CustomAudioManager.get().sendMusicStateByPXC(3, playing.mPlayingAudioInfo, playing.playingAudioAlbum, MusicServiceManager.get().duration)
        playing.playingAudioInfo?.let {
            playing.mPlayingAlbum?.let { mPlayingAlbum: AudioAlbum ->
                CustomAudioManager.get().sendPlayingAudioInfo(it, mPlayingAlbum, MusicServiceManager.get().duration, true)
            }
        }
        CustomAudioManager.get().updatePlaybackState(3, MusicServiceManager.get().currentPosition)
    }

    override fun onStart(duration: Long) {
        L.d(TAG, "-----onStart-------- duration:$duration")
        playing.mPlayingAudioInfo?.let { audioInfo: AudioInfo ->
            playing.mPlayingAlbum?.let { audioAlbum: AudioAlbum ->
                var totalTime: Long = duration
                // A duration of zero or less from the player falls back to the track's stored
                // duration.
                if (totalTime <= 0) {
                    totalTime = audioInfo.duration
                }
                SpMusicUtil.put(playing.context, "SP_MUSIC_PLAYED_TYPE", audioAlbum.source)
                val tempPercent: Int
                if ("local".equals(audioAlbum.source, ignoreCase = true)) {
                    tempPercent = SpMusicUtil.getInt(playing.context, "SP_PLAYING_INFO_PERCENT", 0)
                } else if ("qplay".equals(audioAlbum.source, ignoreCase = true)) {
                    tempPercent = SpMusicUtil.getInt(playing.context, "SP_QQ_PLAYING_INFO_PERCENT", 0)
                } else if ("xmly".equals(audioAlbum.source, ignoreCase = true)) {
                    tempPercent = SpMusicUtil.getInt(playing.context, "SP_XMLY_PLAYING_INFO_PERCENT", 0)
                } else {
                    // For other sources, the percent comes from played milliseconds over duration.
                    // For example, 30000 of 120000 gives 25.
                    tempPercent = (audioInfo.getPlayed_mills() * 100.0 / (audioInfo.getDuration().toDouble())).toInt()
                }
                // onPlay reads mTotalTime when it works out the recovery percent for sources other
                // than local and qplay.
                playing.mTotalTime = totalTime
                playing.mMainHandler.post {
                    // The loading dialog is dismissed here only for non-local tracks.
                    if (!"local".equals(audioInfo.type, ignoreCase = true)) {
                        playing.dismissLoadingDialog()
                    }
                    // The UI length and progress are reset only when there is no saved progress to
                    // restore.
                    if (tempPercent == 0) {
                        for (callback in playing.callBackList) {
                            callback?.playingLength(totalTime)
                            callback?.playingProgress(0, 0)
                        }
                    }
                    CustomAudioManager.get().sendPlayingAudioInfo(audioInfo, audioAlbum, totalTime, false)
                }
            }
        }
    }

    override fun onStop() {
        L.e(TAG, "------onStop---------")
        state.set(4)
        playing.mMainHandler.post {
            for (callback in playing.callBackList) {
                callback?.playingPause(false)
            }
        }
        // Stop reports state 1 where pause reports 2, and both set the local state to 4.
        CustomAudioManager.get().updatePlaybackState(1, MusicServiceManager.get().currentPosition)
        CustomAudioManager.get().sendMusicStateByPXC(1, playing.mPlayingAudioInfo, playing.playingAudioAlbum, MusicServiceManager.get().duration)
    }
}
