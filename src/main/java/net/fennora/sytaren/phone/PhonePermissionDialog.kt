package net.fennora.sytaren.phone

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import net.fennora.sytaren.ble.listener.OnBleLeftDownKeyListener
import net.fennora.sytaren.ble.listener.OnBleRightDownKeyListener
import net.fennora.sytaren.common.ScreenParams
import net.fennora.sytaren.common.base.BaseActivity
import net.fennora.sytaren.common.base.MediaProjectService
import net.fennora.sytaren.common.base.mirror.MToast
import net.fennora.sytaren.common.dialog.VirtualBaseDialog
import net.fennora.sytaren.common.dialog.VirtualDialogLayer
import net.fennora.sytaren.common.utils.KTUtils
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.PermissionUtils

/**
 * 权限引导弹窗
 */
class PhonePermissionDialog(dialogLayer: VirtualDialogLayer) : VirtualBaseDialog(dialogLayer), OnBleLeftDownKeyListener, OnBleRightDownKeyListener {
    private lateinit var tvCancel: TextView
    private lateinit var tvSetting: TextView
    private var callBack: PermissionDialogCallBack? = null

    /**
     * 返回弹窗的宽
     */
    val dialogWidth: Int
        get() = ScreenParams.getMin() - resources.getDimension(R.dimen.x100).toInt()

    fun initView() {
        tvCancel = findViewById(R.id.tv_cancel)
        tvSetting = findViewById(R.id.tv_setting)
        KTUtils.ktClick(tvCancel) {
            dismiss()
        }

        KTUtils.ktClick(tvSetting) {
                // Only the setting button notifies the callback; the cancel button and the BLE
                // keys never call it.
                callBack?.cancel()
                val activity = context as BaseActivity
                // While projecting with the activity not in front, settings are not opened; the
                // user is told to bring the app forward and retry.
                if (!activity.isShowing && MediaProjectService.getInstance().isProjectionConnected()) {
                    MToast.show(String.format(context.getString(R.string.switch_front_and_retry), context.getString(R.string.app_name)))
                } else {
                    // Settings open here whether or not projection is connected; the toast is only
                    // added during projection.
                    if (MediaProjectService.getInstance().isProjectionConnected()) {
                        MToast.show(R.string.please_allow_request_of_permission)
                    }
                    PermissionUtils.skipSetting(context)
                }
                dismiss()
        }

        val layoutRoot: View = findViewById(R.id.v_root)
        val vTitleLine: View = findViewById(R.id.v_title_line)
        val vContentLine: View = findViewById(R.id.v_content_line)
        val vButtonLine: View = findViewById(R.id.v_button_line)
        val tvTitle: TextView = findViewById(R.id.tv_title)
        val tvContent: TextView = findViewById(R.id.tv_notice)
    }

    override fun onCreate() {
        super.onCreate()
        // Width follows the shorter screen side, so the dialog fits in either orientation; e.g.
        // 1080 minus an x100 of 100 gives 980.
        val layoutParams = FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        setContentView(R.layout.dialog_phone_permission, layoutParams)
        initView()
    }

    /**
     * Closing the dialog also backs out of the hosting activity, so every dismiss path (cancel,
     * setting, either key) leaves the screen.
     */
    override fun onDismiss() {
        L.e("tag", "onDismiss")
        val activity = context as BaseActivity
        activity.onBackPressed()
    }

    /**
     * 权限弹窗的回调接口
     */
    interface PermissionDialogCallBack {
        fun cancel()
    }

    override fun onLeftDownKey(keyEventType: Int): Boolean {
        dismiss()
        return true
    }

    /**
     * Opens settings directly, without the callback or the foreground check done by the setting
     * button.
     */
    override fun onRightDownKey(keyEventType: Int): Boolean {
        PermissionUtils.skipSetting(context)
        dismiss()
        return true
    }

    fun setCallBack(permissonCallBack: PermissionDialogCallBack) {
        this.callBack = permissonCallBack
    }

}
