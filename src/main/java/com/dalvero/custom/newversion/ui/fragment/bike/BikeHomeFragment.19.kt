package com.dalvero.custom.newversion.ui.fragment.bike

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BikeLiveData
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.widget.pop.UploadSOEChargerItemPop
import kotlinx.coroutines.launch

class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener, View.OnClickListener {
    var uploadSOEChargerItemPop: UploadSOEChargerItemPop? = null
    var isStopUploadCharger = false
    var isUploading = false
    /**
     * chargerCount and chargerProgress form a pair. Progress counts the items stored in this run,
     * and equality means the charger upload is complete.
     */
    var chargerCount = 0
    var chargerProgress = 0
    /**
     * The same pairing as the charger counters, but for display history.
     */
    var soeDisplayCount = 0
    var soeDisplayProgress = 0


    var power = false
    var isClosePower = true
    /**
     * Checked between history items so a running upload chain stops instead of queueing the next
     * request.
     */
    var isOnStop = false
    var bikeLiveData: BikeLiveData? = null
    /**
     * Passed as locationForBrush with power command logs. Its value is "0,0" until replaced.
     */
    var locationForBrush = "0,0"


    var isSupportSilence = false
    var silenceValue = 0


    var voiceValue = 0


    /**
     * Each successful reply stores one charger history item and queues the request for the next
     * one. The chain ends when chargerProgress reaches chargerCount, on a failure, or when the
     * fragment has stopped.
     */
    fun soeChargerHistoryItemBle() {
        BleDeviceConstant.bikeDevice?.querySoeChargerHistoryItem(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        bleData.originalData?.let { soe ->
                            RoomUtils.insertSOEChargerHistory(BikeDatastore.bikeCode16, soe)
                            chargerProgress++
                            if (uploadSOEChargerItemPop != null)
                                uploadSOEChargerItemPop?.setProgress(chargerProgress)

                            // The stop flag is checked only after the item has been stored and
                            // shown, so the item just received is kept.
                            if (isStopUploadCharger) {
                                uploadingSoeDataLog(1, null, null, "用户终止上传", true)
                                return
                            }

                            if (chargerProgress == chargerCount) {
                                RoomUtils.querySOEChargerHistory(BikeDatastore.bikeCode16)
                                uploadingSoeDataLog(
                                    1,
                                    null,
                                    null,
                                    if (chargerProgress == chargerCount) "成功" else "失败",
                                    true
                                )
                                // When charger history is complete, the display history count is
                                // queued, so display history upload always follows a finished
                                // charger upload.
                                BleDeviceConstant.bikeDevice
                                    ?.addOrderQueue(BleFunctionEnum.SOE_DISPLAY_HISTORY_COUNT)

                            } else {
                                BleDeviceConstant.bikeDevice?.apply {
                                    if (!isConnected()) return
                                    // Guards against running past the count. For example, with
                                    // chargerCount 0 the first item makes progress 1, which is not
                                    // equal to 0, and the chain stops here.
                                    if (chargerProgress >= chargerCount) return
                                    // If the fragment has stopped, the upload is abandoned instead
                                    // of continued. The counters are zeroed so the next run starts
                                    // from the first item.
                                    if (isOnStop) {
                                        if (uploadSOEChargerItemPop?.isShow == true)
                                            uploadSOEChargerItemPop?.dismiss()
                                        isUploading = false
                                        chargerCount = 0
                                        chargerProgress = 0
                                        RoomUtils.querySOEChargerHistory()
                                        return
                                    }
                                    // Queue the request for the next charger history item
                                    lifecycleScope.launch {
                                        BleDeviceConstant.bikeDevice
                                            ?.addOrderQueue(BleFunctionEnum.SOE_CHARGER_HISTORY_ITEM)
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        isUploading = false
                        uploadSOEChargerItemPop?.let {
                            if (it.isShow) {
                                it.setProgress(-2)
                            }
                        }
                        // The attempt number is always logged as 1, because this listener makes no
                        // retry.
                        uploadingSoeDataLog(
                            1,
                            null,
                            String.format(
                                "%s 第%s条数据,失败第%s次,原因:${bleData.errorDesc},%s",
                                TimeUtils.getNowString(),
                                chargerProgress,
                                1,
                                bleData.sendData
                            ),
                            "失败",
                            true
                        )
                        RoomUtils.querySOEChargerHistory()
                        // Counters are zeroed only when stopped. Otherwise chargerProgress and
                        // chargerCount keep their values after a failure.
                        if (isOnStop) {

                            uploadSOEChargerItemPop?.let {
                                if (it.isShow) {
                                    it.dismiss()
                                }
                            }
                            chargerCount = 0
                            chargerProgress = 0
                        }
                    }
                }

            }

        })
    }

    fun soeDisplayHistoryCountBle() {
        BleDeviceConstant.bikeDevice?.querySoeDisplayHistoryCount(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        bleData.resultData?.let {
                            CommonNetUtils.instructionBrushNew(
                                "SOE骑行记录总数",
                                false,
                                bleData
                            )
                            // The reply is read as "key=value". For example, "...=12\r\n" gives a
                            // count of 12. A reply without exactly one "=" is ignored, and
                            // isUploading is left unchanged.
                            val split = it.split("=")
                            if (split.size == 2) {

                                // Zeroed before parsing, so a reply that fails to parse leaves the
                                // count at 0 rather than a previous run's count.
                                soeDisplayCount = 0
                                soeDisplayProgress = 0
                                try {
                                    soeDisplayCount =
                                        split[1].replace("\r", "").replace("\n", "").toInt()
                                    // A count of 0 means there is nothing to fetch, so no item
                                    // request is queued.
                                    if (soeDisplayProgress < soeDisplayCount) {
                                        isUploading = true
                                        uploadingSoeDataLog(
                                            0,
                                            TimeUtils.getNowString(),
                                            null,
                                            "",
                                            false
                                        )
                                        // Only the first item is requested here. Each later
                                        // request is queued by soeDisplayHistoryItemBle after the
                                        // previous item succeeds.
                                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SOE_DISPLAY_HISTORY_ITEM)
                                    } else {
                                        isUploading = false
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                        }
                    }

                    else -> {
                        isUploading = false
                    }
                }

            }

        })
    }

    fun soeDisplayHistoryItemBle() {
        BleDeviceConstant.bikeDevice?.querySoeDisplayHistoryItem(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // Progress advances only when decryptData is present. If it is null,
                        // nothing is stored and no further item is queued.
                        bleData.decryptData?.let {
                            RoomUtils.insertSOEDisplayHistory(
                                BikeDatastore.bikeCode16,
                                it, bleData.originalData
                            )
                            soeDisplayProgress++
                            if (soeDisplayProgress == soeDisplayCount) {
                                RoomUtils.querySOEDisplayHistory(BikeDatastore.bikeCode16)
                                isUploading = false
                                uploadingSoeDataLog(
                                    0,
                                    null,
                                    null,
                                    if (soeDisplayProgress == soeDisplayCount) "成功" else "失败",
                                    true
                                )
                            } else {
                                // The next item is requested only while BLE is connected and
                                // progress is still below the count.
                                if (BleDeviceConstant.bleIsConnect() && soeDisplayProgress < soeDisplayCount) {
                                    if (isOnStop) {
                                        isUploading = false
                                        soeDisplayProgress = 0
                                        soeDisplayCount = 0
                                        RoomUtils.querySOEDisplayHistory()
                                        return
                                    }
                                    // Queue the request for the next display history item
                                    lifecycleScope.launch {
                                        BleDeviceConstant.bikeDevice
                                            ?.addOrderQueue(BleFunctionEnum.SOE_DISPLAY_HISTORY_ITEM)
                                    }
                                }
                            }

                        }
                    }

                    else -> {
                        isUploading = false
                        uploadingSoeDataLog(
                            0,
                            null,
                            String.format(
                                "%s 第%s条数据,失败第%s次,原因:${bleData.errorDesc},%s",
                                TimeUtils.getNowString(),
                                soeDisplayProgress,
                                1,
                                bleData.sendData
                            ),
                            "失败",
                            true
                        )
                        // Unlike the charger path, a display history failure always zeroes both
                        // counters.
                        soeDisplayProgress = 0
                        soeDisplayCount = 0
                        RoomUtils.querySOEDisplayHistory()
                    }
                }

            }

        })
    }

    fun powerOnBle() {
        BleDeviceConstant.bikeDevice?.openPower(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                // Runs for every status before the result is handled. A signal that is not numeric
                // is treated as 0.
                updateBleStateBySignal(bleData.signal.toIntOrNull() ?: 0)

                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        power = true
                        bleBackBrush("1")
                        // Powering on clears voiceValue, and silenceValue when silence is
                        // supported. This happens between bleBackBrush("1") and bleBackBrush("2"),
                        // so the second call sees the cleared values.
                        if (isSupportSilence) {
                            silenceValue = 0
                        }
                        voiceValue = 0
                        bleBackBrush("2")
                        setFortifyStatus()
                        // Set to true after both a successful power-on and a successful power-off.
                        isClosePower = true
                        bikeLiveData?.apply {
                            acc = 1
                            // voiceValue was just set to 0, so defend is stored as false after
                            // every successful power-on. silence is also false when silence is
                            // supported.
                            defend = voiceValue == 1
                            silence = silenceValue == 1
                            samplingTime = TimeUtils.getNowMills()
                            RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16, this)
                        }

                        updatePower()
                        CommonNetUtils.instructionBrushNew(
                            "开启电源", false, bleData,
                            locationForBrush = locationForBrush
                        )
                    }

                    else -> {
                        // A bike with a stored GPS value goes to setBikePowerByGPS on failure. The
                        // toast and command log here are only for bikes without one.
                        if (!BikeDatastore.bikeGps.isNullOrEmpty()) {
                            setBikePowerByGPS(bleData = bleData)
                        } else {
                            updatePower()
                            PopCenterUtils.showToastPop(
                                context,
                                "电源开启失败,请重试"
                            )
                            CommonNetUtils.instructionBrushNew(
                                "开启电源", false, bleData,
                                locationForBrush = locationForBrush
                            )
                        }


                    }
                }
            }
        })
    }

    fun powerOffBle() {
        BleDeviceConstant.bikeDevice?.closePower(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                updateBleStateBySignal(bleData.signal.toIntOrNull() ?: 0)
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        power = false
                        bleBackBrush("0")
                        isClosePower = true
                        bikeLiveData?.apply {
                            acc = 0
                            samplingTime = TimeUtils.getNowMills()
                            RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16, this)
                        }

                        updatePower()
                        CommonNetUtils.instructionBrushNew(
                            "关闭电源", false, bleData,
                            locationForBrush = locationForBrush
                        )
                    }

                    else -> {
                        // Same fallback as power-on: the toast and log are skipped when a GPS
                        // value is stored.
                        if (!BikeDatastore.bikeGps.isNullOrEmpty()) {
                            setBikePowerByGPS(bleData = bleData)
                        } else {
                            updatePower()
                            PopCenterUtils.showToastPop(
                                context,
                                "电源关闭失败,请重试"
                            )
                            CommonNetUtils.instructionBrushNew(
                                "关闭电源", false, bleData,
                                locationForBrush = locationForBrush
                            )
                        }
                    }
                }
            }
        })
    }

    fun saddleOnBle() {
        BleDeviceConstant.bikeDevice?.openSaddle(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                updateBleStateBySignal(bleData.signal.toIntOrNull() ?: 0)
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // The saddle animation is reset before the success pop, so it does not
                        // keep playing after the saddle opens.
                        binding?.lvSaddle?.apply {
                            progress = 0f
                            cancelAnimation()
                        }
                        CommonNetUtils.instructionBrushNew("开启鞍座锁", false, bleData)
                        PopCenterUtils.showSuccessPop(
                            context,
                            "开启鞍座成功"
                        )
                    }

                    else -> {
                        // With a stored GPS value, a failure calls startLocation. The saddle
                        // animation is not reset in that branch, only in the branch without GPS.
                        if (!BikeDatastore.bikeGps.isNullOrEmpty()) {
                            startLocation()
                        } else {
                            binding?.lvSaddle?.apply {
                                progress = 0f
                                cancelAnimation()
                            }
                            CommonNetUtils.instructionBrushNew("开启鞍座锁", false, bleData)
                            PopCenterUtils.showErrorPop(
                                context,
                                "开启鞍座失败,请重试"
                            )
                        }
                    }
                }
            }

        })
    }

}
