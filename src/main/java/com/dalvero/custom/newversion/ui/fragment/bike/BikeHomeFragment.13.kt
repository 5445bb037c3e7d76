package com.dalvero.custom.newversion.ui.fragment.bike

import android.os.Bundle
import android.view.View
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BikeLiveData
import com.dalvero.custom.newversion.domain.data.postData.PostChargeDataLogData
import com.dalvero.custom.newversion.domain.data.postData.PostSOEDataLogData
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.utils.pop.bottom.YuanElfPop
import com.dalvero.custom.review.net.normal.model.ChargerModel
import com.dalvero.custom.review.net.normal.model.ModeSettingModel

class BikeHomeFragment: BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(), AMapLocationListener, View.OnClickListener {

    companion object {
        /**
         * The argument is stored under the key "other", and null is allowed.
         */
        fun newInstance(other: String?): BikeHomeFragment {
            val fragment = BikeHomeFragment()
            val bundle = Bundle()
            bundle.putString("other",other)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var bikeLiveData: BikeLiveData? = null

    private var power:Boolean = false       //电源状态
    private var voiceValue = 0              //声音状态
    private var silenceValue = 0            //静音状态
    private var isClosePower:Boolean = true //用于记录开关电，让表上面的操作加锁和控制

    var yuanElfPop: YuanElfPop? = null
    private var isSupportSilence = false
    private var locationForBrush = "0,0"
    private var isUploading = false
    private var postChargeDataLogData: PostChargeDataLogData? = null
    private var batteryType = ""


    /**
     * 设置车辆开关电状态
     * @param isPowerOn 目标状态
     */
    fun setBikePowerByGPSForAi(isPowerOn: Boolean, startOpertationTime:Long, bleData: BleData?,fromAi:Boolean) {
        // When the vehicle network service has expired, no command is sent. An AI caller gets
        // reply code 0 and an open YuanElfPop gets status 0; otherwise a toast is shown.
        // updatePower() then redraws the current state.
        if (BaseApplication.instance.sharedViewModel.isBikeNetOverdue().value == true) {
            if (fromAi)commandReplyAI(0)
            if (yuanElfPop != null && yuanElfPop!!.isShow){
                yuanElfPop?.setStatusByGps(0)
            }else{
                PopCenterUtils.showToastPop(context,"很抱歉，车联服务已到期，请先续费")
            }
            updatePower()
            return
        }

        // Sends the requested target state (1 on, 0 off) rather than a toggle. The local power
        // flag changes only after an ok success, so failed calls leave it as it was.
        ModeSettingModel.getInstance().onPower(BikeDatastore.bikeCode16,if (!isPowerOn) 0 else 1, object : BaseObserver() {
            override fun onSuccess(result: HttpResult?) {
                result?.let {
                    if (it.ok) {
                        power = isPowerOn
                        // Powering on clears the defend flag, and the silence flag too where
                        // silence is supported, before setFortifyStatus() redraws them.
                        if (power) {
                            if (isSupportSilence){
                                silenceValue = 0
                            }
                            voiceValue = 0
                            setFortifyStatus()
                        }
                        isClosePower = true
                        // Caches the new state in Room: acc is 1 or 0, and defend and silence are
                        // true only when their values are 1, stamped with the current time.
                        bikeLiveData?.apply {
                            acc = if (power) 1 else 0
                            defend = voiceValue == 1
                            silence = silenceValue == 1
                            samplingTime = TimeUtils.getNowMills()
                            RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16,this)
                        }

                        updatePower()
                        if (fromAi){
                            // Reply codes shared with YuanElfPop.setStatusByGps: 0 service
                            // expired, 1 on succeeded, 2 off succeeded, 3 on failed, 4 off failed.
                            commandReplyAI(if (power) 1 else 2)
                        }
                        if (yuanElfPop!= null && yuanElfPop!!.isShow()){
                            yuanElfPop?.setStatusByGps(if (power) 1 else 2)
                        }
                        // Logs the action, its result, the start time and the last known location
                        // ("0,0" until one is set).
                        CommonNetUtils.instructionBrushNew(if (power) "开启电源" else "关闭电源",true, bleData, "成功", startOpertationTime = startOpertationTime, location = locationForBrush)
                    }
                }


            }

            override fun onResponseError(e: MyResultException?) {
                super.onResponseError(e)
                if ("bike_internet_expire" == e?.error){
                    PopCenterUtils.showToastPop(context,e?.info.toString())
                }
                // Empty when the error carries no map. If the map lacks "errorinfo", toString()
                // yields the text "null".
                var infor = if (e?.map == null) "" else e?.map?.get("errorinfo").toString()
                CommonNetUtils.instructionBrushNew(if (isPowerOn) "开启电源" else "关闭电源",true, bleData, "失败", infor,startOpertationTime,locationForBrush)
                updatePower()
            }

            override fun onTimeout(e: Throwable?) {
                super.onTimeout(e)
                if (isPowerOn) {
                    PopCenterUtils.showToastPop(context,"开启电源失败,请重试")
                }else {
                    PopCenterUtils.showToastPop(context,"关闭电源失败，请重试")
                }
                CommonNetUtils.instructionBrushNew(if (isPowerOn) "开启电源" else "关闭电源",true, bleData, "超时", startOpertationTime = startOpertationTime, location = locationForBrush)
                updatePower()
            }

            override fun onFalse(e: MyResultException?) {
                if (fromAi){
                    commandReplyAI(if (isPowerOn) 3 else 4)
                }
                // While the pop is showing, it receives the failure status instead of the offline
                // dialog or toast.
                if (yuanElfPop!= null && yuanElfPop!!.isShow()){
                    yuanElfPop?.setStatusByGps(if (isPowerOn) 3 else 4)
                }else{
                    if ("device_not_online" == e?.error) {
                        //车离线
                        PopCenterUtils.showOnButtonNewPop(requireContext(),"车辆离线","车辆离线，无法执行此操作","好的",{})
                    }else{
                        if (isPowerOn) {
                            PopCenterUtils.showToastPop(context,"开启电源失败,请重试")
                        }else {
                            PopCenterUtils.showToastPop(context,"关闭电源失败，请重试")
                        }
                    }
                }

                updatePower()
            }

            override fun onFinish() {
                super.onFinish()
            }

        })
    }

    /**
     * 切换车辆开关电状态
     */
    fun setBikePowerByGPS(startOpertationTime:Long = TimeUtils.getNowMills(),bleData: BleData? =null,) {
        if (BaseApplication.instance.sharedViewModel.isBikeNetOverdue().value == true) {
            PopCenterUtils.showToastPop(context,"很抱歉，车联服务已到期，请先续费")
            updatePower()
            return
        }

        // Toggle: sends the opposite of the current power flag, e.g. power=false sends 1. On an ok
        // result, power is flipped.
        ModeSettingModel.getInstance().onPower(BikeDatastore.bikeCode16,if (power) 0 else 1, object : BaseObserver() {
            override fun onSuccess(result: HttpResult?) {
                result?.let {
                    if (it.ok) {
                        power = !power
                        if (power) {
                            if (isSupportSilence){
                                silenceValue = 0
                            }
                            voiceValue = 0
                            setFortifyStatus()
                        }
                        isClosePower = true
                        bikeLiveData?.apply {
                            acc = if (power) 1 else 0
                            defend = voiceValue == 1
                            silence = silenceValue == 1
                            samplingTime = TimeUtils.getNowMills()
                            RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16,this)
                        }

                        updatePower()
                        CommonNetUtils.instructionBrushNew(if (power) "开启电源" else "关闭电源",true, bleData, "成功", startOpertationTime = startOpertationTime, location = locationForBrush)


                    }
                }


            }

            override fun onResponseError(e: MyResultException?) {
                super.onResponseError(e)
                if ("bike_internet_expire" == e?.error){
                    PopCenterUtils.showToastPop(context,e?.info.toString())
                }
                var infor = if (e?.map == null) "" else e?.map?.get("errorinfo").toString()
                // power has not been flipped on this path, so the label comes from the current
                // state. If power is true, the attempted action was "关闭电源".
                CommonNetUtils.instructionBrushNew(if (power) "关闭电源" else "开启电源",true, bleData, "失败", infor,startOpertationTime,locationForBrush)
                updatePower()
            }

            override fun onTimeout(e: Throwable?) {
                super.onTimeout(e)
                if (power) {
                    PopCenterUtils.showToastPop(context,"关闭电源失败，请重试")
                }else {
                    PopCenterUtils.showToastPop(context,"开启电源失败,请重试")
                }
                CommonNetUtils.instructionBrushNew(if (power) "关闭电源" else "开启电源",true, bleData, "超时", startOpertationTime = startOpertationTime, location = locationForBrush)
                updatePower()
            }

            override fun onFalse(e: MyResultException?) {
                if ("device_not_online" == e?.error) {
                    //车离线
                    PopCenterUtils.showOnButtonNewPop(requireContext(),"车辆离线","车辆离线，无法执行此操作","好的",{})
                }else{
                    if (power) {
                        PopCenterUtils.showToastPop(context,"关闭电源失败，请重试")
                    }else {
                        PopCenterUtils.showToastPop(context,"开启电源失败,请重试")
                    }
                }
                updatePower()
            }

            override fun onFinish() {
                super.onFinish()
            }

        })
    }


    private fun queryChargerConnectInfo() {
        // Charger queries are skipped while isUploading is true.
        if (isUploading) return
        // Null when there is no view model or no batteryType field, which matches no branch, so
        // nothing is queried.
        val batterType = getViewModel()?.let { if (it.batteryType != null) it.batteryType.get() else null }
        when(batterType){
            "numericBattery"->{
                if (!BleDeviceConstant.bleIsConnect()){
                    return
                }
                // Plain numeric batteries need a bound charger before connect info is requested.
                // Both SOE types ask for the history count whenever BLE is connected.
                if (getViewModel()?.isBindCharger?.get() == true){
                    BleDeviceConstant.getBikeDevice()
                        ?.addOrderQueue(BleFunctionEnum.CHARGER_CONNECT_INFO)
                }
            }
            "numericBatterySoe" ->{
                if (!BleDeviceConstant.bleIsConnect()){
                    return
                }
                BleDeviceConstant.getBikeDevice()?.addOrderQueue(BleFunctionEnum.SOE_CHARGER_HISTORY_COUNT)
            }
            "numericBatterySoeSP" ->{
                if (!BleDeviceConstant.bleIsConnect()){
                    return
                }
                BleDeviceConstant.getBikeDevice()?.addOrderQueue(BleFunctionEnum.SOE_CHARGER_HISTORY_COUNT)
            }
        }
    }


    /** soe 充电连接 - 上传log */
    private var postSOEDataLogData: PostSOEDataLogData? = null
    private var chargerCount :Int = 0
    private var chargerProgress = 0
    private var soeDisplayCount:Int = 0
    private var soeDisplayProgress = 0
    /**
     * Builds one log across several calls. Calls with isResult=false only add start time and
     * connect entries, and the upload happens on the call with isResult=true.
     */
    fun uploadingSoeDataLog(soeType: Int, timeStart: String?,soeDisplayTickTime: String?, finalResult:String?, isResult:Boolean) {
        if (BikeDatastore.bikeCode16.isNullOrEmpty()){
            return
        }

        // Created once and reused by later calls, so entries accumulate between uploads.
        if (postSOEDataLogData == null){
            postSOEDataLogData= PostSOEDataLogData()
        }

        postSOEDataLogData?.type = soeType
        // An empty or null start time keeps the one stored earlier.
        if (!timeStart.isNullOrEmpty()){
            postSOEDataLogData?.starttime = timeStart
        }
        if (!soeDisplayTickTime.isNullOrEmpty()){
            try {
                // 只比较最后一个空格后的内容，避免重复记录
                val displayResult = soeDisplayTickTime?.substring(soeDisplayTickTime.lastIndexOf(" ")+1)
                // When connectinfos is null the comparison is false, so nothing is added.
                if (postSOEDataLogData?.connectinfos?.contains(displayResult) ==false){
                    postSOEDataLogData?.connectinfos?.add(soeDisplayTickTime!!)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        if (!isResult)return

        //结束判断
        postSOEDataLogData?.connect =  "0"
        postSOEDataLogData?.code16 =  BikeDatastore.bikeCode16
        postSOEDataLogData?.endtime =  TimeUtils.getNowString()
        postSOEDataLogData?.finalresult =  finalResult
        // Type 0 reports the display counters and type 1 the charger counters. Other types leave
        // uploadcount and totalcount unchanged.
        when(soeType){
            0->{
                postSOEDataLogData?.uploadcount =  soeDisplayProgress.toString()
                postSOEDataLogData?.totalcount =  soeDisplayCount.toString()
            }
            1->{
                postSOEDataLogData?.uploadcount =  chargerProgress.toString()
                postSOEDataLogData?.totalcount =  chargerCount.toString()
            }
        }

        ChargerModel.getInstance().uploadingSOEDataLog(postSOEDataLogData, object : BaseObserver() {
            override fun onSuccess(result: HttpResult?) {}

            override fun onFinish() {
                super.onFinish()
                postChargeDataLogData = null
            }
        })
    }
}
