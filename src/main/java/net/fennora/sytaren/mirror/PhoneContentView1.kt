/*
 * Builds the home content screen from child cards (status bar, connection card, map,
 * anti-disconnect, more apps and a grid of shortcut items) and routes their clicks either to a
 * ConnectCardPresenter or to an OnCardClickListener set by the owner. Connection status integers
 * from the presenter side arrive through onStatusChanged and are forwarded to the status bar and
 * the connection card. onResume is the central refresh. It rechecks the connection through the
 * presenter, recounts the anti-disconnect conditions, rebuilds the grid items from the connection
 * and configuration flags, refreshes the child cards and may ask the presenter to show the
 * disconnect view. init, refreshConnectState and onProjectionStatusChanged all end by calling
 * onResume. After onDestroy the presenter is null, so later refreshes skip every presenter step.
 */
package net.fennora.sytaren.mirror

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import java.util.ArrayList

import net.fennora.sytaren.common.AutoLaunchManager
import net.fennora.sytaren.common.CustomMadeManager
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.config.KeyConfig
import net.fennora.sytaren.log.PxcConnectionChecker
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.mirror.PhoneGridItemView.ContentItem
import net.fennora.sytaren.music.MusicPlayerStatusManager
import net.fennora.sytaren.sdk_communication.PXCForCar
import net.fennora.sytaren.sdk_communication.PXCService
import net.fennora.sytaren.speech.engine.EngineManager
import net.fennora.sytaren.utils.Config
import net.fennora.sytaren.utils.ConnectHelper
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.LocationUtils
import net.fennora.sytaren.utils.PermissionCheck
import net.fennora.sytaren.utils.SpUtil
import net.fennora.sytaren.utils.SystemStatusMsgManager
import net.fennora.sytaren.view.home2.ConnectCardPresenter
import net.fennora.sytaren.view.home2.IConnectCardUI
import net.fennora.custom.home.palace_grid.PalaceGrid

/**
 * 主内容
 */
@Deprecated("")
class PhoneContentView1 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IConnectCardUI {

    private lateinit var statusBar: PhoneStatusBarNew1
    private lateinit var connectCard: PhoneConnectStatusCard
    private lateinit var mapCard: PhoneMapCard
    private lateinit var antiDisconnectCard: PhoneAntiDisconnectCard
    private lateinit var moreAppsCard: PhoneMoreAppsCard
    private lateinit var gridItemView: PhoneGridItemView
    /**
     * Every use is null-safe, so calls made after onDestroy sets it to null do nothing.
     */
    private var presenter: ConnectCardPresenter? = null
    private var cardClickListener: OnCardClickListener? = null

    init {
        View.inflate(context, R.layout.phone_content_view2, this)
        statusBar = findViewById(R.id.status_bar)!!
        connectCard = findViewById(R.id.card_connect_status)!!
        mapCard = findViewById(R.id.card_map)!!
        antiDisconnectCard = findViewById(R.id.card_anti_disconnect)!!
        val permissionCard: PhoneStandardCard = findViewById(R.id.card_permission)!!
        val desktopSettingCard: PhoneStandardCard = findViewById(R.id.card_desktop_setting)!!
        val twinspaceCard: PhoneStandardCard = findViewById(R.id.card_twinspace)!!
        moreAppsCard = findViewById(R.id.card_more)!!
        gridItemView = findViewById(R.id.card_grid_view)!!

        // Back goes to the owner's listener. Disconnect and scan both go to the presenter, and
        // scan also passes the qr_connect string.
        statusBar.setStatusBarClickListener(object : PhoneStatusBarNew1.OnStatusBarClickListener {
            override fun onBackClickListener() {
                // The return leaves only this callback; with no listener set, back does nothing.
                cardClickListener?.let {
                    it.onBackClickListener()
                    return
                }
            }

            override fun onDisconnectClickListener() {
                presenter?.onClick()
            }

            override fun onScanClickListener() {
                presenter?.onClick(context.getString(R.string.qr_connect))
            }

        })

        // Both actions call the same presenter.onClick() with no argument, so the presenter
        // decides the action from its own state.
        connectCard.setOnConnectListener(object : PhoneConnectStatusCard.OnConnectListener {
            override fun onConnectClickListener() {
                presenter?.onClick()
            }

            override fun onDisconnectClickListener() {
                presenter?.onClick()
            }

        })

        mapCard.setOnClickListener {
            onMapCardClick(it)
        }

        antiDisconnectCard.setIcon(R.drawable.home_card_ic_link)
        antiDisconnectCard.setTitle(context.getString(R.string.main_card_anti_disconnect))
        antiDisconnectCard.setDescription(context.getString(R.string.main_card_anti_disconnect_label))
        antiDisconnectCard.setActionVisibility(View.VISIBLE)
        antiDisconnectCard.setOnClickListener {
            onAntiDisconnectClick(it)
        }
        // The card is hidden in SDK mode without anti-disconnection support, and always when
        // Config.isFord() is true.
        if (Config.isSdk() && !KeyConfig.get().supportAntiDisconnection()) {
            antiDisconnectCard.visibility = View.GONE
        }
        if (Config.isFord()) {
            antiDisconnectCard.visibility = View.GONE
        }

        val moreAppTitle = context.getString(R.string.main_card_more_app)
        moreAppsCard.setTitle(moreAppTitle)
        moreAppsCard.setOnClickListener {
            onMoreAppsClick(it)
        }

        gridItemView.setOnGridItemClickListener { key, position ->
            onGridItemClick(key, position)
        }

        // The presenter is created after the listeners are attached. The listeners read it only at
        // click time, so they work once it exists. The closing onResume runs checkedConnectState a
        // second time.
        presenter = ConnectCardPresenter(context, this)
        presenter?.checkedConnectState("PhoneContentView - init")
        onResume()
    }

    /**
     * The same status goes to both children in this order; the connection card handles it as
     * described on that class.
     */
    override fun onStatusChanged(status: Int) {
        statusBar.onStatusChanged(status)
        connectCard.onStatusChanged(status)
    }

    fun refreshConnectState() {
        presenter?.checkedConnectState("PhoneContentView - refreshConnectState()")
        onResume()
    }

    /**
     * CONNECT_FIRST is written as false on every refresh.
     */
    fun onResume() {
        L.d("PhoneContentView", "onResume()")
        SpUtil.put(context, "CONNECT_FIRST", false)

        presenter?.checkedConnectState("PhoneContentView - onResume()")
        presenter?.onPXCConnectStatusChanged("PhoneContentView - onPXCConnectStateChange()")

        updateActionText()

        val isPxcConnecting: Boolean = PxcConnectionChecker.isPxcConnecting()
        val isEcTrueMirror: Boolean = PXCService.getInstance(MainApplication.getInstance()).pxcForCar.isEcTrueMirror
        val isMotoHome: Boolean = ConnectHelper.isMoto()
        val csUtil = CustomMadeManager.config()
        val isSd: Boolean = csUtil.showSideBar(context)
        val contentList: MutableList<ContentItem> = ArrayList()
        // Grid items are added in a fixed order: drive, mirror, speech, setting. For example,
        // connecting, not in true-mirror mode, not mirror-only, with the Moto flag on, VR enabled,
        // no side bar and no SDK Activity override gives all four items. Disconnected with no side
        // bar gives only the setting item.
        if (isPxcConnecting && !isEcTrueMirror && !Config.isOnlySupportMirror()) {
            contentList.add(
                ContentItem(
                    "KEY_DRIVE",
                    R.drawable.home_card_icon_drive,
                    R.string.main_card_drive,
                    R.string.main_card_drive_label
                )
            )
        }
        if (isPxcConnecting && isMotoHome) {
            contentList.add(
                ContentItem(
                    "KEY_MIRROR",
                    R.drawable.home_card_icon_phone_mirror,
                    R.string.phone_mirror,
                    0
                )
            )
        }
        // Speech starts visible unless VR is disabled. An SDK build hosted in an Activity hides it
        // when KeyConfig supports Moto home or does not support phone speech. Without the Moto
        // flag it is hidden regardless.
        var vr = (if (EngineManager.isDisableVR()) View.GONE else View.VISIBLE)
        val isA: Boolean = context is Activity
        if (isA && Config.isSdk()) {
            val gone: Boolean =
                if (net.fennora.sytaren.config.KeyConfig.get().supportMotoHome() || !net.fennora.sytaren.config.KeyConfig.get().supportPhoneSpeech()) true else false
            L.d(
                "PhoneContentView",
                "goneSpeech = " + gone + " ,net open = " + net.fennora.sytaren.utils.NetUtils.isOpenNetWork(context)
            )
            if (gone) {
                vr = View.GONE
            }
        }
        val speech: Int = if (isMotoHome) vr else View.GONE
        if (speech == View.VISIBLE) {
            contentList.add(
                ContentItem(
                    "KEY_SPEECH",
                    R.drawable.home_card_icon_speech,
                    R.string.main_card_speech,
                    0
                )
            )
        }
        // The setting item appears when the side bar is not shown, or always for the CF package.
        if (!isSd || Config.isCFPackage()) {
            contentList.add(
                ContentItem(
                    "KEY_SETTING",
                    R.drawable.home_card_icon_lcs,
                    R.string.main_card_setting,
                    0
                )
            )
        }
        gridItemView.setContentList(contentList)
        val isMoto: Boolean = ConnectHelper.isMoto()
        moreAppsCard.setVisibility(if (isMoto) View.VISIBLE else View.GONE)
        val isSupportNavi: Boolean =
            if (csUtil.supportNavi() || csUtil.supportBaiduNavi()) true else false
        mapCard.setVisibility(if (isSupportNavi) View.VISIBLE else View.GONE)
        statusBar.onRefreshStatus()
        connectCard.onRefreshStatus()
        mapCard.onResume()
        // This decides whether the presenter shows the disconnect view. Outside the stand config,
        // the quit setting (the saved preference, or KeyConfig in SDK mode) must be on, the
        // transport type must be 2 or 6, and the phone must be connecting. For example, a saved
        // value of true, type 6 and connecting show it, while type 1 does not.
        val isConnecting: Boolean =
            PXCService.getInstance(context).getPXCForCar().isConnecting()
        val p: PXCForCar =
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar()
        val type: Int = PXCForCar.getTransportType()
        var task: Boolean = SpUtil.getBoolean(
            MainApplication.getInstance(),
            "sp_quit_mirror",
            false
        )
        if (Config.isSdk()) {
            task = KeyConfig.get().supportQuitMirror()
        }
        L.d("PhoneContentView", "sp_quit_mirror:$task, transportType:$type")
        var usbFlag: Boolean = type == 2 || type == 6
        val quitFlag: Boolean = task && usbFlag
        // In the stand config the quit setting is ignored. The transport type must be 2 or 6, one
        // of the two channel checks must pass and the phone must be connecting.
        if (Config.isStand()) {
            usbFlag = ((usbFlag
                    ) && (p.channelLATD05() || p.channelDDP01()) && isConnecting)
        } else {
            usbFlag = quitFlag && isConnecting
        }
        if (usbFlag) {
            L.d("PhoneContentView", "showDisconnectView()")
            presenter?.showDisconnectView()
        }
    }

    /**
     * Counts five conditions: notification listener enabled, location permission granted, battery
     * optimisation ignored, auto-launch permission open and the music player lock flag.
     */
    private fun updateActionText() {
        antiDisconnectCard?.let {
            var count: Int = 0
            val noti: Boolean =
                SystemStatusMsgManager.getInstance().notificationListenerEnable(context)
            if (noti) count++
            val locHasGrant: Boolean =
                PermissionCheck.checkPermissionGrant(LocationUtils.LOCATION_PERMISSION)
            if (locHasGrant) count++
            val enable: Boolean =
                net.fennora.sytaren.ec.EcManager.getEcSettings().hasIgnoreBatteryOptimization()
            if (enable) count++
            val open: Boolean = AutoLaunchManager.getAutoLaunchPermissionIsOpen(context)
            if (open) count++
            val locked: Boolean = MusicPlayerStatusManager.isLocked()
            if (locked) count++
            if (count > 0) {
                if (count == 5) {
                    antiDisconnectCard.setActionText("已完成")
                } else {
                    antiDisconnectCard.setActionText(count.toString() + "/5")
                }
            } else {
                antiDisconnectCard.setActionText("未完成")
            }
        }
    }

    fun onPause() {
        updateActionText()
    }

    /**
     * The flag is not read. Any projection change runs the presenter callback and then a full
     * onResume.
     */
    fun onProjectionStatusChanged(isProjecting: Boolean) {
        presenter?.onProjectionStatusChanged("PhoneContentView  - onProjectionStatusChanged()")
        onResume()
    }

    /**
     * Children are destroyed before the presenter is released. Nulling the presenter makes later
     * onResume calls skip the presenter steps rather than fail.
     */
    fun onDestroy() {
        statusBar.onDestroy()
        connectCard.onDestroy()
        presenter?.destroy()
        presenter = null
    }

    fun addMoreAppList(palaceGridList: List<PalaceGrid>) {
        moreAppsCard.addPalaceGridList(palaceGridList)
    }

    private fun onMapCardClick(view: View) {
        cardClickListener?.onMapCardClickListener()
    }

    /**
     * Keys match those added in onResume; any other key, including null, is ignored.
     */
    private fun onGridItemClick(key: String?, position: Int) {
        if ("KEY_MIRROR" == key) {
            cardClickListener?.onPhoneMirrorCardClick()
        } else if ("KEY_SPEECH" == key) {
            cardClickListener?.onSpeechCardClick()
        } else if ("KEY_SETTING" == key) {
            cardClickListener?.onSettingCardClick()
        } else if ("KEY_DRIVE" == key) {
            cardClickListener?.onDriveCardClick()
        }
    }

    private fun onAntiDisconnectClick(view: View) {
        cardClickListener?.onAntiDisconnectCardClick()
    }

    private fun onMoreAppsClick(view: View) {
        cardClickListener?.onPhoneMoreCardClick()
    }

    fun setCardMapClickListener(listener: PhoneMapCard.OnMapClickListener) {
        mapCard?.setCardMapClickListener(listener)
    }

    fun setOnCardClickListener(listener: OnCardClickListener) {
        this.cardClickListener = listener
    }

    interface OnCardClickListener {
        fun onBackClickListener()
        fun onMapCardClickListener()
        fun onPhoneMirrorCardClick()
        fun onSpeechCardClick()
        fun onSettingCardClick()
        fun onDriveCardClick()
        fun onAntiDisconnectCardClick()
        fun onPhoneMoreCardClick()

        fun onPermissionCardClick()
        fun onDesktopSettingCardClick()
        fun onTwinSpaceCardClick()
    }

    companion object
}
