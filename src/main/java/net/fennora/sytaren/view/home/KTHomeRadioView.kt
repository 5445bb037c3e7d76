/*
 * A home-screen card for radio playback. It inflates a layout with a title area and two bottom
 * buttons, shows the last saved radio title, and switches a play/pause icon. Each constructor
 * builds the views and then creates a MusicHomePresenter, passing this view as its IMusicHome and
 * setting the type to "radio". Button clicks call playOrPause or playNext on that presenter, and
 * the IMusicHome methods here (playingInfo, playingPlay, playingPause) update the title and icon.
 * Edit mode turns off clicks on the three areas and cancelEditStatus turns them back on, while
 * initSuccess and onDestroy register and release the presenter.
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
import net.fennora.sytaren.common.utils.CToast
import net.fennora.sytaren.common.utils.KTUtils
import net.fennora.sytaren.common.utils.SpMusicUtil
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.music.MusicPlayerStatusManager
import net.fennora.sytaren.music.data.model.AudioAlbum
import net.fennora.sytaren.music.data.model.AudioInfo
import net.fennora.sytaren.music.manager.MusicPlayingManager
import net.fennora.sytaren.music.presenter.MusicHomePresenter
import net.fennora.sytaren.music.ui.normal.radio.RadioMainFragment
import net.fennora.sytaren.music.view.IMusicHome
import net.fennora.sytaren.utils.GsonUtils
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.NetUtils

class KTHomeRadioView : AbstractKTHomeCardView, IMusicHome {
    lateinit var presenter: MusicHomePresenter
    var leftLayout: RelativeLayout? = null
    var playPauseView: ImageView? = null
    var rightLayout: RelativeLayout? = null
    var titleView: TextView? = null
    var topLayout: RelativeLayout? = null

    /**
     * All three constructors run the same steps in the same order: views first, then the
     * presenter, then its "radio" type.
     */
    constructor(context: Context) : super(context) {
        initViews()
        presenter = MusicHomePresenter()
        presenter.init(this, getContext())
        presenter.setType("radio")
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews()
        presenter = MusicHomePresenter()
        presenter.init(this, getContext())
        presenter.setType("radio")
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initViews()
        presenter = MusicHomePresenter()
        presenter.init(this, getContext())
        presenter.setType("radio")
    }

    /**
     * Undoes enterEditStatus, so the top, left and right areas respond to taps and long presses
     * again.
     */
    override fun cancelEditStatus() {
        topLayout?.isClickable = true
        topLayout?.isLongClickable = true
        leftLayout?.isClickable = true
        leftLayout?.isLongClickable = true
        rightLayout?.isClickable = true
        rightLayout?.isLongClickable = true
    }

    override fun clearAllStatus() {}

    override fun enterEditStatus() {
        // The pressed state is cleared first so the top area does not stay highlighted once it
        // stops taking clicks.
        topLayout?.isPressed = false
        topLayout?.isClickable = false
        topLayout?.isLongClickable = false
        leftLayout?.isClickable = false
        leftLayout?.isLongClickable = false
        rightLayout?.isClickable = false
        rightLayout?.isLongClickable = false
    }

    override fun getIHomeType(): IHomeType {
        return IHomeType.RADIO_MUSIC
    }

    override fun getItemView(): View {
        return this
    }

    override fun getTopView(): View? {
        return topLayout
    }

    private fun initViews() {
        // Clearing children first keeps a second inflate from stacking another copy of the layout
        // inside this view.
        removeAllViews()
        inflate(getContext(), R.layout.view_home_music_kt_land, this)
        topLayout = findViewById(R.id.rl_top_music)!!
        titleView = findViewById(R.id.tv_audio_name)!!
        leftLayout = findViewById(R.id.rl_bottom_left_music)!!
        playPauseView = findViewById(R.id.iv_music_play_pause)!!
        rightLayout = findViewById(R.id.rl_bottom_right_music)!!
        findViewById<ImageView>(R.id.iv_suspend)!!
        findViewById<ImageView>(R.id.iv_music)!!.setImageResource(R.drawable.home_card_icon_radio)
        findViewById<TextView>(R.id.tv_music)!!.setText(R.string.music_radio)
        try {
            // Show the last saved radio title
            val audioInfo = GsonUtils.fromJson(
                SpMusicUtil.getString(getContext(), "SP_RADIO_PLAYING_INFO", ""),
                AudioInfo::class.java
            )
            // The update is posted to the title view's message queue. applyAudioInfo hides the
            // title when the parsed info or its title is null or empty. A parse exception is
            // caught below and only logged, so the title stays as the layout defines it.
            titleView?.post(Runnable { applyAudioInfo(this, audioInfo) })
        } catch (e: Exception) {
            L.e(TAG, e)
        }
        val musicPlaying = MusicPlayingManager.get().musicPlaying
        // The pause icon is shown only when the current type is radio, the player reports
        // isOriginalPlaying, and isLocked is false. In every other case the icon from the layout
        // stays.
        if (musicPlaying != null && "radio".equals(musicPlaying.currentMusicType, ignoreCase = true)
            && MusicPlayerStatusManager.isOriginalPlaying()
            && !MusicPlayerStatusManager.isLocked()
        ) {
            playPauseView?.setImageResource(R.drawable.home_music_pause)
        }
        KTUtils.ktClick(topLayout) {
            // The home callback is told to leave edit mode before the radio fragment opens.
            IKTHomeCallBackmanager.getInstance().getIkthOmeCallBack()?.refreshHomeCardEditStatus(false)
            skipFragment(1)
        }
        KTUtils.ktClick(leftLayout) {
            // Without a network, the left button only shows a toast and does nothing else.
            if (!NetUtils.isOpenNetWork(context)) {
                CToast.show(R.string.stander_network_avoid)
                return@ktClick
            }
            // A non-empty saved radio entry means there is something to resume, so playback is
            // toggled. When no entry is saved, the radio fragment opens instead. TextUtils.isEmpty
            // treats the null default and an empty string the same way.
            if (!TextUtils.isEmpty(
                    SpMusicUtil.getString(
                        getContext(),
                        "SP_RADIO_PLAYING_INFO",
                        null
                    )
                )
            ) {
                val musicPlaying2 = MusicPlayingManager.get().musicPlaying
                IKTHomeCallBackmanager.getInstance().getIkthOmeCallBack()?.refreshHomeCardEditStatus(false)
                // The player's music type is switched to radio before the presenter acts, so the
                // toggle applies to radio.
                musicPlaying2?.checkAndSetMusicType("radio")
                this.presenter.playOrPause("BTN_CLICK")
                return@ktClick
            }
            skipFragment(1)
        }
        // Follows the same checks as the left button, but on success it skips to the next item
        // instead of toggling.
        KTUtils.ktClick(rightLayout) {
            if (!NetUtils.isOpenNetWork(context)) {
                CToast.show(R.string.stander_network_avoid)
                return@ktClick
            }
            if (!TextUtils.isEmpty(
                    SpMusicUtil.getString(
                        getContext(),
                        "SP_RADIO_PLAYING_INFO",
                        null
                    )
                )
            ) {
                IKTHomeCallBackmanager.getInstance().getIkthOmeCallBack()?.refreshHomeCardEditStatus(false)
                val musicPlaying2 = MusicPlayingManager.get().musicPlaying
                musicPlaying2?.checkAndSetMusicType("radio")
                this.presenter.playNext("BTN_CLICK")
                return@ktClick
            }
            skipFragment(1)
        }
    }

    override fun initSuccess() {
        // The presenter callback is registered only here, not in the constructors.
        this.presenter.registerCallBack()
    }

    fun onDestroy() {
        // The owner must call this, because nothing in this view releases the presenter by itself.
        this.presenter.destroy()
    }

    override fun onHlsException() {}

    override fun onlyRefreshList(list: List<AudioInfo>?) {}

    override fun playingAlbumBmp(bitmap: Bitmap?) {}

    override fun playingInfo(audioAlbum: AudioAlbum?, audioInfo: AudioInfo?) {
        // Only albums whose source is "radio" update the title. A null album or any other source
        // is ignored.
        if ("radio" == audioAlbum?.source) {
            L.d(TAG, "playingInfo() ---------->")
            titleView?.post(Runnable { showAudioInfo(audioInfo, this) })
        }
    }

    override fun playingPause(isPause: Boolean) {
        L.d(TAG, "playingPause() ---------->")
        // The play icon is shown on every call, whatever the isPause value or the current music
        // type.
        playPauseView?.setImageResource(R.drawable.home_music_play)
    }

    override fun playingPlay() {
        // Unlike initViews, this checks only that the current type is radio, not the playing or
        // locked status.
        val musicPlaying = MusicPlayingManager.get().musicPlaying
        if (musicPlaying != null
            && "radio".equals(musicPlaying.currentMusicType, ignoreCase = true)
        ) {
            playPauseView?.setImageResource(R.drawable.home_music_pause)
        }
    }

    override fun playingProgress(progress: Int) {}

    override fun playingQQConncected() {}

    override fun playingQQDisconnected() {}

    override fun playingQQDiscovered() {}

    override fun skipFragment(i: Int) {
        // Only i == 1 opens RadioMainFragment. Any other value does nothing.
        if (i == 1) {
            getLocationInWindow(IntArray(2))
            val bundle = Bundle()
            bundle.putInt("position", -1)
            ActivityBridge.getImpl().replaceFragment(RadioMainFragment(), bundle)
        }
    }

    override fun topClick() {
        topLayout?.performClick()
    }

    companion object {
        val TAG: String = "KTHomeRadioView"
        fun showAudioInfo(audioInfo: AudioInfo?, ktHomeRadioView: KTHomeRadioView) {
            // A null info leaves the current title untouched. Visibility follows the text actually
            // set, so a null or empty title hides the view.
            if (audioInfo != null) {
                val tvAudioName = ktHomeRadioView.titleView
                tvAudioName?.text = audioInfo.title
                val text = ktHomeRadioView.titleView?.text.toString()
                ktHomeRadioView.titleView?.visibility =
                    if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
            }
        }

        fun applyAudioInfo(ktHomeRadioView: KTHomeRadioView, audioInfo: AudioInfo?) {
            // Unlike showAudioInfo, a null info here clears the title and hides it.
            ktHomeRadioView.titleView?.text = audioInfo?.title
            ktHomeRadioView.titleView?.visibility = if (TextUtils.isEmpty(audioInfo?.title)) View.GONE else View.VISIBLE
        }
    }
}
