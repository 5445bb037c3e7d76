/*
 * Shows a popup about a 4G update with a "more" action and a close button. Only the close button
 * dismisses the popup; it then calls `onCancelListener`.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBikeUpdate4gBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class BikeUpdate4GPop(context: Context) : BaseBindingCenterPop<PopBikeUpdate4gBinding>(context) {


    override fun onCreate() {
        super.onCreate()

        binding?.run {
            tvMore.setOnClickListener {
                // This does not dismiss the popup, so it stays open unless the sure listener
                // closes it.
                onSureListener?.onClick()
            }

            ivClose.setOnClickListener {
                // Closing dismisses first, then notifies the cancel listener with a null view.
                dismiss()
                onCancelListener?.onCancelClick(null)
            }
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.pop_bike_update_4g
    }
}
