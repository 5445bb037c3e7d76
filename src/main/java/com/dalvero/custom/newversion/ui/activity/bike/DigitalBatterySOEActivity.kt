/*
 * Shows the connected bike's live battery state over BLE: charging flag, temperature, charge level
 * and capacity. It also links to the charge history, health report and FAQ pages. initView wires
 * the buttons and calls queryChargerConnectInfo, which queues a CHARGER_INFO_DIG order on the bike
 * device. An EventBus message of type 1064 then runs chargerInfoBle, whose listener passes the raw
 * hex frame to handleBatteryData. handleBatteryData uploads the frame, then either fills the views
 * or clears them through resetData.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityDigitalBatterySoeBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.postData.PostSOEChargerHistoryData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity
import com.dalvero.custom.newversion.utils.common.MyNumberUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.review.net.normal.model.ChargerModel

class DigitalBatterySOEActivity : BaseBindingActivity<ActivityDigitalBatterySoeBinding>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_digital_battery_soe
    }

    /**
     * Set by handleBatteryData from byte 25 of each frame whose size is accepted.
     */
    var isCharging = false

    override fun initView(bundle: Bundle?) {
        //注册eventBus
        registerEventBus()
        binding?.run {
            StatusBarUtils.defaultStatus(
                this@DigitalBatterySOEActivity,
                toolbar.root
            )
            fixNavUI(scrollView)
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "电池信息"

            tvHistory.setOnClickListener {
                val intent = Intent(this@DigitalBatterySOEActivity, ChargerSOEHistoryActivity::class.java)
                intent.putExtra("code16", BikeDatastore.bikeCode16)
                ActivityUtils.startActivity(intent)
            }
            tvHeath.setOnClickListener {
                val intent = Intent(this@DigitalBatterySOEActivity, BatteryHealthReportActivity::class.java)
                intent.putExtra("code16", BikeDatastore.bikeCode16)
                intent.putExtra("url", BikeDatastore.bikeUrl)
                ActivityUtils.startActivity(intent)
            }
            tvIssue.setOnClickListener {
                val intent = Intent(this@DigitalBatterySOEActivity, NewWebViewActivity::class.java)
                intent.putExtra("name", "常见问题")
                intent.putExtra("url", UrlConstant.URL_BATTERY_ISSUE)
                ActivityUtils.startActivity(intent)
            }
            ivRefresh.setOnClickListener {
                queryChargerConnectInfo()
            }

            // Query first, then clear the views, so the placeholders stay until a reply is parsed.
            queryChargerConnectInfo()
            resetData()
        }
    }

    /**
     * Runs at startup and on each refresh tap. The loading dialog opens only when connected and is
     * closed in chargerInfoBle's listener. When disconnected, the charging icon is hidden instead.
     */
    fun queryChargerConnectInfo() {
        //获取实时信息
        if (BleDeviceConstant.bleIsConnect()) {
            showLoading("正在获取信息")
            BleDeviceConstant.bikeDevice?.run {
                addOrderQueue(BleFunctionEnum.CHARGER_INFO_DIG)
            }
        } else {
            ToastUtils.showShort("请连接车辆")
            binding?.ivCharging?.visibility = View.INVISIBLE
            binding?.ivCharging?.isEnabled = true
        }
    }

    private fun chargerInfoBle() {

        BleDeviceConstant.bikeDevice?.queryChargerInfoDig(object : BleOrderListener {
            // closeLoading runs for every status, so the dialog ends on success or failure. The
            // frame is reported through instructionBrushNew whatever the status.
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                closeLoading()
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        bleData.originalData?.let {
                            handleBatteryData(it)
                        }

                    }

                    else -> {
                        ToastUtils.showShort("获取信息失败,请重试")
                    }
                }
                CommonNetUtils.instructionBrushNew("SOE实时充电数据", data = bleData)
            }
        })
    }

    /**
     * The frame must be at least 29 hex chars long. The first 12 and last 4 chars are dropped,
     * then 12 more leading chars, leaving the payload. The payload must decode to 44 or 45 bytes
     * (88 or 90 hex chars), so s must be 116 or 118 chars long; any other size is ignored
     * silently.
     */
    fun handleBatteryData(s: String) {
        if (s.length >= 29) {
            val substring: String = s.substring(12, s.length - 4)
            val data = substring.substring(12)
            Log.e("SOE:subEncrypt1", substring)
            Log.e("SOE:subEncrypt", data)

            val byte: ByteArray = ParseUtils.hexToByteArray(data)
            if (byte.size != 44 && byte.size != 45) {
                return
            }
            // The whole raw frame is uploaded before any view update, whether or not the battery
            // is charging.
            uploadingSOEChargerDataReal(s)
            // Kotlin Byte is signed, so a status byte of 0x80 to 0xFF counts as not charging here.
            isCharging = byte[25] > 0
            if (!isCharging) {
                resetData()
            } else {
                //温度
                binding!!.ivCharging.visibility = View.VISIBLE
                // Hex chars 36 to 39 are payload bytes 18 to 19, read as an unsigned 16-bit value
                // in hundredths of a degree. Example: "0BB8" gives 3000, which shows as 30℃. A
                // reading of zero means the probe is missing, and values above 120℃ show as "--".
                val tempStr = data.substring(36, 40)
                val temp = tempStr.toInt(16) * 1.0
                if (temp == 0.0) {
                    binding!!.tvTemperature.text = "0℃"
                    ToastUtils.showShort("温度探头未连接")
                } else {
                    val temp1 = temp * 0.01
                    if (temp1 < 0 || temp1> 120) {
                        binding!!.tvTemperature.text = "--℃"
                    } else {
                        binding!!.tvTemperature.text = "${MyNumberUtils.double2String("#.#", temp1)}℃"
                    }
                }
                //电量
                val targetByte = if (byte.size == 44)
                    byte[43]
                else {
                    if (byte[43] >= byte[44])
                        byte[43]
                    else
                        byte[44]
                }
                val soc = data.substring(80, 84)
                val value = soc.toInt(16)
                var dbSoc = targetByte.toInt()
                // The status byte decides the level. 0 forces -1, so the views are reset. 1 keeps
                // the battery byte, and 0x11 forces 100. Any other value also keeps the battery
                // byte. A negative signed battery byte also leads to a reset.
                when (ParseUtils.byteToInt(byte[25])) {
                    //上报结果
                    0 -> {
                        dbSoc = -1
                    }

                    1 -> {
                        //量测过程
                    }

                    0x11 -> {
                        //量测结果
                        dbSoc = 100
                    }
                }
                if (dbSoc < 0) {
                    resetData()
                } else if (dbSoc > 100) {
                    binding?.tvElectricNum?.text = "100"
                    binding?.arcProgress?.progress = 100
                } else {
                    binding?.tvElectricNum?.text = dbSoc.toString()
                    binding?.arcProgress?.progress = dbSoc.toInt()
                    val animator = ValueAnimator.ofInt(binding!!.arcProgress.progress, dbSoc.toInt())
                    animator.duration = 500
                    // On each animation frame the arc's progress is copied into the number text,
                    // so both always show the same value.
                    animator.addUpdateListener {
                        binding?.arcProgress?.progress = it.animatedValue.toString().toInt()
                        binding?.tvElectricNum?.text = binding?.arcProgress?.progress.toString()
                    }
                    animator.start()
                }
                // Payload bytes 26 to 27 are read in mAh and divided by 1000 to give Ah to one
                // decimal. Example: "3039" gives 12345, which is 12.345 and shows as about 12.3Ah.
                val capacity = data.substring(52, 56)
                val capacity2 = MyNumberUtils.double2String("#.#", capacity.toInt(16) / 1000.0)
                binding?.tvCapacity?.text = "${capacity2}Ah"
                binding?.tvUpdateTime?.text = "更新于 ${TimeUtils.getNowString()}"
            }
        }
    }

    /**
     * Uses binding!!, so it may only be called while the binding exists. It runs at startup and
     * for frames that are not charging or report a level below zero.
     */
    fun resetData() {
        //更新页面
        binding!!.ivCharging.visibility = View.INVISIBLE
        binding!!.tvTemperature.text = "--℃"
        binding!!.tvElectricNum.text = "--"
        binding!!.arcProgress.progress = 0
        binding!!.tvCapacity.text = "--Ah"
        binding!!.tvUpdateTime.text = "更新于 --"
    }

    //上传soe数据
    fun uploadingSOEChargerDataReal(chargerData: String) {
        // Without a bike code nothing is uploaded. The list holds the single raw frame, not the
        // trimmed payload, and the server result is ignored.
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            return
        }
        val data = PostSOEChargerHistoryData()
        data.code16 = BikeDatastore.bikeCode16
        data.datas.add(chargerData)
        ChargerModel.getInstance()
            .uploadingSOEChargerDataReal(data, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {

                }
            })
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        // Only type 1064 is handled. A null message or any other type does nothing.
        when (msg?.eventBusType) {
            1064 -> {
                //充电信息
                chargerInfoBle()
            }
        }
    }
}
