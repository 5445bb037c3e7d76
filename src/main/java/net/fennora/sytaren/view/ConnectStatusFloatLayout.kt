/*
 * A floating connection-status button that either shows an icon and a text (expanded) or only a
 * thin line (collapsed), and saves that choice with SpUtil. The ConnectCardPresenter built in init
 * reports status codes through onStatusChanged. Each report reposts one shared runnable on the
 * main thread. That runnable reads the presenter's current code, maps it to one of five display
 * states, sets the icon and text, and re-expands the button when the display state changes. The
 * host must forward onResume, refreshConnectState and the connection callbacks, and call
 * onDestroy. After onDestroy the presenter is null and every presenter-dependent call does
 * nothing.
 */
package net.fennora.sytaren.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import net.fennora.sytaren.CBThreadPoolExecutor
import net.fennora.sytaren.RunnableWithParameter
import net.fennora.sytaren.common.view.OnSingleClickListener
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.DimenUtil
import net.fennora.sytaren.utils.KeyboardStatus
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.OutlineProvider
import net.fennora.sytaren.utils.SpUtil
import net.fennora.sytaren.view.home2.ConnectCardPresenter
import net.fennora.sytaren.view.home2.IConnectCardUI

class ConnectStatusFloatLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), OnThemeChangedListener, IConnectCardUI {
    private lateinit var statusIcon: ImageView
    private lateinit var statusText: TextView
    private lateinit var clickView: View
    private lateinit var collapseLine: View
    /**
     * Restored from SpUtil at the end of init. A value other than the two keys makes
     * updateVisibility change nothing.
     */
    private var buttonStatus = KEY_EXPAND//按钮状态。1==展开，2==收缩
    private var presenter: ConnectCardPresenter? = null
    /**
     * Starts at -1 until the first status is shown, then holds one of the STATUS_* display states,
     * so the runnable can tell a real state change apart from a repeat.
     */
    private var currentStatus = -1
    /**
     * A single instance is reused so that onStatusChanged can remove a pending post of it before
     * posting it again.
     */
    private val statusRunnable: RunnableWithParameter<Int>


    init {
        View.inflate(getContext(), R.layout.layout_connect_status_float, this)
        isClickable = false
        isFocusable = false
        // The !! makes construction throw if the inflated layout lacks any of these ids.
        clickView = findViewById(R.id.cl_status_click)!!
        statusIcon = findViewById(R.id.iv_status_icon)!!
        statusText = findViewById(R.id.tv_status)!!
        collapseLine = findViewById(R.id.v_collapse_line)!!
        OutlineProvider.clipRoundRect(collapseLine, DimenUtil.dp2Pixel(context, 2F))
        // Passing this as the IConnectCardUI is what lets the presenter call back into
        // onStatusChanged.
        presenter = ConnectCardPresenter(context, this)
        clickView.setOnClickListener(object : OnSingleClickListener(200) {
            override fun onSingleClick(view: View) {
                when (buttonStatus) {
                    KEY_EXPAND -> { //点击展开中的按钮
                        presenter?.let {
                            // While the presenter reports 10 (shown as disconnect), a tap on the
                            // expanded button does not collapse it. The tap is still forwarded to
                            // the presenter.
                            if (it.status != 10) {
                                buttonStatus = KEY_COLLAPSE
                                updateVisibility()
                                SpUtil.put(context, KEY_CONNECT_BUTTON_STATUS, buttonStatus)
                            }
                            presenter?.onClick()
                        }
                    }
                    // A tap on the collapsed button only re-expands it and saves that choice. The
                    // presenter is not told.
                    KEY_COLLAPSE -> { //点击收起中的按钮
                        buttonStatus = KEY_EXPAND
                        updateVisibility()
                        SpUtil.put(context, KEY_CONNECT_BUTTON_STATUS, buttonStatus)
                    }
                }
                // Runs after either branch, so every handled tap hides the keyboard.
                KeyboardStatus.hideKeyboard(context)
            }

        })
        statusRunnable = object : RunnableWithParameter<Int> {
            // The stored parameter is kept for the interface, but run reads presenter.status
            // instead.
            var status = 0
            override fun setParameter(status: Int) {
                this.status = status
            }

            override fun getParameter(): Int {
                return status
            }

            override fun run() {
                presenter?.let {
                    // The code is read when the runnable runs, not when it was posted, so the
                    // latest status wins. For example, onStatusChanged(9) followed by the
                    // presenter moving to 8 within the delay shows again_connect.
                    val status = it.status
                    val theme  = ThemeManager.get().getTheme(this@ConnectStatusFloatLayout.context)
                    when (status) {
                        10 -> {
                            if (STATUS_UNABLE != currentStatus) {
                                // For the first status after creation (-1), the saved collapsed or
                                // expanded choice is kept. On later changes the button is forced
                                // open, for example from 20 to 50 while collapsed. This expansion
                                // is not saved to SpUtil, so a new instance restores the saved
                                // choice.
                                if (currentStatus != -1) {
                                    buttonStatus = KEY_EXPAND //状态切换时显示当前
                                }
                                currentStatus = STATUS_UNABLE
                                updateVisibility()
                            }
                            // The icon and text are set on every run, even without a state change,
                            // so a theme change can refresh the drawable through onThemeChanged.
                            statusIcon.setImageDrawable(theme.drawable(this@ConnectStatusFloatLayout.context, R.drawable.theme_ivi_navhome_ic_notconnect))
                            statusText.setText(R.string.easy_conn_disconnect)
                        }
                        // Codes 1 to 5 share one display state. Codes not listed in this when
                        // leave the view untouched.
                        1, 2, 3, 4, 5 -> {
                            if (STATUS_UNCONNECTED != currentStatus) {
                                if (currentStatus != -1) {
                                    buttonStatus = KEY_EXPAND //状态切换时显示当前
                                }
                                currentStatus = STATUS_UNCONNECTED
                                updateVisibility()
                            }
                            statusIcon.setImageDrawable(theme.drawable(this@ConnectStatusFloatLayout.context, R.drawable.theme_ivi_navhome_ic_notconnect))
                            statusText.setText(R.string.start_connect)
                        }
                        9 -> {
                            if (STATUS_CONNECTED != currentStatus) {
                                if (currentStatus != -1) {
                                    buttonStatus = KEY_EXPAND //状态切换时显示当前
                                }
                                currentStatus = STATUS_CONNECTED
                                updateVisibility()
                            }
                            statusIcon.setImageDrawable(theme.drawable(this@ConnectStatusFloatLayout.context, R.drawable.theme_ivi_navhome_ic_notconnect))
                            statusText.setText(R.string.fennora_connected)
                        }
                        6, 7 -> {
                            if (STATUS_MIRROR != currentStatus) {
                                if (currentStatus != -1) {
                                    buttonStatus = KEY_EXPAND //状态切换时显示当前
                                }
                                currentStatus = STATUS_MIRROR
                                updateVisibility()
                            }
                            statusIcon.setImageDrawable(theme.drawable(this@ConnectStatusFloatLayout.context, R.drawable.theme_ivi_navhome_ic_mirroring))
                            statusText.setText(R.string.screen_mirror)
                        }
                        8 -> {
                            if (STATUS_AGAIN_SEARCHING != currentStatus) {
                                if (currentStatus != -1) {
                                    buttonStatus = KEY_EXPAND //状态切换时显示当前
                                }
                                currentStatus = STATUS_AGAIN_SEARCHING
                                updateVisibility()
                            }
                            statusIcon.setImageDrawable(theme.drawable(this@ConnectStatusFloatLayout.context, R.drawable.theme_ivi_navhome_ic_notconnect))
                            statusText.setText(R.string.again_connect)
                        }
                    }
                }
            }
        }
        // The saved choice is read only after the runnable exists. It defaults to KEY_EXPAND when
        // nothing is stored.
        buttonStatus = SpUtil.getInt(getContext(), KEY_CONNECT_BUTTON_STATUS, KEY_EXPAND)
        presenter?.checkedConnectState("ConnectStatusFloatLayout - init")
        // Applies the restored visibility before any status has been shown.
        updateVisibility()
    }

    private fun updateVisibility() {
        when (buttonStatus) {
            KEY_EXPAND -> {
                statusIcon.visibility = View.VISIBLE
                statusText.visibility = View.VISIBLE
                collapseLine.visibility = View.GONE
            }
            KEY_COLLAPSE -> {
                statusIcon.visibility = View.GONE
                statusText.visibility = View.GONE
                collapseLine.visibility = View.VISIBLE
            }
        }

    }

    /**
     * 收起按钮并保存状态
     */
    fun collapseView() {
        L.d(TAG, "collapseView")
        // Unlike the automatic expansion in the status runnable, this collapse is saved.
        buttonStatus = KEY_COLLAPSE
        updateVisibility()
        SpUtil.put(context, KEY_CONNECT_BUTTON_STATUS, buttonStatus)
    }

    /**
     * Host code can use this together with isInClickField to decide how a touch should be handled.
     */
    fun isExpandState(): Boolean {
        return buttonStatus == KEY_EXPAND
    }

    fun isInClickField(x: Int, y: Int): Boolean {
        return DimenUtil.isTouchPointInView(clickView, x, y)
    }

    /**
     * The presenter is destroyed and dropped. Later taps, status posts and refresh calls then skip
     * all presenter work.
     */
    fun onDestroy() {
        presenter?.destroy()
        this.presenter = null
    }

    fun onPXCConnectStateChange() {
        presenter?.onPXCConnectStatusChanged("ConnectStatusFloatLayout - onPXCConnectStateChange()")
    }

    fun onProjectionStatusChanged(projecting: Boolean) {
        presenter?.onProjectionStatusChanged("ConnectStatusFloatLayout - onProjectionStatusChanged()")
    }

    fun onResume() {
        presenter?.checkedConnectState("ConnectStatusFloatLayout - onResume()")
    }


    /**
     * Removing the pending post first means a burst of reports within the delay results in a
     * single run.
     */
    override fun onStatusChanged(status: Int) {
        statusRunnable.setParameter(status)
        CBThreadPoolExecutor.removeOnMainDelayRunnable(statusRunnable)
        CBThreadPoolExecutor.runOnMainThread(statusRunnable, 100)
    }


    /**
     * After recoloring, the current status is resubmitted so the icon is reloaded from the new
     * theme.
     */
    override fun onThemeChanged(theme: Theme) {
        clickView.background = theme.drawable(context, R.drawable.theme_ivi_home_connect_bt_bg)
        statusText.setTextColor(theme.color(R.color.c_t14))
        collapseLine.setBackgroundColor(theme.color(R.color.c_t16))
        presenter?.let {
            onStatusChanged(it.status)
        }
    }


    fun refreshConnectState() {
        presenter?.checkedConnectState("ConnectStatusFloatLayout - refreshConnectState()")
    }

    companion object {
        const val KEY_CONNECT_BUTTON_STATUS = "KEY_CONNECT_BUTTON_STATUS"

        const val KEY_EXPAND = 1//展开状态
        const val KEY_COLLAPSE = 2//收起状态

        /**
         * Internal display states, separate from the presenter's codes. They are only compared for
         * equality with currentStatus.
         */
        const val STATUS_CONNECTED = 50//已连接
        const val STATUS_UNCONNECTED = 20//未连接
        const val STATUS_UNABLE = 40//不可用
        const val STATUS_AGAIN_SEARCHING = 30//未搜索到，再搜索一次
        const val STATUS_MIRROR = 60//镜像

        private const val TAG = "ConnectStatusFloatLayout"
    }
}
