/*
 * Applies a freshly received bike live status to the fragment's fields and UI and saves it to
 * Room. It merges the update with a cached copy when one exists. The cached JSON is read on the IO
 * dispatcher. If none is found, the incoming object is applied directly and stored. Otherwise the
 * cached object is parsed and each field is overwritten from the update, except that the cached
 * location is kept when the update has no address. The result is then stored. Both paths end by
 * calling initBailianAiAfterLiveData.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.blankj.utilcode.util.GsonUtils
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeLiveData
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.BikeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BikeHomeFragment.applyBikeLiveDataOnSuccess(it: BikeLiveData) {

    // queryBikeHomeLiveJson force-unwraps bikeCode16, so this throws if no bike code is set.
    val liveInfo: String? =
        withContext(Dispatchers.IO) {
            queryBikeHomeLiveJson()
        }

    // A null or empty string means there is no cached record, so the update is taken as is.
    if (liveInfo.isNullOrEmpty()) {
        // Power is on only when acc equals 1. Null or any other value means off.
        power = it.acc == 1
        ////设置防盗
        voiceValue = if (it.isDefend == true) 1 else 0
        ////设置静音
        silenceValue = if (it.silence == true) 1 else 0
        // Power and fortify views are refreshed unless BLE and GPS mode is active and BLE is
        // connected.
        if (!BikeUtils.isBleAndGps()||!BleDeviceConstant.bleIsConnect()) {
            updatePower()
            setFortifyStatus()
        }
        this.setGpsSignal(it.gpsSignal ?: 0)
        this.charge = it.charge == true

        // Missing battery or mileage values are passed as -1 and "" respectively.
        if ((this.viewModel as BikeHomeVM?)?.isShowBatteryElectric?.get() == true) {
            this.setQuantitypct(
                it.battery ?: -1,  it.remainingMileage ?: ""
            )
        }

        this.setLocationAddress(it.location)
        RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16, it)
        bikeLiveData = it
        locationData = it.location
    } else {
        // The parsed cached object becomes the base that is overwritten field by field below.
        bikeLiveData = GsonUtils.fromJson(liveInfo, BikeLiveData::class.java)
        LogUtils.sInstance.logE(TAG, "data", "json", liveInfo)
        LogUtils.sInstance.logE(TAG,"data","it",it.toString())

        var battery = -1
        var remainingMileage=""
        remainingMileage = it.remainingMileage ?: ""
        //车辆电源状态        //电源

        this.power = it.acc == 1
        ////设置防盗
        this.voiceValue = if (it.isDefend == true) 1 else 0
        ////设置静音
        this.silenceValue = if (it.silence == true) 1 else 0

        battery = it.battery ?: -1



        this.setGpsSignal(it.gpsSignal ?: 0)

        // For example, if the update's address is "" and the cache has an address, the cached
        // location is shown instead.
        this.setLocationAddress(if (it.location?.address.isNullOrEmpty()) {
            bikeLiveData?.location
        } else {
            it.location
        })

        this.charge = it.charge == true
        this.locationData = if (it.location?.address.isNullOrEmpty()) {
            bikeLiveData?.location
        } else {
            it.location
        }
        if (!BikeUtils.isBleAndGps()||!BleDeviceConstant.bleIsConnect()) {
            updatePower()
            setFortifyStatus()
        }
        if ((this.viewModel as BikeHomeVM?)?.isShowBatteryElectric?.get() == true) {
            this.setQuantitypct(battery,remainingMileage)
        }
        // The receiver is nullable, so if parsing gave null every assignment is skipped. acc is
        // rebuilt from the power flag set above.
        bikeLiveData.apply {
            this?.acc = if (this@applyBikeLiveDataOnSuccess.power) 1 else 0
            this?.isDefend = this@applyBikeLiveDataOnSuccess.voiceValue == 1
            this?.silence = this@applyBikeLiveDataOnSuccess.silenceValue == 1
            this?.battery = battery
            this?.remainingMileage = remainingMileage
            this?.charge = it.charge == true
            this?.location = if (it.location?.address.isNullOrEmpty()) {
                this@applyBikeLiveDataOnSuccess.bikeLiveData?.location
            } else {
                it.location
            }
            this?.gpsSignal = it.gpsSignal ?: 0
            this?.samplingTime = it.samplingTime
        }
        LogUtils.sInstance.logE(TAG,"data","bikeLiveData",this.bikeLiveData.toString())
        // The merged data is saved only when parsing produced an object.
        if (this.bikeLiveData != null) {
            RoomUtils.insertOrUpdateBikeHomeLive(
                BikeDatastore.bikeCode16,
                this.bikeLiveData!!
            )
        }
    }

    this.initBailianAiAfterLiveData()
}
