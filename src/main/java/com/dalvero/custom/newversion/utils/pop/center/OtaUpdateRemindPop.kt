/*
 * Center popup that reminds the user about an OTA update. Either button stores today's date for
 * the current bike in BikeDatastore and closes the popup. Only the confirm button then notifies
 * onSureListener.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopOtaUpdateRemindBinding
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class OtaUpdateRemindPop(context: Context): BaseBindingCenterPop<PopOtaUpdateRemindBinding>(context) {
    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            //取消
            tvCancel.setOnClickListener {
                // Both buttons store the same value: the current date formatted as yyyy-MM-dd,
                // keyed by the string form of bikeCode16. Cancel and confirm therefore leave the
                // same stored record and differ only in the callback.
                var time = TimeUtils.getNowString(TimeUtils.getSafeDateFormat(
                    "yyyy-MM-dd"))
                BikeDatastore.setBikeOtaTimeWithParam(BikeDatastore.bikeCode16.toString(),time)
                dismiss()
            }
            tvSure.setOnClickListener {
                var time = TimeUtils.getNowString(TimeUtils.getSafeDateFormat(
                    "yyyy-MM-dd"))
                BikeDatastore.setBikeOtaTimeWithParam(BikeDatastore.bikeCode16.toString(),time)
                dismiss()
                if (onSureListener != null) {
                    onSureListener?.onClick()
                }
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_ota_update_remind

    }
}
