/*
 * Shows a "more functions" settings screen for a bike in a virtual-experience mode. A JSON
 * catalogue embedded in the class is flattened into group header rows and setting rows, then
 * handed to BikeMoreFunctionMultiAdapter. Taps are routed by each row's name and smarttype: most
 * end in a toast, while smarttype 1 and 2 rows can send an on/off change to the server through
 * ModeSettingModel or queue a BLE command on BleDeviceConstant.bikeDevice. The shared position
 * field links a tap to the later server or BLE result handlers, which update that row's
 * settingvalue, rebind it and report the outcome through CommonNetUtils.instructionBrushNew. On
 * pause the list is serialized to Room, and on destroy the RxBus subscription is released.
 */
package com.dalvero.custom.newversion.ui.experience.ui.activity

import android.os.Bundle
import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.reflect.TypeToken
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityExperienceMoreFunctionBinding
import com.dalvero.custom.newversion.adapter.bike.BikeMoreFunctionMultiAdapter
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BikeMoreFunctionData
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.dalvero.custom.review.rxBus.MsgEvent
import com.dalvero.custom.review.rxBus.RxBus
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Activity behind the virtual-experience more-functions list. Its layout comes from getLayoutRes
 * and its view binding from the type parameter.
 */
class ExperienceBikeMoreFunctionActivity : BaseBindingActivity<ActivityExperienceMoreFunctionBinding>() {

    /**
     * Read from the "acc" intent extra and copied to adapter.isBleConnect. For smarttype 0 rows,
     * true leads to the "unavailable in virtual experience" toast and false to the "please start
     * the vehicle" toast.
     */
    private var acc: Boolean = false
    lateinit var adapter: BikeMoreFunctionMultiAdapter
    private var disposable: Disposable? = null
    /**
     * Index of the row whose status view was tapped last, and -1 until the first such tap. The
     * server observer callbacks and the BLE result handlers read this field when they run, not a
     * copy taken at tap time, so they act on whichever row was tapped most recently.
     */
    private var position = -1
    /**
     * Optional "ctrVersion" intent extra, null when absent. Only refreshFunctionData reads it.
     */
    private var ctrVersion: String? = ""
    var cacheFunctionItemList = mutableListOf<Any>()

    /**
     * Order matters here. The intent extras are read before the adapter is built, so isBleConnect
     * gets the right value. The adapter also exists before getData submits rows to it and before
     * the listeners cast its items.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Subscribes to RxBus and registers for EventBus before any UI work. onMessageEvent
        // ignores every EventBus message.
        initRxBus()
        registerEventBus()
        // A missing extra defaults to false, which selects the "please start the vehicle" path for
        // smarttype 0 toggles.
        acc = intent.getBooleanExtra("acc", false)
        ctrVersion = intent.getStringExtra("ctrVersion")
        adapter = BikeMoreFunctionMultiAdapter()
        adapter.isBleConnect = acc
        // If binding is null, none of the title, listeners or data are set up, and the list stays
        // empty.
        binding?.let {
            it.toolbar.ivBack.setOnClickListener {
                finish()
            }
            // The title "更多功能" (more functions) is fixed here and not taken from the data.
            it.toolbar.tvTitle.text = "更多功能"
            // Pull-to-refresh only ends the animation at once. It does not reload the list, which
            // comes solely from jsonData.
            it.smartRefreshLayout.setOnRefreshListener {
                binding?.smartRefreshLayout?.finishRefresh()
            }
            it.recycler.adapter = adapter
            // Fills the list from the embedded JSON. Every row it adds is a FunctionItemList,
            // which the casts in both listeners depend on.
            getData()
            // Handles taps on a row's status view. The index is stored in position first because
            // the later network or BLE callbacks find the row through that field.
            adapter.addOnItemChildClickListener(R.id.tv_setting_status_view) { _, _, position ->
                this.position = position
                // Checked by name before smarttype, so the soft-start row always just toasts,
                // whatever acc is, and no request is sent.
                if ((adapter.items[position] as FunctionItemList).name == "软启动") {
                    // Rebinds the row from its data, which this branch leaves unchanged.
                    adapter.notifyItemChanged(position)
                    PopCenterUtils.showToastPop(this@ExperienceBikeMoreFunctionActivity, "虚拟体验下，该功能无法使用")
                    return@addOnItemChildClickListener
                }
                // Every entry in jsonData has smarttype 0, so with the embedded data only the
                // first branch runs. Branches 1 and 2 apply only to rows carrying those values.
                when ((adapter.items[position] as FunctionItemList).smarttype) {
                    0 -> {
                        //蓝牙类设置
                        Log.e(
                            TAG + "HAND_SHAKE",
                            "${BleDeviceConstant.bikeDevice?.connectStatus}---"
                        )
                        // Both outcomes only show a toast and rebind. No setting is changed for
                        // smarttype 0 rows.
                        if (acc) {
                            PopCenterUtils.showToastPop(this@ExperienceBikeMoreFunctionActivity, "虚拟体验下，该功能无法使用")
                            adapter.notifyItemChanged(position)
                        } else {
                            adapter.notifyItemChanged(position)
                            PopCenterUtils.showToastPop(this@ExperienceBikeMoreFunctionActivity, "请启动车辆")
                        }
                    }
                    // Server-side settings. A settingvalue of "0" counts as off and sends 1; any
                    // other string, such as "1", counts as on and sends 0. The loading text is
                    // "正在开启" or "正在关闭" followed by describe, and the request uses type 1.
                    1 -> {
                        //设置类接口
                        if ((adapter.items[position] as FunctionItemList).settingvalue == "0") {
                            showLoading("正在开启${(adapter.items[position] as FunctionItemList).describe}")
                            updateModelSettingValue(
                                1,
                                (adapter.items[position] as FunctionItemList).name,
                                1
                            )
                        } else {
                            showLoading("正在关闭${(adapter.items[position] as FunctionItemList).describe}")
                            updateModelSettingValue(
                                0,
                                (adapter.items[position] as FunctionItemList).name,
                                1
                            )
                        }
                    }
                    // Controller settings. With a BLE link, the matching on/off command is queued
                    // on the bike device. Without one, the same server request as smarttype 1 is
                    // sent instead.
                    2 -> {
                        //控制器
                        if (BleDeviceConstant.bleIsConnect()) {
                            // Uses the same rule as the server branch: "0" queues the ON command
                            // and anything else queues the OFF command.
                            if ((adapter.items[position] as FunctionItemList).settingvalue == "0") {
                                openModeSetting(
                                    "正在开启${(adapter.items[position] as FunctionItemList).describe}",
                                    (adapter.items[position] as FunctionItemList).name
                                )
                            } else {
                                closeModeSetting(
                                    "正在关闭${(adapter.items[position] as FunctionItemList).describe}",
                                    (adapter.items[position] as FunctionItemList).name
                                )
                            }
                        } else {
                            // Fallback when BLE is not connected, identical to the smarttype 1
                            // branch.
                            if ((adapter.items[position] as FunctionItemList).settingvalue == "0") {
                                showLoading("正在开启${(adapter.items[position] as FunctionItemList).describe}")
                                updateModelSettingValue(
                                    1,
                                    (adapter.items[position] as FunctionItemList).name,
                                    1
                                )
                            } else {
                                showLoading("正在关闭${(adapter.items[position] as FunctionItemList).describe}")
                                updateModelSettingValue(
                                    0,
                                    (adapter.items[position] as FunctionItemList).name,
                                    1
                                )
                            }
                        }
                    }
                    else -> {
                        //其他类型
                    }
                }
            }

            // Handles whole-row taps. This listener does not update position, so it never feeds
            // the result handlers. The names listed first always get the unavailable toast.
            adapter.setOnItemClickListener { _, _, position ->
                // 虚拟体验下以下功能均不可用
                when ((adapter.items[position] as FunctionItemList).name) {
                    "nfcStudyCard" -> {
                        PopCenterUtils.showToastPop(
                            this@ExperienceBikeMoreFunctionActivity,
                            "虚拟体验下，该功能无法使用"
                        )
                    }
                    "实验室" -> {
                        PopCenterUtils.showToastPop(
                            this@ExperienceBikeMoreFunctionActivity,
                            "虚拟体验下，该功能无法使用"
                        )
                    }
                    "lostMode" -> {
                        PopCenterUtils.showToastPop(
                            this@ExperienceBikeMoreFunctionActivity,
                            "虚拟体验下，该功能无法使用"
                        )
                    }
                    "customSound" -> {
                        PopCenterUtils.showToastPop(
                            this@ExperienceBikeMoreFunctionActivity,
                            "虚拟体验下，该功能无法使用"
                        )
                    }
                    "dashboardMediaConnection" -> {
                        PopCenterUtils.showToastPop(
                            this@ExperienceBikeMoreFunctionActivity,
                            "虚拟体验下，该功能无法使用"
                        )
                    }
                    "dashboardSkin" -> {
                        PopCenterUtils.showToastPop(
                            this@ExperienceBikeMoreFunctionActivity,
                            "虚拟体验下，该功能无法使用"
                        )
                    }
                    "sos" -> {
                        PopCenterUtils.showToastPop(
                            this@ExperienceBikeMoreFunctionActivity,
                            "虚拟体验下，该功能无法使用"
                        )
                    }
                    "screenMirroring" -> {
                        PopCenterUtils.showToastPop(
                            this@ExperienceBikeMoreFunctionActivity,
                            "虚拟体验下，该功能无法使用"
                        )
                    }
                    "chargePower" -> {
                        PopCenterUtils.showToastPop(
                            this@ExperienceBikeMoreFunctionActivity,
                            "虚拟体验下，该功能无法使用"
                        )
                    }
                    "车辆信息" -> {
                        PopCenterUtils.showToastPop(
                            this@ExperienceBikeMoreFunctionActivity,
                            "虚拟体验下，该功能无法使用"
                        )
                    }
                    "geoFence" -> {
                        PopCenterUtils.showToastPop(
                            this@ExperienceBikeMoreFunctionActivity,
                            "虚拟体验下，该功能无法使用"
                        )
                    }
                    else -> {
                        // Reached for names not listed above. smarttype 0 rows get "please start
                        // the vehicle" when acc is false. Header rows have name "" and a null
                        // smarttype, so null == 0 is false. They fall into the inner when, match
                        // nothing and do nothing.
                        if ((adapter.items[position] as FunctionItemList).smarttype == 0 && !acc) {
                            PopCenterUtils.showToastPop(
                                this@ExperienceBikeMoreFunctionActivity,
                                "请启动车辆"
                            )
                        } else {
                            // With acc true or a non-zero smarttype, only power, brightness and
                            // newExclusiveMode react, again with the unavailable toast. Other
                            // names, such as autoarm, do nothing on a row tap.
                            when ((adapter.items[position] as FunctionItemList).name) {
                                "power" -> {
                                    PopCenterUtils.showToastPop(
                                        this@ExperienceBikeMoreFunctionActivity,
                                        "虚拟体验下，该功能无法使用"
                                    )
                                }
                                "brightness" -> {
                                    PopCenterUtils.showToastPop(
                                        this@ExperienceBikeMoreFunctionActivity,
                                        "虚拟体验下，该功能无法使用"
                                    )
                                }
                                "newExclusiveMode" -> {
                                    PopCenterUtils.showToastPop(
                                        this@ExperienceBikeMoreFunctionActivity,
                                        "虚拟体验下，该功能无法使用"
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Subscribes to MsgEvent with an empty consumer. The Disposable is kept only so onDestroy can
     * unbind it through RxBus.
     */
    private fun initRxBus() {
        disposable = RxBus.getInstance().toObservable(this, MsgEvent::class.java)
            .subscribe { }
    }

    /**
     * Shows the loading dialog, then maps the row name to an *_ON BLE function and queues it on
     * bikeDevice. The ?. call skips queuing when bikeDevice is null. Names without a branch, and
     * 软启动, queue nothing, so only the loading is shown.
     */
    private fun openModeSetting(msg: String, name: String?) {
        showBleDialog(msg)
        when (name) {
            "rampParking" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.RAMP_PARK_ON)
            }
            "moving" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CAR_ASSISTANCE_ON)
            }
            "headlights" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.LIGHT_SENSE_ON)
            }
            "autoarm" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.AUTO_DEFEND_ON)
            }
            "antiSlip" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.TCS_ON)
            }
            "courtesyLamp" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.WELCOME_LIGHT_ON)
            }
            "定速巡航" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CRUISE_CONTROL_ON)
            }
            "陡坡缓降" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.HILL_DESCENT_ON)
            }
            "transfer" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.LOCK_MOTOR_ON)
            }
            "坐垫感应" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SADDLE_SENSE_ON)
            }
            "边支撑感应" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SIDE_SUPPORT_SENSE_ON)
            }
            "软启动" -> {   //不下发指令
            }
            "童锁" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CHILD_LOCK_ON)
            }
        }
    }

    /**
     * Mirror of openModeSetting using the *_OFF functions. The same names are handled, and 软启动
     * again sends no command.
     */
    private fun closeModeSetting(msg: String, name: String?) {
        showBleDialog(msg)
        when (name) {
            "rampParking" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.RAMP_PARK_OFF)
            }
            "moving" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CAR_ASSISTANCE_OFF)
            }
            "headlights" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.LIGHT_SENSE_OFF)
            }
            "autoarm" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.AUTO_DEFEND_OFF)
            }
            "antiSlip" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.TCS_OFF)
            }
            "courtesyLamp" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.WELCOME_LIGHT_OFF)
            }
            "定速巡航" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CRUISE_CONTROL_OFF)
            }
            "陡坡缓降" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.HILL_DESCENT_OFF)
            }
            "transfer" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.LOCK_MOTOR_OFF)
            }
            "坐垫感应" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SADDLE_SENSE_OFF)
            }
            "边支撑感应" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SIDE_SUPPORT_SENSE_OFF)
            }
            "软启动" -> {   //不下发指令
            }
            "童锁" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CHILD_LOCK_OFF)
            }
        }
    }

    /**
     * Thin wrapper, so BLE flows and server flows share the same loading UI.
     */
    private fun showBleDialog(msg: String) {
        showLoading(msg)
    }

    /**
     * Sends one on/off change for the named function to the server for BikeDatastore.bikeCode16.
     * settingValue is 1 for on and 0 for off. type is 1 from the tap handlers and BLE fallbacks,
     * and 0 after a BLE success. startOperationTime is a default argument, evaluated at each call,
     * so it records when this request began unless the caller passes a value.
     */
    private fun updateModelSettingValue(
        settingValue: Int,
        name: String,
        type: Int,
        bleData: BleData? = null,
        startOperationTime: Long = TimeUtils.getNowMills()
    ) {
        // The observer callbacks below modify adapter items directly and index them with the
        // current position field.
        ModeSettingModel.getInstance().functionSetting(
            BikeDatastore.bikeCode16,
            settingValue,
            name,
            type,
            object : BaseObserver<Any>() {
                // Stores the requested value as the row's settingvalue (settingValue 1 gives "1"),
                // then rebinds. Only rows with a non-zero smarttype are reported, with result "成功"
                // (success).
                override fun onSuccess(clientResponse: HttpResult<Any>?) {
                    (adapter.items[position] as FunctionItemList).settingvalue =
                        settingValue.toString()
                    adapter.notifyItemChanged(position)
                    val message =
                        if (settingValue == 1) "开启${(adapter.items[position] as FunctionItemList).describe}"
                        else "关闭${(adapter.items[position] as FunctionItemList).describe}"
                    val smartType = (adapter.items[position] as FunctionItemList).smarttype
                    if (smartType != 0)
                        // Reports the message, true, the BleData passed in (null from the tap
                        // handlers), the result text, no error info and the start time.
                        CommonNetUtils.instructionBrushNew(
                            message,
                            true,
                            bleData,
                            "成功",
                            null,
                            startOperationTime
                        )
                }

                // Sets settingvalue to the opposite of the requested value: a request for 1 leaves
                // "0", and a request for 0 leaves "1". The rebind is posted to the UI thread.
                // Nothing is reported on this path.
                override fun onFalse(e: MyResultException?) {
                    super.onFalse(e)
                    (adapter.items[position] as FunctionItemList).settingvalue =
                        if (settingValue == 0) "1" else "0"
                    ThreadUtils.runOnUiThread {
                        adapter.notifyItemChanged(position)
                    }
                }

                // Same rollback as onFalse, plus a "失败" (failure) report for non-zero smarttype
                // rows. The error info is the "errorinfo" entry of the exception map. It is ""
                // when the exception or map is null, and the text "null" when the key is missing.
                override fun onResponseError(e: MyResultException?) {
                    super.onResponseError(e)
                    (adapter.items[position] as FunctionItemList).settingvalue =
                        if (settingValue == 0) "1" else "0"
                    ThreadUtils.runOnUiThread { adapter.notifyItemChanged(position) }
                    val message =
                        if (settingValue == 1) "开启${(adapter.items[position] as FunctionItemList).describe}"
                        else "关闭${(adapter.items[position] as FunctionItemList).describe}"
                    val smartType = (adapter.items[position] as FunctionItemList).smarttype
                    if (smartType != 0)
                        CommonNetUtils.instructionBrushNew(
                            message,
                            true,
                            bleData,
                            "失败",
                            if (e?.map == null) "" else e.map!!["errorinfo"].toString(),
                            startOperationTime
                        )
                }

                // Closes the loading dialog that was shown before the request was sent.
                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }

                // Toasts "<describe>失败,请重试" (failed, please retry), rolls the row back as the
                // error paths do, and reports "超时" (timeout) for non-zero smarttype rows.
                override fun onTimeout(e: Throwable?) {
                    super.onTimeout(e)
                    PopCenterUtils.showToastPop(
                        this@ExperienceBikeMoreFunctionActivity,
                        "${(adapter.items[position] as FunctionItemList).describe}失败,请重试"
                    )
                    (adapter.items[position] as FunctionItemList).settingvalue =
                        if (settingValue == 0) "1" else "0"
                    ThreadUtils.runOnUiThread { adapter.notifyItemChanged(position) }
                    val message =
                        if (settingValue == 1) "开启${(adapter.items[position] as FunctionItemList).describe}"
                        else "关闭${(adapter.items[position] as FunctionItemList).describe}"
                    val smartType = (adapter.items[position] as FunctionItemList).smarttype
                    if (smartType != 0)
                        CommonNetUtils.instructionBrushNew(
                            message,
                            true,
                            bleData,
                            "超时",
                            null,
                            startOperationTime
                        )
                }
            })
    }

    /**
     * If BLE is connected, acc is true and ctrVersion is non-empty, queues a controller version
     * query on the bike. Otherwise it triggers autoRefresh, whose listener from initView just
     * finishes the refresh. A null ctrVersion gives null == true, which is false.
     */
    fun refreshFunctionData() {
        if (BleDeviceConstant.bleIsConnect() && acc && ctrVersion?.isNotEmpty() == true)
            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CONTROLLER_VERSION)
        else
            binding?.smartRefreshLayout?.autoRefresh()
    }

    /**
     * Flattens the grouped JSON. Each group adds one header row (group label and showName, name
     * "", other fields null), followed by one row per function in array order. With the embedded
     * data, the first header is at 0, autoarm at 1, lostMode at 8 and the next header at 9. The 8
     * headers plus 25 functions give 33 rows.
     */
    private fun getData() {
        // The TypeToken keeps the List element type, so Gson builds BikeMoreFunctionData objects
        // rather than untyped maps.
        val allData: List<BikeMoreFunctionData> = GsonUtils.fromJson(
            jsonData,
            object : TypeToken<List<BikeMoreFunctionData>>() {}.type
        )
        val data = mutableListOf<FunctionItemList>()
        for (itemData in allData) {
            data.add(
                FunctionItemList(
                    itemData.label,
                    itemData.showName,
                    null,
                    null,
                    "",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            )
            // A group with null functions adds only its header. The sort field is copied but does
            // not reorder rows.
            itemData.functions?.forEach {
                data.add(
                    FunctionItemList(
                        null,
                        null,
                        it.module,
                        it.label,
                        it.name,
                        it.inside,
                        it.sort,
                        it.smarttype,
                        it.describe,
                        it.remark,
                        it.settingvalue
                    )
                )
            }
        }
        // Replaces the adapter's list. The casts in the click handlers hold because only
        // FunctionItemList rows are added.
        adapter.submitList(data)
    }

    /**
     * Handles a BLE reply to an ON command for the row at position. On SUCCESS the row is marked
     * "1", rebound, synced to the server with type 0 and reported with the BleData. On any other
     * status, smarttype 2 rows retry through the server with type 1, and the loading is left for
     * that request's onFinish to close. Other rows close the loading, toast that turning on failed
     * and ask to power on and retry, reset to "0" and report.
     */
    private fun dealBleOpenReturnData(bose: BleOrderStatusEnum, it: BleData) {
        when (bose) {
            BleOrderStatusEnum.SUCCESS -> {
                closeLoading()
                (adapter.items[position] as FunctionItemList).settingvalue = "1"
                adapter.notifyItemChanged(position)
                // settingvalue was just set to "1", so this passes 1. The non-null assertion
                // relies on that assignment.
                updateModelSettingValue(
                    (adapter.items[position] as FunctionItemList).settingvalue!!.toInt(),
                    (adapter.items[position] as FunctionItemList).name, 0
                )
                // Reported with false and the BLE reply, unlike the server callbacks, which pass
                // true.
                CommonNetUtils.instructionBrushNew(
                    "开启${(adapter.items[position] as FunctionItemList).describe}",
                    false,
                    it
                )
            }
            else -> {
                // For a smarttype 2 row, a failed BLE command falls back to the server, with the
                // BleData attached for that request's report.
                if ((adapter.items[position] as FunctionItemList).smarttype == 2) {
                    updateModelSettingValue(
                        1,
                        (adapter.items[position] as FunctionItemList).name,
                        1,
                        it
                    )
                } else {
                    closeLoading()
                    PopCenterUtils.showToastPop(
                        this@ExperienceBikeMoreFunctionActivity,
                        String.format(
                            "开启%s失败,请打开电源后重试",
                            (adapter.items[position] as FunctionItemList).describe
                        )
                    )
                    (adapter.items[position] as FunctionItemList).settingvalue = "0"
                    adapter.notifyItemChanged(position)

                    CommonNetUtils.instructionBrushNew(
                        "开启${(adapter.items[position] as FunctionItemList).describe}",
                        false,
                        it
                    )
                }
            }
        }
    }

    /**
     * Mirror of dealBleOpenReturnData for OFF replies. Success stores "0" and syncs 0 with type 0.
     * Failure falls back to the server with 0 for smarttype 2 rows; other rows have "1" restored.
     */
    private fun dealBleCloseReturnData(bose: BleOrderStatusEnum, it: BleData) {
        when (bose) {
            BleOrderStatusEnum.SUCCESS -> {
                closeLoading()
                (adapter.items[position] as FunctionItemList).settingvalue = "0"
                adapter.notifyItemChanged(position)
                // settingvalue was just set to "0", so this passes 0 with type 0.
                updateModelSettingValue(
                    (adapter.items[position] as FunctionItemList).settingvalue!!.toInt(),
                    (adapter.items[position] as FunctionItemList).name, 0
                )
                CommonNetUtils.instructionBrushNew(
                    "关闭${(adapter.items[position] as FunctionItemList).describe}",
                    false,
                    it
                )
            }
            else -> {
                if ((adapter.items[position] as FunctionItemList).smarttype == 2) {
                    updateModelSettingValue(
                        0,
                        (adapter.items[position] as FunctionItemList).name,
                        1,
                        it
                    )
                } else {
                    closeLoading()
                    PopCenterUtils.showToastPop(
                        this@ExperienceBikeMoreFunctionActivity,
                        String.format(
                            "关闭%s失败,请打开电源后重试",
                            (adapter.items[position] as FunctionItemList).describe
                        )
                    )
                    (adapter.items[position] as FunctionItemList).settingvalue = "1"
                    adapter.notifyItemChanged(position)
                    CommonNetUtils.instructionBrushNew(
                        "关闭${(adapter.items[position] as FunctionItemList).describe}",
                        false,
                        it
                    )
                }
            }
        }
    }

    /**
     * Every EventBus message is ignored on this screen.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
    }

    /**
     * Each pause saves the whole list as JSON under bikeCode16 through RoomUtils.insertPcdsDetail,
     * header rows included. The stored copy therefore includes any settingvalue changes made on
     * this screen.
     */
    override fun onPause() {
        super.onPause()
        RoomUtils.insertPcdsDetail(
            BikeDatastore.bikeCode16,
            GsonUtils.toJson(adapter.items)
        )
    }

    /**
     * Releases the RxBus subscription made in initRxBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unbind(disposable)
    }

    /**
     * Layout inflated by the base binding activity for this screen.
     */
    override fun getLayoutRes() = R.layout.activity_experience_more_function

    /**
     * Embedded catalogue of groups and their functions, and the only data source for the list. As
     * a property initializer it is set during construction, before initView runs getData.
     * settingvalue is "0" or "1" in most entries, but brightness holds "55".
     */
    private val jsonData = "[\n" +
            "{\n" +
            "  \"label\" : \"SecuritySetting\",\n" +
            "  \"functions\" : [\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 1,\n" +
            "      \"remark\" : \"锁车后，自动进入静音设防状态。\",\n" +
            "      \"settingvalue\" : \"1\",\n" +
            "      \"describe\" : \"自动设防\",\n" +
            "      \"label\" : \"安防设置\",\n" +
            "      \"name\" : \"autoarm\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 2,\n" +
            "      \"remark\" : \"停车5秒后，自动进入P档，避免儿童误操作。\",\n" +
            "      \"settingvalue\" : \"1\",\n" +
            "      \"describe\" : \"安全童锁\",\n" +
            "      \"label\" : \"安防设置\",\n" +
            "      \"name\" : \"童锁\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 3,\n" +
            "      \"remark\" : \"检测边支撑是否正常收起，以防发生危险。\",\n" +
            "      \"settingvalue\" : \"1\",\n" +
            "      \"describe\" : \"边支撑感应\",\n" +
            "      \"label\" : \"安防设置\",\n" +
            "      \"name\" : \"边支撑感应\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 4,\n" +
            "      \"remark\" : \"感应有人乘坐时，可正常骑行；感应失灵时，关闭此功能，可正常骑行。\",\n" +
            "      \"settingvalue\" : \"1\",\n" +
            "      \"describe\" : \"坐垫感应\",\n" +
            "      \"label\" : \"安防设置\",\n" +
            "      \"name\" : \"坐垫感应\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 5,\n" +
            "      \"remark\" : \"湿滑路面骑行时，可保持车身稳定不打滑。\",\n" +
            "      \"settingvalue\" : \"1\",\n" +
            "      \"describe\" : \"TCS防侧滑\",\n" +
            "      \"label\" : \"安防设置\",\n" +
            "      \"name\" : \"antiSlip\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 6,\n" +
            "      \"remark\" : \"系统检测到骑行过程中车辆发生倾倒，自动向紧急联系人发送求助短信与车辆位置信息。\",\n" +
            "      \"settingvalue\" : \"0\",\n" +
            "      \"describe\" : \"SOS紧急通知\",\n" +
            "      \"label\" : \"安防设置\",\n" +
            "      \"name\" : \"sos\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 7,\n" +
            "      \"remark\" : \"进入或离开围栏范围时，立即发送通知。\",\n" +
            "      \"settingvalue\" : \"0\",\n" +
            "      \"describe\" : \"电子围栏\",\n" +
            "      \"label\" : \"安防设置\",\n" +
            "      \"name\" : \"geoFence\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"new\",\n" +
            "      \"sort\" : 8,\n" +
            "      \"remark\" : \"开启后，快速锁定并追踪车辆。\",\n" +
            "      \"settingvalue\" : \"0\",\n" +
            "      \"describe\" : \"丢失模式\",\n" +
            "      \"label\" : \"安防设置\",\n" +
            "      \"name\" : \"lostMode\",\n" +
            "      \"smarttype\" : 0\n" +
            "    }\n" +
            "  ],\n" +
            "  \"showName\" : \"安防设置\"\n" +
            "},\n" +
            "{\n" +
            "  \"label\" : \"SoundSetting\",\n" +
            "  \"functions\" : [\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 1,\n" +
            "      \"remark\" : \"车辆音效支持自定义设置\",\n" +
            "      \"settingvalue\" : \"0\",\n" +
            "      \"describe\" : \"自定义音效\",\n" +
            "      \"label\" : \"音效设置\",\n" +
            "      \"name\" : \"customSound\",\n" +
            "      \"smarttype\" : 0\n" +
            "    }\n" +
            "  ],\n" +
            "  \"showName\" : \"音效设置\"\n" +
            "},\n" +
            "{\n" +
            "  \"label\" : \"LightingSetting\",\n" +
            "  \"functions\" : [\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 1,\n" +
            "      \"remark\" : \"根据使用环境，自主调整仪表亮度。\",\n" +
            "      \"settingvalue\" : \"55\",\n" +
            "      \"describe\" : \"仪表亮度调节\",\n" +
            "      \"label\" : \"灯光设置\",\n" +
            "      \"name\" : \"brightness\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 2,\n" +
            "      \"remark\" : \"光线变暗，自动开启大灯。\",\n" +
            "      \"settingvalue\" : \"1\",\n" +
            "      \"describe\" : \"自动大灯\",\n" +
            "      \"label\" : \"灯光设置\",\n" +
            "      \"name\" : \"headlights\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 3,\n" +
            "      \"remark\" : \"人靠近车辆，迎宾灯自动点亮（需开启感应解锁）。\",\n" +
            "      \"settingvalue\" : \"1\",\n" +
            "      \"describe\" : \"迎宾灯\",\n" +
            "      \"label\" : \"灯光设置\",\n" +
            "      \"name\" : \"courtesyLamp\",\n" +
            "      \"smarttype\" : 0\n" +
            "    }\n" +
            "  ],\n" +
            "  \"showName\" : \"灯光设置\"\n" +
            "},\n" +
            "{\n" +
            "  \"label\" : \"RidingSetting\",\n" +
            "  \"functions\" : [\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 1,\n" +
            "      \"remark\" : \"保持固定速度5S后，松开转把，车辆将以固定的速度行驶；操作转把\\/刹车\\/定速巡航键，可解除定速巡航状态\",\n" +
            "      \"settingvalue\" : \"1\",\n" +
            "      \"describe\" : \"定速巡航\",\n" +
            "      \"label\" : \"骑行设置\",\n" +
            "      \"name\" : \"定速巡航\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 2,\n" +
            "      \"remark\" : \"可在较陡的坡道保持低速，确保骑行安全。\",\n" +
            "      \"settingvalue\" : \"1\",\n" +
            "      \"describe\" : \"陡坡缓降\",\n" +
            "      \"label\" : \"骑行设置\",\n" +
            "      \"name\" : \"陡坡缓降\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 3,\n" +
            "      \"remark\" : \"设防状态下不锁轮动，方便用户移车。\",\n" +
            "      \"settingvalue\" : \"1\",\n" +
            "      \"describe\" : \"空挡驻车\",\n" +
            "      \"label\" : \"骑行设置\",\n" +
            "      \"name\" : \"transfer\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 4,\n" +
            "      \"remark\" : \"在坡道上保持停稳状态，防止溜车。\",\n" +
            "      \"settingvalue\" : \"1\",\n" +
            "      \"describe\" : \"坡道驻车\",\n" +
            "      \"label\" : \"骑行设置\",\n" +
            "      \"name\" : \"rampParking\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 5,\n" +
            "      \"remark\" : \"推车时，提供额外助力，轻松移车。\",\n" +
            "      \"settingvalue\" : \"1\",\n" +
            "      \"describe\" : \"移车助力\",\n" +
            "      \"label\" : \"骑行设置\",\n" +
            "      \"name\" : \"moving\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 6,\n" +
            "      \"remark\" : \"车辆启动时，缓慢起步。\",\n" +
            "      \"settingvalue\" : \"1\",\n" +
            "      \"describe\" : \"柔和启动\",\n" +
            "      \"label\" : \"骑行设置\",\n" +
            "      \"name\" : \"软启动\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 7,\n" +
            "      \"remark\" : \"\",\n" +
            "      \"settingvalue\" : \"0\",\n" +
            "      \"describe\" : \"专属模式\",\n" +
            "      \"label\" : \"骑行设置\",\n" +
            "      \"name\" : \"newExclusiveMode\",\n" +
            "      \"smarttype\" : 0\n" +
            "    }\n" +
            "  ],\n" +
            "  \"showName\" : \"骑行设置\"\n" +
            "},\n" +
            "{\n" +
            "  \"label\" : \"DashboardSettings\",\n" +
            "  \"functions\" : [\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 1,\n" +
            "      \"remark\" : \"手机屏幕投屏至车辆仪表\",\n" +
            "      \"settingvalue\" : \"0\",\n" +
            "      \"describe\" : \"屏幕镜像\",\n" +
            "      \"label\" : \"仪表设置\",\n" +
            "      \"name\" : \"screenMirroring\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 2,\n" +
            "      \"remark\" : \"支持仪表音乐播放以及来电提醒\",\n" +
            "      \"settingvalue\" : \"0\",\n" +
            "      \"describe\" : \"仪表媒体连接\",\n" +
            "      \"label\" : \"仪表设置\",\n" +
            "      \"name\" : \"dashboardMediaConnection\",\n" +
            "      \"smarttype\" : 0\n" +
            "    },\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 4,\n" +
            "      \"remark\" : \"多风格仪表皮肤，一键切换。\",\n" +
            "      \"settingvalue\" : \"0\",\n" +
            "      \"describe\" : \"仪表皮肤设置\",\n" +
            "      \"label\" : \"仪表设置\",\n" +
            "      \"name\" : \"dashboardSkin\",\n" +
            "      \"smarttype\" : 0\n" +
            "    }\n" +
            "  ],\n" +
            "  \"showName\" : \"仪表设置\"\n" +
            "},\n" +
            "{\n" +
            "  \"label\" : \"NFCStudyCard\",\n" +
            "  \"functions\" : [\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"https://vendor.example/web/advertising/nfc/\",\n" +
            "      \"sort\" : 1,\n" +
            "      \"remark\" : \"\",\n" +
            "      \"settingvalue\" : \"0\",\n" +
            "      \"describe\" : \"NFC学卡\",\n" +
            "      \"label\" : \"NFC学卡\",\n" +
            "      \"name\" : \"nfcStudyCard\",\n" +
            "      \"smarttype\" : 0\n" +
            "    }\n" +
            "  ],\n" +
            "  \"showName\" : \"NFC学卡\"\n" +
            "},\n" +
            "{\n" +
            "  \"label\" : \"Lab\",\n" +
            "  \"functions\" : [\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 1,\n" +
            "      \"remark\" : \"\",\n" +
            "      \"settingvalue\" : \"0\",\n" +
            "      \"describe\" : \"实验室\",\n" +
            "      \"label\" : \"实验室\",\n" +
            "      \"name\" : \"实验室\",\n" +
            "      \"smarttype\" : 0\n" +
            "    }\n" +
            "  ],\n" +
            "  \"showName\" : \"实验室\"\n" +
            "},\n" +
            "{\n" +
            "  \"label\" : \"VehicleInfo\",\n" +
            "  \"functions\" : [\n" +
            "    {\n" +
            "      \"module\" : \"更多功能\",\n" +
            "      \"inside\" : \"\",\n" +
            "      \"sort\" : 1,\n" +
            "      \"remark\" : \"\",\n" +
            "      \"settingvalue\" : \"0\",\n" +
            "      \"describe\" : \"车辆信息\",\n" +
            "      \"label\" : \"车辆信息\",\n" +
            "      \"name\" : \"车辆信息\",\n" +
            "      \"smarttype\" : 0\n" +
            "    }\n" +
            "  ],\n" +
            "  \"showName\" : \"车辆信息\"\n" +
            "}\n" +
            "]"
}
