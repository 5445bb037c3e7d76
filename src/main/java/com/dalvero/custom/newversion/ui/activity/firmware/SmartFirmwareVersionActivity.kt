/*
 * Drives a bike's firmware upgrade screen, choosing a Bluetooth path or a network path from
 * BikeDatastore.bikeOta. On the Bluetooth path the screen queues a device version query and parses
 * the reply. It then asks the server for upgrade info, enters OTA mode with the returned length,
 * block count and CRC, and sends the firmwarePacket entries one by one. On the network path the
 * server is queried directly, and startUpgrade asks it to perform the upgrade. The status field (0
 * to 4) is the shared state: each step writes it and then calls updateUI to redraw the views. The
 * Bluetooth steps and the server recheck run from onMessageEvent by message type, not by direct
 * calls.
 */
package com.dalvero.custom.newversion.ui.activity.firmware

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivitySmartFirmwareBinding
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
import com.dalvero.custom.newversion.domain.data.firmware.UpgradeInfoData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * registerEventBus is the first call in initView, before any order is queued or request sent, so
 * messages posted from then on reach onMessageEvent, which runs the later steps.
 */
class SmartFirmwareVersionActivity : BaseBindingActivity<ActivitySmartFirmwareBinding>() {
    //ota  0:ble升级,1:网络升级
    var ota = 0
    //0：最新；1：新版本；2：升级中；3：升级失败；4：升级完成
    var status = 0
    //新版本信息
    var newVersionHex: String? = ""
    /**
     * Number of firmware blocks, set only from a server state 1 reply on the Bluetooth path. It is
     * the divisor for progress and the count that ends the send loop in otaUpdateBle, and
     * applyBleUpdate will not start while it is 0.
     */
    var blockNum = 0
    /**
     * Total firmware length sent to applyUpdateOTA; a value of 0 makes applyBleUpdate return
     * early.
     */
    var length = 0
    var currentInfo: String? = ""
    /**
     * Server CRC, uppercased with the default locale; an empty value makes applyBleUpdate return
     * without entering OTA mode.
     */
    var crcHex = ""
    //正在升级项,在升级完成的时候需要
    var productid = ""
    /**
     * Device version parsed from the Bluetooth reply. It is sent with productid to the server in
     * startUpgrade once the last block is accepted.
     */
    var version = ""
    /**
     * Firmware packets from the server, sent in order. The list is cleared and refilled on each
     * state 1 reply, so a repeated query does not append duplicates.
     */
    val bleDataList = arrayListOf<String>()
    /**
     * Index of the next packet in bleDataList to send. It is reset to 0 when OTA mode is granted
     * and advances only on an accepted block reply.
     */
    var currentIndex = 0

    override fun getLayoutRes(): Int {
        return R.layout.activity_smart_firmware
    }

    /**
     * Sets up the upgrade button and then starts the first query. On the Bluetooth path with no
     * connection, it shows a prompt whose button closes the screen and returns early, but the
     * button listener is already set by then. The button closes the screen when it shows the label
     * updateUI sets for status 4; otherwise it asks for confirmation first.
     */
    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        ota = BikeDatastore.bikeOta
        binding?.apply {
            StatusBarUtils.defaultStatus(this@SmartFirmwareVersionActivity,toolbar.root)
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "固件升级"
            clUpdateFail.visibility = View.GONE
            btnUpgrade.setOnClickListener {
                if ("升级完成" == btnUpgrade.text){
                    finish()
                    return@setOnClickListener
                }
                // On confirm, the Bluetooth path checks the connection again, since it may have
                // dropped after the screen opened. It then shows the upgrading state and tries to
                // enter OTA mode. The network path asks the server to upgrade with an empty
                // product id and version.
                PopCenterUtils.showFirmwareUpgradePop(this@SmartFirmwareVersionActivity, object : OnSureListener {
                    override fun onClick() {
                        if(ota == 0){
                            //ota为0使用蓝牙升级
                            if(!BleDeviceConstant.bleIsConnect()){
                                PopCenterUtils.showOnButtonPop(this@SmartFirmwareVersionActivity,"请靠近车辆，并手机连接车辆蓝牙后重新尝试。", onSureListener = object : OnSureListener {
                                    override fun onClick() {
                                        finish()
                                    }
                                })
                                return
                            }
                            status = 2
                            updateUI()
                            applyBleUpdate()
                        }else{
                            startUpgrade("","")
                        }
                    }
                })
            }
            if(ota == 0){
                //ota为0使用蓝牙升级
                if(!BleDeviceConstant.bleIsConnect()){
                    PopCenterUtils.showOnButtonPop(this@SmartFirmwareVersionActivity,"请靠近车辆，并手机连接车辆蓝牙后重新尝试。", onSureListener = object : OnSureListener {
                        override fun onClick() {
                            finish()
                        }
                    })
                    return
                }
                // Queues the device version query rather than calling queryVersionBle directly.
                // The network path goes straight to the server with checkStatus 0 and empty ids.
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.OTA_VERSION_UPDATE)
            }else{
                queryUpdateInfo(0,"","","")
            }
        }
    }

    /**
     * Asks the server for the current and offered versions. status takes the reply's state, with
     * null treated as 0, and updateUI runs before the version texts are filled in. A state outside
     * 0 to 4 changes status but leaves every view as it was. Called with checkStatus 0 for the
     * first check and with 1 on event 10015.
     */
    fun queryUpdateInfo(checkStatus: Int,productid: String,version: String, plus: String?) {
        UserBikeModel.getInstance().getUpgradeOTAInfo(checkStatus,productid,version,plus,object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                result?.data?.let {
                    it as UpgradeInfoData
                    val currentinfo = it.currentinfo
                    val upgradeinfo = it.upgradeinfo
                    status = it.state ?: 0
                    updateUI()
                    when(it.state){
                        0->{
                            binding?.tvNoUpdate?.text = "当前版本："+currentinfo?.version
                            //通知当前版本信息
                            EventBus.getDefault().post(EventBusMsg(10014,currentinfo?.version ?:currentinfo?.version.toString()))
                        }
                        // The packet list and OTA parameters are kept only on the Bluetooth path.
                        // On the network path they are reset, so applyBleUpdate would return
                        // early.
                        1->{
                            binding?.tvNewVersion?.text = "新版本："+upgradeinfo?.version
                            binding?.tvNewVersionDesc?.text = upgradeinfo?.content
                            if (ota==0){
                                newVersionHex = upgradeinfo?.version
                                crcHex = upgradeinfo?.crc?.uppercase(Locale.getDefault()).toString()
                                blockNum = upgradeinfo?.blockNum!!
                                length = upgradeinfo?.fileLength?:upgradeinfo?.fileLength.toString().toInt()
                                currentInfo = upgradeinfo?.content
                                bleDataList.clear()
                                bleDataList.addAll(upgradeinfo?.firmwarePacket!!)
                            }else{
                                newVersionHex = ""
                                crcHex = ""
                                blockNum = 0
                                length = 0
                                currentInfo = ""
                                bleDataList.clear()
                            }
                        }
                        4->{
                            //通知当前版本信息
                            EventBus.getDefault().post(EventBusMsg(10014,currentinfo?.version ?:currentinfo?.version.toString()))
                        }
                    }
                }
            }
        })
    }
    /**
     * Requests the server-side upgrade; returns with no request and no UI change when bikeCode16
     * is null or empty. Only the network path shows a loading dialog and moves to status 2 on
     * success. The Bluetooth path calls this after the last block and sets status 4 itself.
     */
    fun startUpgrade(productid: String,version: String) {
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            return
        }
        if(ota==1){
            showLoading("正在升级固件,请稍等")
        }
        UserBikeModel.getInstance().startUpgradeInfo(productid,version,object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if(ota==1){
                    status = 2
                    updateUI()
                }
            }
        })
    }
    //订阅EventBus  ==========================================================================
    override fun onMessageEvent(msg: EventBusMsg?) {
        // Runs the Bluetooth steps and the server recheck by message type; all other types are
        // ignored.
        when(msg?.eventBusType){
            1067->{
                queryVersionBle()
            }
            1054->{
                applyOtaUpdateBle()
            }
            1055->{
                otaUpdateBle()
            }
            10015->{
                queryUpdateInfo(1,"","","")
            }
        }
    }
    //queryVersionBle ==============================================================================
    fun queryVersionBle() {
        //蓝牙查询升级固件版本
        //返回 <版本号>+<升级状态>-<产品ID>-<版本>
        //App用这个信息去网络请求确认是否需要升级
        BleDeviceConstant.bikeDevice?.getOTAVersionUpdate(object : BleOrderListener {
            // The reply must have two parts around a single plus sign: the first containing the
            // character 0 anywhere, the second holding three dash-separated fields. For "v0+a-b-c"
            // the parts are "v0" and ["a","b","c"], so productid becomes "b" and version "c", and
            // the first field is unused. No plus, several plus signs, no 0 in the first part, or
            // another field count all show the retry dialog. In both outcomes the command is
            // recorded through instructionBrushNew.
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when(status){
                    BleOrderStatusEnum.SUCCESS->{
                        val otaVersionBle = (bleData.other as? String) ?: ""
                        LogUtils.sInstance.logE(TAG, "otaVersionBle", "version", otaVersionBle)
                        val result = otaVersionBle.split("+")
                        if(result.size==2){
                            val array0 = result[0]
                            val array1 = result[1].split("-")
                            if(array0.contains("0")&& result[1].isNotEmpty()&&array1.size==3){
                                productid = array1[1]
                                version = array1[2]
                                // plus receives bleData.encryptedData, forwarded unchanged
                                // together with the parsed ids.
                                queryUpdateInfo(0,array1[1],array1[2],bleData.encryptedData)
                            }else{
                                showVersionTimeoutPop()
                            }
                        }else{
                            showVersionTimeoutPop()
                        }
                        //记录蓝牙指令
                        CommonNetUtils.instructionBrushNew("仪表固件版本(详情)", data = bleData)
                    }
                    else->{
                        showVersionTimeoutPop()
                        //记录蓝牙指令
                        CommonNetUtils.instructionBrushNew("仪表固件版本(详情)", data = bleData)
                    }
                }
            }
        })
    }
    /**
     * Retry checks the connection again and queues the version query anew; cancel closes the
     * screen.
     */
    fun showVersionTimeoutPop(){
        PopCenterUtils.showTitleContentPop(this@SmartFirmwareVersionActivity,"获取固件版本超时,是否重新获取?", onSureListener = object : OnSureListener {
            override fun onClick() {
                if(!BleDeviceConstant.bleIsConnect()){
                    PopCenterUtils.showOnButtonPop(this@SmartFirmwareVersionActivity,"请靠近车辆，并手机连接车辆蓝牙后重新尝试。", onSureListener = object : OnSureListener {
                        override fun onClick() {
                            finish()
                        }
                    })
                    return
                }
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.OTA_VERSION_UPDATE)
            }
        }, onCancelListener = object : OnCancelListener {
            override fun onCancelClick(value: Any?) {
                finish()
            }
        })
    }
    //applyBleUpdate ===============================================================================
    fun applyBleUpdate() {
        //申请进入OTA升级模式
        if(length==0||blockNum==0){
            return
        }
        if(crcHex.isEmpty()){
            return
        }
        // Reached only with a non-zero length and block count and a non-empty CRC. These exist
        // only after a state 1 server reply on the Bluetooth path; otherwise the method returns
        // without any UI change.
        status = 2
        updateUI()
        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.OTA_APPLY_UPDATE)
    }
    fun applyOtaUpdateBle() {
        // Sends version, length, block count and CRC to enter OTA mode. newVersionHex is nullable,
        // so toString turns null into the text "null" before it is sent.
        BleDeviceConstant.bikeDevice?.applyUpdateOTA(newVersionHex.toString(),length,blockNum, crcHex,object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when(status){
                    BleOrderStatusEnum.SUCCESS->{
                        if(BleDeviceConstant.bikeDevice?.isConnected()==false){
                            // The listener parameter named status shadows the field, so the
                            // activity's status has to be qualified. A device that is disconnected
                            // after a success reply counts as a failure (3).
                            this@SmartFirmwareVersionActivity.status = 3
                            updateUI()
                            return
                        }
                        // Each OTA session restarts from the first packet, so a retry after a
                        // failure resends every block.
                        currentIndex  = 0
                        // Stops before any dialog or coroutine if the screen is closing.
                        if(isFinishing||isDestroyed){
                            return
                        }
                        if(!BleDeviceConstant.bleIsConnect()){
                            PopCenterUtils.showOnButtonPop(this@SmartFirmwareVersionActivity,"请靠近车辆，并手机连接车辆蓝牙后重新尝试。", onSureListener = object : OnSureListener {
                                override fun onClick() {
                                    finish()
                                }
                            })
                            return
                        }
                        // lifecycleScope cancels the delayed queueing if the activity is destroyed
                        // during the one-second wait.
                        lifecycleScope.launch {
                            delay(1000)
                            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.VERSION_OTA_UPDATE)
                        }
                    }
                    else->{
                        this@SmartFirmwareVersionActivity.status = 3
                        updateUI()
                    }
                }
            }
        })
    }
    //otaUpdateBle =================================================================================
    fun otaUpdateBle() {
        BleDeviceConstant.bikeDevice?.also {
            // Relies on bleDataList holding an entry for every index below blockNum.
            val content = bleDataList[currentIndex]
            it.otaUpdate(content, object : BleOrderListener {
                override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                    when(status){
                        BleOrderStatusEnum.SUCCESS->{
                            //设置进度条
                            if((currentIndex + 1) * 100 / blockNum != binding?.pbStop?.progress){
                                binding?.pbStop?.progress = (currentIndex + 1) * 100 / blockNum
                                binding?.tvProgress?.text = "${binding?.pbStop?.progress}%"
                            }
                            if(BleDeviceConstant.bikeDevice?.isConnected()==false){
                                this@SmartFirmwareVersionActivity.status = 3
                                updateUI()
                                return
                            }
                            //解析蓝牙数据返回，首项为0时判定成功
                            val result: List<String>? = (bleData.other as? String)?.split("-")
                            if(result==null||result.size!=2){
                                this@SmartFirmwareVersionActivity.status = 3
                                updateUI()
                                return
                            }
                            // A first part of 0 means the block was accepted. A non-numeric first
                            // part makes toInt throw NumberFormatException.
                            if(result[0].toInt()==0){
                                currentIndex++
                                if (currentIndex == blockNum){
                                    //完成
                                    startUpgrade(productid,version)
                                    // After the last block, the server is told with the parsed
                                    // ids, the screen moves to status 4, and the new version is
                                    // posted as event 10014, the same type used for the current
                                    // version in queryUpdateInfo.
                                    this@SmartFirmwareVersionActivity.status = 4
                                    updateUI()
                                    EventBus.getDefault().post(EventBusMsg(10014,newVersionHex.toString()))
                                    return
                                }
                                if(isFinishing||isDestroyed){
                                    return
                                }
                                if(!BleDeviceConstant.bleIsConnect()){
                                    PopCenterUtils.showOnButtonPop(this@SmartFirmwareVersionActivity,"请靠近车辆，并手机连接车辆蓝牙后重新尝试。", onSureListener = object : OnSureListener {
                                        override fun onClick() {
                                            finish()
                                        }
                                    })
                                    return
                                }
                                // The next block is queued only after the previous block's reply,
                                // so this class sends packets one at a time.
                                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.VERSION_OTA_UPDATE)
                            }else{
                                this@SmartFirmwareVersionActivity.status = 3
                                updateUI()
                            }
                        }
                        else->{
                            this@SmartFirmwareVersionActivity.status = 3
                            updateUI()
                        }
                    }
                }
            })
        }
    }
    /**
     * Redraws every view from status and ota. Status 2 shows the progress panel only on the
     * Bluetooth path, since only that path updates it per block. The button is disabled only while
     * upgrading, and the failure state relabels it so a tap restarts the confirmation flow. Any
     * other status value leaves the views unchanged.
     */
    fun updateUI(){
        this.binding?.apply {
            when(status){
                0->{
                    ivStatus.visibility = View.VISIBLE
                    tvStatus.text = "已是最新版本"
                    clProgress.visibility = View.INVISIBLE
                    clNewVersion.visibility = View.GONE
                    tvNoUpdate.visibility = View.VISIBLE
                    tvDesc.visibility = View.GONE
                    clUpdateFail.visibility = View.GONE
                    ivStatus.setImageResource(R.mipmap.icon_version_success)
                    btnUpgrade.visibility = View.INVISIBLE
                }
                1->{
                    ivStatus.visibility = View.VISIBLE
                    tvStatus.text = "仪表新版本"
                    clProgress.visibility = View.INVISIBLE
                    clNewVersion.visibility = View.VISIBLE
                    tvNoUpdate.visibility = View.GONE
                    tvDesc.visibility = View.GONE
                    clUpdateFail.visibility = View.GONE
                    ivStatus.setImageResource(R.mipmap.icon_update_version)
                    btnUpgrade.visibility = View.VISIBLE
                    btnUpgrade.isEnabled = true
                    btnUpgrade.text = "立即升级"
                }
                2->{
                    tvStatus.text = "正在升级"
                    if(ota==0){
                        ivStatus.visibility = View.INVISIBLE
                        clProgress.visibility = View.VISIBLE
                        clNewVersion.visibility = View.GONE
                    }else{
                        ivStatus.visibility = View.VISIBLE
                        clProgress.visibility = View.INVISIBLE
                        clNewVersion.visibility = View.GONE
                    }
                    tvNoUpdate.visibility = View.GONE
                    tvDesc.visibility = View.VISIBLE
                    tvDesc.text = "请将车辆放在网络信号良好的空旷地带，升级期间请勿操作和使用车辆，否则会有安全风险。"
                    clUpdateFail.visibility = View.GONE
                    btnUpgrade.visibility = View.VISIBLE
                    btnUpgrade.isEnabled = false
                    btnUpgrade.text = "升级中..."
                }
                3->{
                    ivStatus.visibility = View.VISIBLE
                    tvStatus.text = "升级失败"
                    clProgress.visibility = View.INVISIBLE
                    clNewVersion.visibility = View.GONE
                    tvNoUpdate.visibility = View.GONE
                    tvDesc.visibility = View.GONE
                    clUpdateFail.visibility = View.VISIBLE
                    ivStatus.setImageResource(R.mipmap.icon_version_fail)
                    btnUpgrade.visibility = View.VISIBLE
                    btnUpgrade.isEnabled = true
                    btnUpgrade.text = "重新升级"
                }
                4->{
                    ivStatus.visibility = View.VISIBLE
                    tvStatus.text = "升级完成"
                    clProgress.visibility = View.INVISIBLE
                    clNewVersion.visibility = View.GONE
                    tvNoUpdate.visibility = View.GONE
                    tvDesc.visibility = View.VISIBLE
                    tvDesc.text = "升级过程已顺利结束，您现在可以恢复正常操作和使用车辆。感谢您选择我们的产品和服务，祝您使用愉快！"
                    clUpdateFail.visibility = View.GONE
                    ivStatus.setImageResource(R.mipmap.icon_version_success)
                    btnUpgrade.visibility = View.VISIBLE
                    btnUpgrade.isEnabled = true
                    btnUpgrade.text = "升级完成"
                }
            }
        }
    }
}
