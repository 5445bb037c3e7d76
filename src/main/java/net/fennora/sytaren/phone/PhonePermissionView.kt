package net.fennora.sytaren.phone

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import net.fennora.sytaren.common.base.BaseActivity
import net.fennora.sytaren.common.base.MediaProjectService
import net.fennora.sytaren.common.base.mirror.MToast
import net.fennora.sytaren.common.utils.KTUtils
import net.fennora.sytaren.utils.PermissionUtils

/**
 * 权限引导界面
 */
class PhonePermissionView : RelativeLayout {

    lateinit var tvDesc: TextView
    lateinit var tvSetting: TextView

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_phone_permission,this)
        tvDesc = findViewById<TextView>(R.id.tv_desc)
        tvSetting = findViewById<TextView>(R.id.tv_setting)
        // Settings open first on every tap, even when the activity is not in front; the toasts
        // only add a hint during projection.
        KTUtils.ktClick(tvSetting) {
            PermissionUtils.skipSetting(context)
            // The context must be a BaseActivity, or this cast throws on tap.
            val activity = context as BaseActivity
            if (!activity.isShowing && MediaProjectService.getInstance().isProjectionConnected()) {
                MToast.show(String.format(context.getString(R.string.switch_front_and_retry), context.getString(R.string.app_name)))
            } else if (MediaProjectService.getInstance().isProjectionConnected()) {
                MToast.show(R.string.please_allow_request_of_permission)
            }
        }
    }
    
    /**
     * Used for XML inflation; does the same setup as the one-argument constructor.
     */
    constructor(context: Context, attributes: AttributeSet) : super(context,attributes) {
        LayoutInflater.from(context).inflate(R.layout.view_phone_permission,this)
        tvDesc = findViewById<TextView>(R.id.tv_desc)
        tvSetting = findViewById<TextView>(R.id.tv_setting)
        KTUtils.ktClick(tvSetting) {
            PermissionUtils.skipSetting(context)
            val activity = context as BaseActivity
            if (!activity.isShowing && MediaProjectService.getInstance().isProjectionConnected()) {
                MToast.show(String.format(context.getString(R.string.switch_front_and_retry), context.getString(R.string.app_name)))
            } else if (MediaProjectService.getInstance().isProjectionConnected()) {
                MToast.show(R.string.please_allow_request_of_permission)
            }
        }
    }

    /**
     * Safe to call any time after construction, since both constructors bind tvDesc.
     */
    fun setDesc(desc: CharSequence) {
        tvDesc.text = desc
    }
}
