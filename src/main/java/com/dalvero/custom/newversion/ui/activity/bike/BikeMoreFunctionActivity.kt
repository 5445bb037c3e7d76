/*
 * Shows a bike's extra functions as a list of group headers and rows, where rows either flip an
 * on/off setting or open a detail screen. The list is first filled from a JSON copy kept in Room,
 * then reloaded from the server by queryMoreFunctionList, which flattens the groups into rows and
 * writes them back to Room; onPause saves the current rows again. A switch tap either goes
 * straight to the server through updateModelSettingValue, or queues a Bluetooth command through
 * openModeSetting or closeModeSetting and records the tapped row in blePositions. onMessageEvent
 * maps numeric event codes to device calls whose result handlers take the head of blePositions,
 * update that row and report the value to the server. The position field is shared by all of these
 * paths, so the row a result lands on depends on tap order and queue order.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.reflect.TypeToken
import com.jiuchang.jcqxsdk.MeterServerMgr
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.database.entity.PcdsDetailEntity
import com.dalvero.custom.databinding.ActivityMoreFunctionBinding
import com.dalvero.custom.newversion.adapter.bike.BikeMoreFunctionMultiAdapter
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum.SUCCESS
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BikeMoreFunctionData
import com.dalvero.custom.newversion.domain.data.bike.FunctionItem
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity
import com.dalvero.custom.newversion.ui.activity.jiuchang.BikeJiuChangConnectActivity
import com.dalvero.custom.newversion.ui.activity.jiuchang.BikeJiuChangMirrorActivity
import com.dalvero.custom.newversion.ui.activity.jiuchang.BikeJiuChangVoiceControlActivity
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.rxBus.MsgEvent
import com.dalvero.custom.review.rxBus.RxBus
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.io.Serializable
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * getLayoutRes supplies the layout behind binding, and initView does all setup. binding is
 * nullable, so every use goes through ?. or run and does nothing once it is null.
 */
class BikeMoreFunctionActivity : BaseBindingActivity<ActivityMoreFunctionBinding>() {

    /**
     * Read once from the "acc" extra in initView and never changed afterwards in this class.
     * Together with bleIsConnect it gates the Bluetooth-only switches (smarttype 0). It also
     * decides in refreshFunctionData whether to ask the device for its controller version first.
     */
    var acc: Boolean = false
    /**
     * Created in initView. onPause reads adapter.items, so that override relies on initView having
     * run.
     */
    lateinit var adapter: BikeMoreFunctionMultiAdapter
    /**
     * Subscription made in initRxBus and handed back to RxBus.unbind in onDestroy.
     */
    var disposable: Disposable? = null
    /**
     * Set only by event 100053 and read only in onDestroy, where it decides whether event 100054
     * is posted.
     */
    var refreshAiYuan: Boolean = false
    /**
     * Row index of the switch tapped last. Server requests copy it when they start, and Bluetooth
     * results set it back from blePositions, so a result lands on the row that started the
     * request. It stays -1 until the first tap.
     */
    var position: Int = -1
    // Rows of queued Bluetooth switch commands, in the order their results arrive.
    private val blePositions = ArrayDeque<Int>()
    /**
     * Taken from the "ctrVersion" extra. A null or empty value makes refreshFunctionData skip the
     * Bluetooth version query and load the list directly.
     */
    var ctrVersion: String? = ""
    /**
     * Holds the rows parsed from the Room cache; getCachePcdsData is the only writer and also
     * submits this list to the adapter.
     */
    var cacheFunctionItemList: List<FunctionItemList> = mutableListOf()

    /**
     * Runs the whole screen setup. The adapter must exist and be attached before getCachePcdsData,
     * because the cache load submits to it and then starts the first refresh.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Both buses are subscribed before anything else, so reload requests and device results
        // arriving during setup are not lost.
        initRxBus()
        registerEventBus()
        acc = intent.getBooleanExtra("acc", false)
        ctrVersion = intent.getStringExtra("ctrVersion")

        adapter = BikeMoreFunctionMultiAdapter()
        // Computed once here from the connection state and acc; nothing else in this class updates
        // it.
        adapter.isBleConnect = BleDeviceConstant.bleIsConnect() && acc

        binding?.run {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "更多功能"
            // Pull-to-refresh and every autoRefresh call in this class both end in
            // queryMoreFunctionList.
            smartRefreshLayout.setOnRefreshListener { queryMoreFunctionList() }

            recycler.adapter = adapter
            // Shows cached rows at once; its finally block then starts refreshFunctionData whether
            // or not the cache could be read.
            getCachePcdsData()

            // Handles the switch control inside a row. pos is stored in the position field first,
            // because updateModelSettingValue and the Bluetooth queue both read that field instead
            // of taking a row argument.
            adapter.addOnItemChildClickListener(R.id.llRoot) { _, view, pos ->
                position = pos
                // The 软启动 row always goes to the server, whatever its smarttype, and returns
                // before the smarttype dispatch. openModeSetting and closeModeSetting therefore
                // never see this name from a tap.
                if (adapter.items[pos].name == "软启动") {
                    if (adapter.items[pos].settingvalue == "0") {
                        showLoading("正在开启${adapter.items[pos].describe}")
                        updateModelSettingValue(1, adapter.items[pos].name, 1)
                    } else {
                        showLoading("正在关闭${adapter.items[pos].describe}")
                        updateModelSettingValue(0, adapter.items[pos].name, 1)
                    }
                    return@addOnItemChildClickListener
                }

                // smarttype picks the channel: 0 is Bluetooth only, 1 is server only, 2 is
                // Bluetooth when connected with server as fallback. Any other value does nothing
                // on tap.
                when (adapter.items[pos].smarttype) {
                    0 -> {
                        Log.e(
                            TAG + "HAND_SHAKE",
                            BleDeviceConstant.bikeDevice?.connectStatus.toString() + "---"
                        )
                        // On refusal the row is rebound while its settingvalue is still unchanged,
                        // so the switch redraws in its previous state.
                        if (!BleDeviceConstant.bleIsConnect()) {
                            adapter.notifyItemChanged(position)
                            PopCenterUtils.showToastPop(this@BikeMoreFunctionActivity, "请先连接车辆并启动车辆")
                            return@addOnItemChildClickListener
                        } else if (!acc) {
                            adapter.notifyItemChanged(position)
                            PopCenterUtils.showToastPop(this@BikeMoreFunctionActivity, "请启动车辆")
                            return@addOnItemChildClickListener
                        }
                        if (BleDeviceConstant.bleIsConnect()) {
                            if (adapter.items[pos].settingvalue == "0") {
                                // Only the exact string "0" counts as off. Any other value, null
                                // included, is treated as on and sends the close command.
                                openModeSetting("正在开启${adapter.items[pos].describe}", adapter.items[pos].name)
                            } else {
                                closeModeSetting("正在关闭${adapter.items[pos].describe}", adapter.items[pos].name)
                            }
                        } else {
                            PopCenterUtils.showToastPop(this@BikeMoreFunctionActivity, "请先连接车辆")
                            adapter.notifyItemChanged(position)
                        }
                    }
                    // Server-only rows show a loading dialog and send type 1. The row's
                    // settingvalue changes only in the server callbacks.
                    1 -> {
                        if (adapter.items[pos].settingvalue == "0") {
                            showLoading("正在开启${adapter.items[pos].describe}")
                            updateModelSettingValue(1, adapter.items[pos].name, 1)
                        } else {
                            showLoading("正在关闭${adapter.items[pos].describe}")
                            updateModelSettingValue(0, adapter.items[pos].name, 1)
                        }
                    }
                    // With a Bluetooth link the command is queued as for type 0, but without the
                    // acc check. If the device then reports failure, the result handlers retry
                    // through the server. Without a link the row goes to the server at once.
                    2 -> {
                        if (BleDeviceConstant.bleIsConnect()) {
                            if (adapter.items[pos].settingvalue == "0") {
                                openModeSetting("正在开启${adapter.items[pos].describe}", adapter.items[pos].name)
                            } else {
                                closeModeSetting("正在关闭${adapter.items[pos].describe}", adapter.items[pos].name)
                            }
                        } else {
                            if (adapter.items[pos].settingvalue == "0") {
                                showLoading("正在开启${adapter.items[pos].describe}")
                                updateModelSettingValue(1, adapter.items[pos].name, 1)
                            } else {
                                showLoading("正在关闭${adapter.items[pos].describe}")
                                updateModelSettingValue(0, adapter.items[pos].name, 1)
                            }
                        }
                    }
                }
            }

            // Handles taps on the row itself. Here position is the lambda parameter and shadows
            // the field, so these taps leave the row index used by switch results unchanged.
            adapter.setOnItemClickListener { _, _, position ->
                when (adapter.items[position].name) {
                    "chargingPowerSet" -> {
                        // Only an explicit true blocks the tap; a false or null value lets it
                        // through. The same check guards geoFence, aiYuanGenie, lostMode and sos.
                        if (BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value == true) {
                            PopCenterUtils.showErrorPop(this@BikeMoreFunctionActivity, "很抱歉，车联服务已到期，请先续费")
                            return@setOnItemClickListener
                        }
                        val intent = Intent(
                            this@BikeMoreFunctionActivity,
                            ChargingPowerSetActivity::class.java
                        )
                        intent.putExtra("data", adapter.items[position])
                        ActivityUtils.startActivity(intent)
                        return@setOnItemClickListener
                    }
                    "geoFence" -> {
                        if (BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value == true) {
                            PopCenterUtils.showErrorPop(this@BikeMoreFunctionActivity, "很抱歉，车联服务已到期，请先续费")
                            return@setOnItemClickListener
                        }
                        ActivityUtils.startActivity(BikeFenceActivity::class.java)
                        return@setOnItemClickListener
                    }
                    "aiYuanGenie" -> {
                        if (BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value == true) {
                            PopCenterUtils.showErrorPop(
                                this@BikeMoreFunctionActivity,
                                "很抱歉，车联服务已到期，请先续费"
                            )
                            return@setOnItemClickListener
                        }
                        val intent = Intent(this@BikeMoreFunctionActivity, BikeAiYuanGenieActivity::class.java)
                        // The row's inside field is passed as the page url, together with its
                        // name, current settingvalue and describe.
                        intent.putExtra("url", adapter.items[position].inside)
                        intent.putExtra("bikemode", adapter.items[position].name)
                        intent.putExtra("settingvalue", adapter.items[position].settingvalue)
                        intent.putExtra("describe", adapter.items[position].describe)
                        ActivityUtils.startActivity(intent)
                        return@setOnItemClickListener
                    }
                    "chargePower" -> {
                        val intent = Intent(
                            this@BikeMoreFunctionActivity,
                            ChargerChargePowerActivity::class.java
                        )
                        intent.putExtra("data", adapter.items[position])
                        ActivityUtils.startActivity(intent)
                        return@setOnItemClickListener
                    }
                    "lostMode" -> {
                        if (BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value == true) {
                            PopCenterUtils.showErrorPop(
                                this@BikeMoreFunctionActivity,
                                "很抱歉，车联服务已到期，请先续费"
                            )
                            return@setOnItemClickListener
                        }
                        // The opened screen depends on state: "0" opens the setup screen with the
                        // whole row, and any other value opens the detail screen with only the row
                        // name.
                        if (adapter.items[position].settingvalue == "0") {
                            val intent = Intent(
                                this@BikeMoreFunctionActivity,
                                BikeLoseModeActivity::class.java
                            )
                            intent.putExtra("data", adapter.items[position])
                            ActivityUtils.startActivity(intent)
                        } else {
                            val intent = Intent(
                                this@BikeMoreFunctionActivity,
                                BikeLoseModeDetailActivity::class.java
                            )
                            intent.putExtra("bikeMode", adapter.items[position].name)
                            ActivityUtils.startActivity(intent)
                        }
                        return@setOnItemClickListener
                    }
                    "nfcStudyCard" -> {
                        val intent = Intent(this@BikeMoreFunctionActivity, NewWebViewActivity::class.java)
                        intent.putExtra("url", adapter.items[position].inside)
                        ActivityUtils.startActivity(intent)
                        return@setOnItemClickListener
                    }
                    "sos" -> {
                        if (BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value == true) {
                            PopCenterUtils.showErrorPop(
                                this@BikeMoreFunctionActivity,
                                "很抱歉，车联服务已到期，请先续费"
                            )
                            return@setOnItemClickListener
                        }
                        val intent = Intent(this@BikeMoreFunctionActivity, BikeSOSActivity::class.java)
                        intent.putExtra("data", adapter.items[position])
                        ActivityUtils.startActivity(intent)
                        return@setOnItemClickListener
                    }
                    "实验室" -> {
                        val intent = Intent(this@BikeMoreFunctionActivity, LaboratoryActivity::class.java)
                        // Uses the stored bike code and mode from BikeDatastore instead of the
                        // row's data.
                        intent.putExtra("code16", BikeDatastore.bikeCode16)
                        intent.putExtra("bikeMode", BikeDatastore.bikeMode)
                        ActivityUtils.startActivity(intent)
                        return@setOnItemClickListener
                    }
                    "customSound" -> {
                        ActivityUtils.startActivity(BikeSoundActivity::class.java)
                        return@setOnItemClickListener
                    }
                    "dashboardMediaConnection" -> {
                        ActivityUtils.startActivity(BikeInstrumentSettingActivity::class.java)
                        return@setOnItemClickListener
                    }
                    "dashboardSkin" -> {
                        // The request's result is not used here. onFinish only closes the loading
                        // dialog opened just before the call.
                        showLoading()
                        UserBikeModel.getInstance().getTftSize(BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
                            override fun onSuccess(result: HttpResult<Any>?) {
                            }

                            override fun onFinish() {
                                super.onFinish()
                                closeLoading()
                            }
                        })
                        return@setOnItemClickListener
                    }
                    "手表控车" -> {
                        val intent = Intent(this@BikeMoreFunctionActivity, NewWebViewActivity::class.java)
                        intent.putExtra("url", UrlConstant.URL_WATCH)
                        ActivityUtils.startActivity(intent)
                        return@setOnItemClickListener
                    }
                    "screenMirroring" -> {
                        // Wi-Fi must be on before the connection check is made. When not yet
                        // connected, the connect screen is opened with "type" set to 1.
                        if (!MeterServerMgr.IsWifiEnabled(this@BikeMoreFunctionActivity)) {
                            PopCenterUtils.showErrorPop(this@BikeMoreFunctionActivity, "请打开WIFI")
                            return@setOnItemClickListener
                        }
                        //如果连接了，则跳转到投屏页面，没有连接跳转到连接页面
                        if (MeterServerMgr.IsMeterConnected_Static()) {
                            ActivityUtils.startActivity(BikeJiuChangMirrorActivity::class.java)
                            return@setOnItemClickListener
                        } else {
                            val intent = Intent(this@BikeMoreFunctionActivity, BikeJiuChangConnectActivity::class.java)
                            intent.putExtra("type", 1)
                            ActivityUtils.startActivity(intent)
                            return@setOnItemClickListener
                        }
                    }
                    "voiceControl" -> {
                        val intent = Intent(this@BikeMoreFunctionActivity, BikeJiuChangVoiceControlActivity::class.java)
                        intent.putExtra("data", adapter.items[position])
                        ActivityUtils.startActivity(intent)
                        return@setOnItemClickListener
                    }
                    "车辆信息" -> {
                        val intent = Intent(this@BikeMoreFunctionActivity, BikeDetailActivity::class.java)
                        ActivityUtils.startActivity(intent)
                        return@setOnItemClickListener
                    }
                }

                // Bluetooth-controlled items need a connected and started bike
                if (adapter.items[position].smarttype == 0) {
                    if (!BleDeviceConstant.bleIsConnect()) {
                        PopCenterUtils.showToastPop(this@BikeMoreFunctionActivity, "请先连接车辆并启动车辆")
                        return@setOnItemClickListener
                    } else if (!acc) {
                        PopCenterUtils.showToastPop(this@BikeMoreFunctionActivity, "请启动车辆")
                        return@setOnItemClickListener
                    }
                }

                // Every branch of the first when returns, so this point is reached only by names
                // not handled there, and only after the smarttype 0 gate has passed. A name
                // matching neither when does nothing.
                when (adapter.items[position].name) {
                    "newExclusiveMode" -> {
                        val intent = Intent(
                            this@BikeMoreFunctionActivity,
                            BikeSuperPerformanceModeActivity::class.java
                        )
                        intent.putExtra("bikemode", adapter.items[position].describe)
                        intent.putExtra("settingmode", adapter.items[position].name)
                        intent.putExtra("settingvalue", adapter.items[position].settingvalue)
                        intent.putExtra("value", adapter.items[position].inside)
                        ActivityUtils.startActivity(intent)
                        return@setOnItemClickListener
                    }
                    "power" -> {
                        val intent = Intent(
                            this@BikeMoreFunctionActivity,
                            BikePowerModeActivity::class.java
                        )
                        intent.putExtra("bikemode", adapter.items[position].describe)
                        intent.putExtra("settingmode", adapter.items[position].name)
                        intent.putExtra("settingvalue", adapter.items[position].settingvalue)
                        intent.putExtra("value", adapter.items[position].inside)
                        ActivityUtils.startActivity(intent)
                        return@setOnItemClickListener
                    }
                    "brightness" -> {
                        val intent = Intent(
                            this@BikeMoreFunctionActivity,
                            BikeLightAdjustActivity::class.java
                        )
                        // The string value is converted to Int before it is put into the intent,
                        // so the receiver gets a number; a null settingvalue is passed as null.
                        intent.putExtra(
                            "settingvalue",
                            adapter.items[position].settingvalue?.toInt() as Serializable?
                        )
                        intent.putExtra("bikemode", adapter.items[position].name)
                        ActivityUtils.startActivity(intent)
                        return@setOnItemClickListener
                    }
                    "exclusiveMode" -> {
                        val intent = Intent(
                            this@BikeMoreFunctionActivity,
                            BikeExclusiveModeActivity::class.java
                        )
                        intent.putExtra("bikemode", adapter.items[position].describe)
                        intent.putExtra("settingmode", adapter.items[position].name)
                        intent.putExtra("settingvalue", adapter.items[position].settingvalue)
                        intent.putExtra("value", adapter.items[position].inside)
                        ActivityUtils.startActivity(intent)
                        return@setOnItemClickListener
                    }
                }
            }
        }
    }

    /**
     * Events of type 3 and 107 both reload the list from the server; every other type is ignored.
     * Binding to this activity lets onDestroy release the subscription through unbind.
     */
    fun initRxBus() {
        disposable = RxBus.getInstance().toObservable(this, MsgEvent::class.java)
            .subscribe(Consumer { msgEvent ->
                when (msgEvent.type) {
                    3 -> {
                        queryMoreFunctionList()
                    }
                    107 -> {
                        queryMoreFunctionList()
                    }
                }
            })
    }

    /**
     * Shows a loading dialog, records the current row at the tail of blePositions and queues the
     * ON command named by the row. The row is recorded even when bikeDevice is null or the name is
     * not listed, so the queue can hold rows that will get no result. The result comes back later
     * through onMessageEvent.
     */
    fun openModeSetting(msg: String, type: String?) {
        showBleDialog(msg)
        // Must be recorded before the command is queued, so the entry is in place when the result
        // handler takes the head of blePositions.
        blePositions.addLast(position)
        when (type) {
            "rampParking" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.RAMP_PARK_ON)
            }
            "moving" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CAR_ASSISTANCE_ON)
            }
            "antiSlip" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.TCS_ON)
            }
            "autoarm" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.AUTO_DEFEND_ON)
            }
            "headlights" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.LIGHT_SENSE_ON)
            }
            "courtesyLamp" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.WELCOME_LIGHT_ON)
            }
            "坐垫感应" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SADDLE_SENSE_ON)
            }
            "童锁" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CHILD_LOCK_ON)
            }
            "软启动" -> {
            }
            "边支撑感应" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SIDE_SUPPORT_SENSE_ON)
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
        }
    }

    /**
     * Mirror of openModeSetting that queues the OFF commands. It records the same position field,
     * so a result applies to whichever row was tapped when this ran.
     */
    fun closeModeSetting(msg: String, type: String?) {
        showBleDialog(msg)
        blePositions.addLast(position)
        when (type) {
            "rampParking" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.RAMP_PARK_OFF)
            }
            "moving" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CAR_ASSISTANCE_OFF)
            }
            "antiSlip" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.TCS_OFF)
            }
            "autoarm" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.AUTO_DEFEND_OFF)
            }
            "headlights" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.LIGHT_SENSE_OFF)
            }
            "courtesyLamp" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.WELCOME_LIGHT_OFF)
            }
            "坐垫感应" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SADDLE_SENSE_OFF)
            }
            "童锁" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CHILD_LOCK_OFF)
            }
            "软启动" -> {
            }
            "边支撑感应" -> {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SIDE_SUPPORT_SENSE_OFF)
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
        }
    }

    private fun showBleDialog(msg: String) {
        showLoading(msg)
    }

    /**
     * Sends one setting to the server and updates the row from the outcome. type is 1 for taps and
     * for Bluetooth fallbacks, and 0 after a confirmed Bluetooth change. The startOperationTime
     * default is computed at each call, so it marks when this request began.
     */
    fun updateModelSettingValue(settingvalue: Int, bikemode: String, type: Int, bleData: BleData? = null, startOperationTime: Long = TimeUtils.getNowMills()) {
        // Copies the field now, so a tap on another row before the reply cannot move the callbacks
        // to that row.
        val position = this.position
        ModeSettingModel.getInstance().functionSetting(
            BikeDatastore.bikeCode16,
            settingvalue,
            bikemode,
            type,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    // On success the row keeps the requested value: sending 1 stores "1".
                    adapter.items[position].settingvalue = settingvalue.toString()
                    adapter.notifyItemChanged(position)
                    var content = if (settingvalue == 1) {
                        "开启"
                    } else {
                        "关闭"
                    }
                    content += adapter.items[position].describe

                    // Only non-Bluetooth-only rows are recorded here. Bluetooth results are
                    // recorded by their own handlers, so a type 0 row is not recorded twice.
                    if (adapter.items[position].smarttype != 0)
                        CommonNetUtils.instructionBrushNew(
                            content,
                            true,
                            bleData,
                            "成功",
                            null,
                            startTime = startOperationTime
                        )
                }

                override fun onFalse(e: MyResultException?) {
                    super.onFalse(e)
                    // Every failure path stores the opposite of the request: asking for 1 leaves
                    // "0", and asking for 0 leaves "1". For a type 0 call after Bluetooth success,
                    // this puts the row back even though the device already changed.
                    adapter.items[position].settingvalue = if (settingvalue == 0) "1" else "0"
                    // The rebind is posted to the UI thread, while the value itself is written on
                    // whatever thread the callback runs on.
                    ThreadUtils.runOnUiThread(Runnable {
                        adapter.notifyItemChanged(position)
                    })
                }


                override fun onResponseError(e: MyResultException?) {
                    super.onResponseError(e)
                    adapter.items[position].settingvalue = if (settingvalue == 0) "1" else "0"
                    ThreadUtils.runOnUiThread(Runnable {
                        adapter.notifyItemChanged(position)
                    })
                    // Records the failure with the server's errorinfo when the exception carries a
                    // map; otherwise an empty string is sent.
                    var content = if (settingvalue == 1) "开启" else "关闭"
                    content += adapter.items[position].describe
                    if (adapter.items[position].smarttype != 0)
                        CommonNetUtils.instructionBrushNew(
                            content, true, bleData, "失败", e?.map?.let { it["errorinfo"].toString() } ?: "",
                            startTime = startOperationTime
                        )
                }

                override fun onTimeout(e: Throwable?) {
                    super.onTimeout(e)
                    // Only a timeout shows a toast to the user. The other two failure paths just
                    // revert the row.
                    PopCenterUtils.showToastPop(
                        this@BikeMoreFunctionActivity,
                        adapter.items[position].describe + "失败,请重试"
                    )
                    adapter.items[position].settingvalue = if (settingvalue == 0) "1" else "0"
                    ThreadUtils.runOnUiThread(Runnable {
                        adapter.notifyItemChanged(position)
                    })
                    var content = if (settingvalue == 1) "开启" else "关闭"
                    content += adapter.items[position].describe
                    if (adapter.items[position].smarttype != 0)
                        CommonNetUtils.instructionBrushNew(
                            content,
                            true,
                            bleData,
                            "超时",
                            null,
                            startTime = startOperationTime
                        )
                }

                // Closes the dialog opened by the tap or kept open by a Bluetooth fallback,
                // whatever the outcome.
                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
    }

    /**
     * Loads the cached list for the current bike code on the IO dispatcher, then parses and shows
     * it on the main thread. lifecycleScope cancels the work when the activity is destroyed.
     */
    fun getCachePcdsData() {
        lifecycleScope.launch {
            // A missing entry yields null, and an empty JSON string is skipped; in both cases the
            // list stays empty until the server reply.
            val data: PcdsDetailEntity? = async(Dispatchers.IO) {
                RoomUtils.queryPcdsDetail(BikeDatastore.bikeCode16)
            }.await()

            try {
                if (data != null) {
                    try {
                        // Parse errors are caught here so they never reach the finally block. A
                        // malformed cache just leaves the list empty.
                        if (data.pcds_detail_json.isNotEmpty()) {
                            val intSstListType: Type = object : TypeToken<List<FunctionItemList>>() {}.type
                            //转换为对象
                            cacheFunctionItemList =
                                GsonUtils.fromJson(data.pcds_detail_json, intSstListType)
                            adapter.submitList(cacheFunctionItemList)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } finally {
                // Runs in every case, including a null entry or a parse failure, so the screen
                // always goes on to a fresh load.
                refreshFunctionData()
            }
        }
    }


    /**
     * With a live link, a started bike and a known ctrVersion, it queues a controller version
     * query. queryControllerVersion then uploads the result and triggers the refresh. In every
     * other case it refreshes directly.
     */
    fun refreshFunctionData() {
        if (!BleDeviceConstant.bleIsConnect() || !acc
            || ctrVersion.isNullOrEmpty()
        ) {
            // autoRefresh shows the pull indicator and fires the refresh listener set in initView,
            // which calls queryMoreFunctionList.
            binding?.smartRefreshLayout?.autoRefresh()
        } else {
            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CONTROLLER_VERSION)
        }
    }


    /**
     * Fetches the function groups for the current bike, flattens them into one list and both shows
     * and caches it. Without a bike code, the refresh indicator is stopped and a toast is shown
     * instead of a request.
     */
    fun queryMoreFunctionList() {
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            binding?.run {
                smartRefreshLayout.finishRefresh()
            }
            PopCenterUtils.showToastPop(this, "无法获取车辆信息")
            return
        }

        ModeSettingModel.getInstance().getFunctionMoreList(BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null) {
                    // The payload is cast to a list of groups. A null result or null data leaves
                    // the adapter and cache untouched, and onFinish still stops the refresh.
                    val data = result.data as List<BikeMoreFunctionData>?
                    if (data != null) {
                        val finalList = mutableListOf<BikeMoreFunctionData>()
                        finalList.addAll(data)
                        val finalTemp = mutableListOf<FunctionItemList>()

                        val finalLastList = finalList.toMutableList()
                        // The watch group is added only for bikes that are not shared and have a
                        // non-empty bikeGps value.
                        if (!BikeDatastore.bikeShare && !BikeDatastore.bikeGps.isNullOrEmpty()) {
                            val watchFunctionItem = FunctionItem(
                                "更多功能",
                                "手表控车",
                                "手表控车",
                                "",
                                "1",
                                0,
                                "手表控车",
                                "",
                                "0"
                            )
                            val watchFunction = BikeMoreFunctionData(
                                "Watch",
                                "手表控车", mutableListOf(watchFunctionItem)
                            )

                            // Inserted before the last group, so the last server group stays at
                            // the bottom. Three groups A, B, C become A, B, watch, C; a single
                            // group A becomes watch, A; an empty list becomes just the watch
                            // group.
                            if (finalLastList.size >= 1) {
                                finalLastList.add(finalLastList.size - 1, watchFunction)
                            } else {
                                finalLastList.add(watchFunction)
                            }
                        }

                        // Each group becomes a header row carrying only label, showName and an
                        // empty name, followed by one row per function. Headers can thus be told
                        // apart by their null module and smarttype.
                        finalLastList.forEach {
                            finalTemp.add(
                                FunctionItemList(
                                    it.label, it.showName, null, null, "",
                                    null, null, null, null, null, null
                                )
                            )
                            // A group with null functions adds only its header.
                            if (it.functions != null) {
                                it.functions?.forEach { function ->
                                    finalTemp.add(
                                        FunctionItemList(
                                            null,
                                            null,
                                            function.module,
                                            function.label,
                                            function.name,
                                            function.inside,
                                            function.sort,
                                            function.smarttype,
                                            function.describe,
                                            function.remark,
                                            function.settingvalue,
                                        )
                                    )
                                }
                            }
                        }

                        // The same flattened list is shown and then written to Room for the next
                        // getCachePcdsData.
                        adapter.submitList(finalTemp)
                        RoomUtils.insertPcdsDetail(BikeDatastore.bikeCode16, GsonUtils.toJson(finalTemp))
                    }
                }
            }

            // Stops the pull indicator after success, failure or timeout alike.
            override fun onFinish() {
                super.onFinish()
                binding?.run {
                    smartRefreshLayout.finishRefresh()
                }
            }
        })
    }

    /**
     * Handles the result of a Bluetooth ON command. The row comes from the head of blePositions,
     * or stays as position when the queue is empty. On success the row becomes "1" and is
     * confirmed to the server with type 0. On failure, smarttype 2 retries through the server, and
     * other rows revert to "0".
     */
    fun dealBleOpenReturnData(bose: BleOrderStatusEnum, data: BleData?) {
        // Results are matched to rows in first-in, first-out order. If rows 4 and 7 are tapped
        // before any result arrives, the queue is [4, 7]; the first result lands on 4 and the
        // second on 7.
        position = blePositions.removeFirstOrNull() ?: position
        when (bose) {
            SUCCESS -> {
                closeLoading()
                adapter.items[position].settingvalue = "1"
                adapter.notifyItemChanged(position)
                // position was just set, so the server call copies the same row. Its onFinish
                // closes the dialog again after closeLoading above.
                updateModelSettingValue(
                    adapter.items[position].settingvalue!!.toInt(),
                    adapter.items[position].name,
                    0
                )
                CommonNetUtils.instructionBrushNew("开启${adapter.items[position].describe}", false, data)
            }
            else -> {
                // The retry keeps the dialog open until the server's onFinish, and passes the
                // device data along so the server-side record includes it.
                if (adapter.items[position].smarttype == 2) {
                    updateModelSettingValue(1, adapter.items[position].name, 1, data)
                } else {
                    closeLoading()
                    PopCenterUtils.showToastPop(
                        this@BikeMoreFunctionActivity,
                        String.format("开启%s失败,请打开电源后重试", adapter.items[position].describe)
                    )
                    adapter.items[position].settingvalue = "0"
                    adapter.notifyItemChanged(position)
                    CommonNetUtils.instructionBrushNew("开启${adapter.items[position].describe}", false, data)
                }
            }
        }
    }

    /**
     * Same flow as dealBleOpenReturnData for OFF commands. Success stores "0" and failure on a
     * non-smarttype 2 row stores "1", with a toast asking to power on and retry.
     */
    fun dealBleCloseReturnData(bose: BleOrderStatusEnum, data: BleData?) {
        position = blePositions.removeFirstOrNull() ?: position
        when (bose) {
            SUCCESS -> {
                closeLoading()
                adapter.items[position].settingvalue = "0"
                adapter.notifyItemChanged(position)
                updateModelSettingValue(
                    adapter.items[position].settingvalue!!.toInt(),
                    adapter.items[position].name,
                    0
                )
                CommonNetUtils.instructionBrushNew("关闭${adapter.items[position].describe}", false, data)
            }
            else -> {
                // A smarttype 2 row retries the OFF value 0 through the server, keeping the device
                // data.
                if (adapter.items[position].smarttype == 2) {
                    updateModelSettingValue(0, adapter.items[position].name, 1, data)
                } else {
                    closeLoading()
                    PopCenterUtils.showToastPop(
                        this@BikeMoreFunctionActivity,
                        String.format("关闭%s失败,请打开电源后重试", adapter.items[position].describe)
                    )
                    adapter.items[position].settingvalue = "1"
                    adapter.notifyItemChanged(position)
                    CommonNetUtils.instructionBrushNew("关闭${adapter.items[position].describe}", false, data)
                }
            }
        }
    }

    /**
     * Runs the side support ON call with its own inline handler. It matches dealBleOpenReturnData
     * except that a failure on a non-smarttype 2 row shows no toast.
     */
    fun setSideSupportSenseOn() {
        BleDeviceConstant.bikeDevice?.setSideSupportSenseOn(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                position = blePositions.removeFirstOrNull() ?: position
                when (status) {
                    SUCCESS -> {
                        closeLoading()
                        adapter.items[position].settingvalue = "1"
                        adapter.notifyItemChanged(position)
                        updateModelSettingValue(
                            adapter.items[position].settingvalue!!.toInt(),
                            adapter.items[position].name,
                            0
                        )
                        CommonNetUtils.instructionBrushNew("开启${adapter.items[position].describe}", false, data)
                    }
                    else -> {
                        // Row selection and the smarttype 2 fallback work as in
                        // dealBleOpenReturnData.
                        if (adapter.items[position].smarttype == 2) {
                            updateModelSettingValue(1, adapter.items[position].name, 1, data)
                        } else {
                            closeLoading()
                            adapter.items[position].settingvalue = "0"
                            adapter.notifyItemChanged(position)
                            CommonNetUtils.instructionBrushNew("开启${adapter.items[position].describe}", false, data)
                        }
                    }
                }
            }
        })
    }

    /**
     * Inline ON handler for the saddle call. A failure on a non-smarttype 2 row shows a plain
     * retry toast, without the power-on hint used by dealBleOpenReturnData.
     */
    fun openSaddleSense() {
        BleDeviceConstant.bikeDevice?.openSaddleSense(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                position = blePositions.removeFirstOrNull() ?: position
                when (status) {
                    SUCCESS -> {
                        closeLoading()
                        adapter.items[position].settingvalue = "1"
                        adapter.notifyItemChanged(position)
                        updateModelSettingValue(
                            adapter.items[position].settingvalue!!.toInt(),
                            adapter.items[position].name,
                            0
                        )
                        CommonNetUtils.instructionBrushNew("开启${adapter.items[position].describe}", false, data)
                    }
                    else -> {
                        if (adapter.items[position].smarttype == 2) {
                            updateModelSettingValue(1, adapter.items[position].name, 1, data)
                        } else {
                            closeLoading()
                            // The toast text differs from the shared handler's, which also asks
                            // the user to turn on the power.
                            PopCenterUtils.showToastPop(
                                this@BikeMoreFunctionActivity,
                                String.format("开启%s失败,请重试", adapter.items[position].describe)
                            )
                            adapter.items[position].settingvalue = "0"
                            adapter.notifyItemChanged(position)
                            CommonNetUtils.instructionBrushNew("开启${adapter.items[position].describe}", false, data)
                        }
                    }
                }
            }
        })
    }

    /**
     * Inline OFF handler for side support. Success stores "0", and failure on a non-smarttype 2
     * row reverts to "1" without a toast.
     */
    fun setSideSupportSenseOff() {
        BleDeviceConstant.bikeDevice?.setSideSupportSenseOff(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                position = blePositions.removeFirstOrNull() ?: position
                when (status) {
                    SUCCESS -> {
                        closeLoading()
                        adapter.items[position].settingvalue = "0"
                        adapter.notifyItemChanged(position)
                        updateModelSettingValue(
                            adapter.items[position].settingvalue!!.toInt(),
                            adapter.items[position].name,
                            0
                        )
                        CommonNetUtils.instructionBrushNew("关闭${adapter.items[position].describe}", false, data)
                    }
                    else -> {
                        if (adapter.items[position].smarttype == 2) {
                            updateModelSettingValue(0, adapter.items[position].name, 1, data)
                        } else {
                            closeLoading()
                            adapter.items[position].settingvalue = "1"
                            adapter.notifyItemChanged(position)
                            CommonNetUtils.instructionBrushNew(
                                "关闭${adapter.items[position].describe}", false, data
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * Inline OFF handler for the saddle call, with the same steps as setSideSupportSenseOff,
     * including no toast on failure.
     */
    fun closeSaddleSense() {
        BleDeviceConstant.bikeDevice?.closeSaddleSense(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                position = blePositions.removeFirstOrNull() ?: position
                when (status) {
                    SUCCESS -> {
                        closeLoading()
                        adapter.items[position].settingvalue = "0"
                        adapter.notifyItemChanged(position)
                        updateModelSettingValue(
                            adapter.items[position].settingvalue!!.toInt(),
                            adapter.items[position].name,
                            0
                        )
                        CommonNetUtils.instructionBrushNew("关闭${adapter.items[position].describe}", false, data)
                    }
                    else -> {
                        if (adapter.items[position].smarttype == 2) {
                            updateModelSettingValue(0, adapter.items[position].name, 1, data)
                        } else {
                            closeLoading()
                            adapter.items[position].settingvalue = "1"
                            adapter.notifyItemChanged(position)
                            CommonNetUtils.instructionBrushNew(
                                "关闭${adapter.items[position].describe}", false, data
                            )
                        }
                    }
                }
            }
        })
    }


    //自动设防       1022
    fun setAutoDefendOn() {
        // Each of the following ON wrappers issues one device call and sends its result to
        // dealBleOpenReturnData. They are started only from onMessageEvent, under the event code
        // in the comment above each.
        BleDeviceConstant.bikeDevice?.setAutoDefendOn(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleOpenReturnData(status, data)
            }
        })
    }

    //童锁    1023
    fun setChildLockOn() {
        BleDeviceConstant.bikeDevice?.setChildLockOn(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleOpenReturnData(status, data)
            }
        })
    }

    //防侧滑开启    1026
    fun setTCSOn() {
        BleDeviceConstant.bikeDevice?.setTCSOn(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleOpenReturnData(status, data)
            }
        })
    }

    //近光灯感应开    1027
    fun setLightSenseOn() {
        BleDeviceConstant.bikeDevice?.setLightSenseOn(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleOpenReturnData(status, data)
            }
        })
    }

    //迎宾灯开    1028
    fun setWelcomeLightOn() {
        BleDeviceConstant.bikeDevice?.setWelcomeLightOn(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleOpenReturnData(status, data)
            }
        })
    }

    //定速巡航开    1029
    fun setCruiseControlOn() {
        BleDeviceConstant.bikeDevice?.setCruiseControlOn(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleOpenReturnData(status, data)
            }
        })
    }

    //陡坡缓降开    1030
    fun setHillDescentOn() {
        BleDeviceConstant.bikeDevice?.setHillDescentOn(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleOpenReturnData(status, data)
            }
        })
    }

    //锁车电机开    1031
    fun setLockMotorOn() {
        BleDeviceConstant.bikeDevice?.setLockMotorOn(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleOpenReturnData(status, data)
            }
        })
    }

    //上斜坡辅助开    1032
    fun setRampParkOn() {
        BleDeviceConstant.bikeDevice?.setRampParkOn(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleOpenReturnData(status, data)
            }
        })
    }

    //车辆助力模式开    1033
    fun setCarAssistanceOn() {
        BleDeviceConstant.bikeDevice?.setCarAssistanceOn(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleOpenReturnData(status, data)
            }
        })
    }


    //自动设防       1034
    fun setAutoDefendOff() {
        // OFF counterparts of the wrappers above; each result goes to dealBleCloseReturnData.
        BleDeviceConstant.bikeDevice?.setAutoDefendOff(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleCloseReturnData(status, data)
            }
        })
    }

    //童锁     1035
    fun setChildLockOff() {
        BleDeviceConstant.bikeDevice?.setChildLockOff(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleCloseReturnData(status, data)
            }
        })
    }

    //防侧滑关闭     1038
    fun setTCSOff() {
        BleDeviceConstant.bikeDevice?.setTCSOff(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleCloseReturnData(status, data)
            }
        })
    }

    //近光灯感应关闭    1039
    fun setLightSenseOff() {
        BleDeviceConstant.bikeDevice?.setLightSenseOff(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleCloseReturnData(status, data)
            }
        })
    }

    //迎宾灯关闭    1040
    fun setWelcomeLightOff() {
        BleDeviceConstant.bikeDevice?.setWelcomeLightOff(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleCloseReturnData(status, data)
            }
        })
    }

    //定速巡航关闭    1041
    fun setCruiseControlOff() {
        BleDeviceConstant.bikeDevice?.setCruiseControlOff(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleCloseReturnData(status, data)
            }
        })
    }

    //陡坡缓降关闭    1042
    fun setHillDescentOff() {
        BleDeviceConstant.bikeDevice?.setHillDescentOff(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleCloseReturnData(status, data)
            }
        })
    }

    //锁车电机关闭    1043
    fun setLockMotorOff() {
        BleDeviceConstant.bikeDevice?.setLockMotorOff(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleCloseReturnData(status, data)
            }
        })
    }

    //上斜坡辅助关闭    1044
    fun setRampParkOff() {
        BleDeviceConstant.bikeDevice?.setRampParkOff(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleCloseReturnData(status, data)
            }
        })
    }

    //车辆助力模式关闭    1045
    fun setCarAssistanceOff() {
        BleDeviceConstant.bikeDevice?.setCarAssistanceOff(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                dealBleCloseReturnData(status, data)
            }
        })
    }

    //根据蓝牙查询控制器版本，并上传服务器
    fun queryControllerVersion() {
        // Reads the controller version over Bluetooth and uploads it for the current bike. Success
        // refreshes after the upload finishes, and failure refreshes at once, so the list is
        // reloaded either way.
        BleDeviceConstant.bikeDevice?.queryControllerVersion(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                when (status) {
                    SUCCESS -> {
                        // A missing or non-string payload is uploaded as an empty string.
                        val msg: String = data.other as? String ?: ""
                        CommonModel.getInstance().uploadControllerVersion(
                            BikeDatastore.bikeCode16,
                            msg,
                            object : BaseObserver<Any>() {
                                override fun onSuccess(result: HttpResult<Any>?) {
                                }

                                // The refresh waits for the upload to end, whether or not it
                                // succeeded.
                                override fun onFinish() {
                                    super.onFinish()
                                    binding?.smartRefreshLayout?.autoRefresh()
                                }
                            }
                        )
                    }
                    else -> {
                        // A failed read still leads to the list refresh.
                        binding?.smartRefreshLayout?.autoRefresh()
                    }
                }
            }
        })
    }

    /**
     * Logs each handshake result. Only a SUCCESS result whose sendData is non-null shows the
     * connected toast; all others are only logged.
     */
    private fun handshakeBle() {
        BleDeviceConstant.bikeDevice?.handshake(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                LogUtils.sInstance.logE(TAG, "handshakeBle", "data", data.toString())
                // Results with null sendData are ignored even when status is SUCCESS.
                if (data.sendData != null) {
                    when (status) {
                        SUCCESS -> {
                            PopCenterUtils.showToastPop(this@BikeMoreFunctionActivity, "蓝牙连接成功")
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }

    /**
     * Dispatches event codes: 1022 to 1033 start ON device calls and 1034 to 1045 start OFF device
     * calls. The remaining codes query the version, handshake, close the screen, reload the list
     * or mark the flag read in onDestroy. A null message or any other code does nothing.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            // Each device call here takes its row from blePositions, so these codes must come in
            // the same order as the rows were recorded by openModeSetting and closeModeSetting.
            1022 -> {
                setAutoDefendOn()
            }
            1023 -> {
                setChildLockOn()
            }
            1024 -> {
                setSideSupportSenseOn()
            }
            1025 -> {
                openSaddleSense()
            }
            1026 -> {
                setTCSOn()
            }
            1027 -> {
                setLightSenseOn()
            }
            1028 -> {
                setWelcomeLightOn()
            }
            1029 -> {
                setCruiseControlOn()
            }
            1030 -> {
                setHillDescentOn()
            }
            1031 -> {
                setLockMotorOn()
            }
            1032 -> {
                setRampParkOn()
            }
            1033 -> {
                setCarAssistanceOn()
            }
            1034 -> {
                setAutoDefendOff()
            }
            1035 -> {
                setChildLockOff()
            }
            1036 -> {

                setSideSupportSenseOff()
            }
            1037 -> {

                closeSaddleSense()
            }
            1038 -> {
                setTCSOff()
            }
            1039 -> {
                setLightSenseOff()
            }
            1040 -> {
                setWelcomeLightOff()
            }
            1041 -> {
                setCruiseControlOff()
            }
            1042 -> {
                setHillDescentOff()
            }
            1043 -> {
                setLockMotorOff()
            }
            1044 -> {
                setRampParkOff()
            }
            1045 -> {
                setCarAssistanceOff()
            }

            // Leads to the upload-then-refresh flow in queryControllerVersion.
            1046 -> {
                queryControllerVersion()
            }
            1003 -> {
                handshakeBle()
            }
            // Closes this screen; onDestroy still posts 100054 if refreshAiYuan was set.
            30005->{
                finish()
            }

            // Reloads from the server, the same as RxBus types 3 and 107.
            100016 -> {
                queryMoreFunctionList()
            }
            // Only sets the flag; the matching event is posted once, in onDestroy.
            100053 -> {
                refreshAiYuan = true
            }
        }
    }

    /**
     * Writes the rows as they are now, including values changed in place by tap results, so the
     * next getCachePcdsData shows them.
     */
    override fun onPause() {
        super.onPause()
        RoomUtils.insertPcdsDetail(BikeDatastore.bikeCode16, GsonUtils.toJson(adapter.items))
    }

    /**
     * Posts event 100054 only when 100053 arrived while this screen was open. It then releases the
     * RxBus subscription made in initRxBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (refreshAiYuan) {
            EventBus.getDefault().post(EventBusMsg(100054))
        }
        RxBus.getInstance().unbind(disposable)
    }

    /**
     * Layout inflated into binding before initView runs.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_more_function
    }
}
