/*
 * Shows a music tile whose large icon opens a picker of four sources: QQ Music, xmly, radio and
 * local music. Picking a source hides the picker, highlights the chosen row, records the new music
 * type on the current MusicPlaying and starts playback through the presenter inherited from
 * MirrorMusicBlock. When playback cannot start, it opens the matching card through its topClick
 * instead. initView must run first, because it binds the lateinit views and sets the starting
 * icon. That icon comes from the VM media source's app icon when one is active, and otherwise from
 * the current music type.
 */
package net.fennora.sytaren.mirror

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.music.data.source.local.QPlayController
import net.fennora.sytaren.music.manager.MusicPlayingManager
import net.fennora.sytaren.music.manager.MusicServiceManager
import net.fennora.sytaren.utils.AppIconCacheContainer
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.MediaSourceHelper
import net.fennora.sytaren.utils.OutlineProvider
import net.fennora.custom.home.palace_grid.PalaceGrid

/**
 * By default, inflates the 3_2 layout through the MirrorMusicBlock constructor; a different
 * layoutId can be passed in.
 */
class MirrorMusicBlock3_2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, layoutId: Int = R.layout.mirror_music_block_default_3_2) : MirrorMusicBlock(context, attrs, defStyleAttr, layoutId) {
    lateinit var musicIcon: ImageView
    lateinit var qqMusic: LinearLayout
    lateinit var xmly: LinearLayout
    lateinit var fmRadio: LinearLayout
    lateinit var localMusic: LinearLayout
    lateinit var sourceSelection: LinearLayout
    lateinit var clickListener: OnClickListener
    private val tag = "MirrorMusicBlockDefault"

    /**
     * Maps a type string to an icon and to a row index. "qplay"→0, "xmly"→1, "radio"→2 and
     * "local"→3. The index is used directly as a child position of sourceSelection, so the rows
     * must sit in that order.
     */
    private fun updateMusicIcon(musicType: String) {
        L.d(tag, "3.2 setMusicIconImageResource: musicPlaying = $musicType")
        var pos: Int? = null
        when (musicType) {
            "qplay" -> {
                pos = 0
                musicIcon.setImageResource(R.drawable.theme_ivi_home_ic_qqmusic)
            }
            "xmly" -> {
                pos = 1
                musicIcon.setImageResource(R.drawable.theme_ivi_home_ic_himalaya)
            }
            "radio" -> {
                pos = 2
                musicIcon.setImageResource(R.drawable.theme_ivi_home_ic_radio)
            }
            "local" -> {
                pos = 3
                musicIcon.setImageResource(R.drawable.theme_ivi_home_ic_localmusic)
            }
        }

        // Any other string leaves pos null, so neither the icon nor the highlight changes.
        // Otherwise every row is cleared before one is marked; for "xmly", only child 1 keeps
        // selection_bg.
        pos?.let {
            for (i in 0 until sourceSelection.childCount) {
                sourceSelection.getChildAt(i).setBackgroundResource(0)
            }
            sourceSelection.getChildAt(it).setBackgroundResource(R.drawable.selection_bg)
        }
    }

    /**
     * Sets the icon from the VM source package's app icon through a callback. All highlights are
     * cleared because none of the four built-in sources is active.
     */
    private fun refreshVmSource() {
        if (MediaSourceHelper.getInstance().isVMMediaSource()) {
            val packName = MediaSourceHelper.getInstance().getVMSourcePackName()
            AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(context, packName, { musicIcon.setImageBitmap(it) }, false, null)
            for (i in 0 until sourceSelection.childCount) {
                sourceSelection.getChildAt(i).setBackgroundResource(0)
            }
        }
    }

    override fun initView() {
        // One listener serves all four rows. The icon updates before the play call, so the choice
        // shows even if playback returns early. The picker is hidden after every click.
        clickListener = OnClickListener {
            MediaSourceHelper.getInstance().isVMMediaSource()
            when (it?.id) {
                R.id.qq_music -> {
                    updateMusicIcon("qplay")
                    playQQMusic()
                }
                R.id.xmly -> {
                    updateMusicIcon("xmly")
                    playXmly()
                }
                R.id.fm_radio -> {
                    updateMusicIcon("radio")
                    playFmRadio()
                }
                R.id.local_music -> {
                    updateMusicIcon("local")
                    playLocalMusic()
                }
            }
            sourceSelection.visibility = View.INVISIBLE
        }
        // The listener above reads sourceSelection only when a click happens, so it can be created
        // before this assignment.
        sourceSelection = findViewById(R.id.source_selection)!!
        OutlineProvider.clipRoundRect(sourceSelection, resources.getDimension(R.dimen.r_3))
        qqMusic = findViewById(R.id.qq_music)!!
        OutlineProvider.clipRoundRect(findViewById(R.id.qq_music_image)!!, resources.getDimension(R.dimen.r_3))
        qqMusic.setOnClickListener(clickListener)
        xmly = findViewById(R.id.xmly)!!
        OutlineProvider.clipRoundRect(findViewById(R.id.xmly_image)!!, resources.getDimension(R.dimen.r_3))
        xmly.setOnClickListener(clickListener)
        fmRadio = findViewById(R.id.fm_radio)!!
        OutlineProvider.clipRoundRect(findViewById(R.id.fm_radio_image)!!, resources.getDimension(R.dimen.r_3))
        fmRadio.setOnClickListener(clickListener)
        localMusic = findViewById(R.id.local_music)!!
        OutlineProvider.clipRoundRect(findViewById(R.id.local_music_image)!!, resources.getDimension(R.dimen.r_3))
        localMusic.setOnClickListener(clickListener)
        musicIcon = findViewById(R.id.music_icon)!!
        OutlineProvider.clipRoundRect(musicIcon, resources.getDimension(R.dimen.r_3))
        // The picker stays visible until a row click hides it again.
        musicIcon.setOnClickListener {
            sourceSelection.visibility = View.VISIBLE
        }
        // A VM media source takes precedence. Otherwise an empty music type defaults to "qplay"
        // both in the player state and in the icon. If getMusicPlaying returns null, no icon is
        // set.
        if (MediaSourceHelper.getInstance().isVMMediaSource()) {
            refreshVmSource()
        } else {
            MusicPlayingManager.get().getMusicPlaying()?.let {
                val musicType = it.currentMusicType
                L.d(tag, "currentMusicType: $musicType")
                if (TextUtils.isEmpty(musicType)) {
                    it.checkAndSetMusicType("qplay")
                    updateMusicIcon("qplay")
                } else {
                    updateMusicIcon(musicType)
                }
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }

    /**
     * Hands the type to MediaSourceHelper.forceReplace, then does everything else only when
     * mPresenter is non-null.
     */
    fun play(musicType: String) {
        MediaSourceHelper.getInstance().forceReplace(musicType)

        val basePresenter = mPresenter
        basePresenter?.let {
            super.playingInfo(false)
            it.getTotalTime()
            it.getCurrentTime()
            // QQ Music was chosen but the app is not installed, so the QQ Music card's topClick
            // runs and playback is skipped.
            if (it.isQQMusicPlay() && !QPlayController.isQQMusicInstalled(context)) {
                MirrorQQMusicCard.topClick(context)
                return
            }
            if (!it.isQQMusicPlay()) { //如果不是启动的qq音乐的时候，就判断当前的播放列表
                val size = MusicPlayingManager.get().getMusicPlaying()?.audioInfoList?.size
                if (size!! == 0) { //当前是没有音频列表的
                    // An empty list opens the card that matches the type. A type not listed here
                    // returns with no playback.
                    when (musicType) {
                        "radio" -> MirrorRadioCard.topClick()
                        "local" -> MirrorNativeMusicCard.topClick()
                        "xmly" -> MirrorXmlyMusicCard.topClick()
                    }
                    return
                }
            }
            val basePresenter = mPresenter
            // Reached only when QQ Music is installed for a QQ play, or when the playlist is not
            // empty.
            basePresenter?.playOrResume("BTN_CLICK")
        }
    }

    /**
     * Acts only when a VM source is active or radio is not already the current type, so tapping
     * the active source again does nothing. Example: the current type is "local" and radio is
     * tapped. Playback pauses if running, the type becomes "radio", and play("radio") runs.
     */
    fun playFmRadio() {
        val musicPlaying = MusicPlayingManager.get().getMusicPlaying()
        if (MediaSourceHelper.getInstance().isVMMediaSource() || !TextUtils.equals("radio", musicPlaying.currentMusicType)) {
            if (MusicServiceManager.get().isPlaying()) {
                val basePresenter = mPresenter
                basePresenter?.pausePlayingMusic("BTN_CLICK")
            }
            PalaceGrid("radio", "", R.drawable.theme_ivi_home_ic_radio, PalaceGridItemLocal::class.java)
            musicPlaying.checkAndSetMusicType("radio")
            play("radio")
        }
    }

    /**
     * Same steps as playFmRadio for "local". An empty local list then opens MirrorNativeMusicCard.
     */
    fun playLocalMusic() {
        val musicPlaying = MusicPlayingManager.get().getMusicPlaying()
        if (MediaSourceHelper.getInstance().isVMMediaSource() || !TextUtils.equals("local", musicPlaying.currentMusicType)) {
            if (MusicServiceManager.get().isPlaying()) {
                val basePresenter = mPresenter
                basePresenter?.pausePlayingMusic("BTN_CLICK")
            }
            PalaceGrid("localMusic", "", R.drawable.theme_ivi_home_ic_localmusic, PalaceGridItemLocal::class.java)
            musicPlaying.checkAndSetMusicType("local")
            play("local")
        }
    }

    /**
     * Same steps for "qplay". In play, a missing QQ Music app ends at the QQ Music card instead of
     * playback.
     */
    fun playQQMusic() {
        val musicPlaying = MusicPlayingManager.get().getMusicPlaying()
        if (MediaSourceHelper.getInstance().isVMMediaSource() || !TextUtils.equals("qplay", musicPlaying.currentMusicType)) {
            if (MusicServiceManager.get().isPlaying()) {
                val basePresenter = mPresenter
                basePresenter?.pausePlayingMusic("BTN_CLICK")
            }
            PalaceGrid("qqMusic", "", R.drawable.theme_ivi_home_ic_qqmusic, PalaceGridItemLocal::class.java)
            musicPlaying.checkAndSetMusicType("qplay")
            play("qplay")
        }
    }

    /**
     * Same steps for "xmly". An empty list opens MirrorXmlyMusicCard instead of playing.
     */
    fun playXmly() {
        val musicPlaying = MusicPlayingManager.get().getMusicPlaying()
        if (MediaSourceHelper.getInstance().isVMMediaSource() || !TextUtils.equals("xmly", musicPlaying.currentMusicType)) {
            if (MusicServiceManager.get().isPlaying()) {
                val basePresenter = mPresenter
                basePresenter?.pausePlayingMusic("BTN_CLICK")
            }
            PalaceGrid("xmly", "", R.drawable.theme_ivi_home_ic_himalaya, PalaceGridItemLocal::class.java)
            musicPlaying.checkAndSetMusicType("xmly")
            play("xmly")
        }
    }
}
