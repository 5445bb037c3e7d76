/*
 * Shows one bike's details and lets the user act on it: copy identifiers, rename it, start device
 * replacement, open firmware upgrades, and unbind or leave a share. On creation the refresh layout
 * auto-refreshes into getBikeType. That method requests the details from UserBikeModel and, for a
 * smart bike with a live Bluetooth link, queues an OTA version read on the bike device. When
 * EventBus delivers type 1005, otaVersionBle reads the version over Bluetooth and requests the
 * details again with the parsed version parts, so one refresh can reach the server twice. Results
 * land in observable fields on BikeDetailViewModel, while BikeDatastore holds the shared bike
 * state that renaming and unbinding read and change.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeDetailBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.utils.BleUtils
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeDetailData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.activity.firmware.FirmwareListActivity
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeDetailViewModel
import com.dalvero.custom.newversion.utils.pop.PopAttachPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.bluetooth.common.BleConstant
import com.dalvero.custom.review.net.normal.model.BikeShareModel
import com.dalvero.custom.review.net.normal.model.DeviceModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import org.greenrobot.eventbus.EventBus

/**
 * The first three overrides supply the layout, view model and id that BaseMvvmActivity asks for;
 * initView wires all clicks, and afterViewModelCreate starts the first load.
 */
class BikeDetailActivity : BaseMvvmActivity<ActivityBikeDetailBinding, BikeDetailViewModel>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_detail
    }

    override fun getInitViewModel(): BikeDetailViewModel {
        return BikeDetailViewModel(this)
    }

    override fun getInitViewModelId(): Int {
        return 8
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registering here lets onMessageEvent receive the version, MAC, GPS and close events
        // handled at the end of this class.
        registerEventBus()
        binding?.apply {
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "车辆信息"
            //更多
            if (BikeDatastore.bikeIsSmart) {
                toolbar.tvHint.visibility = View.INVISIBLE
                toolbar.tvHint.text = "更多"
                toolbar.ivIcon.visibility = View.GONE
                toolbar.tvHint.setOnClickListener {
                    // The popup is anchored to the hint text and given the current tfted value.
                    // Its listener receives "0", "1" or "2", which picks the "type" extra for
                    // HmsScanChangeDeviceActivity; any other code starts nothing.
                    PopAttachPopUtils.showBikeChangeNumPop(
                        this@BikeDetailActivity,
                        toolbar.tvHint,
                        viewModel?.tfted?.get(),
                        object : OnReasonListener {
                            override fun onReasonClick(data: String) {
                                val intent = Intent(this@BikeDetailActivity, HmsScanChangeDeviceActivity::class.java)
                                when (data) {
                                    "0" -> {
                                        intent.putExtra("type", 0)
                                        // Mode 0 also carries the frame number currently shown,
                                        // taken from the view model rather than from
                                        // BikeDatastore.
                                        intent.putExtra("bikeFrame", viewModel?.bikeFrameNum?.get().toString())
                                        ActivityUtils.startActivity(intent)
                                    }

                                    "1" -> {
                                        intent.putExtra("type", 1)
                                        ActivityUtils.startActivity(intent)
                                    }

                                    "2" -> {
                                        // Mode 2 checks the stored meter MACs first. With no
                                        // bikeZuHePingMac10, both the Bluetooth and Wi-Fi MACs
                                        // must be present; otherwise only the Bluetooth MAC is
                                        // needed. A missing value shows a toast and nothing is
                                        // opened.
                                        if (BikeDatastore.bikeZuHePingMac10.isNullOrEmpty()) {
                                            //单屏 仪表蓝牙，仪表WiFi
                                            if (BikeDatastore.bikeTftBtMac.isNullOrEmpty()) {
                                                PopCenterUtils.showToastPop(this@BikeDetailActivity, "仪表信息不完整")
                                                // This return leaves onReasonClick only, so the
                                                // intent has been built but is never started.
                                                return
                                            }
                                            if (BikeDatastore.bikeTftWifiMac.isNullOrEmpty()) {
                                                PopCenterUtils.showToastPop(this@BikeDetailActivity, "仪表信息不完整")
                                                return
                                            }
                                        } else {
                                            //双屏 仪表蓝牙
                                            if (BikeDatastore.bikeTftBtMac.isNullOrEmpty()) {
                                                PopCenterUtils.showToastPop(this@BikeDetailActivity, "仪表信息不完整")
                                                return
                                            }
                                        }
                                        intent.putExtra("type", 2)
                                        ActivityUtils.startActivity(intent)
                                    }
                                }
                            }
                        })
                }
            }
            clNickname.setOnClickListener {
                PopCenterUtils.showBikeNicknamePop(this@BikeDetailActivity,
                    BikeDatastore.bikeNickname,"车辆昵称", object : OnReasonListener {
                        override fun onReasonClick(data: String) {
                            // Smart and non-smart bikes are renamed through different models, but
                            // both write the new name to BikeDatastore only after the server call
                            // succeeds.
                            if (BikeDatastore.bikeIsSmart) {
                                updateSmartNickname(data)
                            } else {
                                //非智能车
                                updateNonSmartNickName(data)
                            }
                        }
                    })
            }
            // Each copy row copies whatever the last refresh or event put in that view-model
            // field, so it can copy an empty string, for example the cleared MACs of a non-smart
            // bike.
            tvColor.setOnClickListener {
                ClipboardUtils.copyText(viewModel?.color?.get())
                PopCenterUtils.showToastPop(this@BikeDetailActivity, "复制成功")
            }
            tvFrameNum.setOnClickListener {
                ClipboardUtils.copyText(viewModel?.bikeFrameNum?.get())
                PopCenterUtils.showToastPop(this@BikeDetailActivity, "复制成功")
            }
            tvCode16.setOnClickListener {
                ClipboardUtils.copyText(viewModel?.code16?.get())
                PopCenterUtils.showToastPop(this@BikeDetailActivity, "复制成功")
            }
            tvMac.setOnClickListener {
                ClipboardUtils.copyText(viewModel?.mac?.get())
                PopCenterUtils.showToastPop(this@BikeDetailActivity, "复制成功")
            }
            tvGps.setOnClickListener {
                ClipboardUtils.copyText(viewModel?.gpsid?.get())
                PopCenterUtils.showToastPop(this@BikeDetailActivity, "复制成功")
            }
            tvTtfBt.setOnClickListener {
                ClipboardUtils.copyText(viewModel?.tftbtmac?.get())
                PopCenterUtils.showToastPop(this@BikeDetailActivity, "复制成功")
            }
            tvTtfWifi.setOnClickListener {
                ClipboardUtils.copyText(viewModel?.tftwifimac?.get())
                PopCenterUtils.showToastPop(this@BikeDetailActivity, "复制成功")
            }
            tvNaviBle.setOnClickListener {
                ClipboardUtils.copyText(viewModel?.tftNaviBle?.get())
                PopCenterUtils.showToastPop(this@BikeDetailActivity, "复制成功")
            }
            //OTA
            clOta.setOnClickListener {
                // A bikeOta of 0 opens the firmware list directly, and 1 needs a live Bluetooth
                // connection first. Any other value, such as -1 (for which getBikeOTADetail hides
                // the firmware row), makes the tap do nothing.
                when (BikeDatastore.bikeOta) {
                    0 -> {
                        ActivityUtils.startActivity(FirmwareListActivity::class.java)
                    }

                    1 -> {
                        //蓝牙升级
                        if (!BleDeviceConstant.bleIsConnect()) {
                            PopCenterUtils.showToastPop(this@BikeDetailActivity, "请先连接车辆")
                            // The labelled return leaves only this click lambda.
                            return@setOnClickListener
                        }
                        ActivityUtils.startActivity(FirmwareListActivity::class.java)
                    }
                }
            }
            btnUnbind.setOnClickListener {
                unBindBike()
            }
        }
    }

    override fun afterViewModelCreate() {
        // autoRefresh fires the refresh listener, so the first load follows the same getBikeType
        // path as a pull-to-refresh.
        binding?.smartRefreshLayout?.setEnableRefresh(true)
        binding?.smartRefreshLayout?.setOnRefreshListener {
            //获取车辆信息
            getBikeType()
        }
        binding?.smartRefreshLayout?.autoRefresh()
    }

    fun getBikeType() {
        // The first request carries no version data. A later Bluetooth version reply can trigger a
        // second request that includes it.
        getBikeOTADetail("", "", "")
        //智能车且已连接蓝牙时读取固件版本
        if (BikeDatastore.bikeIsSmart && BleDeviceConstant.bleIsConnect()) {
            getBleVersion()
        }
    }

    /**
     * This only queues OTA_VERSION on the device's order queue; the reply is not read here, and
     * the device may be null, in which case nothing is sent.
     */
    fun getBleVersion() {
        BleDeviceConstant.bikeDevice
            ?.addOrderQueue(BleFunctionEnum.OTA_VERSION)
    }

    //获取车辆详情并刷新界面
    fun getBikeOTADetail(version: String, subVersion: String, encryptedData: String) {
        // Without bikeCode16 there is nothing to query, and the refresh must be ended here because
        // no observer, and so no onFinish, exists on this path.
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "车辆信息不存在")
            binding?.smartRefreshLayout?.finishRefresh()
            return
        }
        UserBikeModel.getInstance().getUserBikeOTAInfo(BikeDatastore.bikeCode16,
            version, subVersion, encryptedData, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    // A null data leaves every field as it was. The cast assumes the model
                    // delivered a BikeDetailData.
                    if (result?.data != null) {
                        val data = result.data as BikeDetailData
                        // This runs for every bike type: shared bikes keep the "more" menu hidden,
                        // all others show it.
                        binding?.toolbar?.tvHint?.visibility = if (BikeDatastore.bikeShare) {
                            View.INVISIBLE
                        } else {
                            View.VISIBLE
                        }
                        if (BikeDatastore.bikeIsSmart) {
                            //智能车信息
                            viewModel?.bikeNickname?.set(data.nickname)
                            viewModel?.bikeUrl?.set(data.bikeurl)
                            viewModel?.bikeModelNum?.set(data.displayModel)
                            viewModel?.bikeFrameNum?.set(data.chassisnumber)
                            viewModel?.gpsid?.set(data.gpsid)
                            viewModel?.mac?.set(data.btmac)
                            viewModel?.isShowUnbind?.set(true)
                            viewModel?.color?.set(data.color)
                            viewModel?.code16?.set(data.code16)
                            // The button label follows the server's share flag, while unBindBike
                            // branches on BikeDatastore.bikeShare instead.
                            viewModel?.shareButtonText?.set(if (data.share) "退出车辆分享" else "解绑车辆")
                            // The firmware row is shown for every bikeOta value except -1.
                            viewModel?.isShowFirmwareVersion?.set(BikeDatastore.bikeOta != -1)
                            if (data.upgrade) {
                                viewModel?.firmwareVersion?.set("检测到有新版本")
                            } else {
                                viewModel?.firmwareVersion?.set("")
                            }
                            viewModel?.tfted?.set(data.tfted)
                            viewModel?.tftbtmac?.set(data.tftBtMac)
                            viewModel?.tftwifimac?.set(data.tftWifiMac)
                            // The navigation BLE MAC comes as bleMac10 and is turned into MAC form
                            // by ParseUtils.decToMac; an empty value stays empty instead of being
                            // converted.
                            viewModel?.tftNaviBle?.set(
                                if (data.bleMac10.isNotEmpty()) {
                                    ParseUtils.decToMac(data.bleMac10)
                                } else {
                                    ""
                                }
                            )
                        } else {
                            // Non-smart bikes take nickname, image URL and GPS id from
                            // BikeDatastore rather than the response. They also blank the
                            // smart-only fields and hide the unbind and firmware rows.
                            viewModel?.bikeNickname?.set(BikeDatastore.bikeNickname)
                            viewModel?.bikeUrl?.set(BikeDatastore.bikeUrl)
                            viewModel?.code16?.set(data.code16)
                            // Model number and brand exclude each other. A non-empty brand other
                            // than "示例品牌" clears the model and shows the brand; otherwise the
                            // model is shown and the brand cleared. For example, brand "" gives
                            // model = displayModel and brand "".
                            if (data.brand.isNotEmpty() && data.brand != "示例品牌") {
                                viewModel?.bikeModelNum?.set("")
                            } else {
                                viewModel?.bikeModelNum?.set(data.displayModel)
                            }
                            viewModel?.bikeFrameNum?.set(data.chassisnumber)
                            viewModel?.gpsid?.set(BikeDatastore.bikeGps)
                            viewModel?.mac?.set("")
                            viewModel?.color?.set(data.color)
                            viewModel?.isShowUnbind?.set(false)
                            viewModel?.isShowFirmwareVersion?.set(false)
                            viewModel?.tftbtmac?.set("")
                            viewModel?.tftwifimac?.set("")
                            if (data.brand.isNotEmpty() && data.brand != "示例品牌") {
                                viewModel?.bikeBrand?.set(data.brand)
                            } else {
                                viewModel?.bikeBrand?.set("")
                            }
                            viewModel?.tftNaviBle?.set("")
                        }
                    }
                }

                // onSuccess never ends the refresh, so ending it here is what stops the spinner.
                override fun onFinish() {
                    super.onFinish()
                    binding?.smartRefreshLayout?.finishRefresh()
                }
            })
    }

    //昵称修改
    //智能车
    fun updateSmartNickname(data: String) {
        // showLoading is paired with closeLoading in onFinish; the name is written locally only in
        // onSuccess.
        showLoading()
        UserBikeModel.getInstance().updateBikeNickname(
            data,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    PopCenterUtils.showToastPop(this@BikeDetailActivity, "修改成功")
                    // The datastore is updated first so that the view model and any receiver of
                    // event 10011 read the new name.
                    BikeDatastore.bikeNickname = data
                    viewModel?.bikeNickname?.set(BikeDatastore.bikeNickname)
                    EventBus.getDefault().post(EventBusMsg(10011))
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
    }

    //非智能车
    fun updateNonSmartNickName(data: String) {
        showLoading()
        // Only the new nickname is sent; which bike it applies to is left to DeviceModel.
        DeviceModel.getInstance().updateDeviceBikeInfo(
            data,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    PopCenterUtils.showToastPop(this@BikeDetailActivity, "修改成功")
                    BikeDatastore.bikeNickname = data
                    viewModel?.bikeNickname?.set(BikeDatastore.bikeNickname)
                    EventBus.getDefault().post(EventBusMsg(10011))
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
    }

    //解绑
    fun unBindBike() {
        //分享车
        if (BikeDatastore.bikeShare) {
            showLoading("解绑中...")
            BikeShareModel.getInstance().exitShareBike(
                object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        PopCenterUtils.showToastPop(this@BikeDetailActivity, "退出共享成功")
                        // Bluetooth teardown runs only when a bike MAC is stored. BleUtils.unbound
                        // reads bikeDevice's MAC before setMac("") clears it, so this order must
                        // stay.
                        if (!BikeDatastore.bikeMac.isNullOrEmpty()) {
                            BleUtils.unbound(
                                this@BikeDetailActivity, BleDeviceConstant.bikeDevice?.mac
                            )
                            // 断开连接
                            BleDeviceConstant.bikeDevice
                                ?.disConnect()
                            BleDeviceConstant.bikeDevice
                                ?.setMac("")
                            BleConstant.MAC = ""
                            BleConstant.connectStatus = 0
                        }
                        //移除本地
                        RoomUtils.deleteBikeHomeLiveData(BikeDatastore.bikeCode16)
                        //清空bikeData
                        BikeDatastore.clearBikeData()
                        //更新界面
                        EventBus.getDefault().post(EventBusMsg(30005))
                        //更新数据
                        EventBus.getDefault().post(EventBusMsg(10002))
                        // Event 30005 is posted just above, and this activity's own handler for
                        // 30005 also calls finish.
                        finish()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        closeLoading()
                    }
                })
        } else {
            //解绑车
            ActivityUtils.startActivity(BikeUnbindActivity::class.java)
        }
    }

    override fun onMessageEvent(event: EventBusMsg?) {
        // Type 1005 starts the Bluetooth version read. Types 10013 and 10012 carry a new GPS id
        // and MAC in eventBusData, and 10012 also reposts 10003. Type 100040 reloads the meter
        // MACs from BikeDatastore, 30005 closes the screen, and all other types are ignored.
        when (event?.eventBusType) {
            1005 -> {
                otaVersionBle()
            }

            10013 -> {
                viewModel?.gpsid?.set(event.eventBusData)
            }

            10012 -> {
                EventBus.getDefault().post(EventBusMsg(10003))
                viewModel?.mac?.set(event.eventBusData)
            }

            100040 -> {
                viewModel?.tftbtmac?.set(BikeDatastore.bikeTftBtMac)
                viewModel?.tftwifimac?.set(BikeDatastore.bikeTftWifiMac)
            }

            30005 -> {
                finish()
            }
        }
    }

    fun otaVersionBle() {
        BleDeviceConstant.bikeDevice?.getOTAVersion(object : BleOrderListener {
            override fun bleOrder(bleOrderStatusEnum: BleOrderStatusEnum, bleData: BleData) {
                when (bleOrderStatusEnum) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // The reply is expected as "A+B"; anything not splitting into exactly two
                        // parts is dropped with no request. If A contains a '0' and B splits on
                        // '-' into three parts, parts two and three become version and subVersion.
                        // For example, "V10+X-1.2-3" gives getBikeOTADetail("1.2", "3",
                        // encryptedData).
                        val result = bleData.other as? String ?: ""
                        val versions = result.split("+").toTypedArray()
                        if (versions.size == 2) {
                            val version1 = versions[0]
                            val version2 = versions[1]
                            if (version1.contains("0")) {
                                if (version2.isNotEmpty()) {
                                    val list = version2.split("-").toTypedArray()
                                    if (list.size == 3) {
                                        // A missing encryptedData is sent as an empty string
                                        // rather than null.
                                        getBikeOTADetail(list[1], list[2], bleData.encryptedData ?: "")
                                    } else {
                                        // A malformed second part still refreshes the details,
                                        // just without version data.
                                        getBikeOTADetail("", "", "")
                                    }
                                } else {
                                    getBikeOTADetail("", "", "")
                                }
                            } else {
                                getBikeOTADetail("", "", "")
                            }
                        }
                    }

                    else -> {}
                }
            }
        })
    }
}
