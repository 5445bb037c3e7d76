/*
 * Merges a freshly received BikeLiveData into BikeHomeFragment and persists it. When stored JSON
 * exists, it is parsed into the fragment's bikeLiveData, the incoming values are copied onto it
 * (keeping its location when the new address is blank) and the merged record is saved. Otherwise
 * the incoming object is shown, saved and kept as is. Both paths end with
 * initBailianAiAfterLiveData.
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

internal class BikeHomeFragmentSetNoIntelligentBikeLiveDataOnSuccess(
    private val homeFragment: BikeHomeFragment,
    private val liveData: BikeLiveData
) {

    suspend operator fun invoke() {
        // Runs queryBikeHomeLiveJson on the IO dispatcher, then resumes on the caller's context
        // with its result.
        val json = withContext(Dispatchers.IO) {
            queryBikeHomeLiveJson()
        }
        if (!json.isNullOrEmpty()) {
            // This is set before the location fallbacks below, so those fallbacks read the
            // location parsed from the stored JSON.
            homeFragment.bikeLiveData =
                GsonUtils.fromJson(json, BikeLiveData::class.java)
            LogUtils.sInstance.logE(homeFragment.TAG, "data", "json", json)
            LogUtils.sInstance.logE(homeFragment.TAG, "data", "it", liveData.toString())
            // A null battery or remainingMileage falls back to -1 and an empty string. Both
            // defaults go to setQuantitypct and into the saved record.
            var bat = -1
            var quantity = ""
            quantity = liveData.remainingMileage ?: quantity
            // An acc of 1 means power on. A null isDefend or silence counts as 0.
            homeFragment.power = liveData.acc == 1
            homeFragment.voiceValue = if (liveData.isDefend == true) 1 else 0
            homeFragment.silenceValue = if (liveData.silence == true) 1 else 0
            bat = liveData.battery ?: bat
            homeFragment.setGpsSignal(liveData.gpsSignal ?: 0)
            // A null or empty incoming address keeps the stored location instead.
            homeFragment.setLocationAddress(
                    if (liveData.location?.address.isNullOrEmpty())
                        homeFragment.bikeLiveData?.location else liveData.location
            )
            homeFragment.charge = liveData.charge == true
            homeFragment.locationData =
                if (liveData.location?.address.isNullOrEmpty())
                    homeFragment.bikeLiveData?.location else liveData.location
            // The power and fortify views refresh from this data only when the BLE+GPS check fails
            // or BLE is disconnected.
            if (!BikeUtils.isBleAndGps() || !BleDeviceConstant.bleIsConnect()) {
                homeFragment.updatePower()
                homeFragment.setFortifyStatus()
            }
            val vm = homeFragment.viewModel as? BikeHomeVM

            // as? gives null for any other viewModel type, which skips the battery display.
            if (vm?.isShowBatteryElectric?.get() == true) {
                homeFragment.setQuantitypct(bat, quantity)
            }
            // Overwrites the parsed record with the incoming values. Fields not set here keep
            // their stored values.
            homeFragment.bikeLiveData?.apply {
                acc = if (homeFragment.power) 1 else 0
                isDefend = homeFragment.voiceValue == 1
                silence = homeFragment.silenceValue == 1
                battery = bat
                remainingMileage = quantity
                charge = liveData.charge == true
                location = if (liveData.location?.address.isNullOrEmpty())
                    homeFragment.bikeLiveData?.location else liveData.location
                gpsSignal = liveData.gpsSignal ?: 0
                samplingTime = liveData.samplingTime
            }
            LogUtils.sInstance.logE(
                homeFragment.TAG,
                "data",
                "bikeLiveData",
                "${homeFragment.bikeLiveData}"
            )
            //存储车辆信息
            homeFragment.bikeLiveData?.apply {
                // Keyed by the current bikeCode16.
                RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16, this)
            }

        } else {
            homeFragment.power = liveData.acc == 1
            homeFragment.voiceValue = if (liveData.isDefend == true) 1 else 0
            homeFragment.silenceValue = if (liveData.silence == true) 1 else 0
            if (!BikeUtils.isBleAndGps() || !BleDeviceConstant.bleIsConnect()) {
                homeFragment.updatePower()
                homeFragment.setFortifyStatus()
            }
            homeFragment.setGpsSignal(liveData.gpsSignal ?: 0)
            homeFragment.charge = liveData.charge == true
            val vm = homeFragment.viewModel as? BikeHomeVM
            if (vm?.isShowBatteryElectric?.get() == true) {
                homeFragment.setQuantitypct(
                    liveData.battery ?: -1,
                    liveData.remainingMileage ?: ""
                )
            }
            homeFragment.setLocationAddress(liveData.location)
            RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16, liveData)
            homeFragment.bikeLiveData = liveData
            homeFragment.locationData = liveData.location
        }
        // Runs on both paths, once the fragment's live data is in place.
        homeFragment.initBailianAiAfterLiveData()
    }

}
