/*
 * Shows the firmware upgrade entry screen for the current bike and fills its instrument row with
 * the installed version and whether an upgrade exists. initView wires the toolbar and row clicks,
 * then getOtaType asks the server which upgrade path the bike uses and stores the answer in
 * isJiuChang. Each click handler except back checks isJiuChang first. That answer picks the
 * version source: the Jiuchang OTA endpoint, a BLE version read whose result is passed to the
 * server, or the plain bike detail endpoint. Each path ends in updateUI, which writes the version
 * text and the upgrade label.
 */
package com.dalvero.custom.newversion.ui.activity.firmware

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.jiuchang.jcqxsdk.MeterServerMgr
import com.dalvero.custom.databinding.ActivityFirmwareListBinding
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
import com.dalvero.custom.newversion.domain.data.bike.BikeDetailData
import com.dalvero.custom.newversion.domain.data.bike.JiuchangOtaData
import com.dalvero.custom.newversion.domain.data.bike.OtaTypeData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.activity.jiuchang.BikeJiuChangConnectActivity
import com.dalvero.custom.newversion.ui.activity.jiuchang.BikeJiuChangSmartFirmwareVersionActivity
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel

import net.sytaren.engine.map.R

/**
 * <pre>
 *     desc   : 固件升级列表
 * </pre>
 */
class FirmwareListActivity : BaseBindingActivity<ActivityFirmwareListBinding>() {

    /**
     * Null until getOtaType receives OtaTypeData. It stays null if that request fails or returns
     * other data, and the click handlers then only show a waiting toast instead of navigating.
     */
    var isJiuChang: Boolean? = null

    override fun getLayoutRes(): Int {
        return net.sytaren.engine.map.R.layout.activity_firmware_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registered here so that onMessageEvent can receive the events that start otaVersionBle
        // or set the version text.
        registerEventBus()
        binding?.run {
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "固件升级"
            toolbar.tvHint.text = "历史记录"
            toolbar.ivIcon.setImageResource(com.dalvero.custom.R.drawable.firmware_list_activity_drawable)
            // The hint text and the icon open the same history screen. isJiuChang is passed on so
            // that screen queries the matching record endpoint.
            toolbar.tvHint.setOnClickListener {
                if(isJiuChang == null) {
                    PopCenterUtils.showToastPop(this@FirmwareListActivity, "正在获取车辆配置，请稍候")
                    return@setOnClickListener
                }
                ActivityUtils.startActivity(Intent(this@FirmwareListActivity, FirmwareRecordActivity::class.java).apply {
                    putExtra("isJiuChang", isJiuChang ?: false)
                })
            }
            toolbar.ivIcon.setOnClickListener {
                if(isJiuChang == null) {
                    PopCenterUtils.showToastPop(this@FirmwareListActivity, "正在获取车辆配置，请稍候")
                    return@setOnClickListener
                }
                ActivityUtils.startActivity(Intent(this@FirmwareListActivity, FirmwareRecordActivity::class.java).apply {
                    putExtra("isJiuChang", isJiuChang ?: false)
                })
            }
            // Jiuchang bikes need Wi-Fi on. If the meter is already connected, the version screen
            // opens directly; otherwise the connect screen opens with type 3. Other bikes need a
            // BLE connection before SmartFirmwareVersionActivity opens.
            llInstrument.setOnClickListener {
                if(isJiuChang == null) {
                    PopCenterUtils.showToastPop(this@FirmwareListActivity, "正在获取车辆配置，请稍候")
                    return@setOnClickListener
                }
                if(isJiuChang == true) {
                    if (!MeterServerMgr.IsWifiEnabled(this@FirmwareListActivity)) {
                        PopCenterUtils.showErrorPop(this@FirmwareListActivity, "请打开WIFI")
                        return@setOnClickListener
                    }
                    if (MeterServerMgr.IsMeterConnected_Static()) {
                        ActivityUtils.startActivity(BikeJiuChangSmartFirmwareVersionActivity::class.java)
                    } else {
                        var intent = Intent(this@FirmwareListActivity, BikeJiuChangConnectActivity::class.java)
                        intent.putExtra("type", 3)
                        ActivityUtils.startActivity(intent)
                    }
                }else {
                    if (!BleDeviceConstant.bleIsConnect()) {
                        // The pop's confirm button does nothing, so the user must connect and tap
                        // again.
                        PopCenterUtils.showOnButtonPop(this@FirmwareListActivity, "请靠近车辆，并手机连接车辆蓝牙后重新尝试。",
                            onSureListener = object : OnSureListener {
                                override fun onClick() {
                                }
                            })
                        return@setOnClickListener
                    } else {
                        ActivityUtils.startActivity(SmartFirmwareVersionActivity::class.java)
                    }
                }
            }
            // Runs after the clicks are wired, so taps made before the response arrives hit the
            // null guard.
            getOtaType()
        }
    }

    /**
     * Fetches the bike's OTA type and picks the version source. Jiuchang bikes use
     * getJiuchangOtaDetail. Others follow bikeOta: 0 shows the instrument row and reads the
     * version over BLE when connected, otherwise it asks the server with empty fields; 1 shows the
     * GPS row and loads bike detail; -1 hides both rows. Any other bikeOta value leaves visibility
     * unchanged and loads nothing. A missing bikeCode16 stops with a toast before any request is
     * made.
     */
    fun getOtaType() {
        if(BikeDatastore.bikeCode16.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this@FirmwareListActivity, "车辆信息不存在")
            return
        }
        UserBikeModel.getInstance().getOtaType(BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                // A response whose data is not OtaTypeData is ignored, which leaves isJiuChang
                // null.
                result?.data?.let { data ->
                    (data as? OtaTypeData)?.let {
                        isJiuChang = it.jiuchangOTA
                        binding?.run {
                            if(isJiuChang == true) {
                                llInstrument.visibility = View.VISIBLE
                                llGps.visibility = View.GONE
                                getJiuchangOtaDetail()
                            }else {
                                when (BikeDatastore.bikeOta) {
                                    0 -> {
                                        //仪表
                                        llInstrument.visibility = View.VISIBLE
                                        llGps.visibility = View.GONE
                                        if (BleDeviceConstant.bleIsConnect()) {
                                            // 获取蓝牙固件版本
                                            getBleVersion()
                                        }else {
                                            getBikeOTADetail("", "", "")
                                        }
                                    }

                                    1 -> {
                                        //GPS
                                        llInstrument.visibility = View.GONE
                                        llGps.visibility = View.VISIBLE
                                        getBikeDetail()
                                    }

                                    -1 -> {
                                        llInstrument.visibility = View.GONE
                                        llGps.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Queries the Jiuchang OTA endpoint with an empty second argument and shows the returned
     * version and needUpgrade flag through updateUI.
     */
    fun getJiuchangOtaDetail() {
        if(BikeDatastore.bikeCode16.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this@FirmwareListActivity, "车辆信息不存在")
            return
        }
        UserBikeModel.getInstance().getUserOtaJiuchang(BikeDatastore.bikeCode16, "", object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                result?.data?.let { data ->
                    (data as? JiuchangOtaData)?.let {
                        updateUI(it.version, it.needUpgrade)
                    }
                }
            }
        })
    }

    /**
     * Only queues the OTA_VERSION order. The loading dialog shown here is closed in
     * otaVersionBle's listener, which runs after event 1005 arrives.
     */
    private fun getBleVersion() {
        showLoading("正在获取蓝牙固件版本")
        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.OTA_VERSION)
    }

    /**
     * Reads the OTA version from the connected device. On success the text is parsed and sent to
     * getBikeOTADetail. Any other status falls back to getBikeDetail, which uses the plain bike
     * info endpoint. Both branches report the raw BLE data through instructionBrushNew after
     * starting their request.
     */
    private fun otaVersionBle() {
        BleDeviceConstant.bikeDevice?.getOTAVersion(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                closeLoading()
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // A missing or non-string payload becomes an empty string. That splits
                        // into a single part, so it ends in the empty-fields request.
                        val version = bleData.other as? String ?: ""
                        LogUtils.sInstance.logE(TAG, "otaVersionBle", "version" , version)
                        // Expects "<head>+<tail>" where tail is "<a>-<b>-<c>". For example,
                        // "V10+M1-2-3" gives v0 "V10", which contains '0', and v2 ["M1","2","3"],
                        // so "2" is sent as the version and "3" as the date along with
                        // encryptedData. Any other shape still queries the server, but with empty
                        // fields, including text that does not split into exactly two parts on "+".
                        val versions = version.split("+")
                        if (versions.size == 2) {
                            val v0 = versions[0]
                            val v1 = versions[1]
                            if (v0.contains("0")) {
                                if (v1.isNotEmpty()) {
                                    val v2 = v1.split("-")
                                    if (v2.size == 3) {
                                        // A null encryptedData is sent as an empty string.
                                        getBikeOTADetail(v2[1], v2[2], bleData.encryptedData ?: "")
                                    }else {
                                        getBikeOTADetail("", "", "")
                                    }
                                } else {
                                    getBikeOTADetail("", "", "")
                                }
                            }else {
                                getBikeOTADetail("", "", "")
                            }
                        } else {
                            getBikeOTADetail("", "", "")
                        }
                        CommonNetUtils.instructionBrushNew("仪表固件版本(列表)", data = bleData)
                    }

                    else -> {
                        getBikeDetail()
                        CommonNetUtils.instructionBrushNew("仪表固件版本(列表)", data = bleData)
                    }
                }
            }
        })
    }

    /**
     * Loads the bike info and shows its version and upgrade flag. It is used for GPS bikes and as
     * the fallback when the BLE read does not succeed.
     */
    fun getBikeDetail() {
        if(BikeDatastore.bikeCode16.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this@FirmwareListActivity, "车辆信息不存在")
            return
        }
        UserBikeModel.getInstance().getUserBikeInfo(BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                result?.data?.let { data ->
                    (data as? BikeDetailData)?.let {
                        updateUI(it.version, it.upgrade)
                    }
                }
            }
        })
    }

    /**
     * Sends the BLE-derived version, date and encryptedData to the OTA info endpoint. Empty
     * strings are sent when the BLE version was not read or did not parse, and the server's
     * BikeDetailData then drives updateUI.
     */
    private fun getBikeOTADetail(bleOtaVersion: String, date: String, encryptedData: String) {
        if(BikeDatastore.bikeCode16.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this@FirmwareListActivity, "车辆信息不存在")
            return
        }
        UserBikeModel.getInstance().getUserBikeOTAInfo(BikeDatastore.bikeCode16, bleOtaVersion, date, encryptedData, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                result?.data?.let { data ->
                    (data as? BikeDetailData)?.let {
                        updateUI(it.version, it.upgrade)
                    }
                }
            }
        })
    }

    /**
     * Both branches write the same version text, using "--" for a null or empty version. Only the
     * label and its color differ: orange for an available upgrade and grey when up to date. For
     * example, updateUI(null, true) shows "--" next to the new-version label.
     */
    fun updateUI(version: String?, upgrade: Boolean) {
        if(upgrade) {
            binding?.tvDescInstrument?.text = "当前版本：${if(version.isNullOrEmpty()) "--" else version}"
            binding?.tvInstrumentVersion?.setTextColor(ColorUtils.getColor(com.dalvero.custom.R.color.color_F39A00))
            binding?.tvInstrumentVersion?.text = "新版本"
        }else {
            binding?.tvDescInstrument?.text = "当前版本：${if(version.isNullOrEmpty()) "--" else version}"
            binding?.tvInstrumentVersion?.text = "已是最新版本"
            binding?.tvInstrumentVersion?.setTextColor(ColorUtils.getColor(R.color.color_999999))
        }
    }

    /**
     * Event 1005 starts the BLE version read. Event 10014 shows its payload as the version and
     * marks it up to date. Other event types are ignored.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            1005 -> {
                //获取蓝牙固件版本
                otaVersionBle()
            }
            10014 -> {
                updateUI(msg.eventBusData,false)
            }
        }
    }

}
