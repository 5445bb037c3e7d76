/*
 * Lets the user set the instrument display brightness over BLE and saves the chosen level to the
 * server. initView takes the starting level and key from the intent. queryBrightnessList then
 * fetches the function items that decide whether the auto-adjust switch is shown, and updateUI
 * refreshes the controls. Dragging the seek bar or pressing the switch stores the request in type
 * and seekBarProgress and queues a DISPLAY_BRIGHTNESS order. When event 1062 arrives,
 * displayBrightness sends that request, and its listener either saves the new setting through
 * updateModelSettingValue or rolls the controls back, so type and seekBarProgress must be set
 * before the order is queued.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityInstrumentLightAdjustBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import org.greenrobot.eventbus.EventBus

/**
 * 仪表亮度
 */
class BikeLightAdjustActivity : BaseBindingActivity<ActivityInstrumentLightAdjustBinding>() {
    /**
     * Server key for the brightness setting; when it is null or empty, a successful BLE change is
     * not saved to the server.
     */
    var bikemode : String? = "" //仪表亮度调节
    var smarttype : Int? = 0 //仪表亮度调节开关类型
    var bikemodeName : String = "" //仪表亮度调节名称
    var bikemodeDesc : String = "" //仪表亮度调节描述
    /**
     * Key of the auto-adjust item; it is passed through toString, so a null here would be sent as
     * the text "null".
     */
    var bikemodeAuto : String? = "" //自动调节
    var bikemodeAutoName : String = "" //自动调节名称
    var bikemodeAutoSmarttype : Int? = 0 //自动调节开关类型
    /**
     * Set to true only when the queried list contains a brightnessAuto item; it decides whether
     * the switch row is shown and which branch the BLE callback takes.
     */
    var isSupportAuto : Boolean = false //是否支持自动调节
    /**
     * Last confirmed level: it starts from the intent extra and can be replaced by the server
     * value (at least 10). It changes only after a BLE success, and every failure path snaps the
     * seek bar back to it.
     */
    private var settingvalue = 10//亮度档位
    /**
     * Only the value 1 ticks the switch in updateUI; null or any other number leaves it off.
     */
    private var bikemodeAutoSettingvalue : Int? = 0// 自动调节开关  0关    1开
    /**
     * Level that displayBrightness sends when auto is not being turned on; a switch press resets
     * it to the confirmed level.
     */
    private var seekBarProgress = 10 //拖动过程中的进度
    /**
     * 调节方式
     */
    private var type : Int = 2 //0关闭自动  // 1开启自动  //2拖动进度条了

    override fun getLayoutRes() = R.layout.activity_instrument_light_adjust


    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        // Falls back to 10 when the extra is absent, the same floor the server value is clamped
        // to.
        settingvalue = intent.getIntExtra("settingvalue", 10)
        bikemode = intent.getStringExtra("bikemode")
        binding?.apply {
            toolbar.tvTitle.text = "仪表亮度调节"
            toolbar.ivBack.setOnClickListener { finish() }
            // The progress is set before the listener is attached, so this initial value never
            // triggers a request.
            seekbar.progress = settingvalue
            //进度条改变
            seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                // The request is sent only once the drag ends, not for each intermediate progress
                // change.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // Releasing on the already-confirmed level sends nothing.
                    if (settingvalue == seekBar?.progress) {//和之前相等,不再请求
                        return
                    }
                    // Without a BLE connection, a toast is shown and the bar is put back to the
                    // confirmed level, so the UI never shows an unsent value.
                    if (!BleDeviceConstant.bleIsConnect()) {
                        PopCenterUtils.showToastPop(this@BikeLightAdjustActivity, "请先连接蓝牙,再重试")
                        seekbar.progress = settingvalue
                        return
                    }
                    try {
                        // If this copy fails, seekBarProgress keeps its previous value and that is
                        // what gets sent.
                        seekBarProgress = seekBar!!.progress
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    showLoading()
                    // type must be 2 before the order is queued because the BLE callback branches
                    // on it.
                    type = 2
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.DISPLAY_BRIGHTNESS)
                }
            })
            //开关切换
            swAuto.setOnCheckedChangeListener { _, isChecked ->
                if (swAuto.isPressed) {
                    // Runs only while the switch is pressed by the user, so the programmatic
                    // isChecked changes in updateUI and the callback rollbacks never send an
                    // order.
                    type = if (isChecked) 1 else 0
                    // Keeps the manual level as the value sent when auto is being turned off.
                    seekBarProgress = settingvalue
                    showLoading()
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.DISPLAY_BRIGHTNESS)
                }
            }
            // Shows the intent values first; queryBrightnessList replaces them once the server
            // list returns.
            updateUI()
            queryBrightnessList()
        }
    }

    /**
     * 修改模式
     */
    fun updateModelSettingValue(settingvalue: Int, smartkey: String?, smarttype: Int?) {
        // Without a bike code, nothing is sent to the server.
        if (TextUtils.isEmpty(BikeDatastore.bikeCode16)) {
            return
        }
        ModeSettingModel.getInstance().functionSetting(BikeDatastore.bikeCode16, settingvalue, smartkey, smarttype ?: 0, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                // Posts event 100016 so other subscribers learn that a function setting was saved.
                EventBus.getDefault().post(EventBusMsg(100016))

            }

            override fun onFinish() {
                super.onFinish()
                // onFinish clears the loading started by the BLE flow, whatever the HTTP outcome.
                closeLoading()
            }
        })
    }


    fun displayBrightness() {
        // Turning auto on sends 255 instead of a level; for example, type 1 sends 255, while type
        // 2 with the bar at 40 sends 40.
        val brightness = if (type == 1) 255 else seekBarProgress
        BleDeviceConstant.bikeDevice?.displayBrightness(
            brightness,
            bleOrderListener = object : BleOrderListener {
                override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                    // Loading is closed first for every status, before any server save starts.
                    closeLoading()
                    when (status) {
                        BleOrderStatusEnum.SUCCESS -> {
                            if (isSupportAuto) {
                                when (type) {
                                    0 -> {//0关闭自动
                                        bikemodeAutoSettingvalue = 0
                                        updateModelSettingValue(0, bikemodeAuto.toString(), bikemodeAutoSmarttype)
                                        CommonNetUtils.instructionBrushNew("自动调节:关"+",$brightness", false, bleData)
                                    }
                                    1 -> {//1开启自动
                                        bikemodeAutoSettingvalue = 1
                                        updateModelSettingValue(1, bikemodeAuto.toString(), bikemodeAutoSmarttype)
                                        CommonNetUtils.instructionBrushNew("自动调节:开"+",$brightness", false, bleData)
                                    }
                                    2 -> {//2拖动进度条了
                                        // A manual drag while auto is on unticks the switch in
                                        // code (isPressed is false, so no new order) and saves
                                        // auto as off.
                                        if (binding?.swAuto?.isChecked == true) {
                                            binding?.swAuto?.isChecked = false
                                            bikemodeAutoSettingvalue = 0
                                            updateModelSettingValue(0, bikemodeAuto.toString(), bikemodeAutoSmarttype)
                                        }
                                        // The dragged level becomes the confirmed one only after
                                        // the device accepts it.
                                        settingvalue = seekBarProgress
                                        if (!bikemode.isNullOrEmpty()) {
                                            updateModelSettingValue(settingvalue, bikemode.toString(), smarttype)
                                        }
                                        CommonNetUtils.instructionBrushNew("仪表亮度调节:$brightness", false, bleData)
                                    }
                                }
                            } else {
                                settingvalue = seekBarProgress
                                if (!bikemode.isNullOrEmpty()) {
                                    updateModelSettingValue(settingvalue, bikemode.toString(), smarttype)
                                }
                                CommonNetUtils.instructionBrushNew("仪表亮度调节:$brightness", false, bleData)
                            }
                        }
                        else -> {
                            if (isSupportAuto) {
                                when (type) {
                                    0 -> {//0关闭自动
                                        PopCenterUtils.showToastPop(this@BikeLightAdjustActivity, "关闭自动调节失败,请稍后重试")
                                        // Puts the switch back to its previous state; because it
                                        // is not pressed, this does not queue another order.
                                        binding?.swAuto?.isChecked = true
                                        CommonNetUtils.instructionBrushNew("自动调节:关"+",$brightness", false, bleData)
                                    }
                                    1 -> {//1开启自动
                                        PopCenterUtils.showToastPop(this@BikeLightAdjustActivity, "打开自动调节失败,请稍后重试")
                                        binding?.swAuto?.isChecked = false
                                        CommonNetUtils.instructionBrushNew("自动调节:开"+",$brightness", false, bleData)
                                    }
                                    2 -> {//2拖动进度条了
                                        PopCenterUtils.showToastPop(this@BikeLightAdjustActivity, "设置仪表亮度失败,请稍后重试")
                                        // Returns the bar to the last confirmed level, since the
                                        // device rejected the new one.
                                        binding?.seekbar?.progress = settingvalue
                                        CommonNetUtils.instructionBrushNew("仪表亮度调节", false, bleData)
                                    }
                                }
                            } else {
                                PopCenterUtils.showToastPop(this@BikeLightAdjustActivity, "设置仪表亮度失败,请稍后重试")
                                binding?.seekbar?.progress = settingvalue
                                CommonNetUtils.instructionBrushNew("仪表亮度调节", false, bleData)
                            }
                        }
                    }
                }
            }
        )
    }


    //查询亮度指令列表
    fun queryBrightnessList() {
        showLoading()
        // Each returned item is matched by name: brightnessAuto fills the auto fields and
        // brightness fills the level fields; any other name is ignored.
        UserBikeModel.getInstance().queryBrightnessList(BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                result?.data?.let { data ->
                    (data as List<FunctionItemList>).forEach { item ->
                        if (item?.name == "brightnessAuto") {  //是否支持自动调节
                            // Auto support is only ever switched on here, never reset to false.
                            isSupportAuto = true
                            bikemodeAuto = item.name
                            bikemodeAutoSmarttype = item.smarttype
                            bikemodeAutoName = item.describe ?: ""
                            try {
                                // If parsing throws, the previous switch value stays in place.
                                bikemodeAutoSettingvalue = item.settingvalue?.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else if (item?.name == "brightness") {//亮度指令
                            bikemode = item?.name
                            smarttype = item?.smarttype
                            bikemodeName = item.describe ?: ""
                            bikemodeDesc = item.remark ?: ""
                            try {
                                val value = item?.settingvalue?.toInt()
                                // Clamps the stored level to at least 10: for example, 5 or null
                                // gives 10, and 30 stays 30; if toInt throws, the previous level
                                // is kept.
                                settingvalue = if (value != null && value >= 10) {
                                    value
                                } else {
                                    10
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // Runs only when the response carries data, so an empty response leaves the
                    // intent values on screen.
                    updateUI()
                }
            }

            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }
        })
    }

    //更新UI
    private fun updateUI() {
        binding?.apply {
            tvItemTitle.text = bikemodeName
            tvSlideHint.text = bikemodeDesc
            // Setting the progress in code does not send anything, because orders start only in
            // onStopTrackingTouch.
            seekbar.progress = settingvalue
            if (isSupportAuto) {
                clAuto.visibility = View.VISIBLE
                tvAutoName.text = bikemodeAutoName
                swAuto.isChecked = bikemodeAutoSettingvalue != null && bikemodeAutoSettingvalue == 1
            } else {
                clAuto.visibility = View.GONE
            }
        }
    }

    /**
     * Event type 1062 is the cue to send; the value comes from the type and seekBarProgress left
     * by the last UI action.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        //触发仪表亮度指令
        if (msg?.eventBusType == 1062) {
            displayBrightness()
        }
    }


}
