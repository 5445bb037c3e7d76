/*
 * Centered dialog for renaming a favorite address. Before showing it, the caller sets the address,
 * its list position and a listener. onCreate inflates the layout and wires the buttons. Save
 * writes the typed name into the address's new_name and passes it back through
 * onFavoriteRenameClick. The right-down key takes the same save path, and colours are reapplied
 * from the Theme on each theme change.
 */
package net.fennora.sytaren.navi.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import net.fennora.sytaren.ble.listener.OnBleRightDownKeyListener
import net.fennora.sytaren.common.dialog.VirtualBaseDialog
import net.fennora.sytaren.common.dialog.VirtualDialogLayer
import net.fennora.sytaren.common.utils.CToast
import net.fennora.sytaren.common.utils.KTUtils
import net.fennora.sytaren.navi.R
import net.fennora.sytaren.navi.database.model.SearchAddress
import net.fennora.sytaren.navi.driver.view.FavoriteDriverView
import net.fennora.sytaren.theme.Theme

/**
 * A null layer throws NullPointerException at construction because of the non-null assertion.
 */
class FavoriteRenameDialog(layer: VirtualDialogLayer?) : VirtualBaseDialog(layer!!), OnBleRightDownKeyListener {

    private lateinit var rootView: View
    private lateinit var lineView: View
    private lateinit var titleView: TextView
    private lateinit var cancelView: TextView
    private lateinit var saveView: TextView
    private lateinit var inputView: EditText

    private var address: SearchAddress? = null
    private var position: Int = 0
    private var actionListener: FavoriteDriverView.OnActionListener? = null

    fun getDialogWidth(): Int {
        return resources.getDimension(R.dimen.x800).toInt()
    }

    fun getDialogHeight(): Int {
        return resources.getDimension(R.dimen.x480).toInt()
    }

    fun setActionListener(actionListener: FavoriteDriverView.OnActionListener) {
        this.actionListener = actionListener
    }

    /**
     * Only stores the values. They are read when save is clicked, so they must be set before then.
     */
    fun setAddress(address: SearchAddress, position: Int) {
        this.address = address
        this.position = position
    }

    fun setActivity(ctx: Context?) {

    }


    /**
     * Must run after setContentView, as onCreate does, so the lookups find the inflated layout.
     * The key and theme handlers rely on these lateinit fields afterwards.
     */
    fun initView() {

        rootView = findViewById(R.id.v_root)
        lineView = findViewById(R.id.v_line)
        titleView = findViewById(R.id.tv_title)
        cancelView = findViewById(R.id.tv_cancel)
        saveView = findViewById(R.id.tv_save)
        inputView = findViewById(R.id.et_input)

        KTUtils.ktClick(cancelView) {
            dismiss()
        }
        KTUtils.ktClick(saveView) {
            val inputText = inputView.text.toString()
            // Empty input shows a toast and returns without dismissing, so the user can correct
            // it.
            if (TextUtils.isEmpty(inputText)) {
                CToast.show("请输入内容...")
                return@ktClick
            }
            // Names longer than 12 characters are rejected the same way, while exactly 12 is
            // accepted.
            if (inputText.length > 12) {
                CToast.show("最大长度超过12位数...")
                return@ktClick
            }
            // With no address set, nothing is reported but the dialog still closes. With one set,
            // actionListener must be non-null or the assertion throws.
            address?.apply {
                this.new_name = inputText
                actionListener!!.onFavoriteRenameClick(this, position)
            }
            dismiss()
        }

    }

    override fun onCreate() {
        super.onCreate()
        val params = FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight()).apply {
            gravity = Gravity.CENTER
        }
        setContentView(R.layout.driver_favorite_item_rename_view, params)
        initView()
    }

    /**
     * Reuses the save button's click handling, so validation and the callback behave exactly as
     * for a touch. initView must have run, since saveView is lateinit.
     */
    override fun onRightDownKey(keyCode: Int): Boolean {
        saveView.performClick()
        return false
    }

    override fun onThemeChanged(theme: Theme?) {
        super.onThemeChanged(theme)
        // A null theme throws here, and the later lines reuse the checked value.
        rootView.background = theme!!.drawable(context, R.drawable.theme_phone_dialog_base_bg)
        lineView.setBackgroundColor(theme.color(R.color.C_Pop_Line))
        titleView.setTextColor(theme.color(R.color.C_Pop_Text_Title))
        cancelView.background = theme.drawable(context, R.drawable.theme_phone_dialog_base_cancel_bg)
        cancelView.setTextColor(theme.color(R.color.C_Pop_Text_Scend))
        saveView.background = theme.drawable(context, R.drawable.theme_phone_dialog_base_ensure_bg)
        saveView.setTextColor(theme.color(R.color.C_Pop_Text_Focus))
        inputView.setTextColor(theme.color(R.color.C_InputBox_Txt))
        inputView.setHintTextColor(theme.color(R.color.C_InputBox_Tips))
        inputView.background = theme.drawable(context, R.drawable.theme_input_bg)
    }
}
