/*
 * Lets the user pick one of their bikes for the smart device named by the equipmentId and
 * equipmentName extras, then binds the device to it or routes to another binding screen. The list
 * is loaded on pull-to-refresh, which is triggered once at start. myPosition tracks the single
 * selected row. Confirming either opens the BeiDou binding screen for "bikeGpsExt" or calls
 * bindCharger, which posts EventBus messages on success and closes. Adding a bike leads to
 * Bluetooth search, code scan or frame number entry, each posting event 30003 and finishing.
 */
package com.dalvero.custom.newversion.ui.activity.device

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.ActivityUtils
import com.clj.fastble.BleManager
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityDeviceBindSelectBikeBinding
import com.dalvero.custom.newversion.adapter.device.DeviceBindSelectBikeAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData
import com.dalvero.custom.newversion.domain.data.device.DeviceBindBikeData
import com.dalvero.custom.newversion.domain.data.device.DeviceInfoData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.ui.activity.bike.BikeBindBeiDouActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeBleSearchActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeFrameNumActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeFrameNumBeidouActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeScanCode16Activity
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.DeviceModel
import org.greenrobot.eventbus.EventBus

class DeviceBindSelectBikeActivity :
    BaseBindingActivity<ActivityDeviceBindSelectBikeBinding>() {

    var equipmentName: String? = "" //bikeSocExt 显示集成电池管理，bikeGpsExt 显示北斗定位器
    var equipmentId: String? = ""
    /**
     * Read from the intent and forwarded unchanged to the BeiDou binding and frame number screens;
     * it is not used here otherwise.
     */
    var deviceInfoData: DeviceInfoData? = null
    val adapter: DeviceBindSelectBikeAdapter by lazy {
        DeviceBindSelectBikeAdapter()

    }
    /**
     * Adapter index of the selected bike, or -1 when none is selected; reset to -1 whenever a new
     * list is submitted so it never points into an old list.
     */
    var myPosition = -1

    @SuppressLint("MissingInflatedId")
    override fun initView(savedInstanceState: Bundle?) {
        // Registers with the event bus so that onMessageEvent can close this screen on event
        // 30003.
        registerEventBus()

        equipmentName = intent.getStringExtra("equipmentName")
        equipmentId = intent.getStringExtra("equipmentId")
        // as? gives null rather than throwing when the extra is absent or of another type.
        deviceInfoData = intent.getSerializableExtra("deviceInfoData") as? DeviceInfoData

        binding?.let {
            it.toolbar.ivBack.setOnClickListener {
                finish()
            }
            it.toolbar.tvTitle.text = "绑定智能周边"

            // For "bikeSocExt" the option to bind the device without a bike is hidden, so only a
            // listed bike can be chosen.
            if (equipmentName == "bikeSocExt") {
                it.btnBindDevice.visibility = View.GONE
            }

            it.recycler.adapter = adapter
            adapter.setOnItemClickListener { _, _, position ->

                if (myPosition == position) {
                    return@setOnItemClickListener
                }

                // Rows whose bind flag is false ignore taps and can never be selected. A tap on
                // row 2 while row 0 is selected clears and redraws row 0, marks and redraws row 2,
                // and sets myPosition to 2.
                if ((adapter.items[position] as DeviceBindBikeData).bind) {

                    if (myPosition != -1) {
                        (adapter.items[myPosition] as DeviceBindBikeData).isSelect = false
                        adapter.notifyItemChanged(myPosition)
                    }

                    (adapter.items[position] as DeviceBindBikeData).isSelect = true
                    adapter.notifyItemChanged(position)
                    myPosition = position
                }
            }

            it.tvAdd.setOnClickListener {
                PopBottomUtils.showBindBikeTypePop(
                    this@DeviceBindSelectBikeActivity,
                    false,
                    object :
                        OnReasonListener {
                        override fun onReasonClick(str: String) {
                            when (str) {
                                "ble" -> {
                                    // With Bluetooth off, the user is only prompted to turn it on
                                    // and must choose the option again afterwards, since nothing
                                    // here resumes the flow.
                                    if (!BleManager.getInstance().isBlueEnable) {
                                        PopCenterUtils.showOpenBlePop(this@DeviceBindSelectBikeActivity)
                                        return
                                    }
                                    requestBlePermission()
                                }

                                "scan" -> {
                                    // The scan and input paths hand off to their own screens and
                                    // post 30003 before finishing, so screens that close on that
                                    // event go away too.
                                    ActivityUtils.startActivity(BikeScanCode16Activity::class.java)
                                    EventBus.getDefault().post(EventBusMsg(30003))
                                    finish()
                                }

                                "input" -> {
                                    ActivityUtils.startActivity(BikeFrameNumActivity::class.java)
                                    EventBus.getDefault().post(EventBusMsg(30003))
                                    finish()
                                }
                            }
                        }
                    })
            }

            it.btnSure.setOnClickListener {

                if (myPosition == -1) {
                    PopCenterUtils.showErrorPop(this@DeviceBindSelectBikeActivity, "请选择车辆")
                    return@setOnClickListener
                }

                // Builds a ScanBikeInfoData from the selected row's code16, model, chassis number
                // and image, with the other fields empty, null or false. Passes it with
                // deviceInfoData to the BeiDou binding screen; unlike the other paths, this screen
                // stays open.
                if (equipmentName == "bikeGpsExt") {
                    //实际是北斗定位器
                    val scanBikeInfoData = ScanBikeInfoData(
                        0,
                        (adapter.items[myPosition] as DeviceBindBikeData).code16,
                        null,
                        (adapter.items[myPosition] as DeviceBindBikeData).model,
                        (adapter.items[myPosition] as DeviceBindBikeData).chassisnumber,
                        null,
                        (adapter.items[myPosition] as DeviceBindBikeData).bikeImg,
                        "",
                        null,
                        null,
                        false,
                        false,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        1
                    )

                    val bindBeiDouIntent = Intent(
                        this@DeviceBindSelectBikeActivity,
                        BikeBindBeiDouActivity::class.java
                    )
                    bindBeiDouIntent.putExtra(
                        "BikeData",
                        scanBikeInfoData
                    )
                    bindBeiDouIntent.putExtra("deviceInfoData", deviceInfoData)
                    bindBeiDouIntent.putExtra("brand","ExampleBrand")
                    bindBeiDouIntent.putExtra("smart", true)
                    ActivityUtils.startActivity(bindBeiDouIntent)
                    return@setOnClickListener
                }

                // Any other equipment type binds straight to the selected bike, passing true and
                // its code16.
                bindCharger(true, (adapter.items[myPosition] as DeviceBindBikeData).code16)
            }

            it.btnBindDevice.setOnClickListener {

                // Binding without a listed bike: for the BeiDou locator the user enters a frame
                // number on the next screen, while other types call bindCharger with false and no
                // bike code.
                if (equipmentName == "bikeGpsExt") {
                    val frameNumIntent = Intent(
                        this@DeviceBindSelectBikeActivity,
                        BikeFrameNumBeidouActivity::class.java
                    )
                    frameNumIntent.putExtra("deviceInfoData", deviceInfoData)
                    ActivityUtils.startActivity(frameNumIntent)
                    return@setOnClickListener
                }
                bindCharger(false, null)
            }

            it.smartRefreshLayout.setOnRefreshListener {
                queryBindBikeList()
            }
            it.smartRefreshLayout.autoRefresh()
        }
    }

    /**
     * Fetches bikes for the current equipmentName. The response data is cast unchecked to a list
     * of DeviceBindBikeData, and a null result or null data leaves the current list and selection
     * in place.
     */
    fun queryBindBikeList() {

        DeviceModel.getInstance().bindSelectBike(equipmentName, object :
            BaseObserver<Any>() {
            override fun onSuccess(t: HttpResult<Any>?) {
                if (t != null) {
                    val data = t.data
                    if (data != null) {
                        myPosition = -1
                        adapter.submitList(data as MutableList<DeviceBindBikeData>)
                    }
                }
            }

            // Runs after success or failure, so the refresh indicator always stops.
            override fun onFinish() {
                super.onFinish()
                binding?.smartRefreshLayout?.finishRefresh()
            }
        })
    }

    fun bindCharger(supBindBeiDou: Boolean, code16: String?) {

        // Both extras must be present and non-empty; otherwise an error pop is shown and no
        // request is sent.
        if (equipmentId.isNullOrEmpty() || equipmentName.isNullOrEmpty()) {
            PopCenterUtils.showErrorPop(this@DeviceBindSelectBikeActivity, "智能设备不存在")
            return
        }

        showLoading("正在绑定智能设备")
        DeviceModel.getInstance()
            .bindDevice(
                equipmentId,
                equipmentName,
                supBindBeiDou,
                code16,
                object : BaseObserver<Any>() {
                    override fun onSuccess(t: HttpResult<Any>?) {
                        PopCenterUtils.showSuccessPop(this@DeviceBindSelectBikeActivity, "绑定成功")
                        // Stores the data returned by the bind call as the current bike code; null
                        // data stores null.
                        BikeDatastore.bikeCode16 = t?.data as String?
                        EventBus.getDefault().post(EventBusMsg(10003))//租赁页面刷新
                        EventBus.getDefault().post(EventBusMsg(10002))//车辆详情页面刷新
                        EventBus.getDefault().post(EventBusMsg(30003))//扫码页面关闭
                        EventBus.getDefault().post(EventBusMsg(10010))
                        finish()
                    }

                    // Closes the loading indicator after success or failure alike.
                    override fun onFinish() {
                        super.onFinish()
                        closeLoading()
                    }

                    // Keeps the base handling and then shows a failure pop, leaving the user on
                    // this screen to try again.
                    override fun onResponseError(e: MyResultException?) {
                        super.onResponseError(e)
                        PopCenterUtils.showErrorPop(this@DeviceBindSelectBikeActivity, "绑定失败")
                    }
                })
    }

    /**
     * With permission, opens Bluetooth search directly. Without it, shows an explanation pop while
     * the system dialog is up and lets requestBlePermissionLauncher continue.
     */
    @SuppressLint("MissingPermission")
    private fun requestBlePermission() {
        if (LyvaPermissionsUtils.isHasBlePermission()) {
            ActivityUtils.startActivity(BikeBleSearchActivity::class.java)
            EventBus.getDefault().post(EventBusMsg(30003))
            finish()
        } else {
            PermissionDescPopUtils.sInstance
                .showBlePermissionDescPop(this@DeviceBindSelectBikeActivity)
            requestBlePermissionLauncher.launch(LyvaPermissionsUtils.getBlePermission())
        }
    }

    /**
     * Dismisses the explanation pop whatever the result. Only a non-empty result with every
     * permission granted goes on to Bluetooth search, posting 30003 and finishing just as the
     * granted path does.
     */
    val requestBlePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permission ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            if (permission.isNotEmpty() && permission.all { it.value }) {
                ActivityUtils.startActivity(BikeBleSearchActivity::class.java)
                EventBus.getDefault().post(EventBusMsg(30003))
                finish()
            }
        }

    /**
     * Finishes on event 30003 from any sender; other event types are ignored.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        msg?.let {
            when (it.eventBusType) {
                30003 -> {
                    //关闭扫码扫码页面
                    finish()
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_device_bind_select_bike
    }

}
