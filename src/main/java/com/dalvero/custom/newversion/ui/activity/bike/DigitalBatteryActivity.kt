/*
 * Shows the live state of a charger paired to the bike's digital battery and keeps it in the view
 * model's observable fields. At start-up, the binding, charger id and MAC are read from the
 * launching intent. updateUI then either blanks those fields or starts a query over the bike's BLE
 * link. Querying takes two steps: a connection-info order, whose reply chargerConnectInfo parses,
 * then, if the charger is online, a charger-info order whose frame chargerInfoBle decodes into
 * temperature, battery level, remaining time and charged amount. onMessageEvent runs those parsers
 * on event types 1063 and 1064 and also handles binding and unbinding a charger.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityDigitalBatteryBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity
import com.dalvero.custom.newversion.ui.activity.device.HmsScanChargerActivity
import com.dalvero.custom.newversion.ui.viewModel.bike.DigitalBatteryVM
import com.dalvero.custom.newversion.utils.common.MyNumberUtils
import com.dalvero.custom.newversion.utils.common.MyTimeUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils

class DigitalBatteryActivity : BaseMvvmActivity<ActivityDigitalBatteryBinding,DigitalBatteryVM>() {

    /**
     * Only an explicit false in chargerbind counts as unbound; a null flag or a missing view model
     * falls into the bound branch and starts a query. The unbound branch clears the charger id and
     * puts "--" placeholders in every reading. It also sets the toolbar hint to the bind label
     * that the hint's click handler checks for.
     */
    private fun updateUI(){
        if ((viewModel as DigitalBatteryVM?)?.chargerbind?.get() == false){
            binding?.toolbar?.tvHint?.text = "绑定充电器"
            (viewModel as DigitalBatteryVM?)?.strChargerid?.set("")
            (viewModel as DigitalBatteryVM?)?.isCharging?.set(false)
            (viewModel as DigitalBatteryVM?)?.batteryElectricity?.set(0)
            (viewModel as DigitalBatteryVM?)?.strBatteryElectricity?.set("--")
            (viewModel as DigitalBatteryVM?)?.currentChargeElectricity?.set("--")
            (viewModel as DigitalBatteryVM?)?.currentBatteryTemperature?.set("--")
            (viewModel as DigitalBatteryVM?)?.leftChargeTime?.set(SpannedString(SpannableStringBuilder().append("")))
        } else {
            binding?.toolbar?.tvHint?.text = "充电器未连接"
            queryChargerConnectInfo()
        }

        (viewModel as DigitalBatteryVM?)?.isShowChargerid?.set(!((viewModel as DigitalBatteryVM?)?.strChargerid?.get()==null
                || (viewModel as DigitalBatteryVM?)?.strChargerid?.get()?.isEmpty() == true))

    }

    /**
     * Every click handler reads the view model when it is clicked, so it sees whatever the latest
     * BLE reply or event has stored.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Subscribes to the event bus that delivers the 1063/1064 results and the bind/unbind
        // events handled in onMessageEvent; without it the parsers never run.
        registerEventBus()
        val toolBarViewBinding = binding
        if (null!=toolBarViewBinding){
            StatusBarUtils.defaultStatus(this, toolBarViewBinding.toolbar.root)
            fixNavUI(toolBarViewBinding.tvChargerid)
            fixNavUI(toolBarViewBinding.scrollView)

            toolBarViewBinding.toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolBarViewBinding.toolbar.ivIcon.visibility = View.GONE
            toolBarViewBinding.toolbar.tvTitle.text = "电池信息"
            toolBarViewBinding.toolbar.tvHint.setOnClickListener {
                // The hint's text doubles as state. It reads the bind label only after updateUI,
                // queryChargerConnectInfo or an unbind event found no binding, so clicks on any
                // other hint text do nothing. Opening the scanner also needs a non-empty bike
                // code16.
                if ("绑定充电器" == toolBarViewBinding.toolbar.tvHint.text){
                    if (!BikeDatastore.bikeCode16.isNullOrEmpty()){
                        ActivityUtils.startActivity(HmsScanChargerActivity::class.java)
                    }
                }
            }

            toolBarViewBinding.ivRefresh.setOnClickListener {
                // A null chargerbind is treated as bound, matching updateUI, so refresh reruns the
                // whole connection query. Only an explicit false shows the toast asking the user
                // to bind first.
                if (null==(viewModel as DigitalBatteryVM?)?.chargerbind || (viewModel as DigitalBatteryVM?)?.chargerbind?.get()==true){
                    updateUI()
                } else {
                    ToastUtils.showShort("请先绑定充电器")

                }
            }
            toolBarViewBinding.tvHistory.setOnClickListener {
                val intent = Intent(this, ChargerHistoryActivity::class.java)
                // The id is null when neither the intent nor a bind event provided one, and it is
                // then passed on as null.
                intent.putExtra("chargerid",(viewModel as DigitalBatteryVM?)?.strChargerid?.get())
                ActivityUtils.startActivity(intent)
            }
            toolBarViewBinding.tvHeath.setOnClickListener {
                val intent = Intent(this, BatteryHealthReportActivity::class.java)
                intent.putExtra("code16",BikeDatastore.bikeCode16.toString())
                intent.putExtra("url",(viewModel as DigitalBatteryVM?)?.url?.get().toString())
                ActivityUtils.startActivity(intent)
            }
            toolBarViewBinding.tvChargerInfo.setOnClickListener {
                val intent = Intent(this, ChargerInfoActivity::class.java)
                intent.putExtra("chargerid",(viewModel as DigitalBatteryVM?)?.strChargerid?.get())
                // chargermac16 starts from the intent and is overwritten by the MAC in each valid
                // connection-info reply.
                intent.putExtra("chargermac",(viewModel as DigitalBatteryVM?)?.chargermac16?.get())
                ActivityUtils.startActivity(intent)
            }
            toolBarViewBinding.tvUserGuide.setOnClickListener {
                val intent = Intent(this, NewWebViewActivity::class.java)
                intent.putExtra("url", UrlConstant.URL_DIGITAL_BATTERY_USE_GUIDE)
                intent.putExtra("name", "数字化电池使用指南")
                ActivityUtils.startActivity(intent)
            }
        }
    }

    /**
     * The three intent extras seed the binding state. A missing chargerbind extra defaults to
     * false, so updateUI then shows the unbound screen without querying.
     */
    override fun afterViewModelCreate() {
        (viewModel as DigitalBatteryVM?)?.chargerbind?.set(intent.getBooleanExtra("chargerbind",false))
        (viewModel as DigitalBatteryVM?)?.strChargerid?.set(intent.getStringExtra("chargerid"))
        (viewModel as DigitalBatteryVM?)?.chargermac16?.set(intent.getStringExtra("chargermac16"))
        updateUI()
    }

    override fun getInitViewModel(): DigitalBatteryVM {
        return DigitalBatteryVM(this@DigitalBatteryActivity)
    }

    override fun getInitViewModelId(): Int {
        return 25
    }

    override fun getLayoutRes(): Int = R.layout.activity_digital_battery

    /**
     * Starts the first query step. The loading dialog shown here is closed by chargerConnectInfo
     * on a failed, all-zero-MAC or offline reply, or by chargerInfoBle after the second step. When
     * BLE is down, nothing is queued and the hint reports the charger as not connected.
     */
    fun queryChargerConnectInfo() {
        if ((viewModel as DigitalBatteryVM?)?.chargerbind?.get() == false){
            binding?.toolbar?.tvHint?.text = "绑定充电器"
            (viewModel as DigitalBatteryVM?)?.isCharging?.set(false)
            return
        }

        if (BleDeviceConstant.bleIsConnect()){
            showLoading("查询充电器连接状态")
            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CHARGER_CONNECT_INFO_DIG)
        } else {
            binding?.toolbar?.tvHint?.text = "充电器未连接"
            (viewModel as DigitalBatteryVM?)?.isCharging?.set(false)
        }
    }

    /**
     * 查询充电器的连接信息
     */
     private fun chargerConnectInfo() {
        // The reply is text with a key, "=", then comma-separated fields. For "X=f0,m,1,f3", data
        // is [f0, m, 1, f3]: field 1 is the charger MAC and field 2 equal to "1" means online. A
        // reply without "=" or ",", or with fewer than four fields, changes no state.
        BleDeviceConstant.bikeDevice?.queryChargerConnectInfoDig(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        val result: String? = bleData.resultData
                        if (!result.isNullOrEmpty()){
                            if (result.contains("=") && result.contains(",")) {
                                val data: Array<String?> = result.split("=".toRegex()).toTypedArray()[1].split(",".toRegex())
                                    .toTypedArray()
                                LogUtils.sInstance.logE(TAG,
                                    "chargerConnectInfo",
                                    "result",
                                    result
                                )
                                if (data.size >= 4) {
                                    // This is checked before anything is stored, so a twelve-zero
                                    // MAC never replaces chargermac16. Instead it clears
                                    // chargerbind and lets updateUI blank the screen.
                                    if(data[1]=="000000000000"){//无效MAC地址
                                        closeLoading()
                                        (viewModel as DigitalBatteryVM?)?.chargerbind?.set( false)
                                        updateUI()
                                        return
                                    }
                                    (viewModel as DigitalBatteryVM?)?.chargerbind?.set( true)
                                    (viewModel as DigitalBatteryVM?)?.chargermac16?.set(data[1])
                                    // When the charger is online, the loading dialog stays open
                                    // and a charger-info order is queued. chargerInfoBle closes
                                    // the dialog when that reply arrives, and isCharging stays
                                    // false until its frame says otherwise.
                                    if (data[2] == "1") { //在线
                                        binding?.toolbar?.tvHint?.text = "充电器已连接"
                                        (viewModel as DigitalBatteryVM?)?.isCharging?.set( false)
                                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CHARGER_INFO_DIG)
                                    } else { //不在线
                                        closeLoading()
                                        binding?.toolbar?.tvHint?.text = "充电器未连接"
                                        (viewModel as DigitalBatteryVM?)?.isCharging?.set( false)
                                        ToastUtils.showShort("充电器未连接")
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        // Any status other than SUCCESS ends the wait with a timeout toast and
                        // leaves the previous readings on screen.
                        closeLoading()
                        ToastUtils.showShort("查询充电器连接状态超时")
                    }
                }
            }
        })
    }
    /**
     * 查询充电器实时状态
     */
    private fun chargerInfoBle() {
        // Loading is closed first, whatever the status. The raw frame is uploaded with the current
        // charger id before any length or size check.
        BleDeviceConstant.bikeDevice?.queryChargerInfoDig(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                closeLoading()
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        val originalData = bleData.originalData
                        if (originalData != null){
                            CommonNetUtils.uploadingChargerDataReal(originalData, (viewModel as DigitalBatteryVM?)?.strChargerid?.get())
                            if (originalData.length < 30) {
                                return
                            }
                            // The two trims leave hex as originalData from index 22 up to 8
                            // characters before its end. Since 44 bytes means 88 hex characters,
                            // only a 96-character frame gets past the size check. Byte n sits at
                            // hex characters 2n and 2n+1, so the substrings below read bytes 18-19
                            // (temperature), 26-27 (charged amount) and 40-41 (time) as big-endian
                            // 16-bit values.
                            val temp = originalData.substring(12, originalData.length - 4)
                            val hex = temp.substring(10, temp.length - 4)
                            val bytes = ParseUtils.hexToByteArray(hex)
                            if (bytes.size != 44) {
                                return
                            }
                            (viewModel as DigitalBatteryVM?)?.isCharging?.set( bytes[25] > 0)
                            // bytes[25] is compared as a signed Byte, so only values 1 to 127
                            // count as charging and reach this branch; the non-charging branch
                            // resets every reading to a placeholder.
                            if ((viewModel as DigitalBatteryVM?)?.isCharging?.get()==true) {
                                //读取电池温度
                                val strBatTemperature = hex.substring(36, 40)
                                // A raw reading of zero is reported as a disconnected probe and
                                // shown as "0". Any other reading is scaled by 0.1 and offset by
                                // −50: raw 0x0320 = 800 gives 800 × 0.1 − 50 = 30.0, shown as
                                // "30". Results outside −29 to 225 show "--".
                                val batTemperature: Double = strBatTemperature.toInt(16).toDouble()
                                if (batTemperature == 0.0){
                                    (viewModel as DigitalBatteryVM?)?.currentBatteryTemperature?.set("0")
                                    ToastUtils.showShort("温度探头未连接")
                                } else {
                                    val value = batTemperature * 0.1 - 50
                                    if (value >= -29 && value <= 225){
                                        (viewModel as DigitalBatteryVM?)?.currentBatteryTemperature?.set(MyNumberUtils.double2String("#.#", value))
                                    } else {
                                        (viewModel as DigitalBatteryVM?)?.currentBatteryTemperature?.set("--")
                                    }
                                }

                                //读取当前剩余电量
                                val data = bytes[43]

                                //读取剩余时长
                                val time = hex.substring(80, 84)
                                // The unit of this value is whatever MyTimeUtils.getDuringTimeUnit
                                // expects, since it is passed on unchanged apart from the state
                                // adjustments below.
                                var timeInt = time.toInt(16)

                                val state = ParseUtils.byteToInt(bytes[25])
                                // State 1 subtracts 4500 from the time, floored at 0: raw 0x1388 =
                                // 5000 leaves 500, while any raw value up to 4500 becomes 0 and
                                // shows as finished. State 17 forces finished and 100 percent.
                                // Every other state, and state 1 too, caps bytes[43] at 100 for
                                // the battery level.
                                when (state) {
                                    1 -> {
                                        timeInt -= 4500
                                        if (timeInt <= 0) {
                                            timeInt = 0
                                        }
                                        if (data > 100) {
                                            (viewModel as DigitalBatteryVM?)?.batteryElectricity?.set(100)
                                        } else {
                                            (viewModel as DigitalBatteryVM?)?.batteryElectricity?.set(data.toInt())
                                        }
                                    }
                                    17 -> {
                                        timeInt = 0
                                        (viewModel as DigitalBatteryVM?)?.batteryElectricity?.set(100)
                                    }
                                    else -> if (data > 100) {
                                        (viewModel as DigitalBatteryVM?)?.batteryElectricity?.set(100)
                                    } else {
                                        (viewModel as DigitalBatteryVM?)?.batteryElectricity?.set(data.toInt())
                                    }
                                }
                                // A zero time shows only the finished text in the low-emphasis
                                // colour. Otherwise a low-emphasis label is followed by the
                                // duration in the normal colour, and each span covers exactly the
                                // text appended since spanStart. Afterwards the charged amount is
                                // divided by 1000 and formatted with "#.#": 0x2EE0 = 12000 gives
                                // "12".
                                if (timeInt == 0){
                                    val sb = SpannableStringBuilder()
                                    var foregroundColorSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.new_onbackgroudlow))
                                    var spanStart = sb.length
                                    sb.append("充电已完成")
                                    sb.setSpan(foregroundColorSpan, spanStart, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    (viewModel as DigitalBatteryVM?)?.leftChargeTime?.set(SpannedString(sb))
                                } else{
                                    val sb = SpannableStringBuilder()
                                    var foregroundColorSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.new_onbackgroudlow))
                                    var spanStart = sb.length
                                    sb.append("剩余充电时长：")
                                    sb.setSpan(foregroundColorSpan, spanStart, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    foregroundColorSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.new_onbackground))
                                    spanStart = sb.length
                                    sb.append(MyTimeUtils.getDuringTimeUnit(timeInt.toLong()))
                                    sb.setSpan(foregroundColorSpan, spanStart, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    (viewModel as DigitalBatteryVM?)?.leftChargeTime?.set(SpannedString(sb))
                                }

                                (viewModel as DigitalBatteryVM?)?.strBatteryElectricity?.set( (viewModel as DigitalBatteryVM?)?.batteryElectricity?.get().toString()+"")
                                //读取当前充电电量
                                val strChargerElicitricity = hex.substring(52, 56)
                                (viewModel as DigitalBatteryVM?)?.currentChargeElectricity?.set(MyNumberUtils.double2String("#.#", strChargerElicitricity.toInt(16) / 1000.0))
                                (viewModel as DigitalBatteryVM?)?.updateTime?.set("更新于 "+TimeUtils.getNowString())
                            } else {
                                (viewModel as DigitalBatteryVM?)?.currentBatteryTemperature?.set("--")
                                (viewModel as DigitalBatteryVM?)?.batteryElectricity?.set(0)
                                (viewModel as DigitalBatteryVM?)?.strBatteryElectricity?.set("--")
                                (viewModel as DigitalBatteryVM?)?.currentChargeElectricity?.set("--")
                                (viewModel as DigitalBatteryVM?)?.leftChargeTime?.set(SpannedString(SpannableStringBuilder().append("")))
                                (viewModel as DigitalBatteryVM?)?.updateTime?.set("更新于 --")
                            }
                        }
                    }
                    else -> {
                        // Loading was already closed above; a failed query keeps the previous
                        // readings and only shows a timeout toast.
                        ToastUtils.showShort("查询当前充电信息超时")
                    }
                }
            }
        })
    }

    /**
     * 1063 and 1064 run the two parsers. 100017 records a newly bound charger, takes its id from
     * the event data and repeats the connection query as queryChargerConnectInfo does. 100018
     * marks the charger unbound so that updateUI blanks the screen. Any other type, or a null
     * message, is ignored.
     */
    override fun onMessageEvent(eventBusMsg: EventBusMsg?) {
        when(eventBusMsg?.eventBusType){
            //查询充电器连接信息
            1063 -> {
                chargerConnectInfo()
            }
            //查询充电器信息
            1064 -> {
                chargerInfoBle()
            }
            //最新的连接充电器
            100017 -> {
                (viewModel as DigitalBatteryVM?)?.chargerbind?.set( true)
                binding?.toolbar?.tvHint?.text = "充电器未连接"
                (viewModel as DigitalBatteryVM?)?.strChargerid?.set(eventBusMsg?.eventBusData)
                (viewModel as DigitalBatteryVM?)?.isShowChargerid?.set(true)
                if (BleDeviceConstant.bleIsConnect()){
                    showLoading("查询充电器连接状态")
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CHARGER_CONNECT_INFO_DIG)
                } else {
                    (viewModel as DigitalBatteryVM?)?.isCharging?.set(false)
                }
            }
            //解除绑定充电器
            100018 -> {
                (viewModel as DigitalBatteryVM?)?.chargerbind?.set( false)
                updateUI()
            }
        }
    }



    override fun onDestroy() {
        super.onDestroy()
    }

}
