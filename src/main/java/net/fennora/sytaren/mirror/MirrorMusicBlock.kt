/*
 * Renders a home-screen music card with the title, singer, cover, a progress bar and previous,
 * play/pause and next buttons, and drives playback from two sources. When the VM media source is
 * active, clicks become command strings sent through VmManagerHelper and the display comes from
 * onVmMusicInfo. Otherwise MirrorPlayBarPresenter controls playback and calls back through the
 * IPlaying methods, including the QQ playback callbacks onSongChanged and onStateChanged. The
 * constructor inflates the subclass layout, binds views, wires clicks and creates the presenter.
 * onResume registers the media-source and VM listeners and onDestroy removes them and tears down
 * the presenter, so the two must be called as a pair.
 */
package net.fennora.sytaren.mirror

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.tencent.qqmusic.third.api.contract.Data

import net.fennora.sytaren.MobclickAgent
import net.fennora.sytaren.bridge.VMBridge
import net.fennora.sytaren.common.base.mirror.MToast
import net.fennora.sytaren.common.field.NewMotion
import net.fennora.sytaren.common.view.OnSingleClickListener
import net.fennora.sytaren.log.DebugLogBool
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.mirror.presenter.VmMusicInfoStatusCallbackHelper
import net.fennora.sytaren.music.MusicPlayerStatusManager
import net.fennora.sytaren.music.data.model.AudioInfo
import net.fennora.sytaren.music.manager.MusicPlaying
import net.fennora.sytaren.music.manager.MusicPlayingManager
import net.fennora.sytaren.music.manager.MusicServiceManager
import net.fennora.sytaren.music.presenter.MirrorPlayBarPresenter
import net.fennora.sytaren.music.qplay.QPlayConstants
import net.fennora.sytaren.music.qq.QQConstant
import net.fennora.sytaren.music.utils.CBMusicUtils
import net.fennora.sytaren.music.view.IPlaying
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.MediaSourceHelper
import net.fennora.sytaren.vm.VmManagerHelper
import net.fennora.custom.home.CustomHomeSdk
import net.fennora.custom.home.palace_grid.PalaceGrid
import net.fennora.custom.home.palace_grid.PalaceGridItem

@SuppressLint("SetTextI18n", "NewApi")
abstract class MirrorMusicBlock
/**
 * JvmOverloads gives layoutId a default of 0, but init inflates layoutId and then looks up every
 * view with !!, so a subclass must pass a layout containing tv_name, tv_singer, iv_pre,
 * iv_play_or_pause, iv_next, bg_cover, iv_cover and iv_progress, or construction throws.
 */
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, @LayoutRes layoutId: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), IPlaying, OnThemeChangedListener,
    VmMusicInfoStatusCallbackHelper.VmMusicCallback,
    MediaSourceHelper.MediaSourceChangeListener {

    // Built in init around this block as its VmMusicCallback; the same instance is registered in
    // onResume and removed in onDestroy.
    private lateinit var vmCallbackHelper: VmMusicInfoStatusCallbackHelper

    protected val titleText: TextView
    protected var singerText: TextView? = null
    protected val prevButton: ImageView
    protected val playOrPauseButton: ImageView
    protected val nextButton: ImageView
    protected var coverBackground: View? = null
    // Every cover load checks this for null and returns early, so a null cover skips only the
    // image work, which comes last in each method.
    var vCover: ImageView? = null
    protected var progressBar: ProgressBar? = null
    // Decides whether the singer line becomes visible when song info arrives; with the default
    // false the singer text is filled but kept GONE.
    var showVSinger: Boolean = false
    // Assigned near the end of init, so it is still null while initView runs.
    var mPresenter: MirrorPlayBarPresenter? = null
    // Chooses a circle-cropped Glide request, a different QQ error drawable, and is passed on to
    // the local-cover helper.
    var isCircleCover = true

    override fun isActive(): Boolean {
        return false
    }

    // When a subclass returns true, all four click handlers return at once, before the analytics
    // event is sent.
    open fun isShowMusicTypeList(): Boolean {
        return false
    }

    // Created once at the end of init, so addListener in onResume and removeListener in onDestroy
    // get the same object.
    private val mediaSourceListener: MediaSourceHelper.DefMediaSourceChangeListener

    init {
        // Inflation must come before the findViewById calls below, which would otherwise find
        // nothing.
        View.inflate(context, layoutId, this)
        vmCallbackHelper = VmMusicInfoStatusCallbackHelper(this)
        titleText = findViewById(R.id.tv_name)!!
        singerText = findViewById(R.id.tv_singer)!!
        prevButton = findViewById(R.id.iv_pre)!!
        playOrPauseButton = findViewById(R.id.iv_play_or_pause)!!
        nextButton = findViewById(R.id.iv_next)!!
        coverBackground = findViewById(R.id.bg_cover)!!
        vCover = findViewById(R.id.iv_cover)!!
        progressBar = findViewById(R.id.iv_progress)!!
        // Starts in the empty state: placeholder title and hidden singer until a playback callback
        // fills them.
        titleText.setText(R.string.no_song)
        if (singerText != null) {
            singerText!!.setVisibility(View.GONE)
        }
        // Previous track: the VM source gets the "previous" command; otherwise the presenter acts
        // only if the play list check passes, and that check shows a toast when it fails.
        prevButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                if (isShowMusicTypeList()) return
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "音乐-上一曲")
                if (MediaSourceHelper.getInstance().isVMMediaSource()) {
                    VmManagerHelper.getInstance().mediaDispatch("previous")
                } else if (isPlayListNotEmpty() && mPresenter != null) {
                    mPresenter!!.prevous("BTN_CLICK")
                }
            }
        })
        playOrPauseButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                if (isShowMusicTypeList()) return
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "音乐-播放暂停")
                if (MediaSourceHelper.getInstance().isVMMediaSource()) {
                    // The toggle direction is read from the VM playing state at click time:
                    // playing sends "pause", anything else sends "play".
                    if (VMBridge.getImpl().isVmMusicPlaying()) {
                        VmManagerHelper.getInstance().mediaDispatch("pause")
                    } else {
                        VmManagerHelper.getInstance().mediaDispatch("play")
                    }
                } else if (isPlayListNotEmpty() && mPresenter != null) {
                    mPresenter!!.pauseOrResume("BTN_CLICK")
                }
            }
        })
        nextButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                if (isShowMusicTypeList()) return
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "音乐-下一曲")
                if (MediaSourceHelper.getInstance().isVMMediaSource()) {
                    VmManagerHelper.getInstance().mediaDispatch("next")
                } else if (isPlayListNotEmpty() && mPresenter != null) {
                    mPresenter!!.next("BTN_CLICK")
                }
            }
        })
        // Clicking the card body opens the active source: a matching registered palace grid for
        // the VM source, or the player home for the local source.
        setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                if (isShowMusicTypeList()) return
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "聚合-音乐")
                if (MediaSourceHelper.getInstance().isVMMediaSource()) {
                    L.d(TAG,
                        "card_click " + "" + " musicPackName = " + MediaSourceHelper.getInstance()
                            .getVMSourcePackName())
                    // The grid key is the VM package name with "-twin" appended, e.g. "a.b"
                    // becomes "a.b-twin"; if no PalaceGrid is registered under it, the click does
                    // nothing.
                    val registeredGrids = CustomHomeSdk.registerCarPalaceGrids()
                    val palaceGrid = registeredGrids[String.format("%s%s",
                        MediaSourceHelper.getInstance().getVMSourcePackName(),
                        "-twin")] as? PalaceGrid
                    if (palaceGrid != null) {
                        val clazz = palaceGrid.itemClass
                        // getConstructor needs a public (Context, PalaceGrid) constructor on the
                        // item class and throws NoSuchMethodException if there is none; a fresh
                        // item is built on each click and clicked in place of the card.
                        val constructor = clazz.getConstructor(Context::class.java,
                            PalaceGrid::class.java)
                        val defaultEntries = constructor.newInstance(context,
                            palaceGrid) as PalaceGridItem
                        defaultEntries.performClick()
                        return
                    }
                } else {
                    if (isPlayListNotEmpty() && mPresenter != null) {
                        mPresenter!!.toPlayHome()
                    }
                }
            }
        })
        // Subclass hook that runs after the click listeners are wired but before mPresenter
        // exists.
        initView()
        // The third argument tells the presenter whether this layout has a progress bar.
        mPresenter = MirrorPlayBarPresenter(context,
            this,
            progressBar != null)
        // Attach comes before init; onDestroy mirrors this with detach followed by destroy.
        mPresenter!!.onAttachedToWindow()
        mPresenter!!.init()
        mediaSourceListener = MediaSourceHelper.DefMediaSourceChangeListener(this)
    }

    // Returns true when QQ playback is active or the current play list has at least one entry. In
    // every other case, including a null presenter or a null list, it shows the empty-list toast
    // and returns false.
    private fun isPlayListNotEmpty(): Boolean {
        if (mPresenter != null) {
            if (mPresenter!!.isQQMusicPlay()) {
                return true
            }
            val musicPlaying: MusicPlaying? = MusicPlayingManager.get().getMusicPlaying()
            val listSize: Int? = musicPlaying?.audioInfoList?.size
            if (listSize != null && listSize > 0) return true
        }
        MToast.show(context, R.string.empty_music_list)
        return false
    }

    /**
     * 根据实际情况自定义视图
     */
    open fun initView() {}

    // Applying the theme also refreshes the play/pause icon from the current playing state; for
    // the VM source a fresh info request is sent after the callback is registered, so the reply
    // can reach onVmMusicInfo.
    open fun onResume() {
        val theme = ThemeManager.get().getTheme(context)
        onThemeChanged(theme)
        MediaSourceHelper.getInstance().addListener(mediaSourceListener)
        VmManagerHelper.getInstance().addMusicInfoStatusCallback(vmCallbackHelper)
        if (MediaSourceHelper.getInstance().isVMMediaSource()) {
            VMBridge.getImpl().refreshMusicInfo()
        }
    }

    // Undoes onResume's registrations and then detaches and destroys the presenter.
    open fun onDestroy() {
        MediaSourceHelper.getInstance().removeListener(mediaSourceListener)
        VmManagerHelper.getInstance().removeMusicInfoStatusCallback(vmCallbackHelper)
        if (mPresenter != null) {
            mPresenter!!.onDetachedFromWindow()
            mPresenter!!.onDestroy()
        }
    }

    override fun clearAllStatus() {}

    // Counts as playing only when the service reports playing and the player is not locked; unlike
    // most other methods here it uses the pause/play drawables without the _normal suffix.
    override fun initSuccess() {
        val theme = ThemeManager.get().getTheme(context)
        val isPlaying =
            MusicServiceManager.get().isPlaying && !MusicPlayerStatusManager.isLocked()
        DebugLogBool.log("initSuccess \uff1a ", isPlaying, "MirrorMusicBlock")
        val playButtonResource =
            if (isPlaying) R.drawable.theme_ivi_gatherhome_ic_pause else R.drawable.theme_ivi_gatherhome_ic_play
        playOrPauseButton.setImageDrawable(theme.drawable(context, playButtonResource))
    }

    override fun onDisconnect() {
        L.d(TAG, "onDisconnect")
        playOrPauseButton.setImageDrawable(
            ThemeManager.get().getTheme(context).drawable(context,
                R.drawable.theme_ivi_gatherhome_ic_play_normal))
    }

    override fun serverError() {}

    override fun refreshList(list: List<AudioInfo>?) {}

    override fun onlyRefreshList(list: List<AudioInfo>?) {}

    override fun setLoadingMoreList(index: Int) {}

    override fun loadNoMore(index: Int) {}

    override fun updatePlayingListSuccess() {}

    override fun playingPosition(index: Int) {}

    override fun playingModel(musicPlayModel: MusicPlaying.MusicPlayModel?, title: String?) {}

    // Does nothing without a bar or while QQ playback is active. For the "radio" type the bar is
    // pinned at 0; otherwise it is set from the length argument.
    override fun playingProgress(length: Long, progress: Int) {
        if (progressBar == null) return
        L.d(TAG, "playingProgress: length = $length, progress = $progress")
        if (mPresenter != null && mPresenter!!.isQQMusicPlay()) {
            return
        }
        val currentMusicType = MusicPlayingManager.get().getMusicPlaying().currentMusicType
        progressBar!!.setProgress(
            if (TextUtils.equals(currentMusicType, "radio")) 0 else length.toInt())
    }

    override fun playingBufferProgress(progress: Int) {}

    // toInt keeps the low 32 bits, so a length above 2147483647 wraps and gives a wrong or
    // negative max.
    override fun playingTotalLength(length: Long) {
        if (progressBar == null) return
        L.d(TAG, "playingTotalLength: length = $length")
        progressBar!!.setMax(length.toInt())
    }

    // Sets title and artist text and resets progress to 0, but leaves singer visibility as it is.
    override fun playMaxDeep(title: String?, artistName: String?) {
        titleText.setText(title)
        if (singerText != null) singerText!!.setText(artistName)
        if (progressBar != null) {
            progressBar!!.setProgress(0)
        }
    }

    // Shows the play icon whether or not the pause came from the user.
    override fun pause(fromUser: Boolean) {
        playOrPauseButton.setImageDrawable(ThemeManager.get()
            .getTheme(getContext())
            .drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play_normal))
    }

    // After an HLS error the icon stays on play even though resume was reported; otherwise it
    // switches to pause.
    override fun resume() {
        val musicPlaying = MusicPlayingManager.get().getMusicPlaying()
        if (musicPlaying != null && musicPlaying.isHlsError()) {
            L.d(TAG, "resume  pause state")
            playOrPauseButton.setImageDrawable(ThemeManager.get()
                .getTheme(getContext())
                .drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play_normal))
        } else {
            L.d(TAG, "resume  play state")
            playOrPauseButton.setImageDrawable(ThemeManager.get()
                .getTheme(getContext())
                .drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_pause_normal))
        }
    }

    override fun onExecuteError(message: String?, code: Int) {}

    override fun onPlayModeChanged(mode: Int) {}

    override fun onPlayNewSong() {}

    override fun onPlayListChanged() {}

    override fun onHlsException() {}

    // Rebuilds the card from the presenter-side current song. A missing song or empty title resets
    // the title, singer, cover and bar. Otherwise it sets the title (unless vNameText drew it) and
    // the singer, with a null artist shown as "", then loads the cover by type: "local" through
    // CBMusicUtils, "xmly" and "radio" through Glide. Any other type leaves the previous cover in
    // place.
    override fun playingInfo(init: Boolean) {
        L.d(TAG, "playingInfo: fromCallback = $init")
        val musicPlaying = MusicPlayingManager.get().getMusicPlaying()
        if (musicPlaying != null) {
            val audioInfo = musicPlaying.playingAudioInfo
            L.d(TAG, "playingInfo \uff1a $audioInfo")
            val title: String?
            val artist: String?
            if (audioInfo == null || TextUtils.isEmpty(audioInfo.getTitle())) {
                titleText.setText(R.string.no_song)
                if (singerText != null) singerText!!.setVisibility(View.GONE)
                showDefaultCover()
                if (progressBar != null) {
                    progressBar!!.setMax(0)
                    progressBar!!.setProgress(0)
                }
            } else {
                title = audioInfo.getTitle()
                artist = audioInfo.getArtist()
                if (vNameText(titleText, title, artist)) {
                    // 已显示
                } else {
                    titleText.setText(title)
                }
                if (singerText != null) {
                    if (showVSinger) {
                        singerText!!.setVisibility(View.VISIBLE)
                    } else {
                        singerText!!.setVisibility(View.GONE)
                    }
                    singerText!!.setText(if (TextUtils.isEmpty(artist)) "" else artist)
                }
                if ("local" == musicPlaying.currentMusicType) {
                    if (vCover == null) {
                        return
                    }
                    CBMusicUtils.setLocalMusicCover(context,
                        vCover!!,
                        audioInfo,
                        isCircleCover)
                } else if ("xmly" == musicPlaying.currentMusicType || "radio" == musicPlaying.currentMusicType) {
                    if (vCover == null) {
                        return
                    }
                    // Clears any tag on the cover view before the Glide request is attached to it.
                    vCover!!.setTag(null)
                    try {
                        var imageUrl = audioInfo.getCover()
                        val requestManager = if (isCircleCover) {
                            Glide.with(getContext().applicationContext)
                                .asBitmap()
                                .optionalCircleCrop()
                        } else {
                            Glide.with(getContext().applicationContext)
                                .asBitmap()
                        }
                        // Falls back to the album cover when the track cover is null or empty.
                        if (TextUtils.isEmpty(imageUrl)) {
                            imageUrl = audioInfo.albumCover
                        }
                        requestManager
                            .load(imageUrl).into(vCover!!)
                    } catch (e: Exception) {
                        // showDefaultCover sets an image only for the "local" type, so for "xmly"
                        // or "radio" a failure leaves the old cover visible.
                        showDefaultCover()
                    }
                }
            }
        }
    }

    // Subclass hook: return true after rendering the title into view yourself, so callers skip
    // their own setText; the base returns false.
    open fun vNameText(
        view: TextView,
        title: String?,
        artist: String?
    ): Boolean {
        return false
    }

    // Resyncs after the source switches: the presenter refreshes its info, the icon follows the
    // new source, and the bar is INVISIBLE (keeping its layout space) for the VM source and
    // VISIBLE otherwise.
    override fun onMediaSourceChange() {
        val s = MediaSourceHelper.getInstance().getLocalSource()
        L.d(TAG,
            "onMediaSourceChange " + this.hashCode() + " isVMMediaSource:" + MediaSourceHelper.getInstance()
                .isVMMediaSource() + " ,localSource:" + s)
        if (mPresenter != null) {
            mPresenter!!.refreshPlayInfo()
        }
        refreshPlayOrPause()
        if (progressBar == null) {
            return
        }
        progressBar!!.setVisibility(if (MediaSourceHelper.getInstance()
                .isVMMediaSource()
        ) View.INVISIBLE else View.VISIBLE)
    }

    // The VM source reports its own playing flag; the local source counts as playing only when the
    // service plays and the player is not locked.
    private fun isMusicPlaying(): Boolean {
        return if (MediaSourceHelper.getInstance().isVMMediaSource()) {
            VMBridge.getImpl().isVmMusicPlaying()
        } else {
            MusicServiceManager.get().isPlaying && !MusicPlayerStatusManager.isLocked()
        }
    }

    private fun refreshPlayOrPause() {
        val theme = ThemeManager.get().getTheme(context)
        val isPlaying = isMusicPlaying()
        L.d(TAG,
            hashCode().toString() + " isPlayVMMediaSource :" + MediaSourceHelper.getInstance()
                .isVMMediaSource() + " ,refreshPlayOrPause  isPlaying \uff1a " + isPlaying)
        val playButtonResource =
            if (isPlaying) R.drawable.theme_ivi_gatherhome_ic_pause_normal else R.drawable.theme_ivi_gatherhome_ic_play_normal
        playOrPauseButton.setImageDrawable(theme.drawable(context, playButtonResource))
    }

    // Recolors text and reloads every button and progress drawable from the theme, choosing the
    // play/pause icon from the current playing state.
    override fun onThemeChanged(theme: Theme) {
        titleText.setTextColor(theme.color(R.color.c_t1))
        if (singerText != null) {
            singerText!!.setTextColor(theme.color(R.color.c_t5))
        }
        if (progressBar != null) {
            progressBar!!.setProgressDrawable(theme.drawable(context,
                R.drawable.theme_ivi_gatherhome_ic_progress_bg))
        }
        prevButton.setImageDrawable(theme.drawable(context,
            R.drawable.theme_ivi_gatherhome_ic_prev_normal))
        val isPlaying = isMusicPlaying()
        val buttonResource = if (isPlaying) R.drawable.theme_ivi_gatherhome_ic_pause_normal else R.drawable.theme_ivi_gatherhome_ic_play_normal
        playOrPauseButton.setImageDrawable(theme.drawable(context, buttonResource))
        nextButton.setImageDrawable(theme.drawable(context,
            R.drawable.theme_ivi_gatherhome_ic_next_normal))
        if (coverBackground != null) {
            val drawable = theme.drawable(context,
                R.drawable.theme_ivi_music_player_default)
            // Only a BitmapDrawable is handled; any other drawable type leaves the cover
            // background unchanged.
            if (drawable is BitmapDrawable) {
                // Halves each side with truncation, e.g. a 301x200 bitmap becomes 150x100; filter
                // false means no bilinear smoothing when scaling.
                val newWidth = (drawable.bitmap.width / 2f).toInt()
                val newHeight = (drawable.bitmap.height / 2f).toInt()
                val bitmap = Bitmap.createScaledBitmap(drawable.bitmap,
                    newWidth,
                    newHeight,
                    false)
                coverBackground!!.background = BitmapDrawable(resources, bitmap)
            }
        }
    }

    override fun onError(message: String?) {}

    override fun onTimerSchedule() {}

    // Current-time and total-time callbacks write straight to the bar as Int values, with no
    // source or radio checks.
    override fun onCurrentTimeGet(currentTime: Int) {
        if (progressBar == null) return
        L.d(TAG, "onCurrentTimeGet: time = $currentTime")
        progressBar!!.setProgress(currentTime)
    }

    override fun onTotalTimeGet(totalTime: Int) {
        if (progressBar == null) return
        L.d(TAG, "onTotalTimeGet: time = $totalTime")
        progressBar!!.setMax(totalTime)
    }

    // Runs when this view or an ancestor changes visibility; each time the card becomes visible
    // the icon is re-read, because state may have changed while it was hidden.
    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        L.d(TAG, hashCode().toString() + " onVisibilityChanged visibility = " + visibility)
        if (visibility == View.VISIBLE) {
            refreshPlayOrPause()
        }
    }

    // Shows a QQ song. A null song resets the text and falls through to the default cover. With an
    // album, the cover is loaded through Glide with a shape-specific error drawable and the method
    // returns before the default cover. A song without an album also ends at showDefaultCover.
    override fun onSongChanged(song: Data.Song?) {
        if (vCover != null) {
            vCover!!.setTag(null)
        }
        if (song == null) {
            titleText.setText(R.string.no_song)
            if (singerText != null) singerText!!.setVisibility(View.GONE)
        } else {
            L.d(TAG, "playingInfo(QQ) : " + song.getTitle())
            if (vNameText(titleText, song.getTitle(), song.getSinger()?.getTitle())) {
                // 已显示
            } else {
                titleText.setText(song.getTitle())
            }
            if (singerText != null) {
                // Without a singer object the line is hidden even if showVSinger is true.
                if (song.getSinger() == null) {
                    singerText!!.setVisibility(View.GONE)
                } else {
                    singerText!!.setVisibility(if (showVSinger) View.VISIBLE else View.GONE)
                    singerText!!.setText(song.getSinger().getTitle())
                }
            }
            if (song.getAlbum() != null) {
                val coverUrl = song.getAlbum().getCoverUri()
                if (isCircleCover) {
                    if (vCover == null) {
                        return
                    }
                    Glide.with(getContext().applicationContext)
                        .asBitmap()
                        .load(coverUrl)
                        .error(R.drawable.theme_ivi_cardhome_ic_qqmusic)
                        .optionalCircleCrop()
                        .diskCacheStrategy(QPlayConstants.CARD_GLIDE_STRATEGY).into(vCover!!)
                } else {
                    if (vCover == null) {
                        return
                    }
                    Glide.with(getContext().applicationContext)
                        .asBitmap()
                        .load(coverUrl)
                        .error(R.drawable.theme_ivi_home_ic_qqmusic)
                        .diskCacheStrategy(QPlayConstants.CARD_GLIDE_STRATEGY).into(vCover!!)
                }
                return
            }
        }
        showDefaultCover()
    }

    // Acts only while the current music type is "qplay". State 4 shows the pause icon, resyncs the
    // title with QQConstant.CURRENT_PLAY_SONG (or asks the presenter for the current song when it
    // is null), and, if a bar exists, requests total and current times. Any other state shows the
    // play icon.
    override fun onStateChanged(state: Int) {
        val musicPlaying: MusicPlaying? = MusicPlayingManager.get().getMusicPlaying()
        L.d(TAG,
            "isQQMusicPlayed = " + (musicPlaying != null && "qplay" == musicPlaying.currentMusicType) + ", state = " + state)
        val currentPlaying: MusicPlaying? = MusicPlayingManager.get().getMusicPlaying()
        if (currentPlaying != null && "qplay" == currentPlaying.currentMusicType) {
            val theme = ThemeManager.get().getTheme(context)
            if (state == 4) {
                playOrPauseButton.setImageDrawable(theme.drawable(context,
                    R.drawable.theme_ivi_gatherhome_ic_pause_normal))
                if (QQConstant.CURRENT_PLAY_SONG != null) {
                    // Compares by title text only, so a new song with the same title as the one
                    // shown does not trigger onSongChanged.
                    if (!TextUtils.equals(titleText.getText(),
                            QQConstant.CURRENT_PLAY_SONG!!.getTitle())) {
                        onSongChanged(QQConstant.CURRENT_PLAY_SONG)
                    }
                } else {
                    if (mPresenter != null) {
                        mPresenter!!.getCurrentSong()
                    }
                }
                if (progressBar == null) {
                    return
                }
                if (mPresenter != null) {
                    mPresenter!!.getTotalTime()
                }
                if (mPresenter != null) {
                    mPresenter!!.getCurrentTime()
                }
            } else {
                playOrPauseButton.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_gatherhome_ic_play_normal))
            }
        }
    }

    // Sets a placeholder image only for the "local" type; for any other type, or when nothing is
    // playing, the cover view is left untouched.
    private fun showDefaultCover() {
        val musicPlaying = MusicPlayingManager.get().getMusicPlaying()
        if (musicPlaying != null) {
            // 本地音乐
            val type = musicPlaying.currentMusicType
            L.d(TAG, "showDefaultCover type is $type")
            if (TextUtils.equals(type, "local")) {
                if (vCover != null) {
                    vCover!!.setImageResource(R.drawable.theme_ivi_home_ic_localmusic)
                }
            }
        }
    }

    override fun updateIsFavi(isFavi: Boolean) {}

    // Ignored unless the VM source is active at delivery time. It hides the bar, takes the icon
    // from isPlay rather than querying VMBridge, and fills title and singer with the same
    // vNameText and showVSinger rules as the other info paths.
    override fun onVmMusicInfo(musicInfo: VMBridge.VmMusicInfo, isPlay: Boolean) {
        L.d(TAG,
            this.toString() + " onVmMusicInfo = " + musicInfo + " isPlay = " + isPlay)
        if (MediaSourceHelper.getInstance().isVMMediaSource()) {
            if (progressBar != null) progressBar!!.setVisibility(View.INVISIBLE)
            val theme = ThemeManager.get().getTheme(context)
            val buttonResource =
                if (isPlay) R.drawable.theme_ivi_gatherhome_ic_pause_normal else R.drawable.theme_ivi_gatherhome_ic_play_normal
            playOrPauseButton.setImageDrawable(theme.drawable(context, buttonResource))
            if (vNameText(titleText, musicInfo.title, musicInfo.singer)) {
                // 已显示
            } else {
                titleText.setText(musicInfo.title)
            }
            if (singerText != null) {
                singerText!!.setVisibility(if (showVSinger) View.VISIBLE else View.GONE)
                singerText!!.setText(if (TextUtils.isEmpty(musicInfo.singer)) "" else musicInfo.singer)
            }
        }
    }

    companion object {
        private const val TAG = "MirrorMusicBlock"
    }
}
