/*
 * Draws a three-tab bottom bar (fennora, navi, user) and reports taps to an OnActionListener. The
 * chosen item's tab, icon, text and line views are disabled and the others enabled; setItemDisable
 * does this, and the isFennoraSelected, isNaviSelected and isUserSelected getters read it back.
 * init picks the layout by supportMapHome, selects the connect item and applies the current theme.
 * A shared click listener then updates selectedItem, calls the listener and refreshes the disabled
 * states. onInterceptTouchEvent also watches presses in the bar so it can end an active voice
 * session.
 */
package net.fennora.sytaren.mirror

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import net.fennora.sytaren.common.base.mirror.MToast
import net.fennora.sytaren.common.view.OnSingleClickListener
import net.fennora.sytaren.config.KeyConfig
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.speech.presenter.VoicePresenter
import net.fennora.sytaren.speech.presenter.VoiceStateProxy
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.Config
import net.fennora.sytaren.utils.DimenUtil
import net.fennora.sytaren.utils.OutlineProvider
import net.fennora.sytaren.utils.SpUtil

class PhoneNavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle), OnThemeChangedListener {
    private val bottomBar: ConstraintLayout
    private val fennoraTab: View
    private val naviTab: View
    private val userTab: View

    private val fennoraIcon: ImageView
    private val naviIcon: ImageView
    private val userIcon: ImageView
    private val fennoraText: TextView
    private val naviText: TextView
    private val userText: TextView
    private val fennoraLine: ImageView
    private val naviLine: ImageView
    private val userLine: ImageView
    private var actionListener: OnActionListener? = null
    /**
     * The last item chosen by a tap, one of the ITEM_TYPE constants; calling setItemDisable from
     * outside does not update it.
     */
    private var selectedItem: Int = 0

    interface OnActionListener {
        fun onFennoraSelected()

        fun onNaviSelected()

        fun onUserSelected()
    }

    /**
     * init calls this once with the current theme. Because selection is marked by isEnabled =
     * false, the state lists and drawables set here can style selected and unselected views
     * differently.
     */
    override fun onThemeChanged(theme: Theme) {
        bottomBar.setBackgroundColor(theme.color(R.color.P_Tab_bar_bg))
        userLine.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_bottom_bar_line))
        naviLine.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_bottom_bar_line))
        fennoraLine.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_bottom_bar_line))
        naviIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_bottom_navi))
        fennoraIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_bottom_connect))
        userIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_bottom_user))
        userText.setTextColor(theme.colorStateList(R.color.theme_tv_bottom_bar_connect))
        naviText.setTextColor(theme.colorStateList(R.color.theme_tv_bottom_bar_connect))
        fennoraText.setTextColor(theme.colorStateList(R.color.theme_tv_bottom_bar_connect))
    }

    init {
        // Both layouts must define every id looked up below, since each findViewById result is
        // asserted non-null.
        if (KeyConfig.sdkConfig().supportMapHome()) {
            inflate(context, R.layout.phone_navigation_maphome_bar, this)
        } else {
            inflate(context, R.layout.phone_navigation_bar, this)
        }
        fennoraIcon = findViewById(R.id.iv_fennora)!!
        naviIcon = findViewById(R.id.iv_navi)!!
        userIcon = findViewById(R.id.iv_user)!!
        bottomBar = findViewById(R.id.ll_bottom_bar)!!
        fennoraText = findViewById(R.id.tv_fennora)!!
        naviText = findViewById(R.id.tv_navi)!!
        userText = findViewById(R.id.tv_user)!!
        fennoraLine = findViewById(R.id.iv_fennora_line)!!
        naviLine = findViewById(R.id.iv_navi_line)!!
        userLine = findViewById(R.id.iv_user_line)!!
        fennoraTab = findViewById(R.id.v_fennora)!!
        naviTab = findViewById(R.id.v_navi)!!
        userTab = findViewById(R.id.v_user)!!
        // The user tab is hidden only when supportMySetting is off and Config.isSdk() is true; it
        // still receives the click listener.
        if (!KeyConfig.sdkConfig().supportMySetting() && Config.isSdk()) {
            userTab.visibility = GONE
        }
        // One listener serves all three tabs and dispatches on the clicked view's id.
        val outsideClickListener: OnSingleClickListener = object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // While CONNECT_FIRST is unset or true, a navi tap with no stored
                // WIFI_CONNECTED_INFOS under Config.isStand() only shows a toast; selection and
                // listener stay untouched. Taps on the other tabs always pass.
                if (SpUtil.getBoolean(context, "CONNECT_FIRST", true)) {
                    val wifis: String = SpUtil.getString(context, "WIFI_CONNECTED_INFOS", "")
                    if (wifis.isEmpty() && Config.isStand() && v != null && v.id == R.id.v_navi) {
                        MToast.show(R.string.connect_to_car)
                        return
                    }
                }
                if (v != null) {
                    when (v.id) {
                        R.id.v_fennora -> {
                            selectedItem = ITEM_TYPE_CONNECT
                            actionListener?.onFennoraSelected()
                        }

                        R.id.v_navi -> {
                            selectedItem = ITEM_TYPE_NAVI
                            actionListener?.onNaviSelected()
                        }

                        R.id.v_user -> {
                            selectedItem = ITEM_TYPE_SETTING
                            actionListener?.onUserSelected()
                        }
                    }
                    // This runs even when the id matched no branch, and then it just re-applies
                    // the previous selectedItem.
                    setItemDisable(selectedItem)
                }
            }
        }

        // A disabled view does not perform clicks, so tapping the tab that is already selected
        // fires no callback.
        fennoraTab.setOnClickListener(outsideClickListener)
        naviTab.setOnClickListener(outsideClickListener)
        userTab.setOnClickListener(outsideClickListener)
        // The connect tab starts selected without calling the listener; selectedItem already holds
        // 0, which matches it.
        setItemDisable(0)
        onThemeChanged(ThemeManager.get().getTheme(context))
        if (KeyConfig.sdkConfig().supportMapHome()) {

            // With the map-home layout, the navi and fennora icons get corners of the r_3
            // dimension; the user icon does not.
            naviIcon.let {
                OutlineProvider.clipRoundRect(it, resources.getDimension(R.dimen.r_3))
            }

            fennoraIcon.let {
                OutlineProvider.clipRoundRect(it, resources.getDimension(R.dimen.r_3))
            }
        }
    }

    /**
     * Both lifecycle hooks do nothing.
     */
    fun onCreate() {
    }

    fun onDestroy() {
    }

    /**
     * 按下点不在导航标签内且语音处于活动状态时，关闭语音
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Raw screen coordinates are tested against naviTab, so presses on the fennora or user
        // tabs, or on empty bar space, count as outside. A null event skips the whole check.
        if (ev?.action == MotionEvent.ACTION_DOWN) { // 在这里拦截按下
            if (!DimenUtil.isTouchPointInView(
                    naviTab,
                    ev.rawX.toInt(),
                    ev.rawY.toInt()
                )
            ) {
                // Voice is torn down only when the presenter is alive and its speech source is not
                // 2; a press inside the navi tab leaves it running.
                if (VoicePresenter.getPresenter()
                        .isAlive() && VoicePresenter.getPresenter().getSpeechFrom() != 2
                ) { // 语音 弹窗时
                    VoiceStateProxy.get().destroyVoice()
                }
            }
        }
        // Always defers to the base class, so this hook only observes the press and adds no
        // interception of its own.
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * True only when both the tab and its icon are disabled, which is the state setItemDisable
     * leaves for the chosen item.
     */
    val isFennoraSelected: Boolean
        get() = !fennoraTab.isEnabled && !fennoraIcon.isEnabled

    val isNaviSelected: Boolean
        get() = !naviTab.isEnabled && !naviIcon.isEnabled

    val isUserSelected: Boolean
        get() = !userTab.isEnabled && !userIcon.isEnabled

    fun setActionListener(actionListener: OnActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * Disables the tab, icon, text and line of the given item and enables those of the other two.
     * A value outside the three ITEM_TYPE constants changes nothing. This method neither updates
     * selectedItem nor calls the listener.
     */
    fun setItemDisable(itemType: Int) {
        when (itemType) {
            ITEM_TYPE_CONNECT -> {
                fennoraTab.isEnabled = false
                fennoraIcon.isEnabled = false
                fennoraText.isEnabled = false
                fennoraLine.isEnabled = false
                naviTab.isEnabled = true
                naviIcon.isEnabled = true
                naviText.isEnabled = true
                naviLine.isEnabled = true
                userTab.isEnabled = true
                userIcon.isEnabled = true
                userText.isEnabled = true
                userLine.isEnabled = true
            }

            ITEM_TYPE_NAVI -> {
                fennoraTab.isEnabled = true
                fennoraIcon.isEnabled = true
                fennoraText.isEnabled = true
                fennoraLine.isEnabled = true
                naviTab.isEnabled = false
                naviIcon.isEnabled = false
                naviText.isEnabled = false
                naviLine.isEnabled = false
                userTab.isEnabled = true
                userIcon.isEnabled = true
                userText.isEnabled = true
                userLine.isEnabled = true
            }

            ITEM_TYPE_SETTING -> {
                fennoraTab.isEnabled = true
                fennoraIcon.isEnabled = true
                fennoraText.isEnabled = true
                fennoraLine.isEnabled = true
                naviTab.isEnabled = true
                naviIcon.isEnabled = true
                naviText.isEnabled = true
                naviLine.isEnabled = true
                userTab.isEnabled = false
                userIcon.isEnabled = false
                userText.isEnabled = false
                userLine.isEnabled = false
            }
        }
    }

    /**
     * Hides or shows only the navi tab; its enabled state and selectedItem are left as they were.
     */
    fun showNavi(show: Boolean) {
        naviTab.visibility = (if (show) VISIBLE else GONE)
    }

    /**
     * These values are shared by selectedItem and setItemDisable; init passes the literal 0, which
     * is ITEM_TYPE_CONNECT.
     */
    companion object {
        const val ITEM_TYPE_CONNECT: Int = 0

        const val ITEM_TYPE_NAVI: Int = 1

        const val ITEM_TYPE_SETTING: Int = 2
    }
}
