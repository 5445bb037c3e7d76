/*
 * Attached menu with two entries. Each tap first dismisses the pop, then reports "0" for
 * tvPurchaseHistory or "1" for tvRedeem through onReasonListener. If the listener is null, nothing
 * is reported.
 */
package com.dalvero.custom.newversion.utils.pop.attach

import android.content.Context

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBikeInternetHintBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingAttachPop

class BikeInternetHintPop(context: Context) :
    BaseBindingAttachPop<PopBikeInternetHintBinding>(context) {
    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            tvPurchaseHistory.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("0")
            }
            tvRedeem.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("1")
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.pop_bike_internet_hint
}
