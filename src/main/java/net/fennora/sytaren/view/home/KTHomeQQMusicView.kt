/*
 * Drives a home-screen card for a music app: it reflects whether the app is installed, shows the
 * current song title and a play/pause icon, and forwards card taps to playback commands or to a
 * full music screen. The constructors create a presenter and get a shared controller, then
 * `inflateView` builds the layout, sets the first icon and title, and registers an install
 * listener. Later, presenter callbacks (`onStateChanged`, `onSongChanged`, `onDisconnect`) update
 * the icon and title. Install changes and `onResume` call `refreshInstallState`, which switches
 * between the active and disabled looks. The owner must call `onDestroy` to release the presenter
 * and unregister the listener.
 */
package net.fennora.sytaren.view.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.tencent.qqmusic.third.api.contract.Data

import net.fennora.sytaren.bridge.ActivityBridge
import net.fennora.sytaren.common.base.mirror.DialogFactory
import net.fennora.sytaren.common.base.mirror.LayerManager
import net.fennora.sytaren.common.base.mirror.MToast
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog
import net.fennora.sytaren.common.home.IHomeType
import net.fennora.sytaren.common.home.IKTHomeCallBackmanager
import net.fennora.sytaren.common.utils.KTUtils.ktClick
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.music.data.source.local.QPlayController
import net.fennora.sytaren.music.manager.MusicServiceManager
import net.fennora.sytaren.music.presenter.QQHomePresenter
import net.fennora.sytaren.music.qq.IConnectedAction
import net.fennora.sytaren.music.qq.QQConstant
import net.fennora.sytaren.music.qq.QQMusicController
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer
import net.fennora.sytaren.music.ui.normal.QQMusicHomeFragment
import net.fennora.sytaren.thirdapp.entity.AppInfo
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver
import net.fennora.sytaren.utils.NetUtils

/**
 * Acts as the presenter's song-change listener, so presenter callbacks land on this view's
 * widgets.
 */
class KTHomeQQMusicView : AbstractKTHomeCardView, QQHomePresenter.SongChangeListener {
    /**
     * Built with this view as its listener, so its callbacks reach the overrides below.
     */
    private val presenter: QQHomePresenter
    /**
     * Taken from `getInstance`, so cards share one controller and its connection state.
     */
    private val controller: QQMusicController
    private var topLayout: RelativeLayout? = null
    private var musicLabel: TextView? = null
    private var musicIcon: ImageView? = null
    private var notInstallView: View? = null
    private var songNameView: TextView? = null
    private var playPauseLayout: RelativeLayout? = null
    private var playPauseIcon: ImageView? = null
    private var nextLayout: RelativeLayout? = null
    private var nextIcon: ImageView? = null
    private var dividerView: View? = null

    /**
     * All three constructors do the same work in the same order; `inflateView` uses `presenter`
     * and `controller`, so both must be set before it runs.
     */
    constructor(context: Context) : super(context) {
        presenter = QQHomePresenter(context, this)
        controller = QQMusicController.getInstance(context)
        inflateView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        presenter = QQHomePresenter(context, this)
        controller = QQMusicController.getInstance(context)
        inflateView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context,
            attrs, defStyleAttr) {
        presenter = QQHomePresenter(context, this)
        controller = QQMusicController.getInstance(context)
        inflateView()
    }

    override fun getIHomeType(): IHomeType {
        return IHomeType.QQ_MUSIC
    }

    /**
     * Builds the layout, binds every widget field, sets the first content, and wires all click
     * handlers; the fields stay null until this runs.
     */
    private fun inflateView() {
        // Clears existing children so a repeat call does not stack a second copy of the layout.
        removeAllViews()
        inflate(context, R.layout.view_home_music_kt_land, this)
        topLayout = findViewById<View>(R.id.rl_top_music)!! as RelativeLayout
        musicLabel = findViewById<View>(R.id.tv_music)!! as TextView
        musicIcon = findViewById<View>(R.id.iv_music)!! as ImageView
        notInstallView = findViewById(R.id.tv_not_install)!!
        songNameView = findViewById<View>(R.id.tv_audio_name)!! as TextView
        playPauseLayout = findViewById<View>(R.id.rl_bottom_left_music)!! as RelativeLayout
        playPauseIcon = findViewById<View>(R.id.iv_music_play_pause)!! as ImageView
        nextLayout = findViewById<View>(R.id.rl_bottom_right_music)!! as RelativeLayout
        nextIcon = findViewById<View>(R.id.iv_music_next)!! as ImageView
        dividerView = findViewById(R.id.view_divide)!!
        if (musicIcon != null) {
            musicIcon!!.setImageResource(R.drawable.home_card_icon_qq_music)
        }
        if (musicLabel != null) {
            musicLabel!!.setText(R.string.music_qq_music)
        }
        // The title is shown only when the app is installed and a cached current song exists;
        // otherwise the view keeps the layout's default for the title.
        if (QQMusicController.isAppInstalled() && QQConstant.CURRENT_PLAY_SONG != null) {
            if (songNameView != null) {
                songNameView!!.visibility = View.VISIBLE
            }
            if (songNameView != null) {
                songNameView!!.text = QQConstant.CURRENT_PLAY_SONG!!.title
            }
        }
        // Sets a first icon from the controller's cached playing flag, before the presenter is
        // asked for the state on the next lines.
        if (controller.isPlaying) {
            if (playPauseIcon != null) {
                playPauseIcon!!.setImageResource(R.drawable.home_music_pause)
            }
        } else {
            if (playPauseIcon != null) {
                playPauseIcon!!.setImageResource(R.drawable.home_music_play)
            }
        }
        // Asks the presenter for the play state; `onStateChanged` is the method here that turns a
        // state into an icon.
        presenter.getPlayState()
        refreshInstallState()
        // Kept in the `listener` field so `onDestroy` can unregister the same object;
        // `getInstallActionOrder` hands the receiver the value 3.
        listener = object : InstallPackageAction {
            override fun onPackageAdd(appInfo: AppInfo) {
                // The package name is matched ignoring case, and only that one package triggers a
                // refresh; other installs and removals are ignored.
                if (appInfo != null && "com.tencent.qqmusic".equals(appInfo.package_name, ignoreCase = true)) {
                    refreshInstallState()
                }
            }

            override fun onPackageRemove(appInfo: AppInfo) {
                if (appInfo != null && "com.tencent.qqmusic".equals(appInfo.package_name, ignoreCase = true)) {
                    refreshInstallState()
                }
            }

            override fun getInstallActionOrder(): Int {
                return 3
            }
        }
        listener?.let { InstallAppBroadcastReceiver.registInstallPackageListener(it) }
        // The not-installed label and the top bar share the same handler: leave card edit mode,
        // then open the music screen if installed, or show a hint and start the download.
        notInstallView.ktClick {
            val ikthOmeCallBack = IKTHomeCallBackmanager.getInstance().ikthOmeCallBack
            ikthOmeCallBack?.refreshHomeCardEditStatus(false)
            val context = context
            if (QPlayController.isQQMusicInstalled(context)) {
                skipFragment(1)
            } else {
                val dialog = DialogFactory.createDialog(MirrorStandardDialog::class.java)
                if (dialog != null) {
                    dialog.setContent(R.string.not_install_qqmusic_hint)
                    dialog.setCenterEnterText(R.string.enter_ok)
                    dialog.show()
                }
                // The download starts whether or not the dialog could be created.
                QPlayController.downloadQQMusic(context)
            }
        }
        // Same flow as the not-installed label, so a tap on the header behaves the same in both
        // install states.
        topLayout.ktClick {
            val ikthOmeCallBack = IKTHomeCallBackmanager.getInstance().ikthOmeCallBack
            ikthOmeCallBack?.refreshHomeCardEditStatus(false)
            val context = context
            if (QPlayController.isQQMusicInstalled(context)) {
                skipFragment(1)
            } else {
                val dialog = DialogFactory.createDialog(MirrorStandardDialog::class.java)
                if (dialog != null) {
                    dialog.setContent(R.string.not_install_qqmusic_hint)
                    dialog.setCenterEnterText(R.string.enter_ok)
                    dialog.show()
                }
                QPlayController.downloadQQMusic(context)
            }
        }
        // A network hint is shown only when nothing is playing and there is no network; if
        // something is already playing, the command goes ahead without a network check.
        playPauseLayout.ktClick {
            if (!MusicServiceManager.get().isPlaying() && !NetUtils.isOpenNetWork(context)) {
                MToast.show(context, R.string.stander_network_avoid)
            } else {
                // If not installed, every layer is replaced with the music fragment layer instead
                // of sending a command.
                if (!QQMusicController.isAppInstalled()) {
                    LayerManager.get().replaceAll(QQMusicFragmentLayer())
                } else {
                    // When connected, the command is sent at once; otherwise it is stored on the
                    // controller for after connection, and the music screen is opened.
                    if (controller.isConnected()) {
                        presenter.playOrPause("BTN_CLICK", 2)
                    } else {
                        controller.setConnectedAction(IConnectedAction {
                            // The stored action passes 0 where the direct call passes 2; both pass
                            // the same "BTN_CLICK" tag.
                            presenter.playOrPause("BTN_CLICK", 0) })
                        skipFragment(1)
                    }
                }
            }
        }
        // Follows the same checks as play/pause, but sends `next` both directly and in the stored
        // action.
        nextLayout.ktClick {
            if (!MusicServiceManager.get().isPlaying() && !NetUtils.isOpenNetWork(context)) {
                MToast.show(context, R.string.stander_network_avoid)
            } else {
                if (!QQMusicController.isAppInstalled()) {
                    LayerManager.get().replaceAll(QQMusicFragmentLayer())
                } else {
                    if (controller.isConnected()) {
                        presenter.next("BTN_CLICK")
                    } else {
                        controller.setConnectedAction(IConnectedAction { presenter.next("BTN_CLICK") })
                        skipFragment(1)
                    }
                }
            }
        }
    }

    /**
     * Declared after `inflateView` but its null initializer runs before any constructor body, so
     * the value set inside `inflateView` is kept.
     */
    private var listener: InstallPackageAction? = null

    /**
     * Pairs with the setup in `inflateView`; without this call the receiver keeps a reference to
     * this view through the listener.
     */
    fun onDestroy() {
        presenter.onDestroy()
        listener?.let { InstallAppBroadcastReceiver.unRegistInstallPackageListener(it) }
    }

    /**
     * Two exact mirror branches: installed shows the controls and hides the not-installed label,
     * and not installed does the opposite and swaps in disabled drawables and a fixed text colour.
     */
    private fun refreshInstallState() {
        if (QQMusicController.isAppInstalled()) {
            if (topLayout != null) {
                topLayout!!.setBackgroundResource(R.drawable.selector_home_card_top)
            }
            if (musicLabel != null) {
                musicLabel!!.setTextColor(ResourcesCompat.getColor(resources,
                        R.color.white, null))
            }
            if (musicIcon != null) {
                musicIcon!!.setImageResource(R.drawable.home_card_icon_qq_music)
            }
            if (playPauseLayout != null) {
                playPauseLayout!!.visibility = View.VISIBLE
            }
            if (playPauseIcon != null) {
                playPauseIcon!!.visibility = View.VISIBLE
            }
            if (nextLayout != null) {
                nextLayout!!.visibility = View.VISIBLE
            }
            if (nextIcon != null) {
                nextIcon!!.visibility = View.VISIBLE
            }
            if (dividerView != null) {
                dividerView!!.visibility = View.VISIBLE
            }
            if (notInstallView != null) {
                notInstallView!!.visibility = View.GONE
            }
        } else {
            if (topLayout != null) {
                topLayout!!.setBackgroundResource(R.drawable.home_card_top_disable)
            }
            if (musicLabel != null) {
                musicLabel!!.setTextColor(Color.parseColor("#666666"))
            }
            if (musicIcon != null) {
                musicIcon!!.setImageResource(R.drawable.home_card_icon_qq_music_disable)
            }
            if (playPauseLayout != null) {
                playPauseLayout!!.visibility = View.GONE
            }
            if (playPauseIcon != null) {
                playPauseIcon!!.visibility = View.GONE
            }
            if (nextLayout != null) {
                nextLayout!!.visibility = View.GONE
            }
            if (nextIcon != null) {
                nextIcon!!.visibility = View.GONE
            }
            if (dividerView != null) {
                dividerView!!.visibility = View.GONE
            }
            if (notInstallView != null) {
                notInstallView!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Install state can change while the screen is away, so it is checked again on each resume.
     */
    fun onResume() {
        refreshInstallState()
    }

    /**
     * Only state 4 shows the pause icon; every other value, including unknown ones, shows the play
     * icon.
     */
    override fun onStateChanged(state: Int) {
        if (state == 4) {
            if (playPauseIcon != null) {
                playPauseIcon!!.setImageResource(R.drawable.home_music_pause)
            }
            val song = QQConstant.CURRENT_PLAY_SONG
            if (song != null) {
                // Skips the update when the shown title already equals the song's title: showing
                // "A" with song "A" returns at once, while an empty view or "B" gets "A" and is
                // made visible.
                if (!TextUtils.isEmpty(songNameView?.text) && TextUtils.equals(songNameView?.text ?: null, song.title)) {
                    return
                }
                if (songNameView != null) {
                    songNameView!!.text = song.title
                }
                if (songNameView != null) {
                    songNameView!!.visibility = View.VISIBLE
                }
            }
        } else {
            if (playPauseIcon != null) {
                playPauseIcon!!.setImageResource(R.drawable.home_music_play)
            }
        }
    }

    /**
     * A lost connection always resets the icon to play, without touching the title.
     */
    override fun onDisconnect() {
        if (playPauseIcon != null) {
            playPauseIcon!!.setImageResource(R.drawable.home_music_play)
        }
    }

    /**
     * A null song is ignored, so the last title stays on screen.
     */
    override fun onSongChanged(song: Data.Song?) {
        if (song != null) {
            if (songNameView != null) {
                songNameView!!.visibility = View.VISIBLE
            }
            if (songNameView != null) {
                songNameView!!.text = song.title
            }
        }
    }

    /**
     * Only type 1 does anything; other values are no-ops. The card's window position goes in the
     * bundle under "LocationInWindow", with "position" set to -1.
     */
    fun skipFragment(type: Int) {
        if (type == 1) {
            val locationInWindow = IntArray(2)
            getLocationInWindow(locationInWindow)
            val bundle = Bundle()
            bundle.putIntArray("LocationInWindow", locationInWindow)
            bundle.putInt("position", -1)
            ActivityBridge.getImpl().replaceFragment(QQMusicHomeFragment(), bundle)
        }
    }

    /**
     * Returns null until `inflateView` has bound the top bar.
     */
    override fun getTopView(): View? {
        return topLayout
    }

    override fun getItemView(): View {
        return this
    }

    /**
     * Edit mode leaves this card's look unchanged.
     */
    override fun enterEditStatus() {

    }

    override fun cancelEditStatus() {

    }

    /**
     * Reuses the top bar's click handler, so an outside trigger runs the same install check and
     * navigation as a real tap.
     */
    override fun topClick() {
        topLayout?.performClick()
    }
    /**
     * Holds only a log tag with the class name.
     */
    companion object {
        val TAG = "KTHomeQQMusicView"
    }
}
