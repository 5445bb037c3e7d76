/*
 * Shows one scanned bike's image, model, colour and masked Bluetooth and chassis numbers. It
 * offers two exits: picking another bike sends null through onCancelListener, and confirming calls
 * onSureListener, and both then dismiss. bikeData must be set before onCreate; if it is null the
 * fields keep their layout defaults but both buttons still work.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopFindCarBottomBinding
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop

class FindCarBottomPop(context: Context) : BaseBindingBottomPop<PopFindCarBottomBinding>(context) {
    var bikeData: ScanBikeInfoData? = null
    override fun getImplLayoutId(): Int = R.layout.pop_find_car_bottom

    override fun onCreate() {
        super.onCreate()
        binding?.run {
            bikeData?.let {
                Glide.with(context).load(it.bikeUrl).into(ivImage)
                tvModel.text = (it.model ?:"")
                tvColor.text = (it.color ?: "")
                val bleNum = it.btMac ?: ""
                // Values of five characters or more show only their last five after four
                // asterisks, so "AA:BB:CC:DD" becomes "****CC:DD"; shorter values are shown whole.
                tvBleNum.text =if (bleNum.length>=5) "****"+bleNum.takeLast(5) else bleNum

                val chassisNumber = it.chassisNumber?:""
                // Same masking with the last four characters; a three-character number is shown
                // unmasked.
                tvChassisNum.text = if (chassisNumber.length>=4) "****"+chassisNumber.takeLast(4) else chassisNumber

            }

            tvSelectBike.setOnClickListener {
                onCancelListener?.onCancelClick(null)
                dismiss()
            }
            btnSure.setOnClickListener {
                onSureListener?.onClick()
                dismiss()
            }

        }
    }

}
