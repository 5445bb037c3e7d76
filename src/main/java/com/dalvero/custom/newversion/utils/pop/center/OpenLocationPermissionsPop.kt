/*
 * Explains why location permission is needed and links to the app's system details screen. The
 * confirm button closes the pop and opens that screen through
 * PermissionUtils.launchAppDetailsSettings. Cancel only closes the pop. Neither button notifies a
 * listener.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context

import com.blankj.utilcode.util.PermissionUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopOpenLocationPermissionsBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class OpenLocationPermissionsPop(context: Context) :
    BaseBindingCenterPop<PopOpenLocationPermissionsBinding>(context) {

    var title: String? = ""

    var content: String? = ""

    override fun getImplLayoutId(): Int {
        return R.layout.pop_open_location_permissions
    }

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            tvCancel.setOnClickListener {
                dismiss()
            }
            tvSure.setOnClickListener {
                dismiss()
                PermissionUtils.launchAppDetailsSettings()
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        binding?.apply {
            // Title and content are copied without a null or empty check, so a missing value
            // leaves its view visible but blank.
            tvTitle.text = title
            tvContent.text = content
        }
    }
}
