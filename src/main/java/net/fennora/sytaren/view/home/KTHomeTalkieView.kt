/*
 * Shows a home-screen push-to-talk card: it inflates a portrait layout, sends taps on its three
 * regions to static `HomeTalkBackPresenter` actions, and shows the room name and the member
 * currently speaking. Each constructor inflates the views first and then builds a presenter that
 * receives this card as its `IHomeTalkBackView`. Room messages and audio playback events
 * (`onPlayImStart`/`onPlayImEnd`) both end in `onUpdateRoomMessage`, so the speaker display has a
 * single code path. Edit mode switches click handling off and on, and the owner must call
 * `onDestroy` to release the presenter.
 */
package net.fennora.sytaren.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import net.fennora.sytaren.common.base.ImDispatcher
import net.fennora.sytaren.common.base.inter.OnImPlayingListener
import net.fennora.sytaren.common.home.IHomeType
import net.fennora.sytaren.common.home.IKTHomeCallBackmanager
import net.fennora.sytaren.common.utils.KTUtils.ktClick
import net.fennora.sytaren.common.utils.KTUtils.ktLongClick
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.navi.driver.view.i.IHomeTalkBackView
import net.fennora.sytaren.navi.driver.view.p.HomeTalkBackPresenter
import net.fennora.sytaren.navi.helper.bean.ImMessage
import net.fennora.sytaren.utils.GlideClrcleTransform

class KTHomeTalkieView : AbstractKTHomeCardView, IHomeTalkBackView, OnImPlayingListener {
    private lateinit var rlTalkieTop: View
    private lateinit var rlTalkieBottomLeft: View
    private lateinit var rlTalkieBottomRight: View
    private lateinit var ivSpeaker: ImageView
    private lateinit var tvUserName: TextView
    private lateinit var tvRoomName: TextView
    private lateinit var ivTalkie: ImageView
    /**
     * A `val`, so every constructor must assign it, and each does so only after `initViews` has
     * bound the view fields.
     */
    private val presenter: HomeTalkBackPresenter

    constructor(context: Context) : super(context) {
        initViews()
        presenter = HomeTalkBackPresenter(context, this)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews()
        presenter = HomeTalkBackPresenter(context, this)
    }

    constructor(context: Context, attributeSet: AttributeSet, int: Int) : super(context, attributeSet, int) {
        initViews()
        presenter = HomeTalkBackPresenter(context, this)
    }

    /**
     * 初始化View
     */
    private fun initViews() {
        // Clears any existing children so that only the inflated layout is left inside this card.
        removeAllViews()
        inflate(context, R.layout.view_home_talkie_kt_port, this)
        // The `!!` means inflation fails fast with an exception if the layout is missing any of
        // these ids.
        rlTalkieTop = findViewById(R.id.rl_top_talkie)!!
        rlTalkieBottomLeft = findViewById(R.id.rl_bottom_talkie_left)!!
        rlTalkieBottomRight = findViewById(R.id.rl_bottom_talkie_right)!!
        val bottomRightIcon = findViewById<ImageView>(R.id.iv_bottom_talkie_right)!!
        ivTalkie = findViewById(R.id.iv_talkie)!!
        ivSpeaker = findViewById(R.id.iv_speaker)!!
        tvUserName = findViewById(R.id.tv_name)!!
        tvRoomName = findViewById(R.id.tv_room_name)!!
        rlTalkieTop.ktClick {
            // Every handler first tells the home screen to leave card edit mode; if no callback is
            // registered, the safe call skips that step.
            IKTHomeCallBackmanager.getInstance().ikthOmeCallBack?.refreshHomeCardEditStatus(false)
            HomeTalkBackPresenter.cardClick(context)
        }

        rlTalkieBottomLeft.ktClick {
            IKTHomeCallBackmanager.getInstance().ikthOmeCallBack?.refreshHomeCardEditStatus(false)
            // The card's own microphone button always uses index 0; `speechTalkie` lets other
            // callers choose the index.
            HomeTalkBackPresenter.microphoneClick(context, 0)
        }

        rlTalkieBottomLeft.ktLongClick {
            IKTHomeCallBackmanager.getInstance().ikthOmeCallBack?.refreshHomeCardEditStatus(false)
            HomeTalkBackPresenter.microphoneLongClick(context, 0)
            // The lambda returns true as the result of handling the long press.
            true
        }

        rlTalkieBottomRight.ktClick {
            IKTHomeCallBackmanager.getInstance().ikthOmeCallBack?.refreshHomeCardEditStatus(false)
            HomeTalkBackPresenter.offlineClick(context)
        }
    }

    /**
     * 取消编辑状态
     */
    override fun cancelEditStatus() {
        // Mirrors `enterEditStatus`, turning click and long click back on for all three regions.
        rlTalkieTop.isClickable = true
        rlTalkieTop.isLongClickable = true

        rlTalkieBottomLeft.isClickable = true
        rlTalkieBottomLeft.isLongClickable = true

        rlTalkieBottomRight.isClickable = true
        rlTalkieBottomRight.isLongClickable = true
    }

    /**
     * 进入编辑状态
     */
    override fun enterEditStatus() {
        // Only the top region has its pressed state cleared, which drops any highlight that is
        // showing when edit mode starts.
        rlTalkieTop.isPressed = false
        rlTalkieTop.isClickable = false
        rlTalkieTop.isLongClickable = false

        rlTalkieBottomLeft.isClickable = false
        rlTalkieBottomLeft.isLongClickable = false

        rlTalkieBottomRight.isClickable = false
        rlTalkieBottomRight.isLongClickable = false
    }

    /**
     * 获取类型
     */
    override fun getIHomeType(): IHomeType {
        return IHomeType.IM
    }

    /**
     * 获取ItemView
     */
    override fun getItemView(): View {
        return this
    }

    /**
     * 获取TopView
     */
    override fun getTopView(): View? {
        // The same region that `topClick` triggers programmatically.
        return rlTalkieTop
    }


    /**
     * 销毁
     */
    fun onDestroy() {
        // This card never calls this itself, so the presenter is released only when the owner
        // calls `onDestroy`.
        presenter.destroy()
    }

    override fun onJoinRoom() {
    }

    override fun onUpdateMicrophoneState(state: Int) {
    }

    override fun onUpdateRoomName(roomName: String?) {
        // A null name leaves the label empty.
        tvRoomName.text = roomName
    }

    override fun onUpdateGMute(isMute: Boolean) {
    }

    override fun onUpdateRoomMember(member: String?) {
    }

    override fun onUpdateRoomMessage(message: ImMessage?) {
        // A null message, or any type other than the two below, falls into `else` and leaves the
        // display unchanged.
        when (message?.type) {
            ImMessage.Type.MEMBER_SPEAKING -> {
                ivTalkie.visibility = View.GONE
                tvUserName.text = message.user.displayName
                tvUserName.visibility = View.VISIBLE
                ivSpeaker.visibility = View.VISIBLE
                // Loads the avatar as a circle, caches it on disk, and skips the fade animation,
                // so changing speakers swaps the image at once.
                Glide.with(context)
                        .load(message.user.avatar)
                        .apply(RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(GlideClrcleTransform())
                                .dontAnimate()
                        )
                        .into(ivSpeaker)
            }
            // Undoes the speaking state: clears and hides the name, hides the avatar and shows the
            // talkie icon again.
            ImMessage.Type.MEMBER_SPEAK_FINISH -> {
                tvUserName.text = ""
                tvUserName.visibility = View.GONE
                ivSpeaker.visibility = View.GONE
                ivTalkie.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    override fun onNoJoinRoom() {
        // The fixed label shown when no room has been joined.
        tvRoomName.text = "对讲"
        onUpdateGMute(true)
    }

    /**
     * ============================================== 生命周期 ====================================================
     */
    fun onLogin() {
        // Login and logout both reset the talkie through the presenter.
        presenter.resetTalkie()
    }

    fun onLogout() {
        presenter.resetTalkie()
    }

    /**
     * 麦克风单击
     */
    fun speechTalkie(index: Int) {
        HomeTalkBackPresenter.microphoneClick(context, index)
    }

    /**
     * card单击
     */
    fun speechTalkieTopClick() {
        IKTHomeCallBackmanager.getInstance().ikthOmeCallBack?.refreshHomeCardEditStatus(false)
        // Unlike the top region's tap handler, this passes `true` to `cardClick`.
        HomeTalkBackPresenter.cardClick(context, true)
    }

    override fun topClick() {
        // Reuses the click handler registered on the top region in `initViews`.
        rlTalkieTop.performClick()
    }

    /**
     * 对讲聆听收听方法
     */
    override fun onPlayImStart(speakingId: String?) {
        // If `speakingId` matches no user, the lookup returns null and the display is left as it
        // is.
        val user = ImDispatcher.get().getSpeakingUser(speakingId)
        if (user != null) {
            onUpdateRoomMessage(ImMessage(ImMessage.Type.MEMBER_SPEAKING, user))
        }
    }

    override fun onPlayImPause() {
    }

    override fun onPlayImEnd() {
        // The end of any playback resets the display, whichever member was speaking.
        onUpdateRoomMessage(ImMessage(ImMessage.Type.MEMBER_SPEAK_FINISH))
    }
}
