/*
 * Shows a centered fence alert with an animated lottie view. Its only button just dismisses the
 * dialog, and the animation is cancelled before dismissal so it stops as the dialog closes.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBikeFenceBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class BikeFencePop(context:Context): BaseBindingCenterPop<PopBikeFenceBinding>(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.pop_bike_fence
    }

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            btnSure.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun beforeDismiss() {
        binding?.lottie?.cancelAnimation()
        super.beforeDismiss()
    }
}
