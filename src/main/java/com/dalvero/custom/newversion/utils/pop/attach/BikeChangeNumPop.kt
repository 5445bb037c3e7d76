/*
 * Attached menu offering up to three items. A tap dismisses the pop, then reports a reason code
 * through onReasonListener: "0" for tvChangeBle, "1" for tvChangeGps and "2" for tvChangeTft.
 * Before each show, beforeShow hides items based on BikeDatastore values and tfted.
 */
package com.dalvero.custom.newversion.utils.pop.attach

import android.content.Context
import android.view.View

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBikeChangeNumBinding
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingAttachPop

class BikeChangeNumPop(context: Context): BaseBindingAttachPop<PopBikeChangeNumBinding>(context) {
    /**
     * Only an exact false hides the tft item and line2; null leaves them visible, because null ==
     * false is false.
     */
    var tfted: Boolean? = false

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            tvChangeBle.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("0")
            }
            tvChangeGps.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("1")
            }
            tvChangeTft.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("2")
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        // isNullOrEmpty counts a whitespace-only value as present, so the item stays visible.
        val isBleCodeBlank = BikeDatastore.bikeMac.isNullOrEmpty()
        // Items are only ever set to GONE here and never back to VISIBLE, so a reused instance
        // keeps items hidden that were hidden earlier.
        if (isBleCodeBlank) {
            binding?.apply {
                tvChangeBle.visibility = View.GONE
            }
        }

        val isGpsCodeBlank = BikeDatastore.bikeGps.isNullOrEmpty()
        if (isGpsCodeBlank) {
            binding?.apply {
                tvChangeGps.visibility = View.GONE
            }
        }
        if (tfted == false) {
            binding?.apply {
                tvChangeTft.visibility = View.GONE
                line2.visibility = View.GONE
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.pop_bike_change_num
}
