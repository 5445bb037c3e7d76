/*
 * Shows a centered popup that reports a battery-data upload as an arc and a percentage. It
 * switches to a done icon when the upload is complete, or to a Bluetooth-disconnected message when
 * progress is -2 or the bike device reports it is not connected. Callers set max, type and
 * chaegerId, then push progress. The progress setter refreshes the views live, while beforeShow
 * applies the same state plus the battery info rows. The text on the main button decides what a
 * click does: either dismiss and possibly re-query local history, or hand off to onSureListener.
 */
package com.dalvero.custom.review.widget.pop

import android.content.Context
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopUploadChargerItemBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class UploadSOEChargerItemPop(context: Context) : BaseBindingCenterPop<PopUploadChargerItemBinding>(context) {

    /**
     * Shown in its own row by beforeShow only when non-empty. The same rule applies to the
     * temperature and time fields below.
     */
    var batteryCapacity = ""
    var batteryTemperature = ""
    var batteryTime = ""
    /**
     * Setting this before max is non-zero updates nothing on screen, so max must be assigned
     * first. A value of -2 is handled as the disconnected state.
     */
    var progress=0
        set(value) {
            field = value
            if(max!=0){
                Log.e("progress","$value/$max")
                binding?.run {
                    // -2 or a disconnected bike device shows the Bluetooth error state
                    if(field==-2||BleDeviceConstant.bikeDevice?.isConnected()==false){
                        tvUploadHint.text="蓝牙连接已断开请检查后重试"
                        tvUpdate.text="我知道了"
                        tvCancel.visibility=View.GONE
                    }else{
                        if (max!=0)
                        // Integer arithmetic truncates, so progress 37 of max 50 gives 3700/50 =
                        // 74%, and 1 of 3 gives 33%.
                        tvProgress.text="${(field*100)/max}%"
                        arcProgress.max=max
                        arcProgress.progress=field
                        if (max!=0) {
                            // Only an exact match with max counts as finished. At that point the
                            // arc and percentage are replaced by the done icon and cancel is
                            // hidden.
                            if (field == max) {
                                tvUploadHint.text = "电池信息上传进度"
                                tvUpdate.text = "我知道了"
                                tvCancel.visibility = View.GONE
                                arcProgress.visibility = View.GONE
                                tvProgress.visibility = View.GONE
                                ivBatteryDone.visibility = View.VISIBLE
                            } else {
                                tvUploadHint.text = "电池信息上传进度"
                                tvUpdate.text = "后台继续上传"
                                tvCancel.visibility = View.VISIBLE
                                arcProgress.visibility = View.VISIBLE
                                tvProgress.visibility = View.VISIBLE
                                ivBatteryDone.visibility = View.GONE
                            }
                        }
                        Log.e("progress1","$field---${max}")
                    }
                }
            }
        }
    var type=""
    var chaegerId=""
    /**
     * Total used as both the arc maximum and the divisor for the percentage. Zero means no upload
     * size is known yet.
     */
    var max=0
    override fun onCreate() {
        super.onCreate()
        binding?.run {
            tvUpdate.setOnClickListener {
                // The label doubles as a mode flag. The acknowledge text, set for the finished or
                // disconnected states, dismisses the popup. Any other text means "continue in
                // background".
                if((it as? AppCompatTextView)?.text=="我知道了"){
                    dismiss()
                    // An unfinished or disconnected upload triggers a history re-query after
                    // dismissal.
                    if(progress!=max){
                        queryChargerHistoryItem()
                    }
                }else{
                    // Without an onSureListener, this tap does nothing and the popup stays open.
                    if (onSureListener != null) {
                        onSureListener?.onClick()
                        dismiss()
                    }
                }
            }
            tvCancel.setOnClickListener {
                dismiss()
                // Cancel dismisses first, then re-queries history if the upload has not reached
                // max, then notifies onCancelListener with a null argument.
                if(progress!=max){
                    queryChargerHistoryItem()
                }
                if (onCancelListener != null) {
                    onCancelListener?.onCancelClick(null)
                }
            }
        }
    }
    fun queryChargerHistoryItem(){
        // Only these two type values start a query. Any other value, including the empty default,
        // does nothing.
        when(type){
            "numericBattery"->{
                RoomUtils.queryAllChargerHistoryItem(chaegerId)
            }
            "numericBatterySoe"->{
                RoomUtils.querySOEChargerHistory()
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        binding?.run {
            // Repeats the setter's state logic when the popup is shown. Unlike the setter, it also
            // runs when max is 0, falling to the in-progress layout without a percentage.
            if(progress==-2||BleDeviceConstant.bikeDevice?.isConnected()==false){
                tvUploadHint.text="蓝牙连接已断开请检查后重试"
                tvUpdate.text="我知道了"
                tvCancel.visibility=View.GONE
            }else{
                if (max!=0)
                    tvProgress.text="${(progress*100)/max}%"
                arcProgress.max=max
                arcProgress.progress=progress
                if (max!=0 && progress==max) {
                    tvUploadHint.text = "电池信息上传进度"
                    tvUpdate.text = "我知道了"
                    tvCancel.visibility = View.GONE
                    arcProgress.visibility = View.GONE
                    tvProgress.visibility = View.GONE
                    ivBatteryDone.visibility = View.VISIBLE
                }else{
                    tvUploadHint.text = "电池信息上传进度"
                    tvUpdate.text = "后台继续上传"
                    tvCancel.visibility = View.VISIBLE
                    arcProgress.visibility = View.VISIBLE
                    tvProgress.visibility = View.VISIBLE
                    ivBatteryDone.visibility = View.GONE
                }
                // Each battery row is hidden when its string is empty and shown with that text
                // otherwise. These rows are set only on show, not on later progress updates.
                if (batteryCapacity.isNullOrEmpty()) {
                    llBatteryCapacity.visibility = View.GONE
                } else {
                    llBatteryCapacity.visibility = View.VISIBLE
                    tvBatteryCapacity.text = batteryCapacity
                }
                if (batteryTemperature.isNullOrEmpty()) {
                    llBatteryTemperature.visibility = View.GONE
                } else {
                    llBatteryTemperature.visibility = View.VISIBLE
                    tvBatteryTemperature.text = batteryTemperature
                }
                if (batteryTime.isNullOrEmpty() ) {
                    llBatteryTime.visibility = View.GONE
                } else {
                    llBatteryTime.visibility = View.VISIBLE
                    tvBatteryTime.text = batteryTime
                }
            }
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_upload_charger_item
    }

}
