/*
 * Calibrates the bike's proximity-unlock sensitivity by reading the Bluetooth signal strength to
 * the connected bike, then lets the user choose the middle (1) or keen (2) mode. The button's
 * label drives the flow. "开始校准" reads the RSSI, shows the result and uploads it. "保存" either
 * uploads and closes, or queues a BLE mode command. "知道了" just closes. After a queued command, the
 * screen waits for an EventBus message of type 100032. That message brings the resulting status,
 * which becomes the confirmed mode before the result is uploaded and the screen closes.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ColorUtils
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleRssiCallback
import com.clj.fastble.exception.BleException
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityInsensibilityVerifyBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.models.UserBikeNewModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

class InsensibilityVerifyActivity : BaseBindingActivity<ActivityInsensibilityVerifyBinding>(), View.OnClickListener {

    /**
     * Last successful raw reading, kept signed as the callback gave it. It is null before any
     * reading and after a failed one.
     */
    var rssi: Int? = null
    /**
     * Mode currently confirmed for the bike: 1 is middle, 2 is keen, 0 means neither is
     * highlighted.
     */
    var inductionStatus: Int? = 0

    /**
     * Mode picked on screen but not yet confirmed. Save compares it with inductionStatus to decide
     * whether a BLE command is needed.
     */
    var inductionStatusNew: Int? = 0

    override fun getLayoutRes(): Int {
        return R.layout.activity_insensibility_verify
    }

    override fun initView(bundle: Bundle?) {
        registerEventBus()
        // Falls back to 0 when the extra is absent, so both mode buttons start unselected.
        inductionStatus = intent.getIntExtra("inductionStatus", 0)
        inductionStatusNew = inductionStatus
        // A null reading puts the screen in its pre-measurement state, which also sets the button
        // label that the click handler below matches on.
        updateVerifyUI(null)
        updateDistanceUI()
        binding?.apply {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "灵敏度校准"
            clMiddle.setOnClickListener(this@InsensibilityVerifyActivity)
            clKeen.setOnClickListener(this@InsensibilityVerifyActivity)
            btnSure.setOnClickListener {
                // These exact label strings must stay in step with the texts set in
                // updateVerifyUI, or no branch runs.
                if (btnSure.text == "开始校准") {
                    showLoading()
                    BleManager.getInstance().readRssi(BleDeviceConstant.bikeDevice?.device, object :
                        BleRssiCallback() {
                        override fun onRssiFailure(e: BleException?) {
                            lifecycleScope.launch {
                                // Both callbacks wait 3 s before closing the loading dialog, so
                                // the spinner stays up at least that long after the result
                                // arrives.
                                delay(3000)
                                rssi = null
                                closeLoading()
                                PopCenterUtils.showErrorPop(this@InsensibilityVerifyActivity, "校准失败，请重试")
                            }
                        }
                        override fun onRssiSuccess(rssi: Int) {
                            lifecycleScope.launch {
                                delay(3000)
                                this@InsensibilityVerifyActivity.rssi = rssi
                                closeLoading()
                                // The UI gets the magnitude, e.g. a reading of -72 becomes 72,
                                // which counts as weak.
                                updateVerifyUI(abs(rssi))
                                updateInsensibilityVerify()
                            }
                        }
                    })
                } else if (btnSure.text == "知道了") {
                    finish()
                } else if (btnSure.text == "保存") {
                    if (!BleDeviceConstant.bleIsConnect()) {
                        PopCenterUtils.showErrorPop(this@InsensibilityVerifyActivity, "请先连接车辆")
                        updateDistanceUI()
                    } else if (inductionStatus == inductionStatusNew) {
                        updateInsensibilityVerify()
                        finish()
                    } else {
                        // The screen stays open here until message 100032 arrives. A pending value
                        // of 0 queues nothing.
                        if (inductionStatusNew == 1) {
                            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.DISTANCE_NORMAL)
                        } else if (inductionStatusNew == 2) {
                            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.DISTANCE_KEEN)
                        }
                    }
                }
            }
        }
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.cl_middle) {
            inductionStatusNew = 1
            updateDistanceUI()
        } else if (view?.id == R.id.cl_keen) {
            inductionStatusNew = 2
            updateDistanceUI()
        }
    }

    /**
     * A value of 2 highlights keen and 0 highlights nothing. Any other value, including 1 or null,
     * highlights middle.
     */
    private fun updateDistanceUI() {
        if (inductionStatusNew == 0) {
            binding?.ivBgKeen?.visibility = View.INVISIBLE
            binding?.btnKeen?.setImageResource(R.drawable.ic_unselect_distance_dz)
            binding?.ivBgMiddle?.visibility = View.INVISIBLE
            binding?.btnMiddle?.setImageResource(R.drawable.ic_unselect_distance_dz)
        } else if (inductionStatusNew != 2) {
            binding?.ivBgKeen?.visibility = View.INVISIBLE
            binding?.btnKeen?.setImageResource(R.drawable.ic_unselect_distance_dz)
            binding?.ivBgMiddle?.visibility = View.VISIBLE
            binding?.btnMiddle?.setImageResource(R.drawable.ic_select_distance_dz)
        } else {
            binding?.ivBgKeen?.visibility = View.VISIBLE
            binding?.btnKeen?.setImageResource(R.drawable.ic_select_distance_dz)
            binding?.ivBgMiddle?.visibility = View.INVISIBLE
            binding?.btnMiddle?.setImageResource(R.drawable.ic_unselect_distance_dz)
        }
    }

    /**
     * Null shows the waiting state. Otherwise, pass the absolute RSSI.
     */
    fun updateVerifyUI(rssi: Int?) {
        binding?.run {
            if (rssi == null) {
                llSwitch.visibility = View.GONE
                ivStatus1.setImageResource(R.mipmap.insensibility_verify_activity_mipmap_2)
                ivStatus.setImageResource(R.drawable.ic_tips_info)
                tvStatus.text = "提示信息"
                tvStatusDesc.text = "建议您携带手机靠近车辆仪表约1-2米的位置"
                tvRssi.text = "待检测"
                tvRssi.setTextColor(ColorUtils.getColor(R.color.color_9FA6AD))
                btnSure.text = "开始校准"
            } else if (inductionStatus != 2 && rssi > 65) {
                // An absolute RSSI above 65 counts as a weak signal
                llSwitch.visibility = View.VISIBLE
                ivStatus1.setImageResource(R.mipmap.insensibility_verify_activity_mipmap)
                ivStatus.setImageResource(R.drawable.ic_tips_wain)
                tvStatus.text = "信号强度弱"
                tvStatusDesc.text = "信号强度弱可能会影响解锁成功率，建议您切换模式"
                tvRssi.text = "弱"
                tvRssi.setTextColor(ColorUtils.getColor(R.color.color_FBBA1E))
                btnSure.text = "保存"
                // Preselects keen, so pressing save sends DISTANCE_KEEN unless the user taps
                // middle first.
                inductionStatusNew = 2
                updateDistanceUI()
            } else {
                // Reached for readings of 65 or less, e.g. 60, and also for any reading while the
                // confirmed mode is already keen.
                llSwitch.visibility = View.GONE
                ivStatus1.setImageResource(R.mipmap.insensibility_verify_activity_mipmap)
                ivStatus.setImageResource(R.drawable.ic_select_distance_dz)
                tvStatus.text = "检测正常，请放心使用"
                tvStatusDesc.text = "更换手机后，建议进行校准，以提升解锁体验"
                tvRssi.text = "正常"
                tvRssi.setTextColor(ColorUtils.getColor(R.color.color_00A0E9))
                btnSure.text = "知道了"
            }
        }
    }

    private fun updateInsensibilityVerify() {
        // Uploads the reading with a mode code: "2" when the confirmed mode is 1, "3" for any
        // other value. The response is ignored.
        UserBikeNewModel.sInstance.updateInsensibilityVerify(rssi.toString(),
            if (inductionStatus == 1) "2" else "3",
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {}
            })
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            100032 -> {
                // The event's payload must be an Int. A value of -1 marks a failed save and leaves
                // the screen open for another try.
                val inductionStatus = msg.other as Int
                if (inductionStatus == -1) {
                    PopCenterUtils.showErrorPop(this, "保存失败，请重试")
                    return
                }
                this.inductionStatus = inductionStatus
                inductionStatusNew = inductionStatus
                updateInsensibilityVerify()
                // Both fields take the new mode before the upload, so the upload sends the new
                // mode code.
                lifecycleScope.launch {
                    delay(200)
                    finish()
                }
            }
        }
    }
}
