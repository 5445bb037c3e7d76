/*
 * Keeps the play queue, current track and album, play mode and saved progress for the local,
 * qplay, xmly and radio sources, and turns play, pause, next, previous and mode requests into
 * MusicServiceManager calls. State lives both in fields and in per-source SpMusicUtil keys:
 * getters such as playingAudioInfo rebuild fields from storage when the queue is empty, and
 * setters write them back. Track changes pass through startPlayAudioInfo, whose format, URL, QQ,
 * network and data-use checks end in startPlaying, which requests audio focus and runs
 * playRunnable on a thread pool. Registered callbacks hear of changes through posts to the
 * main-looper handler.
 */
package net.fennora.sytaren.music.manager

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import net.fennora.sytaren.CBThreadPoolExecutor
import net.fennora.sytaren.RunnableWithParameter
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.common.base.MediaProjectService
import net.fennora.sytaren.common.base.mirror.DialogFactory
import net.fennora.sytaren.common.base.mirror.LayerManager
import net.fennora.sytaren.common.base.mirror.MToast
import net.fennora.sytaren.common.base.mirror.MirrorCheckedDialog
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog
import net.fennora.sytaren.common.dialog.StandardCheckedDialog
import net.fennora.sytaren.common.dialog.StandardNoTitleDialog
import net.fennora.sytaren.common.dialog.VirtualDialogFactory
import net.fennora.sytaren.common.eventbus.EventCenter
import net.fennora.sytaren.common.utils.SytarenDialogUtil
import net.fennora.sytaren.common.utils.PhoneListenerUtils
import net.fennora.sytaren.common.utils.SpMusicUtil
import net.fennora.sytaren.music.MusicPlayerStatusManager
import net.fennora.sytaren.music.MusicService
import net.fennora.sytaren.music.R
import net.fennora.sytaren.music.constant.EventConstants
import net.fennora.sytaren.music.data.model.AudioAlbum
import net.fennora.sytaren.music.data.model.AudioInfo
import net.fennora.sytaren.music.data.model.ReplaceMusicSourcesEvent
import net.fennora.sytaren.music.data.source.MusicSource
import net.fennora.sytaren.music.data.source.http.HttpSource
import net.fennora.sytaren.music.data.source.local.LoadSource
import net.fennora.sytaren.music.data.source.local.QPlayController
import net.fennora.sytaren.music.presenter.PlayingPresenter
import net.fennora.sytaren.music.presenter.XMLYPlayingCallback
import net.fennora.sytaren.music.qq.QQMusicApi
import net.fennora.sytaren.music.ui.mirror.MusicFragmentLayer
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer
import net.fennora.sytaren.music.utils.AlgoUtils
import net.fennora.sytaren.music.utils.CBMusicUtils
import net.fennora.sytaren.music.utils.MusicUtils
import net.fennora.sytaren.music.utils.TrafficRemindManager
import net.fennora.sytaren.music.view.PlayingCallBack
import net.fennora.sytaren.music.xmly.XMLYManager
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_INTERRUPT
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_MUSIC_DATA
import net.fennora.sytaren.sdk_communication.PXCService
import net.fennora.sytaren.utils.GsonUtils
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.NetUtils
import net.fennora.sytaren.utils.PermissionCheck
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * init registers this object with MusicPlayerStatusManager, so onMusicAudioFocusLoss can drop a
 * playRunnable that has not started yet.
 */
class MusicPlaying : MusicPlayerStatusManager.OnMusicFocusLossListener {

    /**
     * Application context used for every SpMusicUtil read and write and for string resources.
     */
    internal val context: Application = MainApplication.getInstance()
    /**
     * Queue of the current source. The lazy getters replace it by reassignment rather than addAll,
     * so callers should not keep a reference to it. An empty queue is the signal those getters use
     * to reload from storage.
     */
    internal var playingList: MutableList<AudioInfo> = ArrayList()
    /**
     * Filled from playingList by setAudioInfoList, onEnterClick and startPlaying before a new
     * queue replaces it. undoPlayList restores from it, and onCancleClick reaches it through
     * undoPlayList.
     */
    internal val prePlayingList: MutableList<AudioInfo> = ArrayList() // 备份用来撤消回退用的
    /**
     * registerPlayingCallBackOnly and unRegisterPlayingCallBack change this list only through
     * mMainHandler posts. Most notifications also iterate it inside such posts, so those accesses
     * run on the main thread.
     */
    internal val callBackList: ArrayList<PlayingCallBack> = ArrayList()
    /**
     * Current play mode. Several getters overwrite it from a per-source model key, so it follows
     * whichever source was read last.
     */
    internal var model = MusicPlayModel.Order
    /**
     * Play-order table for Random mode, built by AlgoUtils.getRandoms. In that mode position
     * indexes this table, and safeFixPlayPosition turns the entry, modulo the queue size, into an
     * index into playingList.
     */
    internal var playingPositon: MutableList<Int> = ArrayList()

    /**
     * Track being played or chosen last. mPrePlayingAudioInfo holds the one before it, so a
     * cancelled data-use prompt or an undo can put it back.
     */
    internal var mPlayingAudioInfo: AudioInfo? = null
    private var mPrePlayingAudioInfo: AudioInfo? = null
    /**
     * In Order and Single mode this is an index into playingList; in Random mode it is a step
     * index into playingPositon. It can be -1 after getCurrentPosition misses, or when
     * removeAudioInfo prepares a restart at the first entry.
     */
    internal var position = 0
    var mTotalTime = 0L
    /**
     * Position saved together with the previous track. onCancleClick and undoPlayList restore
     * position from it.
     */
    private var mPrePosition = 0
    internal var mLastSongId: String? = null
    /**
     * Album of the current queue. Its source (local, qplay, xmly, radio) selects the storage keys,
     * the network checks and the next/previous rules throughout.
     */
    internal var mPlayingAlbum: AudioAlbum? = null
    internal var mPrePlayingAlbum: AudioAlbum? = null
    /**
     * When set, a QQ online-radio queue that runs out asks the callbacks for a new album; when
     * null, doAsyncTask is called instead.
     */
    private var playingPresenter: PlayingPresenter? = null
    /**
     * Holds the standard data-use prompt last created by startPlayAudioInfo; dialog below holds
     * the split-screen variant.
     */
    private var remindDialog: StandardCheckedDialog? = null
    private var dialog: MirrorCheckedDialog? = null
    /**
     * Handler on the main looper. Callback notifications, dialogs, the loading timeout and the
     * radio HLS retry all run through it.
     */
    internal var mMainHandler: Handler = MainHandler()
    /**
     * Player-event sink handed to MusicServiceManager in init. onResume and onPause are also
     * called on it directly here to report state.
     */
    private val mPlayerEvents = MusicPlayerEvents(this)

    /**
     * Guards against overlapping load-more requests for xmly and radio. While one is pending,
     * further next requests near the end of the queue return without playing.
     */
    private var isLoadingMore = false
    /**
     * Listeners go into the companion-level sourceList, which every MusicPlaying instance shares
     * and which is guarded by its own monitor. A null listener is ignored.
     */
    fun addMusicChangeListener(listener: MusicPlayingManager.MusicSourceListener?) {
        if (listener != null) {
            synchronized(sourceList) {
                sourceList.add(listener)
            }
        }
    }

    /**
     * Moves to the next track after one ends or is skipped. maxDeep is the remaining budget of
     * consecutive attempts: each retry passes maxDeep - 1. At 0 playback is paused and the
     * callbacks get playMaxDeep with the current title and artist, plus the position, instead of
     * another attempt.
     */
    internal fun autoPlayNext(maxDeep: Int) {
        if (maxDeep == 0) {
            L.e(TAG, "max deep !")
            playPause("BTN_CLICK")
            mMainHandler.post {
                for (callBack in callBackList) {
                    if (callBack != null) {
                        callBack.playMaxDeep(mPlayingAudioInfo?.getTitle(), mPlayingAudioInfo?.getArtist())
                    }
                    // In Random mode position is a step into playingPositon, so the real list
                    // index comes from getCurrentPosition; other modes report position as it is.
                    // playRunnable follows the same rule.
                    if (model == MusicPlayModel.Random) {
                        if (callBack != null) {
                            callBack.playingPosition(getCurrentPosition())
                        }
                    } else {
                        if (callBack != null) {
                            callBack.playingPosition(position)
                        }
                    }
                    EventBus.getDefault().post(EventConstants.MUSIC_START_PLAYING.VALUE)
                }
            }
            return
        }

        // Online sources need a network; local files do not. The check uses the album's source, so
        // a missing album counts as online.
        if (!"local".equals(mPlayingAlbum?.source, ignoreCase = true) && !NetUtils.isOpenNetWork(context)
        ) {
            showToast(context.getString(R.string.stander_network_avoid))
            return
        }

        // When xmly playback is refused, showLoginXMLY has already posted the prompt event, so
        // nothing is played.
        if (showLoginXMLY("xmly_login_playpause")) {
            return
        }

        // The finished track's saved progress keys are removed before moving on.
        clearCurrentCache()

        var current = position
        L.e(TAG, "------autoPlayNext--------:$position---model---:$model")

        // Single mode replays the entry at position from its start, with its played millis reset
        // to 0; a negative position is clamped to 0. A position past the end plays nothing.
        if (model == MusicPlayModel.Single) {
            if (position < 0) {
                position = 0
            }

            if (position < playingList.size) {
                val info = playingList[position]
                info.setPlayed_mills(0L)
                // When the entry's format is unsupported, the position handed on is the next
                // index, wrapping from last to 0, so the skip inside startPlayAudioInfo lands on
                // that entry. Example: queue of 3 at position 2 hands on 0, and the retry in
                // Single mode plays entry 0.
                if (!SpMusicUtil.checkLocalMusicFormatIsSupport(context, info.play_url)) {
                    current++
                    if (current > playingList.size - 1) {
                        current = 0
                    }
                }
                startPlayAudioInfo(info, current, false, "AUTO_PLAYING", true, maxDeep - 1)
            }
            return
        } else {
            // A negative listPosition means there is no album, or, for online sources, the current
            // track is no longer in the queue. Playback restarts at index 0.
            if (listPosition < 0) {
                current = 0
                autoPlayNextLastPositonExecute(0, maxDeep - 1)
                return
            }
            // A radio queue holding one station at index 0 has nothing to advance to, so the call
            // returns without playing.
            if (("radio".equals(mPlayingAlbum?.source, ignoreCase = true) && playingList.size == 1)) {
                if (current == 0) {
                    L.e(TAG, "return auto playNext because playingList only one")
                    return
                }
            }
        }
        // Ordinary step forward. For xmly and radio, nearing the end triggers a load-more; other
        // sources wrap or ask for a new album.
        current++
        L.e(TAG, "------current--------" + current + ", playingList.size:" + playingList.size)
        val musicType = currentMusicType
        val lastIndex = playingList.size - 1
        if ("xmly" == musicType || "radio" == musicType) {
            // 列表剩余不足时先加载更多
            val line = playingList.size - 6
            if (line <= 0 || current <= line) {
                if (current > lastIndex) {
                    current = 0
                }
                autoPlayNextLastPositonExecute(current, maxDeep - 1)
                return
            }
            // While a load is pending the call returns without playing; the pending request's
            // callbacks do the playback.
            if (!isLoadingMore) {
                MusicSource.get().getLoadMore(object : LoadSource.LoadMore {
                    override fun autoLoadFail() {
                        isLoadingMore = false
                        if (current > lastIndex) {
                            current = 0
                        }
                        autoPlayNextLastPositonExecute(current, maxDeep - 1)
                    }

                    override fun autoLoadSucess() {
                        isLoadingMore = false
                        if (current > lastIndex) {
                            current = 0
                        }
                        autoPlayNextLastPositonExecute(current, maxDeep - 1)
                    }
                })
                isLoadingMore = true
            }
            return
        } else if (current > lastIndex) {
            if ("qplay" == musicType) {
                if (mPlayingAlbum?.id != null) {
                    if(!TextUtils.isEmpty(mPlayingAlbum?.id)
                        && mPlayingAlbum?.id!!.contains("ONLINE_RADIO")){
                        MusicServiceManager.get().pause("AUTO_PLAYING")
                        if (playingPresenter != null) {
                            mMainHandler.post {
                                for (callBack in callBackList) {
                                    callBack.requestAlbum(mPlayingAlbum?.id)
                                }
                            }
                        } else {
                            doAsyncTask()
                        }
                        return
                    }
                }
            }
            autoPlayNextLastPositonExecute(0, maxDeep - 1)
            return
        }
        autoPlayNextLastPositonExecute(current, maxDeep - 1)
    }

    /**
     * Maps the step through safeFixPlayPosition but passes the unmapped step as the new position.
     * In Random mode position therefore stays a step index, while the entry played is
     * playingPositon[step] modulo the size. An index still out of range, as with an empty queue,
     * is only logged.
     */
    private fun autoPlayNextLastPositonExecute(tempPostion: Int, maxDeep: Int) {
        L.e(TAG, "autoPlayNextLastPositonExecute -----------------$tempPostion max deep:$maxDeep")
        val safeFixPlayPosition = safeFixPlayPosition(tempPostion)
        if (safeFixPlayPosition >= 0 && safeFixPlayPosition < playingList.size) {
            startPlayAudioInfo(
                playingList[safeFixPlayPosition],
                tempPostion,
                false,
                "AUTO_PLAYING",
                true,
                maxDeep
            )
        } else {
            L.w(TAG, "tempPostion is:$safeFixPlayPosition")
        }
    }

    /**
     * Switches the current source from qplay to local; any other source is left as it is.
     */
    fun changePlayingByVoiceStrategy() {
        // 当前为QQ音乐时切换到本地
        val musicType = currentMusicType
        if ("qplay" == musicType) {
            checkAndSetMusicType("local")
        }
    }

    /**
     * Does nothing when the type is unchanged (compared without case). Otherwise it pauses the old
     * player, persists and announces the new type, clears every in-memory queue, track and album
     * field, and posts a ReplaceMusicSourcesEvent carrying the new type on EventBus.
     */
    @Synchronized
    fun checkAndSetMusicType(mType: String) {
        val nowType = currentMusicType
        if (nowType.equals(mType, ignoreCase = true)) {
            L.i(TAG, "music type is same")
        } else {
            // 切换mType先暂停前一种音乐服务
            if ("qplay".equals(nowType, ignoreCase = true)) {
                // QQ playback is paused through QQMusicApi; other types through
                // MusicServiceManager, and only when it reports playing.
                QQMusicApi.getInstance(context).pause("BTN_CLICK")
            } else {
                if (MusicServiceManager.get().isPlaying) {
                    MusicServiceManager.get().pause("BTN_CLICK")
                }
            }
            setCurrentMusicType(mType)
            // 清除当前切换作歌曲相关信息
            playingList.clear()
            prePlayingList.clear()
            playingPositon.clear()
            mPlayingAudioInfo = null
            mPrePlayingAudioInfo = null
            mPlayingAlbum = null
            mPrePlayingAlbum = null
            // Read only for its side effect: with playingList just cleared, the getter restores
            // the new type's saved list, album, position, mode and track.
            playingAudioInfo
            val event = ReplaceMusicSourcesEvent(mType)
            L.d(TAG, "event： $event")
            EventBus.getDefault().post(event)
        }
    }

    // 清除当前曲目的播放进度缓存
    fun clearCurrentCache() {
        // Acts only when both album and track are set. The keys removed depend on the album's
        // source. xmly also drops a per-track key made of album id, a dash and track id, so album
        // 12 and track 345 give 12-345. Radio and unknown sources remove nothing.
        if (mPlayingAlbum != null && mPlayingAudioInfo != null) {
            val audioInfo = mPlayingAudioInfo!!
            if ("local".equals(mPlayingAlbum!!.source, ignoreCase = true)) {
                SpMusicUtil.remove(context, "SP_PLAYING_INFO_PERCENT")
                L.d(TAG, "clearCurrentCache -> remove key SP_PLAYING_INFO_CURRENT_TMS")
                SpMusicUtil.remove(context, "SP_PLAYING_INFO_CURRENT_TMS")
                SpMusicUtil.remove(context, "SP_PLAYING_INFO_TOTAL_TMS")
            } else {
                if ("qplay".equals(mPlayingAlbum!!.source, ignoreCase = true)) {
                    SpMusicUtil.remove(context, "SP_QQ_PLAYING_INFO_PERCENT")
                    SpMusicUtil.remove(context, "SP_QQ_PLAYING_INFO_CURRENT_TMS")
                    SpMusicUtil.remove(context, "SP_QQ_PLAYING_INFO_TOTAL_TMS")
                } else {
                    if ("xmly".equals(mPlayingAlbum!!.source, ignoreCase = true)) {
                        SpMusicUtil.remove(context, "SP_XMLY_PLAYING_INFO_PERCENT")
                        SpMusicUtil.remove(context, "SP_XMLY_PLAYING_INFO_TOTAL_TMS")
                        L.e(TAG, "----clearCurrentCache-----" + mPlayingAlbum!!.id + "-" + audioInfo.id)
                        SpMusicUtil.remove(context, mPlayingAlbum!!.id + "-" + audioInfo.id)
                    }
                }
            }
        }
    }

    /**
     * Empties only the in-memory queue. The saved list stays, so the next lazy read of
     * audioInfoList or playingAudioInfo reloads it.
     */
    fun clearPlayingList() {
        playingList.clear()
    }

    /**
     * Shared refusal for requests made while a call is incoming or outgoing: it shows a toast and
     * logs where the request came from.
     */
    private fun dealPlayWhenPhoneOn(where: String) {
        showToast(context.getString(R.string.music_error_play_toast))
        L.d(TAG, "$where -- Phone coming.")
    }

    /**
     * Hides both the mirror and the standard loading dialog and cancels the timeout that
     * showDialog scheduled, so that message no longer fires after an explicit dismiss.
     */
    fun dismissLoadingDialog() {
        MirrorLoadingUtils.dismiss()
        SytarenDialogUtil.dismiss()

        mMainHandler.removeMessages(TIME_OUT_DURATION_WHAT)
    }

    /**
     * Reads the saved current track for local, xmly or radio. Any other source, qplay included,
     * returns null through the else branch. Parse failures are caught and also give null.
     */
    fun getAudioInfoByType(source: String): AudioInfo? {
        try {
            val key: String = when {
                TextUtils.equals(source, "local") -> "SP_PLAYING_INFO"
                TextUtils.equals(source, "xmly") -> "SP_XMLY_PLAYING_INFO"
                TextUtils.equals(source, "radio") -> "SP_RADIO_PLAYING_INFO"
                else -> return null
            }
            val audioInfo = SpMusicUtil.getString(context, key, null)
            return GsonUtils.fromJson(audioInfo, AudioInfo::class.java)
        } catch (e: Exception) {
            L.e(TAG, e)
        }
        return null
    }

    /**
     * Returns the in-memory queue, first filling it from the current type's saved list when it is
     * empty; unknown types read the local key. On a parse error the field is replaced by a new
     * empty list, so an earlier reference no longer tracks it.
     */
    val audioInfoList: List<AudioInfo>
        get() {
            if (playingList.isEmpty()) {
                try {
                    val music_type = currentMusicType
                    val listJson: String?
                    listJson = if ("qplay".equals(music_type, ignoreCase = true)) {
                        SpMusicUtil.getString(context, "SP_QQ_PLAYING_LIST", "")
                    } else if ("local".equals(music_type, ignoreCase = true)) {
                        SpMusicUtil.getString(context, "SP_PLAYING_LIST", "")
                    } else if ("xmly".equals(music_type, ignoreCase = true)) {
                        SpMusicUtil.getString(context, "SP_XMLY_PLAYING_LIST", "")
                    } else if ("radio".equals(music_type, ignoreCase = true)) {
                        SpMusicUtil.getString(context, "SP_RADIO_PLAYING_LIST", "")
                    } else {
                        SpMusicUtil.getString(context, "SP_PLAYING_LIST", "")
                    }

                    if (!listJson.isNullOrBlank()) {
                        playingList = CBMusicUtils.removeNullObject(GsonUtils.parseArray<AudioInfo>(listJson, AudioInfo::class.java))
                    }
                } catch (e: Exception) {
                    playingList = ArrayList()
                }
            }
            return playingList
        }

    /**
     * Keeps the current list position from getCurrentPosition and the current type, and starts
     * nothing.
     */
    fun setAudioInfoList(infoList: List<AudioInfo>?) {
        setAudioInfoList(infoList, getCurrentPosition())
    }

    fun setAudioInfoList(infoList: List<AudioInfo>?, tempPostion: Int) {
        setAudioInfoList(infoList, tempPostion, false, currentMusicType)
    }

    /**
     * Replaces the queue. It backs up the old queue into prePlayingList, copies infoList in, sets
     * position when tempPostion is not negative, and saves the list under playSource's key; local
     * lists are saved with null entries removed. Random mode gets a fresh playingPositon built
     * around tempPostion. A null infoList changes nothing.
     */
    @Synchronized
    fun setAudioInfoList(infoList: List<AudioInfo>?, tempPostion: Int, startPlay: Boolean, playSource: String) {
        if (infoList == null) {
            return
        }
        prePlayingList.clear()
        if (playingList.size > 0) {
            prePlayingList.addAll(playingList) // 备份
        }
        playingList.clear()
        playingList.addAll(infoList)
        if (tempPostion >= 0) {
            position = tempPostion
        }

        if ("qplay".equals(playSource, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_QQ_PLAYING_LIST", GsonUtils.toJson(infoList))
        } else if ("local".equals(playSource, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_PLAYING_LIST", GsonUtils.toJson(CBMusicUtils.removeNullObject(infoList)))
        } else if ("xmly".equals(playSource, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_XMLY_PLAYING_LIST", GsonUtils.toJson(infoList))
        } else if ("radio".equals(playSource, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_RADIO_PLAYING_LIST", GsonUtils.toJson(infoList))
        } else {
            SpMusicUtil.put(context, "SP_PLAYING_LIST", GsonUtils.toJson(infoList))
        }

        if (model == MusicPlayModel.Random) {
            playingPositon = AlgoUtils.getRandoms(0, playingList.size - 1, tempPostion, playingList.size)
        }

        // When a track is current, position is re-derived from listPosition and saved under the
        // track's own type, overriding tempPostion. For online sources it becomes the track's
        // index in the new list; for local it is the position field as it now stands. A miss (-1)
        // leaves the earlier value.
        if (mPlayingAudioInfo != null) {
            val position = listPosition
            if (position >= 0) {
                this.position = position
                if ("qplay".equals(mPlayingAudioInfo!!.type, ignoreCase = true)) {
                    SpMusicUtil.put(context, "SP_QQ_PLAYING_INFO_POSITION", this.position)
                } else if ("local".equals(mPlayingAudioInfo!!.type, ignoreCase = true)) {
                    SpMusicUtil.put(context, "SP_PLAYING_INFO_POSITION", this.position)
                } else if ("xmly".equals(mPlayingAudioInfo!!.type, ignoreCase = true)) {
                    SpMusicUtil.put(context, "SP_XMLY_PLAYING_INFO_POSITION", this.position)
                } else if ("radio".equals(mPlayingAudioInfo!!.type, ignoreCase = true)) {
                    SpMusicUtil.put(context, "SP_RADIO_PLAYING_INFO_POSITION", this.position)
                }
            }
        }

        // With startPlay, the first entry only becomes current and the callbacks get playingBegin.
        // Nothing is played here, and position is not reset to 0.
        if (startPlay && playingList.size > 0) {
            mPlayingAudioInfo = playingList[0]
            mMainHandler.post {
                for (callBack in callBackList) {
                    if (callBack != null) {
                        callBack.playingBegin(playingAudioAlbum, mPlayingAudioInfo)
                    }
                }
            }
        }

        L.i(TAG, "setAudioInfoList size = ${playingList.size}, position:$tempPostion")
    }

    /**
     * Reads the saved list of any type without touching the in-memory queue. Unknown types read
     * the local key; a missing value or a parse error gives an empty list.
     */
    fun getAudioListByType(source: String): List<AudioInfo> {
        try {
            val listJson: String?
            listJson = if ("qplay".equals(source, ignoreCase = true)) {
                SpMusicUtil.getString(context, "SP_QQ_PLAYING_LIST", "")
            } else if ("local".equals(source, ignoreCase = true)) {
                SpMusicUtil.getString(context, "SP_PLAYING_LIST", "")
            } else if ("xmly".equals(source, ignoreCase = true)) {
                SpMusicUtil.getString(context, "SP_XMLY_PLAYING_LIST", "")
            } else if ("radio".equals(source, ignoreCase = true)) {
                SpMusicUtil.getString(context, "SP_RADIO_PLAYING_LIST", "")
            } else {
                SpMusicUtil.getString(context, "SP_PLAYING_LIST", "")
            }
            if (!listJson.isNullOrBlank()) {
                return CBMusicUtils.removeNullObject(GsonUtils.parseArray<AudioInfo>(listJson, AudioInfo::class.java))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ArrayList()
    }

    /**
     * Read from storage on every access, so all per-type branching follows the type persisted
     * last. The value is empty until init or setCurrentMusicType writes it.
     */
    val currentMusicType: String
        get() = SpMusicUtil.getString(context, "SP_MUSIC_PLAYED_TYPE", "")!!

    /**
     * Finds the current track by equality in playingList. When album and track are set but the
     * track is absent, position is set to -1 and returned. With no album or track it returns 0 and
     * leaves position alone.
     */
    fun getCurrentPosition(): Int {
        if (mPlayingAlbum != null && mPlayingAudioInfo != null) {
            for (i in playingList.indices) {
                val audioInfo = playingList[i]
                if (audioInfo == mPlayingAudioInfo) {
                    return i
                }
            }
            this.position = -1
            L.i(TAG, "currentPosition get, position:$position")
            return position
        }
        return 0
    }

    /**
     * For local albums the stored position is taken as the index; for other sources the current
     * track is searched for by equality. -1 means no album, no track, an empty queue or no match.
     */
    private val listPosition: Int
        get() {
            if (mPlayingAlbum == null) {
                return -1
            }
            if ("local".equals(mPlayingAlbum!!.source, ignoreCase = true)) {
                return position
            } else {
                if (mPlayingAudioInfo != null && playingList.size != 0) {
                    for (i in 0 until playingList.size) {
                        val audioInfo = playingList[i]
                        if (audioInfo == mPlayingAudioInfo) {
                            return i
                        }
                    }
                }
            }
            return -1
        }

    fun getMPlayingAudioInfo(): AudioInfo? {
        return mPlayingAudioInfo
    }

    fun getMPrePlayingAudioInfo(): AudioInfo? {
        return mPrePlayingAudioInfo
    }

    /**
     * Reads the current type's saved mode code and also stores the result in model. Unknown types
     * use the local key, and a missing code gives Order.
     */
    val playModel: MusicPlayModel
        get() {
            val music_type = currentMusicType
            val modelCode: Int
            modelCode = if ("qplay".equals(music_type, ignoreCase = true)) {
                SpMusicUtil.getInt(context, "SP_QQ_PLAYING_MODEL", 0)
            } else if ("local".equals(music_type, ignoreCase = true)) {
                SpMusicUtil.getInt(context, "SP_PLAYING_MODEL", 0)
            } else if ("xmly".equals(music_type, ignoreCase = true)) {
                SpMusicUtil.getInt(context, "SP_XMLY_PLAYING_MODEL", 0)
            } else if ("radio".equals(music_type, ignoreCase = true)) {
                SpMusicUtil.getInt(context, "SP_RADIO_PLAYING_MODEL", 0)
            } else {
                SpMusicUtil.getInt(context, "SP_PLAYING_MODEL", 0)
            }
            model = MusicPlayModel.parseFrom(modelCode)
            return model
        }

    /**
     * Works like playModel but for any type. It still overwrites model, even when type is not the
     * current source.
     */
    fun getPlayModel(type: String): MusicPlayModel {
        val modelCode: Int = if ("qplay".equals(type, ignoreCase = true)) {
            SpMusicUtil.getInt(context, "SP_QQ_PLAYING_MODEL", 0)
        } else if ("local".equals(type, ignoreCase = true)) {
            SpMusicUtil.getInt(context, "SP_PLAYING_MODEL", 0)
        } else if ("xmly".equals(type, ignoreCase = true)) {
            SpMusicUtil.getInt(context, "SP_XMLY_PLAYING_MODEL", 0)
        } else if ("radio".equals(type, ignoreCase = true)) {
            SpMusicUtil.getInt(context, "SP_RADIO_PLAYING_MODEL", 0)
        } else {
            SpMusicUtil.getInt(context, "SP_PLAYING_MODEL", 0)
        }
        model = MusicPlayModel.parseFrom(modelCode)
        return model
    }

    /**
     * With no album it returns the same label as Order's toString, whatever model holds.
     */
    private fun getPlayModelName(): String {
        if (mPlayingAlbum == null) {
            return "顺序播放"
        }
        return model.toString()
    }

    /**
     * Returns the cached album, loading it from the current type's key only while the field is
     * null. An unknown type or a failed parse leaves it null.
     */
    val playingAudioAlbum: AudioAlbum?
        get() {
            val music_type = currentMusicType
            if (mPlayingAlbum != null) {
                return mPlayingAlbum
            }
            try {
                if ("qplay".equals(music_type, ignoreCase = true)) {
                    mPlayingAlbum = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_QQ_PLAYING_ALBUM", ""), AudioAlbum::class.java)
                } else if ("local".equals(music_type, ignoreCase = true)) {
                    mPlayingAlbum = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_PLAYING_ALBUM", ""), AudioAlbum::class.java)
                } else if ("xmly".equals(music_type, ignoreCase = true)) {
                    mPlayingAlbum = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_XMLY_PLAYING_ALBUM", ""), AudioAlbum::class.java)
                } else if ("radio".equals(music_type, ignoreCase = true)) {
                    mPlayingAlbum = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_RADIO_PLAYING_ALBUM", ""), AudioAlbum::class.java)
                }
            } catch (e: Exception) {
                L.e(TAG, e)
            }
            return mPlayingAlbum
        }

    /**
     * Reads a saved album of any type without caching it. Unknown types and parse failures give
     * null.
     */
    fun getPlayingAudioAlbumByType(type: String): AudioAlbum? {
        try {
            if ("qplay".equals(type, ignoreCase = true)) {
                return GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_QQ_PLAYING_ALBUM", ""), AudioAlbum::class.java)
            } else if ("local".equals(type, ignoreCase = true)) {
                return GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_PLAYING_ALBUM", ""), AudioAlbum::class.java)
            } else if ("xmly".equals(type, ignoreCase = true)) {
                return GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_XMLY_PLAYING_ALBUM", ""), AudioAlbum::class.java)
            } else if ("radio".equals(type, ignoreCase = true)) {
                return GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_RADIO_PLAYING_ALBUM", ""), AudioAlbum::class.java)
            }
        } catch (e: Exception) {
            L.e(TAG, e)
        }
        return null
    }

    /**
     * Lazily restores and returns the current track. With an empty queue it loads the type's list,
     * position, album, mode and track from storage. In Random mode without a play order, it loads
     * the saved order. It returns null while the queue or the album is still missing. Otherwise
     * position is re-read, a missing track is picked from it, and the track is saved back.
     */
    @get:Synchronized
    val playingAudioInfo: AudioInfo?
        get() {
            val music_type = currentMusicType
            if (playingList.isEmpty()) {
                try {
                    val listJson: String?
                    val modelCode: Int
                    if ("qplay".equals(music_type, ignoreCase = true)) {
                        listJson = SpMusicUtil.getString(context, "SP_QQ_PLAYING_LIST", "")
                        position = SpMusicUtil.getInt(context, "SP_QQ_PLAYING_INFO_POSITION", 0)
                        mPlayingAlbum = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_QQ_PLAYING_ALBUM", ""), AudioAlbum::class.java)
                        modelCode = SpMusicUtil.getInt(context, "SP_QQ_PLAYING_MODEL", 0)
                        mPlayingAudioInfo = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_QQ_PLAYING_INFO", ""), AudioInfo::class.java)
                    } else if ("local".equals(music_type, ignoreCase = true)) {
                        listJson = SpMusicUtil.getString(context, "SP_PLAYING_LIST", "")
                        position = SpMusicUtil.getInt(context, "SP_PLAYING_INFO_POSITION", 0)
                        mPlayingAlbum = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_PLAYING_ALBUM", ""), AudioAlbum::class.java)
                        modelCode = SpMusicUtil.getInt(context, "SP_PLAYING_MODEL", 0)
                        mPlayingAudioInfo = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_PLAYING_INFO", ""), AudioInfo::class.java)
                    } else if ("xmly".equals(music_type, ignoreCase = true)) {
                        listJson = SpMusicUtil.getString(context, "SP_XMLY_PLAYING_LIST", "")
                        position = SpMusicUtil.getInt(context, "SP_XMLY_PLAYING_INFO_POSITION", 0)
                        mPlayingAlbum = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_XMLY_PLAYING_ALBUM", ""), AudioAlbum::class.java)
                        modelCode = SpMusicUtil.getInt(context, "SP_XMLY_PLAYING_MODEL", 0)
                        mPlayingAudioInfo = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_XMLY_PLAYING_INFO", ""), AudioInfo::class.java)
                    } else if ("radio".equals(music_type, ignoreCase = true)) {
                        listJson = SpMusicUtil.getString(context, "SP_RADIO_PLAYING_LIST", "")
                        position = SpMusicUtil.getInt(context, "SP_RADIO_PLAYING_INFO_POSITION", 0)
                        mPlayingAlbum = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_RADIO_PLAYING_ALBUM", ""), AudioAlbum::class.java)
                        modelCode = SpMusicUtil.getInt(context, "SP_RADIO_PLAYING_MODEL", 0)
                        mPlayingAudioInfo = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_RADIO_PLAYING_INFO", ""), AudioInfo::class.java)
                    } else {
                        listJson = SpMusicUtil.getString(context, "SP_PLAYING_LIST", "")
                        position = SpMusicUtil.getInt(context, "SP_PLAYING_INFO_POSITION", 0)
                        mPlayingAlbum = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_PLAYING_ALBUM", ""), AudioAlbum::class.java)
                        modelCode = SpMusicUtil.getInt(context, "SP_PLAYING_MODEL", 0)
                        mPlayingAudioInfo = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_PLAYING_INFO", ""), AudioInfo::class.java)
                    }
                    // Restored state also becomes the previous state, so an immediate cancel or
                    // undo returns to it.
                    mPrePlayingAudioInfo = mPlayingAudioInfo
                    mPrePosition = position
                    mPrePlayingAlbum = mPlayingAlbum
                    model = MusicPlayModel.parseFrom(modelCode)
                    L.i(TAG, "playingAudioInfo get, position:$position")
                    if (!listJson.isNullOrBlank()) {
                        playingList = CBMusicUtils.removeNullObject(GsonUtils.parseArray<AudioInfo>(listJson, AudioInfo::class.java))
                    }
                } catch (e: Exception) {
                    L.e(TAG, e)
                }

            }

            // Radio has no saved random order, so it gets a new one here unless its queue is
            // empty. So does any order whose length does not match the queue, such as a saved
            // order of 8 against a queue of 10.
            if (playingPositon.isEmpty() && model == MusicPlayModel.Random) {
                try {
                    var randomPositionJson: String?
                    if ("local" == mPlayingAlbum?.source) {
                        randomPositionJson = SpMusicUtil.getString(context, "SP_PLAYING_RANDOM_LIST", "")
                        if (!randomPositionJson.isNullOrBlank()) {
                            playingPositon = GsonUtils.parseArray<Int>(randomPositionJson, Int::class.java)
                        }
                    } else if ("xmly" == mPlayingAlbum?.source) {
                        val randomPositionJson1 = SpMusicUtil.getString(context, "SP_XMLY_PLAYING_RANDOM_LIST", "")
                        if (!randomPositionJson1.isNullOrBlank()) {
                            playingPositon = GsonUtils.parseArray<Int>(randomPositionJson1, Int::class.java)
                        }
                    } else if ("qplay" == mPlayingAlbum?.source) {
                        randomPositionJson = SpMusicUtil.getString(context, "SP_QQ_PLAYING_RANDOM_LIST", "")
                        if (!randomPositionJson.isNullOrBlank()) {
                            playingPositon = GsonUtils.parseArray<Int>(randomPositionJson, Int::class.java)
                        }
                    }

                    if (playingPositon.size != playingList.size) {
                        L.d(
                            TAG, "playingPositon.size()!=playingList.size()" + "-->playingPositon.size()=" + playingPositon.size + ",playingList.size()=" + playingList.size
                        )
                        playingPositon = AlgoUtils.getRandoms(0, playingList.size - 1, position, playingList.size)
                    }
                } catch (e: Exception) {
                    L.e(TAG, e)
                }

            }

            if (playingList.isEmpty() || mPlayingAlbum == null) {
                return null
            }

            // Position is re-read for qplay, local and radio on every call, replacing in-memory
            // changes not yet saved; xmly keeps the field's value.
            if ("qplay".equals(music_type, ignoreCase = true)) {
                position = SpMusicUtil.getInt(context, "SP_QQ_PLAYING_INFO_POSITION", 0)
            } else if ("local".equals(music_type, ignoreCase = true)) {
                position = SpMusicUtil.getInt(context, "SP_PLAYING_INFO_POSITION", 0)
            } else if ("radio".equals(music_type, ignoreCase = true)) {
                position = SpMusicUtil.getInt(context, "SP_RADIO_PLAYING_INFO_POSITION", 0)
            }
            mPrePosition = position
            // Choosing a track when none was restored. In Random mode position indexes
            // playingPositon; a step beyond the table, a step of 0 or an entry of 0 all fall back
            // to the first entry. With order [2,0,1], position 2 gives playingList[1], and
            // position 1 gives the first entry. Other modes index playingList directly, with the
            // same fallback.
            if (model == MusicPlayModel.Random) {
                if (mPlayingAudioInfo == null && playingList.size > 0) {
                    if (position > playingPositon.size - 1) {
                        mPlayingAudioInfo = playingList[0]
                    } else {
                        if (position > 0 && playingPositon[position] > 0) {
                            mPlayingAudioInfo = playingList[playingPositon[position]]
                        } else {
                            mPlayingAudioInfo = playingList[0]
                        }
                    }
                }
            } else {
                if (mPlayingAudioInfo == null && playingList.size > 0) {
                    if (position > playingList.size - 1) {
                        mPlayingAudioInfo = playingList[0]
                    } else {
                        if (position > 0) {
                            mPlayingAudioInfo = playingList[position]
                        } else {
                            mPlayingAudioInfo = playingList[0]
                        }
                    }
                }
            }
            // The chosen track is written back under the type's key, so every read of this
            // property also persists it.
            if (mPlayingAudioInfo != null) {
                L.i(TAG, "is_favourite: ${mPlayingAudioInfo!!.is_favourite()} , position = $position")
                if (mPlayingAudioInfo!!.play_url == null) {
                    L.e(TAG, "error play list = $playingList, position = $position")
                }
                if ("qplay".equals(music_type, ignoreCase = true)) {
                    SpMusicUtil.put(context, "SP_QQ_PLAYING_INFO", GsonUtils.toJson(mPlayingAudioInfo))
                } else if ("local".equals(music_type, ignoreCase = true)) {
                    SpMusicUtil.put(context, "SP_PLAYING_INFO", GsonUtils.toJson(mPlayingAudioInfo))
                } else if ("xmly".equals(music_type, ignoreCase = true)) {
                    SpMusicUtil.put(context, "SP_XMLY_PLAYING_INFO", GsonUtils.toJson(mPlayingAudioInfo))
                } else if ("radio".equals(music_type, ignoreCase = true)) {
                    SpMusicUtil.put(context, "SP_RADIO_PLAYING_INFO", GsonUtils.toJson(mPlayingAudioInfo))
                }
            }

            return mPlayingAudioInfo
        }

    /**
     * Saved position for any type, defaulting to 0. Types other than qplay, xmly and radio share
     * the local key.
     */
    fun getPlayingPositionByType(type: String): Int {
        try {
            return if ("qplay".equals(type, ignoreCase = true)) {
                SpMusicUtil.getInt(context, "SP_QQ_PLAYING_INFO_POSITION", 0)
            } else if ("xmly".equals(type, ignoreCase = true)) {
                SpMusicUtil.getInt(context, "SP_XMLY_PLAYING_INFO_POSITION", 0)
            } else if ("radio".equals(type, ignoreCase = true)) {
                SpMusicUtil.getInt(context, "SP_RADIO_PLAYING_INFO_POSITION", 0)
            } else {
                SpMusicUtil.getInt(context, "SP_PLAYING_INFO_POSITION", 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }

    fun getPlayingPresenter(): PlayingPresenter? {
        return playingPresenter
    }

    fun getPosition(): Int {
        return position
    }

    /**
     * Volume is kept per album id as a rate, defaulting to 1.0, and reported as a percentage: a
     * stored 0.5 gives 50, and nothing stored gives 100. No album gives 0.
     */
    fun getVolume(): Int {
        if (mPlayingAlbum != null) {
            val v = SpMusicUtil.getFloat(context, "MUSIC_VOLUME_" + mPlayingAlbum!!.id, 1.0f)
            return (v * 100).toInt()
        }
        return 0
    }

    /**
     * Connects the player events to MusicServiceManager, initialises CustomAudioManager on the
     * main thread, and defaults the source to local when none was saved. It also registers for
     * focus-loss notice.
     */
    fun init() {
        L.i(TAG, "---------init---------")
        MusicServiceManager.get().setPlayEvents(mPlayerEvents)
        mMainHandler.post { CustomAudioManager.get().initContext(context) }
        if (TextUtils.isEmpty(SpMusicUtil.getString(context, "SP_MUSIC_PLAYED_TYPE", ""))) {
            setCurrentMusicType("local")
        }
        CustomAudioManager.get().setMusicPlaying(this)
        MusicPlayerStatusManager.getInstance(MainApplication.getInstance()).addOnMusicFocusLossListener(this)
    }

    /**
     * Reads the companion-level flag, which all instances share.
     */
    fun isHlsError(): Boolean {
        return hlsError
    }

    /**
     * True only for a local track that is not playing and whose path fails the format check; a
     * toast is shown in that case.
     */
    fun isLocalMusicFormatNotSupport(): Boolean {
        if (!TextUtils.equals(mPlayingAudioInfo?.type, "local")) return false
        if (MusicServiceManager.get().isPlaying) return false
        if (!SpMusicUtil.checkLocalMusicFormatIsSupport(context, mPlayingAudioInfo!!.play_url)) {
            L.w(TAG, "isLocalMusicFormatSupport: format not support")
            showToast(context.getString(R.string.playing_error_format_not_support_2))
            return true
        }
        return false
    }

    /**
     * A manual step starts with a full MAX_DEEP budget. The list is indexed without a range check,
     * so callers need a non-empty queue; safeFixPlayPosition maps out-of-range steps to 0.
     */
    private fun manualPlayNextLastPositonExecute(tempPostion: Int, header: String) {
        val safeFixPlayPosition = safeFixPlayPosition(tempPostion)
        startPlayAudioInfo(
            playingList[safeFixPlayPosition],
            tempPostion,
            false,
            header,
            true,
            MAX_DEEP
        )
    }

    /**
     * Steps back one entry. Guards run in order, and any one of these stops it: QQ without a
     * network, an empty queue or no album, an exhausted budget, an active phone call, or a player
     * not ready to change item.
     */
    private fun manualPlayingPrev(from: String, maxDeep: Int) {
        L.i(TAG, "manualPlayingPrev, position:$position")

        if ("qplay".equals(mPlayingAlbum?.source, ignoreCase = true) && !NetUtils.isOpenNetWork(context)) {
            showToast(context.getString(R.string.stander_network_avoid))
            return
        }

        if (playingList.size == 0 || mPlayingAlbum == null) {
            return
        }

        if (maxDeep == 0) {
            L.e(TAG, "max deep !")
            return
        }

        if (PhoneListenerUtils.getInstance(context).isIncoming || PhoneListenerUtils.getInstance(context).isOutcoming) {
            dealPlayWhenPhoneOn("manualPlayingPrev")
            return
        }

        if (!MusicServiceManager.get().isReadyChangeItem()) {
            L.d(TAG, "skip play prev event")
            return
        }

        MusicPlayerStatusManager.tryReset(from)
        clearCurrentCache()
        var tempPostion: Int
        tempPostion = position
        val listPosition = listPosition
        // At the first entry, or when the track is not found, it wraps to the last index: a queue
        // of 5 at list position 0 goes to 4.
        if (listPosition <= 0) {
            tempPostion = playingList.size - 1
        } else {
            tempPostion--
            if (tempPostion < 0) {
                // Reached only when position is 0 or less while listPosition is positive, which
                // online sources allow because listPosition comes from a search. xmly and radio
                // then refresh the list, playing the last entry on failure or position - 1 on
                // success. QQ online-radio albums pause and request a new album. Others wrap to
                // the last index.
                var autoRefresh = false
                if (mPlayingAlbum != null
                    && ("xmly".equals(mPlayingAlbum!!.source, ignoreCase = true)
                            || "radio".equals(mPlayingAlbum!!.source, ignoreCase = true))
                ) {
                    autoRefresh = true
                    MusicSource.get().getRefresh(object : LoadSource.Refresh {
                        override fun autoRefreshFail() {
                            val temp = safeFixPlayPosition(playingList.size - 1)
                            val play = playingList[temp]
                            startPlayAudioInfo(play, temp, false, from, false, maxDeep - 1)
                        }

                        override fun autoRefreshSucess() {
                            val temp = safeFixPlayPosition(position - 1)
                            val play = playingList[temp]
                            startPlayAudioInfo(play, temp, false, from, false, maxDeep - 1)
                        }
                    })
                }

                if (!autoRefresh) {
                    // 没有进行自动刷新
                    if (mPlayingAlbum != null && "qplay".equals(mPlayingAlbum!!.source, ignoreCase = true)) {
                        if (mPlayingAlbum?.id != null) {
                            if(!TextUtils.isEmpty(mPlayingAlbum?.id)
                                && mPlayingAlbum?.id!!.contains("ONLINE_RADIO")){
                                MusicServiceManager.get().pause(from)
                                if (playingPresenter != null) {
                                    mMainHandler.post {
                                        for (callBack in callBackList) {
                                            callBack.requestAlbum(mPlayingAlbum?.id)
                                        }
                                    }
                                } else {
                                    doAsyncTask()
                                }
                                return
                            }
                        }
                    }
                    tempPostion = playingList.size - 1
                } else {
                    return
                }
            }
        }

        // The step is mapped for Random mode, while the unmapped step becomes the new position, as
        // on the forward path. An unsupported entry makes startPlayAudioInfo keep skipping
        // backwards, because autoPlayNext is false.
        val temp = safeFixPlayPosition(tempPostion)
        startPlayAudioInfo(playingList[temp], tempPostion, false, from, false, maxDeep - 1)
    }

    /**
     * Handles dismissal of the data-use prompt. The original-playing flag is cleared and the
     * callbacks are told of the pause before the dialog's hold on playback is released. With
     * show_url set and the album changed since the last accepted play, the queue is undone and the
     * current album and track become the previous ones. Otherwise the previous track, album and
     * position are put back.
     */
    fun onCancleClick(show_url: Boolean) {
        var isCurrentHasPlay: Boolean
        MusicPlayerStatusManager.setOriginalPlaying(false, "MOBILE_CANCEL")
        mMainHandler.post {
            for (call in callBackList) {
                if (call != null) {
                    call.playingPause(MusicPlayerStatusManager.isOriginalPlaying())
                }
            }
        }

        MusicPlayerStatusManager.getInstance(context).resumePlayByDialog()

        // Same album means both albums exist and their ids are equal.
        isCurrentHasPlay = if (playingAudioAlbum == null || mPrePlayingAlbum == null || mPrePlayingAlbum?.id != playingAudioAlbum?.id) {
            false
        } else {
            true
        }

        if (show_url && !isCurrentHasPlay) {
            undoPlayList()
            mPrePlayingAlbum = mPlayingAlbum
            mPrePlayingAudioInfo = mPlayingAudioInfo
        } else {
            if (mPrePlayingAudioInfo != null) {
                mPlayingAudioInfo = mPrePlayingAudioInfo
            }
            if (mPrePlayingAlbum != null) {
                mPlayingAlbum = mPrePlayingAlbum
            }
            position = mPrePosition
            L.i(TAG, "onCancleClick, position:$position")
        }
    }

    /**
     * Accepting the prompt makes the current album, track and queue the previous state for a later
     * undo, releases the dialog's hold, and saves the do-not-show flag when asked. Playback then
     * starts through startPlaying.
     */
    @Synchronized
    fun onEnterClick(is_want_notify_me: Boolean, from: String) {
        mPrePlayingAlbum = playingAudioAlbum
        mPrePlayingAudioInfo = mPlayingAudioInfo
        prePlayingList.clear()
        if (playingList.size > 0) {
            prePlayingList.addAll(playingList)
        }
        MusicPlayerStatusManager.getInstance(context).resumePlayByDialog()
        if (is_want_notify_me) {
            SpMusicUtil.put(context, "isShowMusicMobileDialog", false)
        }
        startPlaying(from)
        TrafficRemindManager.get().setDialogRemind(true)
    }

    /**
     * Asks the thread pool to drop playRunnable if it is still pending, so a start prepared before
     * the focus loss does not begin.
     */
    override fun onMusicAudioFocusLoss(): Boolean {
        L.d(TAG, "onMusicAudioFocusLoss remove resume")
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(playRunnable)
        return false
    }

    /**
     * For local music, the permission check with argument 16 must pass first. On denial a toast is
     * shown, and its text depends on whether the device runs API 33 (TIRAMISU) or later. Other
     * sources play at once. playNext, playPrev and playPauseOrResume follow the same pattern.
     */
    fun play(position: Int, from: String) {
        if (TextUtils.equals(currentMusicType, "local")) {
            PermissionCheck.startCheckPermission(16) { given ->
                if (given) {
                    realPlay(position, from)
                } else {
                    val resId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) R.string.please_open_rw_storage_permission_13 else R.string.please_open_rw_storage_permission
                    MToast.show(resId)
                }
            }
        } else {
            realPlay(position, from)
        }
    }

    fun playNext(from: String) {
        if (TextUtils.equals(currentMusicType, "local")) {
            PermissionCheck.startCheckPermission(16) { given ->
                if (given) {
                    realPlayNext(from)
                } else {
                    val resId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) R.string.please_open_rw_storage_permission_13 else R.string.please_open_rw_storage_permission
                    MToast.show(resId)
                }
            }
        } else {
            realPlayNext(from)
        }
    }

    /**
     * Pauses only when the player holds a track of the current track's type. It returns false
     * without pausing for an empty queue, no album, a blocked xmly source, or a type the player
     * does not hold.
     */
    fun playPause(from: String): Boolean {
        if (playingList.size == 0 || mPlayingAlbum == null) {
            return false
        }

        if (showLoginXMLY("xmly_login_playpause")) {
            return false
        }

        if (MusicServiceManager.get().isContainInfo(mPlayingAudioInfo?.type)) {
            MusicServiceManager.get().pause(from)
        } else {
            return false
        }

        return true
    }

    /**
     * Runs the toggle on the thread pool rather than the caller's thread; the permission rule is
     * the same as in play.
     */
    fun playPauseOrResume(from: String) {
        if (TextUtils.equals(currentMusicType, "local")) {
            PermissionCheck.startCheckPermission(16) { given ->
                if (given) {
                    CBThreadPoolExecutor.getThreadPoolExecutor().execute { realPlayPauseOrResume(from) }
                } else {
                    val resId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) R.string.please_open_rw_storage_permission_13 else R.string.please_open_rw_storage_permission
                    MToast.show(resId)
                }
            }
        } else {
            CBThreadPoolExecutor.getThreadPoolExecutor().execute { realPlayPauseOrResume(from) }
        }
    }

    /**
     * Private overload used by startPlayAudioInfo to skip backwards with a given budget; the
     * public one checks permission first.
     */
    private fun playPrev(from: String, maxDeep: Int) {
        manualPlayingPrev(from, maxDeep)
    }

    fun playPrev(from: String) {
        if (TextUtils.equals(currentMusicType, "local")) {
            PermissionCheck.startCheckPermission(16) { given ->
                if (given) {
                    realPlayPrev(from)
                } else {
                    val resId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) R.string.please_open_rw_storage_permission_13 else R.string.please_open_rw_storage_permission
                    MToast.show(resId)
                }
            }
        } else {
            realPlayPrev(from)
        }
    }

    /**
     * Resumes after a pause. It needs a restorable album and track (reading playingAudioInfo may
     * reload them), an allowed xmly source and a supported local format. When the player holds
     * this type, audio focus is requested. xmly and radio first fetch a playable URL: a returned
     * URL resumes, an empty one starts afresh. Other types resume directly. Denied focus records a
     * non-playing state and reports a pause. When the player does not hold this type, the track is
     * started anew.
     */
    fun playResume(from: String) {
        L.d(TAG, "playResume: from=$from")
        if (playingAudioAlbum == null || playingAudioInfo == null || mPlayingAlbum == null || playingList.size == 0) {
            return
        }
        if (showLoginXMLY("xmly_login_playpause")) {
            return
        }

        if (isLocalMusicFormatNotSupport()) {
            return
        }

        MusicPlayerStatusManager.tryReset(from)

        if (mPlayingAudioInfo == null && position >= 0 && position < playingList.size) {
            mPlayingAudioInfo = playingList[position]
            startPlayAudioInfo(from, false)
            return
        }

        if (MusicServiceManager.get().isContainInfo(mPlayingAudioInfo?.type)) {
            if (MusicPlayerStatusManager.getInstance(context).requestMusicAudioFocus()) {
                if ("xmly" == mPlayingAudioInfo?.type || "radio" == mPlayingAudioInfo?.type){
                    MusicPlayingViewUtils.requestXMLYPlayUrl(mPlayingAudioInfo?.play_url, mPlayingAudioInfo?.id) { url ->
                        if (url.isNotEmpty()) {
                            if (MusicServiceManager.get().resume(mPlayingAudioInfo, from, mPlayingAudioInfo?.type)) {
                                mPlayerEvents.onResume()
                            }
                        } else {
                            startPlaying(from)
                        }
                    }
                }else{
                    if (MusicServiceManager.get().resume(mPlayingAudioInfo, from, mPlayingAudioInfo?.type)) {
                        mPlayerEvents.onResume()
                    }
                }
            } else {
                MusicPlayerStatusManager.setOriginalPlaying(false, "AUDIOFOCUS_LOSS")
                mPlayerEvents.onPause(mPlayingAudioInfo?.type)
            }
        } else {
            startPlayAudioInfo(from, false)
        }

    }

    /**
     * Runs on the caller's thread, not posted to the main looper like most notifications.
     */
    fun playingInfo() {
        for (callBack in callBackList) {
            if (callBack != null) {
                callBack.playingInfo()
            }
        }
    }

    /**
     * Plays a chosen queue entry. Nothing happens when the entry is the very object already
     * current; the test is identity, not equality. For online sources, saved progress is cleared
     * only if the entry shares the current track's id, compared without case; local always clears.
     * Playback starts with enterClick true and a full budget.
     */
    fun playingListplay(position: Int, from: String) {
        if (mPlayingAudioInfo == null || playingList.size == 0 || mPlayingAlbum == null) {
            return
        }

        if (showLoginXMLY("xmly_login_playpause")) {
            return
        }

        val curPlayInfo = mPlayingAudioInfo!!
        if (PhoneListenerUtils.getInstance(context).isIncoming || PhoneListenerUtils.getInstance(context).isOutcoming) {
            dealPlayWhenPhoneOn("playingListplay")
            return
        }
        if (position >= playingList.size) {
            return
        }
        val info = playingList[position]
        if (curPlayInfo !== info) {
            if (!"local".equals(mPlayingAlbum!!.source, ignoreCase = true)) {
                if (info.id != null && info.id.equals(curPlayInfo.id, ignoreCase = true)) {
                    clearCurrentCache()
                }
            } else {
                clearCurrentCache()
            }
            startPlayAudioInfo(info, position, true, from, true, MAX_DEEP)
        }
    }

    /**
     * Plays the queue entry at position from its start after the blocking checks. The index is
     * used directly, not mapped through the Random order, so it must lie from 0 up to size - 1.
     */
    fun realPlay(position: Int, from: String) {
        if (playingList.size == 0 || mPlayingAlbum == null) {
            L.d(TAG, "playingList null or size == 0")
            return
        }

        if (showLoginXMLY("xmly_login_playpause")) {
            return
        }

        if (PhoneListenerUtils.getInstance(context).isIncoming || PhoneListenerUtils.getInstance(context).isOutcoming) {
            dealPlayWhenPhoneOn("play")
            return
        }

        if (position >= playingList.size) {
            L.d(TAG, "tempPosition >= playingList.size")
            return
        }
        clearCurrentCache()
        startPlayAudioInfo(playingList[position], position, true, from, true, MAX_DEEP)
    }

    /**
     * When the player cannot play, requests from BTN_CLICK, ECP_EVENT and BT_MESG get a toast and
     * false; other origins carry on. The step itself is posted to the main handler, so true only
     * means it was scheduled.
     */
    fun realPlayNext(from: String): Boolean {
        if (!MusicServiceManager.get().checkCanPlay()) {
            L.d(TAG, "skip playNext")
            if ("BTN_CLICK".equals(from, ignoreCase = true)
                || "ECP_EVENT".equals(from, ignoreCase = true)
                || "BT_MESG".equals(from, ignoreCase = true)
            ) {
                showToast(context.getString(R.string.music_error_play_toast))
                return false
            }
        }

        if ("qplay".equals(mPlayingAlbum?.source, ignoreCase = true) && !QQMusicApi.getInstance(
                MainApplication.getInstance()
            ).isConnected
        ) {
            startPlayAudioInfo(from, false)
        } else {
            if (showLoginXMLY("xmly_login_next")) {
                return false
            }
        }

        mMainHandler.post { manualPlayingNext(from) }
        return true
    }

    /**
     * Toggles between play and pause; playPauseOrResume runs it on the thread pool.
     */
    fun realPlayPauseOrResume(from: String) {
        if (mPlayingAlbum == null) {
            return
        }

        if (PhoneListenerUtils.getInstance(context).isIncoming || PhoneListenerUtils.getInstance(context).isOutcoming) {
            dealPlayWhenPhoneOn("playPauseOrResume")
            return
        }

        // The xmly prompt is checked only while the original-playing flag is clear.
        val needDialog =
            !MusicPlayerStatusManager.isOriginalPlaying() && showLoginXMLY("xmly_login_playpause")
        if (needDialog) {
            return
        }

        if (isLocalMusicFormatNotSupport()) {
            return
        }

        val isFocusLoss = MusicPlayerStatusManager.getInstance(context).isPauseByAudioShortFocus()
        MusicPlayerStatusManager.tryReset(from)

        // With no current track, the entry at position becomes current. If the player already
        // holds a track with the same id it resumes; otherwise playback starts from this entry.
        if (mPlayingAudioInfo == null && playingList.size > 0 && position >= 0 && position < playingList.size) {
            mPlayingAudioInfo = playingList[position]
            val playerInfo = MusicServiceManager.get().getCurrentAudioInfo(mPlayingAudioInfo!!.type)
            if (TextUtils.equals(mPlayingAudioInfo!!.id, playerInfo?.id)) {
                MusicServiceManager.get().resume(mPlayingAudioInfo, from, mPlayingAudioInfo!!.type)
                return
            } else {
                startPlayAudioInfo(from, false)
                return
            }
        }

        if (mPlayingAudioInfo == null) {
            return
        }

        // For qplay, xmly and radio alike, a player holding a different track id of the same type
        // would resume the wrong track, so the current track is started instead.
        if (MusicServiceManager.get().isContainInfo(mPlayingAudioInfo!!.type)) {
            val playerInfo = MusicServiceManager.get().getCurrentAudioInfo(mPlayingAudioInfo!!.type)
            if (playerInfo?.type != null && "qplay".equals(
                    playerInfo.type,
                    ignoreCase = true
                ) && "qplay".equals(mPlayingAudioInfo!!.type, ignoreCase = true) && playerInfo.id != mPlayingAudioInfo!!.id) {
                startPlayAudioInfo(from, false)
                return
            }

            if (playerInfo?.type != null && "xmly".equals(
                    playerInfo.type,
                    ignoreCase = true
                ) && "xmly".equals(mPlayingAudioInfo!!.type, ignoreCase = true) && playerInfo.id != mPlayingAudioInfo!!.id) {
                startPlayAudioInfo(from, false)
                return
            }

            if (playerInfo?.type != null && "radio".equals(
                    playerInfo.type,
                    ignoreCase = true
                ) && "radio".equals(mPlayingAudioInfo!!.type, ignoreCase = true) && playerInfo.id != mPlayingAudioInfo!!.id) {
                startPlayAudioInfo(from, false)
                return
            }

            // Resumes when paused by a short focus loss with nothing playing, or when the
            // original-playing flag is off; otherwise the request pauses.
            val isPauseByFocusLoss = isFocusLoss && !MusicServiceManager.get().isPlaying
            L.d(
                TAG, "isOriginalPlaying = " + MusicPlayerStatusManager.isOriginalPlaying() + ", isFocusLoss = " + isFocusLoss + ", isPauseByFocusLoss = " + isPauseByFocusLoss + ", isOriginPause = " + !MusicPlayerStatusManager.isOriginalPlaying()
            )
            if (isPauseByFocusLoss || !MusicPlayerStatusManager.isOriginalPlaying()) {
                if (MusicPlayerStatusManager.getInstance(context).requestMusicAudioFocus()) {
                    // QQ: when not connected, starting binds the service; with no network a toast
                    // ends it; otherwise it resumes.
                    if ("qplay".equals(mPlayingAudioInfo!!.type, ignoreCase = true)) {
                        if (!QQMusicApi.getInstance(MainApplication.getInstance()).isConnected) {
                            // QQ音乐未连接时先开始播放
                            startPlayAudioInfo(from, false)
                            return
                        }
                        if (!NetUtils.isOpenNetWork(context)) {
                            showToast(context.getString(R.string.stander_network_avoid))
                            return
                        }

                        MusicServiceManager.get().resume(mPlayingAudioInfo, from, mPlayingAudioInfo!!.type)
                        return
                    }
                    if ("xmly".equals(mPlayingAudioInfo!!.type, ignoreCase = true)) {
                        // A paid xmly track with an empty URL is started afresh, which routes
                        // through the URL request in startPlayAudioInfo.
                        if (mPlayingAudioInfo!!.play_url != null && mPlayingAudioInfo!!.play_url.isEmpty() && !mPlayingAudioInfo!!.is_free()) {
                            startPlayAudioInfo(from, false)
                            return
                        }
                    }
                    MusicServiceManager.get().resume(mPlayingAudioInfo, from, mPlayingAudioInfo!!.type)
                } else {
                    MusicPlayerStatusManager.setOriginalPlaying(false, "AUDIOFOCUS_LOSS")
                    mPlayerEvents.onPause(mPlayingAudioInfo!!.type)
                }
            } else {
                MusicServiceManager.get().pause(from)
            }
        } else {
            startPlayAudioInfo(from, false)
        }
    }

    /**
     * Applies the same can-play rule as realPlayNext, then runs the backward step with a full
     * budget on the calling thread.
     */
    fun realPlayPrev(from: String) {
        if (!MusicServiceManager.get().checkCanPlay()) {
            L.d(TAG, "skip playPrev")
            if ("BTN_CLICK".equals(from, ignoreCase = true)
                || "ECP_EVENT".equals(from, ignoreCase = true)
                || "BT_MESG".equals(from, ignoreCase = true)
            ) {
                showToast(context.getString(R.string.music_error_play_toast))
                return
            }
        }

        if (showLoginXMLY("xmly_login_pre")) {
            return
        }
        L.d(TAG, "realPlayPrev position = $position")
        playPrev(from, MAX_DEEP)
    }

    /**
     * Reports a pause for the current track's type to the player events without touching the
     * player.
     */
    fun refreshMusicPauseStatue() {
        if (mPlayingAudioInfo != null) {
            mPlayerEvents.onPause(mPlayingAudioInfo!!.type)
        }
    }

    /**
     * Registers a callback and brings it up to date. With no current track, the type's album,
     * position and track are restored from storage and copied to the previous state; a local track
     * whose file is missing is dropped. The callback then gets playingBegin and, by track type,
     * the saved length, percent and current time. While playing these go to playingLength and
     * playingProgress, otherwise to the Last variants.
     */
    fun registerPlayingCallBack(callBack: PlayingCallBack) {
        registerPlayingCallBackOnly(callBack)

        if (mPlayingAudioInfo == null) {
            val music_type = currentMusicType
            try {
                if ("qplay".equals(music_type, ignoreCase = true)) {
                    position = SpMusicUtil.getInt(context, "SP_QQ_PLAYING_INFO_POSITION", 0)
                    mPlayingAlbum = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_QQ_PLAYING_ALBUM", ""), AudioAlbum::class.java)
                    mPlayingAudioInfo = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_QQ_PLAYING_INFO", ""), AudioInfo::class.java)
                } else if ("local".equals(music_type, ignoreCase = true)) {
                    position = SpMusicUtil.getInt(context, "SP_PLAYING_INFO_POSITION", 0)
                    mPlayingAlbum = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_PLAYING_ALBUM", ""), AudioAlbum::class.java)
                    mPlayingAudioInfo = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_PLAYING_INFO", ""), AudioInfo::class.java)
                } else if ("xmly".equals(music_type, ignoreCase = true)) {
                    position = SpMusicUtil.getInt(context, "SP_XMLY_PLAYING_INFO_POSITION", 0)
                    mPlayingAlbum = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_XMLY_PLAYING_ALBUM", ""), AudioAlbum::class.java)
                    mPlayingAudioInfo = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_XMLY_PLAYING_INFO", ""), AudioInfo::class.java)
                } else if ("radio".equals(music_type, ignoreCase = true)) {
                    position = SpMusicUtil.getInt(context, "SP_RADIO_PLAYING_INFO_POSITION", 0)
                    mPlayingAlbum = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_RADIO_PLAYING_ALBUM", ""), AudioAlbum::class.java)
                    mPlayingAudioInfo = GsonUtils.fromJson(SpMusicUtil.getString(context, "SP_RADIO_PLAYING_INFO", ""), AudioInfo::class.java)
                }
                mPrePosition = position
                mPrePlayingAlbum = mPlayingAlbum
                mPrePlayingAudioInfo = mPlayingAudioInfo
            } catch (e: Exception) {
                L.e(TAG, e)
            }

            if (mPlayingAlbum != null && "local" == mPlayingAlbum!!.source) {
                val path = mPlayingAudioInfo?.play_url
                // 对于路径不存在的本地曲目不做播放处理;
                if (mPlayingAudioInfo != null && (TextUtils.isEmpty(path) || !File(path).exists())) {
                    mPlayingAudioInfo = null
                    mPrePlayingAudioInfo = null
                }
            }

            if (mPlayingAudioInfo != null && mPlayingAlbum != null) {
                mMainHandler.post { callBack.playingBegin(mPlayingAlbum, mPlayingAudioInfo) }
            }
        }

        var playLength = 0L
        var progress = 0
        var currentPosition = 0L

        if (mPlayingAudioInfo == null) {
            return
        }

        if ("qplay".equals(mPlayingAudioInfo?.type, ignoreCase = true)) {
            playLength = SpMusicUtil.getLong(context, "SP_QQ_PLAYING_INFO_TOTAL_TMS", 0)
            progress = SpMusicUtil.getInt(context, "SP_QQ_PLAYING_INFO_PERCENT", 0)
            currentPosition = SpMusicUtil.getLong(context, "SP_QQ_PLAYING_INFO_CURRENT_TMS", 0)
        } else if ("local".equals(mPlayingAudioInfo?.type, ignoreCase = true)) {
            playLength = SpMusicUtil.getLong(context, "SP_PLAYING_INFO_TOTAL_TMS", 0)
            progress = SpMusicUtil.getInt(context, "SP_PLAYING_INFO_PERCENT", 0)
            currentPosition = SpMusicUtil.getLong(context, "SP_PLAYING_INFO_CURRENT_TMS", 0)
        } else if ("xmly".equals(mPlayingAudioInfo?.type, ignoreCase = true)) {
            // A paid xmly track without a URL reports all three values as zero.
            val needDialog = mPlayingAudioInfo!!.play_url != null && mPlayingAudioInfo!!.play_url.isEmpty() && !mPlayingAudioInfo!!.is_free()
            playLength = SpMusicUtil.getLong(context, "SP_XMLY_PLAYING_INFO_TOTAL_TMS", 0)
            progress = SpMusicUtil.getInt(context, "SP_XMLY_PLAYING_INFO_PERCENT", 0)
            // xmly time comes from MusicSource's played seconds, converted to milliseconds: 95
            // seconds gives 95000.
            currentPosition = MusicSource.get().getPlayedSeconds(mPlayingAudioInfo?.id).toLong() * 1000

            if (needDialog) {
                playLength = 0
                progress = 0
                currentPosition = 0
            }
            L.d(TAG, "get xmly records from MusicSource $currentPosition,$mPlayingAudioInfo")
        } else if ("radio".equals(mPlayingAudioInfo?.type, ignoreCase = true)) {
            // Radio keeps no saved progress, so all three values are zero.
            currentPosition = 0
            progress = 0
            playLength = 0
        }

        val finalPlayLength = playLength
        val finalProgress = progress
        val finalCurrentPosition = currentPosition
        mMainHandler.post {
            if (MusicServiceManager.get().isPlaying) {
                callBack.playingLength(finalPlayLength)
                callBack.playingProgress(finalCurrentPosition, finalProgress)
            } else {
                callBack.playingLastLength(finalPlayLength)
                callBack.playingLastProgress(finalCurrentPosition, finalProgress)
            }
        }
    }

    /**
     * The add is posted to the main looper, so the callback is missing from callBackList until
     * that post runs. Duplicates are skipped.
     */
    fun registerPlayingCallBackOnly(callBack: PlayingCallBack) {
        L.d(TAG, "registerPlayingCallBack:" + callBack.javaClass.name + "@" + Integer.toHexString(callBack.hashCode()))
        mMainHandler.post {
            if (!callBackList.contains(callBack)) {
                callBackList.add(callBack)
            }
        }
    }

    /**
     * Removes info, matched by equality, from the queue and saves the list under the current type.
     * index must be where info sat: positions at or after it shift down one and are clamped at 0,
     * so position 3 with index 1 becomes 2. Random mode gets a new play order. Returns false when
     * info was not in the queue.
     */
    @Synchronized
    fun removeAudioInfo(info: AudioInfo, index: Int): Boolean {
        // Taken before the list changes: whether the removed index was the current one, and
        // whether the player was running.
        val removeIsPlaying = position == index
        val isPlaying = MusicServiceManager.get().isPlaying
        if (playingList.contains(info)) {
            val music_type = currentMusicType
            playingList.remove(info)
            if ("qplay".equals(music_type, ignoreCase = true)) {
                SpMusicUtil.put(context, "SP_QQ_PLAYING_LIST", GsonUtils.toJson(playingList))
            } else if ("local".equals(music_type, ignoreCase = true)) {
                SpMusicUtil.put(context, "SP_PLAYING_LIST", GsonUtils.toJson(CBMusicUtils.removeNullObject(playingList)))
            } else if ("xmly".equals(music_type, ignoreCase = true)) {
                SpMusicUtil.put(context, "SP_XMLY_PLAYING_LIST", GsonUtils.toJson(playingList))
            } else if ("radio".equals(music_type, ignoreCase = true)) {
                SpMusicUtil.put(context, "SP_RADIO_PLAYING_LIST", GsonUtils.toJson(playingList))
            }
            if (position >= index) {
                position--
            }
            if (position < 0) {
                position = 0
            }
            L.e(TAG, "------removeAudioInfo-----model---:$model")
            if (model == MusicPlayModel.Random) {
                playingPositon.clear()
                playingPositon = AlgoUtils.getRandoms(0, playingList.size - 1, position, playingList.size)
                if ("local".equals(music_type, ignoreCase = true)) {
                    SpMusicUtil.put(context, "SP_PLAYING_RANDOM_LIST", GsonUtils.toJson(playingPositon))
                } else if ("xmly".equals(music_type, ignoreCase = true)) {
                    SpMusicUtil.put(context, "SP_XMLY_PLAYING_RANDOM_LIST", GsonUtils.toJson(playingPositon))
                } else if ("qplay".equals(music_type, ignoreCase = true)) {
                    SpMusicUtil.put(context, "SP_QQ_PLAYING_RANDOM_LIST", GsonUtils.toJson(playingPositon))
                }
            }
            if (removeIsPlaying) {
                if (playingList.size > 0) {
                    // With the first entry removed, -1 lets the next step start at index 0.
                    if (index == 0) {
                        position = -1
                    }
                    // Removing the playing entry moves on. In Order mode on a local queue,
                    // removing current index 3 leaves position 2, and the next step plays index 3,
                    // the entry that followed. If nothing was playing, the new track is paused
                    // again; an emptied queue stops the player and clears the callbacks instead.
                    manualPlayingNext("DELETE_NEXT_CLICK")
                    if (!isPlaying) {
                        playPause("DELETE_NEXT_PAUSE_CLICK")
                    }
                } else {
                    mMainHandler.post {
                        for (callBack in callBackList) {
                            callBack?.clearAllPlayingStatus()
                        }
                    }
                    MusicServiceManager.get().stop("DELETE_STOP_CLICK")
                }
            }

            mMainHandler.post {
                for (callBack in callBackList) {
                    callBack?.onlyRefreshList(playingList)
                }
            }

            L.i(TAG, "removeAudioInfo, position:$position")
            return true
        }

        return false
    }

    /**
     * Copies infos, leaving out entries whose id equals audioInfo's id, compared case-sensitively.
     * With a null audioInfo, entries with a null id are the ones left out, because Kotlin's
     * nullable String.equals treats two nulls as equal.
     */
    private fun removeDuplicationRdioHistory(audioInfo: AudioInfo?, infos: List<AudioInfo>): ArrayList<AudioInfo> {
        val list = ArrayList<AudioInfo>(infos.size)
        for (info in infos) {
            if ((audioInfo?.id).equals(info.id, false)) {
                continue
            }
            list.add(info)
        }
        return list
    }

    fun removeMusicChangeListener(listener: MusicPlayingManager.MusicSourceListener?) {
        synchronized(sourceList) {
            sourceList.remove(listener)
        }
    }

    /**
     * Clears memory and removes the saved track, list, album, position and mode for all four
     * types, plus the progress keys listed, then sets the mode to Order and tells the callbacks to
     * clear. Random orders, the current type and per-album volumes stay saved.
     */
    @Synchronized
    fun reset() {
        playingList.clear()
        prePlayingList.clear()
        mPlayingAudioInfo = null
        mPrePlayingAudioInfo = null
        mPlayingAlbum = null
        mPrePlayingAlbum = null
        position = 0
        L.i(TAG, "reset, position:$position")
        model = MusicPlayModel.Order
        SpMusicUtil.remove(context, "SP_PLAYING_INFO")
        SpMusicUtil.remove(context, "SP_QQ_PLAYING_INFO")
        SpMusicUtil.remove(context, "SP_XMLY_PLAYING_INFO")
        SpMusicUtil.remove(context, "SP_RADIO_PLAYING_INFO")

        SpMusicUtil.remove(context, "SP_PLAYING_LIST")
        SpMusicUtil.remove(context, "SP_QQ_PLAYING_LIST")
        SpMusicUtil.remove(context, "SP_XMLY_PLAYING_LIST")
        SpMusicUtil.remove(context, "SP_RADIO_PLAYING_LIST")

        SpMusicUtil.remove(context, "SP_PLAYING_ALBUM")
        SpMusicUtil.remove(context, "SP_QQ_PLAYING_ALBUM")
        SpMusicUtil.remove(context, "SP_XMLY_PLAYING_ALBUM")
        SpMusicUtil.remove(context, "SP_RADIO_PLAYING_ALBUM")

        SpMusicUtil.remove(context, "SP_PLAYING_INFO_POSITION")
        SpMusicUtil.remove(context, "SP_QQ_PLAYING_INFO_POSITION")
        SpMusicUtil.remove(context, "SP_XMLY_PLAYING_INFO_POSITION")
        SpMusicUtil.remove(context, "SP_RADIO_PLAYING_INFO_POSITION")

        SpMusicUtil.remove(context, "SP_PLAYING_MODEL")
        SpMusicUtil.remove(context, "SP_QQ_PLAYING_MODEL")
        SpMusicUtil.remove(context, "SP_XMLY_PLAYING_MODEL")
        SpMusicUtil.remove(context, "SP_RADIO_PLAYING_MODEL")

        SpMusicUtil.remove(context, "SP_PLAYING_INFO_PERCENT")
        SpMusicUtil.remove(context, "SP_QQ_PLAYING_INFO_PERCENT")
        SpMusicUtil.remove(context, "SP_XMLY_PLAYING_INFO_PERCENT")

        SpMusicUtil.remove(context, "SP_PLAYING_INFO_CURRENT_TMS")
        SpMusicUtil.remove(context, "SP_QQ_PLAYING_INFO_CURRENT_TMS")

        SpMusicUtil.remove(context, "SP_PLAYING_INFO_TOTAL_TMS")
        SpMusicUtil.remove(context, "SP_QQ_PLAYING_INFO_TOTAL_TMS")
        SpMusicUtil.remove(context, "SP_XMLY_PLAYING_INFO_TOTAL_TMS")

        mMainHandler.post { for (callBack in callBackList) { callBack?.clearAllPlayingStatus() } }
    }

    /**
     * Maps a step to a playingList index. Outside Random mode an out-of-range step becomes 0. In
     * Random mode the step indexes playingPositon (0 when out of range) and the entry is reduced
     * modulo the queue size. With order [4,1,3,0,2], step 2 gives 3; if the queue has shrunk to 3,
     * step 0's entry 4 gives 1.
     */
    fun safeFixPlayPosition(position: Int): Int {
        var tempPostion = position
        if (model != MusicPlayModel.Random) {
            if (tempPostion >= playingList.size || tempPostion < 0) {
                tempPostion = 0
            }
        } else {
            if (tempPostion >= playingPositon.size || tempPostion < 0) {
                tempPostion = 0
            } else {
                tempPostion = playingPositon[tempPostion] % playingList.size
            }
        }
        return tempPostion
    }

    /**
     * Persists the current track and position under the current type; it needs an album. For radio
     * it also keeps a history of stations, newest first and with no repeats by id. For online
     * albums it saves the track under the album id as key, and when the URL is http it shows the
     * loading dialog.
     */
    private fun saveMusic() {
        if (mPlayingAlbum == null) {
            return
        }
        val music_type = currentMusicType
        if ("qplay".equals(music_type, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_QQ_PLAYING_INFO", GsonUtils.toJson(mPlayingAudioInfo))
            SpMusicUtil.put(context, "SP_QQ_PLAYING_INFO_POSITION", position)
        } else if ("local".equals(music_type, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_PLAYING_INFO", GsonUtils.toJson(mPlayingAudioInfo))
            SpMusicUtil.put(context, "SP_PLAYING_INFO_POSITION", position)
        } else if ("xmly".equals(music_type, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_XMLY_PLAYING_INFO", GsonUtils.toJson(mPlayingAudioInfo))
            SpMusicUtil.put(context, "SP_XMLY_PLAYING_INFO_POSITION", position)
        } else if ("radio".equals(music_type, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_RADIO_PLAYING_INFO", GsonUtils.toJson(mPlayingAudioInfo))
            SpMusicUtil.put(context, "SP_RADIO_PLAYING_INFO_POSITION", position)
            // History update: the current station is removed by id and put at the front, and an
            // entry at index 10 is dropped, so a full history of ten stays at ten. A missing or
            // empty history starts with just this station.
            val historyList = GsonUtils.parseArray<AudioInfo>(SpMusicUtil.getString(context, "SP_RADIO_PLAYING_HISTORY_LIST", ""), AudioInfo::class.java)
            if (historyList != null && historyList.size > 0) {
                var list = removeDuplicationRdioHistory(playingAudioInfo, historyList)
                var playInfo = playingAudioInfo
                if (playInfo != null) {
                    list.add(0, playInfo)
                }
                if (list.size > 10) {
                    list.removeAt(10)
                }
                SpMusicUtil.put(context, "SP_RADIO_PLAYING_HISTORY_LIST", GsonUtils.toJson(list))
            } else {
                var list = ArrayList<AudioInfo>()
                var playInfo = playingAudioInfo
                if (playInfo != null) {
                    list.add(playInfo)
                }
                SpMusicUtil.put(context, "SP_RADIO_PLAYING_HISTORY_LIST", GsonUtils.toJson(list))
            }
        }

        if (!"local".equals(mPlayingAlbum!!.source, ignoreCase = true)) {
            if (MusicUtils.isHttpUrl(mPlayingAudioInfo?.play_url)) {
                mMainHandler.post { showDialog() }
            }

            SpMusicUtil.put(context, mPlayingAlbum!!.id, GsonUtils.toJson(mPlayingAudioInfo))
        }

        L.d(TAG, "saveMusic() mode:$model position : $position")
    }

    /**
     * Seeks the player. When phone music is sent to the car as audio data, queued music data not
     * yet sent is removed and an interrupt command is queued.
     */
    fun seek(pos: Int) {
        MusicServiceManager.get().seek(pos)
        val pxcService = PXCService.getInstance(context)
        if (pxcService.pxcForCar.isPhoneMusicAudioDownload2Car) {
            pxcService.pxcForCar.removeNotSendFromQueue(ECP_P2C_AUDIO_MUSIC_DATA::class.java)
            pxcService.pxcForCar.addSendCmdIfConnected(ECP_P2C_AUDIO_INTERRUPT(context, ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC))
        }
    }

    /**
     * Seeks to an absolute time through MusicServiceManager; unlike seek, it sends nothing to the
     * car.
     */
    fun seekTo(current: Long) {
        MusicServiceManager.get().seekTo(current)
    }

    /**
     * Makes album current, keeping the old one as previous, loads the mode saved for its source,
     * and saves the album. Sources other than qplay, local and radio use the xmly keys.
     */
    fun setAudioAlbum(album: AudioAlbum) {
        mPrePlayingAlbum = mPlayingAlbum
        mPlayingAlbum = album
        if ("qplay".equals(album.source, ignoreCase = true)) {
            model = MusicPlayModel.parseFrom(SpMusicUtil.getInt(context, "SP_QQ_PLAYING_MODEL", 0))
            SpMusicUtil.put(context, "SP_QQ_PLAYING_ALBUM", GsonUtils.toJson(mPlayingAlbum))
        } else if ("local".equals(album.source, ignoreCase = true)) {
            model = MusicPlayModel.parseFrom(SpMusicUtil.getInt(context, "SP_PLAYING_MODEL", 0))
            SpMusicUtil.put(context, "SP_PLAYING_ALBUM", GsonUtils.toJson(mPlayingAlbum))
        } else if ("radio".equals(album.source, ignoreCase = true)) {
            model = MusicPlayModel.parseFrom(SpMusicUtil.getInt(context, "SP_RADIO_PLAYING_MODEL", 0))
            SpMusicUtil.put(context, "SP_RADIO_PLAYING_ALBUM", GsonUtils.toJson(mPlayingAlbum))
        } else {
            model = MusicPlayModel.parseFrom(SpMusicUtil.getInt(context, "SP_XMLY_PLAYING_MODEL", 0))
            SpMusicUtil.put(context, "SP_XMLY_PLAYING_ALBUM", GsonUtils.toJson(mPlayingAlbum))
        }
    }

    /**
     * Listeners hear of the change under the sourceList lock before it is saved. Only local and
     * qplay are recorded as the last type. xmly gets XMLYPlayingCallback registered when absent.
     * Any other type unregisters it and calls its playEnd, even if it was never registered.
     */
    fun setCurrentMusicType(type: String) {
        synchronized(sourceList) {
            for (listener in sourceList) {
                listener.sourceChanged(type)
            }
        }
        SpMusicUtil.put(context, "SP_MUSIC_PLAYED_TYPE", type)
        if (TextUtils.equals(type, "local") || TextUtils.equals(type, "qplay")) {
            SpMusicUtil.put(context, "SP_MUSIC_LAST_TYPE", type)
        }

        if ("xmly" == type) {
            if (!callBackList.contains(XMLYPlayingCallback.get())) {
                L.ps(TAG, "register xmly PlayingCallBack")
                registerPlayingCallBack(XMLYPlayingCallback.get())
            }
        } else {
            L.d(TAG, "unregister xmly PlayingCallBack")
            unRegisterPlayingCallBack(XMLYPlayingCallback.get())
            XMLYPlayingCallback.get().playEnd()
        }
    }

    /**
     * Sets the favourite flag on the current track and on every queue entry with the same id,
     * compared case-sensitively. The current track can be a separate object from its queue entry,
     * so both are updated. Errors are only logged.
     */
    fun setFavorite(audioInfo: AudioInfo, isfavorite: Boolean) {
        try {
            val curPlayInfo = audioInfo
            val playingInfo = playingAudioInfo
            if (playingInfo != null && playingInfo.id.equals(curPlayInfo.id, ignoreCase = false)) {
                playingInfo.setIs_favourite(isfavorite)
            }

            for (info in playingList) {
                if (info.id.equals(curPlayInfo.id, ignoreCase = false)) {
                    info.setIs_favourite(isfavorite)
                }
            }
        } catch (e: Exception) {
            L.e(TAG, e)
        }

    }

    fun setPlayingPresenter(playingPresenter: PlayingPresenter?) {
        this.playingPresenter = playingPresenter
    }

    /**
     * Sets position without saving or mapping it; in Random mode it is a step index.
     */
    fun setPosition(position: Int) {
        this.position = position
    }

    /**
     * Saves the rate for the current album, if there is one, applies it to the player, and sets
     * the player's volume to 1.0.
     */
    fun setVolumeChangeRate(volumeChangeRate: Float) {
        if (mPlayingAlbum != null) {
            SpMusicUtil.put(context, "MUSIC_VOLUME_" + mPlayingAlbum?.id, volumeChangeRate)
        }
        MusicServiceManager.get().setVolumeChangeRate(volumeChangeRate)
        MusicServiceManager.get().setVolume(1.0f)
    }

    /**
     * Schedules the 9-second timeout that dismisses the loading dialog, then shows the dialog. In
     * split-screen it shows only when the top layer is a music layer; the timeout is scheduled
     * either way. Otherwise the standard dialog is used.
     */
    fun showDialog() {
        mMainHandler.sendEmptyMessageDelayed(TIME_OUT_DURATION_WHAT, TIME_OUT_DURATION)
        if (MediaProjectService.getInstance().isSplitScreenMode()) {
            val layer = LayerManager.get().getTop()
            if (!(layer is MusicPlayingLayer || layer is MusicFragmentLayer)) {
                return
            }
            MirrorLoadingUtils.show(layer.getContext())
        } else {
            SytarenDialogUtil.show(context, context.getString(R.string.loading))
        }
    }

    /**
     * Returns true when the album is xmly and XMLYManager refuses playback. It then posts an
     * EventCenter with code 1400 and the action, and in split-screen also shows a mirror notice.
     * Callers abandon their request on true.
     */
    fun showLoginXMLY(action: String): Boolean {
        if ("xmly".equals(mPlayingAlbum?.source, ignoreCase = true) && !XMLYManager.get().canPlay(MusicPlayingManager.get().getMusicPlaying(), context)) {
            if (MediaProjectService.getInstance().isSplitScreenMode()) {
                mMainHandler.post {
                    val dialog = DialogFactory.createDialog(MirrorStandardDialog::class.java)
                    if (dialog != null) {
                        dialog.setTitle(R.string.easy_conn_notice)
                        dialog.setContent(R.string.sync_in_phone)
                        dialog.setCenterEnterText(R.string.enter_ok)
                        dialog.show()
                    }
                }
            }
            EventBus.getDefault().post(EventCenter(1400, action))
            return true
        }
        return false
    }

    /**
     * Final start step. It sets the current type from the album's source, snapshots position,
     * album, track and queue as the previous state, and sets the original-playing flag before the
     * car and focus handling below.
     */
    @Synchronized
    fun startPlaying(from: String) {
        if (mPlayingAudioInfo != null && mPlayingAlbum != null) {
            val source = mPlayingAlbum?.source
            if (source != null) {
                when (source) {
                    "xmly" -> setCurrentMusicType("xmly")
                    "local" -> setCurrentMusicType("local")
                    "qplay" -> setCurrentMusicType("qplay")
                    "radio" -> setCurrentMusicType("radio")
                }
            }
            mPrePosition = position
            mPrePlayingAlbum = playingAudioAlbum
            mPrePlayingAudioInfo = mPlayingAudioInfo
            prePlayingList.clear()
            if (playingList.size > 0) {
                prePlayingList.addAll(playingList)
            }
            MusicPlayerStatusManager.setOriginalPlaying(true, from)
            var fixAudioShortFocus = false
            val pxcService = PXCService.getInstance(context)
            val pxcForCar = pxcService.pxcForCar
            if (pxcForCar.isConnecting) {
                // When the car takes phone music as audio data, queued data not yet sent is
                // removed and an interrupt is queued before the new track.
                if (pxcForCar.isPhoneMusicAudioDownload2Car) {
                    pxcForCar.removeNotSendFromQueue(ECP_P2C_AUDIO_MUSIC_DATA::class.java)
                    pxcForCar.addSendCmdIfConnected(ECP_P2C_AUDIO_INTERRUPT(context, ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC))
                } else if (!pxcForCar.isPhoneMusicAudioDownload2Car && ("BTN_CLICK".equals(from, ignoreCase = true)
                            || "ASR".equals(from, ignoreCase = true)
                            || "QPLAY".equals(from, ignoreCase = true)
                            || "WRC_CLICK".equals(from, ignoreCase = true)
                            || "ECP_EVENT".equals(from, ignoreCase = true)
                            || "AUTO_PLAYING".equals(from, ignoreCase = true))
                ) {
                    // Only for the listed origins, and only when music is not sent to the car as
                    // data: the Bluetooth play event is acquired and the track is announced with
                    // its duration. fixAudioShortFocus then makes playRunnable send the A2DP
                    // request.
                    MusicService.acquireMusicPlayEventForBlueTooth()
                    val album = mPlayingAlbum
                    if (album != null) {
                        val info = mPlayingAudioInfo
                        if (info != null) {
                            CustomAudioManager.get().sendPlayingAudioInfo(info, album, info.duration, false)
                        }
                    }
                    fixAudioShortFocus = true
                    L.d(TAG, "fix playbackstate")
                }
            }
            // Tracks in a local album are forced to type local, because later checks such as
            // isContainInfo route by track type.
            if ("local".equals(mPlayingAlbum!!.source, ignoreCase = true)) {
                if (mPlayingAudioInfo != null) {
                    mPlayingAudioInfo!!.type = "local"
                }
            }
            // The track is saved only once focus is granted, so a refused start leaves the stored
            // track unchanged.
            if (MusicPlayerStatusManager.getInstance(context).requestMusicAudioFocus()) {
                saveMusic()

                // playRunnable is a single shared instance: its parameters are set just before
                // execute, and another startPlaying before it runs replaces them.
                playRunnable.setParameter(Pair(fixAudioShortFocus, from))
                CBThreadPoolExecutor.getThreadPoolExecutor().execute(playRunnable)
            } else {
                MusicPlayerStatusManager.setOriginalPlaying(false, "AUDIOFOCUS_LOSS")
            }


        }
    }

    /**
     * Switches the mode for the current album and saves it under the album's source, using the
     * xmly key for unknown sources. Entering Random builds and saves a new order around position.
     * A toast shows the mode unless isPlayingTmp is set. An empty queue, or a position past its
     * end, changes nothing.
     */
    @Synchronized
    fun switchPlayModel(model: MusicPlayModel, isPlayingTmp: Boolean) {
        if (playingList.size == 0 || position > playingList.size - 1) {
            return
        }

        // Leaving Random turns the play-order step back into a list index.
        if (this.model == MusicPlayModel.Random && model != MusicPlayModel.Random && position >= 0 && position < playingPositon.size) {
            position = safeFixPlayPosition(position)
            if ("qplay".equals(mPlayingAlbum?.source, ignoreCase = true)) {
                SpMusicUtil.put(context, "SP_QQ_PLAYING_INFO_POSITION", position)
            } else if ("local".equals(mPlayingAlbum?.source, ignoreCase = true)) {
                SpMusicUtil.put(context, "SP_PLAYING_INFO_POSITION", position)
            } else if ("xmly".equals(mPlayingAlbum?.source, ignoreCase = true)) {
                SpMusicUtil.put(context, "SP_XMLY_PLAYING_INFO_POSITION", position)
            } else if ("radio".equals(mPlayingAlbum?.source, ignoreCase = true)) {
                SpMusicUtil.put(context, "SP_RADIO_PLAYING_INFO_POSITION", position)
            }
        }
        this.model = model
        mMainHandler.post {
            for (callBack in callBackList) {
                if (callBack != null) {
                    callBack.playingModel(model, getPlayModelName())
                }
            }
        }

        if (!isPlayingTmp) {
            showToast(model.toString())
        }
        if (model == MusicPlayModel.Random) {
            playingPositon.clear()
            playingPositon = AlgoUtils.getRandoms(0, playingList.size - 1, position, playingList.size)
            if ("local".equals(mPlayingAlbum?.source, ignoreCase = true)) {
                SpMusicUtil.put(context, "SP_PLAYING_RANDOM_LIST", GsonUtils.toJson(playingPositon))
            } else if ("xmly".equals(mPlayingAlbum?.source, ignoreCase = true)) {
                SpMusicUtil.put(context, "SP_XMLY_PLAYING_RANDOM_LIST", GsonUtils.toJson(playingPositon))
            } else if ("qplay".equals(mPlayingAlbum?.source, ignoreCase = true)) {
                SpMusicUtil.put(context, "SP_QQ_PLAYING_RANDOM_LIST", GsonUtils.toJson(playingPositon))
            }
        }

        if ("qplay".equals(mPlayingAlbum?.source, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_QQ_PLAYING_MODEL", model.code)
        } else if ("local".equals(mPlayingAlbum?.source, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_PLAYING_MODEL", model.code)
        } else if ("radio".equals(mPlayingAlbum?.source, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_RADIO_PLAYING_MODEL", model.code)
        } else {
            SpMusicUtil.put(context, "SP_XMLY_PLAYING_MODEL", model.code)
        }
    }

    /**
     * Changes the mode for a named source. The mode code is saved only for local and xmly.
     * In-memory state changes only when source is the current type: Random gets a new order, and
     * Order turns the step into a list index by reading playingPositon directly, without the
     * modulo of safeFixPlayPosition.
     */
    @Synchronized
    fun switchPlayModel(context: Context, playMode: MusicPlayModel, source: String) {
        if ("local".equals(source, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_PLAYING_MODEL", playMode.code)
        } else if ("xmly".equals(source, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_XMLY_PLAYING_MODEL", playMode.code)
        }
        mMainHandler.post {
            for (callBack in callBackList) {
                if (callBack != null) {
                    callBack.playingModel(playMode, null)
                }
            }
        }
        showToast(context, playMode.toString())
        if (TextUtils.equals(source, currentMusicType)) {
            model = playMode
            if (playMode == MusicPlayModel.Random) {
                playingPositon.clear()
                playingPositon = AlgoUtils.getRandoms(0, playingList.size - 1, position, playingList.size)
                if ("local".equals(source, ignoreCase = true)) {
                    SpMusicUtil.put(context, "SP_PLAYING_RANDOM_LIST", GsonUtils.toJson(playingPositon))
                } else if ("xmly".equals(source, ignoreCase = true)) {
                    SpMusicUtil.put(context, "SP_XMLY_PLAYING_RANDOM_LIST", GsonUtils.toJson(playingPositon))
                } else if ("qplay".equals(source, ignoreCase = true)) {
                    SpMusicUtil.put(context, "SP_QQ_PLAYING_RANDOM_LIST", GsonUtils.toJson(playingPositon))
                }
            } else if (playMode == MusicPlayModel.Order) {
                // 从随机切回顺序时，换算成列表中的实际位置
                if (playingPositon.size > position && position >= 0) {
                    position = playingPositon[position]
                    L.i(TAG, "switchPlayModel, position:$position")
                    if ("qplay".equals(source, ignoreCase = true)) {
                        SpMusicUtil.put(context, "SP_QQ_PLAYING_INFO_POSITION", position)
                    } else if ("local".equals(source, ignoreCase = true)) {
                        SpMusicUtil.put(context, "SP_PLAYING_INFO_POSITION", position)
                    } else if ("xmly".equals(source, ignoreCase = true)) {
                        SpMusicUtil.put(context, "SP_XMLY_PLAYING_INFO_POSITION", position)
                    } else if ("radio".equals(source, ignoreCase = true)) {
                        SpMusicUtil.put(context, "SP_RADIO_PLAYING_INFO_POSITION", position)
                    }
                }
            }
        }
    }

    /**
     * Forces Random whatever the current mode and builds a new order around position. Mode and
     * order are saved only for local, xmly and qplay albums.
     */
    @Synchronized
    fun switchRandomPlayModel(isPlayingTmp: Boolean) {
        model = MusicPlayModel.Random
        mMainHandler.post {
            for (callBack in callBackList) {
                if (callBack != null) {
                    callBack.playingModel(model, getPlayModelName())
                }
            }
        }

        if (!isPlayingTmp) {
            showToast(model.toString())
        }
        playingPositon.clear()
        playingPositon = AlgoUtils.getRandoms(0, playingList.size - 1, position, playingList.size)

        if ("local".equals(mPlayingAlbum?.source, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_PLAYING_MODEL", model.code)
            SpMusicUtil.put(context, "SP_PLAYING_RANDOM_LIST", GsonUtils.toJson(playingPositon))
        } else if ("xmly".equals(mPlayingAlbum?.source, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_XMLY_PLAYING_MODEL", model.code)
            SpMusicUtil.put(context, "SP_XMLY_PLAYING_RANDOM_LIST", GsonUtils.toJson(playingPositon))
        } else if ("qplay".equals(mPlayingAlbum?.source, ignoreCase = true)) {
            SpMusicUtil.put(context, "SP_QQ_PLAYING_MODEL", model.code)
            SpMusicUtil.put(context, "SP_QQ_PLAYING_RANDOM_LIST", GsonUtils.toJson(playingPositon))
        }
    }

    /**
     * The removal is posted, so it takes effect on the main thread after posts already queued.
     */
    fun unRegisterPlayingCallBack(callBack: PlayingCallBack?) {
        L.d(TAG, "unRegisterPlayingCallBack" + callBack!!.javaClass.name)
        mMainHandler.post { callBackList.remove(callBack) }
    }

    /**
     * Restores the previous album, track, position and queue when a backup exists. cloneList
     * copies prePlayingList first because setAudioInfoList clears it before backing up the current
     * queue, so the two queues swap places. The callbacks get playingBegin and the refreshed list,
     * and the current type follows the restored album.
     */
    @Synchronized
    fun undoPlayList() {
        if (prePlayingList.size > 0) {
            if (mPrePlayingAudioInfo != null) {
                mPlayingAudioInfo = mPrePlayingAudioInfo
            }
            position = mPrePosition
            L.i(TAG, "undoPlayList, position:$position")
            if (mPrePlayingAlbum != null) {
                setAudioAlbum(mPrePlayingAlbum!!)
            }
            setAudioInfoList(cloneList(prePlayingList), position)
            mMainHandler.post {
                for (callBack in callBackList) {
                    callBack?.playingBegin(mPlayingAlbum, mPlayingAudioInfo)
                    callBack?.onlyRefreshList(playingList)
                }
            }
            when (mPlayingAlbum?.source) {
                "xmly" -> setCurrentMusicType("xmly")
                "local" -> setCurrentMusicType("local")
                "qplay" -> setCurrentMusicType("qplay")
                "radio" -> setCurrentMusicType("radio")
            }
        }
    }

    /**
     * Steps forward on user request, with the same guards as manualPlayingPrev except the album
     * check. Paging and wrapping match autoPlayNext, but each attempt starts with a full budget.
     */
    private fun manualPlayingNext(from: String) {
        if ("qplay".equals(mPlayingAlbum?.source, ignoreCase = true) && !NetUtils.isOpenNetWork(context)) {
            showToast(context.getString(R.string.stander_network_avoid))
            return
        }

        L.d(TAG, "manualPlayingNext() from: $from")

        if (playingList.size == 0) {
            return
        }

        if (PhoneListenerUtils.getInstance(context).isIncoming || PhoneListenerUtils.getInstance(context).isOutcoming) {
            dealPlayWhenPhoneOn("manualPlayingNext")
            return
        }

        if (!MusicServiceManager.get().isReadyChangeItem()) {
            L.d(TAG, "skip play next event")
            return
        }

        MusicPlayerStatusManager.tryReset(from)
        clearCurrentCache()

        var tempPostion = position
        if (listPosition < 0) {
            tempPostion = 0
            manualPlayNextLastPositonExecute(0, from)
            return
        }

        tempPostion++

        L.e(TAG, "------current--------" + tempPostion + ", playingList.size:" + playingList.size)
        val musicType = currentMusicType
        val lastIndex = playingList.size - 1
        if ("xmly" == musicType || "radio" == musicType) {
            // 列表剩余不足时先加载更多
            val line = playingList.size - 6
            if (line <= 0 || tempPostion <= line) {
                if (tempPostion > lastIndex) {
                    tempPostion = 0
                }
                manualPlayNextLastPositonExecute(tempPostion, from)
                return
            }
            if (!isLoadingMore) {
                MusicSource.get().getLoadMore(object : LoadSource.LoadMore {
                    override fun autoLoadFail() {
                        isLoadingMore = false
                        if (tempPostion > lastIndex) {
                            tempPostion = 0
                        }
                        manualPlayNextLastPositonExecute(tempPostion, from)
                    }

                    override fun autoLoadSucess() {
                        isLoadingMore = false
                        if (tempPostion > lastIndex) {
                            tempPostion = 0
                        }
                        manualPlayNextLastPositonExecute(tempPostion, from)
                    }
                })
                isLoadingMore = true
            }
            return
        } else if (tempPostion > lastIndex) {
            if ("qplay" == musicType) {
                if (mPlayingAlbum?.id != null) {
                    if(!TextUtils.isEmpty(mPlayingAlbum?.id)
                        && mPlayingAlbum?.id!!.contains("ONLINE_RADIO")){
                        MusicServiceManager.get().pause(from)
                        if (playingPresenter != null) {
                            mMainHandler.post {
                                for (callBack in callBackList) {
                                    callBack?.requestAlbum(mPlayingAlbum?.id)
                                }
                            }
                        } else {
                            doAsyncTask()
                        }
                        return
                    }
                }
            }
            // Wrapping a non-paged queue goes through the automatic path, so a skip from here
            // continues with autoPlayNext.
            autoPlayNextLastPositonExecute(0, MAX_DEEP)
            return
        }
        manualPlayNextLastPositonExecute(tempPostion, from)
    }

    /**
     * Makes audiioInfo current at tempPostion and keeps the old track as previous. Unless the
     * current type is xmly, a path failing the format check is skipped: a toast is shown, the
     * state is saved, and the step continues forward (autoPlayNext) or back (playPrev) with
     * maxDeep. A queue of one is paused instead. A supported entry has its saved progress cleared
     * and goes on to the checks in startPlayAudioInfo(from, enterClick).
     */
    private fun startPlayAudioInfo(audiioInfo: AudioInfo, tempPostion: Int, enterClick: Boolean, from: String, autoPlayNext: Boolean, maxDeep: Int) {
        L.d(TAG, "startPlayAudioInfo() position:" + tempPostion + " audiioInfo:" + audiioInfo + " mPlayingAlbum.id:" + mPlayingAlbum?.id)

        position = tempPostion
        mPrePlayingAudioInfo = mPlayingAudioInfo
        mPlayingAudioInfo = audiioInfo

        val music_type = currentMusicType
        if (!SpMusicUtil.checkLocalMusicFormatIsSupport(context, audiioInfo.play_url)
            && !"xmly".equals(music_type, ignoreCase = true)
        ) {
            L.d(TAG, "skip unsupport:" + audiioInfo.play_url)
            val content = context.resources.getString(R.string.playing_error) + ":" + context.resources.getString(
                R.string.playing_error_format_not_support_2
            )
            showToast(content)
            saveMusic()
            if (playingList.size > 1) {
                if (autoPlayNext) {
                    autoPlayNext(maxDeep)
                } else {
                    playPrev(from, maxDeep)
                }
            } else {
                MusicServiceManager.get().pause(from)
            }
            return
        }
        clearCurrentCache()
        startPlayAudioInfo(from, enterClick)
    }

    /**
     * Public entry: it aligns the current type with the album's source, then starts with
     * enterClick true. It does nothing without both track and album.
     */
    fun startPlayAudioInfo(from: String) {
        if (mPlayingAudioInfo != null && mPlayingAlbum != null) {
            val source = mPlayingAlbum?.source
            if (source != null) {
                when (source) {
                    "xmly" -> setCurrentMusicType("xmly")
                    "local" -> setCurrentMusicType("local")
                    "qplay" -> setCurrentMusicType("qplay")
                    "radio" -> setCurrentMusicType("radio")
                }
            }
            startPlayAudioInfo(from, true)
        }
    }

    /**
     * Pre-start checks, in order. xmly and radio tracks without a URL, or whose token URL needs a
     * new access token, get a fresh URL on the main thread and re-enter with BTN_CLICK; an empty
     * answer starts anyway. A disconnected QQ track shows a download dialog or binds the QQ
     * service, then stops. Local tracks start at once. With no network a toast ends the call. A
     * data-use prompt may appear instead of starting.
     */
    private fun startPlayAudioInfo(from: String, enterClick: Boolean) {
        L.ps(
            TAG,
            "startPlayAudioInfo2() position:" + position + ", mPlayingAudioInfo:" + mPlayingAudioInfo
        )
        MusicPlayerStatusManager.tryReset(from)
        val playingInfo = mPlayingAudioInfo
        if (playingInfo != null && (playingInfo.type == "xmly" || playingInfo.type == "radio")) {
            val runnable = Runnable {
                CBThreadPoolExecutor.runOnMainThread {
                    MusicServiceManager.get().pause("BTN_CLICK")
                    MusicPlayingViewUtils.requestXMLYPlayUrl(playingInfo.play_url, playingInfo.id) { url ->
                        if (url.isNotEmpty()) {
                            mPlayingAudioInfo?.play_url = url
                            startPlayAudioInfo("BTN_CLICK", false)
                        } else {
                            startPlaying(from)
                        }
                    }
                }
            }
            //没有token 或 token过期
            if (TextUtils.isEmpty(playingInfo.play_url)) {
                runnable.run()
                return
            }
            // URLs without a token= parameter are played as they are. Token URLs are refreshed
            // only when HttpSource reports that the access token needs refreshing.
            val containsToken = playingInfo.play_url!!.contains("token=")
            val needRefreshAccessToken = HttpSource.needRefreshAccessToken(context)
            L.d(TAG, "startPlayAudioInfo() containsToken:$containsToken, needRefreshAccessToken:$needRefreshAccessToken")
            if (containsToken && needRefreshAccessToken) {
                runnable.run()
                return
            }
        }

        if (mPlayingAudioInfo != null && "qplay".equals(mPlayingAudioInfo!!.type, ignoreCase = true)
            && !QQMusicApi.getInstance(MainApplication.getInstance()).isConnected
        ) {
            if (!QPlayController.isQQMusicInstalled(context)) {
                mMainHandler.post {
                    val dialog = VirtualDialogFactory.create(
                        StandardNoTitleDialog::class.java
                    )
                    if (dialog != null) {
                        dialog.setContent(context.getString(R.string.music_qq_not_installed))
                        dialog.setEnterText(context.getString(R.string.music_qq_download))
                        dialog.setActionListener(MusicPlayingDownloadListener(this@MusicPlaying))
                        dialog.show()
                    }
                }
            } else {
                QQMusicApi.getInstance(MainApplication.getInstance()).bindService()
            }
            return
        }
        // Local tracks, and the case of no track, skip the network and data-use checks and start
        // at once.
        if (mPlayingAudioInfo == null || mPlayingAudioInfo!!.type == "local") {
            if (mPlayingAudioInfo != null && "qplay".equals(mPlayingAudioInfo!!.type, ignoreCase = true)) {
                mMainHandler.post { showDialog() }
            }
            startPlaying(from)
            return
        }
        // Online tracks stop here when there is no network at all; QQ callbacks still receive
        // playingBegin for the chosen track.
        if (!NetUtils.isOpenNetWork(context)) {
            showToast(context.getString(R.string.stander_network_avoid))
            if ("qplay" == mPlayingAudioInfo?.type) {
                mMainHandler.post {
                    for (callBack in callBackList) {
                        callBack?.playingBegin(mPlayingAlbum, mPlayingAudioInfo)
                    }
                }
            }
            return
        }
        val needRemind = TrafficRemindManager.get().isNeedRemind()
        val netWork = MusicUtils.isNetWork(context)
        val isShowMusicMobileDialog = SpMusicUtil.getBoolean(context, "isShowMusicMobileDialog", true)
        val isASR = "ASR".equals(from, ignoreCase = true)
        // The prompt appears when TrafficRemindManager asks for it, MusicUtils.isNetWork is true,
        // the saved flag has not turned it off, and the request is not from ASR. pausePlayByDialog
        // holds playback while it shows, and the listeners receive from and enterClick.
        if (needRemind && netWork && isShowMusicMobileDialog && !isASR) {
            mMainHandler.post {
                if (MediaProjectService.getInstance().isSplitScreenMode()) {
                    var create =
                        DialogFactory.createDialog(MirrorCheckedDialog::class.java)
                    dialog = create
                    if (dialog != null) {
                        dialog!!.setTitle(R.string.data_remind)
                        dialog!!.setContent(R.string.online_music_play_remind)
                        dialog!!.setEnterText(R.string.continue_to_do)
                        dialog!!.setActionListener(
                            MusicPlayingCheckedDialogListener(
                                this@MusicPlaying,
                                from,
                                enterClick
                            )
                        )
                        if (!dialog!!.isShowing) {
                            MusicPlayerStatusManager.getInstance(context).pausePlayByDialog()
                            dialog!!.show()
                        }
                    }
                } else {
                    var create =
                        VirtualDialogFactory.create(
                            StandardCheckedDialog::class.java
                        )
                    remindDialog = create
                    if (remindDialog != null) {
                        remindDialog!!.setTitle(R.string.data_remind)
                        remindDialog!!.setContent(R.string.online_music_play_remind)
                        remindDialog!!.setEnterText(R.string.continue_to_do)
                        remindDialog!!.setActionListener(
                            MusicPlayingStandardCheckedDialogListener(
                                this@MusicPlaying,
                                from,
                                enterClick
                            )
                        )
                        if (!remindDialog!!.isShowing) {
                            MusicPlayerStatusManager.getInstance(context).pausePlayByDialog()
                            remindDialog!!.show()
                        }
                    }
                }
                L.e(TAG, "remindDialog_show")
                // QQ callbacks get playingBegin even while the prompt is showing.
                if ("qplay" == mPlayingAudioInfo?.type) {
                    for (callBack in callBackList) {
                        callBack?.playingBegin(mPlayingAlbum, mPlayingAudioInfo)
                    }
                }
            }
            return
        }

        // QQ playback starts with the loading dialog, which the 9-second timeout scheduled by
        // showDialog will dismiss if nothing else does.
        if (mPlayingAudioInfo != null && "qplay".equals(mPlayingAudioInfo!!.type, ignoreCase = true)) {
            mMainHandler.post { showDialog() }
        }
        startPlaying(from)
    }

    fun doAsyncTask() {
    }

    /**
     * Handles the loading timeout and the radio HLS retry. The retry resumes radio when nothing is
     * playing and the network is up, then reschedules itself after HLS_EXCEPTION_RETRY_DURATION (1
     * s). With no network it stops rescheduling, and the loop also ends once the player reports
     * playing or the type is no longer radio.
     */
    inner class MainHandler : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == TIME_OUT_DURATION_WHAT) {
                dismissLoadingDialog()
            } else if (msg.what == HLS_EXCEPTION_RETRY) {
                L.d(TAG, "HLS_EXCEPTION_RETRY $currentMusicType")
                if (!MusicServiceManager.get().isPlaying && "radio" == currentMusicType) {
                    if (NetUtils.isOpenNetWork(context)) {
                        L.d(TAG, "HLS_EXCEPTION_RETRY, playresume")
                        playResume("AUTO_PLAYING")
                        removeMessages(HLS_EXCEPTION_RETRY)
                        sendEmptyMessageDelayed(HLS_EXCEPTION_RETRY, HLS_EXCEPTION_RETRY_DURATION)
                    } else {
                        L.d(TAG, "skip resume music when net is not available")
                    }
                }
            }
        }
    }

    /**
     * Run on the thread pool by startPlaying. It optionally sends the A2DP acquire command with
     * the original-playing flag, then plays the current track. If an album exists, it posts
     * playingBegin and the position to the callbacks and posts MUSIC_START_PLAYING on EventBus.
     * Fields are read when it runs, not when it was scheduled.
     */
    private val playRunnable = object: RunnableWithParameter<Any?> {
        var from: String = ""
        var sendA2dp = false

        override fun run() {
            L.d(TAG, "sendA2dp = $sendA2dp")
            if (sendA2dp) {
                PXCService.getInstance(context).pxcForCar.sendAcquireBtA2dpCommand("startPlaying music", MusicPlayerStatusManager.isOriginalPlaying())
            }
            mPlayingAudioInfo?.also {
                L.d(TAG, "reset begin--------")
                MusicServiceManager.get().play(it, from)
                L.d(TAG, "reset end--------")
            }

            val album = mPlayingAlbum
            if (album != null) {
                L.d(TAG, "startPlaying() mode:" + model.toString() + " position : " + position)
                mMainHandler.post {
                    for (callBack in callBackList) {
                        if (callBack != null) {
                            callBack.playingBegin(album, mPlayingAudioInfo)
                        }
                        if (model == MusicPlayModel.Random) {
                            if (callBack != null) {
                                callBack.playingPosition(getCurrentPosition())
                            }
                        } else {
                            if (callBack != null) {
                                callBack.playingPosition(position)
                            }
                        }
                    }
                }
                EventBus.getDefault().post(EventConstants.MUSIC_START_PLAYING.VALUE)
            }
        }

        // The generic setter expects a Pair<Boolean, String>; any other type makes the cast throw
        // ClassCastException.
        @Suppress("UNCHECKED_CAST")
        override fun setParameter(paramsValue: Any?) {
            setParameter(paramsValue as Pair<Boolean, String>)
        }

        override fun getParameter(): Pair<Boolean, String> {
            return Pair(sendA2dp, from)
        }

        fun setParameter(pair: Pair<Boolean, String>) {
            from = pair.second
            sendA2dp = pair.first
        }

    }

    /**
     * Play modes with stored codes 0, 1 and 2; parseFrom maps any unknown code to Order.
     */
    enum class MusicPlayModel(internal val mCode: Int) {
        Order(0),
        Single(1),
        Random(2);

        val code: Int
            get() = mCode

        /**
         * Returns the next mode in the cycle. qplay alternates Order and Single, so Single (1)
         * gives (1+1)%2 = 0, Order. Other sources cycle Order, Single, Random, so Random (2) gives
         * (2+1)%3 = 0.
         */
        fun switchOrderNext(source: String): MusicPlayModel {
            if ("qplay".equals(source, ignoreCase = true)) {
                return parseFrom((mCode + 1) % 2)
            }
            return parseFrom((mCode + 1) % 3)
        }

        /**
         * The same cycle chosen by flag: with withRandom it uses all three modes, without it only
         * Order and Single. From Random without it, (2+1)%2 = 1 gives Single.
         */
        fun switchOrderNextQPlay(withRandom: Boolean): MusicPlayModel {
            if (withRandom) {
                return parseFrom((mCode + 1) % 3)
            }
            return parseFrom((mCode + 1) % 2)
        }

        /**
         * Label shown to the user for each code; codes without their own label fall back to the
         * Order text.
         */
        override fun toString(): String {
            return when (mCode) {
                1 -> "单曲循环"
                2 -> "随机播放"
                3 -> "正序"
                4 -> "倒序"
                else -> "顺序播放"
            }
        }

        companion object {
            fun parseFrom(code: Int): MusicPlayModel {
                return when (code) {
                    1 -> Single
                    2 -> Random
                    else -> Order
                }
            }
        }
    }

    companion object {

        /**
         * Shared by all instances; every access in this class locks on the list itself.
         */
        val sourceList = ArrayList<MusicPlayingManager.MusicSourceListener>()

        private const val TAG = "MusicPlaying"

        /**
         * Message code for the loading timeout; TIME_OUT_DURATION is 9000 ms.
         */
        private const val TIME_OUT_DURATION_WHAT = 1888
        private const val TIME_OUT_DURATION: Long = 9000
        /**
         * Delay between radio HLS resume attempts: 1000 ms.
         */
        internal val HLS_EXCEPTION_RETRY_DURATION: Long = 1000
        internal const val HLS_EXCEPTION_RETRY = 1889
        /**
         * Starting budget for consecutive attempts when entries are skipped; each automatic or
         * backward retry uses one.
         */
        private const val MAX_DEEP = 5

        /**
         * Companion-level flag read by isHlsError; all instances share it.
         */
        var hlsError = false
        /**
         * Shallow copy: a new list holding the same AudioInfo objects.
         */
        private fun cloneList(list: List<AudioInfo>): MutableList<AudioInfo> {
            val clone = ArrayList<AudioInfo>(list.size)
            for (audioInfo in list) {
                clone.add(audioInfo)
            }
            return clone
        }

        /**
         * Toasts without a context argument; the second overload passes the given context to
         * MToast.
         */
        fun showToast(text: String) {
            MToast.show(text)
        }

        fun showToast(context: Context, text: String) {
            MToast.show(context, text)
        }
    }
}
