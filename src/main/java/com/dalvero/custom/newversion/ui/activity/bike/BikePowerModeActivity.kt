/*
 * Shows a bike's power mode and speed level and lets the user change them over BLE. The starting
 * state comes from intent extras: a mode code picks the highlighted button, or triggers a BLE read
 * when the code is "0", and an optional "count-value" string sets up two stepped sliders. Button
 * taps and slider moves show a loading dialog and queue a BleFunctionEnum order on the bike
 * device. Incoming EventBusMsg types are mapped in onMessageEvent to the methods that issue the
 * matching device call with a listener. Each listener closes the dialog, updates the shared fields
 * selectedBtnId, settingvalue, position and defaultPosition, redraws, and on success reports the
 * new value to the server through updateModelSettingValue.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.gyf.immersionbar.ImmersionBar
import com.dalvero.custom.databinding.ActivityPowerModeBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.fennora.sytaren.ec.R
import org.greenrobot.eventbus.EventBus

class BikePowerModeActivity: BaseBindingActivity<ActivityPowerModeBinding>() {

    /**
     * Becomes true only when the "value" extra splits on "-" into exactly two parts; while false,
     * updateBtnUi hides both speed sliders whatever the mode.
     */
    private var isSpped = false

    /**
     * Index into discreteValues of the last confirmed speed level. It starts at 0, is set from the
     * extra, advances only after a successful speed command, and is the value both sliders are
     * reset to after a failure.
     */
    private var defaultPosition = 0                     //默认值档位

    /**
     * Set only when the first part of "value" is "3" or "5", and null otherwise; the speed
     * commands read the value to send from it by position.
     */
    private var discreteValues: MutableList<Int>? = null    // 对应的实际值

    private var bikemode: String? = ""
    /**
     * Used as paraType when a mode change is reported to the server; the mode result handlers
     * dereference it with !!, so the extra must be present once a mode result arrives.
     */
    private var settingmode: String? = ""
    /**
     * Per the branches below, "0" means not known yet, and "1", "2" and "3" are standard, sport
     * and saving; the BLE result handlers overwrite it after a success.
     */
    private var settingvalue: String? = ""
    /**
     * Expected as "levelCount-currentValue", for example "5-115"; an empty or missing extra means
     * no speed control.
     */
    private var value: String? = ""
    /**
     * View id of the current mode button, or -1 while unknown; updateBtnUi and updateIconUi do
     * nothing while it is -1, and the click handlers use it to ignore taps on the mode already
     * active.
     */
    private var selectedBtnId = -1
    /**
     * Slider index last requested, shared by both sliders; starting at -1 means the first slide to
     * any index counts as a change.
     */
    var position: Int = -1

    public override fun getLayoutRes(): Int {
        return R.layout.activity_power_mode
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Registered before any order is queued below, so the event messages dispatched in
        // onMessageEvent can reach this screen.
        registerEventBus()

        bikemode = intent.getStringExtra("bikemode")
        settingmode = intent.getStringExtra("settingmode")
        settingvalue = intent.getStringExtra("settingvalue")
        value = intent.getStringExtra("value")

        binding?.let {

            ImmersionBar.with(this@BikePowerModeActivity)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarDarkFont(true)
                .init()

            it.toolbar.tvTitle?.text = "动力模式"

            it.toolbar.ivBack?.setOnClickListener {
                finish()
            }

            val url: String? = BikeDatastore.bikeUrl
            //车辆图片
            Glide.with(it.ivBike!!)
                .load(url)
                .into(it.ivBike!!)

            // Only "1" to "3" set selectedBtnId; "0" and any other value leave it at -1, so no
            // button is highlighted until getPowerMode delivers a result.
            when (settingvalue) {
                "0" -> {
                    //模式未获取，自己去蓝牙拿
                    showBleDialog("正在获取模式设置")
                    //加入获取模式队列
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.POWER_MODE_GET)
                }
                "1" -> {
                    //标准模式
                    selectedBtnId = R.id.btn_normal
                }
                "2" -> {
                    //运动模式
                    selectedBtnId = R.id.btn_more
                }
                "3" -> {
                    //省电模式
                    selectedBtnId = R.id.btn_save
                }
                else -> {

                }
            }

            // Worked example: "5-115" splits into ["5","115"], picks the five-value list, and
            // indexOf(115) gives 3, so defaultPosition becomes 3.
            if (!TextUtils.isEmpty(value)) {
                isSpped = false
                val ss = value?.split("-")?.toTypedArray()
                if (value != null && ss != null && ss.size == 2) {

                    isSpped = true

                    // 提取模式级别和速度级别
                    val modeLevel = ss[0]
                    // 根据模式级别初始化速度级别列表
                    if (modeLevel == "3") {
                        discreteValues = mutableListOf(88, 94, 100)
                    } else if (modeLevel == "5") {
                        discreteValues = mutableListOf(88, 94, 100, 115, 130)
                    }

                    // toInt throws on a non-numeric second part, and the catch then keeps
                    // defaultPosition at 0; a number not in the list gives indexOf -1, which is
                    // stored as is.
                    try {
                        val indexOf =
                            discreteValues?.indexOf(Integer.valueOf(ss[1].toInt()))
                        if (indexOf != null) {
                            defaultPosition = indexOf
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                    // These !! dereferences require discreteValues to be set here, so the level
                    // count must be "3" or "5". Both sliders get the same number of divisions
                    // because they share position and defaultPosition.
                    it.seekbar?.setDivisions(discreteValues!!.size)
                    it.seekbar?.setProgressColor(R.color.color_power_save)
                    it.rulerView?.setNumberOfTicks(discreteValues!!.size)

                    it.seekbar1?.setDivisions(discreteValues!!.size)
                    it.seekbar1?.setProgressColor(R.color.color_power_more)
                    it.rulerView1?.setNumberOfTicks(discreteValues!!.size)

                    // The tv1–tv4 labels are shown only for the five-level list and hidden for
                    // three levels; in both cases the two sliders start at the parsed
                    // defaultPosition.
                    discreteValues?.let {
                        if (it != null && it.size == 3) {
                            this@BikePowerModeActivity.binding?.tv1?.setVisibility(View.INVISIBLE)
                            this@BikePowerModeActivity.binding?.tv2?.setVisibility(View.INVISIBLE)
                            this@BikePowerModeActivity.binding?.tv3?.setVisibility(View.INVISIBLE)
                            this@BikePowerModeActivity.binding?.tv4?.setVisibility(View.INVISIBLE)
                            this@BikePowerModeActivity.binding?.seekbar?.setDefaultPosition(defaultPosition)
                            this@BikePowerModeActivity.binding?.seekbar1?.setDefaultPosition(defaultPosition)
                        } else if (it != null && it.size == 5) {
                            this@BikePowerModeActivity.binding?.tv1?.setVisibility(View.VISIBLE)
                            this@BikePowerModeActivity.binding?.tv2?.setVisibility(View.VISIBLE)
                            this@BikePowerModeActivity.binding?.tv3?.setVisibility(View.VISIBLE)
                            this@BikePowerModeActivity.binding?.tv4?.setVisibility(View.VISIBLE)
                            this@BikePowerModeActivity.binding?.seekbar?.setDefaultPosition(defaultPosition)
                            this@BikePowerModeActivity.binding?.seekbar1?.setDefaultPosition(defaultPosition)
                        }
                    }

                    // Fires only when the index differs from the last request. Indexes 0–2 queue
                    // SPEED_DOWN_RATE and higher ones queue SPEED_UP_RATE; for example, on the
                    // five-level list, moving to 3 queues a speed-up that later sends 115.
                    it.seekbar?.setSlideListener { progress ->
                        if (this@BikePowerModeActivity.position != progress) {
                            showBleDialog("速度调节")
                            this@BikePowerModeActivity.position = progress
                            if (this@BikePowerModeActivity.position <= 2) {
                                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SPEED_DOWN_RATE)
                            } else {
                                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SPEED_UP_RATE)
                            }
                        }
                    }//end seekbar.setSlideListener

                    // Same rule as the first slider; both write the same position field, so a
                    // request from either one is compared against the last request from both.
                    it.seekbar1?.setSlideListener { progress ->
                        if (this@BikePowerModeActivity.position != progress) {
                            showBleDialog("速度调节")
                            this@BikePowerModeActivity.position = progress
                            if (this@BikePowerModeActivity.position <= 2) {
                                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SPEED_DOWN_RATE)
                            } else {
                                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SPEED_UP_RATE)
                            }
                        }
                    }//end seekbar1.setSlideListener
                }

            } else {
                isSpped = false
                updateBtnUi()
            }


            // A tap on the already-selected mode does nothing. Without a BLE connection only a
            // toast is shown; otherwise the loading dialog opens and the matching result handler
            // closes it.
            it.btnSave?.setOnClickListener { v ->
                if (selectedBtnId != v.id) {
                    if (!BleDeviceConstant.bleIsConnect()) {
                        PopCenterUtils.showToastPop(
                            this@BikePowerModeActivity,
                            "请先连接蓝牙,连接成功后重试"
                        )
                        return@setOnClickListener
                    }
                    //启动省电模式
                    showBleDialog("正在开启省电模式")
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.POWER_MODE_SAVE)
                }
            }
            // Same guard as the saving button, but it queues the standard mode order; the dialog
            // text differs from the mode name used in the result toasts.
            it.btnNormal?.setOnClickListener { v ->
                if (selectedBtnId != v.id) {
                    if (!BleDeviceConstant.bleIsConnect()) {
                        PopCenterUtils.showToastPop(
                            this@BikePowerModeActivity,
                            "请先连接蓝牙,连接成功后重试"
                        )
                        return@setOnClickListener
                    }
                    //启动标准模式
                    showBleDialog("正在开启温和模式")
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.POWER_MODE_NORMAL)
                }
            }
            // Same guard again, queueing the sport mode order.
            it.btnMore?.setOnClickListener { v ->
                if (selectedBtnId != v.id) {
                    if (!BleDeviceConstant.bleIsConnect()) {
                        PopCenterUtils.showToastPop(
                            this@BikePowerModeActivity,
                            "请先连接蓝牙,连接成功后重试"
                        )
                        return@setOnClickListener
                    }
                    //启动运动模式
                    showBleDialog("正在开启运动模式")
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.POWER_MODE_MORE)
                }
            }

            // A no-op while selectedBtnId is still -1, which is the case when the mode has to be
            // read over BLE first.
            updateBtnUi()
            updateIconUi()
        }//end binding
    }


    private fun updateBtnUi() {
        // Launched on the main dispatcher in the lifecycle scope, so the view changes run on the
        // UI thread and are cancelled once the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            if (selectedBtnId == -1) {
                return@launch
            }

            binding?.let {
                // Each container takes its coloured background only when its button id matches
                // selectedBtnId, and falls back to the neutral shape otherwise, so exactly one
                // container is coloured.
                it.llSave?.setBackgroundResource(if (selectedBtnId == R.id.btn_save) R.drawable.shape_home_set_btn_blue else R.drawable.shape_home_set_btn_normal)
                it.llNormal?.setBackgroundResource(if (selectedBtnId == R.id.btn_normal) R.drawable.shape_home_set_btn_yellow else R.drawable.shape_home_set_btn_normal)
                it.llMore?.setBackgroundResource(if (selectedBtnId == R.id.btn_more) R.drawable.shape_home_set_btn_red else R.drawable.shape_home_set_btn_normal)

                Glide.with(it.ivCheckedSave!!)
                    .load(if (selectedBtnId == R.id.btn_save) R.drawable.ic_speed_save_checked_new else R.drawable.ic_speed_save_normal_new)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(it.ivCheckedSave!!)
                Glide.with(it.ivCheckedNormal!!)
                    .load(if (selectedBtnId == R.id.btn_normal) R.drawable.ic_speed_normal_checked_new else R.drawable.ic_speed_normal_normal_new)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(it.ivCheckedNormal!!)
                Glide.with(it.ivCheckedMore!!)
                    .load(if (selectedBtnId == R.id.btn_more) R.drawable.ic_speed_more_checked_new else R.drawable.ic_speed_more_normal_new)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(it.ivCheckedMore!!)


                // Without speed data, both sliders stay hidden in every mode.
                if (!isSpped) {
                    it.seekbar?.visibility = View.GONE
                    it.seekbar1?.visibility = View.GONE
                    return@launch
                }
                // Saving mode hides both sliders, standard shows only seekbar, and sport shows
                // only seekbar1.
                when (selectedBtnId) {
                    R.id.btn_save -> {      //省电
                        it.seekbar?.visibility = View.GONE
                        it.seekbar1?.visibility = View.GONE
                    }
                    R.id.btn_normal -> {     //标准
                        it.seekbar?.visibility = View.VISIBLE
                        it.seekbar1?.visibility = View.GONE
                        //待布局完成后再设置默认档位
                        it.seekbar?.post {
                            it.seekbar?.setDefaultPosition(defaultPosition)
                        }
                    }
                    R.id.btn_more -> {     //运动
                        it.seekbar?.visibility = View.GONE
                        it.seekbar1?.visibility = View.VISIBLE
                        it.seekbar1?.post {
                            it.seekbar1?.setDefaultPosition(defaultPosition)
                        }

                    }
                }
            }//end binding
        }
    }

    private fun updateIconUi() {
        // Logs at error level on every call, including the early return.
        Log.e(TAG + "[updateIconUi]", "selectedBtnId=" + selectedBtnId)
        if (selectedBtnId == -1) {
            return;
        }

        // Swaps the large background and the tint icon to match the mode; a selectedBtnId that
        // matches no branch leaves both unchanged.
        binding?.let {
            when (selectedBtnId) {
                R.id.btn_save -> {
                    it.llBg?.setBackgroundResource(R.drawable.icon_power_save_bg_new)
                    Glide.with(it.ivTint!!)
                        .load(R.drawable.ic_speed_save_new)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(it.ivTint!!)
                }
                R.id.btn_normal -> {
                    it.llBg?.setBackgroundResource(R.drawable.icon_power_normal_bg_new)
                    Glide.with(it.ivTint!!)
                        .load(R.drawable.ic_speed_normal_new)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(it.ivTint!!)
                }
                R.id.btn_more -> {
                    it.llBg?.setBackgroundResource(R.drawable.icon_power_more_bg_new)
                    Glide.with(it.ivTint!!)
                        .load(R.drawable.ic_speed_more_new)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(it.ivTint!!)
                }
            }
        }//end binding
    }


    //省电模式
    private fun setPowerModeSave() {

        // Sends the saving-mode command. On success it records code 3, selects the saving button
        // and reports it to the server under settingmode. Both outcomes are logged through
        // instructionBrushNew, and the redraw runs either way, so a failure leaves the previous
        // selection shown.
        BleDeviceConstant.bikeDevice?.setPowerModeSave(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                closeLoading()
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {

                        settingvalue = "3"
                        selectedBtnId = R.id.btn_save
                        // Mode code 3 follows the settingvalue mapping; settingmode!! throws if
                        // the extra was absent.
                        updateModelSettingValue(3, settingmode!!, 0)

                        CommonNetUtils.instructionBrushNew("设置省电模式", false, data)
                    }
                    else -> {
                        PopCenterUtils.showToastPop(this@BikePowerModeActivity, "设置省电模式失败,请重试")
                        CommonNetUtils.instructionBrushNew("设置省电模式", false, data)
                    }
                }
                //end state

                updateBtnUi()
                updateIconUi()
            }
        })
    }


    //标准模式
    private fun setPowerModeNormal() {

        // Same flow as setPowerModeSave, for standard mode with code 1.
        BleDeviceConstant.bikeDevice?.setPowerModeNormal(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                closeLoading()
                when (status) {

                    BleOrderStatusEnum.SUCCESS -> {
                        settingvalue = "1"
                        selectedBtnId = R.id.btn_normal
                        updateModelSettingValue(1, settingmode!!, 0)
                        CommonNetUtils.instructionBrushNew("设置标准模式", false, data)
                    }
                    else -> {
                        PopCenterUtils.showToastPop(this@BikePowerModeActivity, "设置标准模式失败,请重试")
                        CommonNetUtils.instructionBrushNew("设置标准模式", false, data)
                    }
                }//end state

                updateBtnUi()
                updateIconUi()
            }//end bleOrder
        })//end setPowerModeNormal
    }//end setPowerModeNormal


    //运动模式
    private fun setPowerModeMore() {

        // Same flow for sport mode with code 2.
        BleDeviceConstant.bikeDevice?.setPowerModeMore(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                closeLoading()
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        settingvalue = "2"
                        selectedBtnId = R.id.btn_more
                        updateModelSettingValue(2, settingmode!!, 0)
                        CommonNetUtils.instructionBrushNew("设置运动模式", false, data)
                    }
                    else -> {
                        PopCenterUtils.showToastPop(this@BikePowerModeActivity, "设置运动模式失败,请重试")
                        CommonNetUtils.instructionBrushNew("设置运动模式", false, data)
                    }
                }//end state

                updateBtnUi()
                updateIconUi()
            }//end bleOrder
        })//end setPowerModeMore
    }//end setPowerModeMore

    //降低速度档位
    private fun speedDownRate() {
        // Sends discreteValues[position], so position must be a valid index set by a slider.
        // Success commits position to defaultPosition and reports the actual value under paraType
        // "speed". Failure reverts position and moves both sliders back: for example, with
        // defaultPosition 1 (94), sliding to 0 sends 88, and a failure returns both sliders to
        // index 1.
        BleDeviceConstant.bikeDevice?.speedDownRate(discreteValues!![position],
            object : BleOrderListener {
                override fun bleOrder(state: BleOrderStatusEnum, data: BleData) {
                    closeLoading()
                    when (state) {
                        BleOrderStatusEnum.SUCCESS -> {
                            PopCenterUtils.showToastPop(this@BikePowerModeActivity, "速度设置成功")
                            defaultPosition = position
                            updateModelSettingValue(discreteValues!![defaultPosition], "speed", 0)
                        }
                        else -> {
                            position = defaultPosition
                            PopCenterUtils.showToastPop(this@BikePowerModeActivity, "速度设置失败,请重试")
                            binding?.seekbar?.setDefaultPosition(defaultPosition)
                            binding?.seekbar1?.setDefaultPosition(defaultPosition)
                        }
                    }//end state

                }//end bleOrder
            })//end speedDownRate
    }//end speedDownRate


    //提高速度档位
    private fun speedUpRate() {

        // Mirrors speedDownRate; on the five-level list, sliding to index 4 sends 130, and a
        // success stores 4 as defaultPosition and reports 130.
        BleDeviceConstant.bikeDevice?.speedUpRate(discreteValues!![position],
            object : BleOrderListener {
                override fun bleOrder(state: BleOrderStatusEnum, data: BleData) {
                    closeLoading()
                    when (state) {
                        BleOrderStatusEnum.SUCCESS -> {
                            PopCenterUtils.showToastPop(this@BikePowerModeActivity, "速度设置成功")
                            defaultPosition = position
                            updateModelSettingValue(discreteValues!![defaultPosition], "speed", 0)
                        }
                        else -> {
                            position = defaultPosition
                            PopCenterUtils.showToastPop(this@BikePowerModeActivity, "速度设置失败,请重试")
                            binding?.seekbar?.setDefaultPosition(defaultPosition)
                            binding?.seekbar1?.setDefaultPosition(defaultPosition)
                        }
                    }//end state

                }//end bleOrder
            })//end speedUpRate

    }//end speedUpRate


    //获取动力模式
    private fun getPowerMode() {

        // Reads the current mode from the device; this is the path that resolves settingvalue "0"
        // set up in initView.
        BleDeviceConstant.bikeDevice?.getPowerMode(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {

                closeLoading()

                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // The cast requires data.other to be a String on success; any other type
                        // throws.
                        val mode = data.other as String
                        Log.e(TAG + "[rxbus]", "mode=" + mode)
                        // Matching uses substring checks in this order: a reply containing "01" is
                        // standard even if it also contains another code; "02" or "04" both mean
                        // sport; and a reply with none of these changes nothing, although the
                        // dialog is already closed.
                        if (mode.contains("01")) {
                            //标准模式
                            settingvalue = "1"
                            selectedBtnId = R.id.btn_normal
                            updateBtnUi()
                            updateIconUi()

                            updateModelSettingValue(1, settingmode!!, 0)

                        } else if (mode.contains("02") || mode.contains("04")) {
                            //运动模式
                            settingvalue = "2"
                            selectedBtnId = R.id.btn_more
                            updateBtnUi()
                            updateIconUi()

                            updateModelSettingValue(2, settingmode!!, 0)

                        } else if (mode.contains("03")) {
                            //省电模式
                            settingvalue = "3"
                            selectedBtnId = R.id.btn_save

                            updateBtnUi()
                            updateIconUi()

                            updateModelSettingValue(3, settingmode!!, 0)

                        }
                    }
                    else -> {

                        //提示获取失败
                        PopCenterUtils.showTitleContentPop(
                            this@BikePowerModeActivity,
                            "消息提示",
                            "获取动力模式失败，请打开电源后重试",
                            "取消",
                            "重试",
                            object : OnSureListener {
                                override fun onClick() {
                                    //重试
                                    showBleDialog("正在获取模式设置")
                                    BleDeviceConstant.bikeDevice
                                        ?.addOrderQueue(BleFunctionEnum.POWER_MODE_GET)
                                }
                            }
                        )

                        // Only failed reads are logged through instructionBrushNew; successful
                        // reads are logged only to Logcat above.
                        CommonNetUtils.instructionBrushNew("获取动力模式", false, data)
                    }
                }//end state
            }//end bleOrder
        }
        )//end getPowerMode
    }

    /**
     * 蓝牙握手，成功时提示连接成功
     */
    private fun handshakeBle() {
        // Shows the success toast only when data.sendData is non-null and the state is SUCCESS;
        // any other result is silent apart from the log line.
        BleDeviceConstant.bikeDevice?.handshake(object : BleOrderListener {
            override fun bleOrder(state: BleOrderStatusEnum, data: BleData) {
                LogUtils.sInstance.logE(TAG, "handshakeBle", "data", "$data")
                data.sendData?.let {
                    when (state) {
                        BleOrderStatusEnum.SUCCESS -> {
                            PopCenterUtils.showToastPop(
                                this@BikePowerModeActivity, "蓝牙连接成功"
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }

    /**
     * Dispatches on eventBusType: 1056–1058 send the saving, standard and sport mode commands,
     * 1060 and 1059 send the speed down and up commands, and 1061 reads the mode. Unknown types
     * and a null message are ignored.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            1056 -> {
                setPowerModeSave()
            }
            1057 -> {
                setPowerModeNormal()
            }
            1058 -> {
                setPowerModeMore()
            }
            1060 -> {
                speedDownRate()
            }
            1059 -> {
                speedUpRate()
            }
            1061 -> {
                getPowerMode()
            }
            1003 -> {
                //蓝牙连接成功
                handshakeBle()
            }
            else -> {

            }
        }
    }

    /**
     * Skipped entirely when no bikeCode16 is stored. Every caller passes 0 for paraUnit. Only
     * success is handled, by posting EventBusMsg(100016); a failed request changes nothing on this
     * screen.
     */
    private fun updateModelSettingValue(paraValue: Int, paraType: String, paraUnit: Int) {

        if (TextUtils.isEmpty(BikeDatastore.bikeCode16)) {
            return
        }
        //[paraType: 模式设置项或 "speed"]
        //[paraValue: 模式时 1标准模式，2运动模式，3省电模式；速度时为对应的实际值]

        ModeSettingModel.getInstance()
            .functionSetting(
                BikeDatastore.bikeCode16,
                paraValue,
                paraType,
                paraUnit,
                object : BaseObserver<Any>() {
                    override fun onSuccess(model: HttpResult<Any>?) {
                        EventBus.getDefault().post(EventBusMsg(100016))
                    }
                })

    }

    /**
     * The dialog opened here is closed by closeLoading at the start of the BLE result handlers
     * above.
     */
    fun showBleDialog(content: String) {
        showLoading(content)
    }

}
