/*
 * Shows a home-screen music card with the current track title, a play/pause button and a next
 * button, and drives playback through a MusicHomePresenter that reports back through the
 * IMusicHome callbacks. On creation the card reads the saved "SP_PLAYING_INFO" JSON for the title.
 * It also asks MusicPlayingManager and MusicPlayerStatusManager which icon to show. Clicks either
 * open LocalFragment or switch the player to "local" and call the presenter. Callbacks change the
 * UI only while the current music type is "local". Each constructor inflates the views before it
 * creates the presenter, initSuccess registers its callbacks, and onDestroy releases it.
 */
package net.fennora.sytaren.view.home

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import net.fennora.sytaren.bridge.ActivityBridge
import net.fennora.sytaren.common.home.IHomeType
import net.fennora.sytaren.common.home.IKTHomeCallBackmanager
import net.fennora.sytaren.common.utils.KTUtils
import net.fennora.sytaren.common.utils.SpMusicUtil
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.music.MusicPlayerStatusManager
import net.fennora.sytaren.music.data.model.AudioAlbum
import net.fennora.sytaren.music.data.model.AudioInfo
import net.fennora.sytaren.music.manager.MusicPlayingManager
import net.fennora.sytaren.music.presenter.MusicHomePresenter
import net.fennora.sytaren.music.ui.normal.LocalFragment
import net.fennora.sytaren.music.view.IMusicHome
import net.fennora.sytaren.utils.GsonUtils
import net.fennora.sytaren.utils.L

class KTHomeMusicView : AbstractKTHomeCardView, IMusicHome {

    companion object { val TAG = "KTHomeMusicView"
    }

    var topMusicLayout: RelativeLayout? = null
    var audioNameView: TextView? = null

    var bottomLeftLayout: RelativeLayout? = null
    var playPauseIcon: ImageView? = null

    var bottomRightLayout: RelativeLayout? = null
    /**
     * Non-null, but assigned only after initViews in each constructor; the click lambdas set up in
     * initViews read it only when tapped, so it is already set by then.
     */
    private var presenter: MusicHomePresenter

    private fun initViews() {
        // Clearing children first means a repeat call replaces the inflated layout instead of
        // stacking a second copy.
        removeAllViews()
        inflate(context, R.layout.view_home_music_kt_land, this)
        topMusicLayout = findViewById<View>(R.id.rl_top_music)!! as RelativeLayout
        audioNameView = findViewById<View>(R.id.tv_audio_name)!! as TextView

        bottomLeftLayout = findViewById<View>(R.id.rl_bottom_left_music)!! as RelativeLayout
        playPauseIcon = findViewById<View>(R.id.iv_music_play_pause)!! as ImageView

        bottomRightLayout = findViewById<View>(R.id.rl_bottom_right_music)!! as RelativeLayout
        val suspendIcon = findViewById<View>(R.id.iv_suspend)!! as ImageView

        try {
            // The empty default makes GsonUtils parse an empty string when nothing has been saved;
            // any exception from reading or parsing is caught below and only logged.
            val audioInfoStr = SpMusicUtil.getString(context, "SP_PLAYING_INFO", "")
            val info = GsonUtils.fromJson(audioInfoStr, AudioInfo::class.java)
            // Posting defers the text change to the view's message queue; a null or empty title
            // hides the view rather than showing a blank line.
            audioNameView?.post {
                audioNameView?.text = info?.title
                audioNameView?.visibility = if (TextUtils.isEmpty(info?.title)) View.GONE else View.VISIBLE
            }
        } catch (e: Exception) {
            L.e(TAG, e)
        }
        val musicPlaying = MusicPlayingManager.get().musicPlaying
        // The pause icon is set only for local music that is playing and not locked; in every
        // other case the image declared in the layout stays.
        if (musicPlaying != null && "local".equals(musicPlaying.currentMusicType, true)) {
            if (MusicPlayerStatusManager.isOriginalPlaying() && !MusicPlayerStatusManager.isLocked()) {
                playPauseIcon?.setImageResource(R.drawable.home_music_pause)
            }
        }

        // Runs the block with KTUtils as receiver, which is where the ktClick calls below are
        // resolved.
        with(KTUtils) {
            topMusicLayout.ktClick {
                // Leaves the home card edit state before opening the music list.
                IKTHomeCallBackmanager.getInstance().ikthOmeCallBack?.refreshHomeCardEditStatus(false)
                skipFragment(1)
            }

            bottomLeftLayout.ktClick {
                // With a null default, a missing or empty saved track counts as nothing to resume,
                // so the tap opens the local list instead of toggling playback.
                if (TextUtils.isEmpty(SpMusicUtil.getString(
                                context,
                                "SP_PLAYING_INFO", null))) {
                    skipFragment(1)
                } else {
                    val musicPlaying = MusicPlayingManager.get().musicPlaying
                    // The player's type is set to "local" before the presenter acts, so the later
                    // callbacks pass their "local" checks.
                    musicPlaying?.checkAndSetMusicType("local")
                    IKTHomeCallBackmanager.getInstance().ikthOmeCallBack?.refreshHomeCardEditStatus(false)
                    presenter.playOrPause("BTN_CLICK")
                }
            }

            bottomRightLayout.ktClick {
                if (TextUtils.isEmpty(SpMusicUtil.getString(
                    context,
                    "SP_PLAYING_INFO", null))) {
                    skipFragment(1)
                } else {
                    val musicPlaying = MusicPlayingManager.get().musicPlaying
                    musicPlaying?.checkAndSetMusicType("local")
                    IKTHomeCallBackmanager.getInstance().ikthOmeCallBack?.refreshHomeCardEditStatus(false)
                    presenter.playNext("BTN_CLICK")
                }
            }
        }

    }

    /**
     * Only type 1 has an action; any other value does nothing. The bundle passes the card's window
     * position and a position of -1 to LocalFragment.
     */
    override fun skipFragment(type: Int) {
        if (type == 1) {
            val location = IntArray(2)
            this.getLocationInWindow(location) //获取在当前窗口内的绝对坐标
            val bundle = Bundle()
            bundle.putIntArray("LocationInWindow", location)
            bundle.putInt("position", -1)
            ActivityBridge.getImpl().replaceFragment(LocalFragment(), bundle)
        }
    }

    constructor(context: Context) : super(context) {
        initViews()
        this.presenter = MusicHomePresenter()
        this.presenter.init(this, this.context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews()
        this.presenter = MusicHomePresenter()
        this.presenter.init(this, this.context)
    }

    constructor(context: Context, attributeSet: AttributeSet, i: Int) : super(context, attributeSet, i) {
        initViews()
        this.presenter = MusicHomePresenter()
        this.presenter.init(this, this.context)
    }

    override fun getIHomeType(): IHomeType = IHomeType.MUSIC

    override fun getTopView(): RelativeLayout? = topMusicLayout

    override fun getItemView(): View = this

    override fun clearAllStatus() {
    }

    /**
     * While editing, the three areas stop taking clicks and long clicks, and the top area's
     * pressed state is cleared so it does not stay highlighted.
     */
    override fun enterEditStatus() {
        topMusicLayout?.isPressed = false
        topMusicLayout?.isClickable = false
        topMusicLayout?.isLongClickable = false
        bottomLeftLayout?.isClickable = false
        bottomLeftLayout?.isLongClickable = false
        bottomRightLayout?.isClickable = false
        bottomRightLayout?.isLongClickable = false
    }

    override fun cancelEditStatus() {
        topMusicLayout?.isClickable = true
        topMusicLayout?.isLongClickable = true
        bottomLeftLayout?.isClickable = true
        bottomLeftLayout?.isLongClickable = true
        bottomRightLayout?.isClickable = true
        bottomRightLayout?.isLongClickable = true
    }

    /**
     * Runs the same click handler as a tap on the top area, which opens the local music list.
     */
    override fun topClick() {
        topMusicLayout?.performClick()
    }

    /**
     * Presenter callbacks are registered only here, not in the constructors, so the card does not
     * receive player updates before this is called.
     */
    override fun initSuccess() {
        presenter.registerCallBack()
    }

    override fun onHlsException() {

    }

    override fun onlyRefreshList(list: MutableList<AudioInfo>?) {

    }

    override fun playingAlbumBmp(bmp: Bitmap?) {

    }

    /**
     * Updates from any source other than "local" are ignored, and a null info leaves the current
     * title unchanged.
     */
    override fun playingInfo(album: AudioAlbum?, info: AudioInfo?) {
        val musicPlaying = MusicPlayingManager.get().musicPlaying
        if (musicPlaying != null && "local".equals(musicPlaying.currentMusicType, true)) {
            L.d(TAG, "playingInfo() ---------->")
            audioNameView?.post {
                info?.let {
                    audioNameView?.text = info.title
                    val musicName = audioNameView?.text.toString()
                    audioNameView?.visibility = if (TextUtils.isEmpty(musicName)) View.GONE else View.VISIBLE
                }
            }
        }
    }

    override fun playingPause(pause: Boolean) {
        L.d(TAG, "playingPause() ---------->")
        playPauseIcon?.setImageResource(R.drawable.home_music_play)
    }

    /**
     * Unlike the pause callback, this callback switches to the pause icon only when local music is
     * the current type.
     */
    override fun playingPlay() {
        val musicPlaying = MusicPlayingManager.get().musicPlaying
        if (musicPlaying != null && "local".equals(musicPlaying.currentMusicType, true)) {
            playPauseIcon?.setImageResource(R.drawable.home_music_pause)
        }
    }

    override fun playingProgress(progress: Int) {
    }

    override fun playingQQConncected() {
    }

    override fun playingQQDisconnected() {
    }

    override fun playingQQDiscovered() {
    }

    /**
     * Should be called when the card is discarded, so that the presenter can release what init and
     * registerCallBack set up.
     */
    fun onDestroy() {
        presenter.destroy()
    }
}
