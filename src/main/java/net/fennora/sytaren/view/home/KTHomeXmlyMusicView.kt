/*
 * A home-screen card shows the saved or current audio title and the play/pause state for the
 * "xmly" music type, and passes its button clicks to a MusicHomePresenter. Each constructor first
 * builds the views in initViews, then creates the presenter, binds it to this view as its
 * IMusicHome and sets its type to "xmly". initSuccess registers the presenter's callback and
 * onDestroy releases the presenter, so the owner must call both. The presenter reports back
 * through playingPlay, playingPause and playingInfo. Whether the bottom buttons control playback
 * or open XmlyMainFragment depends on the value saved under "SP_XMLY_PLAYING_INFO".
 */
package net.fennora.sytaren.view.home

import android.annotation.SuppressLint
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
import net.fennora.sytaren.music.ui.normal.xmly.main.XmlyMainFragment
import net.fennora.sytaren.music.view.IMusicHome
import net.fennora.sytaren.utils.GsonUtils
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.NetUtils

class KTHomeXmlyMusicView : AbstractKTHomeCardView, IMusicHome {

    private var topLayout: RelativeLayout? = null
    private var audioNameView: TextView? = null
    private var leftLayout: RelativeLayout? = null
    private var playPauseView: ImageView? = null
    private var rightLayout: RelativeLayout? = null
    /**
     * Each constructor assigns this only after initViews returns; the click lambdas read it only
     * when tapped, so they never see it unset.
     */
    lateinit var presenter: MusicHomePresenter

    /**
     * All three constructors run the same steps in the same order; only the super call differs.
     */
    constructor(context: Context) : super(context) {
        initViews()
        presenter = MusicHomePresenter()
        presenter.init(this, context)
        presenter.setType("xmly")
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews()
        presenter = MusicHomePresenter()
        presenter.init(this, context)
        presenter.setType("xmly")
    }

    constructor(context: Context, attributeSet: AttributeSet, num: Int) : super(context, attributeSet, num) {
        initViews()
        presenter = MusicHomePresenter()
        presenter.init(this, context)
        presenter.setType("xmly")
    }

    fun onDestroy() {
        presenter.destroy()
    }

    /** init the view  */
    @SuppressLint("SetTextI18n")
    private fun initViews() {
        // Clearing the children first leaves exactly one inflated copy of the layout in the card.
        removeAllViews()
        inflate(context, R.layout.view_home_music_kt_port, this)

        // The !! makes inflation fail at once with an exception if the layout lacks any of these
        // ids.
        topLayout = findViewById<View>(R.id.rl_top_music)!! as RelativeLayout
        audioNameView = findViewById<View>(R.id.tv_audio_name)!! as TextView
        leftLayout = findViewById<View>(R.id.rl_bottom_left_music)!! as RelativeLayout
        playPauseView = findViewById<View>(R.id.iv_music_play_pause)!! as ImageView
        rightLayout = findViewById<View>(R.id.rl_bottom_right_music)!! as RelativeLayout
        val suspendView = findViewById<View>(R.id.iv_suspend)!! as ImageView

        (findViewById<View>(R.id.iv_music)!! as ImageView).setImageResource(R.drawable.home_card_icon_xmly)
        (findViewById<View>(R.id.tv_music)!! as TextView).text = "喜马拉雅"

        try {
            // A failure while reading or parsing the saved info is caught and logged, and the
            // title is left as inflated.
            val xmlyId = SpMusicUtil.getString(context, "SP_XMLY_PLAYING_INFO", "")
            val audioInfo = GsonUtils.fromJson<AudioInfo>(xmlyId, AudioInfo::class.java)
            // The title is set through the view's message queue, so it is applied after initViews
            // has returned.
            audioNameView?.post { bindAudioInfo(this, audioInfo) }
        } catch (e: Exception) {
            L.e(TAG, e)
        }

        // The pause icon is shown only if the current type is "xmly" (case-insensitive), the
        // player is playing and the player is not locked; otherwise the layout's default icon
        // stays.
        val musicPlaying = MusicPlayingManager.get().musicPlaying
        if (musicPlaying != null && "xmly".equals(musicPlaying.currentMusicType, true)) {
            if (MusicPlayerStatusManager.isOriginalPlaying() && !MusicPlayerStatusManager.isLocked()) {
                playPauseView?.setImageResource(R.drawable.home_music_pause)
            }
        }

        // The top area always leaves edit mode and opens the main fragment.
        KTUtils.ktClick(topLayout) {
            IKTHomeCallBackmanager.instance.ikthOmeCallBack?.refreshHomeCardEditStatus(false)
            skipFragment(1)
        }
        // When offline, a toast is shown and nothing else happens. With saved info, the player
        // type is switched to "xmly" and playback is toggled; with none, the fragment opens so a
        // track can be chosen.
        KTUtils.ktClick(leftLayout) {
            if (!NetUtils.isOpenNetWork(context)) {
                CToast.show(R.string.stander_network_avoid)
                return@ktClick
            }
            val id = SpMusicUtil.getString(context, "SP_XMLY_PLAYING_INFO", null)
            if (!TextUtils.isEmpty(id)) {
                val playing = MusicPlayingManager.get().musicPlaying
                IKTHomeCallBackmanager.instance.ikthOmeCallBack?.refreshHomeCardEditStatus(false)
                playing?.checkAndSetMusicType("xmly")
                presenter.playOrPause("BTN_CLICK")
            } else {
                skipFragment(1)
            }
        }
        // This follows the same gating as the left button, but it skips to the next track.
        KTUtils.ktClick(rightLayout) {
            if (!NetUtils.isOpenNetWork(context)) {
                CToast.show(R.string.stander_network_avoid)
                return@ktClick
            }
            val id = SpMusicUtil.getString(context, "SP_XMLY_PLAYING_INFO", null)
            if (!TextUtils.isEmpty(id)) {
                IKTHomeCallBackmanager.instance.ikthOmeCallBack?.refreshHomeCardEditStatus(false)
                val playing = MusicPlayingManager.get().musicPlaying
                playing?.checkAndSetMusicType("xmly")
                presenter.playNext("BTN_CLICK")
            } else {
                skipFragment(1)
            }
        }
    }

    companion object {
        val TAG = "KTHomeXmlyMusicView"

        /**
         * 更新标题
         */
        fun updateTitleView(info: AudioInfo?, view: KTHomeXmlyMusicView) {
            // A null info leaves the title untouched. Visibility is decided from the text actually
            // set, so a null or empty title hides the view.
            if (info != null) {
                view.audioNameView?.text = info.title
                val title = view.audioNameView?.text.toString()
                view.audioNameView?.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
            }
        }

        /**
         * Unlike updateTitleView, a null audioInfo clears the text and hides the view.
         */
        fun bindAudioInfo(view: KTHomeXmlyMusicView, audioInfo: AudioInfo?) {
            view.audioNameView?.text = audioInfo?.title
            view.audioNameView?.visibility = if (TextUtils.isEmpty(audioInfo?.title)) View.GONE else View.VISIBLE
        }
    }

    override fun initSuccess() {
        // The presenter callback is registered here rather than in the constructors, so updates
        // start only once the home screen reports success.
        presenter.registerCallBack()
    }

    override fun getIHomeType(): IHomeType {
        return IHomeType.XMLY_MUSIC
    }

    override fun getItemView(): View {
        return this
    }

    override fun topClick() {
        topLayout?.performClick()
    }

    override fun getTopView(): View? {
        return topLayout
    }

    /**
     * This restores both click and long-click on all three areas that enterEditStatus turns off.
     */
    override fun cancelEditStatus() {
        topLayout?.isClickable = true
        topLayout?.isLongClickable = true
        leftLayout?.isClickable = true
        leftLayout?.isLongClickable = true
        rightLayout?.isClickable = true
        rightLayout?.isLongClickable = true
    }

    override fun enterEditStatus() {
        // The pressed state is cleared first so the top area does not stay highlighted while it
        // cannot be clicked.
        topLayout?.isPressed = false
        topLayout?.isClickable = false
        topLayout?.isLongClickable = false
        leftLayout?.isClickable = false
        leftLayout?.isLongClickable = false
        rightLayout?.isClickable = false
        rightLayout?.isLongClickable = false
    }

    override fun clearAllStatus() {

    }

    override fun playingPlay() {
        val musicPlaying = MusicPlayingManager.get().musicPlaying
        // The pause icon is set only while the current type is "xmly"; playingPause below sets the
        // play icon regardless of type or value.
        if (musicPlaying != null && "xmly".equals(musicPlaying.currentMusicType, true)) {
            playPauseView?.setImageResource(R.drawable.home_music_pause)
        }
    }

    override fun playingPause(value: Boolean) {
        L.d(TAG, "playingPause() ---------->")
        playPauseView?.setImageResource(R.drawable.home_music_play)
    }

    override fun playingInfo(album: AudioAlbum?, info: AudioInfo?) {
        // The source check is case-sensitive, and a null album never equals "xmly", so its info is
        // ignored.
        if ("xmly".equals(album?.source)) {
            L.d(TAG, "playingInfo() ---------->")
            audioNameView?.post { updateTitleView(info, this) }
        }
    }

    override fun playingQQDiscovered() {
    }

    override fun playingQQConncected() {
    }

    override fun playingQQDisconnected() {
    }

    override fun playingAlbumBmp(bitmap: Bitmap?) {
    }

    override fun onHlsException() {
    }

    override fun playingProgress(progress: Int) {
    }

    override fun onlyRefreshList(info: List<AudioInfo>) {

    }

    override fun skipFragment(type: Int) {
        // Only type 1 does anything; the fragment receives "position" = -1 in its bundle.
        if (type == 1) {
            this.getLocationInWindow(IntArray(2))
            val bundle = Bundle()
            bundle.putInt("position", -1)
            ActivityBridge.getImpl().replaceFragment(XmlyMainFragment(), bundle)
        }
    }

}
