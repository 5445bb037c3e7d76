/*
 * Landscape music block that lets the user choose among four music sources (qqMusic, xmly,
 * fmRadio, localMusic) and starts playback of the chosen one. initView puts the four
 * MusicSourceItemView items into a RadioGroupUtil whose selection callback feeds one click
 * listener. That listener pauses a VM media source, calls selectMusicSource to set the cover icon
 * and highlighted item, then calls the matching play method, which records the type and hands off
 * to play. While a VM media source is active, the cover shows that app's icon and no item is
 * highlighted. The sourceSelection panel is collapsed on resume, on visibility and source changes,
 * and after each click.
 */
package net.fennora.sytaren.mirror

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.config.KeyConfig
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.music.data.source.local.QPlayController
import net.fennora.sytaren.music.manager.MusicPlayingManager
import net.fennora.sytaren.music.manager.MusicServiceManager
import net.fennora.sytaren.music.qq.QQMusicApi
import net.fennora.sytaren.utils.AppIconCacheContainer
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.MediaSourceHelper
import net.fennora.sytaren.utils.OutlineProvider
import net.fennora.sytaren.utils.RadioGroupUtil
import net.fennora.sytaren.view.MusicSourceItemView
import net.fennora.sytaren.vm.VmManagerHelper

@SuppressLint("NonConstantResourceId")
class MirrorMusicBlockDefaultLand @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        layoutId: Int = R.layout.mirror_music_block_default_land,
) : MirrorMusicBlock(
    context, attrs, defStyleAttr, layoutId
) {
    private lateinit var musicIcon: ImageView
    private lateinit var qqMusic: MusicSourceItemView
    private lateinit var xmly: MusicSourceItemView
    private lateinit var fmRadio: MusicSourceItemView
    private lateinit var localMusic: MusicSourceItemView
    /**
     * Stays null until initView runs, so selectMusicSource and refreshVmMediaIcon reach it only
     * through safe calls.
     */
    var musicRadioGroup: RadioGroupUtil? = null
    /**
     * Panel holding the source choices; isShowMusicTypeList uses its visibility to decide whether
     * a collapse happened.
     */
    private lateinit var sourceSelection: View
    private val logTag: String = "MirrorMusicBlockDefault"

    /**
     * Must be assigned before the radio group is built, because the group's selection callback
     * forwards every selection to this listener.
     */
    private lateinit var clickListener: OnClickListener


    override fun initView() {
        // The landscape cover is drawn as a rounded rectangle rather than a circle; musicIcon is
        // clipped at r_3 below.
        isCircleCover = false
        clickListener = OnClickListener { v ->
            if (MediaSourceHelper.getInstance().isVMMediaSource) {
                // Pauses the VM source first so it does not keep playing alongside the local
                // source about to start.
                VmManagerHelper.getInstance().mediaDispatch("pause")
            }
            when (v?.id) {
                R.id.qq_music -> {
                    selectMusicSource("qplay")
                    playQQMusic()
                }

                R.id.xmly -> {
                    selectMusicSource("xmly")
                    playXmly()
                }

                R.id.fm_radio -> {
                    selectMusicSource("radio")
                    playFmRadio()
                }

                R.id.local_music -> {
                    selectMusicSource("local")
                    playLocalMusic()
                }

            }
            // Runs even for an id none of the branches match, so any click collapses the panel.
            sourceSelection.visibility = INVISIBLE
        }
        sourceSelection = findViewById(R.id.source_selection)!!
        OutlineProvider.clipRoundRect(sourceSelection, resources.getDimension(R.dimen.r_3))
        qqMusic = findViewById(R.id.qq_music)!!
        qqMusic.setImageRes(R.drawable.theme_ivi_home_ic_qqmusic)
        xmly = findViewById(R.id.xmly)!!
        xmly.setImageRes(R.drawable.theme_ivi_home_ic_himalaya)
        fmRadio = findViewById(R.id.fm_radio)!!
        fmRadio.setImageRes(R.drawable.theme_ivi_home_ic_radio)
        localMusic = findViewById(R.id.local_music)!!
        localMusic.setImageRes(R.drawable.theme_ivi_home_ic_localmusic)

        // RadioGroup逻辑
        musicRadioGroup = RadioGroupUtil(
            qqMusic,
            xmly,
            fmRadio,
            localMusic
        )

        // The boolean is ignored: every selection event, whatever its flag, is replayed as a click
        // on that view.
        musicRadioGroup!!.setOnViewSelected { view, boolean ->
            L.d(logTag, "onMusicViewSelected = $view")
            clickListener.onClick(view)
        }
        progressBar = findViewById(R.id.iv_progress)!!
        musicIcon = findViewById(R.id.music_icon)!!
        // Keeps a cover view already set by the base class and falls back to musicIcon only when
        // none exists.
        if (vCover == null) {
            vCover = musicIcon
        }
        OutlineProvider.clipRoundRect(musicIcon, resources.getDimension(R.dimen.r_3))
        // With a VM source active, the saved local source is not restored and no radio item gets
        // highlighted.
        if (MediaSourceHelper.getInstance().isVMMediaSource) {
            refreshVmMediaIcon()
            return
        }

        // 恢复选择原来的音乐源
        val musicPlaying = MusicPlayingManager.get().musicPlaying
        if (musicPlaying != null) {
            var currentMusicType = musicPlaying.currentMusicType
            // A saved "local" type on a build without local music is replaced by the first
            // supported source, in the order radio, xmly, then qplay if QQMusicApi reports
            // support, otherwise an empty string.
            if (TextUtils.equals("local", currentMusicType) && !KeyConfig.get().supportLocalMusic()) {
                L.d(logTag, "currentMusicType: 默认的音乐类型不存在， 重新查找")
                // 检查是否支持本地音乐
                if (KeyConfig.get().supportLocalMusic()) {
                    currentMusicType = "local"
                } else if (KeyConfig.get().supportRadio()) {
                    // 检查是否支持电台
                    currentMusicType = "radio"
                } else if (KeyConfig.get().supportXMLY()) {
                    // 检查是否支持喜马拉雅
                    currentMusicType = "xmly"
                } else {
                    // 检查是否支持QQ音乐
                    val qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance())
                    if (qqMusicApi.supportQQMusic()) {
                        currentMusicType = "qplay"
                    } else {
                        currentMusicType = ""
                    }
                }
            }
            L.d(logTag, "currentMusicType: $currentMusicType")
            // Catches both an empty saved type and a failed fallback. The block then defaults to
            // "qplay" and writes that back, so the record and the highlight agree.
            if (TextUtils.isEmpty(currentMusicType)) {
                currentMusicType = "qplay"
                musicPlaying.checkAndSetMusicType("qplay")
            }
            selectMusicSource(currentMusicType)
            // Radio has no track position, so the progress bar is hidden for it, matching
            // updateProgressVisibility.
            if ("radio" == currentMusicType) {
                progressBar?.visibility = GONE
            }
        }
    }

    private fun showCoverBitmap(bitmap: Bitmap) {
        musicIcon.setImageBitmap(bitmap)
    }

    /**
     * Any string other than the four known types, including null, leaves both the icon and the
     * selection unchanged. The `?: return` exits early when the radio group does not exist yet.
     */
    private fun selectMusicSource(musicPlaying: String?) {
        L.d(logTag, "3.1 setMusicIconImageResource: musicPlaying = $musicPlaying")
        if ("qplay" == musicPlaying) {
            musicIcon.setImageResource(R.drawable.theme_ivi_home_ic_qqmusic)
            musicRadioGroup?.selectedView(qqMusic) ?: return
        } else if ("xmly" == musicPlaying) {
            musicIcon.setImageResource(R.drawable.theme_ivi_home_ic_himalaya)
            musicRadioGroup?.selectedView(xmly) ?: return
        } else if ("radio" == musicPlaying) {
            musicIcon.setImageResource(R.drawable.theme_ivi_home_ic_radio)
            musicRadioGroup?.selectedView(fmRadio) ?: return
        } else if ("local" == musicPlaying) {
            musicIcon.setImageResource(R.drawable.theme_ivi_home_ic_localmusic)
            musicRadioGroup?.selectedView(localMusic) ?: return
        }
    }

    /**
     * For example, "radio" or "" gives GONE, while "xmly" or "local" gives VISIBLE.
     */
    private fun updateProgressVisibility() {
        val currentMusicType = MusicPlayingManager.get().musicPlaying.currentMusicType
        progressBar?.visibility = if (TextUtils.isEmpty(currentMusicType) || TextUtils.equals(currentMusicType, "radio")) {
            GONE
        } else {
            VISIBLE
        }
    }

    /**
     * The icon loads asynchronously through a callback into musicIcon. Clearing the radio
     * selection shows that none of the four local sources is in use.
     */
    private fun refreshVmMediaIcon() {
        if (MediaSourceHelper.getInstance().isVMMediaSource) {
            val packageName = MediaSourceHelper.getInstance().getVMSourcePackName()
            AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(context,
                    packageName,
                    { bitmap: Bitmap -> showCoverBitmap(bitmap) }, true, null)

            musicRadioGroup?.removeSelected()
        }
    }

    /**
     * Returns true only when this call actually hid a visible panel, so callers can tell whether
     * it consumed the action.
     */
    override fun isShowMusicTypeList(): Boolean {
        if (sourceSelection.visibility == VISIBLE) {
            sourceSelection.visibility = INVISIBLE
            return true
        }
        return false
    }

    override fun onMediaSourceChange() {
        super.onMediaSourceChange()
        // A VM source replaces the cover with its app icon; otherwise the panel is collapsed. The
        // progress bar is refreshed in both cases.
        if (MediaSourceHelper.getInstance().isVMMediaSource) {
            refreshVmMediaIcon()
        } else {
            MediaSourceHelper.getInstance().localSource
            isShowMusicTypeList()
        }
        updateProgressVisibility()
    }

    override fun onResume() {
        super.onResume()
        // Collapses any panel left open before the pause, then resyncs the progress bar with the
        // current type.
        isShowMusicTypeList()
        updateProgressVisibility()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        isShowMusicTypeList()
    }

    fun playFmRadio() {
        val musicPlaying = MusicPlayingManager.get().musicPlaying
        // Reselecting the type that is already current does nothing, unless a VM source is active.
        // In that case the type is applied again so local playback takes over.
        if (!MediaSourceHelper.getInstance().isVMMediaSource && TextUtils.equals("radio", musicPlaying.currentMusicType)) {
            return
        }
        // Stops the current track before switching, so two sources do not overlap.
        if (MusicServiceManager.get().isPlaying) {
            mPresenter?.pausePlayingMusic("BTN_CLICK")
        }
        // The type is recorded before play runs, so play and updateProgressVisibility see the new
        // source.
        musicPlaying.checkAndSetMusicType("radio")
        play("radio")
    }

    fun playLocalMusic() {
        val musicPlaying = MusicPlayingManager.get().musicPlaying
        if (!MediaSourceHelper.getInstance().isVMMediaSource && TextUtils.equals("local", musicPlaying.currentMusicType)) {
            return
        }
        if (MusicServiceManager.get().isPlaying) {
            mPresenter?.pausePlayingMusic("BTN_CLICK")
        }
        musicPlaying.checkAndSetMusicType("local")
        play("local")
    }

    fun playQQMusic() {
        val musicPlaying = MusicPlayingManager.get().musicPlaying
        if (!MediaSourceHelper.getInstance().isVMMediaSource && TextUtils.equals("qplay", musicPlaying.currentMusicType)) {
            return
        }
        if (MusicServiceManager.get().isPlaying) {
            mPresenter?.pausePlayingMusic("BTN_CLICK")
        }
        musicPlaying.checkAndSetMusicType("qplay")
        play("qplay")
    }

    fun playXmly() {
        val musicPlaying = MusicPlayingManager.get().musicPlaying
        L.d(logTag, "playXmly: musicPlaying = $musicPlaying")
        if (!MediaSourceHelper.getInstance().isVMMediaSource && TextUtils.equals("xmly", musicPlaying.currentMusicType)) {
            L.d(logTag, "playXmly: musicPlaying  00  ")
            return
        }
        L.d(logTag, "playXmly: musicPlaying  11  " + MusicServiceManager.get().isPlaying)
        if (MusicServiceManager.get().isPlaying) {
            mPresenter?.pausePlayingMusic("BTN_CLICK")
        }
        musicPlaying.checkAndSetMusicType("xmly")
        play("xmly")
    }

    fun play(currentMusicType: String) {
        L.d(logTag, "playXmly: musicPlaying  22  $currentMusicType")
        // Switches the media source to this type first, even when mPresenter is null and nothing
        // else happens.
        MediaSourceHelper.getInstance().forceReplace(currentMusicType)
        mPresenter?.let {
            super.playingInfo(false)
            it.getTotalTime()
            it.getCurrentTime()
            // With the QQ player selected but not installed, the QQ card's top action opens
            // instead and playback is not attempted.
            if (it.isQQMusicPlay && !QPlayController.isQQMusicInstalled(context)) {
                MirrorQQMusicCard.topClick(context)
                return
            }
            if (!it.isQQMusicPlay) {
                val musicPlaying = MusicPlayingManager.get().musicPlaying
                val audioInfos = musicPlaying?.audioInfoList
                // An empty playlist cannot be resumed, so the matching card's top action opens for
                // the user to choose content. No playback starts, and a type without a branch here
                // just returns.
                if (audioInfos!!.size == 0) {
                    when (currentMusicType) {
                        "xmly" -> {
                            L.d(logTag, "playXmly: musicPlaying  33  ")
                            MirrorXmlyMusicCard.topClick()
                        }

                        "local" -> MirrorNativeMusicCard.topClick()
                        "radio" -> MirrorRadioCard.topClick()
                    }
                    return
                }
            }
            // Reached when the QQ player is selected and installed, or when a non-QQ source has at
            // least one queued item.
            mPresenter?.playOrResume("BTN_CLICK")
        }
    }

    override fun vNameText(view: TextView, name: String?, albumName: String?): Boolean {
        L.d(logTag, "title = $name ,singer = $albumName")
        // For example, name "Song" and albumName "Album" give "Song - Album"; an empty or null
        // albumName shows the name alone.
        view.text = if (TextUtils.isEmpty(albumName)) {
            name
        } else {
            String.format("%s - %s", name, albumName)

        }
        updateProgressVisibility()
        return true // 已处理
    }
}
