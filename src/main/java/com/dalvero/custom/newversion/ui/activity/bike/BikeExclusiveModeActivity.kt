/*
 * Shows and changes the bike's power mode (save, normal or more) and, when the launch extras carry
 * a speed spec, its speed level. The launch extras set the starting mode and the slider levels.
 * The buttons and sliders only show a loading dialog and queue a BLE order. Outcomes arrive in
 * onMessageEvent, which dispatches by event code to methods that call the matching device function
 * with a result callback. Each callback closes the dialog, updates selectedBtnId, settingvalue or
 * defaultPosition, redraws through updateBtnUi and updateIconUi where it applies, and reports the
 * new value with updateModelSettingValue; selectedBtnId is the shared state every redraw reads,
 * with -1 meaning nothing selected.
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
import com.dalvero.custom.databinding.ActivityExclusiveModeBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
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

/**
 * 车辆专属模式
 */
class BikeExclusiveModeActivity :
    BaseBindingActivity<ActivityExclusiveModeBinding>() {

    /**
     * Index into discreteValues of the last confirmed speed level; it only advances after a speed
     * order succeeds, and both sliders are reset to it when one fails.
     */
    var defaultPosition = 0 //滑动值

    /**
     * Speed levels sent to the device, one per slider position; stays null unless the value extra
     * has the two-part count-speed form.
     */
    var discreteValues: List<Int>? = null

    /**
     * True only when the value extra split into exactly two parts; while false, updateBtnUi keeps
     * both sliders hidden.
     */
    var isSpped = false

    var bikemode: String? = ""
    /**
     * Used as the setting key when a mode change is reported to the server.
     */
    var settingmode: String? = ""
    /**
     * Mode code from the launch extras, later overwritten by each successful mode change: 1
     * normal, 2 more, 3 save, and 0 asks the device for the current mode.
     */
    var settingvalue: String? = ""
    var value: String? = ""
    /**
     * View id of the active mode button (btn_normal, btn_more or btn_save); at -1 both redraw
     * methods return without touching the views.
     */
    var selectedBtnId = -1 //选择的模式
    /**
     * Slider position most recently sent, shared by both sliders; it starts at -1, so the first
     * slide always differs and queues an order.
     */
    var position = -1

    /**
     * Reads the extras, sets up the toolbar and bike image, picks the starting mode, builds the
     * speed sliders when possible and wires the three mode buttons. EventBus is registered first
     * so event codes that arrive after the orders queued here can reach onMessageEvent.
     */
    override fun initView(bundle: Bundle?) {
        registerEventBus()
        intent.run {
            bikemode = getStringExtra("bikemode")
            settingmode = getStringExtra("settingmode")
            settingvalue = getStringExtra("settingvalue")
            value = getStringExtra("value")
        }
        binding?.run {
            ImmersionBar.with(this@BikeExclusiveModeActivity).transparentStatusBar()
                .transparentNavigationBar().statusBarDarkFont(true).init()

            toolbar.tvTitle.text = "专属模式"
            toolbar.ivBack.setOnClickListener {
                finish()
            }

            Glide.with(ivBike).load(BikeDatastore.bikeUrl).into(ivBike)

            // Any other settingvalue, including null, leaves selectedBtnId at -1, so nothing is
            // highlighted until a mode query or mode change succeeds.
            when (settingvalue) {
                "1" -> {
                    selectedBtnId = R.id.btn_normal
                }
                "2" -> {
                    selectedBtnId = R.id.btn_more
                }
                "3" -> {
                    selectedBtnId = R.id.btn_save
                }
                "0" -> {
                    // Code 0 means the mode is unknown, so the device is queried; getPowerMode
                    // handles the answer and offers a retry on failure.
                    showBleDialog("正在获取模式设置")
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.POWER_MODE_GET)
                }
            }

            if (!TextUtils.isEmpty(value)) {
                isSpped = false
                // Expected form is count-speed, for example "5-115": ss becomes ["5", "115"], the
                // five-level list is chosen, and indexOf(115) gives defaultPosition 3.
                val ss = value?.split("-")?.toTypedArray()
                if (ss != null && ss.size == 2) {
                    isSpped = true
                    if (ss[0] == "3") {
                        discreteValues = arrayListOf(88, 94, 100)
                    } else if (ss[0] == "5") {
                        discreteValues = arrayListOf(88, 94, 100, 115, 130)
                    }
                    // A non-numeric speed part throws here and is only logged, leaving
                    // defaultPosition at its starting 0.
                    try {
                        val index = discreteValues?.indexOf(ss[1].toInt())
                        if (index != null) {
                            defaultPosition = index
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Both sliders get one division and one tick per level. seekbar serves normal
                    // mode and seekbar1 serves more mode, and each has its own progress colour.
                    seekbar.setDivisions(discreteValues!!.size)
                    seekbar.setProgressColor(com.dalvero.custom.R.color.color_0B80FC)

                    //创建刻度
                    rulerView.numberOfTicks = discreteValues!!.size

                    seekbar1.setDivisions(discreteValues!!.size)
                    seekbar1.setProgressColor(com.dalvero.custom.R.color.color_E0592A)

                    //创建刻度
                    rulerView1.numberOfTicks = discreteValues!!.size

                    // The four extra labels are hidden for three levels and shown for five,
                    // matching the tick count; both sliders start at the parsed level.
                    if (discreteValues?.size == 3) {
                        tv1.visibility = View.INVISIBLE
                        tv2.visibility = View.INVISIBLE
                        tv3.visibility = View.INVISIBLE
                        tv4.visibility = View.INVISIBLE
                        seekbar.setDefaultPosition(defaultPosition)
                        seekbar1.setDefaultPosition(defaultPosition)
                    } else if (discreteValues?.size == 5) {
                        tv1.visibility = View.VISIBLE
                        tv2.visibility = View.VISIBLE
                        tv3.visibility = View.VISIBLE
                        tv4.visibility = View.VISIBLE
                        seekbar.setDefaultPosition(defaultPosition)
                        seekbar1.setDefaultPosition(defaultPosition)
                    }

                    //速度
                    seekbar.setSlideListener { newPosition: Int ->
                        if (position != newPosition) {
                            // A slide only queues an order; speedDownRate or speedUpRate reads
                            // discreteValues[position] later. Positions 0 to 2 (88, 94, 100) use
                            // the down order and 3 to 4 (115, 130) use the up order, so with three
                            // levels every slide uses the down order.
                            showBleDialog("速度调节")
                            position = newPosition
                            if (position <= 2) {
                                BleDeviceConstant.bikeDevice
                                    ?.addOrderQueue(BleFunctionEnum.SPEED_DOWN_RATE)
                            } else {
                                BleDeviceConstant.bikeDevice
                                    ?.addOrderQueue(BleFunctionEnum.SPEED_UP_RATE)
                            }
                        }
                    }

                    //速度
                    seekbar1.setSlideListener { newPosition: Int ->
                        if (position != newPosition) {
                            // Same handling as the first slider and the same position field, so
                            // moving this bar to the index the other bar last sent queues nothing.
                            showBleDialog("速度调节")
                            position = newPosition
                            if (position <= 2) {
                                BleDeviceConstant.bikeDevice
                                    ?.addOrderQueue(BleFunctionEnum.SPEED_DOWN_RATE)
                            } else {
                                BleDeviceConstant.bikeDevice
                                    ?.addOrderQueue(BleFunctionEnum.SPEED_UP_RATE)
                            }
                        }
                    }
                }
            } else {
                // Without a speed spec the sliders stay hidden; updateBtnUi runs again after the
                // buttons are wired.
                isSpped = false
                updateBtnUi()
            }

            //省电模式
            btnSave.setOnClickListener { view: View ->
                if (selectedBtnId != view.id) {
                    //判断蓝牙连接状态
                    if (!BleDeviceConstant.bleIsConnect()) {
                        // Comparing against view.id means tapping the mode that is already active
                        // does nothing. Without a BLE connection only this toast appears and no
                        // order is queued.
                        PopCenterUtils.showToastPop(this@BikeExclusiveModeActivity, "请先连接蓝牙,连接成功后重试")
                        return@setOnClickListener
                    } else {
                        // The selection is not changed here; setPowerModeSave moves selectedBtnId
                        // only after the device reports success.
                        showBleDialog("正在开启省电模式")
                        BleDeviceConstant.bikeDevice
                            ?.addOrderQueue(BleFunctionEnum.POWER_MODE_SAVE)
                    }
                }
            }

            //标准模式
            btnNormal.setOnClickListener { view: View ->
                if (selectedBtnId != view.id) {
                    //判断蓝牙连接状态
                    if (!BleDeviceConstant.bleIsConnect()) {
                        PopCenterUtils.showToastPop(this@BikeExclusiveModeActivity, "请先连接蓝牙,连接成功后重试")
                        return@setOnClickListener
                    } else {

                        // Normal mode; its loading text calls it the gentle mode, and success
                        // later sets settingvalue to 1.
                        showBleDialog("正在开启温和模式")
                        BleDeviceConstant.bikeDevice
                            ?.addOrderQueue(BleFunctionEnum.POWER_MODE_NORMAL)
                    }
                }
            }

            //运动模式
            btnMore.setOnClickListener { view: View ->
                if (selectedBtnId != view.id) {
                    //判断蓝牙连接状态
                    if (!BleDeviceConstant.bleIsConnect()) {
                        PopCenterUtils.showToastPop(this@BikeExclusiveModeActivity, "请先连接蓝牙,连接成功后重试")
                        return@setOnClickListener
                    } else {

                        // More mode; success later sets settingvalue to 2.
                        showBleDialog("正在开启运动模式")
                        BleDeviceConstant.bikeDevice
                            ?.addOrderQueue(BleFunctionEnum.POWER_MODE_MORE)
                    }
                }
            }

            // Draws the starting selection; while selectedBtnId is still -1, for example during
            // the code-0 mode query, both calls leave the views as laid out.
            updateBtnUi()
            updateIconUi()

        }

    }

    /**
     * Redraws the three mode cards and slider visibility from selectedBtnId and isSpped. The work
     * is launched on the main dispatcher in lifecycleScope, so drawing happens on the main thread
     * whichever thread calls this, it runs after the caller returns, and it is dropped once the
     * activity's lifecycle ends.
     */
    fun updateBtnUi() {
        lifecycleScope.launch(Dispatchers.Main) {
            if (selectedBtnId == -1)
                return@launch
            binding?.run {

                // A card gets its highlighted background and check icon only when it is the
                // selected one; the other two fall back to the shared unselected background.
                llSave.setBackgroundResource(
                    if (selectedBtnId == R.id.btn_save) com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_14
                    else com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_13
                )

                ivCheckedSave.run {
                    Glide.with(this)
                        .load(if (selectedBtnId == R.id.btn_save) com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_9 else com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_11)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(this)
                }

                llNormal.setBackgroundResource(
                    if (selectedBtnId == R.id.btn_normal) com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_15
                    else com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_13
                )

                ivCheckedNormal.run {
                    Glide.with(this)
                        .load(if (selectedBtnId == R.id.btn_normal) com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_6 else com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_8)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(this)
                }

                llMore.setBackgroundResource(
                    if (selectedBtnId == R.id.btn_more) com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_16
                    else com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_13
                )

                ivCheckedMore.run {
                    Glide.with(this)
                        .load(if (selectedBtnId == R.id.btn_more) com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable else com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_4)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(this)
                }

                // At most one slider is visible: seekbar for normal, seekbar1 for more, and none
                // for save or when no speed spec was given.
                if (!isSpped) {
                    seekbar.visibility = View.GONE
                    seekbar1.visibility = View.GONE
                } else {
                    when (selectedBtnId) {
                        R.id.btn_save -> {
                            seekbar.visibility = View.GONE
                            seekbar1.visibility = View.GONE
                        }
                        R.id.btn_normal -> {
                            //滑动
                            seekbar.visibility = View.VISIBLE
                            seekbar1.visibility = View.GONE

                            // Positioning is posted to the bar's queue so it runs after the
                            // visibility change rather than while the bar is still gone.
                            seekbar.post {
                                seekbar.setDefaultPosition(defaultPosition)
                            }
                        }
                        R.id.btn_more -> {
                            //滑动
                            seekbar.visibility = View.GONE
                            seekbar1.visibility = View.VISIBLE

                            seekbar1.post {
                                seekbar1.setDefaultPosition(defaultPosition)
                            }
                        }
                        else -> {
                        }
                    }
                }

            }
        }
    }

    /**
     * Sets the large background and tint image for the selected mode. Unlike updateBtnUi, it runs
     * at once on the calling thread, and it logs selectedBtnId before the -1 check so an unset
     * selection still shows in the log.
     */
    fun updateIconUi() {
        Log.e("$TAG[updateIconUi]", "selectedBtnId=$selectedBtnId") //选择模式

        if (selectedBtnId == -1)
            return

        binding?.run {

            when (selectedBtnId) {
                R.id.btn_save -> {
                    llBg.setBackgroundResource(com.dalvero.custom.R.mipmap.bike_super_performance_mode_activity_mipmap_4)

                    ivTint.run {
                        Glide.with(this)
                            .load(com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_10)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(this)
                    }
                }
                R.id.btn_normal -> {
                    llBg.setBackgroundResource(com.dalvero.custom.R.mipmap.bike_super_performance_mode_activity_mipmap_3)

                    ivTint.run {
                        Glide.with(this)
                            .load(com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_7)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(this)
                    }
                }
                R.id.btn_more -> {
                    llBg.setBackgroundResource(com.dalvero.custom.R.mipmap.bike_super_performance_mode_activity_mipmap)

                    ivTint.run {
                        Glide.with(this)
                            .load(com.dalvero.custom.R.drawable.bike_exclusive_mode_activity_drawable)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(this)
                    }
                }
                else -> {
                }
            }

        }
    }

    /**
     * 省电模式
     */
    fun setPowerModeSave() {
        // Registers the result callback for the save order on the current bike device; with no
        // device set, nothing happens and the loading dialog stays open.
        BleDeviceConstant.bikeDevice?.run {
            setPowerModeSave { status: BleOrderStatusEnum, data: BleData ->
                //关闭加载框
                closeLoading()
                // On success the selection moves to save, code 3 is reported to the server and the
                // order is logged with instructionBrushNew. On failure the old selection stays, so
                // the redraw below keeps its look.
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {

                        settingvalue = "3"
                        selectedBtnId = R.id.btn_save
                        updateModelSettingValue(3, settingmode!!, 0)

                        CommonNetUtils.instructionBrushNew("设置省电模式", false, data)
                    }
                    else -> {
                        PopCenterUtils.showToastPop(this@BikeExclusiveModeActivity, "设置省电模式失败,请重试")
                        CommonNetUtils.instructionBrushNew("设置省电模式", false, data)
                    }
                }

                updateBtnUi()
                updateIconUi()
            }
        }
    }

    /**
     * 标准模式
     */
    fun setPowerModeNormal() {
        BleDeviceConstant.bikeDevice?.run {
            // Same flow as setPowerModeSave, with code 1 and btn_normal on success.
            setPowerModeNormal { status: BleOrderStatusEnum, data: BleData ->
                //关闭加载框
                closeLoading()
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        settingvalue = "1"
                        selectedBtnId = R.id.btn_normal
                        updateModelSettingValue(1, settingmode!!, 0)

                        CommonNetUtils.instructionBrushNew("设置标准模式", false, data)
                    }
                    else -> {
                        PopCenterUtils.showToastPop(this@BikeExclusiveModeActivity, "设置标准模式失败,请重试")
                        CommonNetUtils.instructionBrushNew("设置标准模式", false, data)
                    }
                }

                updateBtnUi()
                updateIconUi()
            }
        }
    }

    /**
     * 运动模式
     */
    fun setPowerModeMore() {
        BleDeviceConstant.bikeDevice?.run {
            // Same flow as setPowerModeSave, with code 2 and btn_more on success.
            setPowerModeMore { status: BleOrderStatusEnum, data: BleData ->
                //关闭加载框
                closeLoading()
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        settingvalue = "2"
                        selectedBtnId = R.id.btn_more
                        updateModelSettingValue(2, settingmode!!, 0)

                        CommonNetUtils.instructionBrushNew("设置运动模式", false, data)
                    }
                    else -> {
                        PopCenterUtils.showToastPop(this@BikeExclusiveModeActivity, "设置运动模式失败,请重试")
                        CommonNetUtils.instructionBrushNew("设置运动模式", false, data)
                    }
                }

                updateBtnUi()
                updateIconUi()
            }
        }
    }

    /**
     * Sends the level at position, for example position 1 sends 94. On success that index becomes
     * the confirmed defaultPosition and the level is reported under the key "speed". On failure,
     * position and both sliders go back to the last confirmed index; the mode cards are not
     * redrawn either way.
     */
    fun speedDownRate() {
        BleDeviceConstant.bikeDevice?.run {
            speedDownRate(
                discreteValues!![position]
            ) { status: BleOrderStatusEnum, data: BleData ->
                //关闭加载框
                closeLoading()
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        PopCenterUtils.showToastPop(this@BikeExclusiveModeActivity, "速度设置成功")
                        defaultPosition = position

                        updateModelSettingValue(discreteValues!![defaultPosition], "speed", 0)
                    }
                    else -> {
                        PopCenterUtils.showToastPop(this@BikeExclusiveModeActivity, "速度设置失败,请重试")
                        position = defaultPosition
                        binding?.run {
                            seekbar?.setDefaultPosition(defaultPosition)
                            seekbar1?.setDefaultPosition(defaultPosition)
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as speedDownRate but with the up order, reached for positions above 2; for example
     * position 4 sends 130.
     */
    fun speedUpRate() {
        BleDeviceConstant.bikeDevice?.run {
            speedUpRate(
                discreteValues!![position]
            ) { status: BleOrderStatusEnum, data: BleData ->
                //关闭加载框
                closeLoading()
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        PopCenterUtils.showToastPop(this@BikeExclusiveModeActivity, "速度设置成功")
                        defaultPosition = position

                        updateModelSettingValue(discreteValues!![defaultPosition], "speed", 0)
                    }
                    else -> {
                        PopCenterUtils.showToastPop(this@BikeExclusiveModeActivity, "速度设置失败,请重试")
                        position = defaultPosition
                        binding?.run {
                            seekbar?.setDefaultPosition(defaultPosition)
                            seekbar1?.setDefaultPosition(defaultPosition)
                        }
                    }
                }
            }
        }
    }

    fun getPowerMode() {
        BleDeviceConstant.bikeDevice?.run {
            getPowerMode { status: BleOrderStatusEnum, result: BleData ->
                //关闭加载框
                closeLoading()

                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // The reply text is checked in order: "01" gives normal (1), "02" or "04"
                        // gives more (2), "03" gives save (3). The first match wins. Any other
                        // text changes nothing, although the loading dialog is already closed.
                        val mode = result.other as String
                        Log.e("$TAG[rxbus]", "mode=$mode")
                        if (mode.contains("01")) {
                            settingvalue = "1"
                            selectedBtnId = R.id.btn_normal

                            updateBtnUi()
                            updateIconUi()
                            updateModelSettingValue(1, settingmode!!, 0)
                        } else if (mode.contains("02") || mode.contains("04")) {
                            settingvalue = "2"
                            selectedBtnId = R.id.btn_more

                            updateBtnUi()
                            updateIconUi()
                            updateModelSettingValue(2, settingmode!!, 0)
                        } else if (mode.contains("03")) {
                            settingvalue = "3"
                            selectedBtnId = R.id.btn_save

                            updateBtnUi()
                            updateIconUi()
                            updateModelSettingValue(3, settingmode!!, 0)
                        }
                    }
                    else -> {
                        // Failure offers a retry that shows the loading dialog again and re-queues
                        // the query, so this repeats until the query succeeds or the user cancels.
                        PopCenterUtils.showTitleContentPop(
                            this@BikeExclusiveModeActivity,
                            "消息提示",
                            "获取动力模式失败，请打开电源后重试",
                            "取消",
                            "重试",
                            object : OnSureListener {
                                override fun onClick() {
                                    showBleDialog("正在获取模式设置")
                                    BleDeviceConstant.bikeDevice
                                        ?.addOrderQueue(BleFunctionEnum.POWER_MODE_GET)
                                }
                            })

                        CommonNetUtils.instructionBrushNew("获取动力模式", false, result)
                    }
                }
            }
        }
    }

    //蓝牙握手
    private fun handshakeBle() {
        BleDeviceConstant.bikeDevice?.run {
            handshake { status: BleOrderStatusEnum, data: BleData ->
                LogUtils.sInstance.logE(TAG, "handshakeBle", "data", data.toString())
                if (data.sendData != null) {
                    when (status) {
                        BleOrderStatusEnum.SUCCESS -> {
                            PopCenterUtils.showToastPop(this@BikeExclusiveModeActivity, "蓝牙连接成功")
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        // Routes event codes to handlers: 1056 save, 1057 normal, 1058 more, 1059 speed up, 1060
        // speed down, 1061 mode query, 1003 handshake. Other codes and a null message are ignored.
        when (msg?.eventBusType) {
            //省电
            1056 -> {
                setPowerModeSave()
            }
            //温和
            1057 -> {
                setPowerModeNormal()
            }
            //运动
            1058 -> {
                setPowerModeMore()
            }
            //速度突然降
            1060 -> {
                speedDownRate()
            }
            //速度缓启动
            1059 -> {
                speedUpRate()
            }
            //获取动力模式
            1061 -> {
                getPowerMode()
            }
            //蓝牙握手
            1003 -> {
                handshakeBle()
            }
        }
    }

    /**
     * Reports a setting to the server for the bike in BikeDatastore.bikeCode16. Mode changes pass
     * code 1 to 3 with settingmode as the key, and speed changes pass the level with "speed";
     * every call here passes 0 as the third argument. Nothing is sent when the bike code is empty.
     * Only success is handled, by posting event 100016, and failures get no feedback on this
     * screen.
     */
    fun updateModelSettingValue(mode: Int, mode1: String, mode2: Int) {
        if (TextUtils.isEmpty(BikeDatastore.bikeCode16)) {
            return
        }

        ModeSettingModel.getInstance().functionSetting(
            BikeDatastore.bikeCode16,
            mode,
            mode1,
            mode2,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    EventBus.getDefault().post(EventBusMsg(100016))
                }
            }
        )
    }

    /**
     * Every BLE order queued here first shows this dialog, and every result callback except the
     * handshake closes it with closeLoading.
     */
    fun showBleDialog(content: String) {
        showLoading(content)
    }

    override fun getLayoutRes(): Int = R.layout.activity_exclusive_mode
}
