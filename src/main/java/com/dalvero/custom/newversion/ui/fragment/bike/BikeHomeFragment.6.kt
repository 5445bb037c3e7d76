package com.dalvero.custom.newversion.ui.fragment.bike

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.GsonUtils
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.utils.BleUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BikeBindingBean
import com.dalvero.custom.newversion.domain.data.bike.BikeLayoutData
import com.dalvero.custom.newversion.domain.data.bike.HelloShowData
import com.dalvero.custom.newversion.domain.data.bike.LoveBikeServiceData
import com.dalvero.custom.newversion.domain.data.common.AdBannerData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyDateUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.utils.CoreLogUtils
import com.dalvero.custom.review.utils.sp.SPBikeUtils
import org.greenrobot.eventbus.EventBus

class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener, View.OnClickListener {

    companion object {
        /**
         * The value is stored under the "other" argument key and may be null.
         */
        fun newInstance(s: String?): BikeHomeFragment {
            val fragment = BikeHomeFragment()
            val bundle = Bundle()
            bundle.putString("other", s)
            fragment.arguments = bundle
            return fragment
        }
    }

    @JvmField
    var isStopUploadCharger = false

    /**
     * 用户车辆列表数据
     */
    @JvmField
    val userBikeBeansNew: MutableList<BikeBindingBean> = ArrayList()

    /**
     * 后台返回的当前设备类型，如 numericBattery、numericBatterySoe
     */
    @JvmField
    var batteryType = ""

    /**
     * 获取用户车辆列表
     */
    fun getBikeBindingList() {
        UserBikeModel.getInstance()
            .getBikeBindingList(object : BaseObserver<List<BikeBindingBean>>() {
                override fun onSuccess(httpResult: HttpResult<List<BikeBindingBean>>?) {
                    // An empty bike list clears the cached bike and posts event 10002, then
                    // returns. The empty check on the next branch therefore never sees empty data.
                    if (httpResult?.data?.isEmpty() == true) {
                        BikeDatastore.clearBikeData()
                        // 发送一个账户车辆数据为空的通知
                        EventBus.getDefault().post(EventBusMsg(10002))
                        return
                    }
                    // Reached with a null result or a result that is not ok. Caches an empty bike
                    // list and marks the account as having no car.
                    if (httpResult == null || !httpResult.ok || httpResult.data!!.isEmpty()) {
                        UserDataStore.hasCar = false
                        RoomUtils.insertBikeList("")
                        viewModel?.isHasCar?.set(false)
                        return
                    }
                    if (httpResult.data == null) return
                    UserDataStore.hasCar = true
                    RoomUtils.insertBikeList(GsonUtils.toJson(httpResult.data))
                    viewModel?.isHasCar?.set(true)
                    userBikeBeansNew.clear()
                    userBikeBeansNew.addAll(httpResult.data!!)
                    // 如果存在当前缓存车辆与用户车辆匹配，则以此状态为主
                    var isMatchCodeData = false
                    var bindCreateTime = ""
                    var bikeUrl = ""
                    var isBikeSmartMatchCodeData = false
                    // Looks for the first bike whose code16 equals the cached one. A match keeps
                    // the user on the currently selected bike instead of switching to the list's
                    // first entry.
                    for (bean in userBikeBeansNew) {
                        if (bean.code16 == BikeDatastore.bikeCode16) {
                            isMatchCodeData = true
                            viewModel?.bikeName?.set(if (TextUtils.isEmpty(bean.nickname)) bean.model else bean.nickname)
                            bindCreateTime = bean.createtime.toString()
                            bikeUrl = bean.bikeurl.toString()
                            isBikeSmartMatchCodeData = bean.smart
                            break
                        }
                    }
                    CoreLogUtils.logE(TAG, "${viewModel?.bikeName?.get()}---${BikeDatastore.bikeCode16}")
                    // The list is non-empty here because both empty cases returned above. The name
                    // falls back from the matched bike, to the first bike's nickname, to the first
                    // bike's model when that nickname is empty.
                    if (TextUtils.isEmpty(userBikeBeansNew[0].nickname)) {
                        viewModel?.bikeName?.set(
                            if (isMatchCodeData) viewModel?.bikeName?.get() else userBikeBeansNew[0].model
                        )
                    } else {
                        viewModel?.bikeName?.set(
                            if (isMatchCodeData) viewModel?.bikeName?.get() else userBikeBeansNew[0].nickname
                        )
                    }
                    BikeDatastore.bikeNickname = viewModel?.bikeName?.get()
                    // With no match, every cached field moves to the first bike. For example, a
                    // cached code16 that is not in the list is replaced by the first bike's code16
                    // and its smart flag.
                    BikeDatastore.bikeBindTime = if (isMatchCodeData) bindCreateTime else httpResult.data!![0].createtime
                    BikeDatastore.bikeUrl = if (isMatchCodeData) bikeUrl else httpResult.data!![0].bikeurl
                    BikeDatastore.bikeCode16 = if (isMatchCodeData) BikeDatastore.bikeCode16 else httpResult.data!![0].code16
                    BikeDatastore.bikeIsSmart = if (isMatchCodeData) isBikeSmartMatchCodeData else httpResult.data!![0].smart
                    // 记录绑定状态
                    SPBikeUtils.setBikeNameCode16(
                        viewModel?.bikeName?.get() + "," + BikeDatastore.bikeCode16 + "," + true
                    )
                    // 根据智能车与非智能车获取首页详情
                    if (BikeDatastore.bikeIsSmart) {
                        getBikeHomeLayout()
                    } else {
                        // A non-smart bike drops any live Bluetooth connection and clears the
                        // stored MAC before its detail is queried.
                        val bikeDevice = BleDeviceConstant.bikeDevice
                        if (bikeDevice != null && bikeDevice.isConnected) {
                            bikeDevice.disConnect()
                            bikeDevice.setMac("")
                        }
                        queryNonIntelligentBikeDetail()
                    }
                    // Runs for both smart and non-smart bikes.
                    getLoveBikeService()
                }

                // Stops the pull-to-refresh animation whether the request succeeded or failed.
                override fun onFinish() {
                    super.onFinish()
                    binding?.smartRefreshLayout?.finishRefresh()
                }
            })
    }

    /**
     * 获取车辆首页布局
     */
    fun getBikeHomeLayout() {
        Log.e(TAG, "getBikeHomeLayout")
        // Without a selected code16 no request is sent, and only a toast is shown.
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(context, "请选择车辆")
            return
        }
        UserBikeModel.getInstance()
            .bikeHomeLayout(BikeDatastore.bikeCode16, object : BaseObserver<BikeLayoutData>() {
                override fun onSuccess(httpResult: HttpResult<BikeLayoutData>?) {
                    if (httpResult != null && httpResult.ok && httpResult.data != null) {
                        // 插入到本地数据库
                        RoomUtils.insertBikeDetail(BikeDatastore.bikeCode16, GsonUtils.toJson(httpResult.data))
                        // Charger uploads resume each time a smart layout loads successfully.
                        isStopUploadCharger = false
                        setBikeLayoutData(httpResult.data!!)
                        getBikeConfigShow()
                        // The battery type is read from the view model after setBikeLayoutData has
                        // applied the new layout.
                        when (viewModel?.batteryType?.get()) {
                            "numericBattery" -> {
                                // For numericBattery, a bound charger loads its stored history.
                                // Otherwise the user is prompted to bind one.
                                if (viewModel?.isBindCharger?.get() == true) {
                                    RoomUtils.queryAllChargerHistoryItem(viewModel?.chargerId?.get())
                                } else {
                                    PopCenterUtils.showBindChargerPop(context)
                                }
                            }

                            "numericBatterySoe" -> {
                                RoomUtils.querySOEChargerHistory()
                                RoomUtils.querySOEDisplayHistory()
                            }
                        }
                        // Reports one of three pairing states for the bike's MAC with colons
                        // removed, or a missing permission. The permission request follows in
                        // every case.
                        if (viewModel?.isShowBluetoothModule?.get() == true) {
                            if (LyvaPermissionsUtils.isHasBlePermission()) {
                                if (BleUtils.isBoundConnected(BleDeviceConstant.bikeDevice?.mac)) {
                                    CommonNetUtils.instructionBrushNewBle(
                                        "感应解锁蓝牙配对",
                                        "${BleDeviceConstant.bikeDevice?.mac?.replace(":", "")} 已配对已连接",
                                        "成功"
                                    )
                                } else {
                                    if (BleUtils.isBound(
                                            BaseApplication.instance,
                                            BleDeviceConstant.bikeDevice?.mac
                                        )
                                    ) {
                                        CommonNetUtils.instructionBrushNewBle(
                                            "感应解锁蓝牙配对",
                                            "${BleDeviceConstant.bikeDevice?.mac?.replace(":", "")} 已配对未连接",
                                            "成功"
                                        )
                                    } else {
                                        CommonNetUtils.instructionBrushNewBle(
                                            "感应解锁蓝牙配对",
                                            "${BleDeviceConstant.bikeDevice?.mac?.replace(":", "")} 未配对",
                                            "成功"
                                        )
                                    }
                                }
                            } else {
                                CommonNetUtils.instructionBrushNewBle(
                                    "感应解锁蓝牙配对",
                                    "无蓝牙权限"
                                )
                            }
                            requestBlePermission()
                        }
                    }
                    // 热度榜入口是否显示
                    isShowTripRank()
                    queryHelloShow()
                }
            })
    }

    /**
     * 查询非智能车首页
     */
    fun queryNonIntelligentBikeDetail() {
        UserBikeModel.getInstance()
            .bikeNonIntelligentHomeLayout(BikeDatastore.bikeCode16, object : BaseObserver<BikeLayoutData>() {
                override fun onSuccess(httpResult: HttpResult<BikeLayoutData>?) {
                    // Only null data is checked here, not the ok flag.
                    if (httpResult?.data != null) {
                        setBikeLayoutData(httpResult.data!!)
                        if (viewModel?.isShowBluetoothModule?.get() == true) {
                            requestBlePermission()
                        }
                    }
                    // 热度榜入口是否显示
                    isShowTripRank()
                }
            })
    }

    /**
     * Assigned only when the service list is non-empty, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loveBikeServiceData: List<LoveBikeServiceData>

    /**
     * 获取车辆配置显示项（爱车服务是否显示）
     * */
    fun getLoveBikeService() {
        UserBikeModel.getInstance()
            .getBikeConfigShowLoveBikeService(
                BikeDatastore.bikeCode16,
                object : BaseObserver<List<LoveBikeServiceData>>() {
                    override fun onSuccess(httpResult: HttpResult<List<LoveBikeServiceData>>?) {
                        if (httpResult != null && httpResult.ok) {
                            if (httpResult.data?.isNotEmpty() == true) {
                                loveBikeServiceData = httpResult.data!!
                                loveBikeServiceAdapter.submitList(httpResult.data)
                                viewModel?.isShowLoveCarService?.set(true)
                            } else {
                                viewModel?.isShowLoveCarService?.set(false)
                            }
                        } else {
                            viewModel?.isShowLoveCarService?.set(false)
                        }
                    }

                    // A failed request hides the service section the same way an empty list does.
                    override fun onFalse(e: MyResultException?) {
                        super.onFalse(e)
                        viewModel?.isShowLoveCarService?.set(false)
                    }
                })
    }

    /**
     * hello弹窗设置
     */
    fun queryHelloShow() {
        UserBikeModel.getInstance()
            .queryHelloShow(object : BaseObserver<HelloShowData>() {
                override fun onSuccess(httpResult: HttpResult<HelloShowData>?) {
                    if (httpResult?.data != null) {
                        viewModel?.isShowADBanner?.set(httpResult.data!!.bannerUp)
                        binding?.clAd?.refreshData(
                            arrayListOf(
                                AdBannerData(
                                    httpResult.data!!.bannerImage, httpResult.data!!.skipUrl
                                )
                            )
                        )
                        viewModel?.helloSkipUrl?.set(httpResult.data!!.skipUrl)
                        val popUp = httpResult.data!!.popUp
                        // popUp is compared with true, so a null value shows no popup. The popup
                        // appears when no hello time is stored or at least one day has passed
                        // since it.
                        if (popUp == true) {
                            // 判断是否每日首次弹窗
                            if (BikeDatastore.bikeHelloTime.isNullOrEmpty()) {
                                // hello弹框
                                showHelloPop(
                                    httpResult.data!!.popUpImage
                                )
                            } else if (MyDateUtils.calculateDaysDifference(BikeDatastore.bikeHelloTime) >= 1) {
                                // hello弹框
                                showHelloPop(
                                    httpResult.data!!.popUpImage
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * hello广告页埋点上报
     */
    fun helloTrack(type: String?) {
        // The result is ignored, and the observer overrides nothing.
        UserBikeModel.getInstance().trackHelloShow(
            type, object : BaseObserver<Any>() {}
        )
    }
}
