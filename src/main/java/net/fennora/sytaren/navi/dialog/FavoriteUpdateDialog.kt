/*
 * Bottom sheet of actions for one favorite address: toggle pinning, rename and delete. Each action
 * reports to a FavoriteDriverView.OnActionListener and closes the sheet. setAddress fills in the
 * name and the pin label, and onCreate inflates the layout and wires the rows. onEasyConnected
 * enables or disables renaming from the projection connection state. The show animation slides the
 * content up from below, while dismissal clears the shade and finishes at once.
 */
package net.fennora.sytaren.navi.dialog

import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import net.fennora.sytaren.common.base.MediaProjectService
import net.fennora.sytaren.common.dialog.VirtualBaseDialog
import net.fennora.sytaren.common.dialog.VirtualDialogLayer
import net.fennora.sytaren.common.utils.KTUtils
import net.fennora.sytaren.navi.R
import net.fennora.sytaren.navi.database.model.SearchAddress
import net.fennora.sytaren.navi.driver.view.FavoriteDriverView
import net.fennora.sytaren.theme.Theme

class FavoriteUpdateDialog(layer: VirtualDialogLayer?) : VirtualBaseDialog(layer!!) {

    private lateinit var rootView: View
    private lateinit var line1View: View
    private lateinit var line2View: View
    private lateinit var line3View: View
    private var nameView: TextView? = null
    private var stickView: TextView? = null
    private lateinit var renameView: TextView
    private lateinit var deleteView: TextView
    private var stickLayout: LinearLayout? = null
    private var renameLayout: LinearLayout? = null
    private var deleteLayout: LinearLayout? = null

    private var address: SearchAddress? = null
    private var position: Int = 0

    private var actionListener: FavoriteDriverView.OnActionListener? = null

    fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun setActionListener(actionListener: FavoriteDriverView.OnActionListener) {
        this.actionListener = actionListener
    }

    /**
     * The labels are filled only if initView has already run. A null nameView is skipped, but a
     * null stickView throws, so call this after creation. A pinned address (isStick 1) gets the
     * cancel-pin label, and any other value gets the pin label.
     */
    fun setAddress(address: SearchAddress, position: Int) {
        this.address = address
        this.position = position
        address.let {
            nameView?.text = address.name
            if (address.getIsStick() == 1) {
                stickView!!.text = "取消置顶"
            } else {
                stickView!!.text = "置顶"
            }
        }
    }

    fun initView() {

        rootView = findViewById(R.id.v_root)
        line1View = findViewById(R.id.v_line1)
        line2View = findViewById(R.id.v_line2)
        line3View = findViewById(R.id.v_line3)
        nameView = findViewById(R.id.tv_name)
        stickView = findViewById(R.id.tv_stick)
        renameView = findViewById(R.id.tv_rename)
        deleteView = findViewById(R.id.tv_delete)
        stickLayout = findViewById(R.id.ll_stick)
        renameLayout = findViewById(R.id.ll_rename)
        // The rename row starts hidden whatever the connection state. onEasyConnected only toggles
        // its enabled flag.
        renameLayout?.visibility = View.GONE
        deleteLayout = findViewById(R.id.ll_delete)

        // Flips isStick between 1 and 0, with any value other than 1 becoming 1. It then stamps
        // stickTime with the current time when pinned or 0 when unpinned, and reports the new
        // state. Example: isStick 0 becomes 1, stickTime becomes now and isStick is passed as
        // true. actionListener must be set or the assertion throws.
        KTUtils.ktClick(stickLayout) {
            this.address?.let {
                /*取反设置状态*/
                it.setIsStick(if (it.getIsStick() == 1) 0 else 1)
                val isStick = it.getIsStick() == 1
                /*最新一次置顶时间戳*/
                if (isStick) it.stickTime = System.currentTimeMillis()
                else it.stickTime = 0
                actionListener!!.onFavoriteStickClick(it, isStick, position)
            }
            dismiss()
        }

        // Unlike the stick row, rename and delete dismiss first and then call the listener. With
        // no listener or no address they only close.
        KTUtils.ktClick(renameLayout) {
            dismiss()
            actionListener?.let {
                address?.apply {
                    it.onFavoriteShowRenameView(this, position)
                }
            }
        }

        KTUtils.ktClick(deleteLayout) {
            dismiss()
            actionListener?.let {
                address?.apply {
                    it.onFavoriteDeleteClick(this)
                }
            }
        }

        // Applies the projection state once at creation. Later changes take effect only if
        // onEasyConnected is called again.
        onEasyConnected(MediaProjectService.getInstance().isProjectionConnected())
    }

    override fun onCreate() {
        super.onCreate()
        val params = FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight()).apply {
            gravity = Gravity.BOTTOM
        }
        setContentView(R.layout.driver_favorite_item_update_view, params)
        initView()
    }

    /**
     * Does nothing before initView has set renameLayout.
     */
    fun onEasyConnected(connected: Boolean) {
        // 互联不允许 重命名
        renameLayout?.isEnabled = !connected
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        rootView.background = theme.drawable(context, R.drawable.theme_phone_dialog_base_bg)
        line1View.setBackgroundColor(theme.color(R.color.C_Pop_Line))
        line2View.setBackgroundColor(theme.color(R.color.C_Pop_Line))
        line3View.setBackgroundColor(theme.color(R.color.C_Pop_Line))
        nameView?.setTextColor(theme.color(R.color.C_Pop_Text_Title))
        renameView.setTextColor(theme.color(R.color.C_Pop_Text_Main))
        stickView?.setTextColor(theme.color(R.color.C_Pop_Text_Main))
        deleteView.setTextColor(theme.color(R.color.C_Pop_Text_Main))
        renameLayout?.background = theme.drawable(context, R.drawable.theme_phone_selector_list_item_bg)
        stickLayout?.background = theme.drawable(context, R.drawable.theme_phone_selector_list_item_bg)
        deleteLayout?.background = theme.drawable(context, R.drawable.theme_phone_selector_list_item_bg)
    }

    /**
     * Sets the shade colour first, then skips the slide if the container size is still empty.
     * Otherwise translationY animates from the container height down to 0 over 200 ms. For
     * example, a 600 px tall container starts the content 600 px below its resting place.
     */
    override fun runShowAnimator() {
        vShade.setBackgroundColor(backgroundShaderColor)
        if (containerSize.isEmpty()) {
            return
        }
        val h = containerSize.height()
        ValueAnimator.ofObject(FloatEvaluator(), h, 0).apply {
            duration = 200
            addUpdateListener { it ->
                this@FavoriteUpdateDialog.contentView().translationY = it.animatedValue as Float
            }
        }.start()
    }

    /**
     * There is no exit animation: the shade turns transparent and the completion runnable runs
     * immediately.
     */
    override fun runDismissAnimator(runnable: Runnable) {
        vShade.setBackgroundColor(Color.TRANSPARENT)
        runnable.run()
    }
}
