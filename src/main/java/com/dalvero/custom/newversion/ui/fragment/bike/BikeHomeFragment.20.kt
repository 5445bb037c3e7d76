package com.dalvero.custom.newversion.ui.fragment.bike

import android.os.Bundle
import android.view.View
import com.amap.api.location.AMapLocationListener
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.TripRankingData
import com.dalvero.custom.newversion.domain.models.TripRankModel
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils

class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener, View.OnClickListener {
    companion object {
        /**
         * The value is stored under the argument key "other".
         */
        fun newInstance(other: String): BikeHomeFragment {
            val fragment = BikeHomeFragment()
            val bundle = Bundle()
            bundle.putString("other", other)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Fortify mode as a pair: voice fortify is voiceValue=1, silenceValue=0; silent fortify is
     * 0,1; disarmed is 0,0.
     */
    var voiceValue = 0
    var silenceValue = 0
    var power = false
    var pairBleData: BleData? = null



    fun fortifySilenceOnBle() {
        BleDeviceConstant.getBikeDevice()?.setSilenceFortify(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                // An empty or non-numeric signal is treated as 0, so the BLE state still updates
                // on every reply.
                val bleSignal = bleData.signal.toIntOrNull() ?: 0
                updateBleStateBySignal(bleSignal)
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        binding?.apply {
                            lvFortify.progress = 0f
                            lvFortify.cancelAnimation()
                        }
                        bleBackBrush("4")
                        // The silent mode is the only one saved through saveFortifySilence. The
                        // other modes use saveFortifyVoice.
                        voiceValue = 0
                        silenceValue = 1
                        saveFortifySilence()
                        // Both fortify commands turn power off and refresh it. Disarming leaves
                        // power unchanged.
                        power = false
                        updatePower()
                        CommonNetUtils.instructionBrushNew("静音设防", false, bleData)
                        PopCenterUtils.showSuccessPop(context, "已设防成功")
                    }

                    else -> {
                        // Fall back to the GPS channel when the bike has one
                        if (BikeDatastore.getBikeGps() != null && BikeDatastore.getBikeGps()?.isNotEmpty() == true) {
                            setFortifySilenceByGPs(1, data = bleData)
                        } else {
                            binding?.apply {
                                lvFortify.progress = 0f
                                lvFortify.cancelAnimation()
                            }
                            CommonNetUtils.instructionBrushNew("静音设防", false, bleData)
                            PopCenterUtils.showErrorPop(context, "设防失败")
                        }

                    }
                }
            }
        })
    }

    fun fortifyOffBle() {
        BleDeviceConstant.getBikeDevice()?.noFortify(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                val bleSignal = bleData.signal.toIntOrNull() ?: 0
                updateBleStateBySignal(bleSignal)
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {

                        bleBackBrush("2")
                        voiceValue = 0
                        silenceValue = 0
                        saveFortifyVoice()
                        binding?.apply {
                            lvFortify.progress = 0f
                            lvFortify.cancelAnimation()
                        }
                        CommonNetUtils.instructionBrushNew("撤防", false, bleData)
                        PopCenterUtils.showSuccessPop(context, "已撤防成功")
                    }

                    else -> {
                        // The GPS fallback gets mode 0 here and 1 for voice fortify. The fortify
                        // animation keeps running on this path; only the non-GPS branch stops it.
                        if (BikeDatastore.getBikeGps() != null && BikeDatastore.getBikeGps()?.isNotEmpty() == true) {
                            setFortifyVoiceByGPS(0, data = bleData)
                        } else {
                            binding?.apply {
                                lvFortify.progress = 0f
                                lvFortify.cancelAnimation()
                            }
                            CommonNetUtils.instructionBrushNew("撤防", false, bleData)
                            PopCenterUtils.showErrorPop(context, "撤防失败")
                        }
                    }
                }
            }
        })
    }

    fun fortifyVoiceOnBle() {
        BleDeviceConstant.getBikeDevice()?.setVoiceFortify(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                val bleSignal = bleData.signal.toIntOrNull() ?: 0
                updateBleStateBySignal(bleSignal)
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        binding?.apply {
                            lvFortify.progress = 0f
                            lvFortify.cancelAnimation()
                        }
                        bleBackBrush("3")
                        voiceValue = 1
                        silenceValue = 0
                        saveFortifyVoice()
                        power = false
                        updatePower()
                        CommonNetUtils.instructionBrushNew("设防", false, bleData)
                        PopCenterUtils.showSuccessPop(context, "已设防成功")
                    }

                    else -> {
                        if (BikeDatastore.getBikeGps() != null && BikeDatastore.getBikeGps()?.isNotEmpty() == true) {
                            setFortifyVoiceByGPS(1, data = bleData)
                        } else {
                            binding?.apply {
                                lvFortify.progress = 0f
                                lvFortify.cancelAnimation()
                            }
                            CommonNetUtils.instructionBrushNew("设防", false, bleData)
                            PopCenterUtils.showErrorPop(context, "设防失败")
                        }
                    }
                }
            }
        })
    }


    fun findBikeOnBle() {
        BleDeviceConstant.getBikeDevice()?.findBike(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                val bleSignal = bleData.signal.toIntOrNull() ?: 0
                updateBleStateBySignal(bleSignal)
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        binding?.apply {
                            lvFindBike.progress = 0f
                            lvFindBike.cancelAnimation()
                        }
                        CommonNetUtils.instructionBrushNew("寻车", false, bleData)
                        PopCenterUtils.showSuccessPop(context, "寻车成功")
                    }

                    else -> {
                        if (BikeDatastore.getBikeGps() != null && BikeDatastore.getBikeGps()?.isNotEmpty() == true) {
                            // The find-bike animation is only stopped on success or when there is
                            // no GPS to fall back to.
                            findBikeByGPS(data = bleData)
                        } else {
                            CommonNetUtils.instructionBrushNew("寻车", false, bleData)
                            binding?.apply {
                                lvFindBike.progress = 0f
                                lvFindBike.cancelAnimation()
                            }
                            PopCenterUtils.showErrorPop(context, "寻车失败,请重试")
                        }

                    }
                }
            }
        })
    }

    fun setInductionOnBikeHome() {
        BleDeviceConstant.getBikeDevice()?.setInductionOnBikeHome(object : BleOrderListener {
            // The result of this command is ignored.
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
            }
        })
    }

    fun setBoundOnBikeHome() {
        BleDeviceConstant.getBikeDevice()?.setBoundOnBikeHome(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // The success reply is stored before bonding is attempted, so it stays set
                        // even if pariBond fails.
                        pairBleData = bleData

                        pariBond()
                    }

                    else -> {
                        CommonNetUtils.instructionBrushNew("蓝牙配对:配对失败", bleData = bleData)
                    }
                }
            }
        })
    }

    fun pariBond() {
        // 应用分身/工作资料环境下可能触发 IllegalStateException（如找不到当前用户）
        try {
            // A null anywhere in this chain counts as failure, like false. true only means the
            // bond request started, and bonding finishes later.
            val result =
                BleDeviceConstant.getBikeDevice()?.getDevice()?.getDevice()?.createBond()
            if (result != true) {
                PopCenterUtils.showErrorPop(context, "配对请求发起失败，请重试")
                return
            }
        } catch (e: IllegalStateException) {
            // The error is matched by message text. Any other IllegalStateException shows its raw
            // message instead.
            if (e.message?.contains("Own package not found for user 999") == true ||
                e.message?.contains("com.android.bluetooth") == true
            ) {
                PopCenterUtils.showErrorPop(
                    context,
                    "当前环境无法配对（应用分身/工作资料），请关闭分身或在主应用中重试"
                )
            } else {
                PopCenterUtils.showErrorPop(context, "配对失败：${e.message}")
            }
            e.printStackTrace()
        } catch (e: SecurityException) {
            PopCenterUtils.showErrorPop(context, "配对失败：蓝牙权限不足")
            e.printStackTrace()
        } catch (e: Exception) {
            PopCenterUtils.showErrorPop(context, "配对失败：${e.message}")
            e.printStackTrace()
        }
    }

    var tripBike = ""
    fun queryRanking() {
        val deviceNo = BikeDatastore.getBikeCode16()
        // With no bike code, no request is made, and tvRank and the shared rank value keep their
        // previous state.
        if (deviceNo.isNullOrEmpty())
            return
        TripRankModel.singleton.queryRanking(
            BikeDatastore.getBikeCode16().toString(),
            object : BaseObserver<TripRankingData>() {
                override fun onSuccess(result: HttpResult<TripRankingData>?) {
                    result?.data?.let { data ->
                        BaseApplication.instance.sharedViewModel.tripRankShow.value =
                            data.dayRanking
                        if (data.dayRanking.isNullOrEmpty()) {
                            binding?.tvRank?.visibility = View.INVISIBLE
                        } else {
                            try {
                                // toInt throws NumberFormatException on a non-numeric ranking,
                                // which the catch below turns into a hidden badge. For example "3"
                                // shows "日榜第3名", "10" is hidden and "abc" is hidden.
                                val day: Int? = data.dayRanking?.toInt()
                                if (day != null) {
                                    // Only top-ten daily ranks are shown
                                    if (day <= 9) {
                                        binding?.tvRank?.visibility = View.VISIBLE
                                        binding?.tvRank?.text = "日榜第${data.dayRanking}名"
                                    } else {
                                        binding?.tvRank?.visibility = View.INVISIBLE
                                    }
                                } else {
                                    binding?.tvRank?.visibility = View.INVISIBLE
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                binding?.tvRank?.visibility = View.INVISIBLE
                            }

                        }
                    }
                }
            })

    }


    fun isShowTripRank() {
        // Only these trip keys query the ranking. Any other value hides the badge and clears the
        // shared rank.
        when (tripBike) {
            "liquidCoolPower", "mileageStats", "bikeTrip" -> {
                queryRanking()
            }

            else -> {
                binding?.tvRank?.visibility = View.INVISIBLE
                BaseApplication.instance.sharedViewModel.tripRankShow.value = null
            }
        }
    }

}
