/*
 * Receives the daily-listen track list from a Single and turns it into a fixed album on the shared
 * MusicPlaying. It then starts playback of the first track after a short delay. Failures are only
 * logged.
 */
package net.fennora.sytaren.music.manager

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import net.fennora.sytaren.CBThreadPoolExecutor
import net.fennora.sytaren.music.constant.EventConstants
import net.fennora.sytaren.music.data.model.AudioAlbum
import net.fennora.sytaren.music.data.model.AudioInfo
import net.fennora.sytaren.utils.L
import org.greenrobot.eventbus.EventBus

class DailyListenObserver internal constructor(private val musicPlaying: MusicPlaying) : SingleObserver<List<AudioInfo?>> {
    /**
     * The Disposable is discarded, so this observer cannot cancel its subscription.
     */
    override fun onSubscribe(d: Disposable) {}
    /**
     * Null entries are dropped, so a list of five with one null yields four tracks. The album id
     * set below must equal the id that retryXMLYDailyListen compares against; otherwise later
     * retries would be skipped.
     */
    override fun onSuccess(audioInfoList: List<AudioInfo?>) {
        val audioAlbum = AudioAlbum()
        val recommendInfoList: MutableList<AudioInfo> = ArrayList()
        for (audioInfo in audioInfoList) {
            if (audioInfo != null) {
                recommendInfoList.add(audioInfo)
            }
        }
        audioAlbum.id = "1000000002"
        audioAlbum.name = "dailyListen"
        audioAlbum.source = "xmly"
        musicPlaying.setAudioAlbum(audioAlbum)
        musicPlaying.setAudioInfoList(recommendInfoList, 0)
        // The list is installed first. Playback of index 0 runs 400 ms later on the executor,
        // followed by the audio-list change event.
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay({
            musicPlaying.play(0, "ASR")
            EventBus.getDefault().post(EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE)
        }, 400)
    }

    override fun onError(e: Throwable) {
        L.d(MusicPlayingViewUtils.TAG, "retryXMLYDailyListen() onError() e:$e")
    }
}
