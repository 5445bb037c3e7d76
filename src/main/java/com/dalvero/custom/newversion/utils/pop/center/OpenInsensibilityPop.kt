/*
 * Offers to turn on a bike feature. Confirming notifies onSureListener, then starts
 * InsensibilityGuidePermissionActivity with modeBean attached and closes the pop. The cancel icon
 * only closes the pop.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopOpenInsensibilityBinding
import com.dalvero.custom.newversion.domain.data.bike.BikeFunction
import com.dalvero.custom.newversion.ui.activity.bike.InsensibilityGuidePermissionActivity
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class OpenInsensibilityPop(context: Context) :
    BaseBindingCenterPop<PopOpenInsensibilityBinding>(context) {

    /**
     * Read only when confirm is tapped, so it must be set before then. If it is still null, the
     * extra is put with a null value.
     */
    var modeBean: BikeFunction? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pop_open_insensibility
    }

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            tvSure.setOnClickListener {
                onSureListener?.onClick()
                val intent =
                    Intent(BaseApplication.instance, InsensibilityGuidePermissionActivity::class.java)
                // The receiving activity has to read the extra under the same key, "modeBean".
                intent.putExtra("modeBean", modeBean)
                ActivityUtils.startActivity(intent)
                dismiss()
            }
            ivCancel.setOnClickListener {
                dismiss()
            }
        }
    }
}
