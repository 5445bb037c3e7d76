/*
 * Draws a dock of image buttons (speech, navigation slot, "other" slot, twin space, mirror and
 * menu) from a layout supplied by the subclass. Taps go to an OnActionListener, and app-status
 * callbacks and theme changes redraw the icons. The navigation and other slots each hold an Item
 * in the view tag. refreshNaviItem2 and refreshOtherItem2 draw that Item and, when not hosted in
 * an Activity, save it as JSON under KEY_NAVI_RECORD or KEY_OTHER_RECORD. refreshItem reads those
 * records back and checks them against current feature support. The mirror mode stored under
 * MIRROR_FLOAT_OR_MIRROR_OVERLAY, together with mirrorStatus, decides the mirror icon and whether
 * the mirror button shows.
 */
package net.fennora.sytaren.mirror

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel

import org.json.JSONObject

import net.fennora.sytaren.bridge.NaviBridge
import net.fennora.sytaren.bridge.OpenMirrorAppBridgeInterface
import net.fennora.sytaren.bridge.VMBridge
import net.fennora.sytaren.bridge.VoiceBridge
import net.fennora.sytaren.common.CustomMadeManager
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.common.base.SplitMirrorManager
import net.fennora.sytaren.common.base.mirror.MToast
import net.fennora.sytaren.common.utils.CheckAppTypeUtil
import net.fennora.sytaren.common.view.OnSingleClickListener
import net.fennora.sytaren.config.KeyConfig
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.mapengine.MapEngineController
import net.fennora.sytaren.mirror.presenter.PalaceGridThirdAppHelper
import net.fennora.sytaren.mirror.vm.VmFlowManager
import net.fennora.sytaren.sdk_communication.PXCService
import net.fennora.sytaren.speech.engine.EngineManager
import net.fennora.sytaren.speech.presenter.VoicePresenter
import net.fennora.sytaren.speech.presenter.VoiceStateProxy
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.AppIconCacheContainer
import net.fennora.sytaren.utils.ChannelUtil
import net.fennora.sytaren.utils.Config
import net.fennora.sytaren.utils.DimenUtil
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.NetUtils
import net.fennora.sytaren.utils.NextDrawListener
import net.fennora.sytaren.utils.SpUtil
import net.fennora.custom.home.palace_grid.OnPalaceGridClickListener
import net.fennora.custom.home.palace_grid.PalaceGrid

/**
 * layoutId must contain every view id looked up in initView. Each lookup ends in !!, so a missing
 * id throws while the view is being constructed.
 */
abstract class SplitScreenNavigationBar(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    @LayoutRes layoutId: Int,
) : ConstraintLayout(context, attrs, defStyleAttr),
    OnThemeChangedListener,
    OnPalaceGridClickListener,
    OpenMirrorAppBridgeInterface.OnAppStatusCallback {

    companion object {
        const val TAG = "SplitScreenNavigationBar"

        /**
         * Values for menuStatus: STATUS_SWITCH makes the menu button call onSwitchPageClick, and
         * any other value calls onHomeClick.
         */
        const val STATUS_SWITCH = 1
        const val STATUS_HOME = 2

        /**
         * Used in two roles: as menuType to pick the menu icon, and as Item.type to mark a slot
         * entry as a mirrored app (MAIN_CARD) or a twin-space app (MAIN_GATHER).
         */
        const val MENU_TYPE_MAIN_CARD = 3
        const val MENU_TYPE_MAIN_GATHER = 4

        /**
         * Item type for the built-in navigation entry. It is the fallback for the navigation slot
         * whenever a record is missing or rejected.
         */
        const val TYPE_NAVI_LOCAL = 9

        /**
         * Item types for the other slot. TYPE_OTHER_MUSIC_LOCAL is the fallback there, and
         * refreshOtherItem2 maps each type to its own icon.
         */
        const val TYPE_OTHER_MUSIC_LOCAL = 10
        const val TYPE_OTHER_MUSIC_QQ = 11
        const val TYPE_OTHER_MUSIC_XMLY = 12
        const val TYPE_OTHER_MUSIC_XMLY_RADIO = 13
        const val TYPE_OTHER_WEATHER = 14
        const val TYPE_OTHER_SETTINGS = 15
        const val TYPE_OTHER_PHONE = 16
        const val TYPE_OTHER_BROWSER = 17
        const val TYPE_THEME_STORE = 18

        /**
         * SpUtil keys for the JSON form of each slot's Item. They are written only when the host
         * context is not an Activity.
         */
        const val KEY_NAVI_RECORD = "KEY_NAVI_RECORD"
        const val KEY_OTHER_RECORD = "KEY_OTHER_RECORD"

        /**
         * SpUtil key for the mirror mode int. refreshMirrorIcon treats 2 as the overlay mode and 1
         * as the floating mode. refreshMirrorVisible2 hides the button for 0 when common mirroring
         * is unsupported.
         */
        const val MIRROR_FLOAT_OR_MIRROR_OVERLAY = "MIRROR_FLOAT_OR_MIRROR_OVERLAY"

        /**
         * Values of mirrorStatus. They only pick between the two overlay-mode icons in
         * refreshMirrorIcon.
         */
        const val MIRROR_STATUS_OPEN = 10
        const val MIRROR_STATUS_CLOSE = 11

        /** 镜像应用名称（也就是地图） */
        val NAVI_APP: List<String> = listOf(
            "com.autonavi.minimap",
            "com.autonavi.amapauto",
            "com.baidu.BaiduMap",
            "com.baidu.naviauto",
            "com.tencent.map",
            "com.google.android.apps.maps",
            "com.ovital.ovitalMap",
            "com.hema.wxdtdh",
            "com.momorufeng.jiejing",
            "com.aowei.maptools",
            "cld.navi.mainframe"
        )

        /** 双空间界面显示的APP 过滤appList
         * 输入法、桌面 */
        val FILTER_TWIN_SPACE_APP: List<String> = listOf(
            "com.android.launcher3",
            "com.iflytek.inputmethod",
            "com.iflytek.inputmethod.oem",
            "org.fcitx.fcitx5.android"
        )
    }

    /**
     * All view fields are filled in initView from the inflated layout. They are nullable only
     * because they are declared before that runs.
     */
    private var speechView: ShapeableImageView? = null

    // 导航控件
    private var naviView: ShapeableImageView? = null
    /**
     * Badge drawn over the navigation icon: a mirror marker, a twin-space marker, or a transparent
     * drawable for local entries.
     */
    private var naviSubscriptView: ShapeableImageView? = null

    /**
     * The other slot. Despite the name, it can show any TYPE_OTHER_* entry, the theme store, or an
     * app from mirroring or twin space.
     */
    private var musicView: ShapeableImageView? = null

    // 小角标的控件
    private var musicSubscriptView: ShapeableImageView? = null

    // 双空间icon
    private var twinSpaceView: ShapeableImageView? = null

    // 投屏icon
    private var mirrorView: ShapeableImageView? = null

    // 聚合桌面icon
    private var menuView: ShapeableImageView? = null

    /**
     * Chooses which listener callback the menu button fires. It is set only through setMenuStatus.
     */
    private var menuStatus = STATUS_SWITCH
    /**
     * Every click handler calls this with a null-safe call, so taps before setActionListener are
     * ignored.
     */
    private var actionListener: OnActionListener? = null

    /**
     * Stays null unless VMBridge supports VM. The attach and detach hooks check the same condition
     * before touching it.
     */
    private var vmMessageCallback: VMBridge.VmMessageCallback? = null

    /**
     * Time of the last ACTION_DOWN seen by onInterceptTouchEvent. It is updated on every down,
     * whether or not that down was intercepted.
     */
    private var lastSpeechClickTime: Long = 0

    /**
     * The initializer sets the backing field directly, so construction does not call
     * refreshMirrorIcon. Every later assignment redraws the mirror icon through the setter.
     */
    var mirrorStatus = MIRROR_STATUS_CLOSE
        set(mirrorStatus) {
            field = mirrorStatus
            refreshMirrorIcon()
        }

    /**
     * When false, resumeType shows the switch-desktop icon whatever menuType holds.
     */
    private var polymerizeEnabled = true

    private var menuType = MENU_TYPE_MAIN_CARD

    /**
     * Content of a slot: a type constant plus the app package for MAIN_CARD and MAIN_GATHER
     * entries. The local entry types use a null package.
     */
    inner class Item(val type: Int, val packageName: String?) {
        /**
         * Paired with parseItem. For example, Item(4, "pkg") becomes
         * {"type":4,"packageName":"pkg"}, and parseItem turns that back into an equal Item.
         */
        fun item2Json(): JSONObject {
            val jsonObject = JSONObject()
            jsonObject.put("type", type)
            jsonObject.put("packageName", packageName)
            return jsonObject
        }

        override fun toString(): String {
            return "Item(type=$type, packageName=$packageName)"
        }
    }

    /**
     * The order matters. The layout must be inflated before initView finds its children.
     * refreshMirrorVisible2 runs last because it needs those views and ends by restoring both
     * slots through refreshItem.
     */
    init {
        inflate(context, layoutId, this)
        setBackgroundColor(
            if (VirtualScreenRootSplitMirror.isCPlusFlavor()) {
                ThemeManager.get().getTheme(context)
                    .color(R.color.c_dock_c_plus)
            } else {
                ThemeManager.get().getTheme(context)
                    .color(R.color.c_dock)
            }
        )
        initView()
        refreshMirrorVisible2()
    }

    private fun initView() {
        // This one radius is applied to all four corners of the main icons.
        val topRadius = DimenUtil.getDimension(context, R.dimen.r_3)
        val shapeAppearanceModel: ShapeAppearanceModel =
            ShapeAppearanceModel.Builder()
                .setAllCorners(CornerFamily.ROUNDED, topRadius)
                .build()
        // A 0.5 relative corner size rounds each corner by half the shorter side, so the badges
        // draw as circles or pills.
        val smallRadius: ShapeAppearanceModel =
            ShapeAppearanceModel.Builder()
                .setAllCorners(RoundedCornerTreatment())
                .setAllCornerSizes(RelativeCornerSize(0.5f))
                .build()
        // Two states: pressed tints with ripple_pressed, and all other states tint with
        // transparent. Under SRC_ATOP, the transparent tint leaves the icon unchanged, and the
        // pressed colour is painted only over the icon's opaque pixels.
        val ripple = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(-android.R.attr.state_pressed)
        )
        val colors = intArrayOf(
            resources.getColor(R.color.ripple_pressed), Color.TRANSPARENT
        )
        val rippleTint = ColorStateList(ripple, colors)

        speechView = findViewById(R.id.iv_speech)!!
        speechView?.apply {
            this.shapeAppearanceModel = shapeAppearanceModel
            imageTintList = rippleTint
            imageTintMode = PorterDuff.Mode.SRC_ATOP
        }

        naviView = findViewById(R.id.iv_navi)!!
        naviView?.apply {
            this.shapeAppearanceModel = shapeAppearanceModel
            imageTintList = rippleTint
            imageTintMode = PorterDuff.Mode.SRC_ATOP
        }

        musicView = findViewById(R.id.iv_music)!!
        musicView?.apply {
            this.shapeAppearanceModel = shapeAppearanceModel
            imageTintList = rippleTint
            imageTintMode = PorterDuff.Mode.SRC_ATOP
        }

        twinSpaceView = findViewById(R.id.iv_twin_space)!!
        twinSpaceView?.apply {
            this.shapeAppearanceModel = shapeAppearanceModel
            imageTintList = rippleTint
            imageTintMode = PorterDuff.Mode.SRC_ATOP
        }
        mirrorView = findViewById(R.id.iv_mirror)!!
        mirrorView?.apply {
            this.shapeAppearanceModel = shapeAppearanceModel
            imageTintList = rippleTint
            imageTintMode = PorterDuff.Mode.SRC_ATOP
        }
        menuView = findViewById(R.id.iv_menu)!!
        menuView?.apply {
            this.shapeAppearanceModel = shapeAppearanceModel
            imageTintList = rippleTint
            imageTintMode = PorterDuff.Mode.SRC_ATOP
        }
        naviSubscriptView = findViewById(R.id.iv_navi_subscript)!!
        naviSubscriptView?.shapeAppearanceModel = smallRadius
        musicSubscriptView = findViewById(R.id.iv_music_subscript)!!
        musicSubscriptView?.shapeAppearanceModel = smallRadius

        speechView?.setOnClickListener(object : OnSingleClickListener("speechAction", 600) {
            override fun onSingleClick(v: View) {
                // Passes -100 to onSpeechClick when hosted in an Activity and 2 otherwise.
                val from = if (context is Activity) -100 else 2
                // While VoiceBridge reports a call in progress, the tap only shows a toast and the
                // listener is not told.
                if (VoiceBridge.getImpl().isCalling) {
                    MToast.show(R.string.voice_start_fail)
                    return
                }
                actionListener?.onSpeechClick(from)
            }
        })

        naviView?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // An Item tag of type MAIN_CARD or MAIN_GATHER opens that app. A missing tag, or a
                // local Item, falls through to onNaviClick.
                if (naviView?.tag is Item) {
                    val item = naviView?.tag as Item
                    if (item.type == MENU_TYPE_MAIN_CARD) {
                        // 镜像
                        actionListener?.onMirrorAppClick(item.packageName!!)
                        return
                    } else if (item.type == MENU_TYPE_MAIN_GATHER) {
                        // 双空间
                        actionListener?.onTwinSpaceAppClick(item.packageName!!)
                        return
                    }
                }
                actionListener?.onNaviClick()
            }
        })

        musicView?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // Unlike the navigation slot, every non-app Item type is forwarded as is to
                // onLocalTypeClick. Only a missing tag defaults to TYPE_OTHER_MUSIC_LOCAL.
                if (musicView?.tag is Item) {
                    val item = musicView?.tag as Item
                    when (item.type) {
                        MENU_TYPE_MAIN_CARD -> {
                            actionListener?.onMirrorAppClick(item.packageName!!)
                        }

                        MENU_TYPE_MAIN_GATHER -> {
                            actionListener?.onTwinSpaceAppClick(item.packageName!!)
                        }

                        else -> {
                            actionListener?.onLocalTypeClick(item.type)
                        }
                    }
                } else {
                    actionListener?.onLocalTypeClick(TYPE_OTHER_MUSIC_LOCAL)
                }
            }
        })

        twinSpaceView?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                actionListener?.onTwinSpaceClick()
            }
        })
        mirrorView?.setOnClickListener(object: OnSingleClickListener("splitMirror", 600) {
            override fun onSingleClick(v: View) {
                // Sends the current mirrorStatus, so the listener sees whether mirroring is open
                // or closed.
                actionListener?.onMirrorClick(mirrorStatus)
            }
        })
        menuView?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                actionListener?.apply {
                    if (menuStatus == STATUS_SWITCH) {
                        onSwitchPageClick()
                    } else {
                        onHomeClick()
                    }
                }
            }
        })

        // After a twin-space deletion, any saved record of type MAIN_GATHER is blanked. The
        // refreshMirrorVisible2 call then reaches refreshItem, where parseItem returns null for
        // the blank record and the slot falls back to its local entry.
        if (VMBridge.getImpl().supportVM()) {
            vmMessageCallback = object : VMBridge.VmMessageCallback() {
                override fun TAG(): String {
                    return "TwinSpaceLauncherLayer"
                }

                override fun onDeleteComplete() {
                    parseItem(SpUtil.getString(context, KEY_NAVI_RECORD, ""))
                        ?.let {
                            if (it.type == MENU_TYPE_MAIN_GATHER) SpUtil.put(context, KEY_NAVI_RECORD, "")
                        }

                    parseItem(SpUtil.getString(context, KEY_OTHER_RECORD, ""))
                        ?.let {
                            if (it.type == MENU_TYPE_MAIN_GATHER) SpUtil.put(context, KEY_OTHER_RECORD, "")
                        }
                    refreshMirrorVisible2()
                }
            }
            // First registration happens here. onAttachedToWindow removes and re-adds the
            // callback, and onDetachedFromWindow removes it.
            vmMessageCallback?.let { VmFlowManager.getInstance().addMessageCallback(it) }
        }
    }

    /**
     * Recomputes visibility for the music slot, twin space and mirror button, then restores both
     * slots. Mirror visibility must be set before refreshItem, because saved MAIN_CARD records are
     * accepted only while the mirror button is visible.
     */
    private fun refreshMirrorVisible2() {
        if (KeyConfig.get().supportMotoHome()) {
            // Moto 主页不显示
            musicView?.visibility = View.GONE
        } else {
            musicView?.visibility = if (KeyConfig.get().supportLocalMusic()) View.VISIBLE else View.GONE
        }
        refreshTwinSpaceVisible()

        // Being hosted in an Activity counts as split screen. There the mirror button is always
        // hidden, and refreshItem ignores saved records.
        val splitScreen = context is Activity
        val carSupportPhoneMirror = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().supportScreenMirroring()
        val mirrorStatus: Boolean = PhoneGridCardShower.isCommonMirrorSupported(splitScreen)
        val defaultMirrorVisible: Int = if (SplitMirrorManager.getInstance().supportSplitMirror()) 2 else 0
        // With no stored mode, the default is 2 if split mirroring is supported and 0 otherwise.
        // For example, outside an Activity, mode 0 with common mirroring unsupported hides the
        // button. Mode 1 shows it only if the car supports screen mirroring.
        val clickMirrorVisible: Int = SpUtil.getInt(context, MIRROR_FLOAT_OR_MIRROR_OVERLAY, defaultMirrorVisible)
        L.d(
            TAG,
            "refreshMirrorVisible() mirrorStatus:" + mirrorStatus + ", clickMirrorType:" + clickMirrorVisible + ", carSupportMirror:" + carSupportPhoneMirror
        )
        // Activity 中不显示镜像按钮
        mirrorView?.visibility = if (splitScreen || (clickMirrorVisible == 0 && !mirrorStatus)) {
            View.GONE
        } else if (carSupportPhoneMirror) View.VISIBLE else View.GONE

        // Must come after the mirror visibility update above, because refreshItem reads
        // mirrorView.visibility.
        refreshItem()
    }


    /**
     * 根据投屏方式和投屏状态刷新投屏按钮图标
     */
    private fun refreshMirrorIcon() {
        // Example: split mirroring supported and nothing stored gives mode 2 and the overlay
        // icons, chosen by mirrorStatus. A stored 2 without split support falls through, and so
        // does a stored 1 without floating support. Both end on the generic phone-mirror icon.
        val defaultMirrorVisible: Int = if (SplitMirrorManager.getInstance().supportSplitMirror()) 2 else 0
        val clickMirrorVisible: Int = SpUtil.getInt(context, MIRROR_FLOAT_OR_MIRROR_OVERLAY, defaultMirrorVisible)
        L.d(TAG, "clickMirrorType:" + clickMirrorVisible + " defaultMirrorType" + defaultMirrorVisible)
        if (mirrorView != null) {
            val theme = ThemeManager.get().getTheme(context)
            if (SplitMirrorManager.getInstance().supportSplitMirror() && clickMirrorVisible == 2) {
                // 镜背
                when (mirrorStatus) {
                    MIRROR_STATUS_OPEN -> {
                        mirrorView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_img_overlay_mirror2))
                    }

                    MIRROR_STATUS_CLOSE -> {
                        mirrorView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_img_overlay_mirror))
                    }

                    else -> {}
                }
            } else if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().supportFloatingMirror() && clickMirrorVisible == 1) {
                // 悬浮窗
                mirrorView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_ic_float_mirror))
            } else {
                // 其他情况
                mirrorView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_ic_phone_mirror))
            }
        }
    }

    /**
     * Only logs the grid title. Nothing else happens here.
     */
    override fun onPalaceGridClick(palaceGrid: PalaceGrid) {
        L.d(TAG, "palaceGrid:" + palaceGrid.title)
    }

    /**
     * Without VM support, twin space is always hidden. With VM support, an Activity host needs
     * isAllowUseVmPhoneOnly, and any other host needs Config.supportVirtualLauncher.
     */
    open fun refreshTwinSpaceVisible() {
        val visibility = if (VMBridge.getImpl().supportVM()) {
            if (context is Activity) {
                if (VMBridge.getImpl().isAllowUseVmPhoneOnly()) View.VISIBLE else View.GONE
            } else {
                if (Config.supportVirtualLauncher()) View.VISIBLE else View.GONE
            }
        } else {
            View.GONE
        }
        L.d(TAG, "refreshTwinSpaceVisible() visibility:$visibility")
        twinSpaceView?.apply {
            this.visibility = visibility
            postInvalidate()
        }
    }

    fun setMotoMenuChecked(checked: Boolean) {}

    /**
     * Any menuType other than the two menu constants leaves the current menu icon in place, unless
     * polymerizeEnabled is false.
     */
    open fun resumeType(theme: Theme) {
        L.d(TAG, "resumeType mType->$menuType")
        if (menuView != null) {
            if (!polymerizeEnabled || menuType == MENU_TYPE_MAIN_CARD) {
                // 未配置聚合桌面，显示切换桌面icon
                menuView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_ic_palace))
            } else if (menuType == MENU_TYPE_MAIN_GATHER) {
                // 显示聚合桌面按钮
                menuView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_ic_hp))
            }
        }
    }

    /**
     * Stores the type, then redraws the menu icon with the theme ThemeManager currently returns.
     */
    fun setMenuIconType(type: Int) {
        L.d(TAG, "setMenuIconType mType->$menuType")
        menuType = type
        val theme = ThemeManager.get().getTheme(context)
        resumeType(theme)
    }

    /**
     * Takes effect right away through resumeType. Turning it off forces the switch-desktop icon.
     */
    fun showPolymerize(enabled: Boolean) {
        polymerizeEnabled = enabled
        val theme = ThemeManager.get().getTheme(context)
        resumeType(theme)
    }

    /**
     * Marks the twin-space, navigation and other slots as not chosen, and enables them again so
     * they accept clicks.
     */
    open fun resetChecked() {
        if (twinSpaceView != null) {
            twinSpaceView!!.isSelected = false
            twinSpaceView!!.isEnabled = true
        }
        if (naviView != null) {
            naviView!!.isSelected = false
            naviView!!.isEnabled = true
        }
        if (musicView != null) {
            musicView!!.isSelected = false
            musicView!!.isEnabled = true
        }
    }

    fun setActionListener(listener: OnActionListener) {
        actionListener = listener
    }

    fun setMenuStatus(status: Int) {
        menuStatus = status
    }

    /**
     * A selected and disabled twin-space view receives no clicks, so tapping it again does nothing
     * until resetChecked, setNaviChecked or setMusicChecked enables it.
     */
    fun setTwinSpaceChecked() {
        if (twinSpaceView != null) {
            twinSpaceView!!.isSelected = true
            twinSpaceView!!.isEnabled = false
        }
    }

    /**
     * Does not mark the navigation view as selected. It resets the navigation slot to the local
     * entry, which also overwrites the saved record outside an Activity, and releases the
     * twin-space button.
     */
    fun setNaviChecked() {
        refreshNaviItem2(Item(TYPE_NAVI_LOCAL, null))
        if (twinSpaceView != null) {
            twinSpaceView!!.isSelected = false
            twinSpaceView!!.isEnabled = true
        }
    }

    /**
     * Only releases the twin-space button. The other slot's content is not touched.
     */
    fun setMusicChecked() {
        if (twinSpaceView != null) {
            twinSpaceView!!.isSelected = false
            twinSpaceView!!.isEnabled = true
        }
    }

    fun setNaviLocalType() {
        refreshNaviItem2(Item(TYPE_NAVI_LOCAL, null))
    }

    /**
     * On Ford configurations the requested type is ignored and the slot always becomes local
     * music.
     */
    fun setOtherLocalType(type: Int) {
        L.d(TAG, "setOtherLocalType() type = $type")
        if (Config.isFord()) {
            refreshOtherItem2(Item(TYPE_OTHER_MUSIC_LOCAL, null))
            return
        }
        refreshOtherItem2(Item(type, null))
    }

    /**
     * The visibility change is applied through NextDrawListener.onNextDraw rather than
     * immediately.
     */
    fun showNavi(show: Boolean) {
        naviView?.let {
            NextDrawListener.onNextDraw(it) {
                it.visibility = if (show) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Acts only while the button is visible, and goes through performClick so the normal listener
     * and its menuStatus logic run.
     */
    fun topClickMenu() {
        if (menuView?.visibility == View.VISIBLE) {
            menuView?.performClick()
        }
    }

    /**
     * Unlike the other topClick methods, this calls the listener directly without checking the
     * mirror button's visibility.
     */
    fun topClickMirror() {
        actionListener?.onMirrorClick(mirrorStatus)
    }

    fun topClickMusic() {
        if (musicView?.visibility == View.VISIBLE) {
            musicView?.performClick()
        }
    }

    fun topClickNavi() {
        if (naviView?.visibility == View.VISIBLE) {
            naviView?.performClick()
        }
    }

    /**
     * Null or empty text gives null, which callers treat as "no record". A missing type key reads
     * as 0 and a missing packageName as the empty string. Text that is not a JSON object makes the
     * JSONObject constructor throw JSONException.
     */
    fun parseItem(content: String?): Item? {
        if (content == null || content.isEmpty()) {
            return null
        }
        val itemJson = JSONObject(content)
        return Item(
            itemJson.optInt("type"),
            itemJson.optString("packageName")
        )
    }

    /**
     * The tag is set before any icon work, so a tap during the icon load already opens the new
     * item. Item types other than the three handled here still get tagged and saved, but keep the
     * previous icon.
     */
    fun refreshNaviItem2(inItem: Item) {
        val item = inItem
        L.d(TAG, "refreshNaviItem() item = $item")
        if (naviView == null) {
            return
        }
        naviView!!.tag = item
        val theme = ThemeManager.get().getTheme(context)
        when (item.type) {
            MENU_TYPE_MAIN_CARD -> {
                naviSubscriptView?.setImageResource(R.drawable.theme_ivi_home_ic_mirror_subscript)
                // The bitmap arrives through the callback and is drawn whenever
                // AppIconCacheContainer delivers it. The only difference from the twin-space
                // branch is the boolean argument.
                AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(context,
                    item.packageName,
                    { bitmap -> naviView?.setImageBitmap(bitmap) },
                    false, null)
            }

            MENU_TYPE_MAIN_GATHER -> {
                naviSubscriptView?.setImageResource(R.drawable.theme_ivi_home_ic_virhome_subscript)
                AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(context,
                    item.packageName,
                    { bitmap -> naviView?.setImageBitmap(bitmap) },
                    true, null)
            }

            // The check runs on the next draw using the theme captured above. The condition
            // reduces to "GD navigation enabled or Baidu supported". For example, GD off, Baidu on
            // and lastIsBaidu false still shows the icon. Both off hides the whole navigation
            // button.
            TYPE_NAVI_LOCAL -> {
                naviSubscriptView?.setImageResource(R.drawable.transparent)
                NextDrawListener.onNextDraw(naviView!!) {
                    val isSupportBaiduMap = CustomMadeManager.config().supportBaiduNavi()
                    val isSupportGDMap = NaviBridge.getImpl().enableNavi()
                    val lastIsBaidu = MapEngineController.get().isPreMapTypeBd
                    L.d(TAG, "TYPE_NAVI_LOCAL : isSupportBaiduMap:" + isSupportBaiduMap + "  isSupportGDMap:" + isSupportGDMap + " lastIsBaidu:" + lastIsBaidu)
                    if (isSupportBaiduMap && (lastIsBaidu || !isSupportGDMap) || isSupportGDMap) {
                        naviView?.visibility = View.VISIBLE
                        naviView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_ic_nav))
                    } else {
                        naviView?.visibility = View.GONE
                        L.d(TAG, "TYPE_NAVI_LOCAL :  设置为空")
                    }
                }
            }
        }
        // Saved only outside an Activity. refreshItem never reads records for an Activity host, so
        // saving there would have no effect.
        if (context !is Activity) {
            SpUtil.put(context, KEY_NAVI_RECORD, item.item2Json().toString())
        }
    }

    /**
     * The QQ check runs before the null check, so the substituted local-music item is the one
     * tagged and saved. For example, a saved QQ record on a device without QQ music support is
     * rewritten as local music.
     */
    fun refreshOtherItem2(inItem: Item) {
        var item = inItem
        L.d(TAG, "refreshOtherItem() item = $item")

        // 不支持QQ音乐时，改为显示本地音乐
        if (item.type == TYPE_OTHER_MUSIC_QQ && !PhoneGridCardShower.isQQMusicSupported()) {
            item = Item(TYPE_OTHER_MUSIC_LOCAL, null)
            L.w(TAG, "qq music disable, refresh to local music")
        }

        if (musicView == null) {
            return
        }
        musicView!!.tag = item
        val theme = ThemeManager.get().getTheme(context)

        // Item types with no branch here, such as 0 from a record without a type, are still tagged
        // and saved but keep the previous icon.
        when (item.type) {
            MENU_TYPE_MAIN_GATHER -> {
                musicSubscriptView?.setImageResource(R.drawable.theme_ivi_home_ic_virhome_subscript)
                AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(context,
                    item.packageName,
                    { bitmap ->
                        musicView!!.setImageBitmap(bitmap)
                    },
                    true, null)
            }

            MENU_TYPE_MAIN_CARD -> {
                musicSubscriptView?.setImageResource(R.drawable.theme_ivi_home_ic_mirror_subscript)
                AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(context,
                    item.packageName,
                    { bitmap ->
                        musicView!!.setImageBitmap(bitmap)
                    },
                    false, null)
            }

            TYPE_OTHER_MUSIC_LOCAL -> {
                musicSubscriptView?.setImageResource(R.drawable.transparent)
                musicView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_ic_localmusic))
            }

            TYPE_OTHER_MUSIC_QQ -> {
                musicSubscriptView?.setImageResource(R.drawable.transparent)
                musicView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_ic_qqmusic))
            }

            TYPE_OTHER_MUSIC_XMLY -> {
                musicSubscriptView?.setImageResource(R.drawable.transparent)
                musicView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_ic_himalaya))
            }

            TYPE_OTHER_MUSIC_XMLY_RADIO -> {
                musicSubscriptView?.setImageResource(R.drawable.transparent)
                musicView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_ic_radio))
            }

            TYPE_OTHER_WEATHER -> {
                musicSubscriptView?.setImageResource(R.drawable.transparent)
                musicView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_ic_weather))
            }

            TYPE_OTHER_SETTINGS -> {
                musicSubscriptView?.setImageResource(R.drawable.transparent)
                musicView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_ic_personal))
            }

            TYPE_OTHER_PHONE -> {
                musicSubscriptView?.setImageResource(R.drawable.transparent)
                musicView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_ic_tel))
            }

            TYPE_OTHER_BROWSER -> {
                musicSubscriptView?.setImageResource(R.drawable.transparent)
                musicView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_ic_web))
            }

            TYPE_THEME_STORE -> {
                musicSubscriptView?.setImageResource(R.drawable.transparent)
                musicView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_cardhome_ic_dtp))
            }
        }
        if (context !is Activity) {
            SpUtil.put(context, KEY_OTHER_RECORD, item.item2Json().toString())
        }
    }

    /**
     * This uses the context argument, not the view's own context. Disabled voice recognition hides
     * the button. In SDK mode, Moto home, no phone speech, or a speech engine value of -1 also
     * hides it. The network state is only logged.
     */
    fun getSpeechVisibility(context: Context): Int {
        val visibility = if (EngineManager.isDisableVR()) View.GONE else View.VISIBLE
        if (Config.isSdk()) {
            val goneSpeech = KeyConfig.get().supportMotoHome() || !KeyConfig.get().supportPhoneSpeech()
                    || KeyConfig.sdkConfig().getSpeechEngine() == -1
            L.d(TAG, "goneSpeech = " + goneSpeech + " ,net open = " + NetUtils.isOpenNetWork(context))
            if (goneSpeech) {
                return View.GONE
            }
        }
        return visibility
    }

    open fun refreshSpeechVisible() {
        speechView?.visibility = getSpeechVisibility(context)
    }

    /**
     * Redraws from the mirrorStatus property and the stored mode. The argument itself is not read.
     */
    fun refreshMirrorStatus(status: Int) {
        refreshMirrorIcon()
    }

    /**
     * An Activity host always gets the local entries. Otherwise, saved records are checked first.
     * A navigation MAIN_GATHER needs VM support. A navigation MAIN_CARD needs a visible mirror
     * button and third-app display support. Any rejected record falls back to the local entry.
     * Example: a saved mirrored map while the mirror button is GONE becomes TYPE_NAVI_LOCAL.
     */
    fun refreshItem() {
        var naviItem: Item?
        if (context is Activity) {
            naviItem = Item(TYPE_NAVI_LOCAL, null)
        } else {
            naviItem = parseItem(SpUtil.getString(context, KEY_NAVI_RECORD, ""))
            if (naviItem == null) {
                naviItem = Item(TYPE_NAVI_LOCAL, null)
            } else if (naviItem.type == MENU_TYPE_MAIN_GATHER) {
                if (!VMBridge.getImpl().supportVM()) {
                    naviItem = Item(TYPE_NAVI_LOCAL, null)
                }
            } else if (naviItem.type == MENU_TYPE_MAIN_CARD) {
                if (mirrorView?.visibility != View.VISIBLE
                    || !PalaceGridThirdAppHelper.supportDisplayThirdApp(context)
                ) {
                    naviItem = Item(TYPE_NAVI_LOCAL, null)
                }
            }
        }
        refreshNaviItem2(naviItem)

        val otherItem: Item
        if (context is Activity) {
            otherItem = Item(TYPE_OTHER_MUSIC_LOCAL, null)
        } else {
            val record = parseItem(SpUtil.getString(context, KEY_OTHER_RECORD, ""))
            otherItem = if (record == null) {
                Item(TYPE_OTHER_MUSIC_LOCAL, null)
            } else {
                // Each gated type falls back to local music when its feature is off. A MAIN_CARD
                // record here needs only a visible mirror button, and any other type is used as
                // saved.
                when (record.type) {
                    MENU_TYPE_MAIN_GATHER ->
                        if (VMBridge.getImpl().supportVM()) record else Item(TYPE_OTHER_MUSIC_LOCAL, null)

                    MENU_TYPE_MAIN_CARD ->
                        if (mirrorView?.visibility == View.VISIBLE) record else Item(TYPE_OTHER_MUSIC_LOCAL, null)

                    TYPE_OTHER_BROWSER ->
                        if (CustomMadeManager.config().supportBrowse()) record else Item(TYPE_OTHER_MUSIC_LOCAL, null)

                    TYPE_THEME_STORE ->
                        if (KeyConfig.get().supportThemeStore(context)) record else Item(TYPE_OTHER_MUSIC_LOCAL, null)

                    TYPE_OTHER_PHONE ->
                        if (KeyConfig.get().supportTelephone()) record else Item(TYPE_OTHER_MUSIC_LOCAL, null)

                    else -> record
                }
            }
        }
        refreshOtherItem2(otherItem)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching removes the callback, so attaching adds it back. The remove before add covers
        // the first attach, where init has already added it.
        if (VMBridge.getImpl().supportVM()) {
            vmMessageCallback?.let {
                VmFlowManager.getInstance().removeMessageCallback(it)
                VmFlowManager.getInstance().addMessageCallback(it)
            }
        }
    }

    /**
     * Declared public, which widens the protected visibility of the View method it overrides.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (VMBridge.getImpl().supportVM()) {
            vmMessageCallback?.let { VmFlowManager.getInstance().removeMessageCallback(it) }
        }
    }

    /**
     * On a down more than 600 ms after the previous one, while the voice presenter is alive, the
     * voice dialog is dismissed and the gesture is consumed, so no child button gets the tap.
     * Example: downs at 1000 and 1300 with last at 0 mean the first is intercepted and the second,
     * 300 ms later, reaches the buttons.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val currentTimeMillis = System.currentTimeMillis()
            if (VoicePresenter.getPresenter().isAlive && currentTimeMillis - lastSpeechClickTime > 600) {
                VoiceStateProxy.get().dismissMyDialog()
                VoiceStateProxy.get().destroyVoice()
                lastSpeechClickTime = currentTimeMillis
                return true
            }
            lastSpeechClickTime = currentTimeMillis
        }

        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Implemented by the host. Every call comes from a click handler or a topClick method in this
     * class.
     */
    interface OnActionListener {
        fun onSpeechClick(type: Int)
        fun onTwinSpaceClick()
        fun onMirrorClick(status: Int)
        fun onNaviClick()
        fun onLocalTypeClick(type: Int)
        fun onMirrorAppClick(packageName: String)
        fun onTwinSpaceAppClick(packageName: String)
        fun onSwitchPageClick()
        fun onHomeClick()
    }

    /**
     * Map packages go to the navigation slot and all others to the other slot, marked MAIN_CARD.
     * Outside an Activity the entry is also saved, so refreshItem restores it later.
     */
    override fun onMirrorAppLaunch(packageName: String) {
        L.d(TAG, "onMirrorAppLaunch() packageName = $packageName")
        if (CheckAppTypeUtil.isMapType(packageName)) {
            refreshNaviItem2(Item(MENU_TYPE_MAIN_CARD, packageName))
        } else {
            refreshOtherItem2(Item(MENU_TYPE_MAIN_CARD, packageName))
        }
    }

    /**
     * Resets only a slot whose tag is a MAIN_CARD entry for this exact package. A twin-space entry
     * for the same package stays.
     */
    fun onMirrorAppUninstall(packageName: String) {
        if (CheckAppTypeUtil.isMapType(packageName)) {
            if (naviView != null && (naviView!!.tag is Item)) {
                val item = naviView!!.tag as Item
                if (item.type == MENU_TYPE_MAIN_CARD && (packageName == item.packageName)) {
                    refreshNaviItem2(Item(TYPE_NAVI_LOCAL, null))
                    return
                }
            }
        } else {
            if (musicView != null && (musicView!!.tag is Item)) {
                val item = musicView!!.tag as Item
                if (item.type == MENU_TYPE_MAIN_CARD && (packageName == item.packageName)) {
                    refreshOtherItem2(Item(TYPE_OTHER_MUSIC_LOCAL, null))
                    return
                }
            }
        }
    }

    /**
     * Saves the new mode before redrawing, because refreshMirrorIcon reads the mode back from
     * SpUtil. The button's visibility is not recomputed here.
     */
    override fun onMirrorStatusChange(mirrorType: Int) {
        L.d(TAG, "cardId:$mirrorType")
        SpUtil.put(context, MIRROR_FLOAT_OR_MIRROR_OVERLAY, mirrorType)
        refreshMirrorStatus(mirrorType)
    }

    override fun onTwinSpaceAppLaunch(packageName: String) {
        L.d(TAG, "onTwinSpaceAppLaunch() packageName = $packageName")
        // Launches of packages in FILTER_TWIN_SPACE_APP are ignored, so those apps never take a
        // slot.
        if (FILTER_TWIN_SPACE_APP.contains(packageName)) {
            return
        }
        if (CheckAppTypeUtil.isMapType(packageName)) {
            refreshNaviItem2(Item(MENU_TYPE_MAIN_GATHER, packageName))
        } else {
            refreshOtherItem2(Item(MENU_TYPE_MAIN_GATHER, packageName))
        }
    }

    /**
     * The twin-space counterpart of onMirrorAppUninstall. It clears a slot only when it holds a
     * MAIN_GATHER entry for this package.
     */
    fun onTwinSpaceAppUninstall(packageName: String) {
        if (CheckAppTypeUtil.isMapType(packageName)) {
            if (naviView != null && (naviView!!.tag is Item)) {
                val item = naviView!!.tag as Item
                if (item.type == MENU_TYPE_MAIN_GATHER && (packageName == item.packageName)) {
                    refreshNaviItem2(Item(TYPE_NAVI_LOCAL, null))
                    return
                }
            }
        } else {
            if (musicView != null && (musicView!!.tag is Item)) {
                val item = musicView!!.tag as Item
                if (item.type == MENU_TYPE_MAIN_GATHER && (packageName == item.packageName)) {
                    refreshOtherItem2(Item(TYPE_OTHER_MUSIC_LOCAL, null))
                    return
                }
            }
        }
    }

    /**
     * Only for an Activity host, where the navigation slot is always local. This re-runs its
     * visibility check for GD and Baidu navigation.
     */
    fun onReceiveClientInfo() {
        if (context is Activity) {
            refreshNaviItem2(Item(TYPE_NAVI_LOCAL, null))
        }
    }

    /**
     * Subclasses must call super. Here the background, the speech, twin-space and mirror icons,
     * and the menu icon are redrawn. Slot icons are redrawn only for an Activity host, where both
     * slots are local.
     */
    @CallSuper
    override fun onThemeChanged(theme: Theme) {
        setBackgroundColor(
            theme.color(
                if (VirtualScreenRootSplitMirror.isCPlusFlavor()) {
                    R.color.c_dock_c_plus
                } else {
                    R.color.c_dock
                }
            )
        )
        speechView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_ic_voice))
        if (context is Activity) {
            refreshNaviItem2(Item(TYPE_NAVI_LOCAL, null))
            musicView?.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_home_ic_localmusic))
        }
        twinSpaceView?.setImageDrawable(
            theme.drawable(
                context,
                if (ChannelUtil.isFordChannel(context)) {
                    R.drawable.theme_ivi_home_ic_virhome_ford
                } else {
                    R.drawable.theme_ivi_home_ic_virhome
                }
            )
        )
        // refreshMirrorIcon fetches its theme from ThemeManager rather than using the theme
        // argument. resumeType below uses the argument.
        refreshMirrorIcon()
        resumeType(theme)
    }
}
